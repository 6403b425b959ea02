/*
 * Models the result of an agreement search. It holds a top-level total hit count and an
 * AgreementsAssetsResults block with the matched agreement records, paging info, a status code and
 * message, and its own total. Every class is a static nested type with private fields, getters and
 * no setters, so values can only arrive by reflection. When Gson reads it, the field names
 * themselves act as the JSON keys because no field carries @SerializedName, so renaming a field
 * changes which key it reads. The role, status, subtype and type values reuse types declared in
 * ESSearchRequest, which ties the two classes together.
 */
package com.adobe.libs.esignservices.services.response;

import com.adobe.libs.esignservices.services.request.ESSearchRequest;

import java.util.List;

public class ESSearchResponse {

    public static class SearchPageInfo {
        /**
         * A primitive int, so a missing value reads as 0, the same as a real index of 0.
         */
        private int nextIndex;

        public int getNextIndex() {
            return nextIndex;
        }
    }

    public static class SearchResultParticipant {
        private String company;
        private String email;
        private String fullName;
        /**
         * Holds one entry per participant set name, with a parallel role list kept in a separate
         * field.
         */
        private List<String> participantSetNames;
        private List<ESSearchRequest.Role> role;

        public String getCompany() {
            return company;
        }

        public String getEmail() {
            return email;
        }

        public String getFullName() {
            return fullName;
        }

        public List<String> getParticipantSetNames() {
            return participantSetNames;
        }

        public List<ESSearchRequest.Role> getRole() {
            return role;
        }
    }

    public static class AgreementAsset {
        /**
         * Dates are kept as raw strings and never parsed here, so a caller who compares or sorts
         * them must convert them first.
         */
        private String createdDate;
        private String expirationDate;
        private String groupId;
        private String id;
        private String libraryDocumentId;
        private String modifiedDate;
        private String name;
        private String userId;
        private String workflowId;
        /**
         * A primitive boolean, so an absent value reads as false.
         */
        private boolean hidden;
        private String externalId;
        private String parentId;
        private List<SearchResultParticipant> participantList;
        private List<ESSearchRequest.Role> role;
        /**
         * A single value of the ESSearchRequest status type. This is not the same as the
         * SearchStatusInfo held in AgreementsAssetsResults.status.
         */
        private ESSearchRequest.Status status;
        private List<ESSearchRequest.SubTypes> subTypes;
        private ESSearchRequest.Type type;

        public String getCreatedDate() {
            return createdDate;
        }

        public String getExpirationDate() {
            return expirationDate;
        }

        public String getExternalId() {
            return externalId;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getId() {
            return id;
        }

        public String getLibraryDocumentId() {
            return libraryDocumentId;
        }

        public String getModifiedDate() {
            return modifiedDate;
        }

        public String getName() {
            return name;
        }

        public String getParentId() {
            return parentId;
        }

        public List<SearchResultParticipant> getParticipantList() {
            return participantList;
        }

        public List<ESSearchRequest.Role> getRole() {
            return role;
        }

        public ESSearchRequest.Status getStatus() {
            return status;
        }

        public List<ESSearchRequest.SubTypes> getSubTypes() {
            return subTypes;
        }

        public ESSearchRequest.Type getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        public String getWorkflowId() {
            return workflowId;
        }

        public boolean isHidden() {
            return hidden;
        }
    }

    public static class SearchStatusInfo {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class AgreementsAssetsResults {

        private List<AgreementAsset> agreementAssetsResultList;

        private SearchPageInfo searchPageInfo;

        /**
         * A SearchStatusInfo holding a code and message for the search as a whole, unrelated to an
         * AgreementAsset's status.
         */
        private SearchStatusInfo status;

        /**
         * Decoded separately from the outer totalHits field; either one may be 0 when its own key
         * is missing.
         */
        private int totalHits;

        public List<AgreementAsset> getAgreementAssetsResultList() {
            return agreementAssetsResultList;
        }

        public SearchPageInfo getSearchPageInfo() {
            return searchPageInfo;
        }

        public SearchStatusInfo getStatus() {
            return status;
        }

        public int getTotalHits() {
            return totalHits;
        }
    }

    private AgreementsAssetsResults agreementAssetsResults;

    /**
     * The outer total is read independently of agreementAssetsResults.totalHits; no code here
     * relates the two.
     */
    private int totalHits;

    public AgreementsAssetsResults getAgreementAssetsResults() {
        return agreementAssetsResults;
    }

    public int getTotalHits() {
        return totalHits;
    }
}
