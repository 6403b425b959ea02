package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class ESGetParticipantSetResponse {

    /**
     * The electronic seal id
     */
    @SerializedName("electronicSealId")
    private String electronicSealId;
    /**
     * The id of the participant set. Each participant set contains one or more participants.
     */
    @SerializedName("id")
    private String id;

    /**
     * A collection of participants in this participant set
     */
    @SerializedName("memberInfos")
    private List<DetailedParticipantInfo> memberInfos;

    /**
     * The name given to this participant set
     */
    @SerializedName("name")
    private String name;

    /**
     * The integer number providing the sequence in which the participant set can sign
     * the documents in the agreement.
     */
    @SerializedName("order")
    private Integer order;

    /**
     * A message that the end users (or participants) see as part of the agreement.
     */
    @SerializedName("privateMessage")
    private String privateMessage;

    /**
     * The role of the participant set
     */
    @SerializedName("role")
    private String role;

    /**
     * The status of this participant set
     */
    @SerializedName("status")
    private String status;

    /**
     * Static nested class, so it can be built with new and filled through setAuthenticationMethod
     * without a response instance, unlike the inner DigAuthInfo, PhoneInfo and NameInfo.
     */
    public static class ParticipantSecurityOption {
        @SerializedName("authenticationMethod")
        private String authenticationMethod;

        @SerializedName("password")
        private String password;

        @SerializedName("nameInfo")
        private NameInfo nameInfo;

        @SerializedName("phoneInfo")
        private PhoneInfo phoneInfo;

        @SerializedName("notaryAuthentication")
        private String notaryAuthentication;

        @SerializedName("digAuthInfo")
        private DigAuthInfo digAuthInfo;

        public String getAuthenticationMethod() {
            return authenticationMethod;
        }

        public DigAuthInfo getDigAuthInfo() {
            return digAuthInfo;
        }


        public NameInfo getNameInfo() {
            return nameInfo;
        }

        public String getNotaryAuthentication() {
            return notaryAuthentication;
        }

        public String getPassword() {
            return password;
        }

        public PhoneInfo getPhoneInfo() {
            return phoneInfo;
        }

        /**
         * The only setter here; other fields keep what Gson parsed, or stay null on an instance
         * built with new.
         */
        public void setAuthenticationMethod(String authMethod) {
            authenticationMethod = authMethod;
        }
    }

    /**
     * Non-static inner class: only Gson or code holding an ESGetParticipantSetResponse instance
     * can create it.
     */
    public class DigAuthInfo {
        @SerializedName("providerDesc")
        private String providerDesc;

        @SerializedName("providerId")
        private String providerId;

        @SerializedName("providerName")
        private String providerName;

        public String getProviderDesc() {
            return providerDesc;
        }

        public String getProviderId() {
            return providerId;
        }

        public String getProviderName() {
            return providerName;
        }
    }

    /**
     * Static nested with setters for email and securityOption, so entries can be built or edited
     * outside a parsed response.
     */
    public static class DetailedParticipantInfo {

        @SerializedName("company")
        private String company;

        /**
         * Parsed by Gson's date adapter rather than kept as text; a date string that adapter
         * cannot read fails the whole response parse.
         */
        @SerializedName("createdDate")
        private Date createdDate;

        @SerializedName("email")
        private String email;

        /**
         * Boolean wrapper: null when absent, so test with Boolean.TRUE.equals rather than
         * unboxing.
         */
        @SerializedName("hidden")
        private Boolean hidden;

        /**
         * The id of the participant.
         */
        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        /**
         * A message that the end users (or participants) see as part of the agreement.
         */
        @SerializedName("privateMessage")
        private String privateMessage;

        @SerializedName("securityOption")
        private ParticipantSecurityOption securityOption;

        /**
         * self: Denotes whether the participant is the API caller
         */
        @SerializedName("self")
        private Boolean self;

        /**
         * status: The status of the participant
         */
        @SerializedName("status")
        private String status;

        @SerializedName("userId")
        private String userId;



        public String getCompany() {
            return company;
        }

        public String getEmail() {
            return email;
        }

        public Boolean getHidden() {
            return hidden;
        }

        public ParticipantSecurityOption getSecurityOption() {
            return securityOption;
        }
        public void setEmail(String email) {
            this.email = email;
        }

        public void setSecurityOption(ParticipantSecurityOption securityOption) {
            this.securityOption = securityOption;
        }
    }

    public class PhoneInfo {
        /**
         * The country calling code for the phone number
         */
        @SerializedName("countryCode")
        private String countryCode;
        @SerializedName("countryIsoCode")
        private String countryIsoCode;
        /**
         * The phone number for SMS based authentication
         */
        @SerializedName("phone")
        private String phone;

        public String getCountryCode() {
            return countryCode;
        }

        public String getCountryIsoCode() {
            return countryIsoCode;
        }

        public String getPhone() {
            return phone;
        }
    }

    public class NameInfo {
        @SerializedName("firstName")
        private String firstName;
        @SerializedName("lastName")
        private String lastName;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }
    }

    public String getElectronicSealId() {
        return electronicSealId;
    }

    /**
     * Named getID, unlike getId in the other response classes; the JSON key is still id.
     */
    public String getID() {
        return id;
    }

    /**
     * Null when memberInfos is absent; the returned list is the stored one, not a copy.
     */
    public List<DetailedParticipantInfo> getMemberInfos() {
        return memberInfos;
    }

    public String getName() {
        return name;
    }

    /**
     * Null when order is absent; unboxing it then throws NullPointerException.
     */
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

    /**
     * Stores the given list reference; later changes to it show through getMemberInfos().
     */
    public void setMemberInfos(List<DetailedParticipantInfo> memberInfos) {
        this.memberInfos = memberInfos;
    }
}
