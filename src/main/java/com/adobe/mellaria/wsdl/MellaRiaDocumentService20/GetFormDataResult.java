/*
 * Maps a SOAP response carrying form data as CSV text, an error code, an error message and success
 * flags onto public fields, and exposes the same fields to ksoap2 by index. The SoapObject
 * constructor reads each named property only if it is present, turning primitives into an enum,
 * boolean or string value. Properties that are absent or of an unexpected type keep Java defaults,
 * which are null or false. getPropertyCount, getPropertyInfo and getProperty together describe six
 * properties, and indices 0 to 5 must name the same field in all three.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GetFormDataResult implements KvmSerializable{
    
    public GetFormDataResult() {
    }
    
    /**
     * Each property is read on its own and only when present, so a response missing some elements
     * still fills in the rest.
     */
    public GetFormDataResult(SoapObject soapObject)
    {
        // A null response leaves every field at its default, null for references and false for
        // booleans, the same as the no-argument constructor.
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("errorCode"))
        {
            Object obj = soapObject.getProperty("errorCode");
            // The exact-class test accepts only a plain SoapPrimitive. Any other value, with no
            // fallback branch here, leaves errorCode null.
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                // The enum constant is looked up from the primitive's text through the generated
                // fromString.
                errorCode = WS_Enums.GetFormDataResultErrorCode.fromString(primitive.toString());
                }
        }
        if (soapObject.hasProperty("errorCodeSpecified"))
        {
            Object obj = soapObject.getProperty("errorCodeSpecified");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                    SoapPrimitive primitive =(SoapPrimitive) obj;
                    // Boolean.parseBoolean yields true only for the text "true" in any letter
                    // case, so "1", "yes" or empty text all give false.
                    errorCodeSpecified = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                errorCodeSpecified = (Boolean) obj;
            }
        }
        if (soapObject.hasProperty("errorMessage"))
        {
            Object obj = soapObject.getProperty("errorMessage");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                    SoapPrimitive primitive =(SoapPrimitive) obj;
                    errorMessage = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                errorMessage = (String) obj;
            }
        }
        if (soapObject.hasProperty("formDataCsv"))
        {
            Object obj = soapObject.getProperty("formDataCsv");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                    SoapPrimitive primitive =(SoapPrimitive) obj;
                    formDataCsv = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                formDataCsv = (String) obj;
            }
        }
        if (soapObject.hasProperty("success"))
        {
            Object obj = soapObject.getProperty("success");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                    SoapPrimitive primitive =(SoapPrimitive) obj;
                    success = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                success = (Boolean) obj;
            }
        }
        if (soapObject.hasProperty("successSpecified"))
        {
            Object obj = soapObject.getProperty("successSpecified");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                    SoapPrimitive primitive =(SoapPrimitive) obj;
                    successSpecified = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                successSpecified = (Boolean) obj;
            }
        }
        
    }
    

    

	public WS_Enums.GetFormDataResultErrorCode errorCode;

	/**
	 * Taken from the response as sent; nothing in this class derives it from whether errorCode is
	 * set.
	 */
	public boolean errorCodeSpecified;

	public String errorMessage;

	public String formDataCsv;

	public boolean success;

	public boolean successSpecified;


	@Override
	public Object getProperty(int index) {
        // The indices must match getPropertyInfo and getPropertyCount. Index 0 sends errorCode as
        // its string form, or null when errorCode is unset.
        switch(index){
        case 0:
          return this.errorCode == null ? null : this.errorCode.toString();
        case 1:
          // Boolean fields are autoboxed, so ksoap2 receives Boolean objects for indices 1, 4 and
          // 5.
          return this.errorCodeSpecified;
        case 2:
          return this.errorMessage;
        case 3:
          return this.formDataCsv;
        case 4:
          return this.success;
        case 5:
          return this.successSpecified;
        default:
          return null;
      }
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in getProperty and getPropertyInfo. An index past the
		// real cases would return null from getProperty and leave info unset.
		return 6;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Index 3, for example, names formDataCsv here and returns formDataCsv in getProperty. The
		// type constant tells ksoap2 how to write the value, and an index outside 0 to 5 leaves
		// info untouched.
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
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "formDataCsv";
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
