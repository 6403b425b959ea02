/*
 * DeviceInfo maps a device-description SOAP structure to public fields and back for ksoap2.
 * Incoming data arrives through the SoapObject constructor, which reads each property by name and
 * converts it. Outgoing data leaves through getPropertyCount, getPropertyInfo and getProperty,
 * which expose the same seven fields by index 0 to 6. setProperty keeps nothing, so an instance is
 * filled only by its constructor or by direct field writes.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

@SuppressWarnings("serial")
public class DeviceInfo implements KvmSerializable {


	/**
	 * Number of serializable properties; the serialization envelope calls this first
	 * before using {@link #getProperty(int)}.
	 * */
	public int getPropertyCount() {
		return 7;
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
		// The index order here must match getProperty, so that each index pairs a name and type
		// with its value. An index outside 0 to 6 leaves propertyInfo unchanged.
		switch (propertyIndex)
		{
		case 0:
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			propertyInfo.name = "applicationDescription";
			break;
		case 1:
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			propertyInfo.name = "deviceDescription";
			break;
		case 2:
			// This is the one complex property: it is a nested KvmSerializable rather than a
			// primitive type.
			propertyInfo.type = DeviceLocation.class;
			propertyInfo.name = "deviceLocation";
			break;
		case 3:
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			propertyInfo.name = "deviceTime";
			break;
		case 4:
			propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propertyInfo.name = "deviceTimeSpecified";
			break;
		case 5:
			propertyInfo.type = PropertyInfo.INTEGER_CLASS;
			propertyInfo.name = "deviceTimeZoneOffset";
			break;
		case 6:
			propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propertyInfo.name = "deviceTimeZoneOffsetSpecified";
			break;
		}
	}

	/**
	 * Values passed in are discarded, so this type cannot be filled index by index.
	 */
	public void setProperty(int arg0, Object arg1) {
	}

	public DeviceInfo()	{
	}

	public DeviceInfo(SoapObject soapObject)
	{
		// With null input, every field keeps its default: strings and the location stay null, the
		// flags false and the offset 0.
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("applicationDescription"))
		{
			Object obj = soapObject.getProperty("applicationDescription");
			// A string property may arrive as a SoapPrimitive, whose text is taken, or as a plain
			// String. Any other type leaves the field null.
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				applicationDescription = ((SoapPrimitive)obj).toString();
			else if (obj!= null && obj instanceof String){
				applicationDescription = (String) obj;
			}
		}
		if (soapObject.hasProperty("deviceDescription"))
		{
			Object obj = soapObject.getProperty("deviceDescription");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				deviceDescription = ((SoapPrimitive)obj).toString();
			else if (obj!= null && obj instanceof String){
				deviceDescription = (String) obj;
			}
		}
		if (soapObject.hasProperty("deviceLocation"))
		{			
			// This property must be a SoapObject, or the cast throws ClassCastException; the
			// nested constructor then reads the latitude and longitude fields.
			SoapObject locationObject =(SoapObject) soapObject.getProperty("deviceLocation");
			deviceLocation = new DeviceLocation(locationObject);
		}
		if (soapObject.hasProperty("deviceTime"))
		{
			Object obj = soapObject.getProperty("deviceTime");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				deviceTime = ((SoapPrimitive)obj).toString();
			else if (obj!= null && obj instanceof String){
				deviceTime = (String) obj;
			}
		}
		if (soapObject.hasProperty("deviceTimeSpecified"))
		{
			Object obj = soapObject.getProperty("deviceTimeSpecified");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				// parseBoolean returns true only for the text "true", in any case, so "1" or "yes"
				// gives false.
				deviceTimeSpecified = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				deviceTimeSpecified = (Boolean) obj;
			}
		}
		if (soapObject.hasProperty("deviceTimeZoneOffset"))
		{
			Object obj = soapObject.getProperty("deviceTimeZoneOffset");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				// Text such as "-300" becomes -300, but non-integer text such as "5.5" throws
				// NumberFormatException out of the constructor.
				deviceTimeZoneOffset = Integer.parseInt(((SoapPrimitive)obj).toString());
			}
			else if (obj!= null && obj instanceof Number){
				deviceTimeZoneOffset= (Integer) obj;
			}
		}
		if (soapObject.hasProperty("deviceTimeZoneOffsetSpecified"))
		{
			Object obj = soapObject.getProperty("deviceTimeZoneOffsetSpecified");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				deviceTimeZoneOffsetSpecified = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				deviceTimeZoneOffsetSpecified = (Boolean) obj;
			}
		}
	}


	public String applicationDescription;
	public String deviceDescription;
	public DeviceLocation deviceLocation;
	public String deviceTime;
	/**
	 * Each Specified flag is sent as its own property next to the value it accompanies.
	 */
	public boolean deviceTimeSpecified;
	public int deviceTimeZoneOffset;
	public boolean deviceTimeZoneOffsetSpecified;
	/**
	 * Indexed property lookup used by the serialization envelope after {@link #getPropertyCount()}.
	 * */
	public Object getProperty(int propertyIndex){
		// Primitive fields are autoboxed on return, and an index outside 0 to 6 yields null.
		switch(propertyIndex){
		case 0:			
			return this.applicationDescription;
		case 1:			
			return this.deviceDescription;
		case 2:			
			return this.deviceLocation;
		case 3:			
			return this.deviceTime;
		case 4:			
			return this.deviceTimeSpecified;
		case 5:			
			return this.deviceTimeZoneOffset;
		case 6:			
			return this.deviceTimeZoneOffsetSpecified;
		default:
			return null;
		}
	}
}
