/*
 * Carries one file's content and descriptive strings between Java and a SOAP message through the
 * ksoap2 KvmSerializable contract. The SoapObject constructor reads each named child that is
 * present and leaves absent ones null. getPropertyCount, getPropertyInfo and getProperty expose
 * the seven values by a fixed index from 0 to 6, which the ksoap2 serializer walks in order. The
 * name and type set for an index in getPropertyInfo must stay aligned with the value getProperty
 * returns for that index, so adding or reordering a field means editing both switches and the
 * count together.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

@SuppressWarnings("unchecked")
public class FileInfo implements KvmSerializable {

	/**
	 * Built from a SoapPrimitive in the constructor and sent back out in its string form at index
	 * 0.
	 */
	public VectorByte file;
	public String fileName;
	public String formKey;
	public String libraryDocumentKey;
	public String libraryDocumentName;
	public String mimeType;
	public String url;
	
	public FileInfo() {
	}
	
    public FileInfo(SoapObject soapObject) {
		// A null message yields an object with every field left null, the same as the no-argument
		// constructor.
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("file")) {
			// The cast assumes the file element arrives as a SoapPrimitive; any other type, such
			// as a nested SoapObject, throws ClassCastException and aborts construction.
			SoapPrimitive primitive =(SoapPrimitive) soapObject.getProperty("file");
			VectorByte file = new VectorByte(primitive);
			this.file = file;
			}
		if (soapObject.hasProperty("fileName")) {
			Object obj = soapObject.getProperty("fileName");
            // Only an object whose class is exactly SoapPrimitive takes this branch, because
            // equals on the class rejects subclasses. A plain String is accepted below, and any
            // other value or null leaves fileName null. The same two-branch pattern repeats for
            // every string field that follows.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.fileName = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                this.fileName = (String) obj;
            }
		}
		if (soapObject.hasProperty("formKey")) {
			Object obj = soapObject.getProperty("formKey");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.formKey = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                this.formKey = (String) obj;
            }
		}
		if (soapObject.hasProperty("libraryDocumentKey")) {
			Object obj = soapObject.getProperty("libraryDocumentKey");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.libraryDocumentKey = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                this.libraryDocumentKey = (String) obj;
            }
		}
		if (soapObject.hasProperty("libraryDocumentName")) {
			Object obj = soapObject.getProperty("libraryDocumentName");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.libraryDocumentName = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                this.libraryDocumentName = (String) obj;
            }
		}
		if (soapObject.hasProperty("mimeType")) {
			Object obj = soapObject.getProperty("mimeType");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.mimeType = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                this.mimeType = (String) obj;
            }
		}
		if (soapObject.hasProperty("url")) {
			Object obj = soapObject.getProperty("url");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.url = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                this.url = (String) obj;
            }
		}
    }
        
	
	/* 
	 * Added to implement KvmSerializable
	 */
     
    @Override
	public Object getProperty(int index) {
		switch(index){
			// Index 0 is declared STRING_CLASS in getPropertyInfo, so the VectorByte is handed
			// over through toString rather than as itself.
			case 0: return this.file == null ? null : this.file.toString();
			case 1: return this.fileName;
			case 2: return this.formKey;
			case 3: return this.libraryDocumentKey;
			case 4: return this.libraryDocumentName;
			case 5: return this.mimeType;
			case 6: return this.url;
		}
		// Indexes outside 0 to 6 fall through to null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases handled in getProperty and getPropertyInfo, since the
		// serializer asks for indexes 0 through this count minus one.
		return 7;
	}

	@Override
	public void getPropertyInfo(int i, Hashtable hash, PropertyInfo pi) {
		// An index outside 0 to 6 matches no case and leaves pi as the caller passed it.
		switch(i){
			case 0:
				pi.type = PropertyInfo.STRING_CLASS;
				pi.name = "file";
				break;
			case 1:
				pi.type = PropertyInfo.STRING_CLASS;
				pi.name = "fileName";                
				break;
			case 2:
				pi.type = PropertyInfo.STRING_CLASS;
				pi.name = "formKey";
				break;
			case 3:
				pi.type = PropertyInfo.STRING_CLASS;
				pi.name = "libraryDocumentKey";
				break;
			case 4:
				pi.type = PropertyInfo.STRING_CLASS;
				pi.name = "libraryDocumentName";
				break;
			case 5:
				pi.type = PropertyInfo.STRING_CLASS;
				pi.name = "mimeType";
				break;
			case 6:
				pi.type = PropertyInfo.STRING_CLASS;
				pi.name = "url";
				break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
    }    
}
