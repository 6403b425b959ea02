/*
 * Holds the outcome of an audit-trail request as decoded from a SOAP response: a PDF payload, an
 * error code and message, a success flag, and two companion Specified flags. The SoapObject
 * constructor reads each property only when the message contains it. Scalar values come from a
 * SoapPrimitive's text or from an already-typed Boolean or String; anything else leaves the field
 * at its default. getProperty, getPropertyInfo and getPropertyCount expose the same six fields by
 * index 0 to 5, in alphabetical order, for ksoap2 serialization, so they must stay in step.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class AuditTrailResult
    implements KvmSerializable
{
    /**
     * Built from a SoapPrimitive by VectorByte and sent back as that object's toString text.
     */
    public VectorByte auditTrailPdf;
    public WS_Enums.AuditTrailResultErrorCode errorCode;
    public boolean errorCodeSpecified;
    public String errorMessage;
    public boolean success;
    public boolean successSpecified;

    // Constructor to allow instantiation when needed.
    public AuditTrailResult()
    {
    }

    // Constructor to force use of SoapObject that is returned from the web service.
    // This constructor caters the retrieval of
    // each data from the s-o-a-p-object, and assing
    // each corresponding-typed data to public variables
    // in this class
    public AuditTrailResult(SoapObject soapObject)
    {
        // With null input every field keeps its default: null references and false flags.
        if( soapObject == null )
            return;

        // retrieve auditTrailPdf
        if( soapObject.hasProperty("auditTrailPdf") )
        {
            // Unlike the other properties, this value is cast without a type check. A value that
            // is not a SoapPrimitive raises ClassCastException out of the constructor, and a null
            // value reaches VectorByte as null.
            SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("auditTrailPdf");
            this.auditTrailPdf = new VectorByte(j);
        }

        // retrieve errorCode
        if( soapObject.hasProperty("errorCode") )
        {
            Object obj = soapObject.getProperty("errorCode");
            if( obj != null && obj.getClass().equals(SoapPrimitive.class) )
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // Any value that is not exactly a SoapPrimitive, including null, leaves errorCode
                // null.
                this.errorCode = WS_Enums.AuditTrailResultErrorCode.fromString(j.toString());
            }
        }

        // retrieve errorCodeSpecified
        if( soapObject.hasProperty("errorCodeSpecified") )
        {
            Object obj = soapObject.getProperty("errorCodeSpecified");
            if( obj != null && obj.getClass().equals(SoapPrimitive.class) )
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // parseBoolean gives true only for the text true, ignoring case; for example false
                // or 1 both give false.
                this.errorCodeSpecified = Boolean.parseBoolean( j.toString() );
            }
            else if( obj != null && obj instanceof Boolean)
            {
                this.errorCodeSpecified = (Boolean) obj;
            }
        }

        // retrieve errorMessage
        if( soapObject.hasProperty("errorMessage") )
        {
            Object obj = soapObject.getProperty("errorMessage");
            if( obj != null && obj.getClass().equals(SoapPrimitive.class) )
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // The primitive's text is taken as is; a value of any other type leaves
                // errorMessage null.
                this.errorMessage = j.toString();
            }
            else if( obj != null && obj instanceof String)
            {
                this.errorMessage = (String) obj;
            }
        }

        // retrieve success
        if( soapObject.hasProperty("success") )
        {
            Object obj = soapObject.getProperty("success");
            if( obj != null && obj.getClass().equals(SoapPrimitive.class) )
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // success and successSpecified are read independently; if one arrives without the
                // other, the missing one stays false.
                this.success = Boolean.parseBoolean( j.toString() );
            }
            else if( obj != null && obj instanceof Boolean)
            {
                this.success = (Boolean) obj;
            }
        }

        // retrieve successSpecified
        if( soapObject.hasProperty("successSpecified") )
        {
            Object obj = soapObject.getProperty("successSpecified");
            if( obj != null && obj.getClass().equals(SoapPrimitive.class) )
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.successSpecified = Boolean.parseBoolean( j.toString() );
            }
            else if( obj != null && obj instanceof Boolean)
            {
                this.successSpecified = (Boolean) obj;
            }
        }
    }

    // Return property based upon indexer.
    // 0 based.
    public Object getProperty(int indx)
    {
        switch(indx)
        {
            case 0:
                // The PDF travels as text, matching STRING_CLASS at index 0.
                return auditTrailPdf == null ? null : auditTrailPdf.toString();
            case 1:
                // Null-safe, so a missing enum serializes as null rather than throwing.
                return errorCode == null ? null : errorCode.toString();
            case 2:
                return errorCodeSpecified;
            case 3:
                return errorMessage;
            case 4:
                return success;
            case 5:
                return successSpecified;
            default:
                // Indices outside 0 to 5 yield null.
                return null;
        }
    }

    // Properties are read-only; incoming values are ignored.
    public void setProperty(int indx, Object obj)
    {
    }

    // Return array count of elements.
    public int getPropertyCount() {
        // Must equal the number of indexed cases handled in getProperty and getPropertyInfo.
        return 6;
    }

    /**
     * Names and types the value at each index so ksoap2 can pair it with getProperty's result; ht
     * is not read, and an unknown index leaves info as passed.
     */
    public void getPropertyInfo(int indx, Hashtable ht, PropertyInfo info) {
        switch(indx)
        {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "auditTrailPdf";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "errorCode";
                break;
            case 2:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "errorCodeSpecified";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "errorMessage";
                break;
            case 4:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "success";
                break;
            case 5:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "successSpecified";
                break;
            default:
                break;
        }
    }
}
