package com.adobe.dcmscan.analytics

import com.adobe.dcmscan.document.Document

/**
 * A lifecycle started handler for DCM Scan analytics.  Tracks the start of a capture or import
 * for the given document.
 *
 * @param analytics The analytics object.
 */
internal class DocumentLifecycleStartedHandler(private val analytics: DCMScanAnalytics) :
        (Document) -> Unit {
    /**
     * A previously saved document (oldDatabaseId not -1) is tracked as Modify, and every other
     * document as Share Extension.
     */
    override fun invoke(doc: Document) {
        analytics.trackLifecycleStartedCaptureOrImport(
            if (doc.oldDatabaseId != -1L) "Modify" else "Share Extension", doc)
    }
}
