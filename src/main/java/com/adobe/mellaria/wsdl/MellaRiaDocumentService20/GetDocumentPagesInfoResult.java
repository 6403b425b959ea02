/*
 * Converts a SOAP result holding one page-info list, an error code, an error message and two
 * boolean pairs between a ksoap2 SoapObject and public fields. Reading happens in the SoapObject
 * constructor, child by child and guarded by hasProperty, while writing happens through the
 * KvmSerializable methods. For writing, getPropertyCount, getPropertyInfo and getProperty must
 * describe the same six properties in the same index order.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GetDocumentPagesInfoResult implements KvmSerializable {
	public VectorDocumentPageInfo documentPagesInfo;
	public WS_Enums.GetDocumentPagesInfoResultErrorCode errorCode;
	public boolean errorCodeSpecified;
	public String errorMessage;
	public boolean success;
	public boolean successSpecified;

	public GetDocumentPagesInfoResult(SoapObject objRoot) {
		// Passing null yields an instance equal to one made by the no-argument constructor.
		if (objRoot == null)
			return;

		if (objRoot.hasProperty("documentPagesInfo")) {
			// The child must be a SoapObject, or the cast throws ClassCastException; the list is
			// built by VectorDocumentPageInfo.
			SoapObject obj = (SoapObject) objRoot
					.getProperty("documentPagesInfo");
			this.documentPagesInfo = new VectorDocumentPageInfo(obj);
		}

		if (objRoot.hasProperty("errorCode")) {
			Object obj = objRoot.getProperty("errorCode");
			if (obj != null) {
				// The class comparison is exact, and no fallback branch exists, so only a plain
				// SoapPrimitive sets errorCode and other value types leave it null.
				if (obj.getClass().equals(SoapPrimitive.class)) {
					this.errorCode = WS_Enums.GetDocumentPagesInfoResultErrorCode
							.fromString(((SoapPrimitive) obj).toString());
				}
			}
		}
		if (objRoot.hasProperty("errorCodeSpecified")) {
			Object obj = objRoot.getProperty("errorCodeSpecified");
			if (obj != null) {
				// parseBoolean accepts "true" in any letter case as true, and any other text, for
				// example "1", becomes false.
				if (obj.getClass().equals(SoapPrimitive.class)) {
					this.errorCodeSpecified = Boolean
							.parseBoolean(((SoapPrimitive) obj).toString());
				} else if (obj instanceof Boolean) {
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

	public GetDocumentPagesInfoResult() {
	}

	/**
	 * Indexes run 0 for the list, 1 for the code, then the flags and message through 5, matching
	 * getPropertyInfo; other indexes give null.
	 */
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return documentPagesInfo;
		case 1:
			// The code is sent as its toString text, consistent with STRING_CLASS, and null is
			// passed through.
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
		// Must equal the number of cases in both switches, because ksoap2 iterates from 0 up to
		// this count.
		return 6;
	}

	/**
	 * Only type and name are assigned and properties is not consulted; an index with no case
	 * leaves info unchanged.
	 */
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = info.VECTOR_CLASS;
			info.name = "documentPagesInfo";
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
