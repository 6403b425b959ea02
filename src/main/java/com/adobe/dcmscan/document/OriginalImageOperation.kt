/*
 * Adds a PageImageData extension that builds an anonymous ImageOperation from the given
 * dependencies and rendition. Its run ignores allowCaching and only reads the stored rendition.
 */
package com.adobe.dcmscan.document

import com.adobe.dcmscan.document.PageImageData.ImageOperation
import com.adobe.dcmscan.document.PageImageData.ImageResult
import com.adobe.dcmscan.document.PageImageData.ImageState

import kotlinx.coroutines.sync.withLock

/** Operation that always serves the original image from its rendition, whatever the states. */
fun PageImageData.OriginalImageOperation(dependencies: List<ImageOperation>,
                                         rendition: ImageRendition): ImageOperation =
        object : ImageOperation(dependencies, rendition) {

    override suspend fun run(allowCaching: Boolean): ImageResult? {
        mutex.withLock {
            // Holding the operation's mutex keeps this read from overlapping other work that locks
            // the same operation.
            return getFromRendition()
        }
    }

    override fun areStatesEquivalent(fromState: ImageState, toState: ImageState): Boolean {
        return true
    }
}
