/*
 * Wraps a widget-list reply for ksoap2. The SoapObject constructor copies each named child element
 * into a public field, and getProperty and getPropertyInfo report the same six fields by index 0
 * to 5. Index n means the same field in both switches, and getPropertyCount must match their case
 * count. setProperty drops its value, so the fields change only through the constructor or by
 * direct assignment.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GetWidgetsForUserResult implements KvmSerializable {

	// Elements
	public VectorWidgetItem	widgets;
	/**
	 * Left null when the element is missing or is not exactly a SoapPrimitive; unlike the fields
	 * below, no other form is accepted.
	 */
	public WS_Enums.GetWidgetsForUserErrorCode	errorCode;
	/**
	 * Parsed from its own element, independently of whether errorCode was read.
	 */
	public boolean errorCodeSpecified;
	public String	errorMessage;
	public boolean	success;
	public boolean successSpecified;	
	
	public GetWidgetsForUserResult () 
	{

	}
	
	public GetWidgetsForUserResult (SoapObject soapObject)
	{
		// With null input, references stay null and booleans stay false.
		if (soapObject == null)
			return;

		if (soapObject.hasProperty("widgets"))
		{
			// A child that is not a SoapObject makes this cast throw ClassCastException.
			SoapObject child = (SoapObject) soapObject.getProperty("widgets");
			widgets = new VectorWidgetItem (child);
		}

		if (soapObject.hasProperty("errorCode"))
		{
			Object obj = soapObject.getProperty("errorCode");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				errorCode = WS_Enums.GetWidgetsForUserErrorCode.fromString(primitive.toString());
			}
		}

		if (soapObject.hasProperty("errorCodeSpecified"))
		{
			Object obj = soapObject.getProperty("errorCodeSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// Only "true", ignoring case, parses to true; "yes" or "1" give false.
				errorCodeSpecified = Boolean.parseBoolean(primitive.toString());
			}else if (obj!= null && obj instanceof Boolean){
				errorCodeSpecified = (Boolean) obj;
			}
		}

		if (soapObject.hasProperty("errorMessage"))
		{
			Object obj = soapObject.getProperty("errorMessage");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// toString on the primitive gives the element's text.
				errorMessage = primitive.toString();
			}else if (obj!= null && obj instanceof String){
				errorMessage = (String) obj;
			}
		}

		if (soapObject.hasProperty("success"))
		{
			Object obj = soapObject.getProperty("success");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				success = Boolean.parseBoolean(primitive.toString());
			}else if (obj!= null && obj instanceof Boolean){
				success = (Boolean) obj;
			}
		}

		if (soapObject.hasProperty("successSpecified"))
		{
			Object obj = soapObject.getProperty("successSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				successSpecified = Boolean.parseBoolean(primitive.toString());
			}else if (obj!= null && obj instanceof Boolean){
				successSpecified = (Boolean) obj;
			}
		}

	}	
	public Object getProperty(int propertyIndex) {
		
			switch(propertyIndex)
			{
			case 0:
				return widgets;
			case 1:
				// This returns null unless errorCode was set. The enum goes out as
				// a string, in line with STRING_CLASS at index 1.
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
		
		
		// Indexes outside 0 to 5 reach here and return null.
		return null;
	}
	
	public int getPropertyCount() {		
		return 6;
	}
	public void setProperty(int propertyIndex, Object value) {
		// Nothing to set
	}

	@SuppressWarnings("unchecked")
	public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {

			// An unknown index leaves info as given, and the properties table is never read.
			switch(propertyIndex)
			{
			case 0:
				// widgets is declared as a vector.
				info.type = PropertyInfo.VECTOR_CLASS;
				info.name = "widgets";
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

}
