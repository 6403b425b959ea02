/*
 * Builds the JSON body that updates one participant of an agreement: its members, signing order,
 * role, status, and an optional id, name and private message. ESUpdateParticipantRequestBuilder
 * takes the four core values in its constructor, and setters may change any field afterwards.
 * build() copies the values into the request, which Gson serializes under the annotated keys. Each
 * member is an ESMemberInfo that may carry an ESSecurityOption, which may in turn carry an
 * ESPhoneInfo, so phone details sit inside securityOption inside each member entry.
 */
package com.adobe.libs.esignservices.services.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class  ESUpdateParticipantRequest {

    @SerializedName("memberInfos")
    private List<ESMemberInfo> mMemberInfos = null;

    @SerializedName("order")
    private Integer mOrder;

    @SerializedName("role")
    private String mRole;

    @SerializedName("status")
    private String mStatus;

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("privateMessage")
    private String mPrivateMessage;

    /**
     * Package-private, so only the builder creates instances here; builder changes made after
     * build() do not reach a request that is already built.
     */
    ESUpdateParticipantRequest(ESUpdateParticipantRequestBuilder builder) {
        this.mMemberInfos = builder.mMemberInfos;
        this.mOrder = builder.mOrder;
        this.mRole = builder.mRole;
        this.mStatus = builder.mStatus;
        this.mId = builder.mId;
        this.mName = builder.mName;
        this.mPrivateMessage = builder.mPrivateMessage;
    }

    public static class ESUpdateParticipantRequestBuilder {
        private String mId;
        private String mName;
        private String mPrivateMessage;
        private List<ESMemberInfo> mMemberInfos;
        private Integer mOrder;
        private String mRole;
        private String mStatus;

        /**
         * The int order is boxed into an Integer, so it is never null at this point; a later
         * setOrder(null) clears it, and with Gson's default settings the "order" key is then left
         * out.
         */
        public ESUpdateParticipantRequestBuilder(List<ESMemberInfo> mMemberInfos, int mOrder, String mRole, String mStatus) {
            this.mMemberInfos = mMemberInfos;
            this.mOrder = mOrder;
            this.mRole = mRole;
            this.mStatus = mStatus;
        }

        public ESUpdateParticipantRequest build() {
            return new ESUpdateParticipantRequest(this);
        }

        /**
         * Setters return void, so calls cannot be chained; each one replaces the value given to
         * the constructor or to an earlier setter.
         */
        public void setId(String id) {
            this.mId = id;
        }
        public void setMemberInfos(List<ESMemberInfo> mMemberInfos) {
            this.mMemberInfos = mMemberInfos;
        }
        public void setName(String name) {
            this.mName = name;
        }
        public void setOrder(Integer order) {
            this.mOrder = order;
        }
        public void setPrivateMessage(String privateMessage) {
            this.mPrivateMessage = privateMessage;
        }
        public void setRole(String role) {
            this.mRole = role;
        }
        public void setStatus(String status) {
            this.mStatus = status;
        }
    }

    /**
     * Every field starts null, and with Gson's default settings only the fields set through the
     * setters appear as keys in the JSON.
     */
    public static class ESMemberInfo {
        @SerializedName("company")
        private String mCompany;
        @SerializedName("email")
        private String mEmail;
        @SerializedName("fax")
        private String mFax;
        @SerializedName("id")
        private java.lang.String mId;
        @SerializedName("name")
        private String mName;
        @SerializedName("privateMessage")
        private String mPrivateMessage;
        @SerializedName("securityOption")
        private ESSecurityOption mSecurityOption;
        @SerializedName("self")
        private Boolean mSelf;
        @SerializedName("status")
        private String mStatus;

        public void setCompany(String company) {
            this.mCompany = company;
        }
        public void setEmail(String email) {
            this.mEmail = email;
        }
        public void setFax(String fax) {
            this.mFax = fax;
        }
        public void setId(String id) {
            this.mId = id;
        }
        public void setName(String name) {
            this.mName = name;
        }
        public void setPrivateMessage(String privateMessage) {
            this.mPrivateMessage = privateMessage;
        }
        public void setSecurityOption(ESSecurityOption securityOption) {
            this.mSecurityOption = securityOption;
        }
        public void setSelf(Boolean self) {
            this.mSelf = self;
        }
        public void setStatus(String status) {
            this.mStatus = status;
        }
    }

    /**
     * The authentication method is free text; nothing here checks that a password or phone info
     * matches the chosen method.
     */
    public static class ESSecurityOption {
        @SerializedName("authenticationMethod")
        private String mAuthenticationMethod;
        @SerializedName("password")
        private String mPassword;
        @SerializedName("phoneInfo")
        private ESPhoneInfo mPhoneInfo;

        public void setAuthenticationMethod(String authenticationMethod) {
            this.mAuthenticationMethod = authenticationMethod;
        }
        public void setPassword(String password) {
            this.mPassword = password;
        }
        public void setPhoneInfo(ESPhoneInfo phoneInfo) {
            this.mPhoneInfo = phoneInfo;
        }
    }


    /**
     * Both parts are strings passed through unchanged, with no validation.
     */
    public static class ESPhoneInfo {
        @SerializedName("countryCode")
        private String mCountryCode;
        @SerializedName("phone")
        private String mPhone;

        public void setCountryCode(String countryCode) {
            this.mCountryCode = countryCode;
        }
        public void setPhone(String phone) {
            this.mPhone = phone;
        }
    }
}
