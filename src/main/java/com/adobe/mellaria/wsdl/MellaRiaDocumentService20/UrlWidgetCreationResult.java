/*
 * Maps the SOAP result of creating a URL widget, read through ksoap2, onto a document key, an
 * error code and message, a success flag, two Specified flags and a URL. The SoapObject
 * constructor converts each named property it finds into the field of the same name. The
 * KvmSerializable methods write the fields back by index 0 to 6 in this order: documentKey,
 * errorCode, errorCodeSpecified, errorMessage, success, successSpecified, url. getProperty,
 * getPropertyInfo and getPropertyCount have to stay in step on that order and on the count of
 * seven.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class UrlWidgetCreationResult implements KvmSerializable {
	public java.lang.String documentKey;

	public WS_Enums.UrlWidgetCreationResultErrorCode errorCode;

	public  boolean  errorCodeSpecified;

	public java.lang.String errorMessage;

	public  boolean  success;

	public  boolean  successSpecified;

	public java.lang.String url;

	

	public UrlWidgetCreationResult() {		
	}
	
	/**
	 * With a null argument the string and enum fields stay null and the booleans stay false, and
	 * the same holds for each property that is missing.
	 */
	@SuppressWarnings("unchecked")
	public UrlWidgetCreationResult(SoapObject  soapObject) { 
		
		if(soapObject==null) {
			return;
		}
		if (soapObject.hasProperty("documentKey")) {
			Object obj = soapObject.getProperty("documentKey");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				this.documentKey = primitive.toString();
			}
			else if(obj!= null && obj instanceof java.lang.String){
				this.documentKey = (java.lang.String)obj;
			}
		}
		if (soapObject.hasProperty("errorCode")) {
			Object obj = soapObject.getProperty("errorCode");
			// errorCode is set only from an exact SoapPrimitive, whose text goes through
			// fromString. Any other value, even a String, leaves it null.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				this.errorCode = WS_Enums.UrlWidgetCreationResultErrorCode.fromString(primitive.toString());
			}
		}
		if (soapObject.hasProperty("errorCodeSpecified")) {
			Object obj = soapObject.getProperty("errorCodeSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// Boolean.parseBoolean yields true only for "true" in any letter case, so text
				// such as "1" gives false. A value already boxed as Boolean is unboxed in the
				// branch below.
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
	
	@Override
	public java.lang.Object getProperty(int index) {
		switch(index){
		case 0:
			return this.documentKey;
		case 1:
			// The enum is sent as its toString text to fit the STRING_CLASS type at index 1, and a
			// null code stays null.
			return this.errorCode == null ? null : this.errorCode.toString();
		case 2:
			// Primitive booleans are autoboxed to Boolean here and at indices 4 and 5.
			return this.errorCodeSpecified;
		case 3:
			return this.errorMessage;
		case 4:
			return this.success;
		case 5:
			return this.successSpecified;
		case 6:
			return this.url;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the seven cases in getProperty and getPropertyInfo, since ksoap2 asks for
		// every index below this count.
		return 7;
	}

	/**
	 * Sets the name and the string or boolean type for each index, and an index outside 0 to 6
	 * leaves info unchanged.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "documentKey";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "errorCode";
			break;
		case 2:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "errorCodeSpecified";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "errorMessage";
			break;
		case 4:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "success";
			break;
		case 5:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "successSpecified";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "url";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
	}
	
}
