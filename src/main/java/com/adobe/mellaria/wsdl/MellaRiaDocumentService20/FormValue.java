package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Holder for a form field and its value 
 */
@SuppressWarnings("unchecked")
public class FormValue implements KvmSerializable {

	public FormValue() {
	}

    /**
     * fieldInputType is read only from a SoapPrimitive; anything else leaves it null.
     * fieldInputTypeSpecified is read on its own, so the two can disagree.
     */
    public FormValue(SoapObject soapObject) {
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("fieldInputType")) {
			Object obj = soapObject.getProperty("fieldInputType");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.fieldInputType = WS_Enums.InputType.fromString(primitive.toString());
            }
		}
		if (soapObject.hasProperty("fieldInputTypeSpecified")) {
			Object obj = soapObject.getProperty("fieldInputTypeSpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.fieldInputTypeSpecified = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                this.fieldInputTypeSpecified = (Boolean) obj;
            }
		}
		if (soapObject.hasProperty("fieldName")) {
			Object obj = soapObject.getProperty("fieldName");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.fieldName = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                this.fieldName = (String) obj;
            }
		}
		if (soapObject.hasProperty("fieldValue")) {
			Object obj = soapObject.getProperty("fieldValue");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.fieldValue = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                this.fieldValue = (String) obj;
            }
		}
    }

	/**
	 * An element that indicates the type of option for a form field. 
	 */
	public WS_Enums.InputType fieldInputType;

	/**
	 * Indicates whether fieldInputType element is set.
	 */
	public boolean fieldInputTypeSpecified;
	
	/**
	 * The name of the field being set 
	 */
	public String fieldName;
	
	/**
	 * Value of the field being set. The value must conform to the format and type of the field
	 */	
	public String fieldValue;
	
	/* 
	 * Added to implement KvmSerializable
	 */
     
    @Override
	public Object getProperty(int index) {
		switch(index){
			// Sent as its string form to match STRING_CLASS at index 0, or null when
			// fieldInputType is not set.
			case 0: return this.fieldInputType == null ? null : this.fieldInputType.toString();	
			case 1: return this.fieldInputTypeSpecified;
			case 2: return this.fieldName;
			case 3: return this.fieldValue;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the four cases in getProperty and getPropertyInfo.
		return 4;
	}

	@Override
	public void getPropertyInfo(int i, Hashtable hash, PropertyInfo pi) {
		switch(i){
			case 0:
				pi.type = PropertyInfo.STRING_CLASS;
				pi.name = "fieldInputType";
				break;
			case 1:
				pi.type = PropertyInfo.BOOLEAN_CLASS;
				pi.name = "fieldInputTypeSpecified";
				break;				
			case 2:
				pi.type = PropertyInfo.STRING_CLASS;
				pi.name = "fieldName";
				break;
			case 3:
				pi.type = PropertyInfo.STRING_CLASS;
				pi.name = "fieldValue";
				break;
		}
	}
	
	/**
	 * No value is stored through this method; fields are filled from a message only by the
	 * SoapObject constructor.
	 */
	@Override
	public void setProperty(int index, Object value) {
    }
	
}
