/*
 * Holds a list of WidgetItem built from a ksoap2 SoapObject, one per complex child, and exposes it
 * to ksoap2 serialization by position through KvmSerializable.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorWidgetItem extends Vector<WidgetItem> implements KvmSerializable  {
	public VectorWidgetItem(){
		
	}
	public VectorWidgetItem(SoapObject soapObject){
		
		if(soapObject==null){
			return;
		}
		
        if(soapObject!=null){
        	int c=soapObject.getPropertyCount();
		
        	for (int i = 0; i < c; ++i) {
        		Object object=soapObject.getProperty(i);
        		
        		if(object!=null && object.getClass().equals(SoapObject.class)){
        			SoapObject so=((SoapObject)soapObject.getProperty(i));
        			this.add(new WidgetItem(so));
        		}
        	}
        }
		
	}
	
	public Object getProperty(int index) {
		return this.get(index);
	}

	/**
	 * The count is the list size, which sets how many indices ksoap2 asks getProperty and
	 * getPropertyInfo for.
	 */
	public int getPropertyCount() {
		return this.size();
	}

	public void getPropertyInfo(int indx, Hashtable r, PropertyInfo info) {
		info.name="widgetitem";
		info.type=WidgetItem.class;

	}

	public void setProperty(int index, Object value) {
		
	}

}
