/*
 * Wraps one document library item from the web service in a plain model with getters and setters.
 * The constructor copies the key, name, scope and modified date as they are, with no conversion,
 * and nothing here derives further values from them.
 */
package com.adobe.mellaria.model;

import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.DocumentLibraryItem;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.WS_Enums;

public class LibraryDocument {

    private String mDocumentKey;
    private String mDocumentName;
    private WS_Enums.DocumentLibraryItemScope mDocumentScope;
    /**
     * Kept as the raw string from the service; this class does no date parsing.
     */
    private String mLastModifiedDate;

    /**
     * The item must not be null; its four fields are copied once, so reassigning them on the item
     * later is not reflected here.
     */
    public LibraryDocument(DocumentLibraryItem documentLibraryItem) {
        mDocumentKey = documentLibraryItem.documentKey;
        mDocumentName = documentLibraryItem.name;
        mDocumentScope = documentLibraryItem.scope;
        mLastModifiedDate = documentLibraryItem.modifiedDate;
    }

    public String getDocumentKey() {
        return mDocumentKey;
    }

    public String getDocumentName() {
        return mDocumentName;
    }

    public WS_Enums.DocumentLibraryItemScope getDocumentScope() {
        return mDocumentScope;
    }

    public String getLastModifiedDate() {
        return mLastModifiedDate;
    }

    public void setDocumentKey(String documentKey) {
        mDocumentKey = documentKey;
    }

    public void setDocumentName(String documentName) {
        mDocumentName = documentName;
    }

    public void setDocumentScope(WS_Enums.DocumentLibraryItemScope documentScope) {
        mDocumentScope = documentScope;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        mLastModifiedDate = lastModifiedDate;
    }
}
