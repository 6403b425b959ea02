/*
 * Same two-field shape as DocumentKey in this package: a documentKey and a recipientEmail string
 * are read from a SOAP node and served to the ksoap2 serializer by index. The constructor sets the
 * fields, and getPropertyCount, getProperty and getPropertyInfo must all agree that slot 0 is
 * documentKey and slot 1 is recipientEmail.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class DocumentKey1 implements KvmSerializable {    
    public String documentKey;
    public String recipientEmail;

    public DocumentKey1() {}

    /**
     * With a null node the constructor returns at once and both strings stay null. Otherwise each
     * element is looked up by name and copied as text only if it is exactly a SoapPrimitive or a
     * String.
     */
    public DocumentKey1(SoapObject soapObject)
    {
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("documentKey"))
        {
            Object obj = soapObject.getProperty("documentKey");
            // Matching the exact class rather than using instanceof excludes SoapPrimitive
            // subclasses, which then reach the String test and are dropped.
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
        // Returns null for any index other than 0 or 1.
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
            // Out-of-range indices leave info unchanged.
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
