/*
 * Holds string values read from SOAP. The constructor keeps the primitive children of a SoapObject
 * and stores the text of each, and the KvmSerializable methods return the strings to ksoap2 under
 * the name "string".
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class VectorString extends Vector<String> implements KvmSerializable {
	public VectorString() {
		super();
	}

	public VectorString(SoapObject so) {
		super();

		if (so == null)
			return;

		if (so != null) {
			int j = so.getPropertyCount();
			for (int i = 0; i < j; i++) {
				Object obj = so.getProperty(i);
				// Nested SoapObject children and nulls are skipped; only exact SoapPrimitive
				// instances supply text through toString.
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) so.getProperty(i);
					String result2 = j2.toString();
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
	 * Same name and String type for every index.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.name = "string";
		info.type = String.class;
	}

	@Override
	public void setProperty(int index, Object value) {
		// Setting elements by index is ignored.
	}

}
