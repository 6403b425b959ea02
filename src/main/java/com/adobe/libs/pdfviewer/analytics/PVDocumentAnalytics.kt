/*
 * Extends the analytics contract so a document's ID can be reported with its file path.
 */
package com.adobe.libs.pdfviewer.analytics

interface PVDocumentAnalytics : IPVAnalytics {
    fun trackDocumentID(documentID: ByteArray, filePath: String)
}
