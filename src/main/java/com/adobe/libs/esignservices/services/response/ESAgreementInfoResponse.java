/*
 * Gson maps an agreement info JSON reply onto this class and its inner types, with one inner class
 * for each kind of nested JSON object. The top level holds plain values, lists of ESCc, ESFileInfo
 * and ESParticipantSetsInfo, and single ESExternalId, ESPostSignOption, ESSecurityOption_ and
 * ESVaultingInfo objects. Each ESFileInfo can hold an ESDocument or an ESUrlFileInfo, and each
 * participant set holds ESMemberInfo entries whose ESSecurityOption may carry an ESPhoneInfo.
 * Every field carries @Expose, so the mapping also works with a Gson built to skip unexposed
 * fields. Each getter returns its field unchanged, so any key absent from the reply reads as null.
 */
package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This class has various fields of the agreement info response
 */
public class ESAgreementInfoResponse {

    /**
     * Gson writes this field, like every field here, by reflection, since the class has no setters
     * and no constructor that takes values.
     */
    @SerializedName("callbackInfo")
    @Expose
    private String callbackInfo;
    /**
     * The null initializers on the lists mean an absent key gives null rather than an empty list,
     * so loops over getCcs, getFileInfos or getParticipantSetsInfo need a null check.
     */
    @SerializedName("ccs")
    @Expose
    private List<ESCc> ccs = null;
    @SerializedName("createdDate")
    @Expose
    private String createdDate;
    /**
     * Declared as a boxed Boolean so a missing key differs from false; unboxing
     * getDocumentVisibilityEnabled() when it is null throws NullPointerException.
     */
    @SerializedName("documentVisibilityEnabled")
    @Expose
    private Boolean documentVisibilityEnabled;
    /**
     * Times and dates, such as this field and createdDate, stay as unparsed strings.
     */
    @SerializedName("expirationTime")
    @Expose
    private String expirationTime;
    /**
     * Nested object with a group and an id; it is null when the key is absent.
     */
    @SerializedName("externalId")
    @Expose
    private ESExternalId externalId;
    /**
     * Holds one ESFileInfo for each file entry in the reply, in JSON array order.
     */
    @SerializedName("fileInfos")
    @Expose
    private List<ESFileInfo> fileInfos = null;
    /**
     * Declared as a boxed Integer and null when the key is missing, so a statement like int d =
     * getFirstReminderDelay() throws NullPointerException in that case.
     */
    @SerializedName("firstReminderDelay")
    @Expose
    private Integer firstReminderDelay;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("locale")
    @Expose
    private String locale;
    /**
     * A message that is sent to the end users (or participants)
     */
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Name of the agreement
     */
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Participant sets are kept in JSON array order; each set carries its own order value, and
     * this class does not sort by it.
     */
    @SerializedName("participantSetsInfo")
    @Expose
    private List<ESParticipantSetsInfo> participantSetsInfo = null;
    /**
     * Null unless the reply includes a "postSignOption" object.
     */
    @SerializedName("postSignOption")
    @Expose
    private ESPostSignOption postSignOption;
    @SerializedName("reminderFrequency")
    @Expose
    private String reminderFrequency;
    /**
     * Typed as ESSecurityOption_, the agreement-level type that holds only openPassword. It is not
     * ESSecurityOption, the per-member type with authentication method, password and phone info.
     */
    @SerializedName("securityOption")
    @Expose
    private ESSecurityOption_ securityOption;
    @SerializedName("senderEmail")
    @Expose
    private String senderEmail;
    /**
     * Plain string; no enum limits the values it may hold.
     */
    @SerializedName("signatureType")
    @Expose
    private String signatureType;
    /**
     * State and status come from separate keys and are kept as two independent strings; nothing
     * here relates one to the other.
     */
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null when the reply has no "vaultingInfo" object.
     */
    @SerializedName("vaultingInfo")
    @Expose
    private ESVaultingInfo vaultingInfo;

