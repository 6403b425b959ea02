/*
 * Reads the outcome of a group rename from a ksoap2 SoapObject into an enum error code, a message
 * and success flags. It then exposes these as five indexed properties for ksoap2 serialization.
 * Values come from matching property names in the constructor, and go out by position through
 * getProperty, with getPropertyInfo naming each position.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class RenameGroupResult implements KvmSerializable {
	  /**
	   * Only a SoapPrimitive value is converted, through
	   * WS_Enums.RenameGroupResultErrorCode.fromString. Any other type leaves the field null.
	   */
	  public WS_Enums.RenameGroupResultErrorCode errorCode;
	  public boolean errorCodeSpecified;
	  public String errorMessage;
	  /**
	   * Parsed from text, so a reply of "1" yields false here.
	   */
	  public boolean success;
	  public boolean successSpecified;
	  
	 public RenameGroupResult() {
	        super();
	    }
	 
	/**
	 * Each property is optional: when hasProperty is false, the field keeps its Java default.
	 */
	public RenameGroupResult(SoapObject soapObject) {

	        if (soapObject == null)
	            return;
	        if (soapObject.hasProperty("errorCode")) {
	            Object obj = soapObject.getProperty("errorCode");
	            // getClass().equals requires exactly SoapPrimitive, not a subtype.
	            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	            	errorCode = WS_Enums.RenameGroupResultErrorCode.fromString(((SoapPrimitive) obj).toString());
	        }
	        if (soapObject.hasProperty("errorCodeSpecified")) {
	            Object obj = soapObject.getProperty("errorCodeSpecified");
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
	            // For example, "True" becomes true and "false" becomes false. A Boolean object is
	            // copied through the second branch.
	            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	            	success = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
	            else if (obj!= null && obj instanceof Boolean)
	            	success = (Boolean) obj;
	        }
	        if (soapObject.hasProperty("successSpecified")) {
	            Object obj = soapObject.getProperty("successSpecified");
	            // successSpecified is read in the same way as success, as a separate value.
	            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	            	successSpecified = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
	            else if (obj!= null && obj instanceof Boolean)
	            	successSpecified = (Boolean) obj;
	        }
	    }

	 @Override
	 public Object getProperty(int index) {
	        switch (index) {
	        case 0:
	            // Converts the enum back to text for sending. A missing code is returned as null.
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
	        // Reached for any index outside 0 to 4.
	        return null;
	    }
	  @Override
	    public int getPropertyCount() {
	        return 5;
	    }
	  @Override
	    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
	        // Positions 0 to 4 must match getProperty, for example 3 is success in both.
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
