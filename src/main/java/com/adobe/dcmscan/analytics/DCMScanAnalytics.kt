/*
 * Collects scan-workflow analytics. A lazily created singleton holds per-session state: the
 * crop-in-capture flag, the OCR state, the connected workflow type, the time of the first capture
 * or import, and the last sent event. The companion holds event names, attribute keys, value
 * labels and helpers that turn documents and pages into context-data maps of bucketed strings.
 * Every track method ends in trackEvent, which drops the event when no ScanAnalytics has been
 * initialized. Otherwise it adds the common context data and forwards the event.
 * setExperimentValues should run before events so the common data reflects the configuration.
 * trackLifecycleStart resets the session state.
 */
package com.adobe.dcmscan.analytics

import com.adobe.dcmscan.document.Document
import com.adobe.dcmscan.document.Filter
import android.os.SystemClock
import android.text.TextUtils
import com.adobe.dcmscan.AnnotBaseImageView
import com.adobe.dcmscan.EraserActivity
import com.adobe.dcmscan.MarkupActivity
import com.adobe.dcmscan.ScanConfiguration
import com.adobe.dcmscan.ScanWorkflow
import com.adobe.dcmscan.ScanWorkflowManager
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.document.Page.CaptureMode
import com.adobe.dcmscan.document.PageImageData
import com.adobe.dcmscan.document.PageSize
import com.adobe.dcmscan.util.ColorHelper
import com.adobe.dcmscan.util.Helper
import com.adobe.dcmscan.util.ImageEraserOrMarkupCanvas
import com.adobe.dcmscan.util.MarkData
import com.adobe.dcmscan.util.ScanLog
import com.adobe.magic_clean.CCornersInfo
import com.adobe.magic_clean.DocClassificationAnalytics
import com.adobe.magic_clean.DocClassificationUtils
import java.io.Serializable
import java.util.ArrayList
import java.util.Locale
import java.util.UUID

/**
 * Return the value of the "from screen" context data for this document.  Unless it has been
 * overridden, this defaults to "Modify" or "Camera", depending on whether the document was opened
 * to be modified or created with the camera.
 */
fun Document.getFromScreenContextDataValue(): String {
    // An override stored by setFromScreenContextDataValue wins. With no documentId, or no
    // override, the fallback is "Modify" for a document that was saved before (oldDatabaseId not
    // -1) and "Camera" otherwise.
    return(documentId?.let { DCMScanAnalytics.getDocFromScreenOverrideMap()[it] })
            ?: (if (this.oldDatabaseId != -1L) "Modify" else "Camera")
}

/**
 * Override the value of the "from screen" context data for this document.
 */
fun Document.setFromScreenContextDataValue(value: String) {
    // A document without a documentId cannot be overridden, and the call is silently ignored. A
    // second call for the same id replaces the earlier value.
    this.documentId?.let { DCMScanAnalytics.getDocFromScreenOverrideMap()[it] = value }
}

@Suppress("TooManyFunctions", "LargeClass")
class DCMScanAnalytics {

    /**
     * Set only by setExperimentValues. Every event carries it as On/Off through
     * addCommonContextData.
     */
    private var mCropInCaptureEnabled = false
    /**
     * Starts as disabled. trackOperationDeletePageInfo reads it to decide whether a deleted page
     * is labelled on-device or server OCR.
     */
    private var mOcrState = ScanConfiguration.OCR_STATE_DISABLED
    /**
     * Holds -1 until trackLifecycleStartedCaptureOrImport records the first capture or import of a
     * lifecycle using the elapsedRealtime clock. getStartToSaveDuration subtracts it, so that
     * method measures the session only after this has been set.
     */
    private var firstCaptureOrImportTime = -1L
    /**
     * Reset to false by trackLifecycleStart. Set to true when a capture or import after the first
     * one finds that the document already had an editing operation applied.
     */
    var operationsDoneBeforeLastPage = false
    /**
     * Updated only when an event is actually forwarded. trackSaveAfterRenameIfNeeded compares
     * against it.
     */
    private var lastEvent: String? = null
    /**
     * Makes the Started Capture or Import event fire once per lifecycle. trackLifecycleStart
     * clears it.
     */
    private var lifecycleStartedCaptureOrImportLogged = false
    /**
     * Set through the companion's setConnectedWorkflowType. Reported as PDF, IMAGE or None with
     * every event.
     */
    private var connectedWorkflowType = ScanConfiguration.ConnectedWorkflowType.NONE
    /**
     * Derived from the OCR state by getOCRGroup in setExperimentValues.
     */
    private var mOcrGroupCohort = VALUE_ON_DEVICE_OCR_DISABLED_GROUP

