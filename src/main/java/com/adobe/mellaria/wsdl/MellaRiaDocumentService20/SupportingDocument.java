/*
 * Carries a supporting document's key, content bytes, label, field name and MIME type between a
 * SOAP message and Java fields through ksoap2. The SoapObject constructor copies each text
 * property it finds and wraps the content primitive in a VectorByte. The KvmSerializable methods
 * expose the fields by index 0 to 4 in the order supportingDocumentKey, content, displayLabel,
 * fieldName, mimeType. On output the content is sent as the text returned by VectorByte.toString.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SupportingDocument  implements KvmSerializable {

	

	public java.lang.String supportingDocumentKey;

	public  VectorByte content;

	public java.lang.String displayLabel;

	public java.lang.String fieldName;

	public java.lang.String mimeType;

	

	public SupportingDocument() {		
	}
	
	/**
	 * A null argument or a missing property leaves the matching field null.
	 */
	@SuppressWarnings("unchecked")
	public SupportingDocument(SoapObject  soapObject) { 
		
		if(soapObject==null) {
			return;
		}
		if (soapObject.hasProperty("supportingDocumentKey")) {
			Object obj = soapObject.getProperty("supportingDocumentKey");
			// Only the exact SoapPrimitive class matches here. A String value is taken as is, and
			// any other type leaves the field null.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				this.supportingDocumentKey = primitive.toString();
			}
			else if(obj!= null && obj instanceof java.lang.String){
				this.supportingDocumentKey = (java.lang.String)obj;
			}
		}
		if (soapObject.hasProperty("content")) {
			
			// Unlike the text properties, content is cast straight to SoapPrimitive, so any other
			// type throws ClassCastException, while a null value is passed to VectorByte as is.
			SoapPrimitive primitive = (SoapPrimitive)soapObject.getProperty("content");
			this.content = new VectorByte(primitive);
		}
		if (soapObject.hasProperty("displayLabel")) {
			Object obj = soapObject.getProperty("displayLabel");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				this.displayLabel = primitive.toString();
			}
			else if(obj!= null && obj instanceof java.lang.String){
				this.displayLabel = (java.lang.String)obj;
			}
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
		if (soapObject.hasProperty("mimeType")) {
			Object obj = soapObject.getProperty("mimeType");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				this.mimeType = primitive.toString();
			}
			else if(obj!= null && obj instanceof java.lang.String){
				this.mimeType = (java.lang.String)obj;
			}
		}
	}
	
	@Override
	public java.lang.Object getProperty(int index) {
		switch(index){
		case 0:
			return this.supportingDocumentKey;
		case 1:
			// Content is written as the string from VectorByte.toString, which is why index 1 is
			// declared STRING_CLASS rather than a vector, and a null content stays null.
			return this.content == null ? null : this.content.toString();
		case 2:
			return this.displayLabel;
		case 3:
			return this.fieldName;
		case 4:
			return this.mimeType;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 5;
	}

	/**
	 * Every index here is a string property, and an index outside 0 to 4 leaves info unchanged.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "supportingDocumentKey";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "content";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "displayLabel";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "fieldName";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "mimeType";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
	}
	
}
