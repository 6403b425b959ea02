/*
 * Holds one agreement participant from a SOAP response and maps it to and from ksoap2 properties.
 * The SoapObject constructor copies what it finds into the public fields. The nested alternate
 * participants and roles go to their vector classes, the status text becomes an enum, the flag is
 * parsed as a boolean, and the four strings are taken as text. The index methods report seven
 * properties in the order 0 to 6, which must match across getPropertyCount, getPropertyInfo and
 * getProperty. The order in which the fields are declared does not affect this.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ParticipantInfo implements KvmSerializable{
	
	public ParticipantInfo(){}
	
	public ParticipantInfo(SoapObject soapObjectStub) { 
		
		if (soapObjectStub == null) {
			return;
		}
		
		if (soapObjectStub.hasProperty("alternateParticipants")) {
			
			// Cast to SoapObject with no type check, so a primitive value under this name throws
			// ClassCastException.
			SoapObject j = (SoapObject) soapObjectStub.getProperty("alternateParticipants");
			alternateParticipants = new VectorParticipantInfo(j);
		}
		
		if (soapObjectStub.hasProperty("status")) {
			
			Object obj = soapObjectStub.getProperty("status");
			if (obj != null) {
				// Only an exact SoapPrimitive is converted, and any other value leaves status
				// null.
				if (obj.getClass().equals(SoapPrimitive.class)) {
					
					SoapPrimitive j =(SoapPrimitive) obj;
					
					status =
					WS_Enums.UserAgreementStatus.fromString(j.toString());
				}
			}
		}
		
		if (soapObjectStub.hasProperty("roles")) {
			
			SoapObject j = (SoapObject) soapObjectStub.getProperty("roles");
			roles = new VectorParticipantRole(j);
		}

		if (soapObjectStub.hasProperty("statusSpecified")) {
			
			Object obj = soapObjectStub.getProperty("statusSpecified");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j =(SoapPrimitive) obj;
					
					// Only the text "true", in any case, gives true; "1" gives false.
					statusSpecified = Boolean.parseBoolean(j.toString());
				} else if (obj instanceof Boolean) {
					
					statusSpecified = (Boolean) obj;
				}
			}
		}

		if (soapObjectStub.hasProperty("company")) {
			
			Object obj = soapObjectStub.getProperty("company");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j =(SoapPrimitive) obj;
					
					// A SoapPrimitive gives its text, a plain String is used as is, and any other
					// type leaves company null; email, name and title below follow the same rule.
					company = j.toString();
				} else if (obj instanceof String) {
					
					company = (String) obj;
				}
			}
		}

		if (soapObjectStub.hasProperty("email")) {
			
			Object obj = soapObjectStub.getProperty("email");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j =(SoapPrimitive) obj;
					
					email = j.toString();
				} else if (obj instanceof String) {
					
					email = (String) obj;
				}
			}
		}

		if (soapObjectStub.hasProperty("name")) {
			
			Object obj = soapObjectStub.getProperty("name");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j =(SoapPrimitive) obj;
					
					name = j.toString();
				} else if (obj instanceof String) {
					
					name = (String) obj;
				}
			}
		}

		if (soapObjectStub.hasProperty("title")) {
			
			Object obj = soapObjectStub.getProperty("title");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j =(SoapPrimitive) obj;
					
					title = j.toString();
				} else if (obj instanceof String) {
					
					title = (String) obj;
				}
			}
		}
	}
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyCount()
	 */
	public int getPropertyCount() {
		// There are seven indexed properties; roles is filled by the constructor but has no index,
		// so it is not among them.
		return 7;
	}
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyInfo(int, java.util.Hashtable, org.ksoap2.serialization.PropertyInfo)
	 */
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo propertyInfo) {
		switch(index) {
			case 0:
				propertyInfo.type = PropertyInfo.VECTOR_CLASS;
				propertyInfo.name = "alternateParticipants";
				break;

			case 1:
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				// Declared as a string because getProperty returns the enum's toString() text.
				propertyInfo.name = "status";
				break;
			case 2:
				propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
				propertyInfo.name = "statusSpecified";
				break;

			case 3:
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				propertyInfo.name = "company";
				break;

			case 4:
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				propertyInfo.name = "email";
				break;

			case 5:
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				propertyInfo.name = "name";
				break;
			case 6:
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				propertyInfo.name = "title";
				break;
			default:
				break;
		}
	}
	
	public VectorParticipantInfo alternateParticipants;
	public WS_Enums.UserAgreementStatus status;
	/**
	 * Set from the stub's roles property, but no index of getProperty returns it.
	 */
	public VectorParticipantRole roles;
	public boolean statusSpecified;
	public String company;
	public String email;
	public String name;
	public String title;
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getProperty(int)
	 */
	public Object getProperty(int propertyIndex) {
		switch(propertyIndex) {
		case 0:
			return alternateParticipants;
		case 1:
			// Returns null for an unset status instead of throwing NullPointerException.
			return status == null ? null : status.toString();
		case 2:
			return statusSpecified;
		case 3:
			return company;
		case 4:
			return email;
		case 5:
			return name;
		case 6:
			return title;
		}
		// Any index outside 0 to 6 falls through to null.
		return null;
	}
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#setProperty(int, java.lang.Object)
	 */
	public void setProperty(int arg0, Object arg1) {
	}

}
