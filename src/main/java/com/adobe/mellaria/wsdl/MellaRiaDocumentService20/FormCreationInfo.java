/*
 * Groups an external id, a vector of file descriptions, a form type with its Specified flag, and a
 * name, and maps them to and from SOAP through ksoap2's KvmSerializable. The SoapObject
 * constructor hands the nested elements to the ExternalId and VectorFileInfo constructors and
 * parses the scalar ones itself. Any absent element is left null or false. For output,
 * getPropertyCount reports five properties, and getPropertyInfo and getProperty must list them in
 * the same index order.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

@SuppressWarnings("unchecked")
public class FormCreationInfo implements KvmSerializable {

	public ExternalId externalId;
	public VectorFileInfo fileInfos;
	public WS_Enums.FormType formType;
	public boolean formTypeSpecified;
	public String name;
	
	
	public FormCreationInfo() {
	}
	
    public FormCreationInfo(SoapObject soapObject) {
		// A null message leaves externalId, fileInfos, formType and name null and
		// formTypeSpecified false.
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("externalId")) {
			// Both nested elements are cast straight to SoapObject, so a primitive in their place
			// throws ClassCastException. Parsing their contents is left to the child type's own
			// constructor.
			SoapObject child =(SoapObject) soapObject.getProperty("externalId");
			ExternalId externalId = new ExternalId(child);
			this.externalId = externalId;
			}
		if (soapObject.hasProperty("fileInfos")) {
			SoapObject child =(SoapObject) soapObject.getProperty("fileInfos");
			VectorFileInfo fileInfos = new VectorFileInfo(child);
			this.fileInfos = fileInfos;
			}
		if (soapObject.hasProperty("formType")) {
			Object obj = soapObject.getProperty("formType");
            // Unlike the string and boolean fields, formType has no fallback branch: a value that
            // is not exactly a SoapPrimitive leaves it null. The text is converted by
            // WS_Enums.FormType.fromString.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.formType = WS_Enums.FormType.fromString(primitive.toString());
            }
		}
		if (soapObject.hasProperty("formTypeSpecified")) {
			Object obj = soapObject.getProperty("formTypeSpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                // formTypeSpecified is parsed independently of formType, so either one may end up
                // set without the other.
                this.formTypeSpecified = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                this.formTypeSpecified = (Boolean) obj;
            }
		}
		if (soapObject.hasProperty("name")) {
			Object obj = soapObject.getProperty("name");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.name = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                this.name = (String) obj;
            }
		}
    }
	
	/* 
	 * Added to implement KvmSerializable
	 */
     
    @Override
	public Object getProperty(int index) {
		switch(index){
			case 0: return this.externalId;
			case 1: return this.fileInfos;
			// The enum is sent as its string form, matching the STRING_CLASS type declared for
			// index 2, or null when formType is unset.
			case 2: return this.formType == null ? null : this.formType.toString();
			case 3: return this.formTypeSpecified;
			case 4: return this.name;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 5;
	}

	@Override
	public void getPropertyInfo(int i, Hashtable hash, PropertyInfo pi) {
		switch(i){
			case 0:
				// Index 0 names the concrete ExternalId class, while fileInfos at index 1 is
				// declared as a vector.
				pi.type = ExternalId.class;
				pi.name = "externalId";
				break;
			case 1:
				pi.type = PropertyInfo.VECTOR_CLASS;
				pi.name = "fileInfos";
				break;				
			case 2:
				pi.type = PropertyInfo.STRING_CLASS;
				pi.name = "formType";
				break;
			case 3:
				pi.type = PropertyInfo.BOOLEAN_CLASS;
				pi.name = "formTypeSpecified";
				break;
			case 4:
				pi.type = PropertyInfo.STRING_CLASS;
				pi.name = "name";
				break;
		}
	}
	
	@Override
	public void setProperty(int index, Object value) {
    }
	
}
