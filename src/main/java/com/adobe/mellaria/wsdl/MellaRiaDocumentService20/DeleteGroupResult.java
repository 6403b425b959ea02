/*
 * Maps a deleteGroup response between a ksoap2 SoapObject and five typed public fields. The
 * SoapObject constructor reads each one by element name. getPropertyCount, getPropertyInfo and
 * getProperty expose the fields by index, and their case orders must stay in step. setProperty
 * ignores its arguments, so only the constructor turns a SOAP reply into field values.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Result of the deleteGroup call. Indices 0 to 4 are errorCode, errorCodeSpecified, errorMessage, success and
 * successSpecified.
 */
public class DeleteGroupResult implements KvmSerializable {
    /**
     * Set only from a SoapPrimitive through the enum's fromString; unlike errorMessage, a plain
     * String value is not taken.
     */
    public WS_Enums.DeleteGroupResultErrorCode errorCode;
    public boolean errorCodeSpecified;
    public String errorMessage;
    public boolean success;
    public boolean successSpecified;

    public DeleteGroupResult() {
    }

    /**
     * A null input or an absent property leaves the field null or false.
     */
    public DeleteGroupResult(SoapObject soapObject) {
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("errorCode")) {
            Object obj = soapObject.getProperty("errorCode");
            // The exact-class check lets only SoapPrimitive itself through, so any other element
            // type, such as a SoapObject, leaves errorCode null.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
                errorCode = WS_Enums.DeleteGroupResultErrorCode.fromString(((SoapPrimitive) obj).toString());
        }
        if (soapObject.hasProperty("errorCodeSpecified")) {
            Object obj = soapObject.getProperty("errorCodeSpecified");
            // parseBoolean never fails: "true" in any letter case gives true, while "1", "yes" or
            // empty text gives false.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
                errorCodeSpecified = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
            else if (obj != null && obj instanceof Boolean)
                errorCodeSpecified = (Boolean) obj;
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
            // Sent as the enum's toString text, matching the STRING_CLASS type declared for index
            // 0; a null code is sent as null.
            return errorCode == null ? null : errorCode.toString();
        case 1:
            return errorCodeSpecified;
        case 2:
            return errorMessage;
        case 3:
            return success;
        case 4:
            return successSpecified;
        }
        // Any index other than 0 to 4 falls through to null rather than an exception.
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Has to agree with the cases in getProperty and getPropertyInfo, since ksoap2 walks
        // indices 0 to this count minus one.
        return 5;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // Fills info with the name and type for one index; an index with no case leaves info as it
        // was, and the properties table is never read.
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
        }
    }

    /**
     * Empty, so ksoap2 cannot set fields by index; callers rely on the SoapObject constructor or
     * the public fields.
     */
    @Override
    public void setProperty(int index, Object value) {
    }
}
