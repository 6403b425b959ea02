/*
 * Maps a document library entry between a SOAP node and six serializable properties: a key, a
 * name, modification date text, a scope value, and two flags recording whether the date and scope
 * were specified. The constructor reads each element by name. The serializer then walks indices 0
 * to 5 through getProperty and getPropertyInfo in the order documentKey, modifiedDate,
 * modifiedDateSpecified, name, scope, scopeSpecified. That order differs from the field
 * declaration order, and it must be kept in step across all three index methods.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class DocumentLibraryItem implements KvmSerializable {    
    public String documentKey;
    /**
     * Set only from its own incoming element; the constructor never derives it from whether
     * modifiedDate arrived.
     */
    public boolean modifiedDateSpecified;
    public boolean scopeSpecified;
    public String name;
    /**
     * Kept as the raw wire text; no date parsing happens in this class.
     */
    public String modifiedDate; 
    public WS_Enums.DocumentLibraryItemScope scope;

    public DocumentLibraryItem() {}

    /**
     * A null input returns with every field at its Java default: null references and false flags.
     * Each element is read independently, so a missing one simply leaves its own field at that
     * default.
     */
    public DocumentLibraryItem(SoapObject soapObject)
    {
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("documentKey"))
        {
            Object obj = soapObject.getProperty("documentKey");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                documentKey = primitive.toString();
                }
            else if (obj!= null && obj instanceof String){
                documentKey = (String)obj;
            }
        }
        if (soapObject.hasProperty("modifiedDate"))
        {
            Object obj = soapObject.getProperty("modifiedDate");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                modifiedDate = primitive.toString();
                }
            else if (obj!= null && obj instanceof String){
                modifiedDate = (String)obj;
            }
        }
        if (soapObject.hasProperty("modifiedDateSpecified"))
        {
            Object obj = soapObject.getProperty("modifiedDateSpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                // Boolean.parseBoolean gives true only for "true" in any letter case, so "TRUE"
                // yields true while "1" or "yes" yields false.
                modifiedDateSpecified = Boolean.parseBoolean(primitive.toString());
                }
            else if (obj!= null && obj instanceof Boolean){
                modifiedDateSpecified = (Boolean)obj;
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
        if (soapObject.hasProperty("scope"))
        {
            Object obj = soapObject.getProperty("scope");
            // Scope has only the SoapPrimitive branch, so a plain String value leaves scope null.
            // The text is turned into the enum by WS_Enums.DocumentLibraryItemScope.fromString.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                scope =WS_Enums.DocumentLibraryItemScope.fromString(primitive.toString());
                }
        }
        if (soapObject.hasProperty("scopeSpecified"))
        {
            Object obj = soapObject.getProperty("scopeSpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                scopeSpecified = Boolean.parseBoolean(primitive.toString());
                }
            else if (obj!= null && obj instanceof Boolean){
                scopeSpecified = (Boolean)obj;
            }
        }
    }

    @Override
    public Object getProperty(int index) {
        switch(index){
        case 0:
            return documentKey;
        case 1:
            return modifiedDate;
        case 2:
            return modifiedDateSpecified;
        case 3:
            return name;
        case 4:
            // The enum goes out as its toString() text, matching the STRING_CLASS type declared
            // for index 4. An unset scope is sent as null.
            return scope != null ? scope.toString() : null;
        case 5:
            // Boolean fields are autoboxed, so indices 2 and 5 return a non-null Boolean even when
            // the flag never arrived.
            return scopeSpecified;
        }
        // Indices outside 0..5 return null.
        return null;
    }

    @Override
    public int getPropertyCount() {
            return 6;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
            switch(index){
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "documentKey";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "modifiedDate";
                break;
            case 2:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "modifiedDateSpecified";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "name";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "scope";
                break;
            case 5:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "scopeSpecified";
                break;
            }    
    }

    @Override
    public void setProperty(int index, Object value) {

    }

}