    @Suppress("VariableNaming")
    companion object {

        /**
         * Event names for High Speed Scan actions.
         */
        object HssEventName {
            const val TurnedOn = "DCMScan:Operation:High Speed Scan Turned On"
            const val TurnedOff = "DCMScan:Operation:High Speed Scan Turned Off"
            const val Pause = "DCMScan:Operation:High Speed Scan Pause"
            const val Resume = "DCMScan:Operation:High Speed Scan Resume"
            const val HintDisplayed = "DCMScan:Operation:High Speed Scan Hint Displayed"
            const val CapturedInHss = "DCMScan:Operation:High Speed Scan Capture In Session"
            const val ManuallyCaptured = "DCMScan:Operation:High Speed Scan Manually Captured"
            const val CoachmarkCancel = "DCMScan:Operation:High Speed Scan Coachmark Cancel"
            const val CoachmarkStart = "DCMScan:Workflow:High Speed Scan Coachmark Start"
            const val CoachmarkTryNow = "DCMScan:Operation:High Speed Scan Coachmark Try Now"
            const val HssIconVisible = "DCMScan:Workflow:High Speed Scan Icon Visible"
        }

        /**
         * Groups the onboarding coachmark event names and values.
         */
        object HssOnboardingEvent {
            /**
             * Analytics events related to the High Speed Scan onboarding coachmark.
             */
            object Name {
                const val DISMISSED = "DCMScan:Operation:High Speed Scan Onboarding Dismissed"
                const val COMPLETE = "DCMScan:Operation:High Speed Scan Onboarding Complete"
                const val DISPLAYED = "DCMScan:Operation:High Speed Scan Onboarding Displayed"
            }

            /**
             * High Speed Scan onboarding coachmark ContextData values.
             */
            object Value
        }

        /**
         * Value labels paired with the High Speed Scan events.
         */
        object HssValue {
            const val MissedPageTurn = "Missed Page Turn"
            const val QualityRejection = "Quality Rejection"
            const val NonOptimalAngle = "Non Optimal Angle"
            const val HssIcon = "High Speed Scan Icon"
            const val TryNowCoachmark = "Try Now Coachmark"
        }

        /**
         * Event names for the thumbnail carousel.
         */
        object ThumbnailCarouselEventName {
            const val ToggleCount = "DCMScan:Operation:Thumbnail Carousel Toggle Count"
            const val ThumbTapCount = "DCMScan:Operation:Thumbnail Carousel Thumbnail Tap Count"
        }

        /**
         * Built by setLifecyclePageInfo as live-edge image count, post-process image count, then
         * page count. The first two count images, the third counts pages.
         */
        const val ATTRIBUTE_AUTO_CAPTURE_RATIO = "adb.event.context.auto_capture_ratio" // ex: 4,1,5
        /**
         * Built by setLifecyclePageInfo from captured images with metadata (on/off by auto-capture
         * mode) and imported pages with import info.
         */
        const val ATTRIBUTE_AUTO_CAPTURE_MODE_RATIO = "adb.event.context.auto_capture_mode_ratio" // "on=3,off=1,imported=2"
        const val ATTRIBUTE_AUTO_CAPTURE_USED = "adb.event.context.auto_capture_used" // Yes or No
        const val ATTRIBUTE_PAGE_ASSET_ID = "adb.event.context.page_asset_id"
        /**
         * Filled from the capture metadata's deviceRotationOffset in addCropRelatedContextData, or
         * 0 when a page has no metadata.
         */
        const val ATTRIBUTE_DEVICE_ROTATION_OFFSET = "adb.event.context.device_rotation_offset"
        const val ATTRIBUTE_CAMERA_API = "adb.event.context.camera_api"
        const val ATTRIBUTE_MODIFIED = "adb.event.context.modified"
        /**
         * The final crop quad area multiplied by 100 and rounded, as an integer.
         */
        const val ATTRIBUTE_FINAL_CROPPED_AREA_RATIO = "adb.event.context.final_cropped_area_ratio"
        const val ATTRIBUTE_USER_CROP_DIRECTION = "adb.event.context.user_crop_direction"
        const val ATTRIBUTE_USER_MOVED_CORNERS = "adb.event.context.user_moved_corners"
        const val ATTRIBUTE_NUMBER_OF_LIVE_EDGE_RESTART_DUE_TO_MOVEMENT = "adb.event.context.number_of_live_edge_restart_due_to_movement"
        const val ATTRIBUTE_QUAD_LIVE_BOUNDARY = "adb.event.context.detected_quadrilateral_info_live_boundary"
        const val ATTRIBUTE_QUAD_POST_CAPTURE = "adb.event.context.detected_quadrilateral_info_post_capture"
        const val ATTRIBUTE_MANUAL_CROP_POINTS = "adb.event.context.detected_manual_crop_points"
        const val ATTRIBUTE_CLEANING_DURATION = "adb.event.context.cleaning_duration"
        const val ATTRIBUTE_DOCUMENT_COLOR_TYPE = "adb.event.context.document_color_type"
        /**
         * addEdgeDetectionContextData appends 1 to EDGE_MASK_NUM_BUFFERS_ENCODED to this prefix,
         * producing one attribute per encoded edge-mask buffer.
         */
        const val ATTRIBUTE_EDGE_DETECTION_OUTPUT_PREFIX = "adb.event.context.edge_detection_output_"
        /**
         * Value from getPageSizeInfo, for example "A4 Portrait", or "Auto Fit" for any other size.
         */
        const val ATTRIBUTE_PAGE_SIZE_INFO = "adb.event.context.page_size_info"
        /**
         * Page image scale as a whole percentage, for example 75 for a scale of 0.75.
         */
        const val ATTRIBUTE_PAGE_SCALE_INFO = "adb.event.context.page_scale_info"
        const val ATTRIBUTE_FILE_RENAMED = "adb.event.context.file_renamed"
        const val ATTRIBUTE_APPLY_TO_ALL_PAGES = "adb.event.context.apply_to_all_pages"
        const val ATTRIBUTE_BOOK_MODE_ORIENTATION = "adb.event.context.book_mode_orientation"
        const val ATTRIBUTE_GRAND_AVG_MILLIS = "adb.event.context.grand_avg_millis"
        const val ATTRIBUTE_OPERATIONS_SHAPES_TYPES_AND_COUNT = "adb.event.context.shapes_types_and_count"
        const val ATTRIBUTE_OPERATIONS_SHAPES_OPERATIONS_DONE = "adb.event.context.shapes_operations_done"
        const val ATTRIBUTE_NUMBER_PHOTOS_TAKEN = "adb.event.context.number_photos_taken"
        const val ATTRIBUTE_DOCUMENT_TYPE = "adb.event.context.document_type"
        const val ATTRIBUTE_FILTER_OPTION = "adb.event.context.cleaning_option"
        /**
         * Value formatted by getRotationFormat through VALUE_ROTATION_FORMAT.
         */
        const val ATTRIBUTE_ROTATION = "adb.event.context.rotation"
        const val ATTRIBUTE_PAGES = "adb.event.context.pages"
        /**
         * Comma-separated filter counts in the order original, auto color, light text, grayscale,
         * whiteboard, built by setLifecyclePageInfo.
         */
        const val ATTRIBUTE_FILTER_OPTIONS = "adb.event.context.cleaning_options"
        const val ATTRIBUTE_ADJUST_OPTION_BRIGHTNESS = "adb.event.context.adjust_option_brightness"
        const val ATTRIBUTE_ADJUST_OPTION_CONTRAST = "adb.event.context.adjust_option_contrast"
        const val ATTRIBUTE_ADJUST_OPTION_BRIGHTNESS_AND_CONTRAST = "adb.event.context.adjust_option_brightness_and_contrast"
        const val ATTRIBUTE_OPERATIONS_DONE = "adb.event.context.operations_done"
        const val ATTRIBUTE_OPERATIONS_DONE_BEFORE_LAST_PAGE = "adb.event.context.operations_done_before_last_page"
        const val ATTRIBUTE_FILE_NAME_TAG = "adb.event.context.file_name_tag"
        const val ATTRIBUTE_TEMPLATE_TAG_OPTION = "adb.event.context.template_tag_option"
        const val ATTRIBUTE_FILE_NAME_MATCH_OCR_TEXT = "adb.event.context.file_name_match_OCR_text"
        const val ATTRIBUTE_FILE_NAME_MATCH_OCR_SUGGESTION = "adb.event.context.file_name_match_OCR_suggestions"
        const val ATTRIBUTE_REVIEW_SCREEN_DATA = "adb.event.context.review_screen_data"
        const val ATTRIBUTE_TIME_LENGTH_ACTUAL = "adb.event.context.time_length_actual"
        const val ATTRIBUTE_TIME_LENGTH_BUCKET = "adb.event.context.time_length_bucket"
        const val ATTRIBUTE_PDF_CREATION_TIME_LENGTH_ACTUAL = "adb.event.context.pdf_creation_time_length_actual"
        const val ATTRIBUTE_PDF_CREATION_TIME_LENGTH_BUCKET = "adb.event.context.pdf_creation_time_length_bucket"
        const val ATTRIBUTE_TOTAL_TIME_LENGTH_ACTUAL = "adb.event.context.total_time_length_actual"
        const val ATTRIBUTE_TOTAL_TIME_LENGTH_BUCKET = "adb.event.context.total_time_length_bucket"
        const val ATTRIBUTE_FROM_START_TO_SAVE = "adb.event.context.from_start_to_save"
        const val ATTRIBUTE_AUTO_CAPTURE_TOGGLE = "adb.event.context.auto_capture_toggle"
        const val ATTRIBUTE_PREVIOUS_AUTO_CAPTURE_STATUS = "adb.event.context.previous_auto_capture_status"
        const val ATTRIBUTE_DOCUMENT_STATUS = "adb.event.context.document_status"
        const val ATTRIBUTE_SAVED_FROM_SCREEN = "adb.event.context.saved_from_screen"
        const val ATTRIBUTE_FROM_SCREEN = "adb.event.context.from_screen"
        const val ATTRIBUTE_CAPTURE_TYPE = "adb.event.context.capture_type"
        const val ATTRIBUTE_ENTER_REVIEW_FROM = "adb.event.context.enter_review_from"
        const val ATTRIBUTE_TWO_FINGER_HINT_SHOWN = "adb.event.context.two_finger_hint_shown"
        const val ATTRIBUTE_DONT_SHOW_AGAIN = "adb.event.context.dont_show_again"
        const val ATTRIBUTE_ADJUST_BORDERS = "adb.event.context.adjust_borders"
        const val ATTRIBUTE_BUTTON_SELECTED = "adb.event.context.button_selected"
        const val VALUE_DOCUMENT_STATUS_EMPTY = "Empty"
        const val VALUE_DOCUMENT_STATUS_NON_EMPTY = "Non-empty"
        const val ATTRIBUTE_TIMESPAN = "adb.event.context.timespan"
        const val ATTRIBUTE_MULTIPAGE_CROPPED_PAGES = "adb.event.context.multipage_cropped_pages"
        const val ATTRIBUTE_ELAPSED_MILLIS = "adb.event.context.elapsed_millis"
        const val ATTRIBUTE_FILE_ACTION_TYPE = "adb.event.context.file_action_type"
        const val ATTRIBUTE_TOGGLE_ON = "adb.event.context.toggle_on"
        const val ATTRIBUTE_FLASH_TOGGLE = "adb.event.context.flash_toggle"
        const val ATTRIBUTE_AUTO_LAUNCHED = "adb.event.context.auto_launched"
        const val ATTRIBUTE_MANUAL_SHUTTER_PRESS = "adb.event.context.manual_shutter_press"
        const val ATTRIBUTE_STROKES_ON_SESSION_CREATED_COUNT_BUCKET = "adb.event.context.strokes_on_session_created_count_bucket"
        const val ATTRIBUTE_STROKES_ON_PAGE_CREATED_COUNT_BUCKET = "adb.event.context.strokes_on_page_created_count_bucket"
        const val ATTRIBUTE_STROKES_CREATED_TOTAL_COUNT_BUCKET = "adb.event.context.strokes_created_total_count_bucket"
        const val ATTRIBUTE_SIZE_MEDIAN = "adb.event.context.size_median"
        const val ATTRIBUTE_FILL_WITH_SELECTED_COLOR_COUNT_BUCKET = "adb.event.context.mode_fill_with_selected_color_count_bucket"
        const val ATTRIBUTE_FILL_WITH_SURROUNDING_COLOR_COUNT_BUCKET = "adb.event.context.mode_fill_with_surrounding_color_count_bucket"
        const val ATTRIBUTE_IMMEDIATE_UNDO_COUNT_BUCKET = "adb.event.context.immediate_undo_count_bucket"
        const val ATTRIBUTE_UNDO_TAPPED_COUNT_BUCKET = "adb.event.context.undo_tapped_count_bucket"
        const val ATTRIBUTE_REDO_TAPPED_COUNT_BUCKET = "adb.event.context.redo_tapped_count_bucket"
        /**
         * Added to every event by addCommonContextData.
         */
        const val ATTRIBUTE_CONNECTED_WORKFLOW_TYPE = "adb.event.context.connected_workflow_type"
        /**
         * Added to every event by addCommonContextData as On or Off.
         */
        const val ATTRIBUTE_CROP_IN_CAPTURE_ENABLED = "adb.event.context.crop_in_capture_enabled"
        const val ATTRIBUTE_CAMERA_FLASH_SUPPORTED = "adb.event.context.flash_supported"
        const val ATTRIBUTE_CAMERA_ZOOM_SUPPORTED = "adb.event.context.zoom_supported"
        const val ATTRIBUTE_CAMERA_TORCH_SUPPORTED = "adb.event.context.torch_supported"
        const val ATTRIBUTE_CAMERA_CONTINUOUS_FOCUS_SUPPORTED = "adb.event.context.continuous_focus_supported"
        const val ATTRIBUTE_CAMERA_ORIENTATION = "adb.event.context.orientation"
        const val ATTRIBUTE_CAMERA_FLASH = "adb.event.context.flash"
        const val ATTRIBUTE_CAMERA_LIVE_EDGE_DETECTED = "adb.event.context.live_edge_detected"
        const val ATTRIBUTE_CAMERA_EDGES_DETECTED = "adb.event.context.edges_detected"
        const val ATTRIBUTE_CAMERA_RESOLUTION_WIDTH = "adb.event.context.resolution_width"
        const val ATTRIBUTE_CAMERA_RESOLUTION_HEIGHT = "adb.event.context.resolution_height"
        const val ATTRIBUTE_CAMERA_CONTRAST_LEVEL = "adb.event.context.contrast_level"
        const val ATTRIBUTE_CAMERA_NUMBER_OF_CONTRAST_MODE_SWITCHES = "adb.event.context.number_of_contrast_mode_switches"
        const val ATTRIBUTE_CAMERA_CAN_DO_CAMERA2 = "adb.event.context.can_do_camera2"
        const val ATTRIBUTE_CAMERA_RUNNING_CAMERA2 = "adb.event.context.running_camera2"
        const val ATTRIBUTE_CAMERA_NUMBER_OF_INVALID_DETECTIONS = "adb.event.context.number_of_invalid_detections"
        const val ATTRIBUTE_CAMERA_CROPPED_DOCUMENT_RATIO = "adb.event.context.cropped_document_ratio"
        const val ATTRIBUTE_DOCUMENTS_DETECTED = "adb.event.context.number_of_documents_detected"
        const val ATTRIBUTE_DETECTED_DOCS = "adb.event.context.detected_docs"
        const val ATTRIBUTE_USER_TYPE = "adb.event.context.user_type"
        const val ATTRIBUTE_COLOR_CHANGED_FROM_COLOR_PICKER_COUNT_BUCKET = "adb.event.context.color_changed_from_color_picker_count_bucket"
        const val ATTRIBUTE_COLOR_CHANGED_FROM_EYEDROPPER_COUNT_BUCKET = "adb.event.context.color_changed_from_eyedropper_count_bucket"
        const val ATTRIBUTE_COLOR_CHANGED_FROM_RECENT_COLORS_COUNT_BUCKET = "adb.event.context.color_changed_from_recent_colors_count_bucket"
        const val ATTRIBUTE_EYEDROPPER_SHOWN_COUNT_BUCKET = "adb.event.context.eyedropper_shown_count_bucket"
        const val ATTRIBUTE_ERASER_CHECKPOINT_ERASER_MODE = "adb.event.context.cleanup_mode"
        const val ATTRIBUTE_CHECKPOINT_STROKE_COUNT = "adb.event.context.stroke_count"
        const val ATTRIBUTE_CHECKPOINT_STROKE_COLOR = "adb.event.context.stroke_color"
        const val ATTRIBUTE_CHECKPOINT_STROKE_SIZE = "adb.event.context.stroke_size"
        const val ATTRIBUTE_CANCEL_CAPTURE_IMMEDIATELY_AFTER_LAUNCH = "adb.event.context.cancel_capture_immediately_after_launch"
        const val ATTRIBUTE_ON_DEVICE_OCR_PERCENTAGE = "adb.event.context.on_device_ocr_percentage"
        /**
         * Added to every event. The value comes from AnalyticsHelper.getSdkLaunchInfoContextData.
         */
        const val ATTRIBUTE_SDK_LAUNCH_INFO = "adb.event.context.sdk_launch_info"
        /**
         * Number of OCR runs minus one, so a page read once reports 0.
         */
        const val ATTRIBUTE_OCR_RERUNS = "adb.event.context.ocr_reruns"
        const val ATTRIBUTE_OCR_TYPE = "adb.event.context.ocr_type"
        const val ATTRIBUTE_QR_CODE_TYPE = "adb.event.context.qr_code_type"
        const val ATTRIBUTE_QR_CODE_USER_TYPE = "adb.event.context.qr_code_user_type"
        const val ATTRIBUTE_WORKFLOW_TYPE = "adb.event.context.workflow_type"
        const val ATTRIBUTE_PAGE_TYPE_DATA = "adb.event.context.page_type_data"
        const val ATTRIBUTE_REASON = "adb.event.context.reason"

        // ATTRIBUTE_FROM_SCREEN values:
        const val VALUE_FROM_SCREEN_ADJUST_BORDER = "Adjust Border"
        const val VALUE_FROM_SCREEN_CAPTURE = "Capture"
        const val VALUE_FROM_SCREEN_CANCEL_DIALOG = "Cancel Dialog"
        const val VALUE_FROM_SCREEN_RETAKE = "Retake"
        const val VALUE_FROM_SCREEN_RESIZE = "Resize"
        /**
         * deleteAllPagesAnalytics passes this as the from-screen value.
         */
        const val VALUE_FROM_QUICK_SAVE = "Quick Save"

        // ATTRIBUTE_CAPTURE_TYPE VALUES:
        const val VALUE_CAPTURE_TYPE_BOOK = "Book"
        const val VALUE_CAPTURE_TYPE_BUSINESS_CARD = "Business Card"
        const val VALUE_CAPTURE_TYPE_DOCUMENT = "Document"
        /**
         * Returned by captureTypeValueFromCaptureType only for a page that is not imported, not
         * made with High Speed Scan, and has no capture mode.
         */
        const val VALUE_CAPTURE_TYPE_UNSPECIFIED = "Capture type unspecified - Fix me!"
        const val VALUE_CAPTURE_TYPE_HSS = "High Speed Scan"
        const val VALUE_CAPTURE_TYPE_ID_CARD = "ID Card"
        const val VALUE_CAPTURE_TYPE_WHITEBOARD = "Whiteboard"
        const val VALUE_CAPTURE_TYPE_IMPORTED_BUSINESS_CARD = "Imported Business Card"
        const val VALUE_CAPTURE_TYPE_IMPORTED_FORM = "Imported Form"
        const val VALUE_CAPTURE_TYPE_IMPORTED_OTHER = "Imported Other"
        const val VALUE_CAPTURE_TYPE_IMPORTED_RECEIPT = "Imported Receipt"
        const val VALUE_CAPTURE_TYPE_IMPORTED_WHITEBOARD = "Imported Whiteboard"

        // ATTRIBUTE_WORKFLOW_TYPE VALUES:
        const val VALUE_WORKFLOW_TYPE_MODIFY = "Modify"
        const val VALUE_WORKFLOW_TYPE_NEW = "New"
        const val VALUE_CONNECTED_WORKFLOW_NONE = "None"
        const val VALUE_CONNECTED_WORKFLOW_PDF = "PDF"
        const val VALUE_CONNECTED_WORKFLOW_IMAGE = "IMAGE"

        /**
         * Application id handed to DocClassificationAnalytics when docClassificationAnalytics
         * builds its aggregated event.
         */
        private const val DOC_CLASSIFICATION_APP_ID = "Scan"
        /**
         * Number of edge_detection_output_N attributes always written per page. Longer edge-mask
         * lists are not split across more attributes.
         */
        private const val EDGE_MASK_NUM_BUFFERS_ENCODED = 7

        /**
         * Filled by setResizePageInfo with the count of pages whose scale is not exactly 1.
         */
        const val ATTRIBUTE_NUMBER_OF_SCALED_PAGES = "adb.event.context.number_of_scaled_pages"

        /**
         * Page-type counts in the fixed order whiteboard, document, form, business card, ID card,
         * book, High Speed Scan. For example, 2 documents and 1 book give
         * "W=0:D=2:F=0:BC=0:ID=0:Book=1:HSS=0".
         */
        private const val VALUE_PAGE_TYPE_DATA_FORMAT_INT = "W=%d:D=%d:F=%d:BC=%d:ID=%d:Book=%d:HSS=%d"

        /**
         * Sent through the private String.track extension rather than a dedicated call to
         * trackEvent.
         */
        private const val OPERATION_EVENT_REVIEW_OVERFLOW_MENU_SHOWN = "DCMScan:Operation:Review Overflow Menu Shown"

        // Crop in capture
        private const val CAPTURE_EVENT_CROP_IN_CAPTURE_SHOWN = "DCMScan:Capture:Crop In Capture Shown"
        private const val CAPTURE_EVENT_CROP_IN_CAPTURE_DISMISSED = "DCMScan:Capture:Crop In Capture Dismissed"
        private const val CAPTURE_EVENT_DOCUMENT_DETECTION = "DCMScan:Capture:Document Detection"
        private const val CAPTURE_EVENT_CAMERA = "DCMScan:Capture:Camera"
        private const val CAPTURE_EVENT_CAMERA_INFO = "DCMScan:Capture:Camera Info"
        private const val OPERATION_EVENT_TURN_OFF_AUTO_CAPTURE = "DCMScan:Operation:Turn Off Auto Capture"
        private const val OPERATION_EVENT_RETAKE = "DCMScan:Operation:Retake"
        private const val OPERATION_EVENT_RETAKE_DONE = "DCMScan:Operation:Retake Done"
        private const val OPERATION_EVENT_RETAKE_CANCEL = "DCMScan:Operation:Retake Cancel"
        private const val CAPTURE_EVENT_LIBRARY = "DCMScan:Capture:Library"
        private const val CLEAN_EVENT_MANUAL_CLEAN = "DCMScan:Clean:Manual Clean"
        private const val OPERATION_EVENT_CANCEL_SCAN = "DCMScan:Operation:Cancel Scan"
        private const val OPERATION_EVENT_DETECTION = "DCMScan:Operation:Doc Detect"
        private const val OPERATION_EVENT_DETECTION_IMPORT = "DCMScan:Operation:Doc Detect Import"
        private const val OPERATION_EVENT_APPLY_ADJUST = "DCMScan:Operation:Apply Adjust"
        private const val OPERATION_EVENT_REVIEW_AND_SAVE_SCANS = "DCMScan:Operation:Review and Save Scans"
        private const val OPERATION_EVENT_CROP = "DCMScan:Operation:Crop"
        private const val OPERATION_EVENT_DETECTED_QUICK_ACTION = "DCMScan:Operation:Detected Quick Action"
        private const val OPERATION_EVENT_SELECT_QUICK_ACTION = "DCMScan:Operation:Select Quick Action"
        private const val OPERATION_EVENT_CANCEL_QUICK_ACTION = "DCMScan:Operation:Cancel Quick Action"
        private const val OPERATION_EVENT_ADJUST_AND_SAVE = "DCMScan:Operation:Adjust And Save"
        private const val OPERATION_EVENT_ADJUST_BORDER_SAVE = "DCMScan:Operation:Adjust Border Save"
        private const val OPERATION_EVENT_CROP_CHANGED_IN_ADJUST_BORDER_SCREEN = "DCMScan:Operation:Crop Changed in Adjust Border Screen"
        private const val OPERATION_EVENT_DELETE = "DCMScan:Operation:Delete"
        private const val OPERATION_EVENT_DELETE_PAGE_INFO = "DCMScan:Operation:Delete Page Info"
        private const val WORKFLOW_EVENT_ADD_PAGE_STARTED = "DCMScan:Workflow:Add Page Started"
        private const val WORKFLOW_EVENT_ADD_FROM_CAMERA = "DCMScan:Workflow:Add from Camera"
        private const val WORKFLOW_EVENT_ADD_FROM_DOCUMENT_DETECTION = "DCMScan:Workflow:Add from Document Detection"
        private const val WORKFLOW_EVENT_ADD_FROM_LIBRARY = "DCMScan:Workflow:Add from Library"
        private const val WORKFLOW_EVENT_TOGGLE_DOCUMENTS_ONLY = "DCMScan:Workflow:Toggle Documents Only"
        /**
         * One of the few event names declared public rather than private.
         */
        const val WORKFLOW_EVENT_TOGGLE_AUTO_CAPTURE = "DCMScan:Workflow:Toggle Auto Capture"
        private const val WORKFLOW_EVENT_TAP_EMPTY_THUMBNAIL = "DCMScan:Workflow:Tap Empty Thumbnail"
        private const val WORKFLOW_EVENT_INACTIVE_THUMBNAIL_COACHMARK_SHOWN = "DCMScan:Workflow:Inactive Thumbnail Coachmark Shown"
        private const val WORKFLOW_EVENT_TOGGLE_FLASH = "DCMScan:Workflow:Toggle Flash"
        private const val WORKFLOW_EVENT_SAVE_CONFIRMATION = "DCMScan:Workflow:Save Confirmation"
        private const val WORKFLOW_EVENT_TOGGLE_APPLY_FILTER_OPTION = "DCMScan:Workflow:Toggle Apply Clean Option"
        private const val WORKFLOW_EVENT_SAVE_CONFIRMATION_TOGGLE_APPLY_FILTER_OPTION = "DCMScan:Workflow:Save Confirmation Toggle Apply Clean Option"
        private const val WORKFLOW_EVENT_START_CANCEL_FROM_REVIEW = "DCMScan:Workflow:Start Cancel from Review"
        private const val WORKFLOW_EVENT_START_CANCEL_FROM_CAPTURE = "DCMScan:Workflow:Start Cancel from Capture"
        private const val WORKFLOW_EVENT_CROP_TO_AUTO_DETECT = "DCMScan:Workflow:Crop to Auto Detect"
        private const val WORKFLOW_EVENT_CROP_TO_NO_CROP = "DCMScan:Workflow:Crop to No Crop"
        private const val WORKFLOW_EVENT_CROP_SCREEN_ROTATE = "DCMScan:Workflow:Crop Screen Rotate"
        private const val WORKFLOW_EVENT_SAVE_PDF_TAPPED = "DCMScan:Workflow:Save PDF Tapped"
        private const val OPERATION_BOOK_MODE_ORIENTATION_TAPPED = "DCMScan:Operation:Book Mode Orientation Tapped"
        const val VALUE_BOTH = "Both"

        // Lifecycle events
        private const val LIFECYCLE_EVENT_CANCEL = "DCMScan:Lifecycle:Cancel"
        private const val LIFECYCLE_EVENT_ERROR = "DCMScan:Lifecycle:Error"
        /**
         * Sent by trackLifecycleFirstSuccessfulActionInLifecycle without context data.
         */
        private const val LIFECYCLE_EVENT_FIRST_SUCCESSFUL_ACTION_IN_LIFECYCLE = "DCMScan:Lifecycle:First Successful Action in Lifecycle"
        private const val LIFECYCLE_EVENT_RESTORE_SCAN_SESSION = "DCMScan:Lifecycle:Restore Scan Session"
        private const val LIFECYCLE_EVENT_SAVE = "DCMScan:Lifecycle:Save"
        private const val LIFECYCLE_EVENT_START = "DCMScan:Lifecycle:Start"
        /**
         * Sent at most once per lifecycle, guarded by lifecycleStartedCaptureOrImportLogged.
         */
        private const val LIFECYCLE_EVENT_STARTED_CAPTURE_OR_IMPORT = "DCMScan:Lifecycle:Started Capture or Import"

        // On device OCR events
        private const val ON_DEVICE_OCR_DOCUMENT_SCANNED = "DCMScan:On Device OCR:Document Scanned"
        private const val ON_DEVICE_OCR_ERROR_OCCURRED = "DCMScan:On Device OCR:Error Occurred"
        private const val ON_DEVICE_OCR_FALL_BACK_TO_SERVER_OCR = "DCMScan:On Device OCR:Fall Back to Server OCR"
        /**
         * Sent by trackOnDevicePageScanned for each page that has OCR results.
         */
        private const val ON_DEVICE_OCR_PAGE_SCANNED = "DCMScan:On Device OCR:Page Scanned"

        // Operation events
        private const val OPERATION_CLEAN_EVENT_FAILURE = "DCMScan:Operation:MC Clean Failed"
        private const val OPERATION_EVENT_APPLY_RESIZE = "DCMScan:Operation:Apply Resize"
        private const val OPERATION_EVENT_CANCEL_RESIZE = "DCMScan:Operation:Cancel Resize"
        private const val OPERATION_EVENT_CANCEL_SKIP_TO_SPECIFIC_PAGE = "DCMScan:Operation:Cancel Skip To Specific Page"
        private const val OPERATION_EVENT_CAPTURE_TYPE_SELECTOR_INTERACTED = "DCMScan:Operation:Capture Type Selector Interacted"
        private const val OPERATION_EVENT_CROP_FAILURE = "DCMScan:Operation:MC Crop Failed"
        private const val OPERATION_EVENT_DROPOFF_DIALOG_CONTINUE = "DCMScan:Operation:Drop-off Dialog Continue"
        private const val OPERATION_EVENT_DROPOFF_DIALOG_SAVE = "DCMScan:Operation:Drop-off Dialog Save"
        private const val OPERATION_EVENT_DROPOFF_DIALOG_SHOWN = "DCMScan:Operation:Drop-off Dialog Shown"
        private const val OPERATION_EVENT_ERASER_CANCELED = "DCMScan:Operation:Cleanup Canceled"
        private const val OPERATION_EVENT_ERASER_CHECKPOINT_CREATED = "DCMScan:Operation:Cleanup Checkpoint Created"
        private const val OPERATION_EVENT_ERASER_DONE = "DCMScan:Operation:Cleanup Done"
        private const val OPERATION_EVENT_ERASER_MAGIC_CLEAN_BACKGROUND_IMAGE_FAILED = "DCMScan:Operation:Magic Clean Background Image Call Failed"
        private const val OPERATION_EVENT_ERASER_ZOOMED_IMMEDIATE_UNDO_OCCURRED = "DCMScan:Operation:Cleanup Zoomed Immediate Undo Occurred"
        private const val OPERATION_EVENT_EXIT_WORKFLOW_AFTER_QUICK_ACTION = "DCMScan:Operation:Exit Workflow after Quick Action"
        private const val OPERATION_EVENT_FILENAME_TEMPLATE_SAVE = "DCMScan:Operation:File Name Template Save"
        private const val OPERATION_EVENT_FILENAME_TEMPLATE_START = "DCMScan:Operation:File Name Template Start"
        private const val OPERATION_EVENT_IMAGE_CLASSIFIED = "DCMScan:Operation:Image Classified"
        private const val OPERATION_EVENT_MARKUP_CANCELED = "DCMScan:Operation:Markup Canceled"
        private const val OPERATION_EVENT_MARKUP_CHECKPOINT_CREATED = "DCMScan:Operation:Markup Checkpoint Created"
        private const val OPERATION_EVENT_MARKUP_DONE = "DCMScan:Operation:Markup Done"
        private const val OPERATION_EVENT_MARKUP_ZOOMED_IMMEDIATE_UNDO_OCCURRED = "DCMScan:Operation:Markup Zoomed Immediate Undo Occurred"
        private const val OPERATION_EVENT_MULTIPAGE_CROP_FINISHED = "DCMScan:Operation:Multipage Crop Finished"
        private const val OPERATION_EVENT_QR_CODE_ACTION_FAILURE = "DCMScan:Operation:QR Code Action Failure"
        private const val OPERATION_EVENT_QR_CODE_ACTION_SUCCESS = "DCMScan:Operation:QR Code Action Success"
        private const val OPERATION_EVENT_QR_CODE_DETECTED = "DCMScan:Operation:QR Code Detected"
        private const val OPERATION_EVENT_RENAME_DIALOG_SAVE = "DCMScan:Operation:Rename Dialog Save"
        private const val OPERATION_EVENT_RENAME_DIALOG_START = "DCMScan:Operation:Rename Dialog Start"
        private const val OPERATION_EVENT_REORDER = "DCMScan:Operation:Reorder"
        private const val OPERATION_EVENT_RESUME_CAPTURE_FROM_CANCEL = "DCMScan:Operation:Resume Capture from Cancel"
        private const val OPERATION_EVENT_REVIEW_SAVE = "DCMScan:Operation:Review Save"
        private const val OPERATION_EVENT_ROTATE = "DCMScan:Operation:Rotate"
        private const val OPERATION_EVENT_SAVE_AFTER_RENAME = "DCMScan:Operation:Save After Rename"
        private const val OPERATION_EVENT_SAVE_CONFIRMATION_CANCEL = "DCMScan:Operation:Save Confirmation Cancel"
        private const val OPERATION_EVENT_SAVE_CONFIRMATION_RENAME_DIALOG_SAVE = "DCMScan:Operation:Save Confirmation Rename Dialog Save"
        private const val OPERATION_EVENT_SAVE_CONFIRMATION_RENAME_DIALOG_START = "DCMScan:Operation:Save Confirmation Rename Dialog Start"
        private const val OPERATION_EVENT_SAVE_CONFIRMATION_SAVE = "DCMScan:Operation:Save Confirmation Save"
        /**
         * Sent once per page by saveAllPagesAnalytics.
         */
        private const val OPERATION_EVENT_SAVE_PAGE_INFO = "DCMScan:Operation:Save Page Info"
        private const val OPERATION_EVENT_SHAPES_SEE_ALL_TAPPED = "DCMScan:Operation:Shapes See All Tapped"
        private const val OPERATION_EVENT_SHARE_DIALOG_CANCEL = "DCMScan:Operation:Share Dialog Cancel"
        private const val OPERATION_EVENT_SHARE_DIALOG_OK = "DCMScan:Operation:Share Dialog OK"
        private const val OPERATION_EVENT_SHARE_IN_QUICK_SAVE = "DCMScan:Operation:Share in Quick Save"
        private const val OPERATION_EVENT_SKIP_TO_SPECIFIC_PAGE_DONE = "DCMScan:Operation:Skip To Specific Page Done"

        // Workflow events
        private const val WORKFLOW_EVENT_ADJUST_BORDER_SHOWN = "DCMScan:Workflow:Adjust Border Shown"
        private const val WORKFLOW_EVENT_ADJUST_STARTED = "DCMScan:Workflow:Adjust Started"
        private const val WORKFLOW_EVENT_COLLAPSE_DELETE_FROM_CAPTURE = "DCMScan:Workflow:Collapse Delete from Capture"
        private const val WORKFLOW_EVENT_CROP_STARTED = "DCMScan:Workflow:Crop Started"
        /**
         * Declared public, unlike most workflow event names here.
         */
        const val WORKFLOW_EVENT_DISMISS_ADJUST_BORDERS_DIALOG = "DCMScan:Workflow:Dismiss Adjust Borders Dialog"
        private const val WORKFLOW_EVENT_DISMISS_ROTATE_DEVICE_COACHMARK_BY_ROTATING = "DCMScan:Workflow:Dismiss Rotate Device Coachmark By Rotating"
        private const val WORKFLOW_EVENT_DISMISS_ROTATE_DEVICE_COACHMARK_MANUALLY = "DCMScan:Workflow:Dismiss Rotate Device Coachmark Manually"
        private const val WORKFLOW_EVENT_DRAWING_STARTED = "DCMScan:Workflow:Drawing Started"
        private const val WORKFLOW_EVENT_ENTER_RESIZE = "DCMScan:Workflow:Enter Resize"
        private const val WORKFLOW_EVENT_ENTER_REVIEW_FROM_CAPTURE = "DCMScan:Workflow:Enter Review from Capture"
        private const val WORKFLOW_EVENT_ENTER_SKIP_TO_SPECIFIC_PAGE = "DCMScan:Workflow:Enter Skip To Specific Page"
        private const val WORKFLOW_EVENT_ERASER_STARTED = "DCMScan:Workflow:Cleanup Started"
        private const val WORKFLOW_EVENT_FILTER_STARTED = "DCMScan:Workflow:Color Started"
        private const val WORKFLOW_EVENT_MANUAL_SHUTTER_PRESS = "DCMScan:Workflow:Manual Shutter Press"
        private const val WORKFLOW_EVENT_MARKUP_STARTED = "DCMScan:Workflow:Markup Started"
        private const val WORKFLOW_EVENT_PROTECT_CANCEL_BUTTON_TAPPED = "DCMScan:Workflow:Set Password Cancel Button Tapped"
        private const val WORKFLOW_EVENT_PROTECT_CONFIRM_BUTTON_TAPPED = "DCMScan:Workflow:Set Password Confirm Button Tapped"
        private const val WORKFLOW_EVENT_PROTECT_STARTED = "DCMScan:Workflow:Set Password Started"
        private const val WORKFLOW_EVENT_QR_CODE_ACTION_TAPPED = "DCMScan:Workflow:QR Code Action Tapped"
        private const val WORKFLOW_EVENT_QR_CODE_BUTTON_TAPPED_CLOSED = "DCMScan:Workflow:QR Code Button Tapped Closed"
        private const val WORKFLOW_EVENT_QR_CODE_BUTTON_TAPPED_OPEN = "DCMScan:Workflow:QR Code Button Tapped Open"
        private const val WORKFLOW_EVENT_REORDER_STARTED = "DCMScan:Workflow:Reorder Started"
        private const val WORKFLOW_EVENT_REVIEW = "DCMScan:Workflow:Review"
        private const val WORKFLOW_EVENT_REVIEW_SCREEN_DELETE_STARTED = "DCMScan:Workflow:Review Screen Delete Started"
        private const val WORKFLOW_EVENT_REVIEW_SCREEN_ROTATE_STARTED = "DCMScan:Workflow:Review Screen Rotate"
        private const val WORKFLOW_EVENT_SAVE_CONFIRMATION_FILTER_STARTED = "DCMScan:Workflow:Save Confirmation Color Started"
        private const val WORKFLOW_EVENT_SHAPES_STARTED = "DCMScan:Workflow:Shapes Started"
        private const val WORKFLOW_EVENT_START_DELETE_FROM_CAPTURE = "DCMScan:Workflow:Start Delete from Capture"
        private const val WORKFLOW_EVENT_START_QUICK_ACTIONS = "DCMScan:Workflow:Start Quick Actions"
        private const val WORKFLOW_EVENT_TOGGLE_APPLY_ADJUST_OPTION = "DCMScan:Workflow:Toggle Apply Adjust Option"
        private const val WORKFLOW_EVENT_UNPROTECT_CONFIRM_BUTTON_TAPPED = "DCMScan:Workflow:Remove Password Confirm Button Tapped"
        private const val WORKFLOW_EVENT_UNPROTECT_STARTED = "DCMScan:Workflow:Remove Password Started"

        // Context data values
        const val VALUE_10_TO_20_PERCENT = "10%-20%"
        const val VALUE_20_TO_30_PERCENT = "20%-30%"
        const val VALUE_30_TO_40_PERCENT = "30%-40%"
        const val VALUE_40_TO_50_PERCENT = "40%-50%"
        const val VALUE_50_TO_60_PERCENT = "50%-60%"
        const val VALUE_60_TO_70_PERCENT = "60%-70%"
        const val VALUE_70_TO_80_PERCENT = "70%-80%"
        const val VALUE_80_TO_90_PERCENT = "80%-90%"
        const val VALUE_90_TO_100_PERCENT = "90%-100%"
        const val VALUE_A3_LANDSCAPE = "A3 Landscape"
        const val VALUE_A3_PORTRAIT = "A3 Portrait"
        const val VALUE_A4_LANDSCAPE = "A4 Landscape"
        const val VALUE_A4_PORTRAIT = "A4 Portrait"
        const val VALUE_A5_LANDSCAPE = "A5 Landscape"
        const val VALUE_A5_PORTRAIT = "A5 Portrait"
        const val VALUE_ABORTED = "Aborted"
        const val VALUE_ALL_PAGES = "All pages"
        const val VALUE_APP_DEFINED = "AppDefined"
        const val VALUE_AUTO = "Auto"
        const val VALUE_AUTO_COLOR = "AutoColor"
        const val VALUE_AUTO_FIT = "Auto Fit"
        /**
         * The millisecond labels from VALUE_LESS_THAN_250MS to VALUE_MORE_THAN_5000MS are produced
         * by getCleaningDuration.
         */
        const val VALUE_BETWEEN_1000MS_AND_1500MS = "Between 1000ms and 1500ms"
        /**
         * The seconds and minutes labels are produced by getStartToSaveDuration.
         */
        const val VALUE_BETWEEN_10S_AND_15S = "Between 10s and 15s"
        /**
         * The count labels, together with VALUE_ZERO, VALUE_ONE and VALUE_MORE_THAN_50, are
         * produced by getToolUsedCountsBucket.
         */
        const val VALUE_BETWEEN_10_AND_15 = "Between 10 and 15"
        const val VALUE_BETWEEN_1500MS_AND_2000MS = "Between 1500ms and 2000ms"
        const val VALUE_BETWEEN_15S_AND_20S = "Between 15s and 20s"
        const val VALUE_BETWEEN_15_AND_20 = "Between 15 and 20"
        const val VALUE_BETWEEN_1MIN30S_AND_2MIN = "Between 1min30s and 2min"
        const val VALUE_BETWEEN_1MIN_AND_1MIN30S = "Between 1min and 1min30s"
        /**
         * The signed labels from -100 to 100 are produced by getAdjustBucket.
         */
        const val VALUE_BETWEEN_1_AND_20 = "Between 1 and 20"
        const val VALUE_BETWEEN_2000MS_AND_2500MS = "Between 2000ms and 2500ms"
        const val VALUE_BETWEEN_20S_AND_30S = "Between 20s and 30s"
        const val VALUE_BETWEEN_20_AND_25 = "Between 20 and 25"
        const val VALUE_BETWEEN_20_AND_40 = "Between 20 and 40"
        const val VALUE_BETWEEN_2500MS_AND_3000MS = "Between 2500ms and 3000ms"
        const val VALUE_BETWEEN_250MS_AND_500MS = "Between 250ms and 500ms"
        const val VALUE_BETWEEN_25_AND_30 = "Between 25 and 30"
        const val VALUE_BETWEEN_2_AND_5 = "Between 2 and 5"
        const val VALUE_BETWEEN_3000MS_AND_3500MS = "Between 3000ms and 3500ms"
        const val VALUE_BETWEEN_30S_AND_40S = "Between 30s and 40s"
        const val VALUE_BETWEEN_30_AND_40 = "Between 30 and 40"
        const val VALUE_BETWEEN_3500MS_AND_4000MS = "Between 3500ms and 4000ms"
        const val VALUE_BETWEEN_4000MS_AND_4500MS = "Between 4000ms and 4500ms"
        const val VALUE_BETWEEN_40S_AND_50S = "Between 40s and 50s"
        const val VALUE_BETWEEN_40_AND_50 = "Between 40 and 50"
        const val VALUE_BETWEEN_40_AND_60 = "Between 40 and 60"
        const val VALUE_BETWEEN_4500MS_AND_5000MS = "Between 4500ms and 5000ms"
        const val VALUE_BETWEEN_500MS_AND_1000MS = "Between 500ms and 1000ms"
        const val VALUE_BETWEEN_50S_AND_1MIN = "Between 50s and 1min"
        const val VALUE_BETWEEN_5S_AND_10S = "Between 5s and 10s"
        const val VALUE_BETWEEN_5_AND_10 = "Between 5 and 10"
        const val VALUE_BETWEEN_60_AND_80 = "Between 60 and 80"
        const val VALUE_BETWEEN_80_AND_100 = "Between 80 and 100"
        const val VALUE_BETWEEN_MINUS_1_AND_MINUS_20 = "Between -1 and -20"
        const val VALUE_BETWEEN_MINUS_20_AND_MINUS_40 = "Between -20 and -40"
        const val VALUE_BETWEEN_MINUS_40_AND_MINUS_60 = "Between -40 and -60"
        const val VALUE_BETWEEN_MINUS_60_AND_MINUS_80 = "Between -60 and -80"
        const val VALUE_BETWEEN_MINUS_80_AND_MINUS_100 = "Between -80 and -100"
        /**
         * Used by getBucketedTimeRange and the on-device OCR timing events with Locale.US, so the
         * digits do not depend on the device locale.
         */
        const val VALUE_BETWEEN_MS_FORMAT = "Between %dms and %dms"
        const val VALUE_BOTTOM_TO_TOP = "Bottom to Top"
        const val VALUE_BUSINESS_CARD = "Business Card"
        const val VALUE_CALENDAR_EVENT = "Calendar Event"
        const val VALUE_CALL = "Call"
        const val VALUE_CAMERA = "Camera"
        const val VALUE_COLOR_CHANGED = "Color Changed"
        const val VALUE_COMPOSE = "Compose"
        const val VALUE_CONTACT_INFO = "Contact Info"
        const val VALUE_CONTINUE = "Continue"
        const val VALUE_COPY = "Copy"
        const val VALUE_CROP_DIRECTION_FINE_TUNE = "Fine Tune"
        const val VALUE_CROP_DIRECTION_IN = "Crop In"
        const val VALUE_CROP_DIRECTION_NONE = "No Crop"
        const val VALUE_CROP_DIRECTION_OTHER = "Other"
        const val VALUE_CROP_DIRECTION_OUT = "Crop Out"
        const val VALUE_CROP_DIRECTION_RECROP = "Re-crop"
        const val VALUE_CROP_DIRECTION_REFINE = "Refine"
        const val VALUE_DISABLED = "Disabled"
        const val VALUE_DOCUMENT_TYPE_BUSINESS_CARD = "Business Card"
        const val VALUE_DOCUMENT_TYPE_FORM = "Form"
        const val VALUE_DOCUMENT_TYPE_OTHER = "Other"
        const val VALUE_DOCUMENT_TYPE_RECEIPT = "Receipt"
        const val VALUE_DOCUMENT_TYPE_WHITE_BOARD = "White Board"
        const val VALUE_DRIVER_LICENSE = "Driver License"
        const val VALUE_EMAIL = "Email"
        /**
         * setResizePageInfo reports this when the document has no pages.
         */
        const val VALUE_EMPTY_PAGES = "Empty Pages - Fix me!"
        const val VALUE_FILENAME_FORMAT = "OCR_title=%d:OCR_keyword=%d:Month=%d:Day=%d:Year=%d:MMM DD, YYYY=%d:MM-DD-YYYY=%d:DD-MM-YYYY=%d:YYYY-MM-DD=%d"
        const val VALUE_FILL_WITH_SELECTED_COLOR = "Fill with Selected Color"
        const val VALUE_FILL_WITH_SURROUNDING_COLOR = "Fill with Surrounding Color"
        const val VALUE_FROM_ADJUST_AND_SAVE_BUTTON = "From Adjust And Save Button"
        const val VALUE_FROM_THUMBNAIL = "From Thumbnail"
        const val VALUE_GEO = "Geo"
        const val VALUE_GRAY_SCALE = "GrayScale"
        const val VALUE_HIGH = "High"
        const val VALUE_IMAGE_SAVED_OR_CANCELED = "Image Saved or Canceled"
        const val VALUE_IMPORT = "Import"
        const val VALUE_INVALID_CALENDAR_EVENT = "Invalid Calendar Event"
        const val VALUE_INVALID_CALENDAR_TIME = "Invalid Calendar Time"
        const val VALUE_IN_CAPTURE = "In Capture"
        const val VALUE_IN_REVIEW = "In Review"
        const val VALUE_ISBN = "ISBN"
        const val VALUE_LANDSCAPE = "Landscape"
        const val VALUE_LAST_CROP_ACTION_AUTO_DETECT = "Auto Detect"
        const val VALUE_LAST_CROP_ACTION_AUTO_DETECT_THEN_MANUAL = "Auto Detect then Manual"
        const val VALUE_LAST_CROP_ACTION_MANUAL_ONLY = "Manual Only"
        const val VALUE_LAST_CROP_ACTION_NO_CROP = "No Crop"
        const val VALUE_LAST_CROP_ACTION_NO_CROP_THEN_MANUAL = "No Crop then Manual"
        const val VALUE_LEFT_TO_RIGHT = "Left to Right"
        const val VALUE_LEGAL_LANDSCAPE = "Legal Landscape"
        const val VALUE_LEGAL_PORTRAIT = "Legal Portrait"
        const val VALUE_LESS_THAN_10_PERCENT = "0%-10%"
        const val VALUE_LESS_THAN_250MS = "Less than 250ms"
        const val VALUE_LESS_THAN_5S = "Less than 5s"
        const val VALUE_LESS_THAN_ZERO = "Less than zero"
        const val VALUE_LETTER_LANDSCAPE = "Letter Landscape"
        const val VALUE_LETTER_PORTRAIT = "Letter Portrait"
        const val VALUE_LIBRARY = "Library"
        const val VALUE_LIGHT_TEXT = "LightText"
        const val VALUE_LOW = "Low"
        const val VALUE_MODE_CHANGED = "Mode Changed"
        const val VALUE_MODIFIED = "Modified"
        const val VALUE_MODIFY = "Modify"
        const val VALUE_MORE_THAN_2MIN = "More than 2min"
        const val VALUE_MORE_THAN_50 = "More than 50"
        const val VALUE_MORE_THAN_5000MS = "More than 5000ms"
        /**
         * Upper-limit label used once a time reaches the bucketing maximum, for example "More than
         * 5000ms".
         */
        const val VALUE_MORE_THAN_MS_FORMAT = "More than %dms"
        const val VALUE_MULTIPLE_PAGES = "Multiple pages"
        const val VALUE_MULTIPLE_STATE_CHANGED = "Multiple State Changed"
        /**
         * eraserSizeMedian returns the same literal text for an empty size list.
         */
        const val VALUE_NAN = "NaN"
        const val VALUE_NAVIGATE = "Navigate"
        const val VALUE_NO = "No"
        const val VALUE_NONE = "None"
        const val VALUE_NO_PAGES = "No pages"
        const val VALUE_OCR_TYPE_ON_DEVICE = "on device"
        const val VALUE_OCR_TYPE_SERVER = "server"
        const val VALUE_OFF = "Off"
        const val VALUE_OFF_COACHMARK_NOT_SEEN = "Off Coachmark Not Seen"
        const val VALUE_OFF_COACHMARK_SEEN = "Off Coachmark Seen"
        const val VALUE_ON = "On"
        const val VALUE_ONE = "1"
        const val VALUE_ONE_PAGE = "One page"
        const val VALUE_ON_COACHMARK_NOT_SEEN = "On Coachmark Not Seen"
        const val VALUE_ON_COACHMARK_SEEN = "On Coachmark Seen"
        /**
         * Cohort label for the disabled and group-disabled OCR states. Every other state gets
         * VALUE_ON_DEVICE_OCR_ENABLED_GROUP.
         */
        const val VALUE_ON_DEVICE_OCR_DISABLED_GROUP = "Control"
        const val VALUE_ON_DEVICE_OCR_ENABLED_GROUP = "OnDeviceOCR"
        const val VALUE_OPACITY_CHANGED = "Opacity Changed"
        /**
         * Same layout that AnalyticsHelper.sendLifecycleCancelAnalytics writes inline.
         */
        const val VALUE_OPERATIONS_DEFAULT_FILTER_CHANGED_FORMAT = "DefaultFilterChanged=%d"
        const val VALUE_OPERATIONS_FORMAT = "Add=%d:Reorder=%d:Crop=%d:Rotate=%d:Color=%d:Cleanup=%d:Resize=%d:Rename=%d:Draw=%d:Shapes=%d:DefaultFilterChanged=%d"
        const val VALUE_OPERATION_DONE_DRAWING = "Drawing"
        const val VALUE_OPERATION_DONE_SHAPES = "Shapes"
        const val VALUE_OPERATION_DONE_SHAPES_AND_DRAWING = "Shapes and Drawing"
        const val VALUE_ORIGINAL = "Original"
        const val VALUE_ORIGINAL_IMAGE = "Original Image"
        const val VALUE_PHONE = "Phone"
        const val VALUE_PORTRAIT = "Portrait"
        const val VALUE_PREFERENCES = "Preferences"
        const val VALUE_PRODUCT = "Product"
        const val VALUE_PROVIDED_TAG = "Provided Tag"
        const val VALUE_QR_CODE_COACHMARK_NOT_SHOWN = "Coachmark Not Shown"
        const val VALUE_QR_CODE_COACHMARK_SHOWN = "Coachmark Shown"
        const val VALUE_RETAKE_PHOTO = "Retake Photo"
        const val VALUE_REVIEW = "Review"
        const val VALUE_REVIEW_DROP_OFF_DIALOG = "Review Drop-off Dialog"
        const val VALUE_REVIEW_SCAN = "Review Scan"
        const val VALUE_REVIEW_SCREEN_DATE_FORMAT = "LT=%s:ST=%s:IHOT=%s"
        const val VALUE_RIGHT_TO_LEFT = "Right to Left"
        /**
         * Used by getRotationFormat. For example, initial 0, final 90 and no usable OCR give
         * "Initial=0:Final=90:OCR=-1".
         */
        const val VALUE_ROTATION_FORMAT = "Initial=%d:Final=%d:OCR=%d"
        const val VALUE_SAVE = "Save"
        const val VALUE_SAVED_PDF = "Saved PDF"
        /**
         * Same layout that AnalyticsHelper.getSdkLaunchInfoContextData formats inline.
         */
        const val VALUE_SDK_LAUNCH_INFO_FORMAT = "callingPackage=%s:signedIn=%s:originallyFromSdk=%s"
        const val VALUE_SELECT_TEXT = "Select Text"
        const val VALUE_SHAPES_OPERATIONS_DONE_FORMAT = "Resized=%s:Rotated=%s:Deleted=%s:Placement Changed=%s:Fill Color Changed=%s:Fill Color Checked On=%s:Fill Color Checked Off=%s:Stroke Color Changed=%s:Stroke Color Checked On=%s:Stroke Color Checked Off=%s:Opacity Changed=%s"
        const val VALUE_SHAPES_TYPE_COUNT_FORMAT = "Count=%d:Triangle=%d:Circle=%d:Square=%d:RoundedRectangle=%d:Hexagon=%d:Star=%d:Line=%d:PlusSign=%d:DivideSign=%d:EqualSign=%d:CheckMark=%d:X=%d:ArrowLeft=%d:ArrowRight=%d:ArrowUp=%d:ArrowDown=%d"
        const val VALUE_SHARE = "Share"
        const val VALUE_SHARE_EXTENSION = "Share Extension"
        const val VALUE_SMS = "SMS"
        const val VALUE_STATIC_TEXT = "Static Text"
        const val VALUE_STROKE_WIDTH_CHANGED = "Stroke Width Changed"
        const val VALUE_SYSTEM_BACK = "System Back"
        const val VALUE_TEXT = "Text"
        const val VALUE_TOP_TO_BOTTOM = "Top to Bottom"
        const val VALUE_TORCH = "Torch"
        const val VALUE_UNDO = "Undo Tapped"
        const val VALUE_UNKNOW = "Unknown"
        const val VALUE_UNMODIFIED = "Unmodified"
        const val VALUE_UNUSED = "Unused"
        const val VALUE_URL = "Url"
        const val VALUE_WEBSITE = "Website"
        const val VALUE_WHITE_BOARD = "WhiteBoard"
        const val VALUE_WIFI = "Wifi"
        const val VALUE_YES = "Yes"
        /**
         * Serves three uses: the edge-mask placeholder when a list is empty or too long, the zero
         * bucket for tool counts, and the zero bucket for brightness or contrast.
         */
        const val VALUE_ZERO = "0"

        /**
         * Builds, but does not send, the QR-code context data. Types 1 to 12 map to fixed labels,
         * and any other value becomes "Other = " followed by the number, for example "Other = 0".
         * The from-screen value is Capture for camera detections and Adjust Border otherwise.
         */
        fun generateQRCodeContextData(valueType: Int, fromCamera: Boolean): HashMap<String, Any> {
            val contextData = HashMap<String, Any>()
            val qrCodeType: String
            when (valueType) {
                1 -> qrCodeType = VALUE_CONTACT_INFO
                2 -> qrCodeType = VALUE_EMAIL
                3 -> qrCodeType = VALUE_ISBN
                4 -> qrCodeType = VALUE_PHONE
                5 -> qrCodeType = VALUE_PRODUCT
                6 -> qrCodeType = VALUE_SMS
                7 -> qrCodeType = VALUE_TEXT
                8 -> qrCodeType = VALUE_URL
                9 -> qrCodeType = VALUE_WIFI
                10 -> qrCodeType = VALUE_GEO
                11 -> qrCodeType = VALUE_CALENDAR_EVENT
                12 -> qrCodeType = VALUE_DRIVER_LICENSE
                else -> qrCodeType = "Other = " + valueType
            }
            contextData[ATTRIBUTE_QR_CODE_TYPE] = qrCodeType
            contextData[ATTRIBUTE_FROM_SCREEN] = if (fromCamera) VALUE_FROM_SCREEN_CAPTURE else VALUE_FROM_SCREEN_ADJUST_BORDER

            return contextData
        }
        /**
         * Overload for failed detections. The error message takes the place of the type number
         * after "Other = ".
         */
        fun generateQRCodeContextData(fromCamera: Boolean, errorMessage: String): HashMap<String, Any> {
            val contextData = HashMap<String, Any>()
            contextData[ATTRIBUTE_QR_CODE_TYPE] = "Other = " + errorMessage
            contextData[ATTRIBUTE_FROM_SCREEN] = if (fromCamera) VALUE_FROM_SCREEN_CAPTURE else VALUE_FROM_SCREEN_ADJUST_BORDER
            return contextData
        }

        /**
         * Goes through getInstance, so calling this first also creates the singleton and installs
         * its page-added hook.
         */
        fun setConnectedWorkflowType(connectedWorkflowType: ScanConfiguration.ConnectedWorkflowType) {
            getInstance().connectedWorkflowType = connectedWorkflowType
        }

        /**
         * Returns the shared map itself, not a copy. The Document extension functions above read
         * and write overrides through it.
         */
        fun getDocFromScreenOverrideMap(): HashMap<UUID, String> {
            return docFromScreenOverrideMap
        }

        /**
         * Keyed by Document.documentId. Entries persist for as long as the companion lives, unless
         * a caller removes them through the returned map.
         */
        private val docFromScreenOverrideMap: HashMap<UUID, String> = HashMap()

        /**
         * Synchronized on the companion so that two threads making the first call cannot create
         * two instances. Only the first creation sets Document.onPageAddedFromMetadata, which
         * reports a page added from metadata as the lifecycle's first capture with "Capture" as
         * the from-screen value. The hook captures that one instance.
         */
        @Synchronized
        fun getInstance(): DCMScanAnalytics {
            if (sInstance == null) {
                val analytics = DCMScanAnalytics()
                sInstance = analytics
                Document.onPageAddedFromMetadata = { document: Document ->
                    analytics.trackLifecycleStartedCaptureOrImport(VALUE_FROM_SCREEN_CAPTURE, document)
                }
            }
            return sInstance!!
        }

        private var sInstance: DCMScanAnalytics? = null

        /**
         * Buckets a duration into ranges of width granularity, returning a label once maxTime is
         * reached. For example, 1234 with granularity 500 and maximum 5000 gives lowRange 2, so
         * "Between 1000ms and 1500ms". 5000 or more gives "More than 5000ms". Granularity must be
         * positive, since it is used as a divisor.
         */
        fun getBucketedTimeRange(timeLength: Long, granularity: Long, maxTime: Long): String {
            return if (timeLength >= maxTime) {
                String.format(Locale.US, VALUE_MORE_THAN_MS_FORMAT, maxTime)
            } else {
                // Integer division truncates toward zero, so a small negative time such as -300
                // with granularity 500 still lands in "Between 0ms and 500ms".
                val lowRange = timeLength / granularity
                String.format(Locale.US, VALUE_BETWEEN_MS_FORMAT, lowRange * granularity, (lowRange + 1) * granularity)
            }
        }

        private fun getRotationFormat(initialRotation: Int, finalRotation: Int, ocrRotation: Int): String {
            return String.format(Locale.US, VALUE_ROTATION_FORMAT, initialRotation, finalRotation, ocrRotation)
        }

        /**
         * Does nothing for null image data. The OCR rotation is taken only when OCR results exist
         * and their ocrError equals "". Otherwise -1 is reported, so a failed OCR pass is
         * distinguishable from a real rotation of 0.
         */
        fun addRotationContextData(contextData: HashMap<String, Any>, imageData: PageImageData?) {
            imageData?.let {
                val ocrResults = it.ocrResults
                val ocrRotation = if (ocrResults != null && TextUtils.equals(ocrResults.ocrError, ""))
                    ocrResults.rotation
                else
                    -1
                contextData[ATTRIBUTE_ROTATION] = getRotationFormat(it.initialRotation, it.rotation, ocrRotation)
            }
        }

        /**
         * Turns the OCR statuses that cause a fallback into reason text. Any other status, SUCCESS
         * included, gives null, and trackOnDeviceFallBackToServerOCR then sends nothing.
         */
        private fun ocrStatusString(ocrStatus: Document.OCRStatus): String? {
            return when (ocrStatus) {
                Document.OCRStatus.ERROR_BUSINESS_CARD_DETECTED -> "business card added"
                Document.OCRStatus.ERROR_TOO_MANY_PAGES -> "ocr max pages"
                Document.OCRStatus.ERROR_DOCUMENT_TIMEOUT -> "document timeout"
                Document.OCRStatus.ERROR_GROUP_DISABLED -> "ab testing cohort"
                Document.OCRStatus.ERROR_UNSUPPORTED_LANGUAGE -> "device language not supported"
                Document.OCRStatus.ERROR_PAGE_ERROR -> "error occurred"
                Document.OCRStatus.ERROR_SCAN2PDF_LIBRARY_ERROR -> "scan2pdf library error"
                else -> null
            }
        }

        /**
         * A null configuration leaves all three fields as they were. The crop-in-capture flag
         * comes from Helper.canShowAdjustBorder, not from the configuration, while the OCR state
         * and its cohort come from the configuration.
         */
        fun setExperimentValues(scanConfiguration: ScanConfiguration?) {
            val inst = getInstance()
            if (scanConfiguration != null) {
                inst.mCropInCaptureEnabled = Helper.canShowAdjustBorder()
                inst.mOcrState = scanConfiguration.ocrState
                inst.mOcrGroupCohort = getOCRGroup(inst.mOcrState)
            }
        }

        /**
         * Sends one Save Page Info event per page. OCR success for the whole saved document is
         * passed on as the page's on-device OCR flag. The crop-in-capture flag defaults to true
         * and is replaced by the document's configuration value when one exists. It is re-read for
         * every page, but the result is the same each time.
         */
        fun saveAllPagesAnalytics(doc: Document?) {
            doc?.let {
                val ocrSuccess = (it.savedDocumentInfo?.ocrPerformed == Document.OCRStatus.SUCCESS)
                var cropInCaptureEnabled = true
                for (page in it.pages) {
                    it.scanConfiguration?.let { config ->
                        cropInCaptureEnabled = config.cropInCaptureEnabled
                    }
                    savePageAnalytics(page, ocrSuccess, cropInCaptureEnabled)
                }
            }
        }

        /**
         * Uses only the first image of the page. The page must have at least one image, and that
         * image must be a PageImageData, otherwise indexing or the cast throws. The quad,
         * manual-crop and cleaning-duration attributes appear only when their helpers return a
         * value.
         */
        private fun savePageAnalytics(page: Page, didOnDeviceOCR: Boolean, cropInCaptureEnabled: Boolean) {
            val imageData = page.images[0] as PageImageData
            val contextData = HashMap<String, Any>()
            getLiveEdgeQuad(imageData)?.let { contextData[ATTRIBUTE_QUAD_LIVE_BOUNDARY] = it }
            getPostCaptureQuad(imageData)?.let { contextData[ATTRIBUTE_QUAD_POST_CAPTURE] = it }
            getManualCropPoints(imageData)?.let { contextData[ATTRIBUTE_MANUAL_CROP_POINTS] = it }
            getCleaningDuration(imageData)?.let { contextData[ATTRIBUTE_CLEANING_DURATION] = it }
            contextData[ATTRIBUTE_FILTER_OPTION] = cleanValueFromFilter(page.filter, page.captureMode)
            contextData[ATTRIBUTE_DOCUMENT_COLOR_TYPE] = page.cleanDocumentColorType
            addCropRelatedContextData(contextData, imageData)
            addCropInCaptureContextData(contextData, page, cropInCaptureEnabled)
            addResizeContextData(contextData, page)
            addCaptureTypeContextData(contextData, page.captureMode, page.isImageImported, page.docClassification, page.createdWithHss)
            // ocrRuns becomes the reruns count, and didOnDeviceOCR selects the "on device" or
            // "server" label.
            addOnDevicePageContextData(contextData, imageData.ocrRuns, didOnDeviceOCR)

            contextData[ATTRIBUTE_ADJUST_OPTION_BRIGHTNESS] = getAdjustBucket(page.brightness)
            contextData[ATTRIBUTE_ADJUST_OPTION_CONTRAST] = getAdjustBucket(page.contrast)

            getInstance().trackOperationSavePageInfo(contextData)
        }

        /**
         * Iterates over a copy of the page list, so the loop is unaffected if the pages are
         * removed from the document meanwhile. Because deleteDocument is true, each page sends
         * only Delete Page Info, and the Quick Save from-screen value is never written.
         */
        fun deleteAllPagesAnalytics(doc: Document?, cropInCaptureEnabled: Boolean) {
            doc?.let {
                for (page in ArrayList(it.pages)) {
                    deletePageAnalytics(page, deleteDocument = true, VALUE_FROM_QUICK_SAVE, cropInCaptureEnabled)
                }
            }
        }

        /**
         * A single-page delete (deleteDocument false) first sends a Delete event with auto-capture
         * use, filter, from-screen and capture type. The detailed Delete Page Info event is sent
         * in both cases. Its OCR type comes from the stored OCR state, not from a per-document OCR
         * result as on save.
         */
        fun deletePageAnalytics(page: Page, deleteDocument: Boolean, fromScreen: String, cropInCaptureEnabled: Boolean) {
            val imageData = page.images[0] as PageImageData
            if (!deleteDocument) {
                val contextData = HashMap<String, Any>()
                // A page counts as auto-captured when live-edge corners were recorded for its
                // first image.
                contextData[ATTRIBUTE_AUTO_CAPTURE_USED] = if (imageData.liveEdgeCornersInfo != null) "Yes" else "No"
                contextData[ATTRIBUTE_FILTER_OPTION] = cleanValueFromFilter(page.filter, page.captureMode)
                contextData[ATTRIBUTE_FROM_SCREEN] = fromScreen
                addCaptureTypeContextData(contextData, page)

                getInstance().trackOperationDelete(contextData)
            }
            val contextData2 = HashMap<String, Any>()
            getLiveEdgeQuad(imageData)?.let { contextData2[ATTRIBUTE_QUAD_LIVE_BOUNDARY] = it }
            getPostCaptureQuad(imageData)?.let { contextData2[ATTRIBUTE_QUAD_POST_CAPTURE] = it }
            getManualCropPoints(imageData)?.let { contextData2[ATTRIBUTE_MANUAL_CROP_POINTS] = it }
            getCleaningDuration(imageData)?.let { contextData2[ATTRIBUTE_CLEANING_DURATION] = it }
            contextData2[ATTRIBUTE_FILTER_OPTION] = cleanValueFromFilter(page.filter, page.captureMode)
            addCropRelatedContextData(contextData2, imageData)
            addCropInCaptureContextData(contextData2, page, cropInCaptureEnabled)
            addResizeContextData(contextData2, page)
            addCaptureTypeContextData(contextData2, page.captureMode, page.isImageImported, page.docClassification, page.createdWithHss)
            contextData2[ATTRIBUTE_ADJUST_OPTION_BRIGHTNESS] = getAdjustBucket(page.brightness)
            contextData2[ATTRIBUTE_ADJUST_OPTION_CONTRAST] = getAdjustBucket(page.contrast)
            getInstance().trackOperationDeletePageInfo(contextData2, imageData.ocrRuns)
        }

        /**
         * Works on a copy, so the page's list is never changed. An empty list, or one longer than
         * EDGE_MASK_NUM_BUFFERS_ENCODED, is replaced by the single value "0". Exactly seven
         * attributes are then written. For example, 3 strings fill outputs 1 to 3 and leave
         * outputs 4 to 7 as empty strings, while 9 strings give output_1 = "0" and six empty
         * outputs.
         */
        private fun addEdgeDetectionContextData(contextData: HashMap<String, Any>, imageData: PageImageData) {
            val edgeMaskList = ArrayList(imageData.edgeMaskAnalyticsStringList)

            if (edgeMaskList.isEmpty() || edgeMaskList.size > EDGE_MASK_NUM_BUFFERS_ENCODED) {
                edgeMaskList.clear()
                edgeMaskList.add(VALUE_ZERO)
            }
            val numBuffers = edgeMaskList.size
            for (i in 1..EDGE_MASK_NUM_BUFFERS_ENCODED) {
                val attribute = "$ATTRIBUTE_EDGE_DETECTION_OUTPUT_PREFIX$i"
                val value = if (i - 1 < numBuffers) edgeMaskList[i - 1] else ""
                contextData[attribute] = value
            }
        }

        /**
         * Adds the final crop area as a percentage, how the user changed the crop, the device
         * rotation offset, the live-edge restart count and the edge-detection outputs.
         */
        private fun addCropRelatedContextData(contextData: HashMap<String, Any>, imageData: PageImageData) {
            val finalQuad = getFinalCropQuad(imageData)
            // The area is multiplied by 100 and rounded. For example, 0.456 becomes 46.
            contextData[ATTRIBUTE_FINAL_CROPPED_AREA_RATIO] = Math.round(finalQuad.area * 100.0).toInt()
            var direction = VALUE_CROP_DIRECTION_NONE
            // Direction and moved-corner count are computed only for manual crops, by comparing
            // the automatic crop (nonUserCrop) with the final crop. Other pages report "No Crop"
            // and 0.
            if (imageData.isManualCrop) {
                val detectedDirection = Helper.findUserCropDirection(imageData.nonUserCrop, imageData.crop)
                // Any CropDirection value not listed, including a later addition, is reported as
                // "Other".
                direction = when (detectedDirection) {
                    Helper.CropDirection.NO_CROP -> VALUE_CROP_DIRECTION_NONE
                    Helper.CropDirection.CROP_OUT -> VALUE_CROP_DIRECTION_OUT
                    Helper.CropDirection.CROP_IN -> VALUE_CROP_DIRECTION_IN
                    Helper.CropDirection.RECROP -> VALUE_CROP_DIRECTION_RECROP
                    Helper.CropDirection.REFINE -> VALUE_CROP_DIRECTION_REFINE
                    Helper.CropDirection.FINE_TUNE -> VALUE_CROP_DIRECTION_FINE_TUNE
                    Helper.CropDirection.OTHER -> VALUE_CROP_DIRECTION_OTHER
                    else -> VALUE_CROP_DIRECTION_OTHER
                }
                contextData[ATTRIBUTE_USER_CROP_DIRECTION] = direction
                contextData[ATTRIBUTE_USER_MOVED_CORNERS] = Helper.findUserMovedCorners(imageData.nonUserCrop, imageData.crop)
            } else {
                contextData[ATTRIBUTE_USER_CROP_DIRECTION] = VALUE_CROP_DIRECTION_NONE
                contextData[ATTRIBUTE_USER_MOVED_CORNERS] = 0
            }
            val metadata = imageData.captureMetadata
            val deviceOrientationOffset = if (metadata != null) metadata.sensorOffset else 0
            val x = finalQuad.centerBiasX
            val y = finalQuad.centerBiasY
            when (deviceOrientationOffset) {
                0 -> {
                }
                90 -> {
                    finalQuad.centerBiasY
                    finalQuad.centerBiasX
                }
                180 -> {
                    finalQuad.centerBiasX
                    finalQuad.centerBiasY
                }
                270 -> {
                    finalQuad.centerBiasY
                    finalQuad.centerBiasX
                }
            }
            // Pages without capture metadata, such as imports, report 0 for both the rotation
            // offset and the live-edge restarts.
            contextData[ATTRIBUTE_DEVICE_ROTATION_OFFSET] = if (metadata != null) metadata.deviceRotationOffset else 0
            contextData[ATTRIBUTE_NUMBER_OF_LIVE_EDGE_RESTART_DUE_TO_MOVEMENT] = if (metadata != null) metadata.liveEdgeRestarts else 0
            addEdgeDetectionContextData(contextData, imageData)
        }

        private fun addCropInCaptureContextData(contextData: HashMap<String, Any>, page: Page, cropInCaptureEnabled: Boolean) {
            if (cropInCaptureEnabled) {
                page.cropAdjustedInCropInCapture
            }
        }

        /**
         * The scale is multiplied by 100 and rounded to an integer. For example, 0.75 becomes 75
         * and 1.0 becomes 100.
         */
        private fun addResizeContextData(contextData: HashMap<String, Any>, page: Page) {
            val pageInfo = getPageSizeInfo(page.pageSize)
            val scale = Math.round(page.imageScale * 100)
            contextData[ATTRIBUTE_PAGE_SIZE_INFO] = pageInfo
            contextData[ATTRIBUTE_PAGE_SCALE_INFO] = scale
        }

        /**
         * Classifications other than business card, form, receipt and whiteboard are reported as
         * "Other".
         */
        private fun classifierEnumToValue(docClassification: DocClassificationUtils.DocClassification): String {
            return when (docClassification) {
                DocClassificationUtils.DocClassification.kDocClassificationBusinessCard -> VALUE_DOCUMENT_TYPE_BUSINESS_CARD
                DocClassificationUtils.DocClassification.kDocClassificationForm -> VALUE_DOCUMENT_TYPE_FORM
                DocClassificationUtils.DocClassification.kDocClassificationReceipt -> VALUE_DOCUMENT_TYPE_RECEIPT
                DocClassificationUtils.DocClassification.kDocClassificationWhiteBoard -> VALUE_DOCUMENT_TYPE_WHITE_BOARD
                else -> VALUE_DOCUMENT_TYPE_OTHER
            }
        }

        /**
         * Feeds each classified page into a DocClassificationAnalytics aggregator. Pages without a
         * classification, or whose page number comes back as -1, are skipped. The page at number 0
         * also sends its own Image Classified event. The aggregate event goes out only when the
         * aggregator builds non-empty context data. It is copied into a HashMap because trackEvent
         * takes that type.
         */
        fun docClassificationAnalytics(doc: Document?) {
            doc?.let {
                val docClassificationAnalytics = DocClassificationAnalytics(DOC_CLASSIFICATION_APP_ID)
                for (page in it.pages) {
                    val docClassificationOutput = page.docClassification
                    val pageNum = doc.getPageNum(page)
                    docClassificationOutput?.let { docClassificationOutput ->
                        if (-1 != pageNum) {
                            docClassificationAnalytics.addPage(pageNum, docClassificationOutput)
                            if (pageNum == 0) {
                                getInstance().trackOperationImageClassified(docClassificationOutput.mDocClassification)
                            }
                        }
                    }
                }
                val docClassificationContext = docClassificationAnalytics.buildContextData()
                if (!docClassificationContext.isNullOrEmpty()) {
                    getInstance().trackEvent(docClassificationAnalytics.eventName, HashMap(docClassificationContext))
                }
            }
        }

        /**
         * Leaves contextData untouched for a null document. Live-edge, post-process and
         * capture-mode counts are per image, while filter and total counts are per page. For
         * example, a captured page with live edges plus an imported page gives auto_capture_ratio
         * "1,1,2".
         */
        fun setLifecyclePageInfo(doc: Document?, contextData: HashMap<String, Any>) {
            doc?.let {
                var liveEdgeCount = 0
                var postProcessCount = 0
                var totalPageCount = 0
                var originalCount = 0
                var autoColorCount = 0
                var lightTextCount = 0
                var grayScaleCount = 0
                var whiteBoardCount = 0
                var with2CaptureModesCount = 0
                var without2CaptureModesCount = 0
                var importWithCleanDetailsCount = 0
                for (page in it.pages) {
                    for (imageData in page.images) {
                        if (imageData.liveEdgeCornersInfo != null) {
                            liveEdgeCount++
                        } else {
                            postProcessCount++
                        }
                        val captureMetadata = imageData.captureMetadata
                        // Captured images with metadata are split by auto-capture mode. Imported
                        // pages count only when they carry importedImageInfo. A captured image
                        // without metadata, or an import without info, adds to none of the three.
                        if (captureMetadata != null && !page.isImageImported) {
                            if (captureMetadata.autoCaptureModeOn) {
                                with2CaptureModesCount++
                            } else {
                                without2CaptureModesCount++
                            }
                        } else if (page.importedImageInfo != null && page.isImageImported) {
                            importWithCleanDetailsCount++
                        }
                    }
                    totalPageCount++
                    when (page.filter) {
                        Filter.ORIGINAL -> originalCount++
                        Filter.AUTO -> autoColorCount++
                        Filter.GRAYSCALE -> grayScaleCount++
                        Filter.WHITEBOARD -> whiteBoardCount++
                        Filter.LIGHTTEXT -> lightTextCount++
                        else -> {
                            if (page.captureMode == CaptureMode.WHITEBOARD) {
                                whiteBoardCount++
                            } else {
                                autoColorCount++
                            }
                        }
                    }
                }
                val autoCaptureRatio = String.format(Locale.US, "%d,%d,%d", liveEdgeCount, postProcessCount, totalPageCount)
                contextData[ATTRIBUTE_AUTO_CAPTURE_RATIO] = autoCaptureRatio
                val filterQuantity = String.format(Locale.US, "%d,%d,%d,%d,%d", originalCount, autoColorCount, lightTextCount, grayScaleCount, whiteBoardCount)
                contextData[ATTRIBUTE_FILTER_OPTIONS] = filterQuantity

                val autoCaptureModeRatio = String.format(Locale.US, "on=%d,off=%d,imported=%d", with2CaptureModesCount, without2CaptureModesCount,
                    importWithCleanDetailsCount)
                contextData[ATTRIBUTE_AUTO_CAPTURE_MODE_RATIO] = autoCaptureModeRatio
            }
        }

        /**
         * The page size is taken from the first page only, on the assumption that all pages share
         * it. An empty document reports VALUE_EMPTY_PAGES with 0 scaled pages. A page counts as
         * scaled when its scale is anything but exactly 1f.
         */
        fun setResizePageInfo(doc: Document?, contextData: HashMap<String, Any>) {
            doc?.let {
                val pages = it.pages
                var pageInfo: String? = null
                val notEmpty = pages.isNotEmpty()
                if (notEmpty) {
                    pageInfo = getPageSizeInfo(pages[0].pageSize)
                }
                var pagesResized = 0
                for (page in pages) {
                    if (page.imageScale != 1f) {
                        pagesResized++
                    }
                }
                contextData[ATTRIBUTE_PAGE_SIZE_INFO] = if (pageInfo == null) VALUE_EMPTY_PAGES else pageInfo
                contextData[ATTRIBUTE_NUMBER_OF_SCALED_PAGES] = pagesResized
            }
        }

        /**
         * Maps a filter constant to its label. An unknown filter falls back on the capture mode:
         * whiteboard captures report "WhiteBoard" and everything else "AutoColor".
         */
        fun cleanValueFromFilter(filter: Int, captureMode: CaptureMode?): String {
            return when (filter) {
                Filter.WHITEBOARD -> VALUE_WHITE_BOARD
                Filter.LIGHTTEXT -> VALUE_LIGHT_TEXT
                Filter.GRAYSCALE -> VALUE_GRAY_SCALE
                Filter.AUTO -> VALUE_AUTO_COLOR
                Filter.ORIGINAL -> VALUE_ORIGINAL
                else -> if (captureMode == CaptureMode.WHITEBOARD) {
                    VALUE_WHITE_BOARD
                } else {
                    VALUE_AUTO_COLOR
                }
            }
        }

        /**
         * Returns "" for a null document, otherwise counts pages per capture type into
         * VALUE_PAGE_TYPE_DATA_FORMAT_INT. DOCUMENT pages are split by priority: High Speed Scan
         * first, then form classification, then plain document. Pages with no capture mode are not
         * counted.
         */
        fun getPageTypeCountContextDataFormat(doc: Document?): String {
            if (doc == null) {
                return ""
            }
            var whiteboardCount = 0
            var documentCount = 0
            var formCount = 0
            var businessCardCount = 0
            var idCount = 0
            var bookCount = 0
            var hssCount = 0
            for (page in doc.pages) {
                when (page.captureMode) {
                    CaptureMode.DOCUMENT -> {
                        if (page.createdWithHss) {
                            hssCount++
                        } else if (page.isClassifiedAsForm) {
                            formCount++
                        } else {
                            documentCount++
                        }
                    }
                    CaptureMode.WHITEBOARD -> whiteboardCount++
                    CaptureMode.BUSINESS_CARD -> businessCardCount++
                    CaptureMode.ID_CARD -> idCount++
                    CaptureMode.BOOK -> bookCount++
                    else -> {}
                }
            }
            return String.format(VALUE_PAGE_TYPE_DATA_FORMAT_INT, whiteboardCount, documentCount, formCount, businessCardCount, idCount, bookCount, hssCount)
        }

        /**
         * The label is chosen by priority. An imported image uses only its classification, and a
         * null classification is "Imported Other". A High Speed Scan page is "High Speed Scan"
         * whatever its mode. Otherwise the capture mode decides, and a null mode gives the
         * unspecified label. For example, an imported page in DOCUMENT mode classified as a
         * receipt gives "Imported Receipt".
         */
        fun captureTypeValueFromCaptureType(captureMode: CaptureMode?, isImageImported: Boolean,
                                            docClassification: DocClassificationUtils.DocClassification?, createdWithHss: Boolean): String {
            return if (isImageImported) {
                when (docClassification) {
                    DocClassificationUtils.DocClassification.kDocClassificationWhiteBoard -> VALUE_CAPTURE_TYPE_IMPORTED_WHITEBOARD
                    DocClassificationUtils.DocClassification.kDocClassificationBusinessCard -> VALUE_CAPTURE_TYPE_IMPORTED_BUSINESS_CARD
                    DocClassificationUtils.DocClassification.kDocClassificationReceipt -> VALUE_CAPTURE_TYPE_IMPORTED_RECEIPT
                    DocClassificationUtils.DocClassification.kDocClassificationForm -> VALUE_CAPTURE_TYPE_IMPORTED_FORM
                    else -> VALUE_CAPTURE_TYPE_IMPORTED_OTHER
                }
            } else if (createdWithHss) {
                VALUE_CAPTURE_TYPE_HSS
            } else if (captureMode != null) {
                when (captureMode) {
                    CaptureMode.DOCUMENT -> VALUE_CAPTURE_TYPE_DOCUMENT
                    CaptureMode.WHITEBOARD -> VALUE_CAPTURE_TYPE_WHITEBOARD
                    CaptureMode.BUSINESS_CARD -> VALUE_CAPTURE_TYPE_BUSINESS_CARD
                    CaptureMode.ID_CARD -> VALUE_CAPTURE_TYPE_ID_CARD
                    CaptureMode.BOOK -> VALUE_CAPTURE_TYPE_BOOK
                }
            } else {
                VALUE_CAPTURE_TYPE_UNSPECIFIED
            }
        }

        /**
         * A null page adds nothing.
         */
        fun addCaptureTypeContextData(contextData: HashMap<String, Any>, page: Page?) {
            page?.let {
                addCaptureTypeContextData(contextData, it.captureMode, it.isImageImported,
                    it.docClassification, it.createdWithHss)
            }
        }

        /**
         * Takes the full classification output and unwraps its mDocClassification. A null output
         * is treated like an unclassified page.
         */
        fun addCaptureTypeContextData(contextData: HashMap<String, Any>, captureMode: CaptureMode?, isImageImported: Boolean,
                                      docClassification: DocClassificationUtils.DocClassificationOutput?, createdWithHss: Boolean) {
            val captureType = captureTypeValueFromCaptureType(captureMode, isImageImported, docClassification?.mDocClassification, createdWithHss)
            if (captureType.isNotEmpty()) {
                contextData[ATTRIBUTE_CAPTURE_TYPE] = captureType
            }
        }

        /**
         * Reruns are runs minus one, so one run reports 0 and zero runs report -1.
         */
        fun addOnDevicePageContextData(contextData: HashMap<String, Any>, ocrRuns: Int, useOnDeviceOCR: Boolean) {
            contextData[ATTRIBUTE_OCR_RERUNS] = ocrRuns - 1
            contextData[ATTRIBUTE_OCR_TYPE] = if (useOnDeviceOCR) VALUE_OCR_TYPE_ON_DEVICE else VALUE_OCR_TYPE_SERVER
        }

        /**
         * Returns null when there are no corners. Otherwise it returns the top, right, bottom and
         * left side lengths from Helper.getQuadInfoFromCCorners, followed by four 0.0 fields, all
         * formatted with Locale.US so the decimal point is always a period.
         */
        private fun getQuadString(cornerInfo: CCornersInfo?): String? {
            cornerInfo?.let {
                val quadInfo = Helper.getQuadInfoFromCCorners(it)
                return String.format(Locale.US, "%f,%f,%f,%f,%f,%f,%f,%f",
                    quadInfo.topLineLength, quadInfo.rightLineLength, quadInfo.bottomLineLength, quadInfo.leftLineLength,
                    0.0, 0.0, 0.0, 0.0
                )
            }
            return null
        }

        private fun getLiveEdgeQuad(imageData: PageImageData): String? {
            return getQuadString(imageData.liveEdgeCornersInfo)
        }

        private fun getPostCaptureQuad(imageData: PageImageData): String? {
            return getQuadString(imageData.postCaptureCornersInfo)
        }

        /**
         * Wraps the user's final crop points in a CCornersInfo of type None, so the crop can be
         * measured by the same Helper.getQuadInfoFromCCorners used for detected corners.
         */
        private fun getFinalCropQuad(imageData: PageImageData): Helper.JQuadInfo {
            val crop = imageData.crop
            val quadWrapper = CCornersInfo(CCornersInfo.CCornersInfoType.kCCornersInfoTypeNone, crop.points)
            return Helper.getQuadInfoFromCCorners(quadWrapper)
        }

        /**
         * Only manual crops produce a value: the x,y pairs of the first four crop points, in point
         * order, as eight Locale.US floats. crop.points must hold at least four points.
         */
        private fun getManualCropPoints(imageData: PageImageData): String? {
            if (imageData.isManualCrop) {
                val crop = imageData.crop
                return String.format(Locale.US, "%f,%f,%f,%f,%f,%f,%f,%f",
                    crop.points[0].x, crop.points[0].y,
                    crop.points[1].x, crop.points[1].y,
                    crop.points[2].x, crop.points[2].y,
                    crop.points[3].x, crop.points[3].y
                )
            }
            return null
        }

        /**
         * Sorts the caller's list in place, so the caller sees the sizes reordered. For example,
         * [3, 1, 2, 4] becomes [1, 2, 3, 4]. With an even size of 4, index 2 is used, and the
         * median is (3 + 2) / 2 = 2.5, reported as "2.50". An odd-sized list takes the middle
         * element. An empty list gives "NaN".
         */
        private fun eraserSizeMedian(sizes: ArrayList<Float>): String {
            sizes.sort()
            val index = sizes.size / 2
            if (sizes.isNotEmpty()) {
                val median: Float
                median = if (sizes.size % 2 == 0) {
                    (sizes[index] + sizes[index - 1]) / 2
                } else {
                    sizes[index]
                }
                return String.format(Locale.US, "%.2f", median)
            }
            return "NaN"
        }

        private fun eraserSizeAverage(sizes: ArrayList<Float>): String {
            if (sizes.isNotEmpty()) {
                val average: Float
                var sum = 0f
                for (i in sizes.indices) {
                    sum += sizes[i]
                }
                average = sum / sizes.size
                return String.format(Locale.US, "%.2f", average)
            }
            return "NaN"
        }

        /**
         * Summarises brightness, contrast and both-together as how many pages were changed from 0.
         * The count is checked in order: 0 is "No pages", 1 is "One page", equal to the page count
         * is "All pages", otherwise "Multiple pages". Because 1 is tested first, an adjusted
         * single-page document reports "One page", and a document with no pages reports "No
         * pages".
         */
        fun setDocumentAdjustInfo(doc: Document?, contextData: HashMap<String, Any>) {
            doc?.let { document ->
                val pages = document.pages
                val brightnessCount = pages.count { it.brightness != 0 }
                val brightnessValue = when {
                    brightnessCount == 0 -> VALUE_NO_PAGES
                    brightnessCount == 1 -> VALUE_ONE_PAGE
                    brightnessCount == document.pages.size -> VALUE_ALL_PAGES
                    else -> VALUE_MULTIPLE_PAGES
                }
                contextData[ATTRIBUTE_ADJUST_OPTION_BRIGHTNESS] = brightnessValue
                val contrastCount = pages.count { it.contrast != 0 }
                val contrastValue = when {
                    contrastCount == 0 -> VALUE_NO_PAGES
                    contrastCount == 1 -> VALUE_ONE_PAGE
                    contrastCount == document.pages.size -> VALUE_ALL_PAGES
                    else -> VALUE_MULTIPLE_PAGES
                }
                contextData[ATTRIBUTE_ADJUST_OPTION_CONTRAST] = contrastValue
                val brightnessAndContrastCount = pages.count { it.brightness != 0 && it.contrast != 0 }
                val brightnessAndContrastValue = when {
                    brightnessAndContrastCount == 0 -> VALUE_NO_PAGES
                    brightnessAndContrastCount == 1 -> VALUE_ONE_PAGE
                    brightnessAndContrastCount == document.pages.size -> VALUE_ALL_PAGES
                    else -> VALUE_MULTIPLE_PAGES
                }
                contextData[ATTRIBUTE_ADJUST_OPTION_BRIGHTNESS_AND_CONTRAST] = brightnessAndContrastValue
            }
        }

        /**
         * A null size, or any size not listed, is reported as "Auto Fit".
         */
        fun getPageSizeInfo(pageSize: PageSize.Type?): String {
            return when (pageSize) {
                PageSize.Type.LETTER_PORTRAIT -> VALUE_LETTER_PORTRAIT
                PageSize.Type.LETTER_LANDSCAPE -> VALUE_LETTER_LANDSCAPE
                PageSize.Type.LEGAL_PORTRAIT -> VALUE_LEGAL_PORTRAIT
                PageSize.Type.LEGAL_LANDSCAPE -> VALUE_LEGAL_LANDSCAPE
                PageSize.Type.A3_PORTRAIT -> VALUE_A3_PORTRAIT
                PageSize.Type.A3_LANDSCAPE -> VALUE_A3_LANDSCAPE
                PageSize.Type.A4_PORTRAIT -> VALUE_A4_PORTRAIT
                PageSize.Type.A4_LANDSCAPE -> VALUE_A4_LANDSCAPE
                PageSize.Type.A5_PORTRAIT -> VALUE_A5_PORTRAIT
                PageSize.Type.A5_LANDSCAPE -> VALUE_A5_LANDSCAPE
                PageSize.Type.BUSINESS_CARD -> VALUE_BUSINESS_CARD
                else -> VALUE_AUTO_FIT
            }
        }


        /**
         * The buckets include their upper bound. For example, 250 ms is "Less than 250ms", 251 ms
         * falls in 250–500, and 5001 ms is "More than 5000ms".
         */
        private fun getCleaningDuration(imageData: PageImageData): String? {
            val duration = imageData.cleanDuration
            return when {
                duration <= 250 -> VALUE_LESS_THAN_250MS
                duration <= 500 -> VALUE_BETWEEN_250MS_AND_500MS
                duration <= 1000 -> VALUE_BETWEEN_500MS_AND_1000MS
                duration <= 1500 -> VALUE_BETWEEN_1000MS_AND_1500MS
                duration <= 2000 -> VALUE_BETWEEN_1500MS_AND_2000MS
                duration <= 2500 -> VALUE_BETWEEN_2000MS_AND_2500MS
                duration <= 3000 -> VALUE_BETWEEN_2500MS_AND_3000MS
                duration <= 3500 -> VALUE_BETWEEN_3000MS_AND_3500MS
                duration <= 4000 -> VALUE_BETWEEN_3500MS_AND_4000MS
                duration <= 4500 -> VALUE_BETWEEN_4000MS_AND_4500MS
                duration <= 5000 -> VALUE_BETWEEN_4500MS_AND_5000MS
                duration > 5000 -> VALUE_MORE_THAN_5000MS
                else -> null
            }
        }

        /**
         * Measures from the first capture or import of the lifecycle to now, using the same
         * elapsedRealtime clock, with inclusive upper bounds. For example, 42 000 ms falls in
         * "Between 40s and 50s". The result is meaningful only after
         * trackLifecycleStartedCaptureOrImport has set the start time.
         */
        fun getStartToSaveDuration(): String {
            val durationMs = (SystemClock.elapsedRealtime() - getInstance().firstCaptureOrImportTime)
            return when {
                durationMs <= 5000 -> VALUE_LESS_THAN_5S
                durationMs <= 10000 -> VALUE_BETWEEN_5S_AND_10S
                durationMs <= 15000 -> VALUE_BETWEEN_10S_AND_15S
                durationMs <= 20000 -> VALUE_BETWEEN_15S_AND_20S
                durationMs <= 30000 -> VALUE_BETWEEN_20S_AND_30S
                durationMs <= 40000 -> VALUE_BETWEEN_30S_AND_40S
                durationMs <= 50000 -> VALUE_BETWEEN_40S_AND_50S
                durationMs <= 60000 -> VALUE_BETWEEN_50S_AND_1MIN
                durationMs <= 90000 -> VALUE_BETWEEN_1MIN_AND_1MIN30S
                durationMs <= 120000 -> VALUE_BETWEEN_1MIN30S_AND_2MIN
                else -> VALUE_MORE_THAN_2MIN
            }
        }

        /**
         * Returns a new map holding only the Serializable values. Every other entry is logged and
         * dropped. The input map is not changed.
         */
        fun ensureSerializable(contextData: HashMap<String, Any>): HashMap<String, Any> {
            val serializableHashMap = HashMap<String, Any>()
            for ((key, value) in contextData) {
                if (value is Serializable) {
                    serializableHashMap[key] = value
                } else {
                    ScanLog.e("Non Serializable Object: ", "$key $value")
                }
            }
            return serializableHashMap
        }

        /**
         * When a map is passed in, that same map is modified and returned. A new map is created
         * only for null.
         */
        fun getWorkflowTypeContextData(contextData: HashMap<String, Any>?, existingFile: Boolean): HashMap<String, Any> {
            val outContextData = contextData ?: HashMap()
            outContextData[ATTRIBUTE_WORKFLOW_TYPE] = if (existingFile) VALUE_WORKFLOW_TYPE_MODIFY else VALUE_WORKFLOW_TYPE_NEW
            return outContextData
        }

        fun exitWorkflowAfterQuickActionsAnalytics(aborted: Boolean) {
            val contextData = HashMap<String, Any>()
            contextData[ATTRIBUTE_DOCUMENT_STATUS] = if (aborted) VALUE_ABORTED else VALUE_SAVED_PDF
            getInstance().trackOperationExitWorkflowAfterQuickAction(contextData)
        }

        /**
         * Any mode other than color fill or original image is reported as filling with the
         * surrounding color.
         */
        private fun eraserModeValueFromEraserMode(mode: Int): String {
            return when (mode) {
                ImageEraserOrMarkupCanvas.COLOR_FILL -> VALUE_FILL_WITH_SELECTED_COLOR
                ImageEraserOrMarkupCanvas.ORIGINAL_IMAGE -> VALUE_ORIGINAL_IMAGE
                else -> VALUE_FILL_WITH_SURROUNDING_COLOR
            }
        }

        /**
         * Only the disabled and group-disabled states put a user in the control cohort.
         */
        private fun getOCRGroup(ocrState: Int): String {
            return if (ocrState == ScanConfiguration.OCR_STATE_DISABLED || ocrState == ScanConfiguration.OCR_STATE_GROUP_DISABLED) {
                VALUE_ON_DEVICE_OCR_DISABLED_GROUP
            } else {
                VALUE_ON_DEVICE_OCR_ENABLED_GROUP
            }
        }

        /**
         * Each range includes its lower bound and excludes its upper one. For example, 4 is
         * "Between 2 and 5", 5 is "Between 5 and 10", and 50 or more is "More than 50". Negative
         * counts get their own label.
         */
        private fun getToolUsedCountsBucket(count: Int): String {
            return if (count < 0) {
                VALUE_LESS_THAN_ZERO
            } else if (count == 0) {
                VALUE_ZERO
            } else if (count == 1) {
                VALUE_ONE
            } else if (count < 5) {
                VALUE_BETWEEN_2_AND_5
            } else if (count < 10) {
                VALUE_BETWEEN_5_AND_10
            } else if (count < 15) {
                VALUE_BETWEEN_10_AND_15
            } else if (count < 20) {
                VALUE_BETWEEN_15_AND_20
            } else if (count < 25) {
                VALUE_BETWEEN_20_AND_25
            } else if (count < 30) {
                VALUE_BETWEEN_25_AND_30
            } else if (count < 40) {
                VALUE_BETWEEN_30_AND_40
            } else if (count < 50) {
                VALUE_BETWEEN_40_AND_50
            } else {
                VALUE_MORE_THAN_50
            }
        }

        /**
         * Negative values fall into ranges that exclude their lower bound. For example, -20 gives
         * "Between -1 and -20" and -21 gives "Between -20 and -40". Positive ones include their
         * upper bound: 20 gives "Between 1 and 20" and 21 gives "Between 20 and 40". Anything
         * above 80, even beyond 100, is the top bucket, and anything below -80 the bottom one.
         */
        fun getAdjustBucket(adjustValue: Int): String {
            return when {
                adjustValue < -80 -> VALUE_BETWEEN_MINUS_80_AND_MINUS_100
                adjustValue < -60 -> VALUE_BETWEEN_MINUS_60_AND_MINUS_80
                adjustValue < -40 -> VALUE_BETWEEN_MINUS_40_AND_MINUS_60
                adjustValue < -20 -> VALUE_BETWEEN_MINUS_20_AND_MINUS_40
                adjustValue < 0 -> VALUE_BETWEEN_MINUS_1_AND_MINUS_20
                adjustValue == 0 -> VALUE_ZERO
                adjustValue <= 20 -> VALUE_BETWEEN_1_AND_20
                adjustValue <= 40 -> VALUE_BETWEEN_20_AND_40
                adjustValue <= 60 -> VALUE_BETWEEN_40_AND_60
                adjustValue <= 80 -> VALUE_BETWEEN_60_AND_80
                else -> VALUE_BETWEEN_80_AND_100
            }
        }
    }

