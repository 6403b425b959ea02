/*
 * Holds one response record with an error code, error message, locale, signer, success flags and
 * three lists of form data, and moves it to and from ksoap2 SOAP objects. The parsing constructor
 * copies each named child of a SoapObject into the matching public field and leaves absent or
 * unreadable children at their Java defaults. For the reverse path, ksoap2 asks getPropertyCount
 * for the number of slots and then calls getProperty and getPropertyInfo with each index from 0 to
 * 10. Those two methods share one index-to-field mapping, so adding or reordering a field means
 * editing the count and both switches together.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Every field is public and mutable, so callers may fill an instance by hand after the no-argument
 * constructor or read one built by the parsing constructor.
 */
public class GetSignerFormFieldsResult implements KvmSerializable {
    /**
     * This field is set only when the incoming value is a SoapPrimitive, whose text goes to
     * WS_Enums.GetSignerFormFieldsResultErrorCode.fromString; on the way out it is sent as that
     * enum's toString text.
     */
    public WS_Enums.GetSignerFormFieldsResultErrorCode errorCode;
    /**
     * This flag is parsed and sent as a boolean of its own; nothing in this class sets it when
     * errorCode is assigned.
     */
    public boolean errorCodeSpecified;
    public String errorMessage;
    public VectorFormValue formValuesForConditionalsAndCalculations;
    public String locale;
    public VectorString orderedCalculatedFieldNames;
    public VectorString orderedConditionalFieldNames;
    public String signer;
    public VectorSignerFormField signerFormFields;
    public boolean success;
    public boolean successSpecified;

    /**
     * Leaves every reference field null and every boolean false, which is the same state the
     * parsing constructor produces when it is given null.
     */
    public GetSignerFormFieldsResult() {
    }

    /**
     * Each child is looked up by name, so the order of the elements in the incoming object does
     * not matter; a child that is missing keeps its default value.
     */
    public GetSignerFormFieldsResult(SoapObject soapObject) {
        if (soapObject == null) {
            return;
        }
        if (soapObject.hasProperty("errorCode")) {
            Object property = soapObject.getProperty("errorCode");
            if (property != null) {
                // The check compares the exact class, so a subclass of SoapPrimitive does not
                // match here and errorCode stays null.
                if (property.getClass().equals(SoapPrimitive.class)) {
                    this.errorCode = WS_Enums.GetSignerFormFieldsResultErrorCode.fromString(((SoapPrimitive) property).toString());
                }
            }
        }
        if (soapObject.hasProperty("errorCodeSpecified")) {
            Object property = soapObject.getProperty("errorCodeSpecified");
            if (property != null) {
                if (property.getClass().equals(SoapPrimitive.class)) {
                    // Boolean.parseBoolean returns true only for the text "true", in any letter
                    // case; "1" or "yes" gives false.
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
        if (soapObject.hasProperty("formValuesForConditionalsAndCalculations")) {
            // The child is cast to SoapObject without a type check, so a child of any other
            // runtime type throws a ClassCastException and the rest of the parsing stops.
            this.formValuesForConditionalsAndCalculations = new VectorFormValue((SoapObject) soapObject.getProperty("formValuesForConditionalsAndCalculations"));
        }
        if (soapObject.hasProperty("locale")) {
            Object property = soapObject.getProperty("locale");
            if (property != null) {
                if (property.getClass().equals(SoapPrimitive.class)) {
                    this.locale = ((SoapPrimitive) property).toString();
                } else if (property instanceof String) {
                    this.locale = (String) property;
                }
            }
        }
        if (soapObject.hasProperty("orderedCalculatedFieldNames")) {
            this.orderedCalculatedFieldNames = new VectorString((SoapObject) soapObject.getProperty("orderedCalculatedFieldNames"));
        }
        if (soapObject.hasProperty("orderedConditionalFieldNames")) {
            this.orderedConditionalFieldNames = new VectorString((SoapObject) soapObject.getProperty("orderedConditionalFieldNames"));
        }
        if (soapObject.hasProperty("signer")) {
            Object property = soapObject.getProperty("signer");
            if (property != null) {
                if (property.getClass().equals(SoapPrimitive.class)) {
                    this.signer = ((SoapPrimitive) property).toString();
                } else if (property instanceof String) {
                    this.signer = (String) property;
                }
            }
        }
        if (soapObject.hasProperty("signerFormFields")) {
            this.signerFormFields = new VectorSignerFormField((SoapObject) soapObject.getProperty("signerFormFields"));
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

    /**
     * This count must equal the number of cases that getProperty and getPropertyInfo handle,
     * because ksoap2 visits indexes 0 to count-1 in order when it writes the object.
     */
    public int getPropertyCount() {
        return 11;
    }

    public Object getProperty(int i) {
        switch (i) {
            case 0:
                // The enum is sent as text to match the STRING_CLASS type that getPropertyInfo
                // declares for index 0; an unset code yields null.
                return this.errorCode == null ? null : this.errorCode.toString();
            case 1:
                // The primitive is boxed because the interface returns Object; an unset flag is
                // sent as false, not left out.
                return Boolean.valueOf(this.errorCodeSpecified);
            case 2:
                return this.errorMessage;
            case 3:
                return this.formValuesForConditionalsAndCalculations;
            case 4:
                return this.locale;
            case 5:
                return this.orderedCalculatedFieldNames;
            case 6:
                return this.orderedConditionalFieldNames;
            case 7:
                return this.signer;
            case 8:
                return this.signerFormFields;
            case 9:
                return Boolean.valueOf(this.success);
            case 10:
                return Boolean.valueOf(this.successSpecified);
            // An index outside 0 to 10 yields null; ksoap2 does not reach it as long as
            // getPropertyCount stays at 11.
            default:
                return null;
        }
    }

    /**
     * Fills the caller's PropertyInfo with the element name and type for one index and ignores the
     * hashtable; an unknown index leaves propertyInfo unchanged.
     */
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "errorCode";
                return;
            case 1:
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "errorCodeSpecified";
                return;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "errorMessage";
                return;
            case 3:
                // The list fields are declared as VECTOR_CLASS, while getProperty hands back the
                // wrapper objects themselves.
                propertyInfo.type = PropertyInfo.VECTOR_CLASS;
                propertyInfo.name = "formValuesForConditionalsAndCalculations";
                return;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "locale";
                return;
            case 5:
                propertyInfo.type = PropertyInfo.VECTOR_CLASS;
                propertyInfo.name = "orderedCalculatedFieldNames";
                return;
            case 6:
                propertyInfo.type = PropertyInfo.VECTOR_CLASS;
                propertyInfo.name = "orderedConditionalFieldNames";
                return;
            case 7:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "signer";
                return;
            case 8:
                propertyInfo.type = PropertyInfo.VECTOR_CLASS;
                propertyInfo.name = "signerFormFields";
                return;
            case 9:
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "success";
                return;
            case 10:
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "successSpecified";
                return;
            default:
                return;
        }
    }
}
