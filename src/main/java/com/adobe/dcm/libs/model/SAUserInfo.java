/*
 * Immutable-by-default user profile, created only through the nested DCUserInfoBuilder or rebuilt
 * from a Parcel. The builder takes email and account id up front, and the other fields through
 * chained with* calls. withUserAccountType maps the raw account code onto an
 * SAConstants.ACCOUNTTYPE name before storing it. After build, only the first name and the
 * enterprise flag can be changed, through the two setters. writeToParcel and the Parcel
 * constructor share one fixed field order, which differs from the order the fields are declared
 * in.
 */
package com.adobe.dcm.libs.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.adobe.dcm.libs.utils.SAConstants;

/**
 * This class will contain parameters related to user information like first name last name
 * account type etc etc
 */
public class SAUserInfo implements Parcelable{

	/**
	 * User email id
	 */
	private String userEmail;

	/**
	 * User first name
	 */
	private String userFirstName;

	/**
	 * User last name
	 */
	private String userLastName;

	/**
	 * User display name
	 */
	private String userDisplayName;

	/**
	 * User account id
	 */
	private String userAdobeId;

	/**
	 * User Account type
	 * type1 = Adobe Id account
	 * type2 = Enterprise account
	 * type3 = Federated account
	 * null = unknown account type
	 */
	private String userAccountType;

	/**
	 * User country code
	 */
	private String userCountryCode;

	/**
	 * Is enterprise account
	 */
	private boolean isEnterprise;

	/**
	 * Copies every builder field. Any with* method that was not called leaves its field null, or
	 * false for the enterprise flag; the account type is null unless withUserAccountType ran.
	 */
	private SAUserInfo(DCUserInfoBuilder builder) {
		userEmail = builder.userEmail;
		userAdobeId = builder.userAdobeId;
		userAccountType = builder.userAccountType;
		userCountryCode = builder.userCountryCode;
		userFirstName = builder.userFirstName;
		userLastName = builder.userLastName;
		userDisplayName = builder.userDisplayName;
		isEnterprise = builder.isUserEnterprise;
	}

	/**
	 * Read order is email, display name, first name, last name, account id, country code, account
	 * type, then the enterprise byte. It must match writeToParcel exactly, because every field but
	 * the last is a String and a mismatch would not be detected.
	 */
	private SAUserInfo(Parcel pr) {
		this.userEmail = pr.readString();
		this.userDisplayName = pr.readString();
		this.userFirstName = pr.readString();
		this.userLastName = pr.readString();
		this.userAdobeId = pr.readString();
		this.userCountryCode = pr.readString();
		this.userAccountType = pr.readString();
		this.isEnterprise = pr.readByte() != 0;
	}

	/**
	 * Returns the stored enum name such as "ENTERPRISE", not the raw "type2" code, or null if
	 * withUserAccountType was never called on the builder.
	 */
	public String getUserAccountType() {
		return userAccountType;
	}

	public String getUserAdobeId() {
		return userAdobeId;
	}

	public String getUserCountryCode() {
		return userCountryCode;
	}

	public String getUserDisplayName() {
		return userDisplayName;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public String getUserFirstName() {
		return userFirstName;
	}

	public String getUserLastName() {
		return userLastName;
	}

	public boolean isEnterprise() {
		return isEnterprise;
	}

	/**
	 * This flag and the first name are the only fields that can change after build.
	 */
	public void setEnterprise(boolean enterprise) {
		isEnterprise = enterprise;
	}

	public void setUserFirstName(String userFirstName) {
		this.userFirstName = userFirstName;
	}

	public static class DCUserInfoBuilder {
		private String userEmail;
		private String userFirstName;
		private String userLastName;
		private String userDisplayName;
		private String userAdobeId;
		private String userAccountType;
		private String userCountryCode;
		private boolean isUserEnterprise;

		public DCUserInfoBuilder(String userEmail, String userAdobeId) {
			this.userEmail = userEmail;
			this.userAdobeId = userAdobeId;
		}

		public DCUserInfoBuilder withUserAccountType(String userAccountType) {
			// UNKNOWN is the starting value, so any code not matched below also ends up as
			// UNKNOWN. For example, "type2" becomes "ENTERPRISE", while "type4" or null become
			// "UNKNOWN".
			String accountType = SAConstants.ACCOUNTTYPE.UNKNOWN.name();
			if (userAccountType == null) {
				accountType = SAConstants.ACCOUNTTYPE.UNKNOWN.name();
			} else if (userAccountType.equals("type1")) {
				accountType = SAConstants.ACCOUNTTYPE.ADOBEID.name();
			} else if (userAccountType.equals("type2")) {
				accountType = SAConstants.ACCOUNTTYPE.ENTERPRISE.name();
			} else if (userAccountType.equals("type3")) {
				accountType = SAConstants.ACCOUNTTYPE.FEDERATED.name();
			}
			this.userAccountType = accountType;
			return this;
		}

		/**
		 * Each call makes a new SAUserInfo from the builder's current values, so one builder can
		 * produce several instances.
		 */
		public SAUserInfo build() {
			return new SAUserInfo(this);
		}

		/**
		 * This flag is set on its own and is not derived from the account type; passing "type2" to
		 * withUserAccountType leaves it false.
		 */
		public DCUserInfoBuilder withEnterpriseUser(boolean isUserEnterprise) {
			this.isUserEnterprise = isUserEnterprise;
			return this;
		}

		public DCUserInfoBuilder withUserCountryCode(String userCountryCode) {
			this.userCountryCode = userCountryCode;
			return this;
		}

		public DCUserInfoBuilder withUserDisplayName(String userDisplayName) {
			this.userDisplayName = userDisplayName;
			return this;
		}

		public DCUserInfoBuilder withUserFirstName(String userFirstName) {
			this.userFirstName = userFirstName;
			return this;
		}

		public DCUserInfoBuilder withUserLastName(String userLastName) {
			this.userLastName = userLastName;
			return this;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.userEmail);
		dest.writeString(this.userDisplayName);
		dest.writeString(this.userFirstName);
		dest.writeString(this.userLastName);
		dest.writeString(this.userAdobeId);
		dest.writeString(this.userCountryCode);
		dest.writeString(this.userAccountType);
		// The boolean is written as one byte, 1 or 0, and the Parcel constructor treats any
		// non-zero byte as true.
		dest.writeByte(this.isEnterprise ? (byte) 1 : (byte) 0);
	}


	public static final Parcelable.Creator<SAUserInfo> CREATOR = new Parcelable.Creator<SAUserInfo>() {
		@Override
		public SAUserInfo createFromParcel(Parcel source) {
			return new SAUserInfo(source);
		}

		@Override
		public SAUserInfo[] newArray(int size) {
			return new SAUserInfo[size];
		}
	};
}