    // region lifecycle
    fun trackLifecycleStart(contextData: HashMap<String, Any>?) {
        // The session state is reset before the Start event goes out. The next capture or import
        // is then again treated as the first, and the start-to-save timer restarts from it.
        lifecycleStartedCaptureOrImportLogged = false
        firstCaptureOrImportTime = -1
        operationsDoneBeforeLastPage = false
        trackEvent(LIFECYCLE_EVENT_START, contextData)
    }

    /**
     * The first call in a lifecycle records the start time and sends the event with the given
     * from-screen value. The doc is not inspected on that call. Each later call sends nothing but
     * sets operationsDoneBeforeLastPage once the document shows any crop, eraser, filter, markup,
     * reorder, resize, rotate or shapes use.
     */
    fun trackLifecycleStartedCaptureOrImport(fromScreen: String, doc: Document?) {
        if (!lifecycleStartedCaptureOrImportLogged) {
            lifecycleStartedCaptureOrImportLogged = true
            firstCaptureOrImportTime = SystemClock.elapsedRealtime()
            val contextData = HashMap<String, Any>()
            contextData[ATTRIBUTE_FROM_SCREEN] = fromScreen
            trackEvent(LIFECYCLE_EVENT_STARTED_CAPTURE_OR_IMPORT, contextData)
        } else if (doc != null &&
                (doc.cropUsed || doc.eraserUsed || doc.filterUsed || doc.markupUsed || doc.reorderUsed ||
                        doc.resizeUsed || doc.rotateUsed || doc.shapesUsed)) {
            operationsDoneBeforeLastPage = true
        }
    }

