package com.adobe.dcmscan.analytics

import com.adobe.dcmscan.document.Document

/**
 * Return the value of the "from screen" context data for this document.  Unless it has been
 * overridden, this defaults to "Modify" or "Camera", depending on whether the document was opened
 * to be modified or created with the camera.
 */
fun Document.getFromScreenContextDataValue(): String {
    // A per-document override wins. A document with a null documentId cannot have one, so it falls
    // back to Modify or Camera.
    return(documentId?.let { DCMScanAnalytics.docFromScreenOverrideMap[it] })
            ?: (if (this.oldDatabaseId != -1L) "Modify" else "Camera")
}

/**
 * Override the value of the "from screen" context data for this document.
 */
fun Document.setFromScreenContextDataValue(value: String) {
    // Does nothing when documentId is null, so that document keeps its default value.
    this.documentId?.let { DCMScanAnalytics.docFromScreenOverrideMap[it] = value }
}
