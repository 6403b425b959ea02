/*
 * Maps a ksoap2 SoapObject onto two string fields and hands them back to the serializer by index.
 * The SoapObject constructor fills the fields from a parsed element. getPropertyCount,
 * getPropertyInfo and getProperty then describe and read those fields as indices 0 and 1 when the
 * object is written.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Request options for delegating signing, exposed to ksoap2 as two string properties: message and
 * newSignerEmail, at indices 0 and 1.
 */
public class DelegateSigningOptions implements KvmSerializable {

	public String message;
	public String newSignerEmail;

	public DelegateSigningOptions() {
	}

	public DelegateSigningOptions(SoapObject soapObject) {
        // A null object leaves both fields null.
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("message")) {
            Object obj = soapObject.getProperty("message");
            // Only an exact SoapPrimitive (read through toString) or a String is taken; null or
            // any other type leaves the field null.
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
    }

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
	        switch (index) {
	        case 0:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "message";
	            break;
	        case 1:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "newSignerEmail";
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
	        }
	        // Any index other than 0 or 1 yields null, matching getPropertyInfo, which leaves info
	        // untouched for such indices.
	        return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of indices handled by the two switches above.
		return 2;
	}

	@Override
	public void setProperty(int index, Object value) {
	}
}
