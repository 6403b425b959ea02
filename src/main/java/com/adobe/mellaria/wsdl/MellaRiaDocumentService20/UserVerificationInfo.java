/*
 * Carries a user verification status and its separate boolean flag between a ksoap2 SoapObject and
 * two public fields. The SoapObject constructor reads both by name. The KvmSerializable methods
 * send them back out as index 0 for the status, as text, and index 1 for the flag, as a boolean.
 * The two switches and the count must keep that layout.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * UserVerificationInfo bean
 */
public class UserVerificationInfo implements KvmSerializable {

	
	/**
	 * UserVerificationStatus
	 */
	public WS_Enums.UserVerificationStatus userVerificationStatus;
	
	/**
	 * UserVerificationStatusSpecified
	 */
	public boolean userVerificationStatusSpecified;
	

	/**
	 * Default constructor
	 */
	public UserVerificationInfo ()
	{
		super();
	}

	/**
	 * Creates the bean from the properties of a SOAP object
	 */
	public UserVerificationInfo (SoapObject soapObject)
	{
		super();

		// A null source leaves the status null and the flag false.
		if (soapObject == null)
			return;

		// Only a SoapPrimitive is converted, through WS_Enums.UserVerificationStatus.fromString. A
		// plain String or another type leaves the status null.
		if (soapObject.hasProperty("userVerificationStatus"))
		{
			Object obj = soapObject.getProperty("userVerificationStatus");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				userVerificationStatus = WS_Enums.UserVerificationStatus.fromString(((SoapPrimitive) obj).toString());
			}
		}

		// parseBoolean gives true only for "true" in any letter case, so "1" becomes false. A
		// Boolean value is unboxed as is.
		if (soapObject.hasProperty("userVerificationStatusSpecified"))
		{
			Object obj = soapObject.getProperty("userVerificationStatusSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				userVerificationStatusSpecified = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				userVerificationStatusSpecified = (Boolean) obj;
			}
		}

	}

  /* (non-Javadoc)
   * @see org.ksoap2.serialization.KvmSerializable#getProperty(int)
   */
  public Object getProperty(int propertyIndex) {
    // Any index other than 0 or 1 returns null.
    switch (propertyIndex) {

      case 0:
          // The enum is sent as text to match STRING_CLASS at index 0, and a null status stays
          // null.
          return userVerificationStatus == null ? null : userVerificationStatus.toString();

      case 1:
          return userVerificationStatusSpecified;

      default:
          return null;
    }
  }

  /* (non-Javadoc)
   * @see org.ksoap2.serialization.KvmSerializable#getPropertyCount()
   */
  public int getPropertyCount() {
    // Matches the two cases handled in getProperty and getPropertyInfo.
    return 2;
  }

  /* (non-Javadoc)
   * @see org.ksoap2.serialization.KvmSerializable#getPropertyInfo(int, java.util.Hashtable, org.ksoap2.serialization.PropertyInfo)
   */
  @SuppressWarnings("unchecked")
  public void getPropertyInfo(int propertyIndex, Hashtable properties, PropertyInfo info) {
    // The properties table is not read, and an unknown index leaves info unchanged.
    switch (propertyIndex) {

      case 0: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "userVerificationStatus";
          break;

      case 1: 
          info.type = PropertyInfo.BOOLEAN_CLASS;
          info.name = "userVerificationStatusSpecified";
          break;

      default:break;
    }
  }

  /* (non-Javadoc)
   * @see org.ksoap2.serialization.KvmSerializable#setProperty(int, java.lang.Object)
   */
  public void setProperty(int propertyIndex, Object value) {
    // Not used; the public fields are set directly.
  }

}
