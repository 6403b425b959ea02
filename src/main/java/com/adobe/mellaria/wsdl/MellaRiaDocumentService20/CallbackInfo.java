package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Holds one property, signedDocumentUrl, at index 0.
 */
public class CallbackInfo
    implements KvmSerializable
{
    public String signedDocumentUrl;

    // Constructor to allow instantiation when needed.
    public CallbackInfo()
    {
    }

    // Constructor to force use of SoapObject that is returned from the web service.
    // This constructor caters the retrieval of
    // each data from the s-o-a-p-object, and assing
    // each corresponding-typed data to public variables
    // in this class
    public CallbackInfo(SoapObject soapObject)
    {
        // A null SoapObject leaves signedDocumentUrl null.
        if( soapObject == null )
            return;

        // retrieve signedDocumentUrl
        if( soapObject.hasProperty("signedDocumentUrl") )
        {
            Object obj = soapObject.getProperty("signedDocumentUrl");
            // Accepts either a SoapPrimitive, taken by its text, or a plain String. Any other type
            // leaves the field null.
            if( obj != null && obj.getClass().equals(SoapPrimitive.class) )
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.signedDocumentUrl = j.toString();
            }
            else if( obj != null && obj instanceof String)
            {
                this.signedDocumentUrl = (String) obj;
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
                return signedDocumentUrl;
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
        return 1;
    }

    public void getPropertyInfo(int indx, Hashtable ht, PropertyInfo info) {
        switch(indx)
        {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "signedDocumentUrl";
                break;
            default:
                break;
        }
    }
}
