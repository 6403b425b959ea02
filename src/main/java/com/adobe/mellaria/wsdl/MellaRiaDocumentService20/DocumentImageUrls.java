/*
 * Pairs a name with a collection of page image URLs. Both are read from a ksoap2 SoapObject and
 * exposed again for serialization as two indexed properties, pages at 0 and name at 1.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

@SuppressWarnings("unchecked")
public class DocumentImageUrls
  implements KvmSerializable {

	public VectorPageImageUrls pages;
	public String name;

	public DocumentImageUrls() {
	}

	public DocumentImageUrls(SoapObject obj) {
		if (obj == null)
			return;

		if (obj.hasProperty("pages")) {
			// The cast requires a SoapObject, and the VectorPageImageUrls constructor builds the
			// collection from it.
			SoapObject property = (SoapObject)obj.getProperty("pages");
			pages = new VectorPageImageUrls(property);
		}

		if (obj.hasProperty("name")) {
			Object property = obj.getProperty("name");
			// Accepts wrapped text or a plain String; any other type leaves name null.
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				name = primitive.toString();
			} else if (property!=null && property instanceof String) {
				name = (String)property;
			}
		}

	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
			case 0:
				return pages;
			case 1:
				return name;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
			case 0:
				info.type = PropertyInfo.VECTOR_CLASS;
				info.name = "pages";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "name";
				break;
		}
	}

	/**
	 * Ignores writes, so only the constructor or direct field assignment fills an instance.
	 */
	@Override
	public void setProperty(int index, Object value) {
		// Do Nothing
	}
}
