/*
 * Maps a SOAP response listing documents onto public fields, along with a result code, an error
 * message and success flags, and exposes those fields to ksoap2 by index. The SoapObject
 * constructor passes the nested documents object to VectorDocumentListItem. It then reads each
 * scalar property if present, leaving missing or unexpected values null or false.
 * getPropertyCount, getPropertyInfo and getProperty share one six-entry index order with the list
 * at index 0, and changing it in one method alone would pair values with the wrong names.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GetMegaSignDocumentResult implements KvmSerializable{
    
    public GetMegaSignDocumentResult() {
    }
    
    public GetMegaSignDocumentResult(SoapObject soapObject)
    {
        // A null argument leaves documents and errorCode null and all flags false.
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("documents"))
        {
            // Cast without checking; a documents value that is not a SoapObject throws
            // ClassCastException from the constructor.
            SoapObject list = (SoapObject) soapObject.getProperty("documents");
            // The list entries are built by VectorDocumentListItem from the nested SoapObject.
            documents = new VectorDocumentListItem(list);
       }
        if (soapObject.hasProperty("errorCode"))
        {
            Object obj = soapObject.getProperty("errorCode");
            // Only an exact SoapPrimitive is converted; any other type leaves errorCode null.
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                // The enum constant is found from the primitive's text by the generated fromString
                // of GetMegaSignDocumentResultCode.
                errorCode = WS_Enums.GetMegaSignDocumentResultCode.fromString(primitive.toString());
                }
        }
        if (soapObject.hasProperty("errorCodeSpecified"))
        {
            Object obj = soapObject.getProperty("errorCodeSpecified");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                    SoapPrimitive primitive =(SoapPrimitive) obj;
                    // Gives true only when the text equals "true" ignoring case; all other text
                    // gives false.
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
    

    

	public VectorDocumentListItem documents;

	public WS_Enums.GetMegaSignDocumentResultCode errorCode;

	public boolean errorCodeSpecified;

	public String errorMessage;

	public boolean success;

	public boolean successSpecified;


	@Override
	public Object getProperty(int index) {
        // Index 0 returns the list object itself. Index 1 sends errorCode as a string, or null.
        switch(index){
        case 0:
          // Returned as stored, with no conversion.
          return this.documents;
        case 1:
          return this.errorCode == null ? null : this.errorCode.toString();
        case 2:
          return this.errorCodeSpecified;
        case 3:
          return this.errorMessage;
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
		// Has to equal the number of cases in both lookup methods; an extra index would yield null
		// with no name.
		return 6;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Index 0 is VECTOR_CLASS so ksoap2 writes documents as a list; index 5, for example, is
		// successSpecified here and in getProperty. Indices outside 0 to 5 leave info unchanged.
		switch(index){
	    case 0:
	        info.type = PropertyInfo.VECTOR_CLASS;
	        info.name = "documents";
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
	    
		}

	}

	@Override
	public void setProperty(int index, Object value) {
	}


}
