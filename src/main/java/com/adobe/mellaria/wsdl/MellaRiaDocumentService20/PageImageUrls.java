/*
 * Wraps the list of page images from a SOAP response as a single ksoap2 property named images. The
 * SoapObject constructor hands the nested images object to VectorPageImageUrl, and the index
 * methods expose that one field at index 0.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class PageImageUrls implements KvmSerializable{
	
	public PageImageUrls(){}
	
	public PageImageUrls(SoapObject soapObjectStub) { 
		
		if (soapObjectStub == null) {
			return;
		}
		
		if (soapObjectStub.hasProperty("images")) {
			
			// The cast expects a nested SoapObject, so a primitive value under this name throws
			// ClassCastException.
			SoapObject j = (SoapObject) soapObjectStub.getProperty("images");
			images = new VectorPageImageUrl(j);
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
				propertyInfo.type = PropertyInfo.VECTOR_CLASS;
				propertyInfo.name = "images";
				break;

			default:
				break;
		}
	}
	
	public VectorPageImageUrl images;
	

	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getProperty(int)
	 */
	public Object getProperty(int propertyIndex) {
		switch(propertyIndex) {
		case 0:
			return images;
		}
		// Any index other than 0 returns null.
		return null;
	}
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#setProperty(int, java.lang.Object)
	 */
	public void setProperty(int arg0, Object arg1) {
	}

}
