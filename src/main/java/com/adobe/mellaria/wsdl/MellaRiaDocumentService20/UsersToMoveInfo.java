/*
 * Holds two boolean flags and a list of user emails, read from a KSOAP2 SoapObject and handed back
 * to the KSOAP2 serializer as three indexed properties. The constructor fills the fields from a
 * response. getPropertyCount, getProperty and getPropertyInfo must agree on indexes 0, 1 and 2, or
 * values are written under the wrong names.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class UsersToMoveInfo implements KvmSerializable {
	public boolean preserveGroupAdmins;
	public boolean preserveGroupAdminsSpecified;
	public VectorString userEmails;
	public UsersToMoveInfo(){}
	
	/**
	 * A null input, or any element that is missing, leaves its field at the default: false for the
	 * flags and null for the list.
	 */
	public UsersToMoveInfo(SoapObject ks) 
	{
		if (ks == null) return;
		if (ks.hasProperty("preserveGroupAdmins"))
		{
			Object property = ks.getProperty("preserveGroupAdmins");
			// This is an exact class match. Text goes through Boolean.parseBoolean, so "TRUE"
			// gives true while "1" or "yes" give false. A value that is already a Boolean is
			// unboxed in the next branch.
			if (property!=null && property.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive = (SoapPrimitive)property;
				preserveGroupAdmins = Boolean.parseBoolean(primitive.toString());
			}
			else if (property!= null && property instanceof Boolean){
				preserveGroupAdmins = (Boolean)property;
			}
		}
		if (ks.hasProperty("preserveGroupAdminsSpecified"))
		{
			Object property = ks.getProperty("preserveGroupAdminsSpecified");
			if (property!=null && property.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive = (SoapPrimitive)property;
				preserveGroupAdminsSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (property!= null && property instanceof Boolean){
				preserveGroupAdminsSpecified = (Boolean)property;
			}
		}
		if (ks.hasProperty("userEmails"))
		{
			// A userEmails child that is not a SoapObject throws ClassCastException here.
			SoapObject property =(SoapObject)ks.getProperty("userEmails");
				
			userEmails= new VectorString(property);
		}
	}
	@Override
	public Object getProperty(int index) {
		switch(index){
		case 0:
			return preserveGroupAdmins;
		case 1:
			return preserveGroupAdminsSpecified;
		case 2:
			return userEmails;
		}
		// Indexes outside 0 to 2 return null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
		switch(index)
		{
		case 0:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "preserveGroupAdmins";
			break;
		case 1:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "preserveGroupAdminsSpecified";
			break;
		case 2:
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = "userEmails";
			break;
		}
	}
	@Override
	public void setProperty(int index, Object value) {
		
	}

}
