/*
 * Holds a list of SupportingDocumentUrl built from a ksoap2 SoapObject and exposes it to ksoap2
 * through KvmSerializable. The SoapObject constructor fills the list, and the KvmSerializable
 * methods read it back by position.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorSupportingDocumentUrl extends Vector<SupportingDocumentUrl> implements KvmSerializable  {
	public VectorSupportingDocumentUrl(){
		
	}
	public VectorSupportingDocumentUrl(SoapObject soapObject){
		
		if(soapObject==null){
			return;
		}
		
        if(soapObject!=null){
        	int c=soapObject.getPropertyCount();
		
        	for (int i = 0; i < c; ++i) {
        		Object object=soapObject.getProperty(i);
        		
        		if(object!=null && object.getClass().equals(SoapObject.class)){
        			SoapObject so=((SoapObject)soapObject.getProperty(i));
        			this.add(new SupportingDocumentUrl(so));
        		}
        	}
        }
		
	}
	
	public Object getProperty(int index) {
		return this.get(index);
	}

	public int getPropertyCount() {
		return this.size();
	}

	/**
	 * Every index reports the same name and type, so ksoap2 treats all entries as repeated
	 * elements of one kind.
	 */
	public void getPropertyInfo(int indx, Hashtable r, PropertyInfo info) {
		info.name="supportingdocumenturl";
		info.type=SupportingDocumentUrl.class;

	}

	public void setProperty(int index, Object value) {
		
	}

}
