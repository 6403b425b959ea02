/*
 * Sends analytics events for the resize workflow; each method logs its call verbosely through
 * ScanLog and then forwards to the injected DCMScanAnalytics. The skip-to-page methods send events
 * without context data. The apply-resize and cancel-resize methods share one context builder, so
 * both events carry the same keys: page size info derived from the first page's size type, the
 * count of scaled pages, and capture type data from the current page.
 */
package com.adobe.dcmscan.ui.resize

import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.document.PageSize
import com.adobe.dcmscan.dependencyinjection.SingletonModule
import com.adobe.dcmscan.util.ScanLog

/**
 * A different DCMScanAnalytics can be passed in place of the SingletonModule default.
 */
class ResizeAnalytics(
    private val dcmScanAnalytics: DCMScanAnalytics = SingletonModule.Instances.dcmScanAnalytics
) {

    companion object {
        private val TAG = ResizeAnalytics::class.java.name
    }

    fun trackSkipToPage() {
        ScanLog.v(TAG, "trackSkipToPage() called")
        dcmScanAnalytics.apply {
            // The workflow name Resize marks which screen entered skip-to-page.
            trackWorkflowEnterSkipToSpecificPage("Resize")
        }
    }

    fun trackCancelSkipToPage() {
        ScanLog.v(TAG, "trackCancelSkipToPage() called")
        dcmScanAnalytics.apply {
            trackOperationCancelSkipToSpecificPage()
        }
    }

    fun trackSkipToPageDone() {
        ScanLog.v(TAG, "trackSkipToPageDone() called")
        dcmScanAnalytics.apply {
            trackOperationSkipToSpecificPageDone()
        }
    }

    fun trackResized(scaledPages: Int, firstPageSize: PageSize.Type, currentPage: Page) {
        ScanLog.v(TAG, "trackResized() called with: scaledPages = $scaledPages, firstPageSize = $firstPageSize, currentPage = $currentPage")
        val pageSizeInfo = DCMScanAnalytics.getPageSizeInfo(firstPageSize)
        dcmScanAnalytics.apply {
            trackOperationApplyResize(
                generateResizeDataContext(
                    scaledPages,
                    pageSizeInfo,
                    currentPage
                )
            )
        }
    }

    fun trackResizedCanceled(scaledPages: Int, firstPageSize: PageSize.Type, currentPage: Page) {
        ScanLog.v(TAG, "trackResizedCanceled() called with: scaledPages = $scaledPages, firstPageSize = $firstPageSize, currentPage = $currentPage")
        val pageSizeInfo = DCMScanAnalytics.getPageSizeInfo(firstPageSize)
        dcmScanAnalytics.apply {
            trackOperationCancelResize(
                generateResizeDataContext(
                    scaledPages,
                    pageSizeInfo,
                    currentPage
                )
            )
        }
    }

    /**
     * Puts the two fixed keys into a mutable map, then hands that map and the current page to
     * addCaptureTypeContextData before returning it.
     */
    private fun generateResizeDataContext(
        scaledPages: Int, pageSizeInfo: String, currentPage: Page
    ) = hashMapOf<String, Any>(
        "adb.event.context.page_size_info" to pageSizeInfo,
        "adb.event.context.number_of_scaled_pages" to scaledPages
    ).apply {
        DCMScanAnalytics.addCaptureTypeContextData(this, currentPage)
    }
}
