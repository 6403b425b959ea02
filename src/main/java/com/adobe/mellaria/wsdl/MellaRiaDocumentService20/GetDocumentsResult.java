/*
 * Holds the reply to a document fetch as a ksoap2 KvmSerializable bean. It carries two vectors of
 * content plus the usual success and error fields. The SoapObject constructor looks up each
 * property by name, so the order of the lookups does not matter. getProperty and getPropertyInfo
 * use a fixed index order with supportingDocuments at 0 and documents at 1. getPropertyCount
 * bounds that order at seven.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GetDocumentsResult implements KvmSerializable {
	/**
	 * Built from a nested SoapObject by VectorDocumentContent and exposed at index 1.
	 */
	public VectorDocumentContent documents;
	/**
	 * Set only from a SoapPrimitive through fromString, and otherwise left null.
	 */
	public WS_Enums.GetDocumentsErrorCode errorCode;
	public boolean errorCodeSpecified;
	public String errorMessage;
	public boolean success;
	public boolean successSpecified;
	public VectorSupportingDocument supportingDocuments;


	public GetDocumentsResult() {}


	public GetDocumentsResult(SoapObject theObject) {
		// A null reply leaves the vectors and errorMessage null and every boolean false.
		if (theObject == null)
			return;
		if (theObject.hasProperty("supportingDocuments")) {
			// The cast assumes a nested SoapObject; a value of another type throws
			// ClassCastException before the vector is built.
			SoapObject j = (SoapObject) theObject.getProperty("supportingDocuments");

			this.supportingDocuments = new VectorSupportingDocument(j);
		}
		if (theObject.hasProperty("documents")) {
			SoapObject j = (SoapObject) theObject.getProperty("documents");

			this.documents = new VectorDocumentContent(j);
		}
		if (theObject.hasProperty("errorCode")) {
			Object obj = theObject.getProperty("errorCode");
			// Only an exact SoapPrimitive is decoded; other value types leave the code unset.
			if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class))) {
				SoapPrimitive j =(SoapPrimitive) obj;
				String value = j.toString();
				this.errorCode = WS_Enums.GetDocumentsErrorCode.fromString(value);
			}
		}
		if (theObject.hasProperty("errorCodeSpecified")) {
			Object obj = theObject.getProperty("errorCodeSpecified");
			if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class))) {
				SoapPrimitive j =(SoapPrimitive) obj;
				String value = j.toString();
				// For example, "true" or "TRUE" give true, while "yes" gives false because only
				// "true" matches, ignoring case.
				this.errorCodeSpecified = Boolean.parseBoolean(value);
			}
			else if (obj!= null && obj instanceof Boolean){
				this.errorCodeSpecified = (Boolean) obj;
			}		}
		if (theObject.hasProperty("errorMessage")) {
			Object obj = theObject.getProperty("errorMessage");
			if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class))) {
				SoapPrimitive j =(SoapPrimitive) obj;
				String value = j.toString();
				this.errorMessage = value;
			}
			else if (obj!= null && obj instanceof String){
				this.errorMessage = (String) obj;
			}		}
		if (theObject.hasProperty("success")) {
			Object obj = theObject.getProperty("success");
			if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class))) {
				SoapPrimitive j =(SoapPrimitive) obj;
				String value = j.toString();
				this.success = Boolean.parseBoolean(value);
			}
			else if (obj!= null && obj instanceof Boolean){
				this.success = (Boolean) obj;
			}		}
		if (theObject.hasProperty("successSpecified")) {
			Object obj = theObject.getProperty("successSpecified");
			if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class))) {
				SoapPrimitive j =(SoapPrimitive) obj;
				String value = j.toString();
				this.successSpecified = Boolean.parseBoolean(value);
			}
			else if (obj!= null && obj instanceof Boolean){
				this.successSpecified = (Boolean) obj;
			}		}
	}


	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			// Index 0 here must stay aligned with the supportingDocuments name and VECTOR_CLASS in
			// getPropertyInfo.
			return this.supportingDocuments;
		case 1:
			return this.documents;
		case 2:
			// Sends the enum as text, keeping null for an unset code.
			return this.errorCode == null ? null : this.errorCode.toString();
		case 3:
			return this.errorCodeSpecified;
		case 4:
			return this.errorMessage;
		case 5:
			return this.success;
		case 6:
			return this.successSpecified;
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
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = "supportingDocuments";
			break;
		case 1:
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = "documents";
			break;
		case 2:
			// Typed as a string because getProperty hands over the enum's toString form.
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
		default:
			break;
		}
	}


	@Override
	public int getPropertyCount() {
		// Must equal the seven cases above so that no index goes unnamed.
		return 7;
	}


	@Override
	public void setProperty(int arg0, Object arg1) {

	}
}
