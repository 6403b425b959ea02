/*
 * Holds six option values as public fields and converts them to and from ksoap2 objects. The
 * SoapObject constructor copies each named child it finds: booleans are parsed, strings are
 * copied, and includeScalingTypes goes through WS_Enums.IncludeScalingTypes.fromString. Missing
 * children leave false or null. A caller can instead fill the fields of a no-argument instance,
 * and ksoap2 then reads it through getPropertyCount, getPropertyInfo and getProperty, which share
 * one six-entry index order.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GetDocumentImageUrlsOptions implements KvmSerializable {
	public boolean attachSupportingDocuments;
	/**
	 * Each Specified flag is a separate property, and the constructor reads it independently of
	 * the value it pairs with, so a response can set one without the other.
	 */
	public boolean attachSupportingDocumentsSpecified;
	public WS_Enums.IncludeScalingTypes includeScalingTypes;
	public boolean includeScalingTypesSpecified;
	public String participantEmail;
	public String versionKey;

	public GetDocumentImageUrlsOptions(SoapObject objRoot) {

		// With a null root every field keeps its default.
		if (objRoot == null)
			return;

		if (objRoot.hasProperty("attachSupportingDocuments")) {
			Object obj = objRoot.getProperty("attachSupportingDocuments");
			if (obj != null) {
				// Only an exact SoapPrimitive is parsed; parseBoolean maps "true" in any case to
				// true and any other text, such as "1", to false.
				if (obj.getClass().equals(SoapPrimitive.class)) {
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

		if (objRoot.hasProperty("includeScalingTypes")) {
			Object obj = objRoot.getProperty("includeScalingTypes");
			if (obj != null) {
				// Unlike the boolean and string fields, the enum has no fallback branch, so a
				// value that is not a plain SoapPrimitive leaves includeScalingTypes null.
				if (obj.getClass().equals(SoapPrimitive.class)) {
					this.includeScalingTypes = WS_Enums.IncludeScalingTypes
							.fromString(((SoapPrimitive) obj).toString());
				}
			}
		}
		if (objRoot.hasProperty("includeScalingTypesSpecified")) {
			Object obj = objRoot.getProperty("includeScalingTypesSpecified");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					this.includeScalingTypesSpecified = Boolean
							.parseBoolean(((SoapPrimitive) obj).toString());
				} else if (obj instanceof Boolean) {
					this.includeScalingTypesSpecified = (Boolean) obj;
				}
			}
		}

		if (objRoot.hasProperty("participantEmail")) {
			Object obj = objRoot.getProperty("participantEmail");
			if (obj != null) {
				if (obj.getClass().equals(SoapPrimitive.class)) {
					// A string child may arrive as a SoapPrimitive, whose text is taken, or
					// already as a String; values of any other type are ignored.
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

	public GetDocumentImageUrlsOptions() {
	}

	/**
	 * Indexes 0 to 5 follow the order in getPropertyInfo, booleans come back autoboxed, and any
	 * other index returns null.
	 */
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return attachSupportingDocuments;
		case 1:
			return attachSupportingDocumentsSpecified;
		case 2:
			// The enum is sent as its toString text to match the STRING_CLASS type in
			// getPropertyInfo, and a null value stays null.
			return includeScalingTypes == null ? null : includeScalingTypes.toString();
		case 3:
			return includeScalingTypesSpecified;
		case 4:
			return participantEmail;
		case 5:
			return versionKey;
		}
		return null;
	}

	public int getPropertyCount() {
		// ksoap2 walks indexes 0 to count minus one, so this count must change together with both
		// switches.
		return 6;
	}

	/**
	 * Only type and name are set and properties is unused; an index outside 0 to 5 leaves info
	 * unchanged.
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
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "includeScalingTypes";
			break;
		case 3:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "includeScalingTypesSpecified";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "participantEmail";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "versionKey";
			break;
		}
	}

	public void setProperty(int index, Object value) {
		
	}

}
