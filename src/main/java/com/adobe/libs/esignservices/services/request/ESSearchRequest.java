/*
 * Models a search request body; when Gson writes it, the JSON keys are the Java field names, since
 * no annotations are used. A caller fills the top-level scope list, the free-text query and an
 * AgreementAssetsCriteria through setters. The criteria object in turn holds paging, sorting,
 * filter lists and DateRangeFilter wrappers around a DateRange. The enums supply the allowed
 * constants, which Gson writes by their exact names, so renaming a constant changes the text that
 * is sent.
 */
package com.adobe.libs.esignservices.services.request;

import java.util.List;

public class ESSearchRequest
{
    /**
     * Agreement states used as values in the criteria's status filter list; each is sent by its
     * constant name.
     */
    public enum Status {
        WAITING_FOR_MY_SIGNATURE,
        WAITING_FOR_MY_APPROVAL,
        WAITING_FOR_MY_DELEGATION,
        WAITING_FOR_MY_ACKNOWLEDGEMENT,
        WAITING_FOR_MY_ACCEPTANCE,
        WAITING_FOR_MY_FORM_FILLING,
        WAITING_FOR_PREFILL,
        WAITING_FOR_AUTHORING,
        OUT_FOR_SIGNATURE,
        OUT_FOR_APPROVAL,
        OUT_FOR_DELIVERY,
        OUT_FOR_ACCEPTANCE,
        OUT_FOR_FORM_FILLING,
        SIGNED,
        APPROVED,
        FORM_FILLED,
        DELIVERED,
        ACCEPTED,
        ARCHIVED,
        CANCELLED,
        REMOVED,
        EXPIRED,
        AUTHORING,
        ACTIVE,
        DISABLED,
        WAITING_FOR_NOTARIZATION,
        ACCEPT_BEFORE_NOTARIZATION,
        OTHER
    }

    /**
     * Participant roles used as values in the criteria's role filter list.
     */
    public enum Role {
        ORIGINATOR,
        SENDER,
        CC,
        SIGNER,
        APPROVER,
        FORM_FILLER,
        ACCEPTOR,
        CERTIFIED_RECIPIENT,
        DELEGATE_TO_SIGNER,
        DELEGATE_TO_APPROVER,
        DELEGATE_TO_FORM_FILLER,
        DELEGATE_TO_ACCEPTOR,
        DELEGATE_TO_CERTIFIED_RECIPIENT,
        NOTARY_SIGNER,
        SHARE,
        OTHER
    }

    /**
     * Lower-case constants, so the text sent matches these spellings exactly, for example
     * originalFileName. The criteria's queryableFields list picks which of them the query text is
     * matched against.
     */
    public enum QueryableFields {
        title, //text search on title i.e file name
        note,
        message, //text search on agreement message
        originalFileName, //text search on original document file name i.e name of file when it was first sent to esign for signing
        email, //partial text search on participant email
        fullName, //partial text search on participant name
        jobTitle, //partial text search on participant job title
        companyName, //partial text search on participant company
        recipientGroupName, //partial text search on participant group name
        textFieldContent, //partial text search on text field value in a CFF
        sharerFullName, //partial text search on sharer's name
        sharerRecipientGroupName, //partial text search on sharer's group
        externalId, //text search on agreement external ID
        externalGroupId,  //text search on agreement external group ID
        agreementId //text search on agreement Id
    }
    /**
     * Field to order results by; it is paired with SortOrder in the criteria.
     */
    public enum SortByField {

        CREATED_DATE,
        MODIFIED_DATE,
        EXPIRATION_DATE,
        NAME,
        STATUS,
        SENDER
    }

    public enum SortOrder {
        ASC,
        DESC
    }

    /**
     * Taken by the criteria as a single value, not as a list.
     */
    public enum Visibility {
        SHOW_VISIBLE,
        SHOW_HIDDEN,
        SHOW_ALL
    }

    /**
     * Both SubTypes and Type are used as list filters in the criteria.
     */
    public enum SubTypes {
        DOCUMENT,
        FORM_FIELD_LAYER
    }

    public enum Type {
        AGREEMENT,
        MEGASIGN_CHILD,
        WIDGET_INSTANCE,
        MEGASIGN_PARENT,
        LIBRARY_TEMPLATE,
        WIDGET
    }

    public enum Scopes {
        AGREEMENT_ASSETS
    }

