/*
 * Holds the options for an interactive document send (authoring, auto-login, locale, chrome,
 * send-through-web and nested web options) and converts them to and from a ksoap2 SoapObject. The
 * SoapObject constructor copies each property that is present. It turns SoapPrimitive text into
 * booleans or strings and builds a nested SendThroughWebOptions from its child SoapObject. When a
 * request is written, ksoap2 walks indexes 0 to 9, using getPropertyInfo for each element name and
 * type and getProperty for its value, so both switches must list fields in the same order. Each
 * flag has a matching Specified boolean that is carried as a separate element.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SendDocumentInteractiveOptions implements KvmSerializable {
    
    /**
     * Defaults to false. An explicit false can only be told apart from an unset value through
     * authoringRequestedSpecified.
     */
    public boolean authoringRequested;
    
    public boolean authoringRequestedSpecified;
    
    public boolean autoLoginUser;
    
    public boolean autoLoginUserSpecified;
    
    /**
     * Kept as the raw text of the element; no parsing or validation happens here.
     */
    public String locale;
    
    public boolean noChrome;
    
    public boolean noChromeSpecified;
    
    public boolean sendThroughWeb;
    
    public boolean sendThroughWebSpecified;
    
    /**
     * Nested complex value. It is null when the property is absent and is then sent as null.
     */
    public SendThroughWebOptions sendThroughWebOptions;
    
    /**
     * Produces all-false flags and null references for building an outgoing request.
     */
    public SendDocumentInteractiveOptions() {
        super();
    }
    
    /**
     * Properties missing from chunk, or holding null or an unexpected type, keep their defaults,
     * and nothing is thrown for them.
     */
    public SendDocumentInteractiveOptions(SoapObject chunk) {
        super();
        // A null chunk gives the same empty object as the no-argument constructor.
        if ((chunk == null)) {
            return;
        }
        if (chunk.hasProperty("authoringRequested")) {
            Object chunkSubvalue = chunk.getProperty("authoringRequested");
            // Only an object whose class is exactly SoapPrimitive takes this path. Its text goes
            // through parseBoolean, so only "true" in any case gives true, and "1" gives false.
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.authoringRequested = Boolean.parseBoolean(chunkSubvalue.toString());
            }
            else {
                // Handles a value already decoded to a Boolean, which the cast unboxes.
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.Boolean))) {
                    this.authoringRequested = ((boolean)(java.lang.Boolean)(chunkSubvalue));
                }
            }
        }
        if (chunk.hasProperty("authoringRequestedSpecified")) {
            Object chunkSubvalue = chunk.getProperty("authoringRequestedSpecified");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.authoringRequestedSpecified = Boolean.parseBoolean(chunkSubvalue.toString());
            }
            else {
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.Boolean))) {
                    this.authoringRequestedSpecified = ((boolean)(java.lang.Boolean)(chunkSubvalue));
                }
            }
        }
        if (chunk.hasProperty("autoLoginUser")) {
            Object chunkSubvalue = chunk.getProperty("autoLoginUser");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.autoLoginUser = Boolean.parseBoolean(chunkSubvalue.toString());
            }
            else {
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.Boolean))) {
                    this.autoLoginUser = ((boolean)(java.lang.Boolean)(chunkSubvalue));
                }
            }
        }
        if (chunk.hasProperty("autoLoginUserSpecified")) {
            Object chunkSubvalue = chunk.getProperty("autoLoginUserSpecified");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.autoLoginUserSpecified = Boolean.parseBoolean(chunkSubvalue.toString());
            }
            else {
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.Boolean))) {
                    this.autoLoginUserSpecified = ((boolean)(java.lang.Boolean)(chunkSubvalue));
                }
            }
        }
        if (chunk.hasProperty("locale")) {
            Object chunkSubvalue = chunk.getProperty("locale");
            // Same exact-class test; the primitive's toString supplies the element text.
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.locale = chunkSubvalue.toString();
            }
            else {
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.String))) {
                    this.locale = ((java.lang.String)(chunkSubvalue));
                }
            }
        }
        if (chunk.hasProperty("noChrome")) {
            Object chunkSubvalue = chunk.getProperty("noChrome");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.noChrome = Boolean.parseBoolean(chunkSubvalue.toString());
            }
            else {
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.Boolean))) {
                    this.noChrome = ((boolean)(java.lang.Boolean)(chunkSubvalue));
                }
            }
        }
        if (chunk.hasProperty("noChromeSpecified")) {
            Object chunkSubvalue = chunk.getProperty("noChromeSpecified");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.noChromeSpecified = Boolean.parseBoolean(chunkSubvalue.toString());
            }
            else {
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.Boolean))) {
                    this.noChromeSpecified = ((boolean)(java.lang.Boolean)(chunkSubvalue));
                }
            }
        }
        if (chunk.hasProperty("sendThroughWeb")) {
            Object chunkSubvalue = chunk.getProperty("sendThroughWeb");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.sendThroughWeb = Boolean.parseBoolean(chunkSubvalue.toString());
            }
            else {
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.Boolean))) {
                    this.sendThroughWeb = ((boolean)(java.lang.Boolean)(chunkSubvalue));
                }
            }
        }
        if (chunk.hasProperty("sendThroughWebSpecified")) {
            Object chunkSubvalue = chunk.getProperty("sendThroughWebSpecified");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.sendThroughWebSpecified = Boolean.parseBoolean(chunkSubvalue.toString());
            }
            else {
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.Boolean))) {
                    this.sendThroughWebSpecified = ((boolean)(java.lang.Boolean)(chunkSubvalue));
                }
            }
        }
        // The child is cast straight to SoapObject without a type check. A primitive value here
        // throws ClassCastException, and a present but null value is passed on to the nested
        // constructor as null.
        if (chunk.hasProperty("sendThroughWebOptions")) {
            SoapObject chunkChild = ((SoapObject)(chunk.getProperty("sendThroughWebOptions")));
            // The nested object is built whenever the property exists, replacing the null default.
            this.sendThroughWebOptions = new SendThroughWebOptions(chunkChild);
        }
    }
    
    @Override
    public Object getProperty(int index) {
        // An index outside 0 to 9 returns null.
        Object result = null;
        switch (index) {
            case 0:
                // Booleans are autoboxed, so these slots are never null.
                result = this.authoringRequested;
                break;
            case 1:
                result = this.authoringRequestedSpecified;
                break;
            case 2:
                result = this.autoLoginUser;
                break;
            case 3:
                result = this.autoLoginUserSpecified;
                break;
            case 4:
                result = this.locale;
                break;
            case 5:
                result = this.noChrome;
                break;
            case 6:
                result = this.noChromeSpecified;
                break;
            case 7:
                result = this.sendThroughWeb;
                break;
            case 8:
                result = this.sendThroughWebSpecified;
                break;
            case 9:
                // Returned as the object itself rather than as a string, so ksoap2 writes it as a
                // complex element instead of text.
                result = this.sendThroughWebOptions;
                break;
        }
        return result;
    }
    
    @Override
    public int getPropertyCount() {
        // Must match the case count in getProperty and getPropertyInfo.
        return 10;
    }
    
    /**
     * The hashtable argument is ignored, and an unknown index leaves info unchanged.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "authoringRequested";
                break;
            case 1:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "authoringRequestedSpecified";
                break;
            case 2:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "autoLoginUser";
                break;
            case 3:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "autoLoginUserSpecified";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "locale";
                break;
            case 5:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "noChrome";
                break;
            case 6:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "noChromeSpecified";
                break;
            case 7:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "sendThroughWeb";
                break;
            case 8:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "sendThroughWebSpecified";
                break;
            case 9:
                // Using the class object as the type marks this element as the nested complex
                // type, unlike the primitive class constants used for the other slots.
                info.type = SendThroughWebOptions.class;
                info.name = "sendThroughWebOptions";
                break;
        }
    }
    
    /**
     * Empty, so fields cannot be set by index; incoming values arrive only through the SoapObject
     * constructor.
     */
    @Override
    public void setProperty(int index, Object value) {
    }
}
