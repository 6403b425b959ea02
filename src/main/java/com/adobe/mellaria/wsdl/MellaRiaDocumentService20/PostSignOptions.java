/*
 * Holds three redirect settings, a delay, its flag and a URL, and converts them to and from ksoap2
 * properties. The SoapObject constructor parses the delay text as an int and the flag as a
 * boolean, and it copies the URL as text. The index methods expose them as 0 redirectDelay, 1
 * redirectDelaySpecified and 2 redirectUrl.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PostSignOptions implements KvmSerializable{
	
	public PostSignOptions(){}
	
	public PostSignOptions(SoapObject soapObjectStub) { 
		
		if (soapObjectStub == null) {
			return;
		}
		
		if (soapObjectStub.hasProperty("redirectDelay")) {
			
			Object obj = soapObjectStub.getProperty("redirectDelay");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j =(SoapPrimitive) obj;
					
					// Text "5" gives 5, while empty or non-numeric text throws
					// NumberFormatException out of the constructor; if the property is missing,
					// the delay stays 0.
					redirectDelay = Integer.parseInt(j.toString());
				} else if (obj instanceof Number) {
					
					redirectDelay = ((Integer) obj);
				}
			}
		}
		
		// Read independently of redirectDelay, so the flag and the delay are never checked against
		// each other; only "true", in any case, parses to true.
		if (soapObjectStub.hasProperty("redirectDelaySpecified")) {
			
			Object obj = soapObjectStub.getProperty("redirectDelaySpecified");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j =(SoapPrimitive) obj;
					
					redirectDelaySpecified = Boolean.parseBoolean(j.toString());
				} else if (obj instanceof Boolean) {
					
					redirectDelaySpecified = (Boolean) obj;
				}
			}
		}

		if (soapObjectStub.hasProperty("redirectUrl")) {
			
			Object obj = soapObjectStub.getProperty("redirectUrl");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j =(SoapPrimitive) obj;
					
					redirectUrl = j.toString();
				} else if (obj instanceof String) {
					
					redirectUrl = (String) obj;
				}
			}
		}
	}
	
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyCount()
	 */
	public int getPropertyCount() {
		// Must match the three cases in getPropertyInfo and getProperty.
		return 3;
	}
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyInfo(int, java.util.Hashtable, org.ksoap2.serialization.PropertyInfo)
	 */
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo propertyInfo) {
		switch(index) {
			case 0:
				propertyInfo.type = PropertyInfo.INTEGER_CLASS;
				propertyInfo.name = "redirectDelay";
				break;

			case 1:
				propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
				propertyInfo.name = "redirectDelaySpecified";
				break;

			case 2:
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				propertyInfo.name = "redirectUrl";
				break;

			default:
				break;
		}
	}
	
	public int redirectDelay;
	public boolean redirectDelaySpecified;
	public String redirectUrl;
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getProperty(int)
	 */
	public Object getProperty(int propertyIndex) {
		switch(propertyIndex) {
		case 0:
			// The int comes back boxed as an Integer, matching INTEGER_CLASS at index 0.
			return redirectDelay;
		case 1:
			return redirectDelaySpecified;
		case 2:
			return redirectUrl;
		}
		// Any index outside 0 to 2 returns null.
		return null;
	}
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#setProperty(int, java.lang.Object)
	 */
	public void setProperty(int arg0, Object arg1) {
	}

}
