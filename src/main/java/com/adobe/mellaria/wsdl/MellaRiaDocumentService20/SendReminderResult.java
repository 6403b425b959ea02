/*
 * Maps one reminder outcome between a ksoap2 SoapObject and plain fields. The SoapObject
 * constructor copies the recipientEmail, result and resultSpecified elements in. getProperty,
 * getPropertyInfo and getPropertyCount expose the same three values to the serializer by index.
 * Those three methods must keep the same order (0 email, 1 result, 2 flag) and a count of 3, or
 * names and values would be paired wrongly.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SendReminderResult implements KvmSerializable {

	public String recipientEmail;

	public WS_Enums.Result result;

	public boolean resultSpecified;

    public SendReminderResult() {}

	/**
	 * Elements that are absent from o, or that hold null or an unmatched type, leave the field at
	 * its default (null or false), and a null o yields an all-default object.
	 */
	public SendReminderResult(SoapObject o) {
		if (o == null)
			return;
		if (o.hasProperty("recipientEmail")) {
			Object obj = o.getProperty("recipientEmail");
			// The exact-class test means a SoapPrimitive subclass skips this branch, while the
			// String branch below catches a value already unwrapped to text.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				recipientEmail = primitive.toString();
			}
			else if (obj!= null && obj instanceof String){
				recipientEmail = (String)obj;
			}
		}
		if (o.hasProperty("result")) {
			Object obj = o.getProperty("result");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				// Only a SoapPrimitive is converted, through the element's text; a value of any
				// other type leaves result null.
				result = WS_Enums.Result.fromString(primitive.toString());				
			}
		}
		if (o.hasProperty("resultSpecified")) {
			Object obj = o.getProperty("resultSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				// Boolean.parseBoolean gives true only for "true" in any letter case, so "1" or
				// "yes" becomes false without an exception.
				resultSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				resultSpecified = (Boolean)obj;
			}
		}
	}

	@Override
	public Object getProperty(int index) {
		switch(index){
		case 0:
			return recipientEmail;
		case 1:
			// The enum goes out as its toString text, which matches the STRING_CLASS type declared
			// for index 1.
			return result == null ? null : result.toString();
		case 2:
			return resultSpecified;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "recipientEmail";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "result";
			break;
		case 2:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "resultSpecified";
			break;
		default:break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
	}
}
