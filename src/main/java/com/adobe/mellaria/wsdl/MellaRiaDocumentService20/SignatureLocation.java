/*
 * Describes a signature rectangle on a page as four float edges (bottom, left, right, top) and a
 * pageNumber, each paired with a boolean Specified flag, and moves them between a ksoap2
 * SoapObject and fields. The SoapObject constructor parses each element on its own. getProperty,
 * getPropertyInfo and getPropertyCount expose the ten values in one fixed order: value then flag,
 * for bottom, left, pageNumber, right and top. The flags travel as separate elements, and nothing
 * here sets a flag from whether its value arrived.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SignatureLocation implements KvmSerializable {

	/**
	 * An absent bottom element leaves 0, the same as an explicit 0; bottomSpecified is its own
	 * element and is not derived from this one.
	 */
	public float bottom;
	
	public boolean bottomSpecified;
	
	public float left;
	
	public boolean leftSpecified;
	
	public int pageNumber;
	
	public boolean pageNumberSpecified;
	
	public float right;
	
	public boolean rightSpecified;
	
	public float top;
	
	public boolean topSpecified;

    
    public SignatureLocation() {}

	/**
	 * A null o returns all zeros and false; each element that is missing from o, or holds null or
	 * an unmatched type, keeps that field's default.
	 */
	public SignatureLocation(SoapObject o) {
		if (o == null)
			return;
		if (o.hasProperty("bottom")) {
			Object obj = o.getProperty("bottom");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				// Float.parseFloat turns text such as "72.5" into 72.5f, and non-numeric text
				// throws NumberFormatException, which propagates out of the constructor.
				bottom = Float.parseFloat(primitive.toString());
			} else if (obj != null && obj instanceof Number) {
				// A numeric value that is already unwrapped, for example a Double 72.5, is
				// narrowed with floatValue to 72.5f.
				bottom = ((Number) obj).floatValue();
			}
		}
		if (o.hasProperty("bottomSpecified")) {
			Object obj = o.getProperty("bottomSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				// Boolean.parseBoolean yields true only for "true" ignoring case; any other text,
				// including "1", gives false without an exception.
				bottomSpecified = Boolean.parseBoolean(primitive.toString());
			} else if (obj != null && obj instanceof Boolean) {
				bottomSpecified = (boolean) obj;
			}
		}
		if (o.hasProperty("left")) {
			Object obj = o.getProperty("left");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				left = Float.parseFloat(primitive.toString());
			} else if (obj != null && obj instanceof Number) {
				left = ((Number) obj).floatValue();
			}
		}
		if (o.hasProperty("leftSpecified")) {
			Object obj = o.getProperty("leftSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				leftSpecified = Boolean.parseBoolean(primitive.toString());
			} else if (obj != null && obj instanceof Boolean) {
				leftSpecified = (boolean) obj;
			}
		}
		if (o.hasProperty("pageNumber")) {
			Object obj = o.getProperty("pageNumber");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				// Integer.parseInt accepts only whole-number text, so "3" gives 3 but "3.0" throws
				// NumberFormatException.
				pageNumber = Integer.parseInt(primitive.toString());
			} else if (obj != null && obj instanceof Number) {
				pageNumber = (int) obj;
			}
		}
		if (o.hasProperty("pageNumberSpecified")) {
			Object obj = o.getProperty("pageNumberSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				pageNumberSpecified = Boolean.parseBoolean(primitive.toString());
			} else if (obj != null && obj instanceof Boolean) {
				pageNumberSpecified = (boolean) obj;
			}
		}
		if (o.hasProperty("right")) {
			Object obj = o.getProperty("right");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				right = Float.parseFloat(primitive.toString());
			} else if (obj != null && obj instanceof Number) {
				right = ((Number) obj).floatValue();
			}
		}
		if (o.hasProperty("rightSpecified")) {
			Object obj = o.getProperty("rightSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				rightSpecified = Boolean.parseBoolean(primitive.toString());
			} else if (obj != null && obj instanceof Boolean) {
				rightSpecified = (boolean) obj;
			}
		}
		if (o.hasProperty("top")) {
			Object obj = o.getProperty("top");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				top = Float.parseFloat(primitive.toString());
			} else if (obj != null && obj instanceof Number) {
				top = ((Number) obj).floatValue();
			}
		}
		if (o.hasProperty("topSpecified")) {
			Object obj = o.getProperty("topSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				topSpecified = Boolean.parseBoolean(primitive.toString());
			} else if (obj != null && obj instanceof Boolean) {
				topSpecified = (boolean) obj;
			}
		}
	}
	
	@Override
	public Object getProperty(int index) {
		// Values come back boxed (Float, Integer, Boolean) under the indices 0 to 9 that
		// getPropertyInfo names, and any other index returns null.
		switch(index){
		case 0:
			return bottom;
		case 1:
			return bottomSpecified;
		case 2:
			return left;
		case 3:
			return leftSpecified;
		case 4:
			return pageNumber;
		case 5:
			return pageNumberSpecified;
		case 6:
			return right;
		case 7:
			return rightSpecified;
		case 8:
			return top;
		case 9:
			return topSpecified;
		}
		return null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index){
		case 0:
			// The edges declare Float.class to match the boxed Float that getProperty returns at
			// indices 0, 2, 6 and 8.
			info.type = Float.class;
			info.name = "bottom";
			break;
		case 1:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "bottomSpecified";
			break;
		case 2:
			info.type = Float.class;
			info.name = "left";
			break;
		case 3:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "leftSpecified";
			break;
		case 4:
			// The page number uses INTEGER_CLASS to match the Integer returned at index 4, while
			// the odd indices hold the boolean flags.
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "pageNumber";
			break;
		case 5:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "pageNumberSpecified";
			break;
		case 6:
			info.type =  Float.class;
			info.name = "right";
			break;
		case 7:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "rightSpecified";
			break;
		case 8:
			info.type =  Float.class;
			info.name = "top";
			break;
		case 9:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "topSpecified";
			break;
		default:break;
		}
	}

	@Override
	public int getPropertyCount() {
		// The serializer requests indices 0 to 9 from this count, so it must equal the number of
		// cases in getProperty and getPropertyInfo.
		return 10;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void setProperty(int index, Object value) {}
}
