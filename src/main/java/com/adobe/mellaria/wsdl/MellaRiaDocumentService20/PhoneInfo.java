/*
 * Holds two strings, countryCode and phone, read from a SOAP response and exposed to ksoap2 as two
 * string properties. The SoapObject constructor copies each property it finds, and all three index
 * methods use index 0 for countryCode and index 1 for phone.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PhoneInfo implements KvmSerializable{
	
	public PhoneInfo(){}
	
	public PhoneInfo(SoapObject soapObjectStub) { 
		
		if (soapObjectStub == null) {
			return;
		}
		
		if (soapObjectStub.hasProperty("countryCode")) {
			
			Object obj = soapObjectStub.getProperty("countryCode");
			if (obj != null) {
				// Both fields accept a SoapPrimitive as its text or a plain String as is; any
				// other type, or a missing property, leaves the field null.
				if (obj.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j =(SoapPrimitive) obj;
					
					countryCode = j.toString();
				} else if (obj instanceof String) {
					
					countryCode = (String) obj;
				}
			}
		}

		if (soapObjectStub.hasProperty("phone")) {
			
			Object obj = soapObjectStub.getProperty("phone");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j =(SoapPrimitive) obj;
					
					phone = j.toString();
				} else if (obj instanceof String) {
					
					phone = (String) obj;
				}
			}
		}
	}
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyCount()
	 */
	public int getPropertyCount() {
		// Must match the two cases in getPropertyInfo and getProperty.
		return 2;
	}
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyInfo(int, java.util.Hashtable, org.ksoap2.serialization.PropertyInfo)
	 */
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo propertyInfo) {
		switch(index) {
			case 0:
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				propertyInfo.name = "countryCode";
				break;

			case 1:
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				propertyInfo.name = "phone";
				break;

			default:
				break;
		}
	}
	
	public String countryCode;
	public String phone;
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getProperty(int)
	 */
	public Object getProperty(int propertyIndex) {
		switch(propertyIndex) {
		case 0:
			return countryCode;
		case 1:
			return phone;
		}
		// Any index other than 0 or 1 returns null.
		return null;
	}
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#setProperty(int, java.lang.Object)
	 */
	public void setProperty(int arg0, Object arg1) {
	}

}
