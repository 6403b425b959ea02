/*
 * Holds the reply to starting an interactive document send, for ksoap2. The SoapObject constructor
 * copies up to nine named child elements into public fields, and getProperty and getPropertyInfo
 * expose the same nine by index 0 to 8. Each flag named with Specified is read from its own
 * element and is never derived from the field it pairs with. Index n must name the same field in
 * both switches, and getPropertyCount must equal their case count. setProperty drops its value, so
 * fields change only through the constructor or by direct assignment.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class InitiateInteractiveSendDocumentResult implements KvmSerializable {

	// Elements
	public DocumentKey1	documentKey;
	/**
	 * Null unless the element is present as exactly a SoapPrimitive; no other form is accepted.
	 */
	public WS_Enums.InitiateInteractiveSendDocumentResultErrorCode	errorCode;
	public boolean errorCodeSpecified;
	public String	errorMessage;
	public boolean	needsInteraction;
	public boolean needsInteractionSpecified;
	public String	sendDocumentURL;
	public boolean	success;
	public boolean successSpecified;	
	
	public InitiateInteractiveSendDocumentResult () 
	{

	}
	
	public InitiateInteractiveSendDocumentResult (SoapObject soapObject)
	{
		// Null input leaves documentKey, errorCode, errorMessage and sendDocumentURL null and all
		// booleans false.
		if (soapObject == null)
			return;

		if (soapObject.hasProperty("documentKey"))
		{
			// The child must be a SoapObject or this cast throws ClassCastException; DocumentKey1
			// then reads it.
			SoapObject child = (SoapObject) soapObject.getProperty("documentKey");
			documentKey = new DocumentKey1 (child);
		}

		if (soapObject.hasProperty("errorCode"))
		{
			Object obj = soapObject.getProperty("errorCode");
			// getClass().equals demands exactly SoapPrimitive, so null or a subclass is skipped.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				errorCode = WS_Enums.InitiateInteractiveSendDocumentResultErrorCode.fromString(primitive.toString());
			}
		}

		if (soapObject.hasProperty("errorCodeSpecified"))
		{
			Object obj = soapObject.getProperty("errorCodeSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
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
				errorMessage = primitive.toString();
			}else if (obj!= null && obj instanceof String){
				errorMessage = (String) obj;
			}
		}

		if (soapObject.hasProperty("needsInteraction"))
		{
			Object obj = soapObject.getProperty("needsInteraction");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// parseBoolean gives true only for "true" in any letter case, so "1" gives false.
				needsInteraction = Boolean.parseBoolean(primitive.toString());
			}else if (obj!= null && obj instanceof Boolean){
				// A value already decoded as Boolean is unboxed directly.
				needsInteraction = (Boolean) obj;
			}
		}

		if (soapObject.hasProperty("needsInteractionSpecified"))
		{
			Object obj = soapObject.getProperty("needsInteractionSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				needsInteractionSpecified = Boolean.parseBoolean(primitive.toString());
			}else if (obj!= null && obj instanceof Boolean){
				needsInteractionSpecified = (Boolean) obj;
			}
		}

		if (soapObject.hasProperty("sendDocumentURL"))
		{
			Object obj = soapObject.getProperty("sendDocumentURL");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// toString on the primitive gives the element's text.
				sendDocumentURL = primitive.toString();
			}else if (obj!= null && obj instanceof String){
				sendDocumentURL = (String) obj;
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
				// Returned as the DocumentKey1 object itself, matching the DocumentKey1.class type
				// at index 0 in getPropertyInfo.
				return documentKey;
			case 1:
				// An unset errorCode is sent as null. The string form
				// matches STRING_CLASS at index 1.
				return errorCode == null ? null : errorCode.toString();
			case 2:
				return errorCodeSpecified;
			case 3:
				return errorMessage;
			case 4:
				return needsInteraction;
			case 5:
				return needsInteractionSpecified;
			case 6:
				return sendDocumentURL;
			case 7:
				return success;
			case 8:
				return successSpecified;
			}
		
		
		// Indexes outside 0 to 8 return null.
		return null;
	}
	
	public int getPropertyCount() {		
		// Must match the nine cases in each index switch.
		return 9;
	}
	public void setProperty(int propertyIndex, Object value) {
		// Nothing to set
	}

	@SuppressWarnings("unchecked")
	public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {

			// The properties table is unused, and an unknown index leaves info as given.
			switch(propertyIndex)
			{
			case 0:
				// Unlike the other indexes, this one names a class of this package as its type
				// rather than a PropertyInfo constant.
				info.type = DocumentKey1.class;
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
				info.name = "needsInteraction";
				break;
			case 5:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "needsInteractionSpecified";
				break;
			case 6:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "sendDocumentURL";
				break;
			case 7:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "success";
				break;
			case 8:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "successSpecified";
				break;
			}
	}

}
