package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Wire form of a file, holding its bytes, mimetype and name at indexes 0 to 2 in every indexed
 * method.
 */
@SuppressWarnings("serial")
public class DocumentContent implements KvmSerializable {


    /**
     * Number of serializable properties; the serialization envelope calls this first
     * before using {@link #getProperty(int)}.
     * */
    public int getPropertyCount() {
        return 3;
    }

    /**
     * This method is invoked by the engine when sending or receiving object and the namespace, name
     * and type values are already fixed.
     *
     * For objects parsed out of a {@link org.ksoap2.serialization.SoapSerializationEnvelope} the
     * contract states that this method should basically work like a indexed Map lookup with index
     * being replaced by propertyIndex
     *
     * @param propertyInfo
     *            the requested PropertyInfo
     * */
    public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo propertyInfo) {
        switch (propertyIndex)
        {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                // Declared STRING_CLASS because getProperty sends the bytes as the text from
                // VectorByte.toString.
                propertyInfo.name = "bytes";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "mimetype";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "name";
                break;
        }
    }

    public void setProperty(int arg0, Object arg1) {
    }

    public DocumentContent()	{
    }

    public DocumentContent(SoapObject soapObject)
    {
        // A null soapObject leaves all three fields null.
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("bytes"))
        {
            // The element must be a SoapPrimitive or null, and any other value throws
            // ClassCastException. There is no type test as the string fields have, so a present
            // element always replaces bytes.
            SoapPrimitive bytesPrimitive = (SoapPrimitive) soapObject.getProperty("bytes");
            bytes = new VectorByte(bytesPrimitive);
        }
        if (soapObject.hasProperty("mimetype"))
        {
            Object obj = soapObject.getProperty("mimetype");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
                mimetype = ((SoapPrimitive)obj).toString();
            else if (obj!= null && obj instanceof String){
                mimetype = (String) obj;
            }
        }
        if (soapObject.hasProperty("name"))
        {
            Object obj = soapObject.getProperty("name");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
                name = ((SoapPrimitive)obj).toString();
            else if (obj!= null && obj instanceof String){
                name = (String) obj;
            }
        }
    }


    public VectorByte bytes;
    public String mimetype;
    public String name;
    /**
     * Indexed property lookup used by the serialization envelope after {@link #getPropertyCount()}.
     * */
    public Object getProperty(int propertyIndex){
        switch(propertyIndex){
            case 0:
                // A null bytes field is sent as null, and otherwise the VectorByte's string form
                // goes out.
                return this.bytes == null ? null : this.bytes.toString();
            case 1:
                return this.mimetype;
            case 2:
                return this.name;
            default:
                return null;
        }
    }
}
