/*
 * Describes a library document to create, for ksoap2. The SoapObject constructor fills up to eight
 * public fields from named child elements, and getProperty and getPropertyInfo expose them by
 * index 0 to 7. The three enum fields are parsed with their fromString on input and sent out in
 * string form, declared as STRING_CLASS. Each Specified flag comes from its own element, not from
 * whether its enum was read. Index order must match across both switches and getPropertyCount, and
 * setProperty ignores its value.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class LibraryDocumentCreationInfo implements KvmSerializable {

	// Elements
	public VectorFileInfo	fileInfos;
	/**
	 * Null when librarySharingMode is absent or is not exactly a SoapPrimitive.
	 */
	public WS_Enums.LibrarySharingMode	librarySharingMode;
	public boolean librarySharingModeSpecified;
	public String	name;
	public WS_Enums.SignatureFlow	signatureFlow;
	public boolean signatureFlowSpecified;
	public WS_Enums.SignatureType	signatureType;
	public boolean signatureTypeSpecified;	
	
	public LibraryDocumentCreationInfo () 
	{

	}
	
	public LibraryDocumentCreationInfo (SoapObject soapObject)
	{
		// Null input leaves the vector, enum and name fields null and every flag false.
		if (soapObject == null)
			return;

		if (soapObject.hasProperty("fileInfos"))
		{
			SoapObject child = (SoapObject) soapObject.getProperty("fileInfos");
			// The cast throws ClassCastException if the child is not a SoapObject; VectorFileInfo
			// builds the list from it.
			fileInfos = new VectorFileInfo (child);
		}

		if (soapObject.hasProperty("librarySharingMode"))
		{
			Object obj = soapObject.getProperty("librarySharingMode");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				librarySharingMode = WS_Enums.LibrarySharingMode.fromString(primitive.toString());
			}
		}

		if (soapObject.hasProperty("librarySharingModeSpecified"))
		{
			Object obj = soapObject.getProperty("librarySharingModeSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// Only "true", in any letter case, parses to true; "false", "1" or "0" give false.
				librarySharingModeSpecified = Boolean.parseBoolean(primitive.toString());
			}else if (obj!= null && obj instanceof Boolean){
				librarySharingModeSpecified = (Boolean) obj;
			}
		}

		if (soapObject.hasProperty("name"))
		{
			Object obj = soapObject.getProperty("name");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				name = primitive.toString();
			}else if (obj!= null && obj instanceof String){
				name = (String) obj;
			}
		}

		if (soapObject.hasProperty("signatureFlow"))
		{
			Object obj = soapObject.getProperty("signatureFlow");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// As with librarySharingMode, a non-primitive value leaves signatureFlow null.
				signatureFlow = WS_Enums.SignatureFlow.fromString(primitive.toString());
			}
		}

		if (soapObject.hasProperty("signatureFlowSpecified"))
		{
			Object obj = soapObject.getProperty("signatureFlowSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				signatureFlowSpecified = Boolean.parseBoolean(primitive.toString());
			}else if (obj!= null && obj instanceof Boolean){
				signatureFlowSpecified = (Boolean) obj;
			}
		}

		if (soapObject.hasProperty("signatureType"))
		{
			Object obj = soapObject.getProperty("signatureType");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				signatureType = WS_Enums.SignatureType.fromString(primitive.toString());
			}
		}

		if (soapObject.hasProperty("signatureTypeSpecified"))
		{
			Object obj = soapObject.getProperty("signatureTypeSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				signatureTypeSpecified = Boolean.parseBoolean(primitive.toString());
			}else if (obj!= null && obj instanceof Boolean){
				signatureTypeSpecified = (Boolean) obj;
			}
		}

	}	
	public Object getProperty(int propertyIndex) {
		
			switch(propertyIndex)
			{
			case 0:
				return fileInfos;
			case 1:
				// librarySharingMode, signatureFlow and signatureType are sent in string form, or as
				// null when unset.
				return librarySharingMode == null ? null : librarySharingMode.toString();
			case 2:
				return librarySharingModeSpecified;
			case 3:
				return name;
			case 4:
				// An unset signatureFlow goes out as null rather than as a string.
				return signatureFlow == null ? null : signatureFlow.toString();
			case 5:
				return signatureFlowSpecified;
			case 6:
				return signatureType == null ? null : signatureType.toString();
			case 7:
				return signatureTypeSpecified;
			}
		
		
		// Indexes outside 0 to 7 return null.
		return null;
	}
	
	public int getPropertyCount() {		
		// Equals the eight cases in each index switch.
		return 8;
	}
	public void setProperty(int propertyIndex, Object value) {
		// Nothing to set
	}

	@SuppressWarnings("unchecked")
	public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {

			// An unknown index leaves info unchanged, and the properties table is not read.
			switch(propertyIndex)
			{
			case 0:
				// fileInfos is the only vector-typed index here.
				info.type = PropertyInfo.VECTOR_CLASS;
				info.name = "fileInfos";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "librarySharingMode";
				break;
			case 2:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "librarySharingModeSpecified";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "name";
				break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "signatureFlow";
				break;
			case 5:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "signatureFlowSpecified";
				break;
			case 6:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "signatureType";
				break;
			case 7:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "signatureTypeSpecified";
				break;
			}
	}

}