    /**
     * Serialized under the key scope, the field name, even though its setter is setScopes.
     */
    private List<Scopes> scope;
    /**
     * Free-text search string; the criteria's queryableFields list names the fields it is matched
     * against.
     */
    private String query;
    private AgreementAssetsCriteria agreementAssetsCriteria;


    public void setAgreementAssetsCriteria(AgreementAssetsCriteria agreementAssetsCriteria)
    {
        this.agreementAssetsCriteria = agreementAssetsCriteria;
    }

    public void setQuery(String query)
    {
        this.query = query;
    }

    public void setScopes(List<Scopes> scope)
    {
        this.scope = scope;
    }

    /**
     * Every filter is a list or object that stays null until set. startIndex and pageSize are
     * ints, so they are always sent and are 0 when unset.
     */
    public static class AgreementAssetsCriteria
    {
        private int startIndex;
        private int pageSize;
        private SortOrder sortOrder;
        private SortByField sortByField;
        private List<Status> status;
        private List<String> groupId;
        private List<Role> role;
        private List<String> participantEmail;
        private List<String> userId;
        private Visibility visibility;
        private List<Type> type;
        private List<SubTypes> subTypes;
        private List<String> id;
        private List<String> parentId;
        private List<String> workflowId;
        private List<String> externalId;
        private List<String> libraryDocumentId;
        /**
         * Three independent date filters, each wrapping one DateRange.
         */
        private DateRangeFilter expirationDate;
        private DateRangeFilter modifiedDate;
        private DateRangeFilter createdDate;
        private List<QueryableFields> queryableFields;

        public void setCreatedDate(DateRangeFilter createdDate)
        {
            this.createdDate = createdDate;
        }

        public void setExpirationDate(DateRangeFilter expirationDate)
        {
            this.expirationDate = expirationDate;
        }

        public void setExternalId(List<String> externalId)
        {
            this.externalId = externalId;
        }

        public void setGroupId(List<String> groupId)
        {
            this.groupId = groupId;
        }

        public void setId(List<String> id)
        {
            this.id = id;
        }

        public void setLibraryDocumentId(List<String> libraryDocumentId)
        {
            this.libraryDocumentId = libraryDocumentId;
        }

        public void setModifiedDate(DateRangeFilter modifiedDate)
        {
            this.modifiedDate = modifiedDate;
        }

        public void setPageSize(int pageSize)
        {
            this.pageSize = pageSize;
        }

        public void setParentId(List<String> parentId)
        {
            this.parentId = parentId;
        }

        public void setParticipantEmail(List<String> participantEmail)
        {
            this.participantEmail = participantEmail;
        }

        public void setQueryableFields(List<QueryableFields> queryableFields)
        {
            this.queryableFields = queryableFields;
        }

        public void setRole(List<Role> role)
        {
            this.role = role;
        }

        public void setSortByField(SortByField sortByField)
        {
            this.sortByField = sortByField;
        }

        public void setSortOrder(SortOrder sortOrder)
        {
            this.sortOrder = sortOrder;
        }

        public void setStartIndex(int startIndex)
        {
            this.startIndex = startIndex;
        }

        public void setStatus(List<Status> status)
        {
            this.status = status;
        }

        public void setSubTypes(List<SubTypes> subTypes)
        {
            this.subTypes = subTypes;
        }

        public void setType(List<Type> type)
        {
            this.type = type;
        }

        public void setUserId(List<String> userId)
        {
            this.userId = userId;
        }

        public void setVisibility(Visibility visibility)
        {
            this.visibility = visibility;
        }

        public void setWorkflowId(List<String> workflowId)
        {
            this.workflowId = workflowId;
        }
    }

    /**
     * Extra wrapper so the JSON nests the bounds under range, as in {"range":{"gt":...}}.
     */
    public static class DateRangeFilter
    {
        private DateRange range;

        public void setRange(DateRange range)
        {
            this.range = range;
        }
    }

    /**
     * A non-static inner class, so it is created through an enclosing search request, as
     * searchRequest.new DateRange(). All four bounds are strings in whatever date format the
     * caller supplies.
     */
    public class DateRange
    {
        private String min;
        private String max;
        private String gt;
        private String lt;

        public void setGt(String gt)
        {
            this.gt = gt;
        }

        public void setLt(String lt)
        {
            this.lt = lt;
        }

        public void setMax(String max)
        {
            this.max = max;
        }

        public void setMin(String min)
        {
            this.min = min;
        }
    }


}
