/*
 * Carries a sender's email, password and userKey as three string properties of a ksoap2
 * SoapObject. The SoapObject constructor fills them from matching elements, and getProperty and
 * getPropertyInfo expose them at indices 0 to 2 for serialization. Index order and the count of 3
 * must agree across those methods.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SenderInfo implements KvmSerializable {

	public String email;

	public String password;

	public String userKey;

    public SenderInfo() {}

	/**
	 * Each element is read on its own, so any subset may be present; a missing, null or non-text
	 * value leaves that field null, and a null o returns an object with all three fields null.
	 */
	public SenderInfo(SoapObject o){
		if (o == null)
			return;
		if (o.hasProperty("email")) {
			Object obj = o.getProperty("email");
			// A SoapPrimitive is taken by its text, and the String branch covers a value already
			// unwrapped; no other type is accepted.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				email = primitive.toString();
			}
			else if (obj!= null && obj instanceof String){
				email = (String)obj;
			}		}
		if (o.hasProperty("password")) {
			Object obj = o.getProperty("password");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				password = primitive.toString();
			}
			else if (obj!= null && obj instanceof String){
				password = (String)obj;
			}		}
		if (o.hasProperty("userKey")) {
			Object obj = o.getProperty("userKey");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				userKey = primitive.toString();
			}
			else if (obj!= null && obj instanceof String){
				userKey = (String)obj;
			}		}
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Every index reports STRING_CLASS, and an index outside 0 to 2 leaves info untouched.
		switch(index){
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "email";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "password";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "userKey";
			break;
		default:break;
		}
	}

	@Override
	public Object getProperty(int index) {
		// Returns null for an index outside 0 to 2, the same result as for an unset field.
		switch(index){
		case 0:
			return email;
		case 1:
			return password;
		case 2:
			return userKey;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void setProperty(int index, Object value) {}
}
