/*
 * Carries the outcome of a document URL request, read from a SOAP response: an error code, an
 * error message, a success flag and the url, plus errorCodeSpecified and successSpecified. The
 * constructor copies each property that is present into its field. The three KvmSerializable
 * methods expose the same six values under fixed indexes 0 to 5, so ksoap2 can write them back
 * out. A missing property leaves a string or the enum null and a boolean false.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class DocumentUrlResult implements KvmSerializable {

    /**
     * Kept as an enum but moved as text: it is parsed through DocumentUrlErrorCode.fromString and
     * written back with toString.
     */
    public WS_Enums.DocumentUrlErrorCode errorCode;

    public boolean errorCodeSpecified;

    public String errorMessage;

    public boolean success;

    public boolean successSpecified;

    public String url;

    public DocumentUrlResult() {
    }

    /**
     * A null argument returns at once and leaves every field at its default.
     */
    public DocumentUrlResult(SoapObject soapObject) {
        if (soapObject == null)
            return;

        if (soapObject.hasProperty("errorCode")) {
            Object obj = soapObject.getProperty("errorCode");
            // Unlike the string fields, only an exact SoapPrimitive is handled here, so a plain
            // String value leaves errorCode null.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                this.errorCode = WS_Enums.DocumentUrlErrorCode.fromString(primitive.toString());
            }
        }
        if (soapObject.hasProperty("errorCodeSpecified")) {
            Object obj = soapObject.getProperty("errorCodeSpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                // Boolean.parseBoolean is true only for the text "true" in any letter case. For
                // example, "TRUE" gives true, while "1", "yes" or empty text give false.
                this.errorCodeSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                // A Boolean object is unboxed directly; any other type leaves the field false.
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
        // success is read separately from successSpecified, and the constructor does not check one
        // against the other.
        if (soapObject.hasProperty("success")) {
            Object obj = soapObject.getProperty("success");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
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
                // The enum goes out as its toString text, which matches the STRING_CLASS type
                // declared for index 0 in getPropertyInfo. A null errorCode gives null.
                return this.errorCode != null ? this.errorCode.toString() : null;
            case 1:
                // The primitive booleans at indexes 1, 3 and 4 are returned autoboxed as Boolean.
                return this.errorCodeSpecified;
            case 2:
                return this.errorMessage;
            case 3:
                return this.success;
            case 4:
                return this.successSpecified;
            case 5:
                return this.url;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // This must stay equal to the six cases in getProperty and getPropertyInfo. A new field
        // needs the same index in both switches and a higher count.
        return 6;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // An index outside 0 to 5 leaves info unchanged.
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "errorCode";
                break;
            case 1:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "errorCodeSpecified";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "errorMessage";
                break;
            case 3:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "success";
                break;
            case 4:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "successSpecified";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "url";
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
    }
}
