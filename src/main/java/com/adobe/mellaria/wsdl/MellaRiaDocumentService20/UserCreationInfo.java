/*
 * Moves a user-creation record between ksoap2 SOAP objects and plain public fields. Incoming data
 * goes through the SoapObject constructor, which copies each named property it finds into the
 * matching field. Outgoing data goes through the KvmSerializable methods: the serializer asks
 * getPropertyCount for the size, then calls getPropertyInfo and getProperty for each index from 0
 * up. getProperty and getPropertyInfo share one index order, and the count must equal the number
 * of indexes they handle. The fields are public, so callers may also fill them directly before
 * sending.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * UserCreationInfo bean
 */
public class UserCreationInfo implements KvmSerializable {

	
	/**
	 * Company
	 */
	public String company;
	
	/**
	 * CountryCode
	 */
	public String countryCode;
	
	/**
	 * Custom Field 1
	 */
	public String customField1;
	
	/**
	 * Custom Field 2
	 */
	public String customField2;
	
	/**
	 * Custom Field 3
	 */
	public String customField3;
	
	/**
	 * Email
	 */
	public String email;
	
	/**
	 * FirstName
	 */
	public String firstName;
	
	/**
	 * GroupKey
	 */
	public String groupKey;
	
	/**
	 * LastName
	 */
	public String lastName;
	
	/**
	 * OptIn
	 */
	public WS_Enums.OptIn optIn;
	
	/**
	 * OptInSpecified
	 */
	public boolean optInSpecified;
	
	/**
	 * Password
	 */
	public String password;
	
	/**
	 * Phone
	 */
	public String phone;
	
	/**
	 * Title
	 */
	public String title;
	

	/**
	 * Default constructor
	 */
	public UserCreationInfo ()
	{
		// Leaves every string and optIn null and optInSpecified false until the caller assigns the
		// public fields.
		super();
	}

	/**
	 * Creates the bean from the properties of a SOAP object
	 */
	public UserCreationInfo (SoapObject soapObject)
	{
		super();

		// A null source gives an empty bean, the same as the default constructor, instead of
		// throwing.
		if (soapObject == null)
			return;

		// A missing property leaves the field null. The value is taken as text only when its class
		// is exactly SoapPrimitive or when it is a String. The getClass check rejects subclasses,
		// and any other type, such as a nested SoapObject, is skipped.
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

		if (soapObject.hasProperty("countryCode"))
		{
			Object obj = soapObject.getProperty("countryCode");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				countryCode = ((SoapPrimitive) obj).toString();
			}
			else if (obj != null && obj instanceof String)
			{
				countryCode = (String) obj;
			}
		}

