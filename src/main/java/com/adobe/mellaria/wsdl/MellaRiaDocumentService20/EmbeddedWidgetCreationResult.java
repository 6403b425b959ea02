/*
 * Carries the outcome of creating an embedded widget, read from a SOAP response: a document key,
 * generated javascript text, an error code and message, a success flag, and errorCodeSpecified and
 * successSpecified. The SoapObject constructor copies each property that is present. getProperty
 * and getPropertyInfo expose the same seven values under indexes 0 to 6, and getPropertyCount
 * reports that total for ksoap2 serialization. An absent property leaves a string or the enum null
 * and a boolean false.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class EmbeddedWidgetCreationResult implements KvmSerializable {

    public String documentKey;

    /**
     * Parsed with EmbeddedWidgetCreationResultErrorCode.fromString and written back as its
     * toString text.
     */
    public WS_Enums.EmbeddedWidgetCreationResultErrorCode errorCode;

    public boolean errorCodeSpecified;

    public String errorMessage;

    public String javascript;

    public boolean success;

    public boolean successSpecified;

    public EmbeddedWidgetCreationResult() {
    }

    /**
     * A null argument returns at once, leaving all seven fields at their defaults.
     */
    public EmbeddedWidgetCreationResult(SoapObject soapObject) {
        if (soapObject == null)
            return;

        if (soapObject.hasProperty("documentKey")) {
            Object obj = soapObject.getProperty("documentKey");
            // The check requires exactly SoapPrimitive; a String is handled by the else branch,
            // and any other value type leaves documentKey null.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                if (primitive.toString() != null) {
                    this.documentKey = primitive.toString();
                }
            } else if (obj != null && obj instanceof String) {
                this.documentKey = (String) obj;
            }
        }
        if (soapObject.hasProperty("errorCode")) {
            Object obj = soapObject.getProperty("errorCode");
            // The error code is read only from a SoapPrimitive, so a String value leaves errorCode
            // null.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                this.errorCode = WS_Enums.EmbeddedWidgetCreationResultErrorCode.fromString(primitive.toString());
            }
        }
        if (soapObject.hasProperty("errorCodeSpecified")) {
            Object obj = soapObject.getProperty("errorCodeSpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                // parseBoolean yields true only for "true" ignoring case. For example, "true"
                // gives true, while "0" or "false" give false.
                this.errorCodeSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.errorCodeSpecified = (Boolean) obj;
            }
        }
        if (soapObject.hasProperty("errorMessage")) {
            Object obj = soapObject.getProperty("errorMessage");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                if (primitive.toString() != null) {
                    this.errorMessage = primitive.toString();
                }
            } else if (obj != null && obj instanceof String) {
                this.errorMessage = (String) obj;
            }
        }
        if (soapObject.hasProperty("javascript")) {
            Object obj = soapObject.getProperty("javascript");
            // The javascript text is stored exactly as received, with the same rules as the other
            // string fields.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                if (primitive.toString() != null) {
                    this.javascript = primitive.toString();
                }
            } else if (obj != null && obj instanceof String) {
                this.javascript = (String) obj;
            }
        }
        if (soapObject.hasProperty("success")) {
            Object obj = soapObject.getProperty("success");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                // success and successSpecified are read independently; neither sets the other.
                this.success = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.success = (Boolean) obj;
            }
        }
        if (soapObject.hasProperty("successSpecified")) {
            Object obj = soapObject.getProperty("successSpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                this.successSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.successSpecified = (Boolean) obj;
            }
        }
    }

    // Implement methods of KvmSerializable (only getter/setter)

    @Override
    public java.lang.Object getProperty(int index) {
        switch (index) {
            case 0:
                return this.documentKey;
            case 1:
                // The enum is returned as its text, which matches the STRING_CLASS type declared
                // at index 1. A null errorCode gives null.
                return this.errorCode != null ? this.errorCode.toString() : null;
            case 2:
                return this.errorCodeSpecified;
            case 3:
                return this.errorMessage;
            case 4:
                return this.javascript;
            case 5:
                return this.success;
            case 6:
                return this.successSpecified;
        }
        // Any index outside 0 to 6 gives null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        // This must equal the seven cases in both switches. A new field needs one matching index
        // in getProperty and getPropertyInfo, plus a higher count here.
        return 7;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // An index outside 0 to 6 leaves info unchanged.
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "documentKey";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "errorCode";
                break;
            case 2:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "errorCodeSpecified";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "errorMessage";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "javascript";
                break;
            case 5:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "success";
                break;
            case 6:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "successSpecified";
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
    }
}
