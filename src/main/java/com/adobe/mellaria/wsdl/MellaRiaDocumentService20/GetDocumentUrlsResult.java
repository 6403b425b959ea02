/*
 * Holds the reply to a document-URL request as a ksoap2 KvmSerializable bean. The SoapObject
 * constructor copies each named property it finds into the public fields. getProperty,
 * getPropertyInfo and getPropertyCount expose the same seven values by index when the bean is
 * serialized. ksoap2 walks indexes from zero up to the count and pairs each value with the name
 * and type given for that index, so the 0 to 6 order must agree across all three methods. A
 * property that is absent or of an unexpected type leaves its field at the Java default.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GetDocumentUrlsResult implements KvmSerializable {
	/**
	 * Parsed from the wire text by WS_Enums.GetDocumentUrlsErrorCode.fromString and written back
	 * in its toString form, which is why getPropertyInfo declares it as a string.
	 */
	public WS_Enums.GetDocumentUrlsErrorCode errorCode;
	public boolean errorCodeSpecified;
	public String errorMessage;
	public boolean success;
	public boolean successSpecified;
	public VectorSupportingDocumentUrl supportingDocumentUrls;
	public VectorDocumentUrl urls;


	public GetDocumentUrlsResult() {}


	public GetDocumentUrlsResult(SoapObject theObject) {
		// A null object gives the same all-default state as the no-argument constructor: null
		// references and false booleans.
		if (theObject == null)
			return;
		if (theObject.hasProperty("errorCode")) {
			Object obj = theObject.getProperty("errorCode");
			// Only an exact SoapPrimitive is accepted here; unlike the other scalar fields there
			// is no branch for an already typed value.
			if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class))) {
				SoapPrimitive j =(SoapPrimitive) obj;
				String value = j.toString();
				this.errorCode = WS_Enums.GetDocumentUrlsErrorCode.fromString(value);
			}
		}
		if (theObject.hasProperty("errorCodeSpecified")) {
			Object obj = theObject.getProperty("errorCodeSpecified");
			if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class))) {
				SoapPrimitive j =(SoapPrimitive) obj;
				String value = j.toString();
				// Boolean.parseBoolean is true only for "true" in any letter case, so "TRUE" gives
				// true while "1" or "yes" give false.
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
		if (theObject.hasProperty("supportingDocumentUrls")) {
			// The cast requires the property to be a SoapObject; a primitive value under this name
			// would throw ClassCastException.
			SoapObject j = (SoapObject) theObject.getProperty("supportingDocumentUrls");

			this.supportingDocumentUrls = new VectorSupportingDocumentUrl(j);
		}
		if (theObject.hasProperty("urls")) {
			SoapObject j = (SoapObject) theObject.getProperty("urls");

			this.urls = new VectorDocumentUrl(j);
		}
	}


	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			// A missing code stays null instead of calling toString on null.
			return this.errorCode == null ? null : this.errorCode.toString();
		case 1:
			return this.errorCodeSpecified;
		case 2:
			return this.errorMessage;
		case 3:
			return this.success;
		case 4:
			return this.successSpecified;
		case 5:
			return this.supportingDocumentUrls;
		case 6:
			return this.urls;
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
			// The enum travels as its string form, matching what getProperty returns at index 0.
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "errorCode";
			break;
		case 1:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "errorCodeSpecified";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "errorMessage";
			break;
		case 3:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "success";
			break;
		case 4:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "successSpecified";
			break;
		case 5:
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = "supportingDocumentUrls";
			break;
		case 6:
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = "urls";
			break;
		default:
			break;
		}
	}


	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in getProperty and getPropertyInfo, which is seven here.
		return 7;
	}


	@Override
	public void setProperty(int arg0, Object arg1) {

	}
}
