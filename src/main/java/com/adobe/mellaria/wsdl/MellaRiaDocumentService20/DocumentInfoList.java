/*
 * Wraps a collection of document infos with an error code, error message and success flag, with
 * each enum and boolean paired with a Specified flag. The SoapObject constructor fills fields by
 * name and hands documentInfos to VectorDocumentInfo. getPropertyCount, getPropertyInfo and
 * getProperty expose the six fields by index 0 to 5 for serialization, with documentInfos first.
 * setProperty ignores its input.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

@SuppressWarnings("unchecked")
public class DocumentInfoList
  implements KvmSerializable {

	public VectorDocumentInfo documentInfos;
	/**
	 * Only a SoapPrimitive is converted, via DocumentInfoListErrorCode.fromString; other value
	 * types leave it null.
	 */
	public WS_Enums.DocumentInfoListErrorCode errorCode;
	public boolean errorCodeSpecified;
	public String errorMessage;
	public boolean success;
	public boolean successSpecified;

	public DocumentInfoList() {
	}

	/**
	 * A null obj returns at once, giving the same all-default state as the no-argument
	 * constructor.
	 */
	public DocumentInfoList(SoapObject obj) {
		if (obj == null)
			return;

		if (obj.hasProperty("documentInfos")) {
			// Needs a SoapObject child; a text value here throws ClassCastException.
			SoapObject property = (SoapObject)obj.getProperty("documentInfos");
			documentInfos = new VectorDocumentInfo(property);
		}

		if (obj.hasProperty("errorCode")) {
			Object property = obj.getProperty("errorCode");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				errorCode = WS_Enums.DocumentInfoListErrorCode.fromString(primitive.toString());
			}
		}

		if (obj.hasProperty("errorCodeSpecified")) {
			Object property = obj.getProperty("errorCodeSpecified");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				// "True" in any letter case gives true, while "1" or "yes" give false.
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

		if (obj.hasProperty("success")) {
			Object property = obj.getProperty("success");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				success = Boolean.parseBoolean(primitive.toString());
			} else if (property!=null && property instanceof Boolean) {
				// A value already typed Boolean is taken as is.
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
		// documentInfos sits at index 0 here, unlike DocumentImageList where errorCode comes
		// first. getPropertyInfo must follow this same order.
		switch (index) {
			case 0:
				return documentInfos;
			case 1:
				// An unset errorCode is sent as null.
				return errorCode == null ? null : errorCode.toString();
			case 2:
				return errorCodeSpecified;
			case 3:
				return errorMessage;
			case 4:
				return success;
			case 5:
				return successSpecified;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the six cases in getProperty and getPropertyInfo.
		return 6;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Leaves info unchanged for an index outside 0 to 5. The properties table is unused.
		switch (index) {
			case 0:
				info.type = PropertyInfo.VECTOR_CLASS;
				info.name = "documentInfos";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "errorCode";
				break;
			case 2:
				info.type =PropertyInfo.BOOLEAN_CLASS;
				info.name = "errorCodeSpecified";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "errorMessage";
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
	 * Writes through the interface are dropped, so the constructor is the only path that reads
	 * incoming data.
	 */
	@Override
	public void setProperty(int index, Object value) {
		// Do Nothing
	}
}
