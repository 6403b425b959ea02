/*
 * Moves a user account record between ksoap2 SOAP objects and public fields. The SoapObject
 * constructor reads each property by name. The KvmSerializable methods write the fields back out
 * by index, from 0 to 14, in the order account, accountType, accountTypeSpecified, channel and
 * onward to title. getProperty and getPropertyInfo must list the same names at the same indexes,
 * and getPropertyCount must match that total. Two fields carry a separate boolean flag beside
 * them: accountType and passwordExpiration. Each flag is read and written on its own, with nothing
 * here tying it to its partner.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * UserData bean
 */
public class UserData implements KvmSerializable {

	
	/**
	 * Account
	 */
	public String account;
	
	/**
	 * AccountType
	 */
	public WS_Enums.AccountType accountType;
	
	/**
	 * AccountTypeSpecified
	 */
	public boolean accountTypeSpecified;
	
	/**
	 * Channel
	 */
	public String channel;
	
	/**
	 * Company
	 */
	public String company;
	
	/**
	 * Email
	 */
	public String email;
	
	/**
	 * FirstName
	 */
	public String firstName;
	
	/**
	 * Group
	 */
	public String group;
	
	/**
	 * Initials
	 */
	public String initials;
	
	/**
	 * LastName
	 */
	public String lastName;
	
	/**
	 * Locale
	 */
	public String locale;
	
	/**
	 * PasswordExpiration
	 */
	public String passwordExpiration;
	
	/**
	 * PasswordExpirationSpecified
	 */
	public boolean passwordExpirationSpecified;
	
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
	public UserData ()
	{
		// Leaves the strings and accountType null and both flags false.
		super();
	}

	/**
	 * Creates the bean from the properties of a SOAP object
	 */
	public UserData (SoapObject soapObject)
	{
		super();

		// A null source yields an empty bean instead of an exception.
		if (soapObject == null)
			return;

		// An absent property leaves the field null. Text is taken only from a value whose class is
		// exactly SoapPrimitive or from a String, and anything else is skipped.
		if (soapObject.hasProperty("account"))
		{
			Object obj = soapObject.getProperty("account");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				account = ((SoapPrimitive) obj).toString();
			}
			else if (obj != null && obj instanceof String)
			{
				account = (String) obj;
			}
		}

		// Only a SoapPrimitive goes through WS_Enums.AccountType.fromString. A String value is
		// ignored, so accountType stays null.
		if (soapObject.hasProperty("accountType"))
		{
			Object obj = soapObject.getProperty("accountType");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				accountType = WS_Enums.AccountType.fromString(((SoapPrimitive) obj).toString());
			}
		}

		// parseBoolean yields true only for "true" in any letter case; for example, "1" gives
		// false. A Boolean value is unboxed directly.
		if (soapObject.hasProperty("accountTypeSpecified"))
		{
			Object obj = soapObject.getProperty("accountTypeSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				accountTypeSpecified = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				accountTypeSpecified = (Boolean) obj;
			}
		}

		if (soapObject.hasProperty("channel"))
		{
			Object obj = soapObject.getProperty("channel");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				channel = ((SoapPrimitive) obj).toString();
			}
			else if (obj != null && obj instanceof String)
			{
				channel = (String) obj;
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

		if (soapObject.hasProperty("group"))
		{
			Object obj = soapObject.getProperty("group");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				group = ((SoapPrimitive) obj).toString();
			}
			else if (obj != null && obj instanceof String)
			{
				group = (String) obj;
			}
		}

		if (soapObject.hasProperty("initials"))
		{
			Object obj = soapObject.getProperty("initials");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				initials = ((SoapPrimitive) obj).toString();
			}
			else if (obj != null && obj instanceof String)
			{
				initials = (String) obj;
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

		if (soapObject.hasProperty("locale"))
		{
			Object obj = soapObject.getProperty("locale");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				locale = ((SoapPrimitive) obj).toString();
			}
			else if (obj != null && obj instanceof String)
			{
				locale = (String) obj;
			}
		}

		// Stored as the raw received text; no date parsing happens here.
		if (soapObject.hasProperty("passwordExpiration"))
		{
			Object obj = soapObject.getProperty("passwordExpiration");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				passwordExpiration = ((SoapPrimitive) obj).toString();
			}
			else if (obj != null && obj instanceof String)
			{
				passwordExpiration = (String) obj;
			}
		}

		// Uses the same parsing as accountTypeSpecified: only "true", ignoring case, sets the
		// flag.
		if (soapObject.hasProperty("passwordExpirationSpecified"))
		{
			Object obj = soapObject.getProperty("passwordExpirationSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				passwordExpirationSpecified = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				passwordExpirationSpecified = (Boolean) obj;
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
    // Indexes 0 to 14 must line up with the names in getPropertyInfo. For example, index 7 is
    // group in both switches. Any other index returns null.
    switch (propertyIndex) {

      case 0:
          return account;

      case 1:
          // Sends the enum as its string form to match STRING_CLASS at index 1. A null value stays
          // null instead of throwing.
          return accountType == null ? null : accountType.toString();

      case 2:
          // Autoboxed to a Boolean, which matches BOOLEAN_CLASS at index 2.
          return accountTypeSpecified;

      case 3:
          return channel;

      case 4:
          return company;

      case 5:
          return email;

      case 6:
          return firstName;

      case 7:
          return group;

      case 8:
          return initials;

      case 9:
          return lastName;

      case 10:
          return locale;

      case 11:
          return passwordExpiration;

      case 12:
          // Autoboxed to a Boolean, which matches BOOLEAN_CLASS at index 12.
          return passwordExpirationSpecified;

      case 13:
          return phone;

      case 14:
          return title;

      default:
          return null;
    }
  }

  /* (non-Javadoc)
   * @see org.ksoap2.serialization.KvmSerializable#getPropertyCount()
   */
  public int getPropertyCount() {
    // Equals the 15 cases, 0 through 14, handled by getProperty and getPropertyInfo.
    return 15;
  }

  /* (non-Javadoc)
   * @see org.ksoap2.serialization.KvmSerializable#getPropertyInfo(int, java.util.Hashtable, org.ksoap2.serialization.PropertyInfo)
   */
  @SuppressWarnings("unchecked")
  public void getPropertyInfo(int propertyIndex, Hashtable properties, PropertyInfo info) {
    // Writes only the name and type for one index and never reads the properties table.
    // Out-of-range indexes leave info untouched.
    switch (propertyIndex) {

      case 0: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "account";
          break;

      case 1: 
          // Declared as a string because getProperty returns accountType.toString().
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "accountType";
          break;

      case 2: 
          info.type = PropertyInfo.BOOLEAN_CLASS;
          info.name = "accountTypeSpecified";
          break;

      case 3: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "channel";
          break;

      case 4: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "company";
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
          info.name = "group";
          break;

      case 8: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "initials";
          break;

      case 9: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "lastName";
          break;

      case 10: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "locale";
          break;

      case 11: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "passwordExpiration";
          break;

      case 12: 
          info.type = PropertyInfo.BOOLEAN_CLASS;
          info.name = "passwordExpirationSpecified";
          break;

      case 13: 
          info.type = PropertyInfo.STRING_CLASS;
          info.name = "phone";
          break;

      case 14: 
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
