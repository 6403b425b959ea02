/*
 * Holds the reply to an embedded-view request as a ksoap2 KvmSerializable bean. Its six properties
 * are the error code, error message, the success flags and the resulting url. The SoapObject
 * constructor copies each named property whose value type fits into the public fields and skips
 * the rest. The indexed accessors give the same six values in a fixed order that getPropertyInfo
 * mirrors by name and type. getPropertyCount must match that order.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GetEmbeddedViewResult implements KvmSerializable {
	/**
	 * Decoded from text by WS_Enums.GetEmbeddedViewResultCode.fromString and sent back as its
	 * toString text.
	 */
	public WS_Enums.GetEmbeddedViewResultCode errorCode;
	public boolean errorCodeSpecified;
	public String errorMessage;
	public boolean success;
	public boolean successSpecified;
	/**
	 * Taken from either a SoapPrimitive's text or a String value, and left null otherwise.
	 */
	public String url;


	public GetEmbeddedViewResult() {}


	public GetEmbeddedViewResult(SoapObject theObject) {
		if (theObject == null)
			return;
		if (theObject.hasProperty("errorCode")) {
			Object obj = theObject.getProperty("errorCode");
			// Values of any type other than exactly SoapPrimitive leave errorCode null.
			if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class))) {
				SoapPrimitive j =(SoapPrimitive) obj;
				String value = j.toString();
				this.errorCode = WS_Enums.GetEmbeddedViewResultCode.fromString(value);
			}
		}
		if (theObject.hasProperty("errorCodeSpecified")) {
			Object obj = theObject.getProperty("errorCodeSpecified");
			if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class))) {
				SoapPrimitive j =(SoapPrimitive) obj;
				String value = j.toString();
				this.errorCodeSpecified = Boolean.parseBoolean(value);
			}
			else if (obj!= null && obj instanceof Boolean){
				this.errorCodeSpecified = (Boolean) obj;
			}		}
		if (theObject.hasProperty("errorMessage")) {
			Object obj = theObject.getProperty("errorMessage");
			if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class))) {
				SoapPrimitive j =(SoapPrimitive) obj;
				String value = j.toString();
				this.errorMessage = value;
			}
			else if (obj!= null && obj instanceof String){
				this.errorMessage = (String) obj;
			}		}
		if (theObject.hasProperty("success")) {
			Object obj = theObject.getProperty("success");
			if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class))) {
				SoapPrimitive j =(SoapPrimitive) obj;
				String value = j.toString();
				// "TRUE" and "true" both give true; any other text, such as "1", gives false.
				this.success = Boolean.parseBoolean(value);
			}
			else if (obj!= null && obj instanceof Boolean){
				this.success = (Boolean) obj;
			}		}
		if (theObject.hasProperty("successSpecified")) {
			Object obj = theObject.getProperty("successSpecified");
			if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class))) {
				SoapPrimitive j =(SoapPrimitive) obj;
				String value = j.toString();
				this.successSpecified = Boolean.parseBoolean(value);
			}
			else if (obj!= null && obj instanceof Boolean){
				this.successSpecified = (Boolean) obj;
			}		}
		if (theObject.hasProperty("url")) {
			Object obj = theObject.getProperty("url");
			if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class))) {
				SoapPrimitive j =(SoapPrimitive) obj;
				String value = j.toString();
				// The primitive's text is stored as is, with no parsing or URL checks.
				this.url = value;
			}
			else if (obj!= null && obj instanceof String){
				this.url = (String) obj;
			}		}
	}


	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			// Avoids calling toString on a code that was never set.
			return this.errorCode == null ? null : this.errorCode.toString();
		case 1:
			return this.errorCodeSpecified;
		case 2:
			return this.errorMessage;
		case 3:
			return this.success;
		case 4:
			return this.successSpecified;
		case 5:
			return this.url;
		default:
			return null;
		}
	}


	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable hashtable, PropertyInfo info)
	{
		switch(index)
		{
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
		case 5:
			// The url at index 5 is the last property, typed STRING_CLASS to match getProperty.
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "url";
			break;
		default:
			break;
		}
	}


	@Override
	public int getPropertyCount() {
		// Must stay six, one per case in the two index switches.
		return 6;
	}


	@Override
	public void setProperty(int arg0, Object arg1) {

	}
}
