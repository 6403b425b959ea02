/*
 * Wraps a single nested FileUploadOptions object so it can be read from a ksoap2 SoapObject and
 * exposed to the serializer as property 0 of 1.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class SendThroughWebOptions implements KvmSerializable {
	
	public FileUploadOptions fileUploadOptions;
	
    public SendThroughWebOptions() {}

	public SendThroughWebOptions(SoapObject o){
		if (o == null)
			return;
		if (o.hasProperty("fileUploadOptions")) {
			Object obj = o.getProperty("fileUploadOptions");
			// Unlike the primitive fields in the sibling types, the value is cast straight to
			// SoapObject, so a non-null value of any other type throws ClassCastException; a null
			// value reaches FileUploadOptions as null.
			SoapObject soapObject = (SoapObject) obj;
			fileUploadOptions = new FileUploadOptions(soapObject);		}
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index){
		case 0:
			// The nested class is given as the type instead of a PropertyInfo primitive constant,
			// matching the FileUploadOptions object that getProperty returns at index 0.
			info.type = FileUploadOptions.class;
			info.name = "fileUploadOptions";
			break;
		default:break;
		}
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return fileUploadOptions;
		}

		return null;
	}

	@Override
	public int getPropertyCount() {
		return 1;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void setProperty(int index, Object value) {}
}
