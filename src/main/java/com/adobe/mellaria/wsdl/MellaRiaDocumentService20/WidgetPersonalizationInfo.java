/*
 * Maps a ksoap2 SOAP object onto eight public fields and hands them back to ksoap2 by index for
 * serialisation. The constructor reads each named property if it is present. It accepts either a
 * SoapPrimitive, whose text is parsed, or a value already typed as Boolean or String. getProperty,
 * getPropertyInfo and getPropertyCount share one index order, 0 to 7, which must stay in step:
 * adding a field means updating all three.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WidgetPersonalizationInfo implements KvmSerializable {
    /**
     * The constructor writes the public fields directly and getProperty reads them by index;
     * callers may also set them by hand before serialising.
     */
    public boolean allowManualVerification;

    /**
     * Read independently of allowManualVerification; the constructor never derives one flag from
     * the other.
     */
    public boolean allowManualVerificationSpecified;

    public String comment;

    public String email;

    /**
     * Kept as the raw text of the SOAP value; no date parsing happens here.
     */
    public String expiration;

    public boolean expirationSpecified;

    public boolean reusable;

    public boolean reusableSpecified;

    /**
     * Leaves every field at its Java default, for building a request by hand.
     */
    public WidgetPersonalizationInfo() {
    }

    /**
     * A null soapObject leaves every field at its default, false for booleans and null for
     * strings. A property that is absent or null also leaves its field unchanged.
     */
    public WidgetPersonalizationInfo(SoapObject soapObject) {
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("allowManualVerification")) {
            Object obj = soapObject.getProperty("allowManualVerification");
            // This is an exact class match, not instanceof, so only a plain SoapPrimitive takes
            // the text path. Boolean.parseBoolean returns true only for "true" in any letter case,
            // so text such as "1" or "yes" becomes false.
            if (obj != null && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class)) {
                org.ksoap2.serialization.SoapPrimitive primitive =(org.ksoap2.serialization.SoapPrimitive) soapObject.getProperty("allowManualVerification");
                if (primitive!=null) {
                    allowManualVerification = Boolean.parseBoolean(primitive.toString());
                }
            } else if (obj!= null && obj instanceof Boolean){
                allowManualVerification = (Boolean)obj;
            }
        }
        if (soapObject.hasProperty("allowManualVerificationSpecified")) {
            Object obj = soapObject.getProperty("allowManualVerificationSpecified");
            if (obj != null && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class)) {
                org.ksoap2.serialization.SoapPrimitive primitive =(org.ksoap2.serialization.SoapPrimitive) soapObject.getProperty("allowManualVerificationSpecified");
                if (primitive!=null) {
                    allowManualVerificationSpecified = Boolean.parseBoolean(primitive.toString());
                }
            } else if (obj!= null && obj instanceof Boolean){
                allowManualVerificationSpecified = (Boolean)obj;
            }
        }
        // String fields keep the primitive's text as it is, with no trimming or checks.
        if (soapObject.hasProperty("comment")) {
            Object obj = soapObject.getProperty("comment");
            if (obj != null && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class)) {
                org.ksoap2.serialization.SoapPrimitive primitive =(org.ksoap2.serialization.SoapPrimitive) soapObject.getProperty("comment");
                if (primitive!=null) {
                    comment = primitive.toString();
                }
            } else if (obj!= null && obj instanceof String){
                comment = (String)obj;
            }
        }
        if (soapObject.hasProperty("email")) {
            Object obj = soapObject.getProperty("email");
            if (obj != null && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class)) {
                org.ksoap2.serialization.SoapPrimitive primitive =(org.ksoap2.serialization.SoapPrimitive) soapObject.getProperty("email");
                if (primitive!=null) {
                    email = primitive.toString();
                }
            } else if (obj!= null && obj instanceof String){
                email = (String)obj;
            }
        }
        if (soapObject.hasProperty("expiration")) {
            Object obj = soapObject.getProperty("expiration");
            if (obj != null && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class)) {
                org.ksoap2.serialization.SoapPrimitive primitive =(org.ksoap2.serialization.SoapPrimitive) soapObject.getProperty("expiration");
                if (primitive!=null) {
                    expiration = primitive.toString();
                }
            } else if (obj!= null && obj instanceof String){
                expiration = (String)obj;
            }
        }
        if (soapObject.hasProperty("expirationSpecified")) {
            Object obj = soapObject.getProperty("expirationSpecified");
            if (obj != null && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class)) {
                org.ksoap2.serialization.SoapPrimitive primitive =(org.ksoap2.serialization.SoapPrimitive) soapObject.getProperty("expirationSpecified");
                if (primitive!=null) {
                    expirationSpecified = Boolean.parseBoolean(primitive.toString());
                }
            } else if (obj!= null && obj instanceof Boolean){
                expirationSpecified = (Boolean)obj;
            }
        }
        if (soapObject.hasProperty("reusable")) {
            Object obj = soapObject.getProperty("reusable");
            if (obj != null && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class)) {
                org.ksoap2.serialization.SoapPrimitive primitive =(org.ksoap2.serialization.SoapPrimitive) soapObject.getProperty("reusable");
                if (primitive!=null) {
                    reusable = Boolean.parseBoolean(primitive.toString());
                }
            } else if (obj!= null && obj instanceof Boolean){
                reusable = (Boolean)obj;
            }
        }
        if (soapObject.hasProperty("reusableSpecified")) {
            Object obj = soapObject.getProperty("reusableSpecified");
            if (obj != null && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class)) {
                org.ksoap2.serialization.SoapPrimitive primitive =(org.ksoap2.serialization.SoapPrimitive) soapObject.getProperty("reusableSpecified");
                if (primitive!=null) {
                    reusableSpecified = Boolean.parseBoolean(primitive.toString());
                }
            } else if (obj!= null && obj instanceof Boolean){
                reusableSpecified = (Boolean)obj;
            }
        }
    }

    /**
     * Booleans come back boxed as Boolean, and any index outside 0 to 7 returns null. The order
     * must match getPropertyInfo so that each value is paired with the right name and type.
     */
    public Object getProperty(int p1)
    {
        switch(p1) {
            case 0:
                return allowManualVerification;
            case 1:
                return allowManualVerificationSpecified;
            case 2:
                return comment;
            case 3:
                return email;
            case 4:
                return expiration;
            case 5:
                return expirationSpecified;
            case 6:
                return reusable;
            case 7:
                return reusableSpecified;
        }
        return null;
    }

    /**
     * Must equal the number of cases in getProperty and getPropertyInfo, because ksoap2 asks for
     * every index below this count.
     */
    public int getPropertyCount() {
        return 8;
    }

    public void setProperty(int p1, Object p2)
    {
    }

    /**
     * Fills the caller's PropertyInfo with the SOAP element name and type for the index; the
     * Hashtable argument is not used. For an unknown index, info is left untouched.
     */
    public void getPropertyInfo(int propertyIndex, java.util.Hashtable arg1, PropertyInfo info) {
        switch(propertyIndex)
        {
            case 0:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "allowManualVerification";
                break;
            case 1:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "allowManualVerificationSpecified";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "comment";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "email";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "expiration";
                break;
            case 5:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "expirationSpecified";
                break;
            case 6:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "reusable";
                break;
            case 7:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "reusableSpecified";
                break;
            default:break;
        }
    }
}
