/*
 * Wraps the list of merge fields as a one-property ksoap2 KvmSerializable bean. The constructor
 * hands the mergeFields child to VectorMergeField, and index 0 returns that object typed as
 * VECTOR_CLASS.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class MergeFieldInfo  implements KvmSerializable
{
	public VectorMergeField mergeFields;
	
	public MergeFieldInfo () {}
			
	public MergeFieldInfo (SoapObject props)
	{
		 if (props == null)
		     return;
		 if (props.hasProperty("mergeFields"))
		 {
			 
			 // The cast assumes mergeFields arrives as a SoapObject; any other non-null type
			 // throws ClassCastException here.
			 SoapObject fields = (SoapObject)props.getProperty("mergeFields");
			 mergeFields = new VectorMergeField(fields);
		 
		 }
	}
	
	public Object getProperty(int index) {
		switch(index){
			case 0:
				return mergeFields;
		}
		return null;
	}

	public int getPropertyCount() {
		return 1;
	}

	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) 
	{
		switch(index){
			case 0:
				info.type = PropertyInfo.VECTOR_CLASS;
				info.name = "mergeFields";
				break;
		}

	}

	public void setProperty(int index, Object value) {

	}

}
