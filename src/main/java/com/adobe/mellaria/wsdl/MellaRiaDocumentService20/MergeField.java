/*
 * Carries one named merge field and its default text as a ksoap2 KvmSerializable bean. The
 * SoapObject constructor fills defaultValue and fieldName, and the index methods hand them back
 * for serialization as index 0 and 1, with their names and string types.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class MergeField  implements KvmSerializable
{
	public String defaultValue;
	public String fieldName;
	
	public MergeField () {}
			
	/**
	 * Each property is accepted either as a SoapPrimitive, turned into its text, or as a String. A
	 * null props, an absent property or any other type leaves the field null.
	 */
	public MergeField (SoapObject props)
	{
		 if (props == null)
		     return;
		 if (props.hasProperty("defaultValue"))
		 {
			 
			 Object obj = props.getProperty("defaultValue");
			 if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			 {
			   SoapPrimitive primitive =(SoapPrimitive) obj;
	           defaultValue = primitive.toString();
			 }
			else if (obj!= null && obj instanceof java.lang.String){
				defaultValue = (String) obj;
			} 
		 
		 }
		 if (props.hasProperty("fieldName"))
		 {
			 
			 Object obj = props.getProperty("fieldName");
			 if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			 {
			   SoapPrimitive primitive =(SoapPrimitive) obj;
	           fieldName = primitive.toString();
			 }
			else if (obj!= null && obj instanceof java.lang.String){
				fieldName = (String) obj;
			} 
		 
		 }
	}
	
	public Object getProperty(int index) {
		switch(index){
			case 0:
				return defaultValue;
			case 1:
				return fieldName;
		}
		// Any index other than 0 or 1 gives null, which matches the getPropertyCount of 2.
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
				info.name = "defaultValue";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "fieldName";
				break;
		}

	}

	public void setProperty(int index, Object value) {

	}

}
