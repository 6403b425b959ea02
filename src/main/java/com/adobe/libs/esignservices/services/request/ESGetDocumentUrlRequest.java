/*
 * Holds the ids for one document's URL request and the eTag the caller may send with it.
 */
package com.adobe.libs.esignservices.services.request;

/**
 * URL of one document of an agreement.
 */
public class ESGetDocumentUrlRequest {

    private String mAgreementId;
    private String mDocumentId;
    private String mETag;

    public ESGetDocumentUrlRequest(String agreementId, String documentId, String eTag) {
        mAgreementId = agreementId;
        mDocumentId = documentId;
        mETag = eTag;
    }

    /**
     * "agreements/{agreementId}/documents/{documentId}/url".
     */
    public String constructEndpoint() {
        // For example, ids "A1" and "D2" give "agreements/A1/documents/D2/url". The ids are
        // inserted as given.
        return "agreements/" + mAgreementId + "/documents/" + mDocumentId + "/url";
    }

    public String getETag() {
        return mETag;
    }
}
