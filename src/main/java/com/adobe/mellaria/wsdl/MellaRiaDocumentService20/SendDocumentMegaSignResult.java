/*
 * Holds the result of a MegaSign send (a single document key, an array of document keys, success
 * and error details) and builds it from a ksoap2 SoapObject. The constructor reads each property
 * that is present. It wraps the two complex children in DocumentKey and VectorDocumentKey, parses
 * the error code into its enum and parses booleans from text. The KvmSerializable methods expose
 * the seven fields by index 0 to 6 and must keep the same order in both switches; setProperty is
 * empty.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SendDocumentMegaSignResult implements KvmSerializable {
    
    public DocumentKey documentKey;
    
    /**
     * Wrapper built from the child SoapObject; it is null when the response has no
     * documentKeyArray.
     */
    public VectorDocumentKey documentKeyArray;
    
    public WS_Enums.SendDocumentMegaSignResultErrorCode errorCode;
    
    public boolean errorCodeSpecified;
    
    public String errorMessage;
    
    public boolean success;
    
    public boolean successSpecified;
    
    public SendDocumentMegaSignResult() {
        super();
    }
    
    /**
     * Absent properties keep their defaults, and null or unexpected values are skipped for the
     * primitive fields.
     */
    public SendDocumentMegaSignResult(SoapObject chunk) {
        super();
        // A null chunk yields an empty result with null references and false flags.
        if ((chunk == null)) {
            return;
        }
        if (chunk.hasProperty("documentKey")) {
            SoapObject chunkChild = ((SoapObject)(chunk.getProperty("documentKey")));
            this.documentKey = new DocumentKey(chunkChild);
        }
        // Cast without a type check, like documentKey. A non-SoapObject value throws
        // ClassCastException, and a null value reaches the VectorDocumentKey constructor as null.
        if (chunk.hasProperty("documentKeyArray")) {
            SoapObject chunkChild = ((SoapObject)(chunk.getProperty("documentKeyArray")));
            this.documentKeyArray = new VectorDocumentKey(chunkChild);
        }
        if (chunk.hasProperty("errorCode")) {
            Object chunkSubvalue = chunk.getProperty("errorCode");
            // Only an exact SoapPrimitive is parsed, with no String fallback, so a plain String
            // value leaves errorCode null.
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.errorCode = WS_Enums.SendDocumentMegaSignResultErrorCode.fromString(chunkSubvalue.toString());
            }
        }
        if (chunk.hasProperty("errorCodeSpecified")) {
            Object chunkSubvalue = chunk.getProperty("errorCodeSpecified");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                this.errorCodeSpecified = Boolean.parseBoolean(chunkSubvalue.toString());
            }
            else {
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
        if (chunk.hasProperty("success")) {
            Object chunkSubvalue = chunk.getProperty("success");
            if (((chunkSubvalue != null) 
                        && chunkSubvalue.getClass().equals(SoapPrimitive.class))) {
                // parseBoolean gives true only for "true" in any letter case, so "1" yields false.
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
    }
    
    @Override
    public Object getProperty(int index) {
        // An index outside 0 to 6 returns null.
        Object result = null;
        switch (index) {
            case 0:
                result = this.documentKey;
                break;
            case 1:
                // Handed over as the wrapper object itself, not converted to a string.
                result = this.documentKeyArray;
                break;
            case 2:
                // An unset errorCode is sent as null.
                result = this.errorCode == null ? null : this.errorCode.toString();
                break;
            case 3:
                result = this.errorCodeSpecified;
                break;
            case 4:
                result = this.errorMessage;
                break;
            case 5:
                result = this.success;
                break;
            case 6:
                result = this.successSpecified;
                break;
        }
        return result;
    }
    
    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in getProperty and getPropertyInfo.
        return 7;
    }
    
    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = DocumentKey.class;
                info.name = "documentKey";
                break;
            case 1:
                // Declared with ksoap2's vector type constant rather than a class object.
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "documentKeyArray";
                break;
            case 2:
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
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "success";
                break;
            case 6:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "successSpecified";
                break;
        }
    }
    
    /**
     * Empty, so only the SoapObject constructor fills fields.
     */
    @Override
    public void setProperty(int index, Object value) {
    }
}
