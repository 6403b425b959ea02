/*
 * Gson model for a user's agreement listing: a page object holding a nextCursor string, plus a
 * list of agreement entries. Each entry has its own list of participant sets, whose members carry
 * company, email and full name. Every level is filled from the JSON keys in @SerializedName and
 * stays null when its key is missing. A caller walks getUserAgreementList, then
 * getDisplayParticipantSetInfos, then getDisplayUserSetMemberInfos, checking for null at each
 * step.
 */
package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ESUserAgreementResponse {

    @SerializedName("page")
    private ESPage page;

    @SerializedName("userAgreementList")
    private List<ESUserAgreementList> userAgreementList = null;

    public ESPage getPage() {
        return page;
    }

    public List<ESUserAgreementList> getUserAgreementList() {
        return userAgreementList;
    }

    public class ESPage {

        @SerializedName("nextCursor")
        private String nextCursor;

        /**
         * Returns the cursor text as received. It is null when the key is absent, and getPage
         * itself returns null when the page object is absent.
         */
        public String getNextCursor() {
            return nextCursor;
        }
    }

    public class ESDisplayUserSetMemberInfo {

        @SerializedName("company")
        private String company;
        @SerializedName("email")
        private String email;
        @SerializedName("fullName")
        private String fullName;

        public String getCompany() {
            return company;
        }

        public String getEmail() {
            return email;
        }

        public String getFullName() {
            return fullName;
        }

    }

    public class ESDisplayParticipantSetInfo {

        @SerializedName("displayUserSetMemberInfos")
        private List<ESDisplayUserSetMemberInfo> displayUserSetMemberInfos = null;

        public List<ESDisplayUserSetMemberInfo> getDisplayUserSetMemberInfos() {
            return displayUserSetMemberInfos;
        }

    }

    public class ESUserAgreementList {

        @SerializedName("displayDate")
        private String displayDate;
        @SerializedName("displayParticipantSetInfos")
        private List<ESDisplayParticipantSetInfo> displayParticipantSetInfos = null;
        /**
         * esign and hidden are Boolean wrappers, so a missing key reads as null; unboxing them
         * straight into a boolean would throw NullPointerException.
         */
        @SerializedName("esign")
        private Boolean esign;
        @SerializedName("hidden")
        private Boolean hidden;
        @SerializedName("id")
        private String id;
        @SerializedName("latestVersionId")
        private String latestVersionId;
        @SerializedName("name")
        private String name;
        @SerializedName("status")
        private String status;

        public String getDisplayDate() {
            return displayDate;
        }

        public List<ESDisplayParticipantSetInfo> getDisplayParticipantSetInfos() {
            return displayParticipantSetInfos;
        }

        public Boolean getEsign() {
            return esign;
        }

        public Boolean getHidden() {
            return hidden;
        }

        public String getId() {
            return id;
        }

        public String getLatestVersionId() {
            return latestVersionId;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

    }
}
