/*
 * Collects SignerFormField entries from a SOAP object and exposes them to ksoap2 as same-named
 * indexed properties.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorSignerFormField extends Vector<SignerFormField> implements KvmSerializable {
	public VectorSignerFormField() {
		super();
	}

	public VectorSignerFormField(SoapObject so) {
		super();
		if (so == null) {
			return;
		}
		if (so != null) {
			int j = so.getPropertyCount();
			for (int i = 0; i < j; i++) {
				Object obj = so.getProperty(i);
				// A child counts only if its class is exactly SoapObject; each such child is
				// turned into a SignerFormField and appended, so list index 0 is the first complex
				// child, not necessarily child 0.
				if (obj != null && obj.getClass().equals(SoapObject.class)) {
					SoapObject j2 = (SoapObject) so.getProperty(i);
					SignerFormField result2 = new SignerFormField(j2);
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
	 * Every index reports the name "signerformfield" and type SignerFormField.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.name = "signerformfield";
		info.type = SignerFormField.class;

	}

	@Override
	public void setProperty(int index, Object value) {
		// Setting elements by index is ignored.
	}

}
