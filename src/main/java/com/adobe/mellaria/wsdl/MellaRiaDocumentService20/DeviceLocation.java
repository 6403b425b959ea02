package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Wire form of a latitude and longitude pair, each with its own Specified flag. The four indexes
 * must agree across the count, getPropertyInfo and getProperty.
 */
@SuppressWarnings("serial")
public class DeviceLocation implements KvmSerializable {


	/**
	 * Number of serializable properties; the serialization envelope calls this first
	 * before using {@link #getProperty(int)}.
	 * */
	public int getPropertyCount() {
		return 4;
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
			// Declared as Float.class to match the boxed Float that getProperty returns for index
			// 0.
			propertyInfo.type = Float.class;
			propertyInfo.name = "latitude";
			break;
		case 1:
			propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propertyInfo.name = "latitudeSpecified";
			break;
		case 2:
			propertyInfo.type = Float.class;
			propertyInfo.name = "longitude";
			break;
		case 3:
			propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propertyInfo.name = "longitudeSpecified";
			break;
		}
	}

	public void setProperty(int arg0, Object arg1) {
	}

	public DeviceLocation()	{
	}

	public DeviceLocation(SoapObject soapObject)
	{
		if (soapObject == null)
			return;
		// An absent latitude stays 0.0, which the field alone cannot tell from a real 0.0. Only
		// latitudeSpecified, read separately, differs.
		if (soapObject.hasProperty("latitude"))
		{
			Object obj = soapObject.getProperty("latitude");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				latitude = Float.parseFloat(((SoapPrimitive)obj).toString());
			else if (obj!= null && obj instanceof Number){
				// Any Number is narrowed with floatValue, so a Double keeps only float precision
				// of about seven significant digits.
				latitude = ((Number) obj).floatValue();
			}
		}
		if (soapObject.hasProperty("latitudeSpecified"))
		{
			Object obj = soapObject.getProperty("latitudeSpecified");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				latitudeSpecified = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				latitudeSpecified = (Boolean) obj;
			}
		}
		if (soapObject.hasProperty("longitude"))
		{
			Object obj = soapObject.getProperty("longitude");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				longitude = Float.parseFloat(((SoapPrimitive)obj).toString());
			else if (obj!= null && obj instanceof Number){
				longitude = ((Number) obj).floatValue();
			}
		}
		if (soapObject.hasProperty("longitudeSpecified"))
		{
			Object obj = soapObject.getProperty("longitudeSpecified");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				longitudeSpecified = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
			else if (obj!= null && obj instanceof Boolean){
				longitudeSpecified = (Boolean) obj;
			}
		}
	}


	public float latitude;
	public boolean latitudeSpecified;
	public float longitude;
	public boolean longitudeSpecified;
	/**
	 * Indexed property lookup used by the serialization envelope after {@link #getPropertyCount()}.
	 * */
	public Object getProperty(int propertyIndex){
		// Indexes beyond 3 return null.
		switch(propertyIndex){
		case 0:
			return this.latitude;
		case 1:
			return this.latitudeSpecified;
		case 2:
			return this.longitude;
		case 3:
			return this.longitudeSpecified;
		default:
			return null;
		}
	}
}
