/*
 * Builds the context-data maps for capture-screen, delete-button, flash, auto-capture,
 * quick-action and cancel events, and hands each one to the matching track method on the
 * DCMScanAnalytics singleton. That singleton adds the common data and forwards the event. Most
 * senders create a fresh HashMap, but sendCancelScanOperationAnalytics fills the map its caller
 * passes in. Values are Yes/No flags, labels or counts taken from Document, ScanConfiguration,
 * ScanWorkflow and CaptureMetadata. getQuickActionContextData and getSdkLaunchInfoContextData only
 * return data, and the caller decides how to send it.
 */
package com.adobe.dcmscan.analytics

import android.hardware.Camera
import com.adobe.dcmscan.CaptureMetadata
import com.adobe.dcmscan.QuickActionsButton
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ScanConfiguration
import com.adobe.dcmscan.ScanWorkflow
import com.adobe.dcmscan.analytics.DCMScanAnalytics.Companion.getInstance
import com.adobe.dcmscan.document.Document
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.util.Helper
import com.adobe.magic_clean.CCornersInfo

internal object AnalyticsHelper {
    /**
     * Writes into the caller's contextData rather than a new map, so any keys the caller already
     * set under these names are overwritten. The caller's own keys go out with the Cancel Scan
     * event.
     */
    fun sendCancelScanOperationAnalytics(document: Document, scanConfiguration: ScanConfiguration, fromScreen: String, contextData: HashMap<String, Any>,
                                                 immediatelyAfterLaunch: Boolean, scanWorkflow: ScanWorkflow?)
    {
        val pageCount = document.numPages
        // A document counts as already saved when oldDatabaseId is anything other than -1. This
        // same test picks "Modify" versus "New" just below.
        val documentHasBeenSaved = (document.oldDatabaseId != -1L)
        val edited = document.isDirty

        contextData["adb.event.context.from_screen"] = fromScreen
        contextData["adb.event.context.workflow_type"] = if (documentHasBeenSaved) "Modify" else "New"
        // Nested choice: with no pages the status is "Empty". With pages and a saved document it
        // is "Modified" or "Unmodified", depending on isDirty. With pages and an unsaved document
        // it is "Non-empty". For example, 3 pages, never saved and dirty gives "Non-empty",
        // because isDirty is only consulted for saved documents.
        contextData["adb.event.context.document_status"] = if(pageCount > 0) if (documentHasBeenSaved) { if (edited) "Modified" else "Unmodified" } else "Non-empty" else "Empty"
        // Without a workflow the photo-count attribute is left out entirely rather than sent as
        // zero.
        if (scanWorkflow != null) {
            contextData["adb.event.context.number_photos_taken"] = scanWorkflow.captureCount
        }
        contextData["adb.event.context.auto_launched"] = if(scanConfiguration.captureScreenAutoLaunched) "Yes" else "No"
        contextData["adb.event.context.cancel_capture_immediately_after_launch"] = if(immediatelyAfterLaunch) "Yes" else "No"
        getInstance().trackOperationCancelScan(contextData)
    }

    fun sendLifecycleCancelAnalytics(document: Document, scanConfiguration: ScanConfiguration, defaultFilterChangedCount: Int)
    {
        // setLifecyclePageInfo and setDocumentAdjustInfo each do nothing for a null document, but
        // here the document is non-null, so the auto-capture ratio, filter counts and adjust
        // summaries are always present.
        val contextData = HashMap<String, Any>()

        DCMScanAnalytics.setLifecyclePageInfo(document, contextData)
        contextData["adb.event.context.auto_launched"] = if(scanConfiguration.captureScreenAutoLaunched) "Yes" else "No"
        // Same layout as VALUE_OPERATIONS_DEFAULT_FILTER_CHANGED_FORMAT. For example, a count of 2
        // gives "DefaultFilterChanged=2".
        contextData["adb.event.context.operations_done"] = String.format("DefaultFilterChanged=%d", defaultFilterChangedCount)
        DCMScanAnalytics.setDocumentAdjustInfo(document, contextData)

        getInstance().trackLifecycleCancel(contextData)
    }

