/*
 * Holds one recipient with an email, a fax, a role enum and its flag, and a list of security
 * options, and converts it to and from ksoap2 properties. The SoapObject constructor copies the
 * strings as text, turns the role text into an enum and parses the flag. It hands the nested
 * securityOptions object to VectorRecipientSecurityOption. All three index methods use the order 0
 * email, 1 fax, 2 role, 3 roleSpecified and 4 securityOptions.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class RecipientInfo implements KvmSerializable{
	
	public RecipientInfo(){}
	
	public RecipientInfo(SoapObject soapObjectStub) { 
		
		if (soapObjectStub == null) {
			return;
		}
		
		if (soapObjectStub.hasProperty("email")) {
			
			Object obj = soapObjectStub.getProperty("email");
			if (obj != null) {
				// A SoapPrimitive gives its text, a String is used as is, and any other type
				// leaves email null; fax follows the same rule.
				if (obj.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j =(SoapPrimitive) obj;
					
					email = j.toString();
				} else if (obj instanceof String) {
					
					email = (String) obj;
				}
			}
		}

		if (soapObjectStub.hasProperty("fax")) {
			
			Object obj = soapObjectStub.getProperty("fax");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j =(SoapPrimitive) obj;
					
					fax = j.toString();
				} else if (obj instanceof String) {
					
					fax = (String) obj;
				}
			}
		}
		
		if (soapObjectStub.hasProperty("role")) {
			
			Object obj = soapObjectStub.getProperty("role");
			if (obj != null) {
				// Only an exact SoapPrimitive is converted through RecipientRole.fromString, and
				// any other value leaves role null.
				if (obj.getClass().equals(SoapPrimitive.class)) {
					
					SoapPrimitive j =(SoapPrimitive) obj;
					
					role =
					WS_Enums.RecipientRole.fromString(j.toString());
				}
			}
		}

		if (soapObjectStub.hasProperty("roleSpecified")) {
			
			Object obj = soapObjectStub.getProperty("roleSpecified");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j =(SoapPrimitive) obj;
					
					// True only for the text "true" in any case.
					roleSpecified = Boolean.parseBoolean(j.toString());
				} else if (obj instanceof Boolean) {
					
					roleSpecified = (Boolean) obj;
				}
			}
		}
		
		if (soapObjectStub.hasProperty("securityOptions")) {
			
			// Cast to SoapObject with no check, so a primitive value under this name throws
			// ClassCastException.
			SoapObject j = (SoapObject) soapObjectStub.getProperty("securityOptions");
			securityOptions = new VectorRecipientSecurityOption(j);
		}
	}
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyCount()
	 */
	public int getPropertyCount() {
		return 5;
	}
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyInfo(int, java.util.Hashtable, org.ksoap2.serialization.PropertyInfo)
	 */
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo propertyInfo) {
		switch(index) {
			case 0:
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				propertyInfo.name = "email";
				break;

			case 1:
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				propertyInfo.name = "fax";
				break;

			case 2:
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				// The role enum is sent as a string because getProperty returns role.toString().
				propertyInfo.name = "role";
				break;

			case 3:
				propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
				propertyInfo.name = "roleSpecified";
				break;
			case 4:
				propertyInfo.type = PropertyInfo.VECTOR_CLASS;
				propertyInfo.name = "securityOptions";
				break;

			default:
				break;
		}
	}
	
	public String email;
	public String fax;
	public WS_Enums.RecipientRole role;
	public boolean roleSpecified;
	public VectorRecipientSecurityOption securityOptions;
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getProperty(int)
	 */
	public Object getProperty(int propertyIndex) {
		switch(propertyIndex) {
		case 0:
			return email;
		case 1:
			return fax;
		case 2:
			// Returns null for an unset role instead of throwing NullPointerException.
			return role == null ? null : role.toString();
		case 3:
			return roleSpecified;
		case 4:
			return securityOptions;
		}
		// Reached for any index outside 0 to 4.
		return null;
	}
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#setProperty(int, java.lang.Object)
	 */
	public void setProperty(int arg0, Object arg1) {
	}

}
