/*
 * Holds a list of SupportingDocumentImageUrls built from a ksoap2 SoapObject and exposes it to
 * ksoap2 serialization through KvmSerializable. The SoapObject constructor fills the list, and
 * getProperty, getPropertyCount and getPropertyInfo then read it back by position.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorSupportingDocumentImageUrls extends Vector<SupportingDocumentImageUrls> implements KvmSerializable  {
	public VectorSupportingDocumentImageUrls(){
		
	}
	public VectorSupportingDocumentImageUrls(SoapObject soapObject){
		
		if(soapObject==null){
			return;
		}
		
        if(soapObject!=null){
        	int c=soapObject.getPropertyCount();
		
        	for (int i = 0; i < c; ++i) {
        		Object object=soapObject.getProperty(i);
        		
        		// Only children whose runtime class is exactly SoapObject are wrapped; null or
        		// primitive children are skipped, so the list can be shorter than the property
        		// count.
        		if(object!=null && object.getClass().equals(SoapObject.class)){
        			SoapObject so=((SoapObject)soapObject.getProperty(i));
        			this.add(new SupportingDocumentImageUrls(so));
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

	public void getPropertyInfo(int indx, Hashtable r, PropertyInfo info) {
		info.name="supportingdocumentimageurls";
		info.type=SupportingDocumentImageUrls.class;

	}

	public void setProperty(int index, Object value) {
		
	}

}