    public String getCallbackInfo() {
        return callbackInfo;
    }

    /**
     * Returns the list held by this object, not a copy; the same holds for every list getter in
     * this class.
     */
    public List<ESCc> getCcs() {
        return ccs;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public Boolean getDocumentVisibilityEnabled() {
        return documentVisibilityEnabled;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public ESExternalId getExternalId() {
        return externalId;
    }

    public List<ESFileInfo> getFileInfos() {
        return fileInfos;
    }

    public Integer getFirstReminderDelay() {
        return firstReminderDelay;
    }

    public String getId() {
        return id;
    }

    public String getLocale() {
        return locale;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public List<ESParticipantSetsInfo> getParticipantSetsInfo() {
        return participantSetsInfo;
    }

    public ESPostSignOption getPostSignOption() {
        return postSignOption;
    }

    public String getReminderFrequency() {
        return reminderFrequency;
    }

    public ESSecurityOption_ getSecurityOption() {
        return securityOption;
    }

    public String getSenderEmail() {
        return senderEmail;
    }

    public String getSignatureType() {
        return signatureType;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public ESVaultingInfo getVaultingInfo() {
        return vaultingInfo;
    }

    /**
     * One entry of the "ccs" array: an email plus a list of integers taken as is from
     * "fileInfoIndices".
     */
    public class ESCc {

        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("fileInfoIndices")
        @Expose
        private List<Integer> fileInfoIndices = null;

        public String getEmail() {
            return email;
        }

        public List<Integer> getFileInfoIndices() {
            return fileInfoIndices;
        }
    }

    /**
     * Pair of strings read from the "externalId" object.
     */
    public class ESExternalId {

        @SerializedName("group")
        @Expose
        private String group;
        @SerializedName("id")
        @Expose
        private String id;

        public String getGroup() {
            return group;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * A file entry may fill any of document, libraryDocumentId, libraryDocumentName,
     * transientDocumentId or urlFileInfo. Keys the reply leaves out stay null, and this class does
     * not require exactly one of them to be set.
     */
    public class ESFileInfo {

        @SerializedName("document")
        @Expose
        private ESDocument document;
        @SerializedName("libraryDocumentId")
        @Expose
        private String libraryDocumentId;
        @SerializedName("libraryDocumentName")
        @Expose
        private String libraryDocumentName;
        @SerializedName("transientDocumentId")
        @Expose
        private String transientDocumentId;
        @SerializedName("urlFileInfo")
        @Expose
        private ESUrlFileInfo urlFileInfo;

        public ESDocument getDocument() {
            return document;
        }

        public String getLibraryDocumentId() {
            return libraryDocumentId;
        }

        public String getLibraryDocumentName() {
            return libraryDocumentName;
        }

        public String getTransientDocumentId() {
            return transientDocumentId;
        }

        public ESUrlFileInfo getUrlFileInfo() {
            return urlFileInfo;
        }
    }

    /**
     * Metadata of a document nested in a file entry; numPages is a boxed Integer, so it is null,
     * not 0, when the key is missing.
     */
    public class ESDocument {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("mimeType")
        @Expose
        private String mimeType;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("numPages")
        @Expose
        private Integer numPages;

        public String getId() {
            return id;
        }

        public String getMimeType() {
            return mimeType;
        }

        public String getName() {
            return name;
        }

        public Integer getNumPages() {
            return numPages;
        }

    }

    /**
     * One participant inside a participant set: an email and an optional per-member
     * ESSecurityOption.
     */
    public class ESMemberInfo {

        @SerializedName("email")
        @Expose
        private String email;

        @SerializedName("securityOption")
        @Expose
        private ESSecurityOption securityOption;

        public String getEmail() {
            return email;
        }

        public ESSecurityOption getSecurityOption() {
            return securityOption;
        }

    }

    /**
     * Participant set with its member list, name, role, order and the integers from
     * "fileInfoIndices"; order is a boxed Integer and is null when absent.
     */
    public class ESParticipantSetsInfo {

        @SerializedName("fileInfoIndices")
        @Expose
        private List<Integer> fileInfoIndices = null;
        @SerializedName("memberInfos")
        @Expose
        private List<ESMemberInfo> memberInfos = null;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("order")
        @Expose
        private Integer order;
        /**
         * A message that the end user (or participant) sees as part of the agreement.
         */
        @SerializedName("privateMessage")
        @Expose
        private String privateMessage;
        @SerializedName("role")
        @Expose
        private String role;

        public List<Integer> getFileInfoIndices() {
            return fileInfoIndices;
        }

        public List<ESMemberInfo> getMemberInfos() {
            return memberInfos;
        }

        public String getName() {
            return name;
        }

        public Integer getOrder() {
            return order;
        }

        public String getPrivateMessage() {
            return privateMessage;
        }

        public String getRole() {
            return role;
        }

    }

    /**
     * Phone details nested in ESSecurityOption; both parts are strings, so leading zeros or a plus
     * sign in the JSON survive unchanged.
     */
    public class ESPhoneInfo {

        /**
         * The country calling code for the phone number
         */
        @SerializedName("countryCode")
        @Expose
        private String countryCode;
        /**
         * The phone number for SMS based authentication
         */
        @SerializedName("phone")
        @Expose
        private String phone;

        public String getCountryCode() {
            return countryCode;
        }

        public String getPhone() {
            return phone;
        }
    }

    /**
     * redirectDelay is a boxed Integer and can be null, so unbox it only after a null check.
     */
    public class ESPostSignOption {

        /**
         * The wait time before redirection to the redirectUrl page.
         */
        @SerializedName("redirectDelay")
        @Expose
        private Integer redirectDelay;
        /**
         * The Web page to be loaded after the agreement is signed.
         */
        @SerializedName("redirectUrl")
        @Expose
        private String redirectUrl;

        public Integer getRedirectDelay() {
            return redirectDelay;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }
    }

    /**
     * Per-member security settings referenced from ESMemberInfo; phoneInfo is null when the reply
     * has no "phoneInfo" object.
     */
    public class ESSecurityOption {

        @SerializedName("authenticationMethod")
        @Expose
        private String authenticationMethod;
        @SerializedName("password")
        @Expose
        private String password;
        @SerializedName("phoneInfo")
        @Expose
        private ESPhoneInfo phoneInfo;

        public String getAuthenticationMethod() {
            return authenticationMethod;
        }

        public String getPassword() {
            return password;
        }

        public ESPhoneInfo getPhoneInfo() {
            return phoneInfo;
        }

    }

    /**
     * The agreement-level counterpart, referenced from the top-level securityOption field. The
     * trailing underscore is all that separates it from the per-member ESSecurityOption, so
     * renaming either class must keep the two distinct.
     */
    public class ESSecurityOption_ {

        @SerializedName("openPassword")
        @Expose
        private String openPassword;

        public String getOpenPassword() {
            return openPassword;
        }

    }

    /**
     * Describes a file given by URL inside a file entry, holding a mime type, a name and a url,
     * all as strings.
     */
    public class ESUrlFileInfo {

        @SerializedName("mimeType")
        @Expose
        private String mimeType;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("url")
        @Expose
        private String url;

        public String getMimeType() {
            return mimeType;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

    }

    /**
     * Wraps the single "enabled" flag of the "vaultingInfo" object.
     */
    public class ESVaultingInfo {

        @SerializedName("enabled")
        @Expose
        private Boolean enabled;

        /**
         * Boxed Boolean, so Boolean.TRUE.equals(getEnabled()) treats a missing key as false
         * without risking a NullPointerException.
         */
        public Boolean getEnabled() {
            return enabled;
        }

    }
}
