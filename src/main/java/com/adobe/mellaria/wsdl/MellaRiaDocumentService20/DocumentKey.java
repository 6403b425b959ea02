/*
 * Holds two text values read from a SOAP response node and exposes them to the ksoap2 serializer
 * through index-based accessors. The SoapObject constructor fills the fields once.
 * getPropertyCount, getProperty and getPropertyInfo then describe the same two slots, index 0 for
 * documentKey and 1 for recipientEmail, so the three methods must stay in step whenever a slot is
 * added or moved.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class DocumentKey implements KvmSerializable {    
    public String documentKey;
    public String recipientEmail;

    public DocumentKey() {}

    /**
     * A null node leaves both fields null. A missing element, or a value that is neither exactly a
     * SoapPrimitive nor a String, also leaves its field null. Each element is read on its own, so
     * one absent value does not affect the other.
     */
    public DocumentKey(SoapObject soapObject)
    {
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("documentKey"))
        {
            Object obj = soapObject.getProperty("documentKey");
            // The exact-class test means a subclass of SoapPrimitive does not match here; it falls
            // to the String check, fails it, and leaves documentKey null.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                documentKey = primitive.toString();
                }
            else if (obj!= null && obj instanceof String){
                documentKey = (String)obj;
            }
        }
        if (soapObject.hasProperty("recipientEmail"))
        {
            Object obj = soapObject.getProperty("recipientEmail");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                recipientEmail = primitive.toString();
                }
            else if (obj!= null && obj instanceof String){
                recipientEmail = (String)obj;
            }
        }
    }

    @Override
    public Object getProperty(int index) {
        // Any index other than 0 or 1 returns null, as does a field that never arrived.
        switch(index){
        case 0:
            return documentKey;
        case 1:
            return recipientEmail;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
            return 2;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
            switch(index){
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "documentKey";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "recipientEmail";
                break;
            }    
    }

    @Override
    public void setProperty(int index, Object value) {

    }

}
