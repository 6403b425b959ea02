/*
 * Carries three image URL strings for a document page, large, medium and small, read from a SOAP
 * node and exposed to the ksoap2 serializer. The constructor fills whichever of the three elements
 * are present. getProperty and getPropertyInfo then use indices 0, 1 and 2 in that size order, and
 * the count of 3 returned by getPropertyCount must match them.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class DocumentPageImages implements KvmSerializable {    
    public String largeImageUrl;
    public String mediumImageUrl;
    public String smallImageUrl;

    public DocumentPageImages() {}

    /**
     * A null node, a missing element, or a value that is neither exactly a SoapPrimitive nor a
     * String leaves that URL null. The text is stored as received, with no URL checking.
     */
    public DocumentPageImages(SoapObject soapObject)
    {
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("largeImageUrl"))
        {
            Object obj = soapObject.getProperty("largeImageUrl");
            // Matching on the exact class excludes SoapPrimitive subclasses, which then reach the
            // String check and fail it.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                largeImageUrl = primitive.toString();
                }
            else if (obj!= null && obj instanceof String){
                largeImageUrl = (String)obj;
            }
        }
        if (soapObject.hasProperty("mediumImageUrl"))
        {
            Object obj = soapObject.getProperty("mediumImageUrl");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                mediumImageUrl = primitive.toString();
                }
            else if (obj!= null && obj instanceof String){
                mediumImageUrl = (String)obj;
            }
        }
        if (soapObject.hasProperty("smallImageUrl"))
        {
            Object obj = soapObject.getProperty("smallImageUrl");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                smallImageUrl = primitive.toString();
                }
            else if (obj!= null && obj instanceof String){
                smallImageUrl = (String)obj;
            }
        }
    }

    @Override
    public Object getProperty(int index) {
        // Returns null for any index other than 0, 1 or 2, and also for a URL that never arrived.
        switch(index){
        case 0:
            return largeImageUrl;
        case 1:
            return mediumImageUrl;
        case 2:
            return smallImageUrl;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
            return 3;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
            // Out-of-range indices leave info untouched, so the serializer gets whatever name and
            // type it passed in.
            switch(index){
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "largeImageUrl";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "mediumImageUrl";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "smallImageUrl";
                break;
            }    
    }

    @Override
    public void setProperty(int index, Object value) {

    }

}
