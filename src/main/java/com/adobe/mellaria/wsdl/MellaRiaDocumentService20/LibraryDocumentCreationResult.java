/*
 * Holds the reply to a document-creation call as a ksoap2 KvmSerializable bean. The SoapObject
 * constructor copies each named child property into a public field, and getProperty,
 * getPropertyCount and getPropertyInfo expose the same six values back to ksoap2 by index for
 * serialization. The index order 0 to 5 (documentKey, errorCode, errorCodeSpecified, errorMessage,
 * success, successSpecified) must stay identical in getProperty and getPropertyInfo, and
 * getPropertyCount must equal the number of cases. The constructor is the only code here that
 * writes the fields.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class LibraryDocumentCreationResult  implements KvmSerializable
{
	/**
	 * Each ...Specified flag is read separately from the reply, and nothing here links it to the
	 * value it sits beside. So success is false both when the reply said false and when it left
	 * the field out.
	 */
	public boolean successSpecified;
	public boolean success;
	public String errorMessage;
	public boolean errorCodeSpecified;
	public WS_Enums.LibraryDocumentCreationResultErrorCode errorCode;
	public String documentKey;
	
	public LibraryDocumentCreationResult () {}
			
	/**
	 * A null props, or a missing property, leaves the field at its default of null or false
	 * instead of throwing.
	 */
	public LibraryDocumentCreationResult (SoapObject props)
	{
		 if (props == null)
		     return;
		 if (props.hasProperty("documentKey"))
		 {
			 
			 Object obj = props.getProperty("documentKey");
			 // The exact class test matches only a plain SoapPrimitive. A subclass falls through
			 // to the String test below and, failing that, leaves documentKey unset.
			 if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			 {
			   SoapPrimitive primitive =(SoapPrimitive) obj;
	           documentKey = primitive.toString();
			 }
			else if (obj!= null && obj instanceof java.lang.String){
				documentKey = (String) obj;
			} 
		 
		 }
		 if (props.hasProperty("errorCode"))
		 {
			 
			 Object obj = props.getProperty("errorCode");
			 // errorCode is read only from a SoapPrimitive, and its text is mapped by
			 // WS_Enums.LibraryDocumentCreationResultErrorCode.fromString. Any other value type
			 // leaves errorCode null.
			 if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			 {
			   SoapPrimitive primitive =(SoapPrimitive) obj;
	           errorCode = WS_Enums.LibraryDocumentCreationResultErrorCode.fromString(primitive.toString());
			 }
		 
		 }
		 if (props.hasProperty("errorCodeSpecified"))
		 {
			 
			 Object obj = props.getProperty("errorCodeSpecified");
			 if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			 {
			   SoapPrimitive primitive =(SoapPrimitive) obj;
	           // parseBoolean yields true only for the text "true" ignoring case. So "TRUE" gives
	           // true, while "1" or "yes" gives false.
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
				return documentKey;
			case 1:
				// The enum goes out as its toString() text, matching the STRING_CLASS type given
				// for index 1. A null errorCode yields null.
				return errorCode == null ? null : errorCode.toString();
			case 2:
				return errorCodeSpecified;
			case 3:
				return errorMessage;
			case 4:
				return success;
			case 5:
				return successSpecified;
		}
		// Indexes outside 0 to 5 return null, and getPropertyInfo leaves info untouched for them.
		return null;
	}

	public int getPropertyCount() {
		return 6;
	}

	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) 
	{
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
		}

	}

	public void setProperty(int index, Object value) {

	}

}
