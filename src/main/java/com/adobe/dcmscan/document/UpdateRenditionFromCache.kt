/*
 * Replaces an operation's rendition with cached rendition data and then records the given state as
 * the rendition's state, logging the update first.
 */
package com.adobe.dcmscan.document

import com.adobe.dcmscan.document.ImageRendition.RenditionData
import com.adobe.dcmscan.document.PageImageData.ImageOperation
import com.adobe.dcmscan.document.PageImageData.ImageState
import com.adobe.dcmscan.document.PageImageData.ImageState.Companion.INVALID
import com.adobe.dcmscan.util.ScanLog
import kotlinx.coroutines.CoroutineScope

/**
 * Block to update the operation's rendition with cache rendition data.
 */
private class UpdateRenditionFromCache(
    private val operation: ImageOperation,
    private val state: ImageState,
    private val renditionData: RenditionData
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        ScanLog.v(
            "ImageOperation",
            "Updating ${operation.rendition.tag} using cache rendition with $state"
        )
        // The state is INVALID while replaceWith runs, so the old state is not left attached to
        // the data being swapped in; the new state is set only once replaceWith returns.
        operation.renditionState = INVALID
        operation.rendition.replaceWith(renditionData, false)
        operation.renditionState = state
    }
}
