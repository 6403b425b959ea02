/*
 * Holds the options for an embedded view: a view object string, a target enum, a noChrome flag,
 * and embeddedViewTargetSpecified and noChromeSpecified. An instance can start empty with its
 * public fields assigned directly, or be parsed from a SOAP response by the SoapObject
 * constructor. For serialization, getProperty and getPropertyInfo list the five values under
 * indexes 0 to 4, and getPropertyCount gives that total.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class EmbeddedViewOptions implements KvmSerializable {

    public String embeddedViewObject;

    public WS_Enums.EmbeddedViewTarget embeddedViewTarget;

    public boolean embeddedViewTargetSpecified;

    public boolean noChrome;

    public boolean noChromeSpecified;

    /**
     * Every field keeps its default here: embeddedViewObject and embeddedViewTarget are null and
     * the three booleans are false.
     */
    public EmbeddedViewOptions() {
    }

    /**
     * A null argument returns at once. Each absent or unhandled property keeps its default, so a
     * partly filled response yields a partly filled object.
     */
    public EmbeddedViewOptions(SoapObject soapObject) {
        if (soapObject == null)
            return;

        if (soapObject.hasProperty("embeddedViewObject")) {
            Object obj = soapObject.getProperty("embeddedViewObject");
            // Only an exact SoapPrimitive class matches here; a String value is taken by the
            // branch below, and any other type is ignored.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                if (primitive.toString() != null) {
                    this.embeddedViewObject = primitive.toString();
                }
            } else if (obj != null && obj instanceof String) {
                this.embeddedViewObject = (String) obj;
            }
        }
        if (soapObject.hasProperty("embeddedViewTarget")) {
            Object obj = soapObject.getProperty("embeddedViewTarget");
            // The target is read only from a SoapPrimitive and is converted by
            // EmbeddedViewTarget.fromString; a String value leaves it null.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                this.embeddedViewTarget = WS_Enums.EmbeddedViewTarget.fromString(primitive.toString());
            }
        }
        if (soapObject.hasProperty("embeddedViewTargetSpecified")) {
            Object obj = soapObject.getProperty("embeddedViewTargetSpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                // parseBoolean gives true only for "true" in any letter case. For example, "True"
                // gives true, while "1" gives false.
                this.embeddedViewTargetSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.embeddedViewTargetSpecified = (Boolean) obj;
            }
        }
        if (soapObject.hasProperty("noChrome")) {
            Object obj = soapObject.getProperty("noChrome");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                // noChrome is parsed on its own; noChromeSpecified is read in the next block and
                // is not derived from it.
                this.noChrome = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.noChrome = (Boolean) obj;
            }
        }
        if (soapObject.hasProperty("noChromeSpecified")) {
            Object obj = soapObject.getProperty("noChromeSpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                this.noChromeSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.noChromeSpecified = (Boolean) obj;
            }
        }
    }

    // Implement methods of KvmSerializable (only getter/setter)

    @Override
    public java.lang.Object getProperty(int index) {
        switch (index) {
            case 0:
                return this.embeddedViewObject;
            case 1:
                // The target is sent as text from toString; a null target is sent as null.
                return this.embeddedViewTarget != null ? this.embeddedViewTarget.toString() : null;
            case 2:
                return this.embeddedViewTargetSpecified;
            case 3:
                return this.noChrome;
            case 4:
                return this.noChromeSpecified;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // This must equal the five indexes handled in getProperty and getPropertyInfo, because
        // ksoap2 walks 0 to count minus one.
        return 5;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "embeddedViewObject";
                break;
            case 1:
                // Declared as a string because getProperty returns the enum's text, not the enum
                // itself.
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "embeddedViewTarget";
                break;
            case 2:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "embeddedViewTargetSpecified";
                break;
            case 3:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "noChrome";
                break;
            case 4:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "noChromeSpecified";
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
    }
}