    fun sendAutoCaptureToggleAnalytics(manualToAuto: Boolean, scanWorkflow: ScanWorkflow?)
    {
        val contextData = HashMap<String, Any>()

        // Four possible labels combine the new state (On/Off) with whether the auto-capture
        // coachmark was shown this session. A null workflow counts as "Not Seen", because the
        // safe-call result is compared with true.
        if(manualToAuto) {
            contextData["adb.event.context.auto_capture_toggle"] = if(scanWorkflow?.autoCaptureToggleCoachmarkShownOnceInSession() == true) "On Coachmark Seen" else "On Coachmark Not Seen"
        }
        else {
            contextData["adb.event.context.auto_capture_toggle"] = if(scanWorkflow?.autoCaptureToggleCoachmarkShownOnceInSession() == true) "Off Coachmark Seen" else "Off Coachmark Not Seen"
        }

        getInstance().trackWorkflowToggleAutoCapture(contextData)
    }

    fun sendShowDeleteFabAnalytics(document: Document) {
        val contextData = HashMap<String, Any>()
        contextData["adb.event.context.pages"] = document.numPages

        getInstance().trackWorkflowStartDeleteFromCapture(contextData)
    }

    fun sendCloseDeleteFabAnalytics(document: Document) {
        val contextData = HashMap<String, Any>()
        contextData["adb.event.context.pages"] = document.numPages

        getInstance().trackWorkflowCollapseDeleteFromCapture(contextData)
    }

