/*
 * Carries three text values for replacing a signer: a message and two email addresses. The
 * constructor fills them from a ksoap2 SoapObject, and the KvmSerializable methods expose them as
 * string properties at indices 0 to 2. Reading matches by property name, while writing works by
 * index order, so getProperty and getPropertyInfo must agree.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ReplaceSignerOptions implements KvmSerializable {
	
	/**
	 * Every field stays null unless the SoapObject supplies it as text.
	 */
	public String message;
	public String newSignerEmail;
	public String originalSignerEmail;
	
	public ReplaceSignerOptions() {		
	}
	
	/**
	 * Returns early on null input. Properties that are missing, null or neither a SoapPrimitive
	 * nor a String are skipped.
	 */
	public ReplaceSignerOptions(SoapObject soapObject) {

        if (soapObject == null)
            return;
        if (soapObject.hasProperty("message")) {
            Object obj = soapObject.getProperty("message");
            // A SoapPrimitive is turned into its string form. A plain String is used directly.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            	message = ((SoapPrimitive) obj).toString();
            else if (obj!= null && obj instanceof String)
            	message = (String) obj;
        }
        if (soapObject.hasProperty("newSignerEmail")) {
            Object obj = soapObject.getProperty("newSignerEmail");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            	newSignerEmail = ((SoapPrimitive) obj).toString();
            else if (obj!= null && obj instanceof String)
            	newSignerEmail = (String) obj;
        }
        
        if (soapObject.hasProperty("originalSignerEmail")) {
            Object obj = soapObject.getProperty("originalSignerEmail");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            	originalSignerEmail = ((SoapPrimitive) obj).toString();
            else if (obj!= null && obj instanceof String)
            	originalSignerEmail = (String) obj;
        }
    }

	/**
	 * All three entries are STRING_CLASS, in the order message, newSignerEmail,
	 * originalSignerEmail.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
	        case 0:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "message";
	            break;
	        case 1:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "newSignerEmail";	            
	            break;
	        case 2:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "originalSignerEmail";	            
	            break;
	        }
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
	        case 0:
	            return message;
	        case 1:
	            return newSignerEmail;
	        case 2:
	            return originalSignerEmail;
	        }
	        // An index other than 0, 1 or 2 gives null.
	        return null;
	}

	@Override
	public int getPropertyCount() {
		// Matches the three cases in each switch.
		return 3;
	}

	@Override
	public void setProperty(int index, Object value) {
		
	}
}
