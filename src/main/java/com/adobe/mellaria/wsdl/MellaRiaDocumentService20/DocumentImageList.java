/*
 * Carries an error code and message, a collection of page images, and a success flag, with each
 * enum and boolean paired with a Specified flag. The SoapObject constructor fills fields by name
 * from a ksoap2 object and leaves building pageImages to VectorDocumentPageImages.
 * getPropertyCount, getPropertyInfo and getProperty expose the same six fields by index 0 to 5 for
 * serialization. setProperty ignores its input.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

@SuppressWarnings("unchecked")
public class DocumentImageList
  implements KvmSerializable {

	/**
	 * Filled only from a SoapPrimitive via DocumentImageListErrorCode.fromString; any other value
	 * type leaves it null.
	 */
	public WS_Enums.DocumentImageListErrorCode errorCode;
	public boolean errorCodeSpecified;
	public String errorMessage;
	public VectorDocumentPageImages pageImages;
	/**
	 * success and successSpecified are read separately. An object lacking success leaves it false
	 * even when successSpecified is true.
	 */
	public boolean success;
	public boolean successSpecified;

	public DocumentImageList() {
	}

	/**
	 * A null obj or an absent property leaves the matching field at its default, null or false.
	 */
	public DocumentImageList(SoapObject obj) {
		if (obj == null)
			return;

		if (obj.hasProperty("errorCode")) {
			Object property = obj.getProperty("errorCode");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				errorCode = WS_Enums.DocumentImageListErrorCode.fromString(primitive.toString());
			}
		}

		if (obj.hasProperty("errorCodeSpecified")) {
			Object property = obj.getProperty("errorCodeSpecified");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				errorCodeSpecified = Boolean.parseBoolean(primitive.toString());
			} else if (property!=null && property instanceof Boolean) {
				errorCodeSpecified = (Boolean)property;
			}
		}

		if (obj.hasProperty("errorMessage")) {
			Object property = obj.getProperty("errorMessage");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				errorMessage = primitive.toString();
			} else if (property!=null && property instanceof String) {
				errorMessage = (String)property;
			}
		}

		if (obj.hasProperty("pageImages")) {
			// Requires a SoapObject child, and a text value throws ClassCastException. Building
			// the collection is left to the VectorDocumentPageImages constructor.
			SoapObject property = (SoapObject)obj.getProperty("pageImages");
			pageImages = new VectorDocumentPageImages(property);
		}

		if (obj.hasProperty("success")) {
			Object property = obj.getProperty("success");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				// Only the text true, in any letter case, gives true; "1" gives false.
				success = Boolean.parseBoolean(primitive.toString());
			} else if (property!=null && property instanceof Boolean) {
				success = (Boolean)property;
			}
		}

		if (obj.hasProperty("successSpecified")) {
			Object property = obj.getProperty("successSpecified");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				successSpecified = Boolean.parseBoolean(primitive.toString());
			} else if (property!=null && property instanceof Boolean) {
				successSpecified = (Boolean)property;
			}
		}

	}

	@Override
	public Object getProperty(int index) {
		// Indexes must match getPropertyInfo one for one, and values outside 0 to 5 fall through
		// to null.
		switch (index) {
			case 0:
				// An unset errorCode is sent as null.
				return errorCode == null ? null : errorCode.toString();
			case 1:
				return errorCodeSpecified;
			case 2:
				return errorMessage;
			case 3:
				return pageImages;
			case 4:
				return success;
			case 5:
				return successSpecified;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must match the six cases of getProperty and getPropertyInfo.
		return 6;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "errorCode";
				break;
			case 1:
				info.type =PropertyInfo.BOOLEAN_CLASS;
				info.name = "errorCodeSpecified";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "errorMessage";
				break;
			case 3:
				// Declared as a vector, while getProperty hands back the VectorDocumentPageImages
				// object itself.
				info.type = PropertyInfo.VECTOR_CLASS;
				info.name = "pageImages";
				break;
			case 4:
				info.type =PropertyInfo.BOOLEAN_CLASS;
				info.name = "success";
				break;
			case 5:
				info.type =PropertyInfo.BOOLEAN_CLASS;
				info.name = "successSpecified";
				break;
		}
	}

	/**
	 * Values set through the interface are dropped.
	 */
	@Override
	public void setProperty(int index, Object value) {
		// Do Nothing
	}
}
