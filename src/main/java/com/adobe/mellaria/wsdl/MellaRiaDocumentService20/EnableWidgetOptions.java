package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Options element of the enableWidget call. Enabling takes no settings, so it is written as an
 * empty element with no indexed properties.
 */
public class EnableWidgetOptions implements KvmSerializable {

	public EnableWidgetOptions() {
	}

	public EnableWidgetOptions(SoapObject soapObject) {
	}

	public int getPropertyCount() {
		return 0;
	}

	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo propertyInfo) {
	}

	public Object getProperty(int propertyIndex) {
		return null;
	}

	public void setProperty(int arg0, Object arg1) {
	}
}
