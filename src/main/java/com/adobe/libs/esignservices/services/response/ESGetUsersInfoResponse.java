/*
 * Holds one user's profile decoded from a JSON object, with each key named in the field's
 * @SerializedName. The class has no constructor or setters, so Gson sets the private fields by
 * reflection and callers read them through plain getters. A field whose key is missing from the
 * payload stays null. toString prints every field for logging, quoting the strings but not the
 * admin flag.
 */
package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.SerializedName;

public class ESGetUsersInfoResponse
{
    @SerializedName("accountName")
    private String mAccountName;

    @SerializedName("accountType")
    private String mAccountType;

    @SerializedName("channelName")
    private String mChannelName;

    @SerializedName("company")
    private String mCompany;

    @SerializedName("delegateId")
    private String mDelegateId;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("firstName")
    private String mFirstName;
    
    @SerializedName("id")
    private String mId;

    @SerializedName("initials")
    private String mInitials;

    /**
     * A Boolean wrapper rather than boolean, so it has three states: true, false, or null when
     * "isAccountAdmin" was absent from the payload.
     */
    @SerializedName("isAccountAdmin")
    private Boolean mIsAccountAdmin;

    @SerializedName("lastName")
    private String mLastName;

    @SerializedName("locale")
    private String mLocale;

    @SerializedName("phone")
    private String mPhone;

    @SerializedName("status")
    private String mStatus;
       
    @SerializedName("title")
    private String mTitle;

    @Override
    public String toString()
    {
        // String concatenation turns a null field into the text null, so a missing value prints as
        // 'null' in quotes instead of throwing.
        return "ESGetUsersInfoResponse{" +
                "mAccountName='" + mAccountName + '\'' +
                ", mAccountType='" + mAccountType + '\'' +
                ", mChannelName='" + mChannelName + '\'' +
                ", mCompany='" + mCompany + '\'' +
                ", mDelegateId='" + mDelegateId + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mFirstName='" + mFirstName + '\'' +
                ", mId='" + mId + '\'' +
                ", mInitials='" + mInitials + '\'' +
                ", mIsAccountAdmin=" + mIsAccountAdmin +
                ", mLastName='" + mLastName + '\'' +
                ", mLocale='" + mLocale + '\'' +
                ", mPhone='" + mPhone + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mStatus='" + mStatus + '\'' +
                '}';
    }

    /**
     * Returns the wrapper as is, and it may be null; auto-unboxing it into a boolean would then
     * throw NullPointerException, so test it first.
     */
    public Boolean getAccountAdmin()
    {
        return mIsAccountAdmin;
    }

    public String getAccountName()
    {
        return mAccountName;
    }

    public String getAccountType()
    {
        return mAccountType;
    }

    public String getChannelName()
    {
        return mChannelName;
    }

    public String getCompany()
    {
        return mCompany;
    }

    public String getDelegateId()
    {
        return mDelegateId;
    }

    public String getEmail()
    {
        return mEmail;
    }

    public String getFirstName()
    {
        return mFirstName;
    }

    public String getId()
    {
        return mId;
    }

    public String getInitials()
    {
        return mInitials;
    }

    public String getLastName()
    {
        return mLastName;
    }

    public String getLocale()
    {
        return mLocale;
    }

    public String getPhone()
    {
        return mPhone;
    }

    public String getStatus()
    {
        return mStatus;
    }

    public String getTitle()
    {
        return mTitle;
    }
}
