package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Result of a cancel request: the enum result at index 0 and its Specified flag at index 1.
 */
public class CancelDocumentResult
    implements KvmSerializable
{
    public WS_Enums.Result result;
    public boolean resultSpecified;

    // Constructor to allow instantiation when needed.
    public CancelDocumentResult()
    {
    }

    // Constructor to force use of SoapObject that is returned from the web service.
    // This constructor caters the retrieval of
    // each data from the s-o-a-p-object, and assing
    // each corresponding-typed data to public variables
    // in this class
    public CancelDocumentResult(SoapObject soapObject)
    {
        // A null SoapObject leaves result null and resultSpecified false.
        if( soapObject == null )
            return;

        // retrieve result
        if( soapObject.hasProperty("result") )
        {
            Object obj = soapObject.getProperty("result");
            // Only a SoapPrimitive is converted here. Any other value leaves result null.
            if( obj != null && obj.getClass().equals(SoapPrimitive.class) )
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.result = WS_Enums.Result.fromString(j.toString());
            }
        }

        // retrieve resultSpecified
        if( soapObject.hasProperty("resultSpecified") )
        {
            Object obj = soapObject.getProperty("resultSpecified");
            if( obj != null && obj.getClass().equals(SoapPrimitive.class) )
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // parseBoolean gives true only for "true" in any case. Other text gives false.
                this.resultSpecified = Boolean.parseBoolean( j.toString() );
            }
            else if( obj != null && obj instanceof Boolean)
            {
                this.resultSpecified = (Boolean) obj;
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
                // The enum goes out as its text, matching STRING_CLASS at index 0 in
                // getPropertyInfo.
                return result == null ? null : result.toString();
            case 1:
                return resultSpecified;
            default:
                return null;
        }
    }

    // Properties are read-only; incoming values are ignored.
    public void setProperty(int indx, Object obj)
    {
    }

    // Return array count of elements.
    public int getPropertyCount() {
        // This must equal the number of cases handled in getProperty and getPropertyInfo.
        return 2;
    }

    public void getPropertyInfo(int indx, Hashtable ht, PropertyInfo info) {
        switch(indx)
        {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "result";
                break;
            case 1:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "resultSpecified";
                break;
            default:
                break;
        }
    }
}
