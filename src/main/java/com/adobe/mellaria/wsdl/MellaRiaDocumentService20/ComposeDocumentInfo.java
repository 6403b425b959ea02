/*
 * Describes a document to compose, as a ksoap2 KvmSerializable: its type, file bytes and name,
 * locale, message, title, device details, recipients and a signature location. The SoapObject
 * constructor fills each field only when its property is present. Text and booleans come from
 * SoapPrimitive text or already-typed Java values. The three nested structures are built by
 * passing the child SoapObject to the DeviceInfo, VectorRecipientInfo and SignatureLocation
 * constructors. For outgoing messages, getProperty, getPropertyInfo and getPropertyCount describe
 * the same ten fields by index 0 to 9, in alphabetical order, and the nested ones are returned as
 * objects rather than text.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ComposeDocumentInfo
    implements KvmSerializable
{
    /**
     * Sent as its string form; left null unless the incoming value is exactly a SoapPrimitive.
     */
    public WS_Enums.ComposeDocumentType composeDocumentType;
    public boolean composeDocumentTypeSpecified;
    /**
     * Returned as an object by getProperty and typed as DeviceInfo.class at index 2.
     */
    public DeviceInfo deviceInfo;
    public VectorByte file;
    public String fileName;
    public String locale;
    public String message;
    /**
     * Exposed as VECTOR_CLASS at index 7, with getProperty returning this object itself.
     */
    public VectorRecipientInfo recipients;
    public SignatureLocation signatureLocation;
    public String title;

    // Constructor to allow instantiation when needed.
    public ComposeDocumentInfo()
    {
    }

    // Constructor to force use of SoapObject that is returned from the web service.
    // This constructor caters the retrieval of
    // each data from the s-o-a-p-object, and assing
    // each corresponding-typed data to public variables
    // in this class
    public ComposeDocumentInfo(SoapObject soapObject)
    {
        // With null input every field keeps its default: null references and false flags.
        if( soapObject == null )
            return;

        // retrieve composeDocumentType
        if( soapObject.hasProperty("composeDocumentType") )
        {
            Object obj = soapObject.getProperty("composeDocumentType");
            if( obj != null && obj.getClass().equals(SoapPrimitive.class) )
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.composeDocumentType = WS_Enums.ComposeDocumentType.fromString(j.toString());
            }
        }

        // retrieve composeDocumentTypeSpecified
        if( soapObject.hasProperty("composeDocumentTypeSpecified") )
        {
            Object obj = soapObject.getProperty("composeDocumentTypeSpecified");
            if( obj != null && obj.getClass().equals(SoapPrimitive.class) )
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // True only when the text is true in any letter case; any other text gives false.
                this.composeDocumentTypeSpecified = Boolean.parseBoolean( j.toString() );
            }
            else if( obj != null && obj instanceof Boolean)
            {
                this.composeDocumentTypeSpecified = (Boolean) obj;
            }
        }

        // retrieve deviceInfo
        if( soapObject.hasProperty("deviceInfo") )
        {
            // Cast straight to SoapObject, so an element with a simple value raises
            // ClassCastException, while a null value is passed on as null.
            SoapObject j =(SoapObject) soapObject.getProperty("deviceInfo");
            this.deviceInfo = new DeviceInfo(j);
        }

        // retrieve file
        if( soapObject.hasProperty("file") )
        {
            // The file bytes arrive as a single primitive and are handed to VectorByte, with the
            // same unchecked cast as the nested objects.
            SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("file");
            this.file = new VectorByte(j);
        }

        // retrieve fileName
        if( soapObject.hasProperty("fileName") )
        {
            Object obj = soapObject.getProperty("fileName");
            if( obj != null && obj.getClass().equals(SoapPrimitive.class) )
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // Text is taken verbatim; a value of any other type leaves fileName null.
                this.fileName = j.toString();
            }
            else if( obj != null && obj instanceof String)
            {
                this.fileName = (String) obj;
            }
        }

        // retrieve locale
        if( soapObject.hasProperty("locale") )
        {
            Object obj = soapObject.getProperty("locale");
            if( obj != null && obj.getClass().equals(SoapPrimitive.class) )
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.locale = j.toString();
            }
            else if( obj != null && obj instanceof String)
            {
                this.locale = (String) obj;
            }
        }

        // retrieve message
        if( soapObject.hasProperty("message") )
        {
            Object obj = soapObject.getProperty("message");
            if( obj != null && obj.getClass().equals(SoapPrimitive.class) )
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.message = j.toString();
            }
            else if( obj != null && obj instanceof String)
            {
                this.message = (String) obj;
            }
        }

        // retrieve recipients
        if( soapObject.hasProperty("recipients") )
        {
            // The whole recipients element is passed as one SoapObject to VectorRecipientInfo.
            SoapObject j =(SoapObject) soapObject.getProperty("recipients");
            this.recipients = new VectorRecipientInfo(j);
        }

        // retrieve signatureLocation
        if( soapObject.hasProperty("signatureLocation") )
        {
            SoapObject j =(SoapObject) soapObject.getProperty("signatureLocation");
            // Same unchecked cast as deviceInfo, so a simple-valued element raises
            // ClassCastException.
            this.signatureLocation = new SignatureLocation(j);
        }

        // retrieve title
        if( soapObject.hasProperty("title") )
        {
            Object obj = soapObject.getProperty("title");
            if( obj != null && obj.getClass().equals(SoapPrimitive.class) )
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // Text is taken verbatim; a value of any other type leaves title null.
                this.title = j.toString();
            }
            else if( obj != null && obj instanceof String)
            {
                this.title = (String) obj;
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
                // Null-safe conversion keeps a missing type from throwing during serialization.
                return composeDocumentType == null ? null : composeDocumentType.toString();
            case 1:
                return composeDocumentTypeSpecified;
            case 2:
                // Nested values are returned as objects, not text, matching the class types
                // declared in getPropertyInfo at indices 2, 7 and 8.
                return deviceInfo;
            case 3:
                // Among the byte and nested fields only the file is flattened to text, matching
                // STRING_CLASS at index 3.
                return file == null ? null : file.toString();
            case 4:
                return fileName;
            case 5:
                return locale;
            case 6:
                return message;
            case 7:
                return recipients;
            case 8:
                return signatureLocation;
            case 9:
                return title;
            default:
                // Indices outside 0 to 9 yield null.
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
        return 10;
    }

    /**
     * The names set here match the property names the SoapObject constructor looks up; ht is not
     * read, and an unknown index leaves info unchanged.
     */
    public void getPropertyInfo(int indx, Hashtable ht, PropertyInfo info) {
        switch(indx)
        {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "composeDocumentType";
                break;
            case 1:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "composeDocumentTypeSpecified";
                break;
            case 2:
                // A concrete class is given rather than a PropertyInfo constant because this value
                // is a nested structure, not a primitive.
                info.type = DeviceInfo.class;
                info.name = "deviceInfo";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "file";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "fileName";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "locale";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "message";
                break;
            case 7:
                // Declared as a vector, while getProperty returns the VectorRecipientInfo object
                // itself.
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "recipients";
                break;
            case 8:
                info.type = SignatureLocation.class;
                info.name = "signatureLocation";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "title";
                break;
            default:
                break;
        }
    }
}
