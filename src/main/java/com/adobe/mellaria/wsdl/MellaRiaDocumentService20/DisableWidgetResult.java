package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Wire form of a result with five properties. resultCode travels as a string even though it is
 * held as a WS_Enums.DisableWidgetResultCode.
 */
@SuppressWarnings("serial")
public class DisableWidgetResult implements KvmSerializable {


	/**
	 * Number of serializable properties; the serialization envelope calls this first
	 * before using {@link #getProperty(int)}.
	 * */
	public int getPropertyCount() {
		return 5;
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
		switch (propertyIndex)
		{
		case 0:
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			propertyInfo.name = "errorMessage";
			break;
		case 1:
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			// Declared STRING_CLASS because getProperty sends the enum's toString form, not the
			// enum itself.
			propertyInfo.name = "resultCode";
			break;
		case 2:
			propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propertyInfo.name = "resultCodeSpecified";
			break;
		case 3:
			propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propertyInfo.name = "success";
			break;
		case 4:
			propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propertyInfo.name = "successSpecified";
			break;
		}
	}

	public void setProperty(int arg0, Object arg1) {
	}

	public DisableWidgetResult() {
	}

	public DisableWidgetResult(SoapObject soapObject)
	{
		// A null soapObject leaves errorMessage and resultCode null and all three flags false.
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("errorMessage"))
		{
			Object obj = soapObject.getProperty("errorMessage");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				errorMessage = ((SoapPrimitive)obj).toString();
			else if (obj!= null && obj instanceof String){
				errorMessage = (String) obj;
			}
		}
		if (soapObject.hasProperty("resultCode"))
		{
			Object obj = soapObject.getProperty("resultCode");
			// Unlike the other fields, only SoapPrimitive text is read here, so any other value
			// leaves resultCode null.
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				resultCode = WS_Enums.DisableWidgetResultCode.fromString(((SoapPrimitive)obj).toString());
		}
		if (soapObject.hasProperty("resultCodeSpecified"))
		{
			Object obj = soapObject.getProperty("resultCodeSpecified");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				resultCodeSpecified = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
			else if (obj!= null && obj instanceof Boolean){
				resultCodeSpecified = (Boolean) obj;
			}
		}
		if (soapObject.hasProperty("success"))
		{
			Object obj = soapObject.getProperty("success");
			// parseBoolean gives true only for "true" in any letter case, and any other text gives
			// false.
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				success = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
			else if (obj!= null && obj instanceof Boolean){
				success = (Boolean) obj;
			}
		}
		if (soapObject.hasProperty("successSpecified"))
		{
			Object obj = soapObject.getProperty("successSpecified");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				successSpecified = Boolean.parseBoolean(((SoapPrimitive)obj).toString());

			else if (obj!= null && obj instanceof Boolean){
				successSpecified = (Boolean) obj;
			}
		}
	}


	public String errorMessage;
	public WS_Enums.DisableWidgetResultCode  resultCode;
	public boolean resultCodeSpecified;
	public boolean success;
	public boolean successSpecified;
	/**
	 * Indexed property lookup used by the serialization envelope after {@link #getPropertyCount()}.
	 * */
	public Object getProperty(int propertyIndex){
		switch(propertyIndex){
		case 0:			
			return this.errorMessage;
		case 1:			
			// A null resultCode is sent as null rather than converted.
			return this.resultCode == null ? null : this.resultCode.toString();
		case 2:			
			return this.resultCodeSpecified;
		case 3:			
			return this.success;
		case 4:			
			return this.successSpecified;
		default:
			return null;
		}
	}
}
