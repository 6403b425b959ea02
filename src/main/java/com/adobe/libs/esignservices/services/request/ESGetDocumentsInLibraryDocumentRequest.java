/*
 * Holds a library document id and an eTag. constructEndpoint builds the path for that document's
 * list of documents.
 */
package com.adobe.libs.esignservices.services.request;

/**
 * Documents of one library document (template).
 */
public class ESGetDocumentsInLibraryDocumentRequest {

    private String mLibraryDocumentId;
    private String mETag;

    public ESGetDocumentsInLibraryDocumentRequest(String libraryDocumentId, String eTag) {
        mLibraryDocumentId = libraryDocumentId;
        mETag = eTag;
    }

    /**
     * "libraryDocuments/{libraryDocumentId}/documents".
     */
    public String constructEndpoint() {
        // For example, "L1" gives "libraryDocuments/L1/documents".
        return "libraryDocuments/" + mLibraryDocumentId + "/documents";
    }

    public String getETag() {
        return mETag;
    }
}
