/*
 * Holds a document's name and url, read from a SOAP response and exposed to ksoap2 serialization
 * by index. The SoapObject constructor fills the two fields. getProperty, getPropertyInfo and
 * getPropertyCount then describe the same two string properties in a fixed order: name at 0, url
 * at 1.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class DocumentUrl implements KvmSerializable {

    public String name;

    public String url;

    public DocumentUrl() {
    }

    /**
     * A null argument returns at once, leaving both fields null as with the no-argument
     * constructor. A property that is absent, or whose value is neither exactly a SoapPrimitive
     * nor a String, also leaves its field null.
     */
    public DocumentUrl(SoapObject soapObject) {
        if (soapObject == null)
            return;

        if (soapObject.hasProperty("name")) {
            Object obj = soapObject.getProperty("name");
            // getClass().equals matches SoapPrimitive itself and not a subclass; a match stores
            // the primitive's text.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                if (primitive.toString() != null) {
                    this.name = primitive.toString();
                }
            } else if (obj != null && obj instanceof String) {
                this.name = (String) obj;
            }
        }
        if (soapObject.hasProperty("url")) {
            Object obj = soapObject.getProperty("url");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                if (primitive.toString() != null) {
                    this.url = primitive.toString();
                }
            } else if (obj != null && obj instanceof String) {
                this.url = (String) obj;
            }
        }
    }

    // Implement methods of KvmSerializable (only getter/setter)

    @Override
    public java.lang.Object getProperty(int index) {
        switch (index) {
            case 0:
                return this.name;
            case 1:
                return this.url;
        }
        // An index other than 0 or 1 gives null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        // ksoap2 asks for indexes 0 up to this count minus one, so this number must equal the
        // cases handled in getProperty and getPropertyInfo.
        return 2;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "name";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "url";
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
    }
}
