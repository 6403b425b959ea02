/*
 * Holds a list of UserInfo built from a ksoap2 SoapObject, one entry per complex child, and
 * exposes it to ksoap2 serialization by position through KvmSerializable.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorUserInfo extends Vector<UserInfo> implements KvmSerializable  {
	public VectorUserInfo(){
		
	}
	public VectorUserInfo(SoapObject soapObject){
		
		if(soapObject==null){
			return;
		}
		
        if(soapObject!=null){
        	int c=soapObject.getPropertyCount();
		
        	for (int i = 0; i < c; ++i) {
        		Object object=soapObject.getProperty(i);
        		
        		if(object!=null && object.getClass().equals(SoapObject.class)){
        			SoapObject so=((SoapObject)soapObject.getProperty(i));
        			this.add(new UserInfo(so));
        		}
        	}
        }
		
	}
	
	/**
	 * Delegates to Vector.get, so an index outside 0 to size()-1 throws
	 * ArrayIndexOutOfBoundsException instead of returning null.
	 */
	public Object getProperty(int index) {
		return this.get(index);
	}

	public int getPropertyCount() {
		return this.size();
	}

	public void getPropertyInfo(int indx, Hashtable r, PropertyInfo info) {
		info.name="userinfo";
		info.type=UserInfo.class;

	}

	public void setProperty(int index, Object value) {
		
	}

}