		if (soapObject.hasProperty("customField1"))
		{
			Object obj = soapObject.getProperty("customField1");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				customField1 = ((SoapPrimitive) obj).toString();
			}
			else if (obj != null && obj instanceof String)
			{
				customField1 = (String) obj;
			}
		}

		if (soapObject.hasProperty("customField2"))
		{
			Object obj = soapObject.getProperty("customField2");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				customField2 = ((SoapPrimitive) obj).toString();
			}
			else if (obj != null && obj instanceof String)
			{
				customField2 = (String) obj;
			}
		}

		if (soapObject.hasProperty("customField3"))
		{
			Object obj = soapObject.getProperty("customField3");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				customField3 = ((SoapPrimitive) obj).toString();
			}
			else if (obj != null && obj instanceof String)
			{
				customField3 = (String) obj;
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

		if (soapObject.hasProperty("firstName"))
		{
			Object obj = soapObject.getProperty("firstName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				firstName = ((SoapPrimitive) obj).toString();
			}
			else if (obj != null && obj instanceof String)
			{
				firstName = (String) obj;
			}
		}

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

		if (soapObject.hasProperty("lastName"))
		{
			Object obj = soapObject.getProperty("lastName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				lastName = ((SoapPrimitive) obj).toString();
			}
			else if (obj != null && obj instanceof String)
			{
				lastName = (String) obj;
			}
		}

		// Only a SoapPrimitive is converted, through WS_Enums.OptIn.fromString. A value that
		// arrives as a plain String is not handled here, so optIn stays null.
		if (soapObject.hasProperty("optIn"))
		{
			Object obj = soapObject.getProperty("optIn");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				optIn = WS_Enums.OptIn.fromString(((SoapPrimitive) obj).toString());
			}
		}

		// Boolean.parseBoolean returns true only for the text "true" in any letter case, so "TRUE"
		// becomes true and "1" or "yes" become false. A Boolean value is unboxed as is. Nothing in
		// this class keeps this flag in step with optIn; each is read and written on its own.
		if (soapObject.hasProperty("optInSpecified"))
		{
			Object obj = soapObject.getProperty("optInSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				optInSpecified = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				optInSpecified = (Boolean) obj;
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

		if (soapObject.hasProperty("phone"))
		{
			Object obj = soapObject.getProperty("phone");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				phone = ((SoapPrimitive) obj).toString();
			}
			else if (obj != null && obj instanceof String)
			{
				phone = (String) obj;
			}
		}

		if (soapObject.hasProperty("title"))
		{
			Object obj = soapObject.getProperty("title");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				title = ((SoapPrimitive) obj).toString();
			}
			else if (obj != null && obj instanceof String)
			{
				title = (String) obj;
			}
		}

	}

  /* (non-Javadoc)
   * @see org.ksoap2.serialization.KvmSerializable#getProperty(int)
   */
  public Object getProperty(int propertyIndex) {
    // Indexes 0 to 13 follow the same order as the names in getPropertyInfo. For example, index 3
    // must be customField2 in both switches, or the value is sent under the wrong element name.
    // Any other index returns null.
    switch (propertyIndex) {

      case 0:
          return company;

      case 1:
          return countryCode;

      case 2:
          return customField1;

      case 3:
          return customField2;

      case 4:
          return customField3;

      case 5:
          return email;

      case 6:
          return firstName;

      case 7:
          return groupKey;

      case 8:
          return lastName;

      case 9:
          // The enum is sent as its string form, which matches the STRING_CLASS type declared for
          // index 9. A null optIn yields null instead of a NullPointerException.
          return optIn == null ? null : optIn.toString();

      case 10:
          // The primitive is autoboxed to a Boolean, which matches BOOLEAN_CLASS at index 10.
          return optInSpecified;

      case 11:
          return password;

      case 12:
          return phone;

      case 13:
          return title;

      default:
          return null;
    }
  }

  /* (non-Javadoc)
   * @see org.ksoap2.serialization.KvmSerializable#getPropertyCount()
   */
  public int getPropertyCount() {
    // Must equal the number of cases in getProperty and getPropertyInfo, here 0 through 13.
    // Raising it without adding cases makes the extra indexes return null with no name set.
    return 14;
  }

  /* (non-Javadoc)
   * @see org.ksoap2.serialization.KvmSerializable#getPropertyInfo(int, java.util.Hashtable, org.ksoap2.serialization.PropertyInfo)
   */
  @SuppressWarnings("unchecked")
  public void getPropertyInfo(int propertyIndex, Hashtable properties, PropertyInfo info) {
    // Sets the element name and wire type for one index and never reads the properties table. For
    // an index outside 0 to 13, the default branch leaves info exactly as the caller passed it.
    switch (propertyIndex) {

      case 0: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "company";
          break;

      case 1: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "countryCode";
          break;

      case 2: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "customField1";
          break;

      case 3: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "customField2";
          break;

      case 4: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "customField3";
          break;

      case 5: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "email";
          break;

      case 6: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "firstName";
          break;

      case 7: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "groupKey";
          break;

      case 8: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "lastName";
          break;

      case 9: 
          // Declared as a string although the field is an enum, because getProperty returns
          // optIn.toString().
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "optIn";
          break;

      case 10: 
          info.type = PropertyInfo.BOOLEAN_CLASS;
          info.name = "optInSpecified";
          break;

      case 11: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "password";
          break;

      case 12: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "phone";
          break;

      case 13: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "title";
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
