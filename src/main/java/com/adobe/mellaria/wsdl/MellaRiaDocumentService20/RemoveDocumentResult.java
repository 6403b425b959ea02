/*
 * Maps a ksoap2 SoapObject for a document removal reply onto an enum error code, a message and
 * three booleans. It also serves those values to ksoap2 through the indexed KvmSerializable
 * methods. The indices, names and value order in getProperty and getPropertyInfo must stay aligned
 * for each value to be written under its own name.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class RemoveDocumentResult implements KvmSerializable{
	/**
	 * Parsed by WS_Enums.RemoveDocumentErrorCode.fromString from the primitive's text. It is null
	 * when the property is missing.
	 */
	public WS_Enums.RemoveDocumentErrorCode errorCode;
	  public boolean errorCodeSpecified;
	  public String errorMessage;
	  public boolean success;
	  public boolean successSpecified;
    

	 public RemoveDocumentResult() {
	        super();
	    }
	 
	/**
	 * Null input leaves every field at its default: null for errorCode and errorMessage, false for
	 * the booleans. A property absent from the reply is skipped the same way.
	 */
	public RemoveDocumentResult(SoapObject soapObject) {

	        if (soapObject == null)
	            return;
	        if (soapObject.hasProperty("errorCode")) {
	            Object obj = soapObject.getProperty("errorCode");
	            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	            	errorCode = WS_Enums.RemoveDocumentErrorCode.fromString(((SoapPrimitive) obj).toString());
	        }
	        if (soapObject.hasProperty("errorCodeSpecified")) {
	            Object obj = soapObject.getProperty("errorCodeSpecified");
	            // The text "true" in any case parses to true, and any other text parses to false.
	            // A raw Boolean is taken as is.
	            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	            	errorCodeSpecified = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
	            else if (obj!= null && obj instanceof Boolean)
	            	errorCodeSpecified = (Boolean) obj;
	        }
	        if (soapObject.hasProperty("errorMessage")) {
	            Object obj = soapObject.getProperty("errorMessage");
	            // Accepts the text of a SoapPrimitive or a plain String. Any other type keeps
	            // errorMessage null.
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
	        switch (index) {
	        case 0:
	            // Index 0 is the only place where a null check is needed, because the other fields
	            // are primitives or may be sent as null.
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
	        return null;
	    }
	  @Override
	    public int getPropertyCount() {
	        // This count of 5 is the upper bound the serializer uses for indices, so it must
	        // change together with both switch statements.
	        return 5;
	    }
	  @Override
	    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
	        // Declares errorCode as STRING_CLASS, because getProperty hands it over as text rather
	        // than as the enum.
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
