/*
 * Models a Gson-parsed list of user agreements: the top-level object holds ESUserAgreement
 * entries, each agreement holds participant sets, and each set holds members with an email and a
 * full name. The two display helpers on ESUserAgreement walk that nesting to pick the first member
 * of the first set, so callers get one name and one email per agreement without touching the
 * lists. List fields start as empty lists, so the helpers and getters have something to read when
 * no setter has replaced them.
 */
package com.adobe.libs.esignservices.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ESUserAgreementModel {
    /**
     * Gson fills this from the userAgreementList key; when the key is absent, the initializer's
     * empty list remains, because the class has a no-argument constructor that runs it.
     */
    @SerializedName("userAgreementList")
    private List<ESUserAgreement> mUserAgreementList = new ArrayList<>();

    public List<ESUserAgreement> getUserAgreementList() {
        return mUserAgreementList;
    }

    public void setUserAgreementList(List<ESUserAgreement> userAgreementList) {
        this.mUserAgreementList = userAgreementList;
    }

    public static class ESDisplayUserSetMemberInfo {
        @SerializedName("email")
        private String mEmail;

        @SerializedName("fullName")
        private String mFullName;

        public String getEmail() {
            return this.mEmail;
        }

        public String getFullName() {
            return this.mFullName;
        }

        public void setEmail(String email) {
            this.mEmail = email;
        }

        public void setFullName(String fullName) {
            this.mFullName = fullName;
        }
    }


    public static class ESDisplayParticipantSetInfo {
        @SerializedName("displayUserSetMemberInfos")
        private List<ESDisplayUserSetMemberInfo> mDisplayUserSetMemberInfos = new ArrayList<>();

        public List<ESDisplayUserSetMemberInfo> getDisplayUserSetMemberInfos() {
            return this.mDisplayUserSetMemberInfos;
        }

        public void setDisplayUserSetMemberInfos(List<ESDisplayUserSetMemberInfo> displayUserSetMemberInfos) {
            this.mDisplayUserSetMemberInfos = displayUserSetMemberInfos;
        }
    }

    /**
     * One agreement entry; esign is boxed, so an absent value reads as null.
     */
    public static class ESUserAgreement {
        @SerializedName("displayDate")
        private String mDisplayDate;

        @SerializedName("displayParticipantSetInfos")
        private List<ESDisplayParticipantSetInfo> mDisplayParticipantSetInfos = new ArrayList<>();

        @SerializedName("esign")
        private Boolean mEsign;

        @SerializedName("id")
        private String mId;

        @SerializedName("name")
        private String mName;

        @SerializedName("status")
        private String mStatus;

        /**
         * Checks the outer list and then the first set's member list for emptiness before
         * indexing, and returns "" if either is empty; e.g. with sets [[{fullName "A"}, {fullName
         * "B"}], [{fullName "C"}]] the result is "A". A first member whose fullName is null yields
         * null, not "".
         */
        public String getDisplayUserName() {
            List<ESDisplayParticipantSetInfo> displayParticipantSetInfos = getDisplayParticipantSetInfos();

            if (!displayParticipantSetInfos.isEmpty() && !displayParticipantSetInfos.get(0).getDisplayUserSetMemberInfos().isEmpty()) {
                return displayParticipantSetInfos.get(0).getDisplayUserSetMemberInfos().get(0).getFullName();
            }

            return "";
        }

        /**
         * Same walk as getDisplayUserName but returns the first member's email; later members and
         * later sets are ignored.
         */
        public String getDisplayUserEmail() {
            List<ESDisplayParticipantSetInfo> displayParticipantSetInfos = getDisplayParticipantSetInfos();

            if (!displayParticipantSetInfos.isEmpty() && !displayParticipantSetInfos.get(0).getDisplayUserSetMemberInfos().isEmpty()) {
                return displayParticipantSetInfos.get(0).getDisplayUserSetMemberInfos().get(0).getEmail();
            }

            return "";
        }


        public String getDisplayDate() {
            return this.mDisplayDate;
        }

        public List<ESDisplayParticipantSetInfo> getDisplayParticipantSetInfos() {
            return this.mDisplayParticipantSetInfos;
        }

        public Boolean getEsign() {
            return this.mEsign;
        }

        public String getId() {
            return this.mId;
        }

        public String getName() {
            return this.mName;
        }

        public String getStatus() {
            return this.mStatus;
        }

        public void setDisplayDate(String displayDate) {
            this.mDisplayDate = displayDate;
        }

        public void setDisplayParticipantSetInfos(
                List<ESDisplayParticipantSetInfo> displayParticipantSetInfos) {
            this.mDisplayParticipantSetInfos = displayParticipantSetInfos;
        }

        public void setEsign(Boolean esign) {
            this.mEsign = esign;
        }

        public void setId(String id) {
            this.mId = id;
        }

        public void setName(String name) {
            this.mName = name;
        }

        public void setStatus(String status) {
            this.mStatus = status;
        }
    }
}
