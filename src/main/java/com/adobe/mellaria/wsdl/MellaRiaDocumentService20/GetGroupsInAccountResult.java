/*
 * Maps a SOAP response listing the groups in an account onto public fields, along with an error
 * code, an error message and success flags, and reports those fields back to ksoap2 by index. The
 * SoapObject constructor hands the nested groupList object to VectorGroupInfo to build the list.
 * It then reads each scalar property if present, and leaves missing or unexpected ones at null or
 * false. getPropertyCount, getPropertyInfo and getProperty describe six properties with the list
 * at index 0, and their index order must agree across the three methods.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GetGroupsInAccountResult implements KvmSerializable{
    
    public GetGroupsInAccountResult() {
    }
    
    public GetGroupsInAccountResult(SoapObject soapObject)
    {
        // A null response leaves groupList and errorCode null and every boolean false.
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("groupList"))
        {
            // The nested value is cast without a type check, so a groupList element that is not a
            // SoapObject throws ClassCastException out of the constructor.
            SoapObject list = (SoapObject) soapObject.getProperty("groupList");
            // Parsing of the list entries is delegated to VectorGroupInfo, which is given the
            // nested SoapObject as is.
            groupList = new VectorGroupInfo(list);
       }
        if (soapObject.hasProperty("errorCode"))
        {
            Object obj = soapObject.getProperty("errorCode");
            // Only an object whose class is exactly SoapPrimitive is converted; anything else
            // leaves errorCode null.
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                errorCode = WS_Enums.GetGroupsInAccountResultErrorCode.fromString(primitive.toString());
                }
        }
        if (soapObject.hasProperty("errorCodeSpecified"))
        {
            Object obj = soapObject.getProperty("errorCodeSpecified");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                    SoapPrimitive primitive =(SoapPrimitive) obj;
                    // parseBoolean gives true only for "true" in any case, so any other text,
                    // including empty text, sets false.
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
    

    

	public VectorGroupInfo groupList;

	public WS_Enums.GetGroupsInAccountResultErrorCode errorCode;

	public boolean errorCodeSpecified;

	public String errorMessage;

	public boolean success;

	public boolean successSpecified;


	@Override
	public Object getProperty(int index) {
        // Index 0 returns the list object itself. Index 1 sends errorCode as a string, or null when
        // it is unset.
        switch(index){
        case 0:
          return this.groupList;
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
		// Must match the six cases below and in getProperty. A larger count would make ksoap2 ask
		// for indices that return null and carry no name.
		return 6;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Index 0 is declared VECTOR_CLASS so ksoap2 treats groupList as a list; index 3, for
		// instance, is errorMessage here and in getProperty. Other indices leave info unchanged.
		switch(index){
	    case 0:
	        info.type = PropertyInfo.VECTOR_CLASS;
	        info.name = "groupList";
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
