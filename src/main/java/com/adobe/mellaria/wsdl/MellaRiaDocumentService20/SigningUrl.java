/*
 * Holds three text values that ksoap2 reads from or writes to a SOAP message. The SoapObject
 * constructor copies each property it finds into the field of the same name. The KvmSerializable
 * methods hand the same fields back by index. getProperty and getPropertyInfo share the index
 * order 0 email, 1 esignUrl, 2 simpleEsignUrl, and getPropertyCount has to equal the number of
 * indexed cases.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SigningUrl  implements KvmSerializable {

	

	public java.lang.String email;

	public java.lang.String esignUrl;

	public java.lang.String simpleEsignUrl;

	

	public SigningUrl() {		
	}
	
	/**
	 * A null argument leaves every field null. A missing property also leaves its field null, as
	 * does one whose value is neither exactly a SoapPrimitive nor a String.
	 */
	@SuppressWarnings("unchecked")
	public SigningUrl(SoapObject  soapObject) { 
		
		if(soapObject==null) {
			return;
		}
		if (soapObject.hasProperty("email")) {
			Object obj = soapObject.getProperty("email");
			// getClass().equals matches the SoapPrimitive class itself but not subclasses, and the
			// primitive's toString text becomes the field value.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				this.email = primitive.toString();
			}
			else if(obj!= null && obj instanceof java.lang.String){
				this.email = (java.lang.String)obj;
			}
		}
		if (soapObject.hasProperty("esignUrl")) {
			Object obj = soapObject.getProperty("esignUrl");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				this.esignUrl = primitive.toString();
			}
			else if(obj!= null && obj instanceof java.lang.String){
				this.esignUrl = (java.lang.String)obj;
			}
		}
		if (soapObject.hasProperty("simpleEsignUrl")) {
			Object obj = soapObject.getProperty("simpleEsignUrl");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				this.simpleEsignUrl = primitive.toString();
			}
			else if(obj!= null && obj instanceof java.lang.String){
				this.simpleEsignUrl = (java.lang.String)obj;
			}
		}
	}
	
	/**
	 * Returns the field at the index that getPropertyInfo names, and any index outside 0 to 2
	 * gives null.
	 */
	@Override
	public java.lang.Object getProperty(int index) {
		switch(index){
		case 0:
			return this.email;
		case 1:
			return this.esignUrl;
		case 2:
			return this.simpleEsignUrl;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	/**
	 * Fills info with the name and string type that ksoap2 writes for each index, and an index
	 * outside 0 to 2 leaves info unchanged.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "email";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "esignUrl";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "simpleEsignUrl";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
	}
	
}
