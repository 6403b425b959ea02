/*
 * Maps a SOAP response with a user's library documents onto public fields, along with an error
 * code, an error message and success flags, and hands those fields back to ksoap2 by index. The
 * SoapObject constructor passes the nested libraryDocuments object to VectorDocumentLibraryItem.
 * It then reads each scalar property when present, so fields that are missing or of an unexpected
 * type stay null or false. The three KvmSerializable methods describe six properties with the list
 * first, and each index must name the same field in getPropertyInfo and getProperty.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GetLibraryDocumentsForUserResult implements KvmSerializable{
    
    public GetLibraryDocumentsForUserResult() {
    }
    
    public GetLibraryDocumentsForUserResult(SoapObject soapObject)
    {
        // With a null response every reference field stays null and every boolean false.
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("libraryDocuments"))
        {
            // The property is cast to SoapObject unchecked; a value of another type throws
            // ClassCastException and no object is returned.
            SoapObject list = (SoapObject) soapObject.getProperty("libraryDocuments");
            // Building the entries is left to VectorDocumentLibraryItem, which receives the nested
            // SoapObject directly.
            libraryDocuments = new VectorDocumentLibraryItem(list);
       }
        if (soapObject.hasProperty("errorCode"))
        {
            Object obj = soapObject.getProperty("errorCode");
            // The class must equal SoapPrimitive exactly for the enum lookup to run; otherwise
            // errorCode remains null.
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                errorCode = WS_Enums.GetLibraryDocumentsForUserErrorCode.fromString(primitive.toString());
                }
        }
        if (soapObject.hasProperty("errorCodeSpecified"))
        {
            Object obj = soapObject.getProperty("errorCodeSpecified");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                    SoapPrimitive primitive =(SoapPrimitive) obj;
                    // parseBoolean returns true only for "true" ignoring case, so "false", "1" or
                    // empty text all give false.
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
    

    

	public VectorDocumentLibraryItem libraryDocuments;

	public WS_Enums.GetLibraryDocumentsForUserErrorCode errorCode;

	public boolean errorCodeSpecified;

	public String errorMessage;

	public boolean success;

	public boolean successSpecified;


	@Override
	public Object getProperty(int index) {
        // Index 1 sends errorCode as its string form, or null when errorCode is
        // unset.
        switch(index){
        case 0:
          // The list object is returned as stored, not converted or copied.
          return this.libraryDocuments;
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
		// Kept equal to the cases in getProperty and getPropertyInfo. If it were raised alone, the
		// new index would return null and get no name.
		return 6;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Index 0 is declared VECTOR_CLASS so ksoap2 writes libraryDocuments as a list; index 4,
		// for example, is success here and in getProperty. An unknown index leaves info as it was.
		switch(index){
	    case 0:
	        info.type = PropertyInfo.VECTOR_CLASS;
	        info.name = "libraryDocuments";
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
