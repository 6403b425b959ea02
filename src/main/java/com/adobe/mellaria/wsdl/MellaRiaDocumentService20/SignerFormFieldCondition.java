/*
 * Holds a condition on a signer form field: a field name, an operator, a value, and a when-field
 * given by name and location index. It converts this condition from and to a ksoap2 SoapObject.
 * The SoapObject constructor reads each element separately. getProperty, getPropertyInfo and
 * getPropertyCount present seven properties at indices 0 to 6, which must stay in the same order.
 * The operator enum crosses as text, through WS_Enums.Operator on the way in and toString on the
 * way out.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SignerFormFieldCondition implements KvmSerializable {
	
	public String fieldName;
	
	public WS_Enums.Operator operator;
	
	public boolean operatorSpecified;
	
	public String value;
	
	public int whenFieldLocationIndex;
	
	public boolean whenFieldLocationIndexSpecified;
	
	public String whenFieldName;

	public SignerFormFieldCondition() {}
	
	/**
	 * A null o returns an object with null strings and operator, index 0 and both flags false;
	 * each absent or unmatched element keeps its own default.
	 */
	public SignerFormFieldCondition(SoapObject o){
		if (o == null)
			return;
		if (o.hasProperty("fieldName")) {
			Object obj = o.getProperty("fieldName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				fieldName = primitive.toString();
			}
			else if (obj!= null && obj instanceof String){
				fieldName = (String)obj;
			}		}
		if (o.hasProperty("operator")) {
			Object obj = o.getProperty("operator");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				// Only a SoapPrimitive is converted, via its text; a value of any other type, even
				// an Operator, leaves operator null.
				operator = WS_Enums.Operator.fromString(primitive.toString());
			}
		}
		if (o.hasProperty("operatorSpecified")) {
			Object obj = o.getProperty("operatorSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				// Boolean.parseBoolean gives true only for "true" in any case, so other text such
				// as "1" reads as false.
				operatorSpecified = Boolean.parseBoolean(primitive.toString());
			} else if (obj!= null && obj instanceof Boolean){
				operatorSpecified=(boolean) obj;
			}
		}
		if (o.hasProperty("value")) {
			Object obj = o.getProperty("value");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				value = primitive.toString();
			}
			else if (obj!= null && obj instanceof String){
				value = (String)obj;
			}		}
		if (o.hasProperty("whenFieldLocationIndex")) {
			Object obj = o.getProperty("whenFieldLocationIndex");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				// Whole-number text such as "2" gives 2, while decimal or non-numeric text throws
				// NumberFormatException out of the constructor.
				whenFieldLocationIndex = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number){
				whenFieldLocationIndex = (int) obj;
			}		}
		if (o.hasProperty("whenFieldLocationIndexSpecified")) {
			Object obj = o.getProperty("whenFieldLocationIndexSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				whenFieldLocationIndexSpecified = Boolean.parseBoolean(primitive.toString());
			} else if (obj!= null && obj instanceof Boolean){
				whenFieldLocationIndexSpecified = (boolean) obj;
			}
		}
		if (o.hasProperty("whenFieldName")) {
			Object obj = o.getProperty("whenFieldName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
			SoapPrimitive primitive = (SoapPrimitive) obj;
				whenFieldName = primitive.toString();
			}
			else if (obj!= null && obj instanceof String){
				whenFieldName = (String)obj;
			}		}
	}
	
	@Override
	public Object getProperty(int index) {
	
		switch(index){
		case 0:
			return fieldName;
		case 1:
			// The enum is sent as its toString text, which is why index 1 is declared STRING_CLASS
			// below; a null operator gives a null property.
			return operator == null ? null : operator.toString();
		case 2:
			return operatorSpecified;
		case 3:
			return value;
		case 4:
			// Returned boxed as an Integer, matching the INTEGER_CLASS declared at index 4.
			return whenFieldLocationIndex;
		case 5:
			return whenFieldLocationIndexSpecified;
		case 6:
			return whenFieldName;
		}
		
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 7;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Names here must match the element names the constructor reads, so that a value written
		// at an index is read back into the same field.
		switch(index){
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "fieldName";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "operator";
			break;
		case 2:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "operatorSpecified";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "value";
			break;
		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "whenFieldLocationIndex";
			break;
		case 5:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "whenFieldLocationIndexSpecified";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "whenFieldName";
			break;
		default:break;
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void setProperty(int index, Object value) {}
}
