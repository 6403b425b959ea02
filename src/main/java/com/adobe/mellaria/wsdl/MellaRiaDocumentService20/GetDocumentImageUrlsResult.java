/*
 * Converts a SOAP result between a ksoap2 SoapObject and public fields: two lists, an error code,
 * an error message and two boolean pairs. The SoapObject constructor reads each child only when
 * hasProperty reports it. It hands the list children to their Vector classes and parses the
 * scalars, and anything absent stays null or false. When sending, ksoap2 takes the count of seven
 * from getPropertyCount and then pairs getPropertyInfo with getProperty index by index, so all
 * three must agree.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GetDocumentImageUrlsResult implements KvmSerializable {
	public VectorDocumentImageUrls imageUrls;
	public VectorSupportingDocumentImageUrls supportingDocumentImageUrls;
	public WS_Enums.GetDocumentImageUrlsErrorCode errorCode;
	public boolean errorCodeSpecified;
	public String errorMessage;
	public boolean success;
	public boolean successSpecified;

	public GetDocumentImageUrlsResult(SoapObject objRoot) {
		// A null root leaves every field at its default.
		if (objRoot == null)
			return;

		if (objRoot.hasProperty("imageUrls")) {
			// This cast throws ClassCastException if the child is not a SoapObject.
			SoapObject obj = (SoapObject) objRoot.getProperty("imageUrls");
			this.imageUrls = new VectorDocumentImageUrls(obj);
		}

		if (objRoot.hasProperty("supportingDocumentImageUrls")) {
			SoapObject obj = (SoapObject) objRoot
					.getProperty("supportingDocumentImageUrls");
			// The two lists are read independently, so either one may be present while the other
			// stays null.
			this.supportingDocumentImageUrls = new VectorSupportingDocumentImageUrls(
					obj);
		}

		if (objRoot.hasProperty("errorCode")) {
			Object obj = objRoot.getProperty("errorCode");
			if (obj != null) {
				// Only an exact SoapPrimitive becomes an enum value, and with no other branch, any
				// other value type leaves errorCode null.
				if (obj.getClass().equals(SoapPrimitive.class)) {
					this.errorCode = WS_Enums.GetDocumentImageUrlsErrorCode
							.fromString(((SoapPrimitive) obj).toString());
				}
			}
		}
		if (objRoot.hasProperty("errorCodeSpecified")) {
			Object obj = objRoot.getProperty("errorCodeSpecified");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					// parseBoolean gives true for "true" in any case and false for everything
					// else, so "True" yields true and "1" yields false.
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

	public GetDocumentImageUrlsResult() {

	}

	/**
	 * Index 0 is imageUrls, 1 is supportingDocumentImageUrls, 2 is the code as text, and 3 to 6
	 * are the flag, the message and the success pair; any other index returns null.
	 */
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return imageUrls;
		case 1:
			return supportingDocumentImageUrls;
		case 2:
			// The toString text of the enum is returned to match the STRING_CLASS type declared
			// for index 2.
			return errorCode == null ? null : errorCode.toString();
		case 3:
			return errorCodeSpecified;
		case 4:
			return errorMessage;
		case 5:
			return success;
		case 6:
			return successSpecified;
		}
		return null;
	}

	public int getPropertyCount() {
		// This count is seven, one more than the other result types here because of the second
		// list, and it must match the case count in both switches.
		return 7;
	}

	/**
	 * Sets only type and name; the properties table is ignored, and an unknown index leaves info
	 * untouched.
	 */
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = info.VECTOR_CLASS;
			info.name = "imageUrls";
			break;
		case 1:
			info.type = info.VECTOR_CLASS;
			info.name = "supportingDocumentImageUrls";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "errorCode";
			break;
		case 3:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "errorCodeSpecified";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "errorMessage";
			break;
		case 5:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "success";
			break;
		case 6:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "successSpecified";
			break;
		}
	}

	public void setProperty(int index, Object value) {
		
	}

}
