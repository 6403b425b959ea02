/*
 * Holds the agreement id, the eTag and the audit-report flag for a combined-document download.
 * constructEndpoint builds the request path, and getETag gives the caller the value for a
 * conditional request.
 */
package com.adobe.libs.esignservices.services.request;

/**
 * Download of an agreement's documents combined into one PDF.
 */
public class ESGetCombinedDocumentRequest {

    private String mAgreementId;
    private String mETag;
    private Boolean mAttachAuditReport;

    public ESGetCombinedDocumentRequest(String agreementId, String eTag, Boolean attachAuditReport) {
        mAgreementId = agreementId;
        mETag = eTag;
        mAttachAuditReport = attachAuditReport;
    }

    /**
     * "agreements/{agreementId}/combinedDocument", with "?attachAuditReport=..." when set.
     */
    public String constructEndpoint() {
        String endPoint = "agreements/" + mAgreementId + "/combinedDocument";
        // A null flag leaves the parameter off, so the server decides. For example, id "A1" with
        // TRUE gives "agreements/A1/combinedDocument?attachAuditReport=true".
        if (mAttachAuditReport != null) {
            endPoint += "?attachAuditReport=" + mAttachAuditReport;
        }
        return endPoint;
    }

    public String getETag() {
        return mETag;
    }
}
