/*
 * Reads an enabled flag and its companion enabledSpecified flag from a KSOAP2 SoapObject and
 * reports both back to the serializer as boolean properties at indexes 0 and 1.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class VaultingInfo implements KvmSerializable {
	/**
	 * Both flags default to false, which is also what a missing element yields. False therefore
	 * does not tell an absent element apart from one sent as false.
	 */
	public boolean enabled,enabledSpecified;
	
	public VaultingInfo(){
		
	}
	public VaultingInfo(SoapObject ks) 
	{ 
		if (ks == null) return;
		if (ks.hasProperty("enabled"))
		{
			Object property =ks.getProperty("enabled");
			// Text is parsed with Boolean.parseBoolean, so only "true" in any letter case gives
			// true; "1" gives false.
			if (property!=null && property.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive = (SoapPrimitive)property;
				enabled = Boolean.parseBoolean(primitive.toString());
			}
			else if (property!= null && property instanceof Boolean){
				enabled = (Boolean)property;
			}
		}
		if (ks.hasProperty("enabledSpecified"))
		{
			Object property =ks.getProperty("enabledSpecified");
			if (property!=null && property.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive = (SoapPrimitive)property;
				enabledSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (property!= null && property instanceof Boolean){
				enabledSpecified = (Boolean)property;
			}
		}
	}
	@Override
	public Object getProperty(int index) {
		switch(index){
		case 0:
			return enabled;
		case 1:
			return enabledSpecified;
		}
		// Out-of-range indexes return null rather than throwing.
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
		switch(index)
		{
		case 0:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "enabled";
			break;
		case 1:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "enabledSpecified";
			break;
		}
		
	}

	@Override
	public void setProperty(int index,Object value) {
		
	}

}
