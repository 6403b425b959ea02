/*
 * Carries an event comment and an event id as two strings, filled from a KSOAP2 SoapObject and
 * returned to the serializer as properties 0 and 1. The index order in getProperty and
 * getPropertyInfo must stay matched to getPropertyCount.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class VaultEventInfo implements KvmSerializable {
	public String vaultEventComment;
	
	public String vaultEventId;
	
	public VaultEventInfo(){}
	
	public VaultEventInfo(SoapObject ks) 
	{ 
		// With a null input or an absent element, both strings stay null.
		if (ks == null) return;
		if (ks.hasProperty("vaultEventComment"))
		{
			Object property = ks.getProperty("vaultEventComment");
			// A SoapPrimitive contributes its text. A value that is neither a SoapPrimitive nor a
			// String is ignored and leaves the field null.
			if (property!=null && property.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive = (SoapPrimitive)property;
				vaultEventComment = primitive.toString();
			}
			else if (property!= null && property instanceof String){
				vaultEventComment = (String)property;
			}
		}
		if (ks.hasProperty("vaultEventId"))
		{
			Object property = ks.getProperty("vaultEventId");
			if (property!=null && property.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive = (SoapPrimitive)property;
				vaultEventId = primitive.toString();
			}
			else if (property!= null && property instanceof String){
				vaultEventId = (String)property;
			}
		}
	}

	@Override
	public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
		// An index other than 0 or 1 leaves info unchanged.
		switch(index)
		{
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "vaultEventComment";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "vaultEventId";
			break;
		}
		
	}

	@Override
	public Object getProperty(int index) {
		switch(index){
		
		case 0:
			return vaultEventComment;
		case 1:
			return vaultEventId;
			
		}
		// Indexes outside 0 and 1 return null instead of throwing.
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public void setProperty(int index,Object obj) {
	}
}
