/*
 * Carries the options for a supporting-documents request as a requested content format plus a
 * separate boolean flag, and converts them to and from ksoap2 SOAP objects. The parsing
 * constructor reads the two named children from a SoapObject. ksoap2 then serializes the instance
 * through getPropertyCount, getProperty and getPropertyInfo, which share a two-slot index order.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GetSupportingDocumentsOptions implements KvmSerializable {
    public WS_Enums.SupportingDocumentContentFormat documentFormatRequested;
    public boolean documentFormatRequestedSpecified;

    public GetSupportingDocumentsOptions() {
    }

    /**
     * A null argument or a missing child leaves the enum null and the flag false.
     */
    public GetSupportingDocumentsOptions(SoapObject soapObject) {
        if (soapObject == null) {
            return;
        }
        if (soapObject.hasProperty("documentFormatRequested")) {
            Object property = soapObject.getProperty("documentFormatRequested");
            if (property != null) {
                // The enum is read only from an exact SoapPrimitive and its text is passed to
                // fromString; any other value type leaves the field null.
                if (property.getClass().equals(SoapPrimitive.class)) {
                    this.documentFormatRequested = WS_Enums.SupportingDocumentContentFormat.fromString(((SoapPrimitive) property).toString());
                }
            }
        }
        if (soapObject.hasProperty("documentFormatRequestedSpecified")) {
            Object property = soapObject.getProperty("documentFormatRequestedSpecified");
            if (property != null) {
                if (property.getClass().equals(SoapPrimitive.class)) {
                    // Boolean.parseBoolean reads "TRUE" as true and any text other than "true" in
                    // some letter case, such as "1", as false.
                    this.documentFormatRequestedSpecified = Boolean.parseBoolean(((SoapPrimitive) property).toString());
                } else if (property instanceof Boolean) {
                    this.documentFormatRequestedSpecified = ((Boolean) property).booleanValue();
                }
            }
        }
    }

    public void setProperty(int i, Object obj) {
    }

    public int getPropertyCount() {
        // Two slots, index 0 for the format and index 1 for the flag; this must match both
        // switches below.
        return 2;
    }

    public Object getProperty(int i) {
        switch (i) {
            case 0:
                // The enum goes out as its toString text, or null when unset, which matches
                // STRING_CLASS at index 0 in getPropertyInfo.
                return this.documentFormatRequested == null ? null : this.documentFormatRequested.toString();
            case 1:
                return Boolean.valueOf(this.documentFormatRequestedSpecified);
            default:
                return null;
        }
    }

    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                // The hashtable argument is unused; only the name and type are written, and any
                // other index leaves propertyInfo as it was.
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "documentFormatRequested";
                return;
            case 1:
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "documentFormatRequestedSpecified";
                return;
            default:
                return;
        }
    }
}
