/*
 * Carries the outcome of enabling a widget, read from a SOAP response: an error message, a result
 * code enum, a success flag, and resultCodeSpecified and successSpecified. The SoapObject
 * constructor fills whichever properties are present. getProperty and getPropertyInfo expose the
 * five values under indexes 0 to 4, and getPropertyCount gives that total to ksoap2. A missing
 * property leaves a string or the enum null and a boolean false.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class EnableWidgetResult implements KvmSerializable {

    public String errorMessage;

    /**
     * Parsed with EnableWidgetResultCode.fromString and written back as its toString text.
     */
    public WS_Enums.EnableWidgetResultCode resultCode;

    public boolean resultCodeSpecified;

    public boolean success;

    public boolean successSpecified;

    public EnableWidgetResult() {
    }

    /**
     * A null argument returns at once and leaves every field at its default.
     */
    public EnableWidgetResult(SoapObject soapObject) {
        if (soapObject == null)
            return;

        if (soapObject.hasProperty("errorMessage")) {
            Object obj = soapObject.getProperty("errorMessage");
            // Only an exact SoapPrimitive class matches here; a String is handled next, and any
            // other type leaves errorMessage null.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                if (primitive.toString() != null) {
                    this.errorMessage = primitive.toString();
                }
            } else if (obj != null && obj instanceof String) {
                this.errorMessage = (String) obj;
            }
        }
        if (soapObject.hasProperty("resultCode")) {
            Object obj = soapObject.getProperty("resultCode");
            // The code is read only from a SoapPrimitive, so a plain String value leaves
            // resultCode null.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                this.resultCode = WS_Enums.EnableWidgetResultCode.fromString(primitive.toString());
            }
        }
        if (soapObject.hasProperty("resultCodeSpecified")) {
            Object obj = soapObject.getProperty("resultCodeSpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                // parseBoolean is true only for "true" in any letter case. For example, "TRUE"
                // gives true, while "yes" gives false.
                this.resultCodeSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.resultCodeSpecified = (Boolean) obj;
            }
        }
        if (soapObject.hasProperty("success")) {
            Object obj = soapObject.getProperty("success");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                // success is parsed separately from successSpecified.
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
                return this.errorMessage;
            case 1:
                // The result code is sent as text to match the STRING_CLASS type at index 1; a
                // null resultCode gives null.
                return this.resultCode != null ? this.resultCode.toString() : null;
            case 2:
                return this.resultCodeSpecified;
            case 3:
                return this.success;
            case 4:
                return this.successSpecified;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // This must equal the five indexes handled in getProperty and getPropertyInfo.
        return 5;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // An index outside 0 to 4 leaves info unchanged.
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "errorMessage";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "resultCode";
                break;
            case 2:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "resultCodeSpecified";
                break;
            case 3:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "success";
                break;
            case 4:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "successSpecified";
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
    }
}
