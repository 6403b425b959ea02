/*
 * Identifies a user by email and userKey as a ksoap2 KvmSerializable bean. The SoapObject
 * constructor copies both properties when present, and for serialization the index methods return
 * them as index 0 email and index 1 userKey, with STRING_CLASS type.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class OnBehalfOfUser  implements KvmSerializable
{
	public String userKey;
	public String email;
	
	public OnBehalfOfUser () {}
			
	/**
	 * Each property may arrive as a SoapPrimitive, read through toString(), or as a String. A null
	 * props, or a missing or differently typed value, leaves the field null.
	 */
	public OnBehalfOfUser (SoapObject props)
	{
		 if (props == null)
		     return;
		 if (props.hasProperty("email"))
		 {
			 
			 Object obj = props.getProperty("email");
			 if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			 {
			   SoapPrimitive primitive =(SoapPrimitive) obj;
	           email = primitive.toString();
			 }
			else if (obj!= null && obj instanceof java.lang.String){
				email = (String) obj;
			} 
		 
		 }
		 if (props.hasProperty("userKey"))
		 {
			 
			 Object obj = props.getProperty("userKey");
			 if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			 {
			   SoapPrimitive primitive =(SoapPrimitive) obj;
	           userKey = primitive.toString();
			 }
			else if (obj!= null && obj instanceof java.lang.String){
				userKey = (String) obj;
			} 
		 
		 }
	}
	
	public Object getProperty(int index) {
		switch(index){
			case 0:
				return email;
			case 1:
				return userKey;
		}
		// Indexes other than 0 and 1 return null.
		return null;
	}

	public int getPropertyCount() {
		return 2;
	}

	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) 
	{
		switch(index){
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "email";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "userKey";
				break;
		}

	}

	public void setProperty(int index, Object value) {

	}

}
