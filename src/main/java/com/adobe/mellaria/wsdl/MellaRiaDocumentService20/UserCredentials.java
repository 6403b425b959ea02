/*
 * Carries an email and password pair between a ksoap2 SoapObject and two public fields. The
 * SoapObject constructor reads the named properties in. getPropertyCount, getPropertyInfo and
 * getProperty expose the fields back out as index 0 for email and index 1 for password, and both
 * switches must keep that order.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * UserCredentials bean
 */
public class UserCredentials implements KvmSerializable {

	
	/**
	 * Email address
	 */
	public String email;
	
	/**
	 * Password
	 */
	public String password;
	

	/**
	 * Default constructor
	 */
	public UserCredentials ()
	{
		super();
	}

	/**
	 * Creates the bean from the properties of a SOAP object
	 */
	public UserCredentials (SoapObject soapObject)
	{
		super();

		// A null source leaves both fields null instead of throwing.
		if (soapObject == null)
			return;

		// A property is copied only when it is present and held as exactly a SoapPrimitive or as a
		// String; otherwise the field stays null.
		if (soapObject.hasProperty("email"))
		{
			Object obj = soapObject.getProperty("email");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				email = ((SoapPrimitive) obj).toString();
			}
			else if (obj != null && obj instanceof String)
			{
				email = (String) obj;
			}
		}

		if (soapObject.hasProperty("password"))
		{
			Object obj = soapObject.getProperty("password");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				password = ((SoapPrimitive) obj).toString();
			}
			else if (obj != null && obj instanceof String)
			{
				password = (String) obj;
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
          return email;

      case 1:
          return password;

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
          info.name = "email";
          break;

      case 1: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "password";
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
