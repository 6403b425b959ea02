/*
 * Collects FormValue entries parsed from a SOAP object and presents them to the ksoap2 serializer
 * as indexed properties.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorFormValue extends Vector<FormValue> implements KvmSerializable {
	public VectorFormValue() {
		super();
	}

	/**
	 * A null argument returns at once and leaves the list empty; otherwise children are read in
	 * index order, so list order follows the message.
	 */
	public VectorFormValue(SoapObject so) {
		super();
		if (so == null) {
			return;
		}
		if (so != null) {
			int j = so.getPropertyCount();
			for (int i = 0; i < j; i++) {
				Object obj = so.getProperty(i);
				if (obj != null && obj.getClass().equals(SoapObject.class)) {
					SoapObject j2 = (SoapObject) so.getProperty(i);
					FormValue result2 = new FormValue(j2);
					add(result2);
				}
			}
		}
	}

	@Override
	public Object getProperty(int index) {
		return this.get(index);
	}

	@Override
	public int getPropertyCount() {
		return this.size();
	}

	/**
	 * Each index gets the same name and type, so every entry is written as a "formvalue" element.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.name = "formvalue";
		info.type = FormValue.class;

	}

	@Override
	public void setProperty(int index, Object value) {
		// Setting elements by index is ignored.
	}

}
