/*
 * Returns a page's screen-resolution image one caller at a time through the operation's mutex,
 * using an existing rendition first and otherwise deriving it from the adjusted base image.
 */
package com.adobe.dcmscan.document

import kotlinx.coroutines.sync.withLock

internal class AdjustedScreenResOpRun(
    private val op: PageImageData.AdjustedScreenResOp,
    private val data: PageImageData,
    private val allowCaching: Boolean
) {
    suspend operator fun invoke(): PageImageData.ImageResult? {
        op.mutex.withLock {
            return op.getFromRendition() ?:
            data.adjustImageOperation.run()?.let { baseBitmapResult ->
                val newResult = data.getScreenResBitmap(baseBitmapResult, op, allowCaching)
                // The base bitmap is recycled unless it is the returned bitmap itself, which
                // includes when the result is null.
                if (newResult?.bitmap != baseBitmapResult.bitmap) {
                    baseBitmapResult.bitmap.recycle()
                }
                newResult
            }
        }
    }
}
