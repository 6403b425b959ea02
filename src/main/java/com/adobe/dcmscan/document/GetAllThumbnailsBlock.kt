/*
 * Builds one thumbnail per filter in list order and hands each to the callback as soon as it is
 * ready. A filter that already has a stored thumbnail is read from its rendition, and ORIGINAL is
 * produced by running the thumbnail operation. Every other filter is derived by edge detection
 * from private copies of the ORIGINAL and AUTO bitmaps, so a filter listed before those two gets
 * null for that source. After each callback, a job on the caller's scope stores newly made
 * thumbnails and then recycles the bitmap.
 */
package com.adobe.dcmscan.document

import android.graphics.Bitmap
import com.adobe.dcmscan.algorithms.IEdgeDetection
import com.adobe.dcmscan.document.PageImageData.ImageResult
import com.adobe.dcmscan.document.PageImageData.ImageState.Companion.INVALID
import com.adobe.dcmscan.document.PageImageData.ThumbTiming
import com.adobe.dcmscan.util.ScanLog
import com.adobe.dcmscan.util.SimpleTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Builds a thumbnail for each filter, passes it to the callback and stores the ones not yet cached.
 */
internal class GetAllThumbnailsBlock(
    private val filters: List<Int>,
    private val isThumbnailRefresh: Boolean,
    private val pageImageData: PageImageData,
    private val thumbnailCallback: suspend (ImageResult) -> Unit
) {
    /**
     * Stops at the first filter with no operation or no bitmap, recycling the held source copies
     * and skipping the timing log.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val totalTimer = SimpleTimer()
        val timings = mutableListOf<ThumbTiming>()
        val edgeDetector = IEdgeDetection.build()
        var enhancedFilterBitmap: Bitmap? = null
        var colorFilterBitmap: Bitmap? = null
        var orientedState = INVALID
        for (filter in filters) {
            val thumbnailOperation = pageImageData.toThumbnailOperation(filter) ?: run {
                enhancedFilterBitmap?.recycle()
                colorFilterBitmap?.recycle()
                return
            }
            val timer = SimpleTimer()
            // Decides both where the bitmap comes from and whether the background job writes it
            // back to the rendition.
            val hadThumbnail = pageImageData.hasThumbnailBitmap(filter)
            val orientedBitmap = (if (hadThumbnail) {
                thumbnailOperation.getFromRendition()?.let {
                    orientedState = it.state
                    it.bitmap
                }
            } else if (filter == Filter.ORIGINAL) {
                thumbnailOperation.run(false)?.let {
                    orientedState = it.state
                    it.bitmap
                }
            } else {
                val bitmap = edgeDetector.getFilterThumbnail(
                    enhancedFilterBitmap,
                    colorFilterBitmap,
                    filter,
                    pageImageData.docColor
                ).bitmap
                bitmap
            }) ?: run {
                ScanLog.e("Page", "Thumbnail returned null bitmap")
                enhancedFilterBitmap?.recycle()
                colorFilterBitmap?.recycle()
                return
            }
            val filterState = orientedState.copy(filter = filter)
            val thumbnailResult = ImageResult(filterState, orientedBitmap)
            thumbnailCallback(thumbnailResult)
            timings += ThumbTiming(filter, hadThumbnail, timer.get())
            if (filter == Filter.ORIGINAL) {
                // A copy is kept because orientedBitmap is recycled by the background job; the
                // copies are recycled after the loop or on early return.
                enhancedFilterBitmap = orientedBitmap.copy(Bitmap.Config.ARGB_8888, false)
            } else if (filter == Filter.AUTO) {
                colorFilterBitmap = orientedBitmap.copy(Bitmap.Config.ARGB_8888, false)
            }
            // Runs on the IO dispatcher so storing does not hold up the loop; the bitmap is
            // recycled only after the optional store.
            scope.launch(Dispatchers.IO) {
                if (!hadThumbnail) {
                    pageImageData.toThumbnailOperation(filter)
                        ?.updateRendition(filterState, orientedBitmap)
                }
                orientedBitmap.recycle()
            }
        }
        enhancedFilterBitmap?.recycle()
        colorFilterBitmap?.recycle()
        // Refresh runs skip the timing log.
        if (!isThumbnailRefresh) {
            ScanLog.d(
                "Page",
                "Timing (color thumbnails) - total: ${totalTimer.get()}, " +
                    timings.joinToString { it.toTimingLog() }
            )
        }
    }
}
