/*
 * Holds the reply to a move-users-to-group call as a ksoap2 KvmSerializable bean. The SoapObject
 * constructor copies up to five named properties into public fields. getProperty, getPropertyCount
 * and getPropertyInfo expose them to ksoap2 by index 0 to 4, in the order errorCode,
 * errorCodeSpecified, errorMessage, success, successSpecified. Both index methods must keep that
 * order and getPropertyCount must stay 5, since ksoap2 pairs a name from one with a value from the
 * other.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class MoveUsersToGroupResult  implements KvmSerializable
{
	public boolean successSpecified;
	public boolean success;
	public String errorMessage;
	public boolean errorCodeSpecified;
	public WS_Enums.MoveUsersToGroupResultErrorCode errorCode;
	
	public MoveUsersToGroupResult () {}
			
	/**
	 * A null props returns at once, and each absent property is skipped, so the fields keep their
	 * defaults of null or false.
	 */
	public MoveUsersToGroupResult (SoapObject props)
	{
		 if (props == null)
		     return;
		 if (props.hasProperty("errorCode"))
		 {
			 
			 Object obj = props.getProperty("errorCode");
			 // Only an object whose class is exactly SoapPrimitive is decoded into errorCode
			 // through fromString. A plain String or any other type leaves errorCode null.
			 if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			 {
			   SoapPrimitive primitive =(SoapPrimitive) obj;
	           errorCode = WS_Enums.MoveUsersToGroupResultErrorCode.fromString(primitive.toString());
			 }
		 
		 }
		 if (props.hasProperty("errorCodeSpecified"))
		 {
			 
			 Object obj = props.getProperty("errorCodeSpecified");
			 if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			 {
			   SoapPrimitive primitive =(SoapPrimitive) obj;
	           // Any text other than "true" in any case, such as "1", parses to false.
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
				// The enum is sent as its toString() text to match the STRING_CLASS type declared
				// for index 0; null stays null.
				return errorCode == null ? null : errorCode.toString();
			case 1:
				return errorCodeSpecified;
			case 2:
				return errorMessage;
			case 3:
				return success;
			case 4:
				// The boolean fields are autoboxed, so these cases always return a non-null
				// Boolean.
				return successSpecified;
		}
		// Indexes outside 0 to 4 fall through to null.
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
