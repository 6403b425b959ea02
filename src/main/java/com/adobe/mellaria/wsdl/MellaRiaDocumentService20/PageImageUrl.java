/*
 * Holds one page image entry from a SOAP response and converts it both ways for the ksoap2
 * library. The SoapObject constructor copies each named property it finds into the public fields,
 * parsing text primitives into an enum, ints and booleans. The index methods then expose the same
 * seven fields for writing, and getPropertyCount, getPropertyInfo and getProperty must all agree
 * on the index order 0 to 6. setProperty has no body, so fields are set only by that constructor
 * or by assigning them directly.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PageImageUrl implements KvmSerializable{
	
	/**
	 * Leaves every field at its Java default: scalingType and url are null, zoom and width are 0,
	 * and all three flags are false.
	 */
	public PageImageUrl(){}
	
	public PageImageUrl(SoapObject soapObjectStub) { 
		
		// A null stub gives the same all-default object as the no-argument constructor, and a
		// property missing from the stub likewise keeps its default.
		if (soapObjectStub == null) {
			return;
		}
		
		if (soapObjectStub.hasProperty("scalingType")) {
			
			Object obj = soapObjectStub.getProperty("scalingType");
			if (obj != null) {
				// Matches the exact class SoapPrimitive, not subclasses; any other value type
				// leaves scalingType null because enums have no fallback branch.
				if (obj.getClass().equals(SoapPrimitive.class)) {
					
					SoapPrimitive j =(SoapPrimitive) obj;
					
					scalingType =
					WS_Enums.ScalingType.fromString(j.toString());
				}
			}
		}
		
		if (soapObjectStub.hasProperty("scalingTypeSpecified")) {
			
			Object obj = soapObjectStub.getProperty("scalingTypeSpecified");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j =(SoapPrimitive) obj;
					
					// Boolean.parseBoolean is true only for the text "true" in any case, so "TRUE"
					// gives true while "1" or "yes" give false.
					scalingTypeSpecified = Boolean.parseBoolean(j.toString());
				} else if (obj instanceof Boolean) {
					
					scalingTypeSpecified = (Boolean) obj;
				}
			}
		}

		if (soapObjectStub.hasProperty("zoom")) {
			
			Object obj = soapObjectStub.getProperty("zoom");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j =(SoapPrimitive) obj;
					
					// Text such as "150" becomes 150; empty or non-numeric text makes
					// Integer.parseInt throw NumberFormatException out of the constructor.
					zoom = Integer.parseInt(j.toString());
				} else if (obj instanceof Number) {
					
					zoom = ((Integer) obj);
				}
			}
		}
		
		if (soapObjectStub.hasProperty("zoomSpecified")) {
			
			Object obj = soapObjectStub.getProperty("zoomSpecified");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j =(SoapPrimitive) obj;
					
					zoomSpecified = Boolean.parseBoolean(j.toString());
				} else if (obj instanceof Boolean) {
					
					zoomSpecified = (Boolean) obj;
				}
			}
		}

		if (soapObjectStub.hasProperty("url")) {
			
			Object obj = soapObjectStub.getProperty("url");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j =(SoapPrimitive) obj;
					
					url = j.toString();
				} else if (obj instanceof String) {
					
					url = (String) obj;
				}
			}
		}

		if (soapObjectStub.hasProperty("width")) {
			
			Object obj = soapObjectStub.getProperty("width");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j =(SoapPrimitive) obj;
					
					width = Integer.parseInt(j.toString());
				} else if (obj instanceof Number) {
					
					width = ((Integer) obj);
				}
			}
		}
		
		if (soapObjectStub.hasProperty("widthSpecified")) {
			
			Object obj = soapObjectStub.getProperty("widthSpecified");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j =(SoapPrimitive) obj;
					
					widthSpecified = Boolean.parseBoolean(j.toString());
				} else if (obj instanceof Boolean) {
					
					widthSpecified = (Boolean) obj;
				}
			}
		}
	}
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyCount()
	 */
	public int getPropertyCount() {
		// Must equal the number of cases in getPropertyInfo and getProperty, since the serializer
		// asks for indexes from 0 up to this count minus one.
		return 7;
	}
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyInfo(int, java.util.Hashtable, org.ksoap2.serialization.PropertyInfo)
	 */
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo propertyInfo) {
		switch(index) {
			case 0:
				// The enum is declared as a string because getProperty returns its toString() text
				// rather than the enum itself.
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				propertyInfo.name = "scalingType";
				break;

			case 1:
				propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
				propertyInfo.name = "scalingTypeSpecified";
				break;
			case 2:
				propertyInfo.type = PropertyInfo.INTEGER_CLASS;
				propertyInfo.name = "zoom";
				break;

			case 3:
				propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
				propertyInfo.name = "zoomSpecified";
				break;

			case 4:
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				propertyInfo.name = "url";
				break;

			case 5:
				propertyInfo.type = PropertyInfo.INTEGER_CLASS;
				propertyInfo.name = "width";
				break;
			case 6:
				propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
				propertyInfo.name = "widthSpecified";
				break;
			// Indexes outside 0 to 6 leave propertyInfo untouched.
			default:
				break;
		}
	}
	
	public WS_Enums.ScalingType scalingType;
	/**
	 * Each flag ending in Specified is read and written as its own property, and nothing here sets
	 * it from whether the paired value was present.
	 */
	public boolean scalingTypeSpecified;
	public int zoom;
	public boolean zoomSpecified;
	public String url;
	public int width;
	public boolean widthSpecified;
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getProperty(int)
	 */
	public Object getProperty(int propertyIndex) {
		switch(propertyIndex) {
		case 0:
			// Returns null when no scaling type was set, instead of throwing NullPointerException
			// on toString().
			return scalingType == null ? null : scalingType.toString();
		case 1:
			return scalingTypeSpecified;
		case 2:
			// Primitive fields come back boxed as Integer or Boolean, matching the INTEGER_CLASS
			// and BOOLEAN_CLASS types declared above.
			return zoom;
		case 3:
			return zoomSpecified;
		case 4:
			return url;
		case 5:
			return width;
		case 6:
			return widthSpecified;
		}
		// Reached only for an index outside 0 to 6.
		return null;
	}
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#setProperty(int, java.lang.Object)
	 */
	public void setProperty(int arg0, Object arg1) {
	}

}
