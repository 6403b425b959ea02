/*
 * Holds the result of a user-info call, made up of a nested UserData record, an error code, a
 * message and success flags, and maps it to and from ksoap2 SOAP objects. The parsing constructor
 * reads each named child of a SoapObject into a field and builds the nested record from its own
 * child object. When the object is serialized, getPropertyCount, getProperty and getPropertyInfo
 * share a six-slot order that begins with data.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GetUserInfoResult implements KvmSerializable {
    /**
     * This field is built by passing the child SoapObject to the UserData constructor, and it is
     * declared to ksoap2 as UserData.class instead of a vector or a primitive type.
     */
    public UserData data;
    public WS_Enums.GetUserInfoResultErrorCode errorCode;
    public boolean errorCodeSpecified;
    public String errorMessage;
    public boolean success;
    public boolean successSpecified;

    public GetUserInfoResult() {
    }

    /**
     * Children are found by name, and any that are absent keep the Java defaults of null or false.
     */
    public GetUserInfoResult(SoapObject soapObject) {
        if (soapObject == null) {
            return;
        }
        if (soapObject.hasProperty("data")) {
            // The cast to SoapObject is unchecked, so a data child of another runtime type throws
            // a ClassCastException and the remaining fields are not read.
            this.data = new UserData((SoapObject) soapObject.getProperty("data"));
        }
        if (soapObject.hasProperty("errorCode")) {
            Object property = soapObject.getProperty("errorCode");
            if (property != null) {
                if (property.getClass().equals(SoapPrimitive.class)) {
                    // Only an exact SoapPrimitive is converted, through fromString on its text;
                    // any other value type leaves errorCode null.
                    this.errorCode = WS_Enums.GetUserInfoResultErrorCode.fromString(((SoapPrimitive) property).toString());
                }
            }
        }
        if (soapObject.hasProperty("errorCodeSpecified")) {
            Object property = soapObject.getProperty("errorCodeSpecified");
            if (property != null) {
                if (property.getClass().equals(SoapPrimitive.class)) {
                    // Boolean.parseBoolean makes "true" in any letter case true and everything
                    // else false, so "yes" becomes false.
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
        // Six slots, numbered 0 to 5, and both switches below must cover the same indexes in the
        // same order.
        return 6;
    }

    public Object getProperty(int i) {
        switch (i) {
            case 0:
                // The nested record is returned as the object itself, which fits the
                // UserData.class type declared for index 0.
                return this.data;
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
                // The class literal tells ksoap2 the concrete type of the nested element; the
                // hashtable parameter is not used.
                propertyInfo.type = UserData.class;
                propertyInfo.name = "data";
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