    fun trackLifecycleRestoreScanSession() {
        trackEvent(LIFECYCLE_EVENT_RESTORE_SCAN_SESSION, null)
    }

    fun trackLifecycleError() {
        trackEvent(LIFECYCLE_EVENT_ERROR, null)
    }

    fun trackLifecycleCancel(contextData: HashMap<String, Any>) {
        trackEvent(LIFECYCLE_EVENT_CANCEL, contextData)
    }

    fun trackLifecycleSave(contextData: HashMap<String, Any>?) {
        trackEvent(LIFECYCLE_EVENT_SAVE, contextData)
    }

    fun trackLifecycleFirstSuccessfulActionInLifecycle() {
        trackEvent(LIFECYCLE_EVENT_FIRST_SUCCESSFUL_ACTION_IN_LIFECYCLE, null)
    }
    // endregion

    // region workflow
    fun trackSaveAfterRenameIfNeeded() {
        // Depends on the rename dialog save being the very last event forwarded. Any event sent in
        // between, or an uninitialized ScanAnalytics that stopped lastEvent from being updated,
        // means no Save After Rename event.
        if (OPERATION_EVENT_RENAME_DIALOG_SAVE == lastEvent) {
            trackEvent(OPERATION_EVENT_SAVE_AFTER_RENAME, null)
        }
    }

