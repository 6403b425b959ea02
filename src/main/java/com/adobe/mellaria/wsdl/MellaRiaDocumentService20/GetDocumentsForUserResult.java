/*
 * Holds the reply to a per-user document listing as a ksoap2 KvmSerializable bean with six
 * properties. The SoapObject constructor looks up each property by name and copies it into a
 * public field when its type fits. The indexed methods give the same values back in a fixed order,
 * with the document list at index 0. getPropertyInfo must give the same name and type for each
 * index that getProperty uses, and getPropertyCount must cover exactly those indexes.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GetDocumentsForUserResult implements KvmSerializable {
	/**
	 * Built from a nested SoapObject by VectorDocumentListItem and declared as VECTOR_CLASS at
	 * index 0.
	 */
	public VectorDocumentListItem documentListForUser;
	/**
	 * Read from a SoapPrimitive through fromString and returned as a string, or as null when
	 * unset.
	 */
	public WS_Enums.GetDocumentsForUserResultCode errorCode;
	public boolean errorCodeSpecified;
	public String errorMessage;
	public boolean success;
	public boolean successSpecified;


	public GetDocumentsForUserResult() {}


	public GetDocumentsForUserResult(SoapObject theObject) {
		if (theObject == null)
			return;
		if (theObject.hasProperty("documentListForUser")) {
			// Requires a SoapObject under this name; any other value type fails the cast with
			// ClassCastException.
			SoapObject j = (SoapObject) theObject.getProperty("documentListForUser");

			this.documentListForUser = new VectorDocumentListItem(j);
		}
		if (theObject.hasProperty("errorCode")) {
			Object obj = theObject.getProperty("errorCode");
			// Values that are not a SoapPrimitive are ignored, so the code stays null.
			if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class))) {
				SoapPrimitive j =(SoapPrimitive) obj;
				String value = j.toString();
				this.errorCode = WS_Enums.GetDocumentsForUserResultCode.fromString(value);
			}
		}
		if (theObject.hasProperty("errorCodeSpecified")) {
			Object obj = theObject.getProperty("errorCodeSpecified");
			if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class))) {
				SoapPrimitive j =(SoapPrimitive) obj;
				String value = j.toString();
				// Any text other than a case-insensitive "true", for example "1", sets the flag to
				// false.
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
				// An already typed String is taken as is.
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
			return this.documentListForUser;
		case 1:
			// Guards the toString call so an unset code serializes as null.
			return this.errorCode == null ? null : this.errorCode.toString();
		case 2:
			return this.errorCodeSpecified;
		case 3:
			return this.errorMessage;
		case 4:
			return this.success;
		case 5:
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
			info.name = "documentListForUser";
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
		default:
			break;
		}
	}


	@Override
	public int getPropertyCount() {
		// Must match the six cases used by getProperty and getPropertyInfo.
		return 6;
	}


	@Override
	public void setProperty(int arg0, Object arg1) {

	}
}
