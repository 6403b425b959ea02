/*
 * Lists PhoneInfo entries for SOAP transfer, built from the complex children of a SoapObject and
 * exposed to ksoap2 as indexed properties with the name "phoneinfo".
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorPhoneInfo extends Vector<PhoneInfo> implements KvmSerializable {
	public VectorPhoneInfo() {
		super();
	}

	/**
	 * Children are visited from index 0 to the count minus one; with a count of zero the loop does
	 * nothing and the list stays empty.
	 */
	public VectorPhoneInfo(SoapObject so) {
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
					PhoneInfo result2 = new PhoneInfo(j2);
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
	 * The name and type do not vary with index.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.name = "phoneinfo";
		info.type = PhoneInfo.class;

	}

	@Override
	public void setProperty(int index, Object value) {
		// Setting elements by index is ignored.
	}

}
