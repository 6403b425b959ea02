/*
 * Holds the outcome of a notify-document-vaulted call as a ksoap2 KvmSerializable bean. The
 * SoapObject constructor reads errorCode, errorCodeSpecified, errorMessage, success and
 * successSpecified from the reply into public fields. ksoap2 then reads them back through
 * getProperty and getPropertyInfo by index 0 to 4, with getPropertyCount giving 5. The two
 * switches must keep the same index-to-field order, or values would be serialized under the wrong
 * names.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class NotifyDocumentVaultedResult  implements KvmSerializable
{
	/**
	 * success and successSpecified are filled independently, so an omitted success stays false,
	 * the same as an explicit false.
	 */
	public boolean successSpecified;
	public boolean success;
	public String errorMessage;
	public boolean errorCodeSpecified;
	public WS_Enums.NotifyDocumentVaultedResultErrorCode errorCode;
	
	public NotifyDocumentVaultedResult () {}
			
	/**
	 * Nothing is thrown for a null props or missing properties; the bean just keeps its defaults.
	 */
	public NotifyDocumentVaultedResult (SoapObject props)
	{
		 if (props == null)
		     return;
		 if (props.hasProperty("errorCode"))
		 {
			 
			 Object obj = props.getProperty("errorCode");
			 // errorCode has no String branch, so only a value whose class is exactly
			 // SoapPrimitive is converted, via
			 // WS_Enums.NotifyDocumentVaultedResultErrorCode.fromString.
			 if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			 {
			   SoapPrimitive primitive =(SoapPrimitive) obj;
	           errorCode = WS_Enums.NotifyDocumentVaultedResultErrorCode.fromString(primitive.toString());
			 }
		 
		 }
		 if (props.hasProperty("errorCodeSpecified"))
		 {
			 
			 Object obj = props.getProperty("errorCodeSpecified");
			 if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			 {
			   SoapPrimitive primitive =(SoapPrimitive) obj;
	           errorCodeSpecified = Boolean.parseBoolean(primitive.toString());
			 }
			else if (obj!= null && obj instanceof java.lang.Boolean){
				errorCodeSpecified = (Boolean) obj;
			} 
		 
		 }
		 if (props.hasProperty("errorMessage"))
		 {
			 
			 Object obj = props.getProperty("errorMessage");
			 if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			 {
			   SoapPrimitive primitive =(SoapPrimitive) obj;
	           // The SoapPrimitive's toString() supplies the message text, while a plain String is
	           // taken as it is.
	           errorMessage = primitive.toString();
			 }
			else if (obj!= null && obj instanceof java.lang.String){
				errorMessage = (String) obj;
			} 
		 
		 }
		 if (props.hasProperty("success"))
		 {
			 
			 Object obj = props.getProperty("success");
			 if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			 {
			   SoapPrimitive primitive =(SoapPrimitive) obj;
	           success = Boolean.parseBoolean(primitive.toString());
			 }
			else if (obj!= null && obj instanceof java.lang.Boolean){
				success = (Boolean) obj;
			} 
		 
		 }
	 	 if (props.hasProperty("successSpecified"))
		 {
			 
			 Object obj = props.getProperty("successSpecified");
			 if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			 {
			   SoapPrimitive primitive =(SoapPrimitive) obj;
	           // For example, "True" parses to true, while "false", "0" or "no" parse to false.
	           successSpecified = Boolean.parseBoolean(primitive.toString());
			 }
			else if (obj!= null && obj instanceof java.lang.Boolean){
				successSpecified = (Boolean) obj;
			} 
		 
		 }
	}
	
	public Object getProperty(int index) {
		switch(index){
			case 0:
				// A null errorCode is sent as null; otherwise its toString() text goes out as a
				// STRING_CLASS value.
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
		// Indexes above 4 or below 0 return null.
		return null;
	}

	public int getPropertyCount() {
		return 5;
	}

	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) 
	{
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
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "success";
				break;
			case 4:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "successSpecified";
				break;
		}

	}

	public void setProperty(int index, Object value) {

	}

}
