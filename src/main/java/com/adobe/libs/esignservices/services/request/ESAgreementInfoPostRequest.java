/*
 * Builds the JSON body for posting an agreement: a caller creates ESAgreementInfoBuilder with six
 * core values, calls its void setters for any optional ones, then build() copies every builder
 * field into a new request. The request has no accessors, so its fields can only be read
 * reflectively, as Gson does when serializing them under the @SerializedName keys. The nested
 * classes are the JSON sub-objects (files, participants, security, post-sign, vaulting), filled
 * through their own setters before being handed to the builder. Lists and nested objects are
 * passed by reference at every step, never copied.
 */
package com.adobe.libs.esignservices.services.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class ESAgreementInfoPostRequest {
    /**
     * These null initializers never survive, because the only constructor assigns every field from
     * the builder.
     */
    @SerializedName("ccs")
    private List<ESCc> mCcs = null;
    @SerializedName("fileInfos")
    private List<ESFileInfo> mFileInfos = null;

    @SerializedName("participantSetsInfo")
    private List<ESParticipantSetsInfo> mParticipantSetsInfo = null;

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("signatureType")
    private String mSignatureType;

    @SerializedName("state")
    private String mState;

    @SerializedName("status")
    private String mStatus;

    @SerializedName("callbackInfo")
    private String mCallbackInfo;

    @SerializedName("createdDate")
    private Date mCreatedDate;

    @SerializedName("documentVisibilityEnabled")
    private Boolean mDocumentVisibilityEnabled;

    @SerializedName("expirationTime")
    private String mExpirationTime;

    @SerializedName("externalId")
    private ESExternalId mExternalId;

    @SerializedName("firstReminderDelay")
    private Integer mFirstReminderDelay;

    @SerializedName("locale")
    private String mLocale;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("postSignOption")
    private ESPostSignOption mPostSignOption;

    @SerializedName("reminderFrequency")
    private String mReminderFrequency;

    @SerializedName("securityOption")
    private ESSecurityOptionForAgreement mSecurityOption;

    @SerializedName("senderEmail")
    private String mSenderEmail;

    @SerializedName("vaultingInfo")
    private ESVaultingInfo mVaultingInfo;

    /**
     * Copies each of the builder's 21 fields one to one; the builder is not kept, so setter calls
     * on it after build() leave this object unchanged, though lists and nested objects passed in
     * stay shared between both.
     */
    private ESAgreementInfoPostRequest(ESAgreementInfoBuilder builder) {
        this.mFileInfos = builder.mFileInfos;
        this.mId = builder.mId;
        this.mName = builder.mName;
        this.mParticipantSetsInfo = builder.mParticipantSetsInfo;
        this.mSignatureType = builder.mSignatureType;
        this.mState = builder.mState;
        this.mStatus = builder.mStatus;
        this.mCallbackInfo = builder.mCallbackInfo;
        this.mCcs = builder.mCcs;
        this.mCreatedDate = builder.mCreatedDate;
        this.mDocumentVisibilityEnabled = builder.mDocumentVisibilityEnabled;
        this.mExpirationTime = builder.mExpirationTime;
        this.mExternalId = builder.mExternalId;
        this.mFirstReminderDelay = builder.mFirstReminderDelay;
        this.mLocale = builder.mLocale;
        this.mMessage = builder.mMessage;
        this.mPostSignOption = builder.mPostSignOption;
        this.mReminderFrequency = builder.mReminderFrequency;
        this.mSecurityOption = builder.mSecurityOption;
        this.mSenderEmail = builder.mSenderEmail;
        this.mVaultingInfo = builder.mVaultingInfo;
    }

    /**
     * The signatureType, status and reminderFrequency fields are Strings, so these enums are not
     * enforced by type; a constant must be turned into its text first, e.g.
     * SIGNATURE_TYPE.ESIGN.name() gives "ESIGN".
     */
    public enum SIGNATURE_TYPE {ESIGN, WRITTEN}

    public enum STATUS {
        DRAFT, AUTHORING, IN_PROCESS, CANCELLED, DOCUMENTS_NOT_YET_PROCESSED,
        COMPLETED, ARCHIVED, EXPIRED, WAITING_FOR_VERIFICATION, PREFILL
    }

    public enum REMINDER_FREQUENCY {
        DAILY_UNTIL_SIGNED, WEEKLY_UNTIL_SIGNED
    }

    /**
     * Collects values before build(); the constructor takes the six values every request gets, and
     * the rest, including state, start null and are set only through void setters, which cannot be
     * chained.
     */
    public static class ESAgreementInfoBuilder {
        private List<ESCc> mCcs = null;
        private List<ESFileInfo> mFileInfos;

        private String mId;
        private String mName;

        private List<ESParticipantSetsInfo> mParticipantSetsInfo;
        private String mSignatureType;
        private String mState;
        private String mStatus;

        /**
         * Optional fields for agreement creation
         */
        private String mCallbackInfo;
        private Date mCreatedDate;
        private Boolean mDocumentVisibilityEnabled;
        private String mExpirationTime;
        private ESExternalId mExternalId;
        private Integer mFirstReminderDelay;
        private String mLocale;
        private String mMessage;
        private ESPostSignOption mPostSignOption;
        private String mReminderFrequency;
        private ESSecurityOptionForAgreement mSecurityOption;
        private String mSenderEmail;
        private ESVaultingInfo mVaultingInfo;


        /**
         * Takes no state argument, so mState stays null unless setState is called; no argument is
         * checked, and null or empty lists pass straight into the built request.
         */
        public ESAgreementInfoBuilder(List<ESFileInfo> fileInfos,
                                      String id,
                                      String name,
                                      List<ESParticipantSetsInfo> participantSetsInfos,
                                      String signatureType,
                                      String status) {
            this.mFileInfos = fileInfos;
            this.mId = id;
            this.mName = name;
            this.mParticipantSetsInfo = participantSetsInfos;
            this.mSignatureType = signatureType;
            this.mStatus = status;
        }

        /**
         * Each call makes a new request from the builder's current values, so one builder can
         * produce several requests that share the same list and object references.
         */
        public ESAgreementInfoPostRequest build() {
            return new ESAgreementInfoPostRequest(this);
        }

        public void setCallbackInfo(String callbackInfo) {
            this.mCallbackInfo = callbackInfo;
        }

        public void setCcs(List<ESCc> ccs) {
            this.mCcs = ccs;
        }

        public void setCreatedDate(Date createdDate) {
            this.mCreatedDate = createdDate;
        }

        public void setDocumentVisibilityEnabled(Boolean documentVisibilityEnabled) {
            this.mDocumentVisibilityEnabled = documentVisibilityEnabled;
        }

        public void setExpirationTime(String expirationTime) {
            this.mExpirationTime = expirationTime;
        }

        public void setExternalId(ESExternalId externalId) {
            this.mExternalId = externalId;
        }

        public void setFirstReminderDelay(Integer firstReminderDelay) {
            this.mFirstReminderDelay = firstReminderDelay;
        }

        /**
         * The parameter has the field's name, so the this qualifier is what makes the assignment
         * reach the field; the same holds for setMessage, setSenderEmail and setState.
         */
        public void setLocale(String mLocale) {
            this.mLocale = mLocale;
        }

        public void setMessage(String mMessage) {
            this.mMessage = mMessage;
        }

        public void setPostSignOption(ESPostSignOption postSignOption) {
            this.mPostSignOption = postSignOption;
        }

        /**
         * REMINDER_FREQUENCY lists two names, but any String is accepted here unchanged.
         */
        public void setReminderFrequency(String reminderFrequency) {
            this.mReminderFrequency = reminderFrequency;
        }

        public void setSecurityOption(ESSecurityOptionForAgreement securityOption) {
            this.mSecurityOption = securityOption;
        }

        public void setSenderEmail(String mSenderEmail) {
            this.mSenderEmail = mSenderEmail;
        }

        public void setState(String mState) {
            this.mState = mState;
        }

        public void setVaultingInfo(ESVaultingInfo vaultingInfo) {
            this.mVaultingInfo = vaultingInfo;
        }
    }

    /**
     * One cc recipient: an email address plus an optional list of integer indices; nothing here
     * checks the indices or their range.
     */
    public static class ESCc {
        @Expose
        @SerializedName("email")
        private String email;

        @Expose
        @SerializedName("fileInfoIndices")
        private List<Integer> fileInfoIndices = null;

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFileInfoIndices(List<Integer> fileInfoIndices) {
            this.fileInfoIndices = fileInfoIndices;
        }
    }

    public static class ESExternalId {
        @Expose
        @SerializedName("group")
        private String group;

        @Expose
        @SerializedName("id")
        private String id;

        public void setGroup(String group) {
            this.group = group;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Holds five source fields (an inline document, library id and name, transient id, URL info);
     * nothing here checks how many are set, and every non-null one is serialized.
     */
    public static class ESFileInfo {
        @Expose
        @SerializedName("document")
        private ESDocument document;

        @Expose
        @SerializedName("libraryDocumentId")
        private String libraryDocumentId;

        @Expose
        @SerializedName("libraryDocumentName")
        private String libraryDocumentName;

        @Expose
        @SerializedName("transientDocumentId")
        private String transientDocumentId;

        @Expose
        @SerializedName("urlFileInfo")
        private ESUrlFileInfo urlFileInfo;

        public void setDocument(ESDocument document) {
            this.document = document;
        }

        public void setLibraryDocumentId(String libraryDocumentId) {
            this.libraryDocumentId = libraryDocumentId;
        }

        public void setLibraryDocumentName(String libraryDocumentName) {
            this.libraryDocumentName = libraryDocumentName;
        }

        public void setTransientDocumentId(String transientDocumentId) {
            this.transientDocumentId = transientDocumentId;
        }

        public void setUrlFileInfo(ESUrlFileInfo urlFileInfo) {
            this.urlFileInfo = urlFileInfo;
        }
    }

    public static class ESDocument {
        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("mimeType")
        private String mimeType;

        @Expose
        @SerializedName("name")
        private String name;

        /**
         * Boxed, so leaving it unset omits numPages from default Gson output rather than sending
         * 0.
         */
        @Expose
        @SerializedName("numPages")
        private Integer numPages;

        public void setId(String id) {
            this.id = id;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumPages(Integer numPages) {
            this.numPages = numPages;
        }
    }

    /**
     * One participant: an email with an optional per-member ESSecurityOption.
     */
    public static class ESMemberInfo {
        @Expose
        @SerializedName("email")
        private String email;

        @Expose
        @SerializedName("securityOption")
        private ESSecurityOption securityOption;

        public void setEmail(String email) {
            this.email = email;
        }

        public void setSecurityOption(ESSecurityOption securityOption) {
            this.securityOption = securityOption;
        }
    }

    /**
     * A participant set: members plus name, order, private message and role; role is a String, so
     * ROLE constants need converting to their names, and order is boxed so an unset order is left
     * out rather than sent as 0.
     */
    public static class ESParticipantSetsInfo {
        @Expose
        @SerializedName("fileInfoIndices")
        private List<Integer> fileInfoIndices = null;

        @Expose
        @SerializedName("memberInfos")
        private List<ESMemberInfo> memberInfos = null;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("order")
        private Integer order;

        @Expose
        @SerializedName("privateMessage")
        private String privateMessage;

        @Expose
        @SerializedName("role")
        private String role;

        public void setFileInfoIndices(List<Integer> fileInfoIndices) {
            this.fileInfoIndices = fileInfoIndices;
        }

        public void setMemberInfos(List<ESMemberInfo> memberInfos) {
            this.memberInfos = memberInfos;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrder(Integer order) {
            this.order = order;
        }

        public void setPrivateMessage(String privateMessage) {
            this.privateMessage = privateMessage;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public enum ROLE {
            SIGNER, APPROVER, ACCEPTOR, CERTIFIED_RECIPIENT, FORM_FILLER, DELEGATE_TO_SIGNER,
            DELEGATE_TO_APPROVER, DELEGATE_TO_ACCEPTOR, DELEGATE_TO_CERTIFIED_RECIPIENT,
            DELEGATE_TO_FORM_FILLER, SHARE
        }
    }

    public static class ESPostSignOption {
        @Expose
        @SerializedName("redirectDelay")
        private Integer redirectDelay;

        @Expose
        @SerializedName("redirectUrl")
        private String redirectUrl;

        public void setRedirectDelay(Integer redirectDelay) {
            this.redirectDelay = redirectDelay;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }
    }

    /**
     * Per-member authentication settings; authenticationMethod is free text checked against
     * nothing, AUTHENTICATION_METHOD lists five names for it, and password and phoneInfo are
     * independent optional fields.
     */
    public static class ESSecurityOption {
        @Expose
        @SerializedName("authenticationMethod")
        private String authenticationMethod;

        @Expose
        @SerializedName("password")
        private String password;

        @Expose
        @SerializedName("phoneInfo")
        private ESPhoneInfo phoneInfo;

        public void setAuthenticationMethod(String authenticationMethod) {
            this.authenticationMethod = authenticationMethod;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPhoneInfo(ESPhoneInfo phoneInfo) {
            this.phoneInfo = phoneInfo;
        }

        public enum AUTHENTICATION_METHOD {
            NONE, WEB_IDENTITY, KBA, PASSWORD, PHONE
        }
    }

    /**
     * Agreement-level security holding only openPassword, stored and serialized exactly as given.
     */
    public static class ESSecurityOptionForAgreement {
        @Expose
        @SerializedName("openPassword")
        private String openPassword;

        public void setOpenPassword(String openPassword) {
            this.openPassword = openPassword;
        }
    }

    /**
     * Country code and phone number are kept as separate Strings, with no formatting or validation
     * here.
     */
    public static class ESPhoneInfo {
        @Expose
        @SerializedName("countryCode")
        private String countryCode;

        @Expose
        @SerializedName("phone")
        private String phone;

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * File source given by URL, with an optional name and MIME type.
     */
    public static class ESUrlFileInfo {
        @Expose
        @SerializedName("mimeType")
        private String mimeType;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("url")
        private String url;

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Boxed flag: null leaves enabled out of the body, which differs from sending false.
     */
    public static class ESVaultingInfo {
        @Expose
        @SerializedName("enabled")
        private Boolean enabled;

        public void setEnabled(Boolean enabled) {
            this.enabled = enabled;
        }
    }
}
