/*
 * Carries a document's security settings (passwords and three AppliesTo protection choices, each
 * with a companion Specified flag) between Java fields and a ksoap2 SoapObject. Incoming data
 * flows through the SoapObject constructor, which copies each named property when it is present.
 * Outgoing data flows through the KvmSerializable methods: ksoap2 asks getPropertyCount for the
 * number of slots, then pairs getPropertyInfo (name and wire type) with getProperty (value) for
 * each index. The index order 0 to 10 is shared by both switches and must stay aligned, or values
 * are written under the wrong element names. setProperty does nothing, so only the constructor
 * fills fields from a response.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SecurityOptions implements KvmSerializable {
    
    /**
     * Plain string copied from the wire. It stays null when the property is absent or holds a
     * value that is neither a SoapPrimitive nor a String.
     */
    public String externalPassword;
    
    public String internalPassword;
    
    /**
     * Parsed through AppliesTo.fromString from the primitive's text. It stays null when the
     * property is absent or its value is not a SoapPrimitive.
     */
    public WS_Enums.AppliesTo kbaProtection;
    
    /**
     * Sent as its own wire element. Nothing in this class sets it when kbaProtection is assigned,
     * so a caller building a request sets both itself; the same holds for the other Specified
     * flags.
     */
    public boolean kbaProtectionSpecified;
    
    public String openPassword;
    
    public WS_Enums.AppliesTo passwordProtection;
    
    public boolean passwordProtectionSpecified;
    
    /**
     * Defaults to false, which looks the same as an explicit false unless protectOpenSpecified is
     * checked.
     */
    public boolean protectOpen;
    
    public boolean protectOpenSpecified;
    
    public WS_Enums.AppliesTo webIdentityProtection;
    
    public boolean webIdentityProtectionSpecified;
    
    /**
     * Leaves every reference null and every boolean false, ready for a caller to fill before
     * sending.
     */
    public SecurityOptions() {
        super();
    }
    
    /**
     * Each property is read only if chunk has it. An absent property, a null value or a value of
     * an unexpected type leaves the field at its default instead of failing.
     */
    public SecurityOptions(SoapObject chunk) {
        super();
        // A null chunk produces the same empty object as the no-argument constructor.
        if ((chunk == null)) {
            return;
        }
        if (chunk.hasProperty("externalPassword")) {
            Object chunkSubvalue = chunk.getProperty("externalPassword");
            // The exact-class test matches only SoapPrimitive itself, not its subclasses. Its
            // toString supplies the text content of the element.
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.externalPassword = chunkSubvalue.toString();
            }
            else {
                // Fallback for a property that was already decoded into a Java String.
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.String))) {
                    this.externalPassword = ((java.lang.String)(chunkSubvalue));
                }
            }
        }
        if (chunk.hasProperty("internalPassword")) {
            Object chunkSubvalue = chunk.getProperty("internalPassword");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.internalPassword = chunkSubvalue.toString();
            }
            else {
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.String))) {
                    this.internalPassword = ((java.lang.String)(chunkSubvalue));
                }
            }
        }
        if (chunk.hasProperty("kbaProtection")) {
            Object chunkSubvalue = chunk.getProperty("kbaProtection");
            // Unlike the string fields there is no String fallback, so an AppliesTo value that
            // arrives as a plain String leaves the field null.
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.kbaProtection = WS_Enums.AppliesTo.fromString(chunkSubvalue.toString());
            }
        }
        if (chunk.hasProperty("kbaProtectionSpecified")) {
            Object chunkSubvalue = chunk.getProperty("kbaProtectionSpecified");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                // parseBoolean yields true only for the text "true" in any letter case; "1", "yes"
                // or "true " with a trailing space all give false.
                this.kbaProtectionSpecified = Boolean.parseBoolean(chunkSubvalue.toString());
            }
            else {
                // Fallback for a value already decoded into a Boolean, which the cast then
                // unboxes.
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.Boolean))) {
                    this.kbaProtectionSpecified = ((boolean)(java.lang.Boolean)(chunkSubvalue));
                }
            }
        }
        if (chunk.hasProperty("openPassword")) {
            Object chunkSubvalue = chunk.getProperty("openPassword");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.openPassword = chunkSubvalue.toString();
            }
            else {
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.String))) {
                    this.openPassword = ((java.lang.String)(chunkSubvalue));
                }
            }
        }
        if (chunk.hasProperty("passwordProtection")) {
            Object chunkSubvalue = chunk.getProperty("passwordProtection");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.passwordProtection = WS_Enums.AppliesTo.fromString(chunkSubvalue.toString());
            }
        }
        if (chunk.hasProperty("passwordProtectionSpecified")) {
            Object chunkSubvalue = chunk.getProperty("passwordProtectionSpecified");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.passwordProtectionSpecified = Boolean.parseBoolean(chunkSubvalue.toString());
            }
            else {
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.Boolean))) {
                    this.passwordProtectionSpecified = ((boolean)(java.lang.Boolean)(chunkSubvalue));
                }
            }
        }
        if (chunk.hasProperty("protectOpen")) {
            Object chunkSubvalue = chunk.getProperty("protectOpen");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.protectOpen = Boolean.parseBoolean(chunkSubvalue.toString());
            }
            else {
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.Boolean))) {
                    this.protectOpen = ((boolean)(java.lang.Boolean)(chunkSubvalue));
                }
            }
        }
        if (chunk.hasProperty("protectOpenSpecified")) {
            Object chunkSubvalue = chunk.getProperty("protectOpenSpecified");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.protectOpenSpecified = Boolean.parseBoolean(chunkSubvalue.toString());
            }
            else {
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.Boolean))) {
                    this.protectOpenSpecified = ((boolean)(java.lang.Boolean)(chunkSubvalue));
                }
            }
        }
        if (chunk.hasProperty("webIdentityProtection")) {
            Object chunkSubvalue = chunk.getProperty("webIdentityProtection");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.webIdentityProtection = WS_Enums.AppliesTo.fromString(chunkSubvalue.toString());
            }
        }
        if (chunk.hasProperty("webIdentityProtectionSpecified")) {
            Object chunkSubvalue = chunk.getProperty("webIdentityProtectionSpecified");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.webIdentityProtectionSpecified = Boolean.parseBoolean(chunkSubvalue.toString());
            }
            else {
                if (((chunkSubvalue != null) 
                            && (chunkSubvalue instanceof java.lang.Boolean))) {
                    this.webIdentityProtectionSpecified = ((boolean)(java.lang.Boolean)(chunkSubvalue));
                }
            }
        }
    }
    
    @Override
    public Object getProperty(int index) {
        // An index outside 0 to 10 matches no case and returns null.
        Object result = null;
        switch (index) {
            case 0:
                result = this.externalPassword;
                break;
            case 1:
                result = this.internalPassword;
                break;
            case 2:
                // The three AppliesTo fields are sent as null when unset. The enum is sent in its string form,
                // matching the STRING_CLASS type declared for this index.
                result = this.kbaProtection == null ? null : this.kbaProtection.toString();
                break;
            case 3:
                // The primitive boolean is autoboxed, so this slot is never null, unlike the
                // String and enum slots.
                result = this.kbaProtectionSpecified;
                break;
            case 4:
                result = this.openPassword;
                break;
            case 5:
                result = this.passwordProtection == null ? null : this.passwordProtection.toString();
                break;
            case 6:
                result = this.passwordProtectionSpecified;
                break;
            case 7:
                result = this.protectOpen;
                break;
            case 8:
                result = this.protectOpenSpecified;
                break;
            case 9:
                result = this.webIdentityProtection == null ? null : this.webIdentityProtection.toString();
                break;
            case 10:
                result = this.webIdentityProtectionSpecified;
                break;
        }
        return result;
    }
    
    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in getProperty and getPropertyInfo, since ksoap2 visits
        // indexes from 0 up to this count minus one.
        return 11;
    }
    
    /**
     * The hashtable argument is not used, and an unknown index leaves info untouched.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "externalPassword";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "internalPassword";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "kbaProtection";
                break;
            case 3:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "kbaProtectionSpecified";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "openPassword";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "passwordProtection";
                break;
            case 6:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "passwordProtectionSpecified";
                break;
            case 7:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "protectOpen";
                break;
            case 8:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "protectOpenSpecified";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "webIdentityProtection";
                break;
            case 10:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "webIdentityProtectionSpecified";
                break;
        }
    }
    
    /**
     * Left empty, so ksoap2 cannot assign fields by index; values from a response arrive only
     * through the SoapObject constructor.
     */
    @Override
    public void setProperty(int index, Object value) {
    }
}
