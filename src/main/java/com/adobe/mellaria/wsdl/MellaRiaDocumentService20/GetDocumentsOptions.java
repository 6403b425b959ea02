/*
 * Carries the options of a document fetch as a ksoap2 KvmSerializable bean. There are eight
 * properties: three boolean options, each paired with a Specified flag, plus two strings. The
 * SoapObject constructor reads each property by name and accepts either a SoapPrimitive, converted
 * from its text, or a value already of the field's type. getProperty, getPropertyInfo and
 * getPropertyCount describe the same eight values by index for serialization. Each option and its
 * Specified flag are separate properties, read and written independently; nothing here sets one
 * from the other.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GetDocumentsOptions implements KvmSerializable {
	/**
	 * Boolean options cannot be null, so they rest at false whenever the matching property is
	 * absent.
	 */
	public boolean attachSupportingDocuments;
	/**
	 * Sent as a property of its own, next to attachSupportingDocuments, at index 1.
	 */
	public boolean attachSupportingDocumentsSpecified;
	public boolean auditReport;
	public boolean auditReportSpecified;
	public boolean combine;
	public boolean combineSpecified;
	public String participantEmail;
	/**
	 * Left null when the property is absent or has neither a SoapPrimitive nor a String value.
	 */
	public String versionKey;


	public GetDocumentsOptions() {}


	public GetDocumentsOptions(SoapObject theObject) {
		if (theObject == null)
			return;
		if (theObject.hasProperty("attachSupportingDocuments")) {
			Object obj = theObject.getProperty("attachSupportingDocuments");
			// getClass().equals demands exactly SoapPrimitive, not a subclass, before its text is
			// used.
			if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class))) {
				SoapPrimitive j =(SoapPrimitive) obj;
				String value = j.toString();
				// Parsing is case-insensitive for "true" only: "True" gives true, while "false",
				// "0" or an empty text give false.
				this.attachSupportingDocuments = Boolean.parseBoolean(value);
			}
			else if (obj!= null && obj instanceof Boolean){
				this.attachSupportingDocuments = (Boolean) obj;
			}		}
		if (theObject.hasProperty("attachSupportingDocumentsSpecified")) {
			Object obj = theObject.getProperty("attachSupportingDocumentsSpecified");
			if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class))) {
				SoapPrimitive j =(SoapPrimitive) obj;
				String value = j.toString();
				this.attachSupportingDocumentsSpecified = Boolean.parseBoolean(value);
			}
			else if (obj!= null && obj instanceof Boolean){
				this.attachSupportingDocumentsSpecified = (Boolean) obj;
			}		}
		if (theObject.hasProperty("auditReport")) {
			Object obj = theObject.getProperty("auditReport");
			if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class))) {
				SoapPrimitive j =(SoapPrimitive) obj;
				String value = j.toString();
				this.auditReport = Boolean.parseBoolean(value);
			}
			else if (obj!= null && obj instanceof Boolean){
				this.auditReport = (Boolean) obj;
			}		}
		if (theObject.hasProperty("auditReportSpecified")) {
			Object obj = theObject.getProperty("auditReportSpecified");
			if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class))) {
				SoapPrimitive j =(SoapPrimitive) obj;
				String value = j.toString();
				this.auditReportSpecified = Boolean.parseBoolean(value);
			}
			else if (obj!= null && obj instanceof Boolean){
				this.auditReportSpecified = (Boolean) obj;
			}		}
		if (theObject.hasProperty("combine")) {
			Object obj = theObject.getProperty("combine");
			if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class))) {
				SoapPrimitive j =(SoapPrimitive) obj;
				String value = j.toString();
				this.combine = Boolean.parseBoolean(value);
			}
			else if (obj!= null && obj instanceof Boolean){
				this.combine = (Boolean) obj;
			}		}
		if (theObject.hasProperty("combineSpecified")) {
			Object obj = theObject.getProperty("combineSpecified");
			if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class))) {
				SoapPrimitive j =(SoapPrimitive) obj;
				String value = j.toString();
				this.combineSpecified = Boolean.parseBoolean(value);
			}
			else if (obj!= null && obj instanceof Boolean){
				this.combineSpecified = (Boolean) obj;
			}		}
		if (theObject.hasProperty("participantEmail")) {
			Object obj = theObject.getProperty("participantEmail");
			if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class))) {
				SoapPrimitive j =(SoapPrimitive) obj;
				String value = j.toString();
				// The primitive's toString text becomes the address string, copied without checks
				// on its form.
				this.participantEmail = value;
			}
			else if (obj!= null && obj instanceof String){
				this.participantEmail = (String) obj;
			}		}
		if (theObject.hasProperty("versionKey")) {
			Object obj = theObject.getProperty("versionKey");
			if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class))) {
				SoapPrimitive j =(SoapPrimitive) obj;
				String value = j.toString();
				this.versionKey = value;
			}
			else if (obj!= null && obj instanceof String){
				this.versionKey = (String) obj;
			}		}
	}


	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			// Each primitive boolean is autoboxed to a Boolean for the serializer.
			return this.attachSupportingDocuments;
		case 1:
			return this.attachSupportingDocumentsSpecified;
		case 2:
			return this.auditReport;
		case 3:
			return this.auditReportSpecified;
		case 4:
			return this.combine;
		case 5:
			return this.combineSpecified;
		case 6:
			return this.participantEmail;
		case 7:
			return this.versionKey;
		default:
			return null;
		}
	}


	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable hashtable, PropertyInfo info)
	{
		switch(index)
		{
		case 0:
			// Declaring BOOLEAN_CLASS here must stay consistent with getProperty returning a
			// Boolean at index 0.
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
			// Both string properties at indexes 6 and 7 are typed STRING_CLASS; an index above 7
			// leaves info unchanged.
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "participantEmail";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "versionKey";
			break;
		default:
			break;
		}
	}


	@Override
	public int getPropertyCount() {
		// Must be eight, one per case; ksoap2 uses this count to bound its index walk.
		return 8;
	}


	@Override
	public void setProperty(int arg0, Object arg1) {

	}
}