    /**
     * Records one camera capture. The steps are orientation-corrected resolution, flash mode, edge
     * and crop statistics from the capture metadata, book-mode direction and capture type, all
     * sent as a single Capture Camera event.
     */
    fun sendCaptureCameraAnalytics(rotationDegree: Int, height: Int, width: Int, captureMetadata: CaptureMetadata, isWhiteboardType: Boolean, isAutoCaptureEnabledAndNotWhiteboard: Boolean, invalidLiveEdgeDetections: Int, autoCaptured: Boolean, captureMode: Page.CaptureMode?) {

        // General information: resolution and device orientation
        val contextData = HashMap<String, Any>()
        // Rotations of 90 or 270 degrees mean the sensor image lies sideways, so width and height
        // are swapped and the shot is labelled Portrait. For example, width 1920 and height 1080
        // at 90 degrees is sent as width 1080 and height 1920. Any other rotation, including
        // values outside 0/90/180/270, is reported as Landscape with the sizes unchanged.
        if (rotationDegree == 90 || rotationDegree == 270) {
            contextData["adb.event.context.orientation"] = "Portrait"
            contextData["adb.event.context.resolution_width"] = height
            contextData["adb.event.context.resolution_height"] = width
        } else {
            contextData["adb.event.context.orientation"] = "Landscape"
            contextData["adb.event.context.resolution_width"] = width
            contextData["adb.event.context.resolution_height"] = height
        }

        // Flash mode
        when(captureMetadata.flashMode) {
            // A flash mode matching none of these four constants, or a null one, adds no flash
            // attribute to the event.
            Camera.Parameters.FLASH_MODE_AUTO -> contextData["adb.event.context.flash"] = "Auto"
            Camera.Parameters.FLASH_MODE_ON -> contextData["adb.event.context.flash"] = "On"
            Camera.Parameters.FLASH_MODE_OFF -> contextData["adb.event.context.flash"] = "Off"
            Camera.Parameters.FLASH_MODE_TORCH -> contextData["adb.event.context.flash"] = "Torch"
        }

        // Edge detection
        if (isAutoCaptureEnabledAndNotWhiteboard) {
            // This reports the isAutoCaptureEnabledAndNotWhiteboard flag. Whether live edges were
            // actually recorded is reported separately, by live_edge_detected below.
            contextData["adb.event.context.edges_detected"] = "Yes"
        } else {
            contextData["adb.event.context.edges_detected"] = "No"
        }
        if (captureMetadata.liveEdges != null) {
            contextData["adb.event.context.live_edge_detected"] = "Yes"
        } else {
            contextData["adb.event.context.live_edge_detected"] = "No"
        }
        if (captureMetadata.cornersInfo != null) {
            // The corners are read twice with !!. This relies on cornersInfo not changing between
            // the null check above and these reads.
            val lowContrast = captureMetadata.cornersInfo!!.mCornersType == CCornersInfo.CCornersInfoType.kCCornersInfoTypeLC
            val quadInfo = Helper.getQuadInfoFromCCorners(captureMetadata.cornersInfo!!)
            // Average of opposite side lengths, multiplied together, gives the area that
            // getAreaRatioBucket buckets. For example, sides 0.8/0.8 and 0.5/0.5 give 0.8 × 0.5 =
            // 0.4, which falls in "30%-40%".
            val avgWidth = (quadInfo.topLineLength + quadInfo.bottomLineLength) / 2.0
            val avgHeight = (quadInfo.leftLineLength + quadInfo.rightLineLength) / 2.0
            val areaRatio = avgWidth * avgHeight
            contextData["adb.event.context.cropped_document_ratio"] = getAreaRatioBucket(areaRatio)
            contextData["adb.event.context.contrast_level"] = if (lowContrast) "Low" else "High"
            contextData["adb.event.context.number_of_invalid_detections"] = invalidLiveEdgeDetections
            contextData["adb.event.context.number_of_contrast_mode_switches"] = captureMetadata.contrastModeSwitches
            // A shutter press counts as manual whenever the capture was not auto-captured.
            contextData["adb.event.context.manual_shutter_press"] = if (autoCaptured) "No" else "Yes"
        } else {
            // Without corner information, every crop-related attribute is still sent with a
            // placeholder. The shutter press is always reported as manual here, whatever
            // autoCaptured says.
            contextData["adb.event.context.cropped_document_ratio"] = "No Crop"
            contextData["adb.event.context.contrast_level"] = "No Crop"
            contextData["adb.event.context.number_of_invalid_detections"] = 0
            contextData["adb.event.context.number_of_contrast_mode_switches"] = 0
            contextData["adb.event.context.manual_shutter_press"] = "Yes"
        }

        // Book Mode Orientation
        val bookModePos: String =  captureMode?.let {
            // Only BOOK mode reports a reading direction, taken from the global
            // Helper.reverseBookModePosition at the time of the call. Every other mode, and a null
            // mode, report "Unused".
            if (it == Page.CaptureMode.BOOK) {
                if (Helper.reverseBookModePosition) "Right to Left" else "Left to Right"
            } else {
                "Unused"
            }
        } ?: "Unused"
        contextData["adb.event.context.book_mode_orientation"] = bookModePos

        // A camera capture is never imported and has no classification yet, so a null captureMode
        // is reported as a DOCUMENT capture.
        DCMScanAnalytics.addCaptureTypeContextData(contextData, captureMode ?: Page.CaptureMode.DOCUMENT, false, null, captureMetadata.createdWithHss)

        getInstance().trackCaptureCamera(contextData)
    }

    fun sendAutoCaptureAnalytics()
    {
        val contextData = HashMap<String, Any>()
        // The status is read at call time. It is "previous" only if this runs before the
        // auto-capture setting is changed.
        val autoCaptureEnabled = Helper.isAutoCaptureEnabled()

        contextData["adb.event.context.previous_auto_capture_status"] = if(autoCaptureEnabled) "On" else "Off"
        getInstance().trackOperationTurnOffAutoCapture(contextData)
    }

    fun sendFlashToggleAnalytics(stringID: Int) {
        val contextData = HashMap<String, Any>()
        // Only the two string resource ids for Auto and On are recognised. Any other id is
        // reported as "Off".
        contextData["adb.event.context.flash_toggle"] = if (stringID == R.string.flash_auto) "Auto" else if (stringID == R.string.flash_on) "On" else "Off"

        getInstance().trackWorkflowToggleFlash(contextData)
    }

