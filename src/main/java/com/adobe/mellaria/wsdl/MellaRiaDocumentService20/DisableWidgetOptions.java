package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Wire form of two optional strings, message and redirectUrl, at indexes 0 and 1 in every indexed
 * method.
 */
@SuppressWarnings("serial")
public class DisableWidgetOptions implements KvmSerializable {


	/**
	 * Number of serializable properties; the serialization envelope calls this first
	 * before using {@link #getProperty(int)}.
	 * */
	public int getPropertyCount() {
		return 2;
	}

	/**
	 * This method is invoked by the engine when sending or receiving object and the namespace, name
	 * and type values are already fixed.
	 * 
	 * For objects parsed out of a {@link org.ksoap2.serialization.SoapSerializationEnvelope} the
	 * contract states that this method should basically work like a indexed Map lookup with index
	 * being replaced by propertyIndex
	 * 
	 * @param propertyInfo
	 *            the requested PropertyInfo
	 * */
	public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo propertyInfo) {
		// Any other index leaves propertyInfo unchanged.
		switch (propertyIndex)
		{
		case 0:
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			propertyInfo.name = "message";
			break;
		case 1:
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			propertyInfo.name = "redirectUrl";
			break;
		}
	}

	public void setProperty(int arg0, Object arg1) {
	}

	public DisableWidgetOptions()	{
	}

	/**
	 * A null soapObject or a missing element leaves the field null, and values that are neither
	 * SoapPrimitive nor String are ignored.
	 */
	public DisableWidgetOptions(SoapObject soapObject)
	{
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("message"))
		{
			Object obj = soapObject.getProperty("message");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				message = ((SoapPrimitive)obj).toString();
			else if (obj!= null && obj instanceof String){
				message = (String) obj;
			}
		}
		if (soapObject.hasProperty("redirectUrl"))
		{
			Object obj = soapObject.getProperty("redirectUrl");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				redirectUrl = ((SoapPrimitive)obj).toString();
			else if (obj!= null && obj instanceof String){
				redirectUrl = (String) obj;
			}
		}
	}


	public String message;
	public String redirectUrl;
	/**
	 * Indexed property lookup used by the serialization envelope after {@link #getPropertyCount()}.
	 * */
	public Object getProperty(int propertyIndex){
		// Returns the strings as stored, null included, and indexes beyond 1 return null.
		switch(propertyIndex){
		case 0:			
			return this.message;
		case 1:			
			return this.redirectUrl;
		default:
			return null;
		}
	}
}
