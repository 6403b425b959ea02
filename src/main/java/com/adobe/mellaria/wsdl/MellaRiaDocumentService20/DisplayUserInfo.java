package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Wire form of two strings, company and fullNameOrEmail, at indexes 0 and 1 in every indexed
 * method. A new field needs a matching case in each method and a higher count.
 */
@SuppressWarnings("serial")
public class DisplayUserInfo implements KvmSerializable {


    /**
     * Number of serializable properties; the serialization envelope calls this first
     * before using {@link #getProperty(int)}.
     * */
    public int getPropertyCount() {
        return 2;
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
        // Other indexes leave propertyInfo unchanged.
        switch (propertyIndex)
        {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "company";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "fullNameOrEmail";
                break;
        }
    }

    public void setProperty(int arg0, Object arg1) {
    }

    public DisplayUserInfo()	{
    }

    /**
     * A null soapObject or a missing element leaves the field null. Text is taken from a value of
     * exactly class SoapPrimitive or from a String, and other values are ignored.
     */
    public DisplayUserInfo(SoapObject soapObject)
    {
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("company"))
        {
            Object obj = soapObject.getProperty("company");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
                company = ((SoapPrimitive)obj).toString();
            else if (obj!= null && obj instanceof String){
                company = (String) obj;
            }
        }
        if (soapObject.hasProperty("fullNameOrEmail"))
        {
            Object obj = soapObject.getProperty("fullNameOrEmail");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
                fullNameOrEmail = ((SoapPrimitive)obj).toString();
            else if (obj!= null && obj instanceof String){
                fullNameOrEmail = (String) obj;
            }
        }
    }


    public String company;
    public String fullNameOrEmail;
    /**
     * Indexed property lookup used by the serialization envelope after {@link #getPropertyCount()}.
     * */
    public Object getProperty(int propertyIndex){
        // Indexes beyond 1 return null.
        switch(propertyIndex){
            case 0:
                return this.company;
            case 1:
                return this.fullNameOrEmail;
            default:
                return null;
        }
    }
}
