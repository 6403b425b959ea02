/*
 * Describes one entry of a document list as received over SOAP: a status, current and latest
 * document keys, a display date, nested display-user information, signing flags and a name, most
 * of them paired with a "Specified" flag. The constructor pulls each element out of the incoming
 * SoapObject by name, converting the status text to an int through
 * GetUserDocumentStatus.fromString and wrapping the nested user node in a DisplayUserInfo.
 * getPropertyCount, getProperty and getPropertyInfo expose the same twelve slots, at indices 0 to
 * 11, to the ksoap2 serializer. Adding or reordering a field therefore means editing all three
 * methods together.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import com.adobe.mellaria.rest.GetUserDocumentStatus;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class DocumentListItem implements KvmSerializable {    
    /**
     * Holds the int produced by GetUserDocumentStatus.fromString, not the wire text. It stays 0 if
     * the element is missing or is not a SoapPrimitive.
     */
    public int userDocumentStatus;
    public boolean userDocumentStatusSpecified;
    public String documentKey;
    public String latestDocumentKey;
    /**
     * Raw date text as received; no parsing happens in this class.
     */
    public String displayDate;
    public boolean displayDateSpecified;
    /**
     * Null unless a displayUserInfo element is present.
     */
    public DisplayUserInfo displayUserInfo;
    public boolean esign;
    public boolean esignSpecified;
    public boolean megaSign;
    /**
     * esign and megaSign each have their own Specified companion. Both members of each pair are
     * read from separate elements, and nothing here links a flag to its value.
     */
    public boolean megaSignSpecified;
    public String name;

    public DocumentListItem() {}

    /**
     * With a null node every field keeps its default: 0 for the status, false for the flags, and
     * null for the strings and displayUserInfo. Each element is handled on its own, so the order
     * of the blocks does not change the result, and a missing element leaves only its own field
     * unset.
     */
    public DocumentListItem(SoapObject soapObject)
    {
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("userDocumentStatus"))
        {
            Object obj = soapObject.getProperty("userDocumentStatus");
            // Only an exact SoapPrimitive is converted; a String or any other value leaves
            // userDocumentStatus at 0.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                userDocumentStatus = GetUserDocumentStatus.fromString(primitive.toString());
                }
        }
        if (soapObject.hasProperty("userDocumentStatusSpecified"))
        {
            Object obj = soapObject.getProperty("userDocumentStatusSpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                // Any text other than "true" in some letter case parses as false; for example, "1"
                // gives false.
                userDocumentStatusSpecified = Boolean.parseBoolean(primitive.toString());
                }
            else if (obj!= null && obj instanceof Boolean){
                userDocumentStatusSpecified = (Boolean)obj;
            }
        }
        if (soapObject.hasProperty("documentKey"))
        {
            Object obj = soapObject.getProperty("documentKey");
            // documentKey and latestDocumentKey are read the same way but from different elements,
            // so they may differ; nothing here compares them.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                documentKey = primitive.toString();
                }
            else if (obj!= null && obj instanceof String){
                documentKey = (String)obj;
            }
        }
        if (soapObject.hasProperty("latestDocumentKey"))
        {
            Object obj = soapObject.getProperty("latestDocumentKey");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                latestDocumentKey = primitive.toString();
                }
            else if (obj!= null && obj instanceof String){
                latestDocumentKey = (String)obj;
            }
        }
        if (soapObject.hasProperty("displayDate"))
        {
            Object obj = soapObject.getProperty("displayDate");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                displayDate = primitive.toString();
                }
            else if (obj!= null && obj instanceof String){
                displayDate = (String)obj;
            }
        }
        if (soapObject.hasProperty("displayDateSpecified"))
        {
            Object obj = soapObject.getProperty("displayDateSpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                displayDateSpecified = Boolean.parseBoolean(primitive.toString());
                }
            else if (obj!= null && obj instanceof Boolean){
                displayDateSpecified = (Boolean)obj;
            }
        }
        if (soapObject.hasProperty("displayUserInfo"))
        {
            // Unlike the scalar elements, this value gets no type check: it is cast straight to
            // SoapObject, so the element must arrive as a nested node. A SoapPrimitive value here
            // makes the cast throw ClassCastException.
            SoapObject userInfoObject =(SoapObject) soapObject.getProperty("displayUserInfo");
            displayUserInfo = new DisplayUserInfo(userInfoObject);
        }
        if (soapObject.hasProperty("esign"))
        {
            Object obj = soapObject.getProperty("esign");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                esign = Boolean.parseBoolean(primitive.toString());
                }
            else if (obj!= null && obj instanceof Boolean){
                esign = (Boolean)obj;
            }
        }
        if (soapObject.hasProperty("esignSpecified"))
        {
            Object obj = soapObject.getProperty("esignSpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                esignSpecified = Boolean.parseBoolean(primitive.toString());
                }
            else if (obj!= null && obj instanceof Boolean){
                esignSpecified = (Boolean)obj;
            }
        }
        if (soapObject.hasProperty("megaSign"))
        {
            Object obj = soapObject.getProperty("megaSign");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                megaSign = Boolean.parseBoolean(primitive.toString());
                }
            else if (obj!= null && obj instanceof Boolean){
                megaSign = (Boolean)obj;
            }
        }
        if (soapObject.hasProperty("megaSignSpecified"))
        {
            Object obj = soapObject.getProperty("megaSignSpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                megaSignSpecified = Boolean.parseBoolean(primitive.toString());
                }
            else if (obj!= null && obj instanceof Boolean){
                megaSignSpecified = (Boolean)obj;
            }
        }
        if (soapObject.hasProperty("name"))
        {
            Object obj = soapObject.getProperty("name");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                name = primitive.toString();
                }
            else if (obj!= null && obj instanceof String){
                name = (String)obj;
            }
        }
    }

    @Override
    public Object getProperty(int index) {
        switch(index){
        case 0:
            // The int status is autoboxed to Integer and the boolean fields to Boolean, so indices
            // 0, 1, 5 and 7 to 10 never return null.
            return userDocumentStatus;
        case 1:
            return userDocumentStatusSpecified;
        case 2:
            return documentKey;
        case 3:
            return latestDocumentKey;
        case 4:
            return displayDate;
        case 5:
            return displayDateSpecified;
        case 6:
            // Returns the DisplayUserInfo object itself, whose type getPropertyInfo reports as
            // DisplayUserInfo.class for the serializer.
            return displayUserInfo;
        case 7:
            return esign;
        case 8:
            return esignSpecified;
        case 9:
            return megaSign;
        case 10:
            return megaSignSpecified;
        case 11:
            return name;
        }
        // Indices outside 0..11 return null.
        return null;
    }

    @Override
    public int getPropertyCount() {
            return 12;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
            // Indices outside 0..11 fall through the switch and leave info untouched.
            switch(index){
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "userDocumentStatus";
                break;
            case 1:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "userDocumentStatusSpecified";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "documentKey";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "latestDocumentKey";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "displayDate";
                break;
            case 5:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "displayDateSpecified";
                break;
            case 6:
                // Index 6 is the only slot that reports a concrete class of this package rather
                // than one of the PropertyInfo constants, because it is the one nested complex
                // value in this item.
                info.type = DisplayUserInfo.class;
                info.name = "displayUserInfo";
                break;
            case 7:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "esign";
                break;
            case 8:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "esignSpecified";
                break;
            case 9:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "megaSign";
                break;
            case 10:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "megaSignSpecified";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "name";
                break;
            }    
    }

    @Override
    public void setProperty(int index, Object value) {

    }

}
