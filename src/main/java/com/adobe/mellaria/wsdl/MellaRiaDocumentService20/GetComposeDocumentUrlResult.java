/*
 * Reads the reply to a compose-document URL request from SOAP: a URL string, an error code enum
 * with its Specified flag, an error message, and a success flag with its own Specified flag. The
 * SoapObject constructor fills each field only when its element is present, so a missing element
 * leaves a string or enum null and a boolean false. Through ksoap2's KvmSerializable the same six
 * values are exposed at indexes 0 to 5. getPropertyInfo supplies the name and type for each index
 * and getProperty the value, so the two switches and getPropertyCount must change together.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

@SuppressWarnings("unchecked")
public class GetComposeDocumentUrlResult implements KvmSerializable {

	public GetComposeDocumentUrlResult() {
	}

    public GetComposeDocumentUrlResult(SoapObject soapObject) {
		// A null response produces an empty result: no URL, no message, a null errorCode and every
		// boolean false.
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("composeDocumentUrl")) {
			Object obj = soapObject.getProperty("composeDocumentUrl");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.composeDocumentUrl = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                this.composeDocumentUrl = (String) obj;
            }
		}
		if (soapObject.hasProperty("errorCode")) {
			Object obj = soapObject.getProperty("errorCode");
            // errorCode is converted by WS_Enums.GetComposeDocumentUrlResultErrorCode.fromString,
            // and only from an exact SoapPrimitive; a decoded value of any other type leaves it
            // null.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.errorCode = WS_Enums.GetComposeDocumentUrlResultErrorCode.fromString(primitive.toString());
            }
		}
		if (soapObject.hasProperty("errorCodeSpecified")) {
			Object obj = soapObject.getProperty("errorCodeSpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.errorCodeSpecified = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                this.errorCodeSpecified = (Boolean) obj;
            }
		}
		if (soapObject.hasProperty("errorMessage")) {
			Object obj = soapObject.getProperty("errorMessage");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.errorMessage = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                this.errorMessage = (String) obj;
            }
		}
		if (soapObject.hasProperty("success")) {
			Object obj = soapObject.getProperty("success");
            // success follows Boolean.parseBoolean: "true" in any case gives true, and any other
            // text, such as "1", gives false. A missing element and an unparsable one therefore
            // both leave success false.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.success = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                this.success = (Boolean) obj;
            }
		}
		if (soapObject.hasProperty("successSpecified")) {
			Object obj = soapObject.getProperty("successSpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.successSpecified = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                this.successSpecified = (Boolean) obj;
            }
		}
    }


	/**
	 * A URL which contains the actual ComposeDocument page in an iframe
	 */	
	public String composeDocumentUrl;
	
	/**
	 * The errorCode returned if an error occurs.
	 */	
	public WS_Enums.GetComposeDocumentUrlResultErrorCode errorCode;
	
	/**
	 * Indicates if errorCode was set
	 */	
	public boolean errorCodeSpecified;
	
	/**
	 * The errorMessage returned if an error occurs. 
	 */	
	public String errorMessage;
	
	/**
	 * A Boolean to indicate if the request was successful
	 */	
	public boolean success;
	
	/**
	 * Boolean representing if the success element was set
	 */	
	public boolean successSpecified;
	
	/* 
	 * Added to implement KvmSerializable
	 */
     
    @Override
	public Object getProperty(int index) {
		switch(index){
			case 0: return this.composeDocumentUrl;
			// errorCode is sent through toString, matching the STRING_CLASS type at index 1, or
			// null when it is unset.
			case 1: return this.errorCode == null ? null : this.errorCode.toString();	
			// The booleans at indexes 2, 4 and 5 are autoboxed, so they come back as Boolean
			// objects and never as null.
			case 2: return this.errorCodeSpecified;
			case 3: return this.errorMessage;
			case 4: return this.success;
			case 5: return this.successSpecified;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Six, matching indexes 0 to 5 in both switches.
		return 6;
	}

	@Override
	public void getPropertyInfo(int i, Hashtable hash, PropertyInfo pi) {
		// An index outside 0 to 5 matches no case and leaves pi as the caller passed it.
		switch(i){
			case 0:
				pi.type = PropertyInfo.STRING_CLASS;
				pi.name = "composeDocumentUrl";
				break;
			case 1:
				pi.type = PropertyInfo.STRING_CLASS;
				pi.name = "errorCode";
				break;				
			case 2:
				pi.type = PropertyInfo.BOOLEAN_CLASS;
				pi.name = "errorCodeSpecified";
				break;
			case 3:
				pi.type = PropertyInfo.STRING_CLASS;
				pi.name = "errorMessage";
				break;
			case 4:
				pi.type = PropertyInfo.BOOLEAN_CLASS;
				pi.name = "success";
				break;				
			case 5:
				pi.type = PropertyInfo.BOOLEAN_CLASS;
				pi.name = "successSpecified";
				break;
		}
	}
	
	@Override
	public void setProperty(int index, Object value) {
    }
}