    /**
     * Sends the Review event at most once per ScanWorkflow by marking that workflow afterwards. A
     * null workflow sends nothing.
     */
    fun trackWorkflowReview(scanWorkflow: ScanWorkflow?, contextData: HashMap<String, Any>?) {
        scanWorkflow?.let {
            if (!it.hasSentReviewScreenAnalytics) {
                trackEvent(WORKFLOW_EVENT_REVIEW, contextData)
                it.hasSentReviewScreenAnalytics = true
            }
        }
    }

    /**
     * Same once-per-workflow guard as the review event, using its own flag.
     */
    fun trackWorkflowAdjustBorderShown(scanWorkflow: ScanWorkflow?, contextData: HashMap<String, Any>?) {
        scanWorkflow?.let {
            if (!it.hasSentAdjustBorderShownAnalytics) {
                trackEvent(WORKFLOW_EVENT_ADJUST_BORDER_SHOWN, contextData)
                it.hasSentAdjustBorderShownAnalytics = true
            }
        }
    }

    fun trackWorkflowReorderStarted(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_REORDER_STARTED, contextData)
        // The first-time-usage notice is made even when trackEvent drops the event because no
        // ScanAnalytics was initialized.
        FirstTimeUsageAnalytics.reorderUsed()
    }

    fun trackWorkflowCropStarted(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_CROP_STARTED, contextData)
    }

    fun trackWorkflowReviewScreenRotate(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_REVIEW_SCREEN_ROTATE_STARTED, contextData)
        FirstTimeUsageAnalytics.rotateUsed()
    }

    fun trackWorkflowReviewScreenDelete(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_REVIEW_SCREEN_DELETE_STARTED, contextData)
    }

    fun trackWorkflowFilterStarted(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_FILTER_STARTED, contextData)
        FirstTimeUsageAnalytics.filterUsed()
    }

    fun trackWorkflowAdjustStarted(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_ADJUST_STARTED, contextData)
        FirstTimeUsageAnalytics.adjustUsed()
    }

    fun trackWorkflowSaveConfirmationFilterStarted(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_SAVE_CONFIRMATION_FILTER_STARTED, contextData)
        FirstTimeUsageAnalytics.filterUsed()
    }

    fun trackWorkflowAddPageStarted(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_ADD_PAGE_STARTED, contextData)
    }

    fun trackWorkflowAddFromCamera() {
        trackEvent(WORKFLOW_EVENT_ADD_FROM_CAMERA, null)
    }

    fun trackWorkflowAddFromDocumentDetection() {
        trackEvent(WORKFLOW_EVENT_ADD_FROM_DOCUMENT_DETECTION, null)
    }

    fun trackWorkflowToggleDocumentsOnly(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_TOGGLE_DOCUMENTS_ONLY, contextData)
    }

    fun trackWorkflowAddFromLibrary(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_ADD_FROM_LIBRARY, contextData)
    }

    fun trackWorkflowManualShutterPress() {
        trackEvent(WORKFLOW_EVENT_MANUAL_SHUTTER_PRESS, null)
    }

    fun trackWorkflowToggleAutoCapture(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_TOGGLE_AUTO_CAPTURE, contextData)
    }

    fun trackWorkflowToggleFlash(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_TOGGLE_FLASH, contextData)
    }

    fun trackWorkflowToggleApplyFilterOption(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_TOGGLE_APPLY_FILTER_OPTION, contextData)
    }

    fun trackWorkflowToggleApplyAdjustOption(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_TOGGLE_APPLY_ADJUST_OPTION, contextData)
    }

    fun trackWorkflowSaveConfirmationToggleApplyFilterOption(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_SAVE_CONFIRMATION_TOGGLE_APPLY_FILTER_OPTION, contextData)
    }

    fun trackWorkflowStartCancelFromReview(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_START_CANCEL_FROM_REVIEW, contextData)
    }

    fun trackWorkflowStartCancelFromCapture(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_START_CANCEL_FROM_CAPTURE, contextData)
    }

    fun trackWorkflowCropToAutoDetect() {
        trackEvent(WORKFLOW_EVENT_CROP_TO_AUTO_DETECT, null)
    }

    fun trackWorkflowCropToNoCrop() {
        trackEvent(WORKFLOW_EVENT_CROP_TO_NO_CROP, null)
    }

    fun trackWorkflowCropScreenRotate() {
        trackEvent(WORKFLOW_EVENT_CROP_SCREEN_ROTATE, null)
    }

    fun trackWorkflowStartDeleteFromCapture(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_START_DELETE_FROM_CAPTURE, contextData)
    }

    fun trackWorkflowCollapseDeleteFromCapture(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_COLLAPSE_DELETE_FROM_CAPTURE, contextData)
    }

    fun trackWorkflowEnterResize(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_ENTER_RESIZE, contextData)
        FirstTimeUsageAnalytics.resizeUsed()
    }

    fun trackWorkflowEnterReviewFromCapture(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_ENTER_REVIEW_FROM_CAPTURE, contextData)
    }

    fun trackWorkflowStartQuickActions() {
        trackEvent(WORKFLOW_EVENT_START_QUICK_ACTIONS, null)
    }

    fun trackWorkflowQRCodeActionTapped(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_QR_CODE_ACTION_TAPPED, (contextData))
    }

    fun trackWorkflowQRCodeButtonTapped(contextData: HashMap<String, Any>?, isOpen: Boolean) {
        // The same context data goes to one of two events, chosen by whether the QR panel is being
        // opened or closed.
        if (isOpen) {
            trackEvent(WORKFLOW_EVENT_QR_CODE_BUTTON_TAPPED_OPEN, (contextData))
        } else {
            trackEvent(WORKFLOW_EVENT_QR_CODE_BUTTON_TAPPED_CLOSED, (contextData))
        }
    }

    fun trackWorkflowEnterSkipToSpecificPage(fromScreen: String) {
        val contextData = HashMap<String, Any>()
        contextData[ATTRIBUTE_FROM_SCREEN] = fromScreen
        trackEvent(WORKFLOW_EVENT_ENTER_SKIP_TO_SPECIFIC_PAGE, contextData)
    }

    fun trackWorkflowMarkupStarted(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_MARKUP_STARTED, contextData)
        FirstTimeUsageAnalytics.markupUsed()
    }

    fun trackWorkflowDrawingStarted(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_DRAWING_STARTED, contextData)
    }

    fun trackWorkflowShapesStarted(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_SHAPES_STARTED, contextData)
    }

    fun trackWorkflowEraserStarted(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_ERASER_STARTED, contextData)
        FirstTimeUsageAnalytics.eraserUsed()
    }

    fun trackWorkflowProtectStarted(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_PROTECT_STARTED, contextData)
    }

    fun trackWorkflowProtectConfirmButtonTapped(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_PROTECT_CONFIRM_BUTTON_TAPPED, contextData)
    }

    fun trackWorkflowProtectCancelButtonTapped(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_PROTECT_CANCEL_BUTTON_TAPPED, contextData)
    }

    fun trackWorkflowUnprotectStarted(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_UNPROTECT_STARTED, contextData)
    }

    fun trackWorkflowUnprotectConfirmButtonTapped(contextData: HashMap<String, Any>?) {
        trackEvent(WORKFLOW_EVENT_UNPROTECT_CONFIRM_BUTTON_TAPPED, contextData)
    }

    fun trackWorkflowSavePDFTapped() {
        trackEvent(WORKFLOW_EVENT_SAVE_PDF_TAPPED, null)
    }
    // endregion

    // region operation
    fun trackOperationEraserDone(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_ERASER_DONE, contextData)
    }

    fun trackOperationMarkupDone(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_MARKUP_DONE, contextData)
    }

    fun trackOperationEraserCanceled(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_ERASER_CANCELED, contextData)
    }

    fun trackOperationMarkupCanceled(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_MARKUP_CANCELED, contextData)
    }

    fun trackOperationEraserZoomedImmediateUndo(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_ERASER_ZOOMED_IMMEDIATE_UNDO_OCCURRED, contextData)
    }

    fun trackOperationMarkupZoomedImmediateUndo(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_MARKUP_ZOOMED_IMMEDIATE_UNDO_OCCURRED, contextData)
    }

    fun trackOperationEraserCheckpointCreated(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_ERASER_CHECKPOINT_CREATED, contextData)
    }

    fun trackOperationMarkupCheckpointCreated(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_MARKUP_CHECKPOINT_CREATED, contextData)
    }

    fun trackOperationMagicCleanBackgroundImageCallFailed() {
        trackEvent(OPERATION_EVENT_ERASER_MAGIC_CLEAN_BACKGROUND_IMAGE_FAILED, null)
    }

    fun trackOperationCrop(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_CROP, contextData)
    }

    fun trackOperationCropChangedInAdjustBorderScreen(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_CROP_CHANGED_IN_ADJUST_BORDER_SCREEN, contextData)
    }

    fun trackOperationMultipageCropFinished(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_MULTIPAGE_CROP_FINISHED, contextData)
    }

    fun trackOperationDelete(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_DELETE, contextData)
    }

    /**
     * On-device versus server OCR is decided here by whether the stored OCR state is exactly
     * OCR_STATE_ENABLED.
     */
    private fun trackOperationDeletePageInfo(contextData: HashMap<String, Any>, ocrRuns: Int) {
        addOnDevicePageContextData(contextData, ocrRuns, mOcrState == ScanConfiguration.OCR_STATE_ENABLED)
        trackEvent(OPERATION_EVENT_DELETE_PAGE_INFO, contextData)
    }

    fun trackOperationSavePageInfo(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_SAVE_PAGE_INFO, contextData)
    }

    fun trackOperationQRCodeDetected(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_QR_CODE_DETECTED, contextData)
    }

    fun trackOperationQRCodeActionSuccess(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_QR_CODE_ACTION_SUCCESS, contextData)
    }

    fun trackOperationQRCodeActionFailure(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_QR_CODE_ACTION_FAILURE, contextData)
    }

    fun trackOperationBookModeOrientationTapped(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_BOOK_MODE_ORIENTATION_TAPPED, contextData)
    }

    fun trackOperationApplyResize(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_APPLY_RESIZE, contextData)
    }

    fun trackOperationCancelResize(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_CANCEL_RESIZE, contextData)
    }

    fun trackOperationDropoffDialogShown(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_DROPOFF_DIALOG_SHOWN, contextData)
    }

    fun trackOperation_DropoffContinue(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_DROPOFF_DIALOG_CONTINUE, contextData)
    }

    fun trackOperation_DropoffSave(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_DROPOFF_DIALOG_SAVE, contextData)
    }

    fun trackOperation_ReviewSave(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_REVIEW_SAVE, contextData)
    }

    fun trackOperation_AdjustBorderSave(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_ADJUST_BORDER_SAVE, contextData)
    }

    fun trackOperation_SaveConfirmationCancel(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_SAVE_CONFIRMATION_CANCEL, contextData)
    }

    fun trackOperation_ShareInQuickSave(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_SHARE_IN_QUICK_SAVE, contextData)
    }

    fun trackOperation_ShareDialogCancel() {
        trackEvent(OPERATION_EVENT_SHARE_DIALOG_CANCEL, null)
    }

    fun trackOperation_ShareDialogOk(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_SHARE_DIALOG_OK, contextData)
    }
    // end region

    // region on device
    fun trackOnDevicePageScanned(page: Page) {
        // Returns without sending anything when the first image has no OCR results. The
        // destructuring relies on the fourth and fifth components of the results type being
        // ocrTime and pdfContentTime, so reordering that type's properties would silently swap the
        // values. OCR and total time use 500 ms buckets up to 5000, and PDF time uses 100 ms
        // buckets up to 1000. For example, ocrTime 1800 gives "Between 1500ms and 2000ms".
        val pageData = page.images[0] as PageImageData
        val ocrResults = pageData.ocrResults ?: return
        val (_, _, _, ocrTime, pdfContentTime) = ocrResults
        val totalTime = ocrTime + pdfContentTime
        val contextData = HashMap<String, Any>()
        contextData[ATTRIBUTE_TIME_LENGTH_ACTUAL] = ocrTime
        contextData[ATTRIBUTE_TIME_LENGTH_BUCKET] = getBucketedTimeRange(ocrTime, 500L, 5000)
        contextData[ATTRIBUTE_PDF_CREATION_TIME_LENGTH_ACTUAL] = pdfContentTime
        contextData[ATTRIBUTE_PDF_CREATION_TIME_LENGTH_BUCKET] = getBucketedTimeRange(pdfContentTime, 100L, 1000)
        contextData[ATTRIBUTE_TOTAL_TIME_LENGTH_ACTUAL] = totalTime
        contextData[ATTRIBUTE_TOTAL_TIME_LENGTH_BUCKET] = getBucketedTimeRange(totalTime, 500L, 5000)
        addCaptureTypeContextData(contextData, page)
        addRotationContextData(contextData, page.images[0] as PageImageData)
        trackEvent(ON_DEVICE_OCR_PAGE_SCANNED, contextData)
    }

    /**
     * Sums OCR plus PDF time over all pages. Pages without results add 0. The time is bucketed by
     * whole seconds up to ten: 7300 ms gives lowRange 7 and so "Between 7000ms and 8000ms", and 10
     * 000 ms or more gives "More than 10000ms".
     */
    fun trackOnDeviceDocumentScanned(doc: Document?) {
        if (doc == null) {
            return
        }
        val contextData = HashMap<String, Any>()
        val pages = doc.pages
        contextData[ATTRIBUTE_PAGES] = pages.size
        var totalTime: Long = 0
        for (page in pages) {
            val ocrResults = (page.images[0] as PageImageData).ocrResults
            if (ocrResults != null) {
                totalTime += ocrResults.ocrTime + ocrResults.pdfContentTime
            }
        }
        contextData[ATTRIBUTE_TIME_LENGTH_ACTUAL] = totalTime
        val lowRangeValue = totalTime / 1000
        if (lowRangeValue < 10) {
            val timeLengthBucket = String.format(Locale.US, VALUE_BETWEEN_MS_FORMAT, lowRangeValue * 1000, (lowRangeValue + 1) * 1000)
            contextData[ATTRIBUTE_TIME_LENGTH_BUCKET] = timeLengthBucket
        } else {
            val timeLengthBucket = String.format(Locale.US, VALUE_MORE_THAN_MS_FORMAT, (10 * 1000))
            contextData[ATTRIBUTE_TIME_LENGTH_BUCKET] = timeLengthBucket
        }
        trackEvent(ON_DEVICE_OCR_DOCUMENT_SCANNED, contextData)
    }

    /**
     * Uses buckets of 500 ms up to 5 s. For example, 1200 ms gives lowRange 2 and so "Between
     * 1000ms and 1500ms", and 5000 ms or more gives "More than 5000ms".
     */
    fun trackOnDeviceErrorOccurred(ocrError: String, timeToError: Long) {
        val contextData = HashMap<String, Any>()
        contextData[ATTRIBUTE_REASON] = ocrError
        contextData[ATTRIBUTE_TIME_LENGTH_ACTUAL] = timeToError
        val lowRangeValue = timeToError / 500
        if (lowRangeValue < 10) {
            val timeLengthBucket = String.format(Locale.US, VALUE_BETWEEN_MS_FORMAT, lowRangeValue * 500, (lowRangeValue + 1) * 500)
            contextData[ATTRIBUTE_TIME_LENGTH_BUCKET] = timeLengthBucket
        } else {
            val timeLengthBucket = String.format(Locale.US, VALUE_MORE_THAN_MS_FORMAT, (5 * 1000))
            contextData[ATTRIBUTE_TIME_LENGTH_BUCKET] = timeLengthBucket
        }
        trackEvent(ON_DEVICE_OCR_ERROR_OCCURRED, contextData)
    }

    /**
     * Only statuses that ocrStatusString recognises produce an event.
     */
    fun trackOnDeviceFallBackToServerOCR(ocrStatus: Document.OCRStatus) {
        ocrStatusString(ocrStatus)?.let {
            val contextData = HashMap<String, Any>()
            contextData[ATTRIBUTE_REASON] = it
            trackEvent(ON_DEVICE_OCR_FALL_BACK_TO_SERVER_OCR, contextData)
        }
    }

    fun trackOperationCropFailure() {
        trackEvent(OPERATION_EVENT_CROP_FAILURE, null)
    }

    fun trackOperationCleanFailure() {
        trackEvent(OPERATION_CLEAN_EVENT_FAILURE, null)
    }

    fun trackOperationApplyAdjust(
        adjustBrightness: Int, adjustContrast: Int, applyToSelectedPages: Boolean,
        captureMode: CaptureMode?, isImported: Boolean, docClassification: DocClassificationUtils.DocClassification?,
        applyToSelectedPagesCount: Int, createdWithHss: Boolean
    ) {
        val contextData = HashMap<String, Any>()
        contextData[ATTRIBUTE_ADJUST_OPTION_BRIGHTNESS] = getAdjustBucket(adjustBrightness)
        contextData[ATTRIBUTE_ADJUST_OPTION_CONTRAST] = getAdjustBucket(adjustContrast)
        // "Yes" here means the change was applied to the selected pages, and the count of those
        // pages goes in the pages attribute.
        contextData[ATTRIBUTE_APPLY_TO_ALL_PAGES] = if (applyToSelectedPages) VALUE_YES else VALUE_NO
        contextData[ATTRIBUTE_CAPTURE_TYPE] = captureTypeValueFromCaptureType(captureMode, isImported, docClassification, createdWithHss)
        contextData[ATTRIBUTE_PAGES] = applyToSelectedPagesCount
        trackEvent(OPERATION_EVENT_APPLY_ADJUST, contextData)
        FirstTimeUsageAnalytics.adjustUsed()
    }

    fun trackOperationRotate(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_ROTATE, contextData)
    }

    fun trackOperationReorder() {
        trackEvent(OPERATION_EVENT_REORDER, null)
    }

    fun trackOperationFileNameTemplateStart(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_FILENAME_TEMPLATE_START, contextData)
    }

    fun trackOperationFileNameTemplateSave(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_FILENAME_TEMPLATE_SAVE, contextData)
    }

    fun trackOperationRenameDialogStart(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_RENAME_DIALOG_START, contextData)
    }

    fun trackOperationSaveConfirmationRenameDialogStart(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_SAVE_CONFIRMATION_RENAME_DIALOG_START, contextData)
    }

    fun trackOperationRenameDialogSave(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_RENAME_DIALOG_SAVE, contextData)
    }

    fun trackOperationSaveConfirmationRenameDialogSave(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_SAVE_CONFIRMATION_RENAME_DIALOG_SAVE, contextData)
    }

    fun trackOperationCancelScan(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_CANCEL_SCAN, contextData)
    }

    fun trackOperationDocumentDetection(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_DETECTION, contextData)
    }

    fun trackOperationDocumentDetectionImport(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_DETECTION_IMPORT, contextData)
    }

    fun trackOperationReviewAndSaveScans() {
        trackEvent(OPERATION_EVENT_REVIEW_AND_SAVE_SCANS, null)
    }
    // endregion

    // region capture
    fun trackCaptureLibrary() {
        trackEvent(CAPTURE_EVENT_LIBRARY, null)
    }

    fun trackCropInCaptureShown(fromScreen: String) {
        val contextData = HashMap<String, Any>()
        contextData[ATTRIBUTE_FROM_SCREEN] = fromScreen
        trackEvent(CAPTURE_EVENT_CROP_IN_CAPTURE_SHOWN, contextData)
    }

    fun trackCropInCaptureDismissed(buttonSelected: String, adjusted: Boolean, fromScreen: String) {
        val contextData = HashMap<String, Any>()
        contextData[ATTRIBUTE_REASON] = buttonSelected
        contextData[ATTRIBUTE_DOCUMENT_STATUS] = if (adjusted) VALUE_MODIFIED else VALUE_UNMODIFIED
        contextData[ATTRIBUTE_FROM_SCREEN] = fromScreen
        trackEvent(CAPTURE_EVENT_CROP_IN_CAPTURE_DISMISSED, contextData)
    }

    fun trackDismissAdjustBordersDialog(adjustBorders: String) {
        val contextData = HashMap<String, Any>()
        contextData[ATTRIBUTE_ADJUST_BORDERS] = adjustBorders
        trackEvent(WORKFLOW_EVENT_DISMISS_ADJUST_BORDERS_DIALOG, contextData)
    }

    fun trackWorkflowDismissRotateDeviceCoachmarkManually() {
        trackEvent(WORKFLOW_EVENT_DISMISS_ROTATE_DEVICE_COACHMARK_MANUALLY, null)
    }

    fun trackWorkflowDismissRotateDeviceCoachmarkByRotating() {
        trackEvent(WORKFLOW_EVENT_DISMISS_ROTATE_DEVICE_COACHMARK_BY_ROTATING, null)
    }

    fun trackTapEmptyThumbnail() {
        trackEvent(WORKFLOW_EVENT_TAP_EMPTY_THUMBNAIL, null)
    }

    fun trackInactiveThumbnailCoachmarkShown() {
        trackEvent(WORKFLOW_EVENT_INACTIVE_THUMBNAIL_COACHMARK_SHOWN, null)
    }

    fun trackCaptureDocumentDetection(contextData: HashMap<String, Any>?) {
        trackEvent(CAPTURE_EVENT_DOCUMENT_DETECTION, contextData)
    }

    fun trackCaptureCamera(contextData: HashMap<String, Any>?) {
        trackEvent(CAPTURE_EVENT_CAMERA, contextData)
    }

    fun trackCameraInfo(contextData: HashMap<String, Any>?) {
        trackEvent(CAPTURE_EVENT_CAMERA_INFO, contextData)
    }
    // endregion

    fun trackCleanManualClean(contextData: HashMap<String, Any>?) {
        trackEvent(CLEAN_EVENT_MANUAL_CLEAN, contextData)
    }

    fun trackOperationRetake(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_RETAKE, contextData)
    }

    fun trackOperationRetakeDone(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_RETAKE_DONE, contextData)
    }

    fun trackOperationRetakeCancel(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_RETAKE_CANCEL, contextData)
    }

    fun trackOperationDetectedQuickAction(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_DETECTED_QUICK_ACTION, contextData)
    }

    fun trackOperationSelectQuickAction(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_SELECT_QUICK_ACTION, contextData)
    }

    fun trackOperationCancelQuickAction(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_CANCEL_QUICK_ACTION, contextData)
    }

    fun trackOperationAdjustAndSave() {
        trackEvent(OPERATION_EVENT_ADJUST_AND_SAVE, null)
    }

    fun trackOperationExitWorkflowAfterQuickAction(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_EXIT_WORKFLOW_AFTER_QUICK_ACTION, contextData)
    }

    fun trackOperationShapesSeeAllTapped(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_SHAPES_SEE_ALL_TAPPED, (contextData))
    }

    fun trackOperationCancelSkipToSpecificPage() {
        trackEvent(OPERATION_EVENT_CANCEL_SKIP_TO_SPECIFIC_PAGE, null)
    }

    fun trackOperationSkipToSpecificPageDone() {
        trackEvent(OPERATION_EVENT_SKIP_TO_SPECIFIC_PAGE_DONE, null)
    }

    fun trackOperationReviewOverflowMenuShown() {
        // Goes through the private String.track extension, so it behaves like trackEvent with no
        // context data.
        OPERATION_EVENT_REVIEW_OVERFLOW_MENU_SHOWN.track()
    }

    private fun String.track(contextData: HashMap<String, Any>? = null) {
        trackEvent(this, contextData)
    }

    /**
     * Sends the event with the common context data added, if a ScanAnalytics instance is available.
     */
    fun trackEvent(event: String, contextData: HashMap<String, Any>?) {
        // ScanAnalytics.get is checked on every call, so events sent before
        // ScanAnalytics.initialize are lost rather than queued.
        val scanAnalytics: ScanAnalytics? = ScanAnalytics.get()

        if (scanAnalytics != null) {
            lastEvent = event
            // addCommonContextData writes into the caller's map when one is given, so callers get
            // their map back with the common attributes added.
            scanAnalytics.trackEvent(event, addCommonContextData(contextData))
            ScanLog.d("analytics", "Logging analytics event: $event")
        }
    }

    /**
     * Adds the crop-in-capture flag, the connected workflow type and the SDK launch info to every
     * outgoing event. Keys with these names set by the caller are overwritten.
     */
    private fun addCommonContextData(contextData: HashMap<String, Any>?): HashMap<String, Any> {
        // add common context data to all events
        val commonContextData = contextData ?: HashMap()
        val ctxData = commonContextData

        ctxData[ATTRIBUTE_CROP_IN_CAPTURE_ENABLED] = if (mCropInCaptureEnabled) VALUE_ON else VALUE_OFF

        ctxData[ATTRIBUTE_CONNECTED_WORKFLOW_TYPE] =
            when (connectedWorkflowType) {
                ScanConfiguration.ConnectedWorkflowType.CREATE_PDF -> VALUE_CONNECTED_WORKFLOW_PDF
                ScanConfiguration.ConnectedWorkflowType.CREATE_IMAGE -> VALUE_CONNECTED_WORKFLOW_IMAGE
                else -> VALUE_CONNECTED_WORKFLOW_NONE
            }
        // With no current scan workflow the calling package is "Unknown" and both flags are false,
        // which appear as "No" in the launch info string.
        val callingPackage = ScanWorkflowManager.currentScanWorkflow?.getCallingPackage() ?: "Unknown"
        val signedIn = ScanWorkflowManager.currentScanWorkflow?.isLoggedIn ?: false
        val originallyFromSdk = ScanWorkflowManager.currentScanWorkflow?.isOriginallyFromSdk ?: false
        ctxData[ATTRIBUTE_SDK_LAUNCH_INFO] = AnalyticsHelper.getSdkLaunchInfoContextData(callingPackage, signedIn, originallyFromSdk)
        return ctxData
    }

    fun trackOperationImageClassified(docClassification: DocClassificationUtils.DocClassification?) {
        // A null classification sends nothing.
        docClassification ?: return
        val contextData = HashMap<String, Any>()
        contextData[ATTRIBUTE_DOCUMENT_TYPE] = classifierEnumToValue(docClassification)
        trackEvent(OPERATION_EVENT_IMAGE_CLASSIFIED, contextData)
    }

    fun trackOperationTurnOffAutoCapture(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_TURN_OFF_AUTO_CAPTURE, contextData)
    }

    fun trackOperationResumeCaptureFromCancel() {
        trackEvent(OPERATION_EVENT_RESUME_CAPTURE_FROM_CANCEL, null)
    }

    fun trackOperationCaptureTypeSelectorInteracted(contextData: HashMap<String, Any>?) {
        trackEvent(OPERATION_EVENT_CAPTURE_TYPE_SELECTOR_INTERACTED, contextData)
    }

    /**
     * Records one stroke checkpoint, but only when the current mark data is a MarkData. The eraser
     * mode is added only for eraser checkpoints. The stroke size is the stroke width divided by
     * the canvas scale for markup, or by lowQualityMultiplier for the eraser, then truncated to an
     * integer. For example, a width of 12 with a multiplier of 2 gives "6". The color is sent as
     * "#" followed by the hex string without alpha.
     */
    fun saveStrokeCheckpointAnalytics(currentMark: AnnotBaseImageView.CurrentMark, lowQualityMultiplier: Float, reason: String, markupEqualsTrue: Boolean) {
        val currentMarkData = currentMark.currentMarkData
        if (currentMarkData is MarkData) {
            val checkpointStrokeContextData = HashMap<String, Any>()
            checkpointStrokeContextData[ATTRIBUTE_CHECKPOINT_STROKE_COUNT] = currentMark.currentMarkCount
            if (!markupEqualsTrue) {
                checkpointStrokeContextData[ATTRIBUTE_ERASER_CHECKPOINT_ERASER_MODE] = eraserModeValueFromEraserMode(currentMarkData.colorMode)
            }
            checkpointStrokeContextData[ATTRIBUTE_CHECKPOINT_STROKE_COLOR] = "#" + ColorHelper.colorToHexStringWithoutAlpha(currentMarkData.strokeColor.value)
            val strokeMultiplier = if (markupEqualsTrue) currentMarkData.canvasScale else lowQualityMultiplier
            val strokeSize = ((currentMarkData.strokeWidth / strokeMultiplier).toInt()).toString()
            checkpointStrokeContextData[ATTRIBUTE_CHECKPOINT_STROKE_SIZE] = strokeSize
            checkpointStrokeContextData[ATTRIBUTE_REASON] = reason
            if (markupEqualsTrue) {
                trackOperationMarkupCheckpointCreated(checkpointStrokeContextData)
            } else {
                trackOperationEraserCheckpointCreated(checkpointStrokeContextData)
            }
        }
    }

    /**
     * Posted when a cleanup session is done or canceled.
     */
    fun saveEraserAnalytics(
        eraserViewOpCount: EraserActivity.EraserViewOpCount, eraserEyedropperCount: Int, strokeOnPageCount: Int,
        eraserUndoCount: Int, eraserRedoCount: Int, numColorChangedsFromColorPicker: Int,
        numColorChangedsFromEyedropper: Int, numColorChangedsFromRecentColors: Int, captureMode: CaptureMode?,
        isImageImported: Boolean, filter: Int, isCancel: Boolean, docClassification: DocClassificationUtils.DocClassification?,
        adjustBrightness: Int, adjustContrast: Int, createdWithHss: Boolean
    ) {
        // Builds a new map for the cleanup session summary. The page stroke count adds the strokes
        // already on the page to this session's strokes. The median call sorts the
        // strokeSizeChanges list in place. The cancel flag picks between the Canceled and Done
        // events.
        val currentContextData = HashMap<String, Any>()
        currentContextData[ATTRIBUTE_EYEDROPPER_SHOWN_COUNT_BUCKET] = getToolUsedCountsBucket(eraserEyedropperCount)
        currentContextData[ATTRIBUTE_UNDO_TAPPED_COUNT_BUCKET] = getToolUsedCountsBucket(eraserUndoCount)
        currentContextData[ATTRIBUTE_REDO_TAPPED_COUNT_BUCKET] = getToolUsedCountsBucket(eraserRedoCount)
        currentContextData[ATTRIBUTE_COLOR_CHANGED_FROM_COLOR_PICKER_COUNT_BUCKET] = getToolUsedCountsBucket(numColorChangedsFromColorPicker)
        currentContextData[ATTRIBUTE_COLOR_CHANGED_FROM_EYEDROPPER_COUNT_BUCKET] = getToolUsedCountsBucket(numColorChangedsFromEyedropper)
        currentContextData[ATTRIBUTE_COLOR_CHANGED_FROM_RECENT_COLORS_COUNT_BUCKET] = getToolUsedCountsBucket(numColorChangedsFromRecentColors)
        currentContextData[ATTRIBUTE_CAPTURE_TYPE] = captureTypeValueFromCaptureType(captureMode, isImageImported, docClassification, createdWithHss)
        currentContextData[ATTRIBUTE_FILTER_OPTION] = cleanValueFromFilter(filter, captureMode)

        currentContextData[ATTRIBUTE_STROKES_ON_SESSION_CREATED_COUNT_BUCKET] = getToolUsedCountsBucket(eraserViewOpCount.strokeOnSessionCount)
        currentContextData[ATTRIBUTE_STROKES_ON_PAGE_CREATED_COUNT_BUCKET] = getToolUsedCountsBucket(eraserViewOpCount.strokeOnSessionCount + strokeOnPageCount)
        currentContextData[ATTRIBUTE_STROKES_CREATED_TOTAL_COUNT_BUCKET] = getToolUsedCountsBucket(eraserViewOpCount.currentMarkSize)
        currentContextData[ATTRIBUTE_SIZE_MEDIAN] = eraserSizeMedian(eraserViewOpCount.strokeSizeChanges)
        currentContextData[ATTRIBUTE_FILL_WITH_SELECTED_COLOR_COUNT_BUCKET] = getToolUsedCountsBucket(eraserViewOpCount.fillWithColorCount)
        currentContextData[ATTRIBUTE_FILL_WITH_SURROUNDING_COLOR_COUNT_BUCKET] = getToolUsedCountsBucket(eraserViewOpCount.fillWithSurroundingColorCount)
        currentContextData[ATTRIBUTE_IMMEDIATE_UNDO_COUNT_BUCKET] = getToolUsedCountsBucket(eraserViewOpCount.immediateUndoZoomCount)

        currentContextData[ATTRIBUTE_ADJUST_OPTION_BRIGHTNESS] = getAdjustBucket(adjustBrightness)
        currentContextData[ATTRIBUTE_ADJUST_OPTION_CONTRAST] = getAdjustBucket(adjustContrast)

        if (isCancel) {
            trackOperationEraserCanceled(currentContextData)
        } else {
            trackOperationEraserDone(currentContextData)
        }
    }

    /**
     * Posted when a Markup session is done or canceled.
     */
    fun saveMarkupAnalytics(
        markupAnalytics: HashMap<String, Any>, imageViewOperationCount: MarkupActivity.ImageViewOpCount, markupEyedropperCount: Int,
        markupDrawingsCount: Int, markupUndoCount: Int, markupRedoCount: Int,
        numColorChangesFromColorPicker: Int, numColorChangesFromEyedropper: Int, numColorChangesFromRecentColors: Int,
        captureMode: CaptureMode?, isImageImported: Boolean, filter: Int, isCancel: Boolean,
        docClassification: DocClassificationUtils.DocClassification?, adjustBrightness: Int, adjustContrast: Int, createdWithHss: Boolean
    ) {
        // Adds into the caller's markupAnalytics map, which then goes to the Canceled or Done
        // event. The total stroke count leaves shapes out, and unlike the eraser summary no
        // surrounding-color fill count is added. The median call sorts strokeSizeChanges in place.
        markupAnalytics[ATTRIBUTE_EYEDROPPER_SHOWN_COUNT_BUCKET] = getToolUsedCountsBucket(markupEyedropperCount)
        markupAnalytics[ATTRIBUTE_UNDO_TAPPED_COUNT_BUCKET] = getToolUsedCountsBucket(markupUndoCount)
        markupAnalytics[ATTRIBUTE_REDO_TAPPED_COUNT_BUCKET] = getToolUsedCountsBucket(markupRedoCount)
        markupAnalytics[ATTRIBUTE_COLOR_CHANGED_FROM_COLOR_PICKER_COUNT_BUCKET] = getToolUsedCountsBucket(numColorChangesFromColorPicker)
        markupAnalytics[ATTRIBUTE_COLOR_CHANGED_FROM_EYEDROPPER_COUNT_BUCKET] = getToolUsedCountsBucket(numColorChangesFromEyedropper)
        markupAnalytics[ATTRIBUTE_COLOR_CHANGED_FROM_RECENT_COLORS_COUNT_BUCKET] = getToolUsedCountsBucket(numColorChangesFromRecentColors)
        markupAnalytics[ATTRIBUTE_CAPTURE_TYPE] = captureTypeValueFromCaptureType(captureMode, isImageImported, docClassification, createdWithHss)
        markupAnalytics[ATTRIBUTE_FILTER_OPTION] = cleanValueFromFilter(filter, captureMode)
        markupAnalytics[ATTRIBUTE_STROKES_ON_SESSION_CREATED_COUNT_BUCKET] = getToolUsedCountsBucket(imageViewOperationCount.strokeOnSessionCount)
        markupAnalytics[ATTRIBUTE_STROKES_ON_PAGE_CREATED_COUNT_BUCKET] = getToolUsedCountsBucket(imageViewOperationCount.strokeOnSessionCount + markupDrawingsCount)
        markupAnalytics[ATTRIBUTE_STROKES_CREATED_TOTAL_COUNT_BUCKET] = getToolUsedCountsBucket(imageViewOperationCount.currentMarkSizeWithoutShapes)
        markupAnalytics[ATTRIBUTE_SIZE_MEDIAN] = eraserSizeMedian(imageViewOperationCount.strokeSizeChanges)
        markupAnalytics[ATTRIBUTE_FILL_WITH_SELECTED_COLOR_COUNT_BUCKET] = getToolUsedCountsBucket(imageViewOperationCount.fillWithColorCount)
        markupAnalytics[ATTRIBUTE_IMMEDIATE_UNDO_COUNT_BUCKET] = getToolUsedCountsBucket(imageViewOperationCount.immediateUndoZoomCount)
        markupAnalytics[ATTRIBUTE_ADJUST_OPTION_BRIGHTNESS] = getAdjustBucket(adjustBrightness)
        markupAnalytics[ATTRIBUTE_ADJUST_OPTION_CONTRAST] = getAdjustBucket(adjustContrast)

        if (isCancel) {
            trackOperationMarkupCanceled(markupAnalytics)
        } else {
            trackOperationMarkupDone(markupAnalytics)
        }
    }
}
