/*
 * Pairs a field name with a nested list of per-page image URL entries for SOAP exchange through
 * ksoap2. The SoapObject constructor hands the pages element to VectorPageImageUrls and copies
 * fieldName as text. The KvmSerializable methods expose pages at index 0 and fieldName at index 1.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SupportingDocumentImageUrls  implements KvmSerializable {

	

	public  VectorPageImageUrls pages;

	public java.lang.String fieldName;

	

	public SupportingDocumentImageUrls() {		
	}
	
	@SuppressWarnings("unchecked")
	public SupportingDocumentImageUrls(SoapObject  soapObject) { 
		
		if(soapObject==null) {
			return;
		}
		if (soapObject.hasProperty("pages")) {
			
			// The value is cast straight to SoapObject, so any other type throws
			// ClassCastException, while a null value is passed on to VectorPageImageUrls.
			SoapObject vector = (SoapObject)soapObject.getProperty("pages");
			this.pages = new VectorPageImageUrls(vector);
		}
		if (soapObject.hasProperty("fieldName")) {
			Object obj = soapObject.getProperty("fieldName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				this.fieldName = primitive.toString();
			}
			else if(obj!= null && obj instanceof java.lang.String){
				this.fieldName = (java.lang.String)obj;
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
			
			return this.pages;
		case 1:
			return this.fieldName;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	/**
	 * Index 0 is declared VECTOR_CLASS so that pages is written as a list, and other indices leave
	 * info unchanged.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = "pages";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "fieldName";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
	}
	
}
