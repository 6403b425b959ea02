/*
 * Wraps a single email string for a user-info request and converts it to and from ksoap2 SOAP
 * objects, with one serialization slot at index 0.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GetUserInfoOptions implements KvmSerializable {
    public String email;

    public GetUserInfoOptions() {
    }

    /**
     * A null argument or a missing child leaves email null.
     */
    public GetUserInfoOptions(SoapObject soapObject) {
        if (soapObject == null) {
            return;
        }
        if (soapObject.hasProperty("email")) {
            Object property = soapObject.getProperty("email");
            if (property != null) {
                // Takes the text of an exact SoapPrimitive or a plain String; a value of any other
                // type leaves email null.
                if (property.getClass().equals(SoapPrimitive.class)) {
                    this.email = ((SoapPrimitive) property).toString();
                } else if (property instanceof String) {
                    this.email = (String) property;
                }
            }
        }
    }

    public void setProperty(int i, Object obj) {
    }

    public int getPropertyCount() {
        // One slot only, so ksoap2 calls getProperty and getPropertyInfo with index 0 alone.
        return 1;
    }

    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return this.email;
            default:
                return null;
        }
    }

    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "email";
                return;
            default:
                return;
        }
    }
}
