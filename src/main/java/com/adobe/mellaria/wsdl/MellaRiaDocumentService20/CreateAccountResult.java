/*
 * Converts a createAccount response between a ksoap2 SoapObject and typed public fields. The
 * SoapObject constructor reads each field by element name. ksoap2 serializes through
 * getPropertyCount, getPropertyInfo and getProperty, which it calls by index, so those three must
 * share one index order. setProperty has no body, so ksoap2 cannot fill an instance by index.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Result of the createAccount call. Indices 0 to 4 are resultCode, resultCodeSpecified, errorMessage, success and
 * successSpecified.
 */
public class CreateAccountResult implements KvmSerializable {
    /**
     * Read only from a SoapPrimitive, through the enum's fromString; unlike errorMessage, a plain
     * String value is not accepted here.
     */
    public WS_Enums.CreateAccountResultCode resultCode;
    public boolean resultCodeSpecified;
    public String errorMessage;
    public boolean success;
    public boolean successSpecified;

    public CreateAccountResult() {
    }

    /**
     * A null input or an absent property leaves the field null or false.
     */
    public CreateAccountResult(SoapObject soapObject) {
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("resultCode")) {
            Object obj = soapObject.getProperty("resultCode");
            // The exact-class test matches only SoapPrimitive itself, not a subclass; any other
            // value, such as a nested SoapObject, leaves resultCode null.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
                resultCode = WS_Enums.CreateAccountResultCode.fromString(((SoapPrimitive) obj).toString());
        }
        if (soapObject.hasProperty("resultCodeSpecified")) {
            Object obj = soapObject.getProperty("resultCodeSpecified");
            // Boolean.parseBoolean gives true only for the text "true" in any letter case, so
            // "TRUE" yields true, while "1" or "yes" yields false.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
                resultCodeSpecified = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
            else if (obj != null && obj instanceof Boolean)
                resultCodeSpecified = (Boolean) obj;
        }
        if (soapObject.hasProperty("errorMessage")) {
            Object obj = soapObject.getProperty("errorMessage");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
                errorMessage = ((SoapPrimitive) obj).toString();
            else if (obj != null && obj instanceof String)
                errorMessage = (String) obj;
        }
        if (soapObject.hasProperty("success")) {
            Object obj = soapObject.getProperty("success");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
                success = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
            else if (obj != null && obj instanceof Boolean)
                success = (Boolean) obj;
        }
        if (soapObject.hasProperty("successSpecified")) {
            Object obj = soapObject.getProperty("successSpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
                successSpecified = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
            else if (obj != null && obj instanceof Boolean)
                successSpecified = (Boolean) obj;
        }
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
        case 0:
            // The enum is sent as its toString text, matching the STRING_CLASS type declared for
            // index 0; an unset code is sent as null.
            return resultCode == null ? null : resultCode.toString();
        case 1:
            return resultCodeSpecified;
        case 2:
            return errorMessage;
        case 3:
            return success;
        case 4:
            return successSpecified;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in getProperty and getPropertyInfo, since ksoap2 asks for
        // indices 0 up to this count minus one.
        return 5;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // Sets the element name and type for one index on the caller's PropertyInfo; the
        // properties table is unused, and an unknown index leaves info untouched.
        switch (index) {
        case 0:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "resultCode";
            break;
        case 1:
            info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "resultCodeSpecified";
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
        }
    }

    /**
     * Has no body, so values passed by index are dropped; the fields are set only by the
     * SoapObject constructor or by direct assignment.
     */
    @Override
    public void setProperty(int index, Object value) {
    }
}
