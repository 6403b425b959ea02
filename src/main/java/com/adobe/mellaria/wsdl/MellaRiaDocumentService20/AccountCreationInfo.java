/*
 * Carries account-creation fields of a SOAP message and maps them to and from ksoap2's
 * KvmSerializable form. The SoapObject constructor reads each named property only when it is
 * present. It converts text from a SoapPrimitive or takes an already-typed Java value, and
 * otherwise leaves the field at its default. For outgoing serialization, getProperty,
 * getPropertyInfo and getPropertyCount describe the same five fields by index 0 to 4, in
 * alphabetical field order, so the three must be changed together.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class AccountCreationInfo
    implements KvmSerializable
{
    /**
     * Sent as its toString text and declared as a string property; stays null when the incoming
     * value is absent or not exactly a SoapPrimitive.
     */
    public WS_Enums.AccountType accountType;
    /**
     * Read from its own property and never set from whether accountType arrived.
     */
    public boolean accountTypeSpecified;
    public String companyName;
    public int numSeats;
    public boolean numSeatsSpecified;

    // Constructor to allow instantiation when needed.
    public AccountCreationInfo()
    {
    }

    // Constructor to force use of SoapObject that is returned from the web service.
    // This constructor caters the retrieval of
    // each data from the s-o-a-p-object, and assing
    // each corresponding-typed data to public variables
    // in this class
    public AccountCreationInfo(SoapObject soapObject)
    {
        // A null input yields the same all-default object as the no-argument constructor.
        if( soapObject == null )
            return;

        // retrieve accountType
        if( soapObject.hasProperty("accountType") )
        {
            Object obj = soapObject.getProperty("accountType");
            // getClass().equals matches SoapPrimitive exactly, so a subclass instance fails this
            // test, and accountType has no fallback branch.
            if( obj != null && obj.getClass().equals(SoapPrimitive.class) )
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.accountType = WS_Enums.AccountType.fromString(j.toString());
            }
        }

        // retrieve accountTypeSpecified
        if( soapObject.hasProperty("accountTypeSpecified") )
        {
            Object obj = soapObject.getProperty("accountTypeSpecified");
            if( obj != null && obj.getClass().equals(SoapPrimitive.class) )
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // parseBoolean gives true only for the text true in any letter case; values such
                // as 1 or yes give false.
                this.accountTypeSpecified = Boolean.parseBoolean( j.toString() );
            }
            else if( obj != null && obj instanceof Boolean)
            {
                this.accountTypeSpecified = (Boolean) obj;
            }
        }

        // retrieve companyName
        if( soapObject.hasProperty("companyName") )
        {
            Object obj = soapObject.getProperty("companyName");
            if( obj != null && obj.getClass().equals(SoapPrimitive.class) )
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.companyName = j.toString();
            }
            else if( obj != null && obj instanceof String)
            {
                this.companyName = (String) obj;
            }
        }

        // retrieve numSeats
        if( soapObject.hasProperty("numSeats") )
        {
            Object obj = soapObject.getProperty("numSeats");
            if( obj != null && obj.getClass().equals(SoapPrimitive.class) )
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // Non-numeric or out-of-range text throws NumberFormatException out of the
                // constructor. Example: the text 25 gives 25.
                this.numSeats = Integer.parseInt(j.toString());
            }
            else if( obj != null && obj instanceof Number)
            {
                this.numSeats = (Integer) obj;
            }
        }

        // retrieve numSeatsSpecified
        if( soapObject.hasProperty("numSeatsSpecified") )
        {
            Object obj = soapObject.getProperty("numSeatsSpecified");
            if( obj != null && obj.getClass().equals(SoapPrimitive.class) )
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.numSeatsSpecified = Boolean.parseBoolean( j.toString() );
            }
            else if( obj != null && obj instanceof Boolean)
            {
                this.numSeatsSpecified = (Boolean) obj;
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
                // The enum is sent as its string form, matching STRING_CLASS at index 0 of
                // getPropertyInfo.
                return accountType == null ? null : accountType.toString();
            case 1:
                return accountTypeSpecified;
            case 2:
                return companyName;
            case 3:
                // Boxed to Integer, matching INTEGER_CLASS at index 3.
                return numSeats;
            case 4:
                return numSeatsSpecified;
            default:
                // Indices outside 0 to 4 yield null.
                return null;
        }
    }

    // Properties are read-only; incoming values are ignored.
    public void setProperty(int indx, Object obj)
    {
    }

    // Return array count of elements.
    public int getPropertyCount() {
        // Must equal the number of indexed cases in getProperty and getPropertyInfo.
        return 5;
    }

    /**
     * Fills in the name and type of the value that getProperty returns at the same index; ht is
     * not read, and an unknown index leaves info unchanged.
     */
    public void getPropertyInfo(int indx, Hashtable ht, PropertyInfo info) {
        switch(indx)
        {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "accountType";
                break;
            case 1:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "accountTypeSpecified";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "companyName";
                break;
            case 3:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "numSeats";
                break;
            case 4:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "numSeatsSpecified";
                break;
            default:
                break;
        }
    }
}
