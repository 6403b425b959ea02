/*
 * Holds an external identifier made of three strings, group, id and namespace, read from a SOAP
 * response and exposed to ksoap2 by index. The SoapObject constructor copies each property that is
 * present. getProperty, getPropertyInfo and getPropertyCount describe the same three string
 * properties in the order group, id, namespace.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ExternalId implements KvmSerializable {

    public String group;

    public String id;

    public String namespace;

    public ExternalId() {
    }

    /**
     * A null argument returns at once, leaving all three fields null. A property that is absent,
     * or whose value is neither exactly a SoapPrimitive nor a String, also stays null.
     */
    public ExternalId(SoapObject soapObject) {
        if (soapObject == null)
            return;

        if (soapObject.hasProperty("group")) {
            Object obj = soapObject.getProperty("group");
            // getClass().equals accepts only SoapPrimitive itself; its text becomes the field
            // value.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                if (primitive.toString() != null) {
                    this.group = primitive.toString();
                }
            } else if (obj != null && obj instanceof String) {
                this.group = (String) obj;
            }
        }
        if (soapObject.hasProperty("id")) {
            Object obj = soapObject.getProperty("id");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                if (primitive.toString() != null) {
                    this.id = primitive.toString();
                }
            } else if (obj != null && obj instanceof String) {
                this.id = (String) obj;
            }
        }
        if (soapObject.hasProperty("namespace")) {
            Object obj = soapObject.getProperty("namespace");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                if (primitive.toString() != null) {
                    this.namespace = primitive.toString();
                }
            } else if (obj != null && obj instanceof String) {
                this.namespace = (String) obj;
            }
        }
    }

    // Implement methods of KvmSerializable (only getter/setter)

    @Override
    public java.lang.Object getProperty(int index) {
        switch (index) {
            case 0:
                return this.group;
            case 1:
                return this.id;
            case 2:
                return this.namespace;
        }
        // Any index outside 0 to 2 gives null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        // ksoap2 reads indexes 0 up to this count minus one, so this must match the three cases in
        // getProperty and getPropertyInfo.
        return 3;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // An index outside 0 to 2 leaves info unchanged.
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "group";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "id";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "namespace";
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
    }
}
