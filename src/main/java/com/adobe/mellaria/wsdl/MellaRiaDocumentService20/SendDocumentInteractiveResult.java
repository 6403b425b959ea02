/*
 * Holds the response of an interactive document send (document key, embedded code, URL,
 * expiration, success and error details) and builds it from a ksoap2 SoapObject. The SoapObject
 * constructor reads each property that is present. The document key becomes a nested DocumentKey,
 * the error code is parsed into its enum, booleans are parsed from text, and strings are copied.
 * The KvmSerializable methods expose the same ten fields by index 0 to 9, with getPropertyInfo
 * giving the element name and type and getProperty the value, so their order must match.
 * setProperty is empty, so ksoap2 cannot fill the object by index.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SendDocumentInteractiveResult implements KvmSerializable {
    
    /**
     * Nested key object; it stays null when the response has no documentKey.
     */
    public DocumentKey documentKey;
    
    public String embeddedCode;
    
    /**
     * Parsed by fromString from the primitive's text. It stays null when absent or when the value
     * is not a SoapPrimitive.
     */
    public WS_Enums.SendDocumentInteractiveResultErrorCode errorCode;
    
    public boolean errorCodeSpecified;
    
    public String errorMessage;
    
    /**
     * Kept as the raw element text. It is not parsed into a date, so callers interpret the format
     * themselves.
     */
    public String expiration;
    
    public boolean expirationSpecified;
    
    /**
     * False both when the response says false and when success is missing. successSpecified tells
     * the two apart only if the response sends it.
     */
    public boolean success;
    
    public boolean successSpecified;
    
    public String url;
    
    public SendDocumentInteractiveResult() {
        super();
    }
    
    /**
     * Any property that is absent, null or of an unexpected type keeps its default instead of
     * causing an error, except documentKey, whose value is cast directly.
     */
    public SendDocumentInteractiveResult(SoapObject chunk) {
        super();
        // A null chunk returns an empty result, with every reference null and every flag false.
        if ((chunk == null)) {
            return;
        }
        if (chunk.hasProperty("documentKey")) {
            // The cast has no type check, so a primitive value throws ClassCastException; a null
            // value is passed to the DocumentKey constructor as null.
            SoapObject chunkChild = ((SoapObject)(chunk.getProperty("documentKey")));
            this.documentKey = new DocumentKey(chunkChild);
        }
        if (chunk.hasProperty("embeddedCode")) {
            Object chunkSubvalue = chunk.getProperty("embeddedCode");
            // Only an object of exactly class SoapPrimitive takes this branch, and its toString
            // gives the element text.
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.embeddedCode = chunkSubvalue.toString();
            }
            else {
                // Fallback for a value already decoded into a Java String.
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.String))) {
                    this.embeddedCode = ((java.lang.String)(chunkSubvalue));
                }
            }
        }
        if (chunk.hasProperty("errorCode")) {
            Object chunkSubvalue = chunk.getProperty("errorCode");
            // No String fallback here, so an error code that arrives as a plain String leaves
            // errorCode null.
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.errorCode = WS_Enums.SendDocumentInteractiveResultErrorCode.fromString(chunkSubvalue.toString());
            }
        }
        if (chunk.hasProperty("errorCodeSpecified")) {
            Object chunkSubvalue = chunk.getProperty("errorCodeSpecified");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                // parseBoolean gives true only for "true" in any letter case; "1" or "yes" give
                // false.
                this.errorCodeSpecified = Boolean.parseBoolean(chunkSubvalue.toString());
            }
            else {
                // Fallback for a value already decoded into a Boolean, unboxed by the cast.
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.Boolean))) {
                    this.errorCodeSpecified = ((boolean)(java.lang.Boolean)(chunkSubvalue));
                }
            }
        }
        if (chunk.hasProperty("errorMessage")) {
            Object chunkSubvalue = chunk.getProperty("errorMessage");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.errorMessage = chunkSubvalue.toString();
            }
            else {
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.String))) {
                    this.errorMessage = ((java.lang.String)(chunkSubvalue));
                }
            }
        }
        if (chunk.hasProperty("expiration")) {
            Object chunkSubvalue = chunk.getProperty("expiration");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.expiration = chunkSubvalue.toString();
            }
            else {
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.String))) {
                    this.expiration = ((java.lang.String)(chunkSubvalue));
                }
            }
        }
        if (chunk.hasProperty("expirationSpecified")) {
            Object chunkSubvalue = chunk.getProperty("expirationSpecified");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.expirationSpecified = Boolean.parseBoolean(chunkSubvalue.toString());
            }
            else {
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.Boolean))) {
                    this.expirationSpecified = ((boolean)(java.lang.Boolean)(chunkSubvalue));
                }
            }
        }
        if (chunk.hasProperty("success")) {
            Object chunkSubvalue = chunk.getProperty("success");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.success = Boolean.parseBoolean(chunkSubvalue.toString());
            }
            else {
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.Boolean))) {
                    this.success = ((boolean)(java.lang.Boolean)(chunkSubvalue));
                }
            }
        }
        if (chunk.hasProperty("successSpecified")) {
            Object chunkSubvalue = chunk.getProperty("successSpecified");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.successSpecified = Boolean.parseBoolean(chunkSubvalue.toString());
            }
            else {
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.Boolean))) {
                    this.successSpecified = ((boolean)(java.lang.Boolean)(chunkSubvalue));
                }
            }
        }
        if (chunk.hasProperty("url")) {
            Object chunkSubvalue = chunk.getProperty("url");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.url = chunkSubvalue.toString();
            }
            else {
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.String))) {
                    this.url = ((java.lang.String)(chunkSubvalue));
                }
            }
        }
    }
    
    @Override
    public Object getProperty(int index) {
        // An index outside 0 to 9 returns null.
        Object result = null;
        switch (index) {
            case 0:
                // Returned as the nested object, so it is written as a complex element.
                result = this.documentKey;
                break;
            case 1:
                result = this.embeddedCode;
                break;
            case 2:
                // An unset errorCode is sent as null.
                result = this.errorCode == null ? null : this.errorCode.toString();
                break;
            case 3:
                // Autoboxed, so boolean slots are never null.
                result = this.errorCodeSpecified;
                break;
            case 4:
                result = this.errorMessage;
                break;
            case 5:
                result = this.expiration;
                break;
            case 6:
                result = this.expirationSpecified;
                break;
            case 7:
                result = this.success;
                break;
            case 8:
                result = this.successSpecified;
                break;
            case 9:
                result = this.url;
                break;
        }
        return result;
    }
    
    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in getProperty and getPropertyInfo.
        return 10;
    }
    
    /**
     * The hashtable argument is unused, and an unknown index leaves info unchanged.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = DocumentKey.class;
                info.name = "documentKey";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "embeddedCode";
                break;
            case 2:
                // Typed as a string because getProperty hands over the enum's toString form.
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "errorCode";
                break;
            case 3:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "errorCodeSpecified";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "errorMessage";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "expiration";
                break;
            case 6:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "expirationSpecified";
                break;
            case 7:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "success";
                break;
            case 8:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "successSpecified";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "url";
                break;
        }
    }
    
    /**
     * Empty, so values can only arrive through the SoapObject constructor.
     */
    @Override
    public void setProperty(int index, Object value) {
    }
}
