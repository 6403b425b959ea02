/*
 * Wraps a group-membership reply for ksoap2. The SoapObject constructor copies each named child
 * element into a public field, and getProperty and getPropertyInfo expose those same six fields by
 * index 0 to 5 for serialization. The two index switches and getPropertyCount must stay in step,
 * since index n in one describes the value returned at index n in the other. setProperty drops its
 * value, so fields are filled only by the constructor or by direct assignment.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GetUsersInGroupResult implements KvmSerializable {

	// Elements
	public VectorUserInfo	userListForGroup;
	/**
	 * Stays null when the element is absent or is not exactly a SoapPrimitive, since this field's
	 * block has no fallback branch.
	 */
	public WS_Enums.GetUsersInGroupResultErrorCode	errorCode;
	/**
	 * Read from its own element only. It is not set from whether errorCode was present, so the two
	 * can disagree.
	 */
	public boolean errorCodeSpecified;
	public String	errorMessage;
	public boolean	success;
	public boolean successSpecified;	
	
	public GetUsersInGroupResult () 
	{

	}
	
	public GetUsersInGroupResult (SoapObject soapObject)
	{
		// A null input leaves every reference null and every boolean false.
		if (soapObject == null)
			return;

		if (soapObject.hasProperty("userListForGroup"))
		{
			// The child must be a SoapObject; any other value makes this cast throw
			// ClassCastException.
			SoapObject child = (SoapObject) soapObject.getProperty("userListForGroup");
			userListForGroup = new VectorUserInfo (child);
		}

		if (soapObject.hasProperty("errorCode"))
		{
			Object obj = soapObject.getProperty("errorCode");
			// The exact-class test rejects null and any subclass of SoapPrimitive.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				errorCode = WS_Enums.GetUsersInGroupResultErrorCode.fromString(primitive.toString());
			}
		}

		if (soapObject.hasProperty("errorCodeSpecified"))
		{
			Object obj = soapObject.getProperty("errorCodeSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// parseBoolean yields true only for "true" in any letter case, so "TRUE" gives
				// true but "1" gives false.
				errorCodeSpecified = Boolean.parseBoolean(primitive.toString());
			}else if (obj!= null && obj instanceof Boolean){
				// Covers a value already decoded as Boolean, which is unboxed here.
				errorCodeSpecified = (Boolean) obj;
			}
		}

		if (soapObject.hasProperty("errorMessage"))
		{
			Object obj = soapObject.getProperty("errorMessage");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				errorMessage = primitive.toString();
			}else if (obj!= null && obj instanceof String){
				errorMessage = (String) obj;
			}
		}

		if (soapObject.hasProperty("success"))
		{
			Object obj = soapObject.getProperty("success");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				success = Boolean.parseBoolean(primitive.toString());
			}else if (obj!= null && obj instanceof Boolean){
				success = (Boolean) obj;
			}
		}

		if (soapObject.hasProperty("successSpecified"))
		{
			Object obj = soapObject.getProperty("successSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				successSpecified = Boolean.parseBoolean(primitive.toString());
			}else if (obj!= null && obj instanceof Boolean){
				successSpecified = (Boolean) obj;
			}
		}

	}	
	public Object getProperty(int propertyIndex) {
		
			switch(propertyIndex)
			{
			case 0:
				return userListForGroup;
			case 1:
				// An unset errorCode is sent as null. Otherwise it is sent
				// as its string form, to match STRING_CLASS in getPropertyInfo.
				return errorCode == null ? null : errorCode.toString();
			case 2:
				return errorCodeSpecified;
			case 3:
				return errorMessage;
			case 4:
				return success;
			case 5:
				return successSpecified;
			}
		
		
		// Any index outside 0 to 5 falls through to null.
		return null;
	}
	
	public int getPropertyCount() {		
		// Must equal the number of cases in both index switches.
		return 6;
	}
	public void setProperty(int propertyIndex, Object value) {
		// Nothing to set
	}

	@SuppressWarnings("unchecked")
	public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {

			// An index outside 0 to 5 leaves info unchanged, and the properties table is not used.
			switch(propertyIndex)
			{
			case 0:
				info.type = PropertyInfo.VECTOR_CLASS;
				info.name = "userListForGroup";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "errorCode";
				break;
			case 2:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "errorCodeSpecified";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "errorMessage";
				break;
			case 4:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "success";
				break;
			case 5:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "successSpecified";
				break;
			}
	}

}
