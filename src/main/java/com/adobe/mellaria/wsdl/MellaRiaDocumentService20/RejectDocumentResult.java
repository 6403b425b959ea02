/*
 * Turns a ksoap2 SoapObject reply for a document rejection into five typed fields, and lists the
 * same values back to ksoap2 by index. The constructor reads each property by name and converts
 * its text to an enum, boolean or string. The KvmSerializable methods then present those fields at
 * indices 0 to 4, with getPropertyInfo giving the name and type for each index.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class RejectDocumentResult implements KvmSerializable {
    /**
     * Stays null when errorCode is absent or is not a SoapPrimitive.
     */
    public WS_Enums.RejectDocumentResultErrorCode errorCode;
	  /**
	   * Every boolean here defaults to false when absent, so a false value alone does not show
	   * whether the reply carried the property.
	   */
	  public boolean errorCodeSpecified;
	  public String errorMessage;
	  public boolean success;
	  public boolean successSpecified;
    

	 public RejectDocumentResult() {
	        super();
	    }
	 
	/**
	 * A null argument returns at once, leaving all defaults. Each property is read only when
	 * present, so a partial reply still constructs.
	 */
	public RejectDocumentResult(SoapObject soapObject) {

	        if (soapObject == null)
	            return;
	        if (soapObject.hasProperty("errorCode")) {
	            Object obj = soapObject.getProperty("errorCode");
	            // This is an exact class match, so a subclass of SoapPrimitive fails it. errorCode
	            // has no fallback branch, unlike the other properties.
	            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	            	errorCode = WS_Enums.RejectDocumentResultErrorCode.fromString(((SoapPrimitive) obj).toString());
	        }
	        if (soapObject.hasProperty("errorCodeSpecified")) {
	            Object obj = soapObject.getProperty("errorCodeSpecified");
	            // Boolean.parseBoolean ignores case: "TRUE" gives true, while "1" or "yes" gives
	            // false. The else branch takes a value already unwrapped to Boolean.
	            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	            	errorCodeSpecified = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
	            else if (obj!= null && obj instanceof Boolean)
	            	errorCodeSpecified = (Boolean) obj;
	        }
	        if (soapObject.hasProperty("errorMessage")) {
	            Object obj = soapObject.getProperty("errorMessage");
	            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	            	errorMessage = ((SoapPrimitive) obj).toString();
	            else if (obj!= null && obj instanceof String)
	            	errorMessage = (String) obj;
	        }
	        if (soapObject.hasProperty("success")) {
	            Object obj = soapObject.getProperty("success");
	            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	            	success = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
	            else if (obj!= null && obj instanceof Boolean)
	            	success = (Boolean) obj;
	        }
	        if (soapObject.hasProperty("successSpecified")) {
	            Object obj = soapObject.getProperty("successSpecified");
	            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	            	successSpecified = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
	            else if (obj!= null && obj instanceof Boolean)
	            	successSpecified = (Boolean) obj;
	        }
	    }

	 @Override
	 public Object getProperty(int index) {
	        // errorCode goes out as its toString text, which matches the STRING_CLASS type
	        // declared at index 0. The booleans are autoboxed.
	        switch (index) {
	        case 0:
	            return errorCode == null ? null : errorCode.toString();
	        case 1:
	            return errorCodeSpecified;
	        case 2:
	            return errorMessage;
	        case 3:
	            return success;
	        case 4:
	            return successSpecified;
	        }
	        // Any index outside 0 to 4 gives null.
	        return null;
	    }
	  @Override
	    public int getPropertyCount() {
	        return 5;
	    }
	  @Override
	    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
	        // Fills the caller's PropertyInfo in place and never reads properties. An unknown
	        // index leaves info untouched.
	        switch (index) {
	        case 0:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "errorCode";
	            break;
	        case 1:
	            info.type = PropertyInfo.BOOLEAN_CLASS;
	            info.name = "errorCodeSpecified";
	            break;
	        case 2:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "errorMessage";
	            break;
	        case 3:
	            info.type = PropertyInfo.BOOLEAN_CLASS;
	            info.name = "success";
	            break;
	        case 4:
	            info.type = PropertyInfo.BOOLEAN_CLASS;
	            info.name = "successSpecified";
	            break;
	        }
	    }
	  @Override
	    public void setProperty(int index, Object value) {
	       
	    }
	  
}
