/*
 * Holds one recipient security setting and converts it to and from ksoap2 properties. It has an
 * authentication method enum with its flag, a password string and a list of phone entries. The
 * SoapObject constructor turns the method text into an enum, parses the flag, copies the password
 * and hands the nested phoneInfos object to VectorPhoneInfo. All three index methods use the order
 * 0 authenticationMethod, 1 its flag, 2 password and 3 phoneInfos.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class RecipientSecurityOption implements KvmSerializable{
	
	public RecipientSecurityOption(){}
	
	public RecipientSecurityOption(SoapObject soapObjectStub) { 
		
		if (soapObjectStub == null) {
			return;
		}
		
		if (soapObjectStub.hasProperty("authenticationMethod")) {
			
			Object obj = soapObjectStub.getProperty("authenticationMethod");
			if (obj != null) {
				// Matches SoapPrimitive by exact class, and any other value leaves
				// authenticationMethod null.
				if (obj.getClass().equals(SoapPrimitive.class)) {
					
					SoapPrimitive j =(SoapPrimitive) obj;
					
					authenticationMethod =
					WS_Enums.AuthenticationMethod.fromString(j.toString());
				}
			}
		}
		
		if (soapObjectStub.hasProperty("authenticationMethodSpecified")) {
			
			Object obj = soapObjectStub.getProperty("authenticationMethodSpecified");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j =(SoapPrimitive) obj;
					
					// Only "true", in any case, gives true; "1" or "yes" give false.
					authenticationMethodSpecified = Boolean.parseBoolean(j.toString());
				} else if (obj instanceof Boolean) {
					
					authenticationMethodSpecified = (Boolean) obj;
				}
			}
		}

		if (soapObjectStub.hasProperty("password")) {
			
			Object obj = soapObjectStub.getProperty("password");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j =(SoapPrimitive) obj;
					
					// A SoapPrimitive gives its text and a String is used as is; any other type or
					// a missing property leaves password null.
					password = j.toString();
				} else if (obj instanceof String) {
					
					password = (String) obj;
				}
			}
		}
		
		if (soapObjectStub.hasProperty("phoneInfos")) {
			
			// Cast with no type check, so a primitive value here throws ClassCastException.
			SoapObject j = (SoapObject) soapObjectStub.getProperty("phoneInfos");
			phoneInfos = new VectorPhoneInfo(j);
		}
	}
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyCount()
	 */
	public int getPropertyCount() {
		// Must match the four cases in getPropertyInfo and getProperty.
		return 4;
	}
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyInfo(int, java.util.Hashtable, org.ksoap2.serialization.PropertyInfo)
	 */
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo propertyInfo) {
		switch(index) {
			case 0:
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				propertyInfo.name = "authenticationMethod";
				break;

			case 1:
				propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
				propertyInfo.name = "authenticationMethodSpecified";
				break;

			case 2:
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				propertyInfo.name = "password";
				break;
			case 3:
				propertyInfo.type = PropertyInfo.VECTOR_CLASS;
				propertyInfo.name = "phoneInfos";
				break;
			default:
				break;
		}
	}
	
	public WS_Enums.AuthenticationMethod authenticationMethod;
	public boolean authenticationMethodSpecified;
	public String password;
	public VectorPhoneInfo phoneInfos;
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getProperty(int)
	 */
	public Object getProperty(int propertyIndex) {
		switch(propertyIndex) {
		case 0:
			// Returns the enum's text, or null when none was set, matching the STRING_CLASS type
			// at index 0.
			return authenticationMethod == null ? null : authenticationMethod.toString();
		case 1:
			return authenticationMethodSpecified;
		case 2:
			return password;
		case 3:
			return phoneInfos;
		}
		// Any index outside 0 to 3 returns null.
		return null;
	}
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#setProperty(int, java.lang.Object)
	 */
	public void setProperty(int arg0, Object arg1) {
	}

}
