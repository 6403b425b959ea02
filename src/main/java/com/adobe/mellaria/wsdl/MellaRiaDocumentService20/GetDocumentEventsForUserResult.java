/*
 * Converts a SOAP result between a ksoap2 SoapObject and plain public fields: one list, an error
 * code, an error message and two boolean pairs. The SoapObject constructor looks up each child by
 * name and converts it, and any child that is absent leaves its field at the Java default of false
 * or null. For serialization, ksoap2 first calls getPropertyCount and then calls getPropertyInfo
 * and getProperty with the same index, so those three methods must list the six properties in one
 * shared order.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GetDocumentEventsForUserResult implements KvmSerializable {
	public VectorDocumentEventForUser documentEventsForUser;
	public WS_Enums.GetDocumentEventsForUserResultCode errorCode;
	public boolean errorCodeSpecified;
	public String errorMessage;
	public boolean success;
	public boolean successSpecified;

	/**
	 * A null root returns at once, giving the same all-default object as the no-argument
	 * constructor.
	 */
	public GetDocumentEventsForUserResult(SoapObject objRoot) {
		if (objRoot == null)
			return;

		if (objRoot.hasProperty("documentEventsForUser")) {
			// The cast assumes the child is a SoapObject, and any other type throws
			// ClassCastException; building the list itself is left to VectorDocumentEventForUser.
			SoapObject obj = (SoapObject) objRoot
					.getProperty("documentEventsForUser");
			this.documentEventsForUser = new VectorDocumentEventForUser(obj);
		}

		if (objRoot.hasProperty("errorCode")) {
			Object obj = objRoot.getProperty("errorCode");
			if (obj != null) {
				// The class check is exact, so only a plain SoapPrimitive is converted; there is
				// no fallback branch, so any other value leaves errorCode null.
				if (obj.getClass().equals(SoapPrimitive.class)) {
					this.errorCode = WS_Enums.GetDocumentEventsForUserResultCode
							.fromString(((SoapPrimitive) obj).toString());
				}
			}
		}
		if (objRoot.hasProperty("errorCodeSpecified")) {
			Object obj = objRoot.getProperty("errorCodeSpecified");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					// Boolean.parseBoolean returns true only for the text "true" in any letter
					// case, so "TRUE" yields true while "1" or "yes" yield false.
					this.errorCodeSpecified = Boolean
							.parseBoolean(((SoapPrimitive) obj).toString());
				} else if (obj instanceof Boolean) {
					// A value that is already a Boolean is unboxed directly, without going through
					// text.
					this.errorCodeSpecified = (Boolean) obj;
				}
			}
		}

		if (objRoot.hasProperty("errorMessage")) {
			Object obj = objRoot.getProperty("errorMessage");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					this.errorMessage = ((SoapPrimitive) obj).toString();
				} else if (obj instanceof String) {
					this.errorMessage = (String) obj;
				}
			}
		}
		if (objRoot.hasProperty("success")) {
			Object obj = objRoot.getProperty("success");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					this.success = Boolean.parseBoolean(((SoapPrimitive) obj)
							.toString());
				} else if (obj instanceof Boolean) {
					this.success = (Boolean) obj;
				}
			}
		}
		if (objRoot.hasProperty("successSpecified")) {
			Object obj = objRoot.getProperty("successSpecified");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					this.successSpecified = Boolean
							.parseBoolean(((SoapPrimitive) obj).toString());
				} else if (obj instanceof Boolean) {
					this.successSpecified = (Boolean) obj;
				}
			}
		}

	}

	public GetDocumentEventsForUserResult() {
	}

	/**
	 * Index 0 is the list, 1 the error code, and 2 to 5 the flags and message, in the same order
	 * as getPropertyInfo; an index outside 0 to 5 returns null.
	 */
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return documentEventsForUser;
		case 1:
			// The enum is sent as its toString text to match the STRING_CLASS type declared for
			// index 1, and a null code is returned as null rather than throwing.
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

	public int getPropertyCount() {
		// ksoap2 visits indexes 0 to count minus one, so this value must stay six while both
		// switches list six entries.
		return 6;
	}

	/**
	 * Only type and name are filled in and the properties table is not read; an unknown index
	 * leaves info as it was passed in.
	 */
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			// VECTOR_CLASS is a static PropertyInfo constant, here reached through the instance
			// reference.
			info.type = info.VECTOR_CLASS;
			info.name = "documentEventsForUser";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "errorCode";
			break;
		case 2:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "errorCodeSpecified";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "errorMessage";
			break;
		case 4:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "success";
			break;
		case 5:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "successSpecified";
			break;
		}
	}

	public void setProperty(int index, Object value) {
	}

}
