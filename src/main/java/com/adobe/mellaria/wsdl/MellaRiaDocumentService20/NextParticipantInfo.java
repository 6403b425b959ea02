/*
 * Carries a participant's email, name and waitingSince text, plus a flag, as a ksoap2
 * KvmSerializable bean. The SoapObject constructor copies each present property into its field.
 * For serialization, the index methods expose them as 0 email, 1 name, 2 waitingSince and 3
 * waitingSinceSpecified, with matching names and types. getPropertyCount returns 4, the number of
 * cases both switches handle.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class NextParticipantInfo  implements KvmSerializable
{
	public boolean waitingSinceSpecified;
	/**
	 * Kept as the raw text from the reply, with no date parsing in this class, so callers get
	 * whatever format the service sent.
	 */
	public String waitingSince;
	public String name;
	public String email;
	
	public NextParticipantInfo () {}
			
	/**
	 * Missing properties, a null props, or values that are neither SoapPrimitive nor the expected
	 * Java type leave the fields at null or false.
	 */
	public NextParticipantInfo (SoapObject props)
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
		 if (props.hasProperty("name"))
		 {
			 
			 Object obj = props.getProperty("name");
			 if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			 {
			   SoapPrimitive primitive =(SoapPrimitive) obj;
	           name = primitive.toString();
			 }
			else if (obj!= null && obj instanceof java.lang.String){
				name = (String) obj;
			} 
		 
		 }
		 if (props.hasProperty("waitingSince"))
		 {
			 
			 Object obj = props.getProperty("waitingSince");
			 if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			 {
			   SoapPrimitive primitive =(SoapPrimitive) obj;
	           waitingSince = primitive.toString();
			 }
			else if (obj!= null && obj instanceof java.lang.String){
				waitingSince = (String) obj;
			} 
		 
		 }
	 	 if (props.hasProperty("waitingSinceSpecified"))
		 {
			 
			 Object obj = props.getProperty("waitingSinceSpecified");
			 if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			 {
			   SoapPrimitive primitive =(SoapPrimitive) obj;
	           // waitingSinceSpecified is true only when the text equals "true" ignoring case. It
	           // is not derived from whether waitingSince was present.
	           waitingSinceSpecified = Boolean.parseBoolean(primitive.toString());
			 }
			else if (obj!= null && obj instanceof java.lang.Boolean){
				waitingSinceSpecified = (Boolean) obj;
			} 
		 
		 }
	}
	
	/**
	 * Index positions must line up with getPropertyInfo below, which supplies the name and type
	 * for each value.
	 */
	public Object getProperty(int index) {
		switch(index){
			case 0:
				return email;
			case 1:
				return name;
			case 2:
				return waitingSince;
			case 3:
				return waitingSinceSpecified;
		}
		// Other indexes return null.
		return null;
	}

	public int getPropertyCount() {
		return 4;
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
				info.name = "name";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "waitingSince";
				break;
			case 3:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "waitingSinceSpecified";
				break;
		}

	}

	public void setProperty(int index, Object value) {

	}

}
