/*
 * Holds a field name and a URL as strings for SOAP exchange through ksoap2. The SoapObject
 * constructor fills them from properties of the same names, and the KvmSerializable methods return
 * them at index 0 and index 1.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SupportingDocumentUrl  implements KvmSerializable {

	

	public java.lang.String fieldName;

	public java.lang.String url;

	

	public SupportingDocumentUrl() {		
	}
	
	/**
	 * A null argument leaves both fields null. A missing property also leaves its field null, as
	 * does a value that is neither exactly a SoapPrimitive nor a String.
	 */
	@SuppressWarnings("unchecked")
	public SupportingDocumentUrl(SoapObject  soapObject) { 
		
		if(soapObject==null) {
			return;
		}
		if (soapObject.hasProperty("fieldName")) {
			Object obj = soapObject.getProperty("fieldName");
			// getClass().equals accepts the SoapPrimitive class only, not a subclass, and its
			// toString text becomes the field.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				this.fieldName = primitive.toString();
			}
			else if(obj!= null && obj instanceof java.lang.String){
				this.fieldName = (java.lang.String)obj;
			}
		}
		if (soapObject.hasProperty("url")) {
			Object obj = soapObject.getProperty("url");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				this.url = primitive.toString();
			}
			else if(obj!= null && obj instanceof java.lang.String){
				this.url = (java.lang.String)obj;
			}
		}
	}
	
	/**
	 * Any index other than 0 or 1 gives null.
	 */
	@Override
	public java.lang.Object getProperty(int index) {
		switch(index){
		case 0:
			return this.fieldName;
		case 1:
			return this.url;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	/**
	 * Both indices are string properties, and any other index leaves info unchanged.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "fieldName";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "url";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
	}
	
}
