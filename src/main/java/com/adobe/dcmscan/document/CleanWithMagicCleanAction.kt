/*
 * Produces the cropped and cleaned image of one page as a suspend action that returns a
 * CleanWithMCResult. It first picks a filter: the requested filter, or a default when the page has
 * no filter yet. It then returns early when the last rendition already matches the page's crop and
 * filter. Otherwise it reuses a cached rendition for that crop and filter, or it crops through
 * cropImageOperation and cleans the crop through IEdgeDetection. The result is stored with
 * updateCropAndClean, and document metadata is saved when asked. Exceptions and out-of-memory
 * errors are logged and end in a false result.
 */
package com.adobe.dcmscan.document

import android.graphics.Bitmap
import android.util.Log
import com.adobe.dcmscan.algorithms.IEdgeDetection
import com.adobe.dcmscan.util.CoreHelper
import com.adobe.dcmscan.util.ScanLog
import kotlinx.coroutines.CoroutineScope

internal class CleanWithMagicCleanAction(
    private val pageImageData: PageImageData,
    private val requestedFilter: Int,
    private val operation: PageImageData.CleanImageOperation,
    private val saveMetadata: Boolean
) : suspend (CoroutineScope) -> PageImageData.CleanWithMCResult {
    override suspend fun invoke(scope: CoroutineScope): PageImageData.CleanWithMCResult {
        // A filter of -1 means that none has been chosen yet.
        val autoFilter = pageImageData.filter == Filter.INVALID
        // Example: requested INVALID, page filter INVALID, default -1 and a non-whiteboard capture
        // give AUTO. If the request is INVALID but the page already has a filter, filter stays
        // INVALID and is rejected below.
        val filter = if (Filter.INVALID == requestedFilter && autoFilter)
            if (CoreHelper.defaultFilter != -1)
                CoreHelper.defaultFilter
            else
                if (pageImageData.isCaptureModeWhiteboard())
                    Filter.WHITEBOARD
                else
                    Filter.AUTO
        else
            requestedFilter
        if (pageImageData.originalImageRendition.isEmpty()) {
            ScanLog.e(TAG, "cleanWithMagicClean encountered empty mOriginalImageRendition")
            return PageImageData.CleanWithMCResult()
        }
        if (Filter.INVALID == filter) {
            ScanLog.e(TAG, "cleanWithMagicClean encountered invalid Filter")
            return PageImageData.CleanWithMCResult()
        }
        try {
            var cleanClientResults: IEdgeDetection.CleanResults? = null
            val magicCleanInf: IEdgeDetection = IEdgeDetection.build()
            val latestCleanImageResult = operation.renditionState

            // Determine if this request is a duplicate operation.
            //
            // If the filter type is the same as the last request, and
            // crop points are the same as the last request, don't need to regenerate
            // the cleaned image.
            val isCropPointsSame =
                latestCleanImageResult.crop == pageImageData.crop && !latestCleanImageResult.crop.isInvalid
            // The requested filter, the page's filter and the last rendition's filter must all
            // agree, so a page with no filter never matches here.
            val isFilterTypeSame =
                (latestCleanImageResult.filter == filter
                        && latestCleanImageResult.filter == pageImageData.filter
                        && Filter.INVALID != latestCleanImageResult.filter)

            // A non-empty rendition is also needed; success is then returned without touching the
            // page.
            if (isCropPointsSame && isFilterTypeSame && !operation.rendition.isEmpty()) {
                return PageImageData.CleanWithMCResult(
                    true,
                    null
                )
            }

            // if the filter type changed, so recalculate filter result
            if (!isFilterTypeSame) {
                // Only a filter change discards the old rendition; a crop-only change keeps it
                // until it is replaced.
                operation.resetRendition()
            }
            val imageState =
                PageImageData.ImageState(pageImageData.crop, filter)
            // The cache is keyed by crop plus filter; a hit updates the page from stored data and
            // skips cropping and cleaning entirely.
            val cachedRendition: ImageRendition.RenditionData? = operation.acquireCachedRendition(imageState)
            if (null != cachedRendition) {
                pageImageData.updateCropAndClean(cachedRendition, imageState)
                if (saveMetadata) {
                    Document.saveMetadata(
                        pageImageData.ownerPage.ownerDocument,
                        true,
                        false
                    )
                }
                return PageImageData.CleanWithMCResult(
                    true
                )
            }
            // A null pair means cropping produced nothing, so the default result is returned.
            val pair =
                pageImageData.cropImageOperation.run()
            if (null == pair) {
                return PageImageData.CleanWithMCResult()
            }
            val nonCleanedImage = pair.bitmap
            val startWidth = nonCleanedImage.width
            val startHeight = nonCleanedImage.height
            // Filter 0 only crops the image, any other filter also cleans it.
            var generatedCleanedImage: Bitmap? =
                if (filter == Filter.ORIGINAL)
                    nonCleanedImage
                else {
                    // The image is already cropped, and the points of a new Crop are passed
                    // instead of the page's crop, together with autoFilter and the page's previous
                    // client data.
                    cleanClientResults = magicCleanInf.cropAndCleanCustom(
                        nonCleanedImage,
                        Crop().points, filter, pageImageData.scanConfiguration,
                        autoFilter, pageImageData.cleanClientData
                    )
                    cleanClientResults.bitmap
                }
            // The input bitmap is recycled only when cleaning returned a different object; with
            // ORIGINAL both are the same bitmap, which becomes the result.
            if (nonCleanedImage != generatedCleanedImage)
                nonCleanedImage.recycle()
            // Only set when the cleaner ran, so the ORIGINAL path records no duration, color or
            // client data.
            if (null != cleanClientResults) {
                pageImageData.cleanClientData = cleanClientResults.clientData
                pageImageData.cleanDuration = cleanClientResults.durationMs
                pageImageData.docColor = cleanClientResults.docColor
                // Dimension and timing logs are written only when beta features are enabled.
                if (pageImageData.scanConfiguration.enableMagicCleanBetaFeatures) {
                    if (generatedCleanedImage != null) {
                        val endWidth = generatedCleanedImage.width
                        val endHeight = generatedCleanedImage.height
                        ScanLog.v(
                            TAG,
                            "Magic Clean: Input:Output dimensions = (" + startWidth + "," + startHeight + "):(" + endWidth + "," + endHeight + ")"
                        )
                    }
                    if (filter == Filter.ORIGINAL) {
                        ScanLog.v(
                            TAG, "Magic Clean: Crop Time = " +
                                    cleanClientResults.durationMs
                        )
                    } else {
                        ScanLog.v(
                            TAG,
                            "Magic Clean: Clean Time = " + cleanClientResults.durationMs
                        )
                    }
                }
            }
            // Throws away a good result so that the failure path below can be exercised.
            if (pageImageData.scanConfiguration.simulateFilterFailure) {
                generatedCleanedImage?.recycle()
                generatedCleanedImage = null
            }
            // A null image returns false and leaves the page unchanged.
            val cleanedImage = generatedCleanedImage
                ?: return PageImageData.CleanWithMCResult(
                    false,
                    null
                )
            // An automatically chosen filter switches to GRAYSCALE when the tint was removed.
            val finalFilter =
                if (autoFilter && null != cleanClientResults && cleanClientResults.docColor?.tintRemoved == true)
                    Filter.GRAYSCALE
                else
                    filter
            // The state comes from the crop step, so its crop matches the bitmap, with the filter
            // replaced by the final one.
            val cleanImageState = pair.state.copy(filter = finalFilter)
            pageImageData.updateCropAndClean(cleanedImage, cleanImageState)
            if (saveMetadata) {
                Document.saveMetadata(
                    pageImageData.ownerPage.ownerDocument,
                    true,
                    false
                )
            }
            return PageImageData.CleanWithMCResult(
                true,
                null
            )
        } catch (e: Exception) {
            rethrowCancellation(e)
            ScanLog.e(TAG, Log.getStackTraceString(e))
        } catch (ex: OutOfMemoryError) {
            // The GC request follows the log, and control falls through to the false result.
            ScanLog.e(TAG, "cropAndCleanWithMagicClean out of memory", ex)
            System.gc()
        }
        return PageImageData.CleanWithMCResult(false, null)
    }

    private companion object {
        const val TAG = "Page"
    }
}
