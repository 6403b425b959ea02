package com.adobe.dcmscan.document

import com.adobe.dcmscan.document.PageImageData.CleanedScreenResOp
import com.adobe.dcmscan.document.PageImageData.ImageResult
import kotlinx.coroutines.sync.withLock

/**
 * Get the result of a CleanedScreenResOp
 * @param op the CleanedScreenResOp to run
 * @param allowCaching passed on to getScreenResBitmap
 * @return the screen res image result, or null if the cleaned image could not be produced
 */
private suspend fun PageImageData.runCleanedScreenResOp(op: CleanedScreenResOp,
                                                        allowCaching: Boolean):
    ImageResult? {

    // Hold the op's mutex while the op runs
    op.mutex.withLock {
        // If the op already has a result, reuse it.
        val cachedResult = op.getFromRendition()
        // Checking inside the lock lets a caller that waited on the mutex reuse a result stored by
        // the previous holder instead of running the clean op again.
        if (cachedResult != null) {
            return@runCleanedScreenResOp cachedResult
        }
        // Get the clean image op
        val cropRotateColorOp = cleanImageOperation
        // Run the clean image op to get the cleaned up image bitmap
        val fullResCleanedImageResult = cropRotateColorOp.run()
        // If the result is null, there is no cleaned image to scale.
        fullResCleanedImageResult ?: return@runCleanedScreenResOp null
        // Get the screen res bitmap
        val screenResCleanedImageResult =
            getScreenResBitmap(fullResCleanedImageResult, op, allowCaching)
        // If the screenResBitmap isn't the same bitmap as fullResCleanedImageResult.bitmap then we
        // can recycle fullResCleanedImageResult.bitmap to free it.
        if (screenResCleanedImageResult?.bitmap != fullResCleanedImageResult.bitmap) {
            // A null screen-res result also differs from the bitmap, so the full-res bitmap is
            // recycled then as well; it is kept only when the screen-res result reuses that same
            // bitmap.
            fullResCleanedImageResult.bitmap.recycle()
        }
        return@runCleanedScreenResOp screenResCleanedImageResult
    }
}
