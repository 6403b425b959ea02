/*
 * Carries a short user summary between a ksoap2 SoapObject and five public string fields. The
 * SoapObject constructor reads each property by name. getPropertyCount, getPropertyInfo and
 * getProperty write the fields back by index in the order groupKey, company, email,
 * fullNameOrEmail, userKey. This order is not alphabetical, so both switches must keep it exactly.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * UserInfo bean
 */
public class UserInfo implements KvmSerializable {

	
	/**
	 * GroupKey
	 */
	public String groupKey;
	
	/**
	 * Company
	 */
	public String company;
	
	/**
	 * Email
	 */
	public String email;
	
	/**
	 * FullNameOrEmail
	 */
	public String fullNameOrEmail;
	
	/**
	 * UserKey
	 */
	public String userKey;
	

	/**
	 * Default constructor
	 */
	public UserInfo ()
	{
		super();
	}

	/**
	 * Creates the bean from the properties of a SOAP object
	 */
	public UserInfo (SoapObject soapObject)
	{
		super();

		// A null source leaves all five fields null.
		if (soapObject == null)
			return;

		// A field is filled only when its property is present and the value is exactly a
		// SoapPrimitive or a String. A nested SoapObject or any other type leaves the field null.
		if (soapObject.hasProperty("groupKey"))
		{
			Object obj = soapObject.getProperty("groupKey");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				groupKey = ((SoapPrimitive) obj).toString();
			}
			else if (obj != null && obj instanceof String)
			{
				groupKey = (String) obj;
			}
		}

		if (soapObject.hasProperty("company"))
		{
			Object obj = soapObject.getProperty("company");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				company = ((SoapPrimitive) obj).toString();
			}
			else if (obj != null && obj instanceof String)
			{
				company = (String) obj;
			}
		}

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

		if (soapObject.hasProperty("fullNameOrEmail"))
		{
			Object obj = soapObject.getProperty("fullNameOrEmail");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				fullNameOrEmail = ((SoapPrimitive) obj).toString();
			}
			else if (obj != null && obj instanceof String)
			{
				fullNameOrEmail = (String) obj;
			}
		}

		if (soapObject.hasProperty("userKey"))
		{
			Object obj = soapObject.getProperty("userKey");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				userKey = ((SoapPrimitive) obj).toString();
			}
			else if (obj != null && obj instanceof String)
			{
				userKey = (String) obj;
			}
		}

	}

  /* (non-Javadoc)
   * @see org.ksoap2.serialization.KvmSerializable#getProperty(int)
   */
  public Object getProperty(int propertyIndex) {
    // Index 0 is groupKey, not company. Any index outside 0 to 4 returns null.
    switch (propertyIndex) {

      case 0:
          return groupKey;

      case 1:
          return company;

      case 2:
          return email;

      case 3:
          return fullNameOrEmail;

      case 4:
          return userKey;

      default:
          return null;
    }
  }

  /* (non-Javadoc)
   * @see org.ksoap2.serialization.KvmSerializable#getPropertyCount()
   */
  public int getPropertyCount() {
    // Must match the five cases in getProperty and getPropertyInfo.
    return 5;
  }

  /* (non-Javadoc)
   * @see org.ksoap2.serialization.KvmSerializable#getPropertyInfo(int, java.util.Hashtable, org.ksoap2.serialization.PropertyInfo)
   */
  @SuppressWarnings("unchecked")
  public void getPropertyInfo(int propertyIndex, Hashtable properties, PropertyInfo info) {
    // Names each index with the same order as getProperty, all as STRING_CLASS. The properties
    // table is unused, and unknown indexes leave info as passed.
    switch (propertyIndex) {

      case 0: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "groupKey";
          break;

      case 1: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "company";
          break;

      case 2: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "email";
          break;

      case 3: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "fullNameOrEmail";
          break;

      case 4: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "userKey";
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
