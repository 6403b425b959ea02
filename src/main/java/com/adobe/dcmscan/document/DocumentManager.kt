/*
 * Instance wrapper that looks up live documents in Document's process-wide registry.
 */
package com.adobe.dcmscan.document

import java.util.UUID

class DocumentManager {
    fun getDocument(documentId: UUID): Document? {
        return Document.getDocument(documentId)
    }
}
