/*
 * Holds a single comment string and exposes it to ksoap2 as property index 0. The SoapObject
 * constructor copies comment when it is present, and because setProperty has no body, values come
 * in only through that constructor or by direct assignment.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class RejectDocumentOptions implements KvmSerializable{
	
	public RejectDocumentOptions(){}
	
	public RejectDocumentOptions(SoapObject soapObjectStub) { 
		
		if (soapObjectStub == null) {
			return;
		}
		
		if (soapObjectStub.hasProperty("comment")) {
			
			Object obj = soapObjectStub.getProperty("comment");
			if (obj != null) {
				// A SoapPrimitive gives its text and a String is used as is; a null stub, a
				// missing property or any other type leaves comment null.
				if (obj.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j =(SoapPrimitive) obj;
					
					comment = j.toString();
				}
				else if (obj instanceof String) {
					
					comment = (String) obj;
				}
			}
		}
		
	}
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyCount()
	 */
	public int getPropertyCount() {
		// Must match the single case in getPropertyInfo and getProperty.
		return 1;
	}
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyInfo(int, java.util.Hashtable, org.ksoap2.serialization.PropertyInfo)
	 */
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo propertyInfo) {
		switch(index) {
		case 0:
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			propertyInfo.name = "comment";
			break;
		default:
			break;
		}
	}

	public String comment;
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getProperty(int)
	 */
	public Object getProperty(int propertyIndex) {
		switch(propertyIndex) {
		case 0:
			return comment;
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