    /**
     * Reports which quick-action kinds were found on a page. A null pageId is sent as -1.
     */
    fun sendQuickActionsDetectedAnalyticsData(result: List<QuickActionsButton>, pageId: Int?) {
        val contextData = HashMap<String, Any>()

        // Add Page Id
        contextData["adb.event.context.page_asset_id"] = pageId ?: -1

        // Add Scan Types
        val scanTypes = mutableSetOf<String>()

        // The set removes duplicates, for example two phone numbers yield a single "Phone". The
        // loop stops early once all three kinds have been seen, since no further button could add
        // anything.
        for (button in result) {
            when (button.buttonType) {
                // Button types other than these three are ignored and add nothing to the set.
                QuickActionsButton.PHONE -> scanTypes.add("Phone")
                QuickActionsButton.WEBSITE -> scanTypes.add("Website")
                QuickActionsButton.EMAIL -> scanTypes.add("Email")
            }
            if (scanTypes.size == 3) {
                break
            }
        }

        // An empty result, or one holding only unrecognised button types, is reported as the
        // single value "None".
        if (scanTypes.isEmpty()) {
            scanTypes.add("None")
        }

        // The value is a Set of strings, not a joined string.
        contextData["adb.event.context.ocr_type"] = scanTypes

        getInstance().trackOperationDetectedQuickAction(contextData)
    }

    /*
        @param ocrType type of scan that has been performed
        @param workflowType type of workflow used to perform QuickAction
        @param pageId id of the page
    */
    fun getQuickActionContextData(ocrType: String, workflowType: String, pageId: Int?): HashMap<String, Any> {
        // Returns the map without sending it. workflow_type is added only when workflowType is
        // non-empty, so callers can leave it out. A null pageId becomes -1.
        val contextData = HashMap<String, Any>()

        contextData["adb.event.context.ocr_type"] = ocrType
        if (workflowType != "") {
            contextData["adb.event.context.workflow_type"] = workflowType
        }
        contextData["adb.event.context.page_asset_id"] = pageId ?: -1

        return contextData
    }

    fun getSdkLaunchInfoContextData(callingPackage: String, isLoggedIn: Boolean, originallyFromSdk: Boolean): String {
        // For example, callingPackage "pkg", signed in, and not from the SDK gives
        // "callingPackage=pkg:signedIn=Yes:originallyFromSdk=No". DCMScanAnalytics attaches this
        // string to every event.
        return java.lang.String.format("callingPackage=%s:signedIn=%s:originallyFromSdk=%s",
                callingPackage,
                if (isLoggedIn) "Yes" else "No",
                if (originallyFromSdk) "Yes" else "No")
    }

    /**
     * Maps a ratio into ten labels of width 0.1, with the upper bound inclusive. So exactly 0.1 is
     * "0%-10%" and 0.1001 is "10%-20%". Anything above 0.9, including values over 1, is
     * "90%-100%", and zero or negative ratios fall in "0%-10%".
     */
    private fun getAreaRatioBucket(areaRatio: Double): String {
        if (areaRatio <= 0.1) {
            return "0%-10%"
        } else if (areaRatio <= 0.2) {
            return "10%-20%"
        } else if (areaRatio <= 0.3) {
            return "20%-30%"
        } else if (areaRatio <= 0.4) {
            return "30%-40%"
        } else if (areaRatio <= 0.5) {
            return "40%-50%"
        } else if (areaRatio <= 0.6) {
            return "50%-60%"
        } else if (areaRatio <= 0.7) {
            return "60%-70%"
        } else if (areaRatio <= 0.8) {
            return "70%-80%"
        } else if (areaRatio <= 0.9) {
            return "80%-90%"
        } else {
            return "90%-100%"
        }
    }

}
