/*
 * Wraps a stored state string as a resumable scan state. Parsing is lazy: the reader is built on
 * first use, and imageFiles maps each image JSON object's original path to a File. Objects without
 * a path are skipped. Callbacks are only stored.
 */
package com.adobe.scan

import com.adobe.dcmscan.document.DocumentMetadata
import com.adobe.dcmscan.document.Page
import com.adobe.scan.sdk.ScanSession
import java.io.File

class ScanResumableStateImpl constructor(
    val storableState: String,
) : ScanSession.ResumableState {
    var resumeCallbacks: ScanSession.ResumableState.Callbacks? = null

    val reader by lazy {
        DocumentMetadata.Reader(storableState)
    }

    val imageFiles by lazy {
        reader.imageJSONObjects.mapNotNull {
            Page.PageMetadataExtractor.getOriginalImageFilePath(it)?.let { path ->
                File(path)
            }
        }
    }

    override val imageLocations: List<File>
        get() = imageFiles

    override val storableString: String
        get() = storableState

    override fun setCallbacks(callbacks: ScanSession.ResumableState.Callbacks?) {
        this.resumeCallbacks = callbacks
    }
}
