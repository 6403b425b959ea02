/*
 * Holds three boolean upload flags, each paired with a Specified flag, and moves them between a
 * SOAP message and Java through ksoap2's KvmSerializable contract. The SoapObject constructor
 * parses each element that is present and leaves the rest false, because boolean fields default to
 * false and no branch resets them. On the way out the serializer gets six from getPropertyCount.
 * For each index from 0 to 5 it reads the name and type from getPropertyInfo and the value from
 * getProperty, so the order in both switches must match. An absent element and an explicit false
 * both leave a field false, so the value alone cannot show whether the element was sent.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Specifies the options for uploading the files to MellaRia. 
 */
@SuppressWarnings("unchecked")
public class FileUploadOptions implements KvmSerializable {

	/**
	 * Boolean to indicate whether to upload all the libraryDocuments of the documentKeys specified. 
	 */
	public boolean libraryDocument;
	
	/**
	 * Indicates whether libraryDocument element is set
	 */
	public boolean libraryDocumentSpecified;
	
	/** 
	 * Boolean to indicate whether to upload all the local files available.
	 */
	public boolean localFile;
	
	/**
	 * Indicates whether localFile element is set
	 */
	public boolean localFileSpecified;
	
	/**
	 * Boolean to indicate to upload all business web connector documents
	 */
	public boolean webConnectors;
	
	/**
	 * Indicates whether webConnectors element is set
	 */
	public boolean webConnectorsSpecified; 
	
    public FileUploadOptions() {
	}

    public FileUploadOptions(SoapObject soapObject) {
		// With a null message all six flags stay false.
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("libraryDocument")) {
			Object obj = soapObject.getProperty("libraryDocument");
            // A SoapPrimitive is read through Boolean.parseBoolean, which ignores case: "true" or
            // "TRUE" give true, while "1", "yes" or an empty string give false without throwing.
            // Only the exact SoapPrimitive class matches here; subclasses skip this branch.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.libraryDocument = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                this.libraryDocument = (Boolean) obj;
            }
		}
		if (soapObject.hasProperty("libraryDocumentSpecified")) {
			Object obj = soapObject.getProperty("libraryDocumentSpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.libraryDocumentSpecified = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                this.libraryDocumentSpecified = (Boolean) obj;
            }
		}
		if (soapObject.hasProperty("localFile")) {
			Object obj = soapObject.getProperty("localFile");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.localFile = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                this.localFile = (Boolean) obj;
            }
		}
		if (soapObject.hasProperty("localFileSpecified")) {
			Object obj = soapObject.getProperty("localFileSpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.localFileSpecified = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                this.localFileSpecified = (Boolean) obj;
            }
		}
		if (soapObject.hasProperty("webConnectors")) {
			Object obj = soapObject.getProperty("webConnectors");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.webConnectors = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                this.webConnectors = (Boolean) obj;
            }
		}
		if (soapObject.hasProperty("webConnectorsSpecified")) {
			Object obj = soapObject.getProperty("webConnectorsSpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.webConnectorsSpecified = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                this.webConnectorsSpecified = (Boolean) obj;
            }
		}
    }

    /* 
	 * Added to implement KvmSerializable
	 */
     
    @Override
	public Object getProperty(int index) {
		switch(index){
			// Primitive booleans are autoboxed to Boolean, so indexes 0 to 5 never return null;
			// only an index outside that range does.
			case 0: return this.libraryDocument;
			case 1: return this.libraryDocumentSpecified;
			case 2: return this.localFile;
			case 3: return this.localFileSpecified;
			case 4: return this.webConnectors;
			case 5: return this.webConnectorsSpecified;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must stay equal to the six cases in getProperty and getPropertyInfo.
		return 6;
	}

	@Override
	public void getPropertyInfo(int i, Hashtable hash, PropertyInfo pi) {
		// Every index is typed BOOLEAN_CLASS, matching the Boolean objects getProperty returns.
		switch(i){
			case 0:
				pi.type = PropertyInfo.BOOLEAN_CLASS;
				pi.name = "libraryDocument";
				break;
			case 1:
				pi.type = PropertyInfo.BOOLEAN_CLASS;
				pi.name = "libraryDocumentSpecified";
				break;
			case 2:
				pi.type = PropertyInfo.BOOLEAN_CLASS;
				pi.name = "localFile";
				break;
			case 3:
				pi.type = PropertyInfo.BOOLEAN_CLASS;
				pi.name = "localFileSpecified";
				break;
			case 4:
				pi.type = PropertyInfo.BOOLEAN_CLASS;
				pi.name = "webConnectors";
				break;
			case 5:
				pi.type = PropertyInfo.BOOLEAN_CLASS;
				pi.name = "webConnectorsSpecified";
				break;
		}
	}
	
	@Override
	public void setProperty(int index, Object value) {
    }
	
}
