/*
 * Maps a SOAP result element read through ksoap2 onto an error code, an error message, a success
 * flag, two Specified flags and a nested list of signing URLs. The SoapObject constructor converts
 * each named property it finds and hands the list element to VectorSigningUrl. The KvmSerializable
 * methods write the fields back out by index 0 to 5 in this order: errorCode, errorCodeSpecified,
 * errorMessage, signingUrls, success, successSpecified. getProperty, getPropertyInfo and
 * getPropertyCount have to agree on that order and on the count of six.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SigningUrlResult implements KvmSerializable {
	public WS_Enums.SigningUrlResultErrorCode errorCode;

	public  boolean  errorCodeSpecified;

	public java.lang.String errorMessage;

	public VectorSigningUrl signingUrls;

	public  boolean  success;

	public  boolean  successSpecified;

	

	public SigningUrlResult() {		
	}
	
	/**
	 * With a null argument or missing properties, the object fields stay null and the boolean
	 * fields stay false.
	 */
	@SuppressWarnings("unchecked")
	public SigningUrlResult(SoapObject  soapObject) { 
		
		if(soapObject==null) {
			return;
		}
		if (soapObject.hasProperty("errorCode")) {
			Object obj = soapObject.getProperty("errorCode");
			// The enum is built from the primitive's text by fromString. Any value that is not
			// exactly a SoapPrimitive, even a plain String, is skipped, so errorCode stays null.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				this.errorCode = WS_Enums.SigningUrlResultErrorCode.fromString(primitive.toString());
			}
		}
		if (soapObject.hasProperty("errorCodeSpecified")) {
			Object obj = soapObject.getProperty("errorCodeSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// Boolean.parseBoolean gives true only for the text "true" in any letter case, so
				// "1" or "yes" yields false.
				this.errorCodeSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if(obj!= null && obj instanceof java.lang.Boolean){
				this.errorCodeSpecified = (java.lang.Boolean)obj;
			}
		}
		if (soapObject.hasProperty("errorMessage")) {
			Object obj = soapObject.getProperty("errorMessage");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				this.errorMessage = primitive.toString();
			}
			else if(obj!= null && obj instanceof java.lang.String){
				this.errorMessage = (java.lang.String)obj;
			}
		}
		if (soapObject.hasProperty("signingUrls")) {
			// The value is cast straight to SoapObject, so any other type throws
			// ClassCastException, while a null value is passed on to VectorSigningUrl.
			SoapObject vector = (SoapObject)soapObject.getProperty("signingUrls");
			this.signingUrls = new VectorSigningUrl(vector);
		}
		if (soapObject.hasProperty("success")) {
			Object obj = soapObject.getProperty("success");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				this.success = Boolean.parseBoolean(primitive.toString());
			}
			else if(obj!= null && obj instanceof java.lang.Boolean){
				this.success = (java.lang.Boolean)obj;
			}
		}
		if (soapObject.hasProperty("successSpecified")) {
			Object obj = soapObject.getProperty("successSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				this.successSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if(obj!= null && obj instanceof java.lang.Boolean){
				this.successSpecified = (java.lang.Boolean)obj;
			}
		}
	}
	
	@Override
	public java.lang.Object getProperty(int index) {
		switch(index){
		case 0:
			// The enum is written as its toString text to match the STRING_CLASS type declared for
			// index 0, and a null code stays null.
			return this.errorCode == null ? null : this.errorCode.toString();
		case 1:
			// Primitive booleans are autoboxed to Boolean here and at indices 4 and 5.
			return this.errorCodeSpecified;
		case 2:
			return this.errorMessage;
		case 3:
			
			return this.signingUrls;
		case 4:
			return this.success;
		case 5:
			return this.successSpecified;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 6;
	}

	/**
	 * Index 3 is declared VECTOR_CLASS so that ksoap2 treats signingUrls as a list, and indices
	 * outside 0 to 5 leave info unchanged.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "errorCode";
			break;
		case 1:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "errorCodeSpecified";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "errorMessage";
			break;
		case 3:
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = "signingUrls";
			break;
		case 4:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "success";
			break;
		case 5:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "successSpecified";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
	}
	
}
