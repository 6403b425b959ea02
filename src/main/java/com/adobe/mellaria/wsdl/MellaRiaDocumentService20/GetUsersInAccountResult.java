/*
 * Holds the result of a call that lists the users in an account, made up of the user list, an
 * error code, a message and success flags, and maps it to and from ksoap2 SOAP objects. The
 * parsing constructor copies the named children of a SoapObject into public fields, leaving
 * defaults for any that are absent or of an unexpected type. For serialization, getPropertyCount
 * reports six slots, and getProperty and getPropertyInfo follow one shared order with
 * userListForAccount at index 0.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GetUsersInAccountResult implements KvmSerializable {
    /**
     * The code uses WS_Enums.GetUsersInAccountResultCode, and it is filled only from SoapPrimitive
     * text passed to fromString.
     */
    public WS_Enums.GetUsersInAccountResultCode errorCode;
    public boolean errorCodeSpecified;
    public String errorMessage;
    public boolean success;
    public boolean successSpecified;
    public VectorUserInfo userListForAccount;

    public GetUsersInAccountResult() {
    }

    /**
     * A null argument returns at once, which leaves the same default state as the no-argument
     * constructor.
     */
    public GetUsersInAccountResult(SoapObject soapObject) {
        if (soapObject == null) {
            return;
        }
        if (soapObject.hasProperty("userListForAccount")) {
            // The child is cast to SoapObject without a check before VectorUserInfo is built, so a
            // child of another runtime type throws a ClassCastException and the later fields stay
            // unread.
            this.userListForAccount = new VectorUserInfo((SoapObject) soapObject.getProperty("userListForAccount"));
        }
        if (soapObject.hasProperty("errorCode")) {
            Object property = soapObject.getProperty("errorCode");
            if (property != null) {
                if (property.getClass().equals(SoapPrimitive.class)) {
                    // The check compares the exact class, so only a plain SoapPrimitive is
                    // converted; any other value leaves errorCode null.
                    this.errorCode = WS_Enums.GetUsersInAccountResultCode.fromString(((SoapPrimitive) property).toString());
                }
            }
        }
        if (soapObject.hasProperty("errorCodeSpecified")) {
            Object property = soapObject.getProperty("errorCodeSpecified");
            if (property != null) {
                if (property.getClass().equals(SoapPrimitive.class)) {
                    // The text is parsed with Boolean.parseBoolean, so "TRUE" gives true and "1"
                    // gives false; a value that is already a Boolean is unboxed directly.
                    this.errorCodeSpecified = Boolean.parseBoolean(((SoapPrimitive) property).toString());
                } else if (property instanceof Boolean) {
                    this.errorCodeSpecified = ((Boolean) property).booleanValue();
                }
            }
        }
        if (soapObject.hasProperty("errorMessage")) {
            Object property = soapObject.getProperty("errorMessage");
            if (property != null) {
                if (property.getClass().equals(SoapPrimitive.class)) {
                    // The message can come from a SoapPrimitive's text or from a String; other
                    // types are ignored.
                    this.errorMessage = ((SoapPrimitive) property).toString();
                } else if (property instanceof String) {
                    this.errorMessage = (String) property;
                }
            }
        }
        if (soapObject.hasProperty("success")) {
            Object property = soapObject.getProperty("success");
            if (property != null) {
                if (property.getClass().equals(SoapPrimitive.class)) {
                    this.success = Boolean.parseBoolean(((SoapPrimitive) property).toString());
                } else if (property instanceof Boolean) {
                    this.success = ((Boolean) property).booleanValue();
                }
            }
        }
        if (soapObject.hasProperty("successSpecified")) {
            Object property = soapObject.getProperty("successSpecified");
            if (property != null) {
                if (property.getClass().equals(SoapPrimitive.class)) {
                    this.successSpecified = Boolean.parseBoolean(((SoapPrimitive) property).toString());
                } else if (property instanceof Boolean) {
                    this.successSpecified = ((Boolean) property).booleanValue();
                }
            }
        }
    }

    public void setProperty(int i, Object obj) {
    }

    public int getPropertyCount() {
        // This must equal the number of cases handled below, since ksoap2 writes slots 0 to 5 in
        // order.
        return 6;
    }

    public Object getProperty(int i) {
        switch (i) {
            case 0:
                // The list comes first in the serialized order, ahead of the error and success
                // fields.
                return this.userListForAccount;
            case 1:
                return this.errorCode == null ? null : this.errorCode.toString();
            case 2:
                return Boolean.valueOf(this.errorCodeSpecified);
            case 3:
                return this.errorMessage;
            case 4:
                return Boolean.valueOf(this.success);
            case 5:
                return Boolean.valueOf(this.successSpecified);
            default:
                return null;
        }
    }

    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                // The list is declared as VECTOR_CLASS; each index's name and type must match what
                // getProperty returns for that index, and the hashtable is ignored.
                propertyInfo.type = PropertyInfo.VECTOR_CLASS;
                propertyInfo.name = "userListForAccount";
                return;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "errorCode";
                return;
            case 2:
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "errorCodeSpecified";
                return;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "errorMessage";
                return;
            case 4:
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "success";
                return;
            case 5:
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "successSpecified";
                return;
            default:
                return;
        }
    }
}
