/*
 * Describes a form field box on a page as double height, left, top and width plus a pageNumber,
 * each paired with a boolean Specified flag, and moves them between a ksoap2 SoapObject and these
 * fields. The SoapObject constructor parses each element independently. getProperty,
 * getPropertyInfo and getPropertyCount expose ten properties at indices 0 to 9 as value-then-flag
 * pairs: height, left, pageNumber, top, width. Each flag is its own element and is never inferred
 * from whether its paired value was present.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SignerFormFieldLocation implements KvmSerializable {
	
	/**
	 * Stays 0.0 when no height element arrives; heightSpecified is read separately and does not
	 * change with it.
	 */
	public double height;
	
	public boolean heightSpecified;
	
	public double left;
	
	public boolean leftSpecified;
	
	public int pageNumber;
	
	public boolean pageNumberSpecified;
	
	public double top;
	
	public boolean topSpecified;
	
	public double width;
	
	public boolean widthSpecified;
	
    public SignerFormFieldLocation() {}

	/**
	 * A null o returns zeros and false flags; each element is optional, and an absent, null or
	 * unmatched value leaves its field at the default.
	 */
	public SignerFormFieldLocation(SoapObject o){
		if (o == null)
			return;
		if (o.hasProperty("height")) {
			Object obj = o.getProperty("height");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				// Double.parseDouble reads text such as "14.25" as 14.25, and non-numeric text
				// throws NumberFormatException, so no object is constructed.
				height = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number){
				height = (double) obj;
			}		}
		if (o.hasProperty("heightSpecified")) {
			Object obj = o.getProperty("heightSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				// Boolean.parseBoolean is true only for "true" ignoring case, so any other text,
				// such as "yes", leaves the flag false.
				heightSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				heightSpecified= (boolean) obj;
			}		}
		if (o.hasProperty("left")) {
			Object obj = o.getProperty("left");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				left = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number){
				left = (double) obj;
			}		}
		if (o.hasProperty("leftSpecified")) {
			Object obj = o.getProperty("leftSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				leftSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				leftSpecified =(boolean)obj;
			}		}
		if (o.hasProperty("pageNumber")) {
			Object obj = o.getProperty("pageNumber");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				// Integer.parseInt accepts whole-number text only, so "4" gives 4 while "4.0"
				// throws NumberFormatException.
				pageNumber = Integer.parseInt(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number){
				pageNumber =(int)obj;
			}		}
		if (o.hasProperty("pageNumberSpecified")) {
			Object obj = o.getProperty("pageNumberSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				pageNumberSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				pageNumberSpecified =(boolean)obj;
			}		}
		if (o.hasProperty("top")) {
			Object obj = o.getProperty("top");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				top = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number){
				top = (double) obj;
			}		}
		if (o.hasProperty("topSpecified")) {
			Object obj = o.getProperty("topSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				topSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				topSpecified =(boolean)obj;
			}		}
		if (o.hasProperty("width")) {
			Object obj = o.getProperty("width");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				width = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number){
				width = (double) obj;
			}		}
		if (o.hasProperty("widthSpecified")) {
			Object obj = o.getProperty("widthSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				widthSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				widthSpecified = (boolean)obj;
			}
		}
	}
	
	@Override
	public Object getProperty(int index) {
		// Returns a boxed Double, Integer or Boolean at indices 0 to 9 and null elsewhere, in the
		// order getPropertyInfo names them.
		switch(index){
		case 0:
			return height;
		case 1:
			return heightSpecified;
		case 2:
			return left;
		case 3:
			return leftSpecified;
		case 4:
			return pageNumber;
		case 5:
			return pageNumberSpecified;
		case 6:
			return top;
		case 7:
			return topSpecified;
		case 8:
			return width;
		case 9:
			return widthSpecified;
		}
		
		return null;
	}

	@Override
	public int getPropertyCount() {
		// The serializer asks for indices 0 to 9 based on this count, so it must equal the number
		// of cases in the two index-based methods.
		return 10;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info){
		switch(index){
		case 0:
			// Double.class matches the boxed Double that getProperty returns at indices 0, 2, 6
			// and 8.
			info.type = Double.class;
			info.name = "height";
			break;
		case 1:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "heightSpecified";
			break;
		case 2:
			info.type = Double.class;
			info.name = "left";
			break;
		case 3:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "leftSpecified";
			break;
		case 4:
			// INTEGER_CLASS pairs with the Integer page number at index 4, and BOOLEAN_CLASS marks
			// every odd index as a Specified flag.
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "pageNumber";
			break;
		case 5:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "pageNumberSpecified";
			break;
		case 6:
			info.type = Double.class;
			info.name = "top";
			break;
		case 7:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "topSpecified";
			break;
		case 8:
			info.type = Double.class;
			info.name = "width";
			break;
		case 9:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "widthSpecified";
			break;
		default:break;
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void setProperty(int index, Object value) {}
}
