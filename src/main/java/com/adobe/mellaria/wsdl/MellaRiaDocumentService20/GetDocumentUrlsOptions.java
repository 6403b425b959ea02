/*
 * Holds eight request options, three boolean pairs and two strings, and converts them between a
 * ksoap2 SoapObject and public fields. The SoapObject constructor reads each named child that is
 * present and parses booleans from text or unboxes them. It copies strings and leaves missing
 * fields false or null. When sent, ksoap2 reads the object by index through getPropertyCount,
 * getPropertyInfo and getProperty, so the eight entries must stay in one order across all three.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GetDocumentUrlsOptions implements KvmSerializable {
	/**
	 * Each option has a matching Specified field that is read and sent as its own property, so the
	 * two values are never derived from each other.
	 */
	public boolean attachSupportingDocuments;
	public boolean attachSupportingDocumentsSpecified;
	public boolean auditReport;
	public boolean auditReportSpecified;
	public boolean combine;
	public boolean combineSpecified;
	public String participantEmail;
	public String versionKey;

	public GetDocumentUrlsOptions(SoapObject objRoot) {
		// A null root returns before any lookup, leaving all eight fields at their defaults.
		if (objRoot == null)
			return;

		if (objRoot.hasProperty("attachSupportingDocuments")) {
			Object obj = objRoot.getProperty("attachSupportingDocuments");
			if (obj != null) {
				// Only an object whose class is exactly SoapPrimitive takes the parsing path; a
				// Boolean is handled by the next branch, and any other type is ignored.
				if (obj.getClass().equals(SoapPrimitive.class)) {
					// parseBoolean yields true only for "true" in any letter case, so "TRUE" gives
					// true while "1" or "yes" give false.
					this.attachSupportingDocuments = Boolean
							.parseBoolean(((SoapPrimitive) obj).toString());
				} else if (obj instanceof Boolean) {
					this.attachSupportingDocuments = (Boolean) obj;
				}
			}
		}
		if (objRoot.hasProperty("attachSupportingDocumentsSpecified")) {
			Object obj = objRoot
					.getProperty("attachSupportingDocumentsSpecified");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					this.attachSupportingDocumentsSpecified = Boolean
							.parseBoolean(((SoapPrimitive) obj).toString());
				} else if (obj instanceof Boolean) {
					this.attachSupportingDocumentsSpecified = (Boolean) obj;
				}
			}
		}
		if (objRoot.hasProperty("auditReport")) {
			Object obj = objRoot.getProperty("auditReport");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					this.auditReport = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
				} else if (obj instanceof Boolean) {
					this.auditReport = (Boolean) obj;
				}
			}
		}
		if (objRoot.hasProperty("auditReportSpecified")) {
			Object obj = objRoot.getProperty("auditReportSpecified");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					this.auditReportSpecified = Boolean
							.parseBoolean(((SoapPrimitive) obj).toString());
				} else if (obj instanceof Boolean) {
					this.auditReportSpecified = (Boolean) obj;
				}
			}
		}
		// combine and combineSpecified are read separately, so a response can carry either one
		// without the other.
		if (objRoot.hasProperty("combine")) {
			Object obj = objRoot.getProperty("combine");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					this.combine = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
				} else if (obj instanceof Boolean) {
					this.combine = (Boolean) obj;
				}
			}
		}
		if (objRoot.hasProperty("combineSpecified")) {
			Object obj = objRoot.getProperty("combineSpecified");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					this.combineSpecified = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
				} else if (obj instanceof Boolean) {
					this.combineSpecified = (Boolean) obj;
				}
			}
		}

		// A string child may be a SoapPrimitive, whose text is copied, or already a String; values
		// of any other type leave the field null.
		if (objRoot.hasProperty("participantEmail")) {
			Object obj = objRoot.getProperty("participantEmail");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					this.participantEmail = ((SoapPrimitive) obj).toString();
				} else if (obj instanceof String) {
					this.participantEmail = (String) obj;
				}
			}
		}

		if (objRoot.hasProperty("versionKey")) {
			Object obj = objRoot.getProperty("versionKey");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					this.versionKey = ((SoapPrimitive) obj).toString();
				} else if (obj instanceof String) {
					this.versionKey = (String) obj;
				}
			}
		}

	}

	public GetDocumentUrlsOptions() {

	}

	/**
	 * Indexes 0 to 5 are the three boolean pairs and 6 and 7 are the two strings, in the order
	 * used by getPropertyInfo; booleans are autoboxed, and any other index returns null.
	 */
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return attachSupportingDocuments;
		case 1:
			return attachSupportingDocumentsSpecified;
		case 2:
			return auditReport;
		case 3:
			return auditReportSpecified;
		case 4:
			return combine;
		case 5:
			return combineSpecified;
		case 6:
			return participantEmail;
		case 7:
			return versionKey;
		}
		return null;
	}

	public int getPropertyCount() {
		// ksoap2 serializes indexes 0 to count minus one, so adding or removing an option means
		// changing this value and both switches together.
		return 8;
	}

	/**
	 * Assigns only type and name for the index, and the properties table is not used; an index
	 * outside 0 to 7 leaves info untouched.
	 */
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "attachSupportingDocuments";
			break;
		case 1:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "attachSupportingDocumentsSpecified";
			break;
		case 2:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "auditReport";
			break;
		case 3:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "auditReportSpecified";
			break;
		case 4:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "combine";
			break;
		case 5:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "combineSpecified";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "participantEmail";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "versionKey";
			break;
		}
	}

	public void setProperty(int index, Object value) {

	}

}
