/*
 * A Gson request body for delegating a participant set. It holds a list of members, each an email
 * with a security option, and these are serialized as memberInfos, email and securityOption. The
 * request can only be built through its builder, which takes the member list up front. The
 * @SerializedName annotations fix the JSON keys regardless of the Java field names.
 */
package com.adobe.libs.esignservices.services.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of a delegation: the members the participant set is delegated to.
 */
public class ESDelegatedParticipantSetInfoRequest {

    @SerializedName("memberInfos")
    private List<ESMemberInfo> mMemberInfos;

    /**
     * The builder's list reference is assigned without a copy, so later changes to that list
     * appear in the serialized body.
     */
    private ESDelegatedParticipantSetInfoRequest(ESDelegatedParticipantSetInfoRequestBuilder builder) {
        mMemberInfos = builder.mMemberInfos;
    }

    public static class ESDelegatedParticipantSetInfoRequestBuilder {
        private List<ESMemberInfo> mMemberInfos;

        public ESDelegatedParticipantSetInfoRequestBuilder(List<ESMemberInfo> memberInfos) {
            mMemberInfos = memberInfos;
        }

        public ESDelegatedParticipantSetInfoRequest build() {
            return new ESDelegatedParticipantSetInfoRequest(this);
        }
    }

    public static class ESMemberInfo {
        @SerializedName("email")
        private String mEmail;
        @SerializedName("securityOption")
        private ESSecurityOption mSecurityOption;

        /**
         * With Gson's default settings a null securityOption is left out of the JSON.
         */
        public ESMemberInfo(String email, ESSecurityOption securityOption) {
            mEmail = email;
            mSecurityOption = securityOption;
        }
    }

    /**
     * The default asks for no extra authentication of the new member.
     */
    public static class ESSecurityOption {
        /**
         * No setter exists, so each ESSecurityOption serializes as
         * {"authenticationMethod":"NONE"}.
         */
        @SerializedName("authenticationMethod")
        private String mAuthenticationMethod = "NONE";
    }
}
