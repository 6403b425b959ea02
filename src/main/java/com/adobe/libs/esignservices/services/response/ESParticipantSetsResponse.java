/*
 * Models the participants of an agreement as returned in JSON: the sender, the participant sets
 * (each a named, ordered group of members with a role), a further list of sets, carbon-copy
 * recipients, and participants reached through sharing. Gson fills every level from the
 * @SerializedName keys. ESParticipantSet and ESNextParticipantSet have identical fields and both
 * hold ESMemberInfo entries. Each member may carry an ESSecurityOption with an optional
 * ESPhoneInfo. Every list starts as null and stays null when the payload omits it, so callers must
 * test for null before iterating. @Expose matters only when Gson is configured with
 * excludeFieldsWithoutExposeAnnotation; otherwise the annotations change nothing.
 */
package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ESParticipantSetsResponse {
    /**
     * The = null initialiser keeps a missing key as null rather than an empty list, so null and an
     * empty list mean different things to callers.
     */
    @SerializedName("ccParticipantsInfo")
    @Expose
    private List<ESCcParticipantsInfo> ccParticipantsInfo = null;
    /**
     * Uses its own element type, with the same fields as ESParticipantSet. Code that handles both
     * lists must therefore treat the two classes separately.
     */
    @SerializedName("nextParticipantSets")
    @Expose
    private List<ESNextParticipantSet> nextParticipantSets = null;
    @SerializedName("participantSets")
    @Expose
    private List<ESParticipantSet> participantSets = null;
    /**
     * A single object, not a list; it is null when "senderInfo" is absent.
     */
    @SerializedName("senderInfo")
    @Expose
    private ESSenderInfo senderInfo;
    @SerializedName("sharedParticipantInfo")
    @Expose
    private List<ESSharedParticipantInfo> sharedParticipantInfo = null;

    public List<ESCcParticipantsInfo> getCcParticipantsInfo() { return ccParticipantsInfo; }

    public List<ESNextParticipantSet> getNextParticipantSets() {
        return nextParticipantSets;
    }

    public List<ESParticipantSet> getParticipantSets() {
        return participantSets;
    }

    public ESSenderInfo getSenderInfo() {
        return senderInfo;
    }

    public List<ESSharedParticipantInfo> getSharedParticipantInfo() {
        return sharedParticipantInfo;
    }

    /**
     * Has the same identity fields as ESCcParticipantsInfo, plus a status string and a self flag.
     */
    public class ESSenderInfo {
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("participantId")
        @Expose
        private String participantId;
        @SerializedName("participantSetId")
        @Expose
        private String participantSetId;
        @SerializedName("company")
        @Expose
        private String company;
        @SerializedName("status")
        @Expose
        private String status;
        /**
         * A Boolean wrapper, so an absent "self" key gives null rather than false; unboxing it
         * without a check throws.
         */
        @SerializedName("self")
        @Expose
        private Boolean self;

        public String getCompany() {
            return company;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        public String getParticipantId() {
            return participantId;
        }

        public String getParticipantSetId() {
            return participantSetId;
        }

        public Boolean getSelf() {
            return self;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * Has the same identity fields as ESCcParticipantsInfo, plus the sharerParticipantId string.
     */
    public class ESSharedParticipantInfo {
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("participantId")
        @Expose
        private String participantId;
        @SerializedName("participantSetId")
        @Expose
        private String participantSetId;
        @SerializedName("company")
        @Expose
        private String company;
        @SerializedName("sharerParticipantId")
        @Expose
        private String sharerParticipantId;

        public String getCompany() {
            return company;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        public String getParticipantId() {
            return participantId;
        }

        public String getParticipantSetId() {
            return participantSetId;
        }

        public String getSharerParticipantId() {
            return sharerParticipantId;
        }
    }

    /**
     * Reached only through ESMemberInfo.securityOption. It holds an authentication method string
     * and optional password and phone details, each of which stays null when its key is absent.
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
     * Country code and phone number are separate strings, and the code does no numeric parsing or
     * formatting on either.
     */
    public class ESPhoneInfo {
        @SerializedName("countryCode")
        @Expose
        private String countryCode;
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
     * Groups members under one id, name, role and status, with a private message and an order
     * value.
     */
    public class ESParticipantSet {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("memberInfos")
        @Expose
        private List<ESMemberInfo> memberInfos = null;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * An Integer wrapper, so a set without "order" holds null; sorting by it must handle null
         * before unboxing.
         */
        @SerializedName("order")
        @Expose
        private Integer order;
        @SerializedName("privateMessage")
        @Expose
        private String privateMessage;
        @SerializedName("role")
        @Expose
        private String role;
        @SerializedName("status")
        @Expose
        private String status;

        public String getId() {
            return id;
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

        public String getStatus() {
            return status;
        }
    }

    /**
     * Matches ESParticipantSet field for field, but the two classes share no supertype, so a
     * change to one must be made to the other by hand.
     */
    public class ESNextParticipantSet {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("memberInfos")
        @Expose
        private List<ESMemberInfo> memberInfos = null;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("order")
        @Expose
        private Integer order;
        @SerializedName("privateMessage")
        @Expose
        private String privateMessage;
        @SerializedName("role")
        @Expose
        private String role;
        @SerializedName("status")
        @Expose
        private String status;

        public String getId() {
            return id;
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

        public String getStatus() {
            return status;
        }
    }

    /**
     * Each member has its own status and optional securityOption, so two members of the same set
     * can differ in both.
     */
    public class ESMemberInfo {
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("fax")
        @Expose
        private String fax;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("securityOption")
        @Expose
        private ESSecurityOption securityOption;
        @SerializedName("company")
        @Expose
        private String company;
        /**
         * A Boolean wrapper; it is null when "self" is missing, which is different from false.
         */
        @SerializedName("self")
        @Expose
        private Boolean self;

        public String getCompany() {
            return company;
        }

        public String getEmail() {
            return email;
        }

        public String getFax() {
            return fax;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public ESSecurityOption getSecurityOption() {
            return securityOption;
        }

        public Boolean getSelf() {
            return self;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * Has only identity fields, with no status or self flag, unlike ESSenderInfo.
     */
    public class ESCcParticipantsInfo {
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("participantId")
        @Expose
        private String participantId;
        @SerializedName("participantSetId")
        @Expose
        private String participantSetId;
        @SerializedName("company")
        @Expose
        private String company;

        public String getCompany() {
            return company;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        public String getParticipantId() {
            return participantId;
        }

        public String getParticipantSetId() {
            return participantSetId;
        }
    }
}
