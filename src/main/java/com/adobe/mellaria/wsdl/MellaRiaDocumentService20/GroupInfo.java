/*
 * Holds a group's key and name as two strings. They are read from a SoapObject's groupKey and
 * groupName children and exposed to ksoap2 at indexes 0 and 1 in both getProperty and
 * getPropertyInfo, while setProperty ignores writes.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GroupInfo implements KvmSerializable {

	// Elements
	public String	groupKey;
	public String	groupName;	
	
	public GroupInfo () 
	{

	}
	
	public GroupInfo (SoapObject soapObject)
	{
		// Null input leaves both fields null.
		if (soapObject == null)
			return;

		if (soapObject.hasProperty("groupKey"))
		{
			Object obj = soapObject.getProperty("groupKey");
			// A SoapPrimitive gives its text and a String is used as is. Any other value, or null,
			// leaves the field null.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				groupKey = primitive.toString();
			}else if (obj!= null && obj instanceof String){
				groupKey = (String) obj;
			}
		}

		if (soapObject.hasProperty("groupName"))
		{
			Object obj = soapObject.getProperty("groupName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				groupName = primitive.toString();
			}else if (obj!= null && obj instanceof String){
				groupName = (String) obj;
			}
		}

	}	
	public Object getProperty(int propertyIndex) {
		
			switch(propertyIndex)
			{
			case 0:
				return groupKey;
			case 1:
				return groupName;
			}
		
		
		// Indexes other than 0 and 1 return null.
		return null;
	}
	
	public int getPropertyCount() {		
		return 2;
	}
	public void setProperty(int propertyIndex, Object value) {
		// Nothing to set
	}

	@SuppressWarnings("unchecked")
	public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {

			// An index other than 0 or 1 leaves info untouched; the properties table is unused.
			switch(propertyIndex)
			{
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "groupKey";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "groupName";
				break;
			}
	}

}
