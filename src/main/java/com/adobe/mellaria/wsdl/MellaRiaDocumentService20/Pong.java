/*
 * Holds the single message string of a SOAP response and exposes it to ksoap2 as property index 0.
 * The SoapObject constructor copies message when it is present, and because setProperty has no
 * body, message is set only there or by direct assignment.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Pong implements KvmSerializable{
	
	public Pong(){}
	
	public Pong(SoapObject soapObjectStub) { 
		
		if (soapObjectStub == null) {
			return;
		}
		
		if (soapObjectStub.hasProperty("message")) {
			
			Object obj = soapObjectStub.getProperty("message");
			if (obj != null) {
				// A SoapPrimitive gives its text and a String is used as is; a null stub, a
				// missing property or any other type leaves message null.
				if (obj.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j =(SoapPrimitive) obj;
					
					message = j.toString();
				} else if (obj instanceof String) {
					
					message = (String) obj;
				}
			}
		}
	}
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyCount()
	 */
	public int getPropertyCount() {
		return 1;
	}
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyInfo(int, java.util.Hashtable, org.ksoap2.serialization.PropertyInfo)
	 */
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo propertyInfo) {
		switch(index) {
			case 0:
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				propertyInfo.name = "message";
				break;

			default:
				break;
		}
	}
	
	public String message;
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getProperty(int)
	 */
	public Object getProperty(int propertyIndex) {
		switch(propertyIndex) {
		case 0:
			return message;
		}
		// Returned for every index except 0.
		return null;
	}
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#setProperty(int, java.lang.Object)
	 */
	public void setProperty(int arg0, Object arg1) {
	}

}
