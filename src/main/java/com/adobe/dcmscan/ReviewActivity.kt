/*
 * Routes a scan session from its entry point to the capture screen and back. On a fresh start it
 * resumes a pending markup or eraser session, or honours a launch action, or opens the photo
 * library or capture screen according to the configured landing screen. Each hand-off goes through
 * an activity-result launcher. That launcher's callback either re-launches capture, mostly in
 * review mode, or sets a result and finishes. While a launcher is pending, init() waits until
 * processActivityResult runs, and the initialized flag limits the review analytics event to one
 * per instance.
 */
package com.adobe.dcmscan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.adobe.dcmscan.analytics.setFromScreenContextDataValue
import com.adobe.dcmscan.util.Helper
import com.adobe.dcmscan.util.PermissionsHelper
import com.adobe.dcmscan.util.PhotoLibraryHelper
import com.adobe.dcmscan.util.ScanCustomFeedbackItem
import com.adobe.dcmscan.util.ScanLog
import com.adobe.scan.sdk.ScanAppConnection

class ReviewActivity : BaseSingleDocumentActivity() {

    private lateinit var viewModel: FeedbackViewModel

    /**
     * Set to the last page index (numPages - 1) on a fresh start with a document, kept across
     * recreation, and -1 when never set.
     */
    private var anchorPageIndex = -1
    private var exitedReviewScreen = false
    /**
     * Guards init() so trackWorkflowReview fires at most once per activity instance, even though
     * several paths call init().
     */
    private var initialized = false

    /**
     * Only RESULT_OK raises the page limit; a cancelled or failed paywall leaves it unchanged.
     */
    override val getPaywallResult: ActivityResultLauncher<Intent> = registerForActivityResult { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            increasePageLimit()
        }
    }

    override fun Activity.feedback(snackbarItem: ScanCustomFeedbackItem) { /* UNUSED */ }

    override fun getBaseViewModel(): FeedbackViewModel = viewModel

    /**
     * Both indexes are read back in onCreate, with defaults of -1 for the anchor and 0 for the
     * current page if a key is missing.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(ANCHOR_PAGE_INDEX, anchorPageIndex)
        outState.putInt(CURRENT_PAGE_INDEX, currentPageIndex)
    }

    override fun canScheduleWork(): Boolean = false

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ScanLog.d(LOG_TAG, "onCreate")

        super.onCreate(savedInstanceState)
        // The base onCreate may already have finished the activity. With zero registered scan
        // workflows there is nothing to review, so it finishes at once, before any state is
        // restored.
        if (isFinishing) {
            return
        } else if (ScanWorkflowManager.numScanWorkflow == 0) {
            finish()
            return
        }

        // Restored state skips the whole fresh-start dispatch below and goes straight to init().
        if (savedInstanceState != null) {
            anchorPageIndex = savedInstanceState.getInt(ANCHOR_PAGE_INDEX, -1)
            currentPageIndex = savedInstanceState.getInt(CURRENT_PAGE_INDEX, 0)
        }

        // Fresh start: resume a pending edit session or open the landing screen
        if (savedInstanceState == null) {
            // The first page with a non-empty markup path wins, and markup is checked before that
            // page's images. For example, if page A has an eraser path on image 1 and a later page
            // B has markup, the eraser opens for A with index 1. The return leaves onCreate
            // itself, so the landing-screen dispatch and init() are skipped.
            document?.apply {
                anchorPageIndex = numPages - 1

                pages.forEach { page ->
                    if (!TextUtils.isEmpty(page.markupSessionPath)) {
                        currentPageIndex = getPageNum(page)
                        dispatchMarkupIntent(page.markupSessionPath, getMarkupResult)
                        // Don't init yet because onActivityResult will also call init()
                        return // abort
                    }
                    page.images.forEachIndexed { index, baseCroppedImage ->
                        if (!TextUtils.isEmpty(baseCroppedImage.eraserSessionPath)) {
                            currentPageIndex = getPageNum(page)
                            dispatchEraserIntent(baseCroppedImage.eraserSessionPath, index, getEraserResult)
                            // Don't init yet because onActivityResult will also call init()
                            return // abort
                        }
                    }
                }

                // A launch action is considered only when no session is pending. A missing page,
                // an image index out of range (getOrNull gives null) or any other operation falls
                // through to the landing-screen dispatch.
                scanWorkflow?.launchAction?.let {
                    getPage(it.pageIndex)?.let { page ->
                        when (it.operation) {
                            ScanAppConnection.Operation.Cleanup -> {
                                page.images.getOrNull(it.imageIndex)?.run {
                                    currentPageIndex = it.pageIndex

                                    dispatchEraserIntent(eraserSessionPath, it.imageIndex, getEraserResult)
                                    // Don't init yet because onActivityResult will also call init()
                                    return // abort
                                }
                            }
                            ScanAppConnection.Operation.Markup -> {
                                currentPageIndex = it.pageIndex

                                dispatchMarkupIntent(page.markupSessionPath, getMarkupResult)
                                // Don't init yet because onActivityResult will also call init()
                                return // abort
                            }
                            else -> {
                            }
                        }
                    }
                }
            }

            // PHOTO_LIBRARY and CAPTURE return before init(). Any other landing screen opens
            // capture in review mode and then continues to init() below.
            when (scanConfiguration.scanComponentLandingScreen) {
                ScanConfiguration.ScanComponentLandingScreen.PHOTO_LIBRARY -> {
                    DCMScanAnalytics.getInstance().trackWorkflowAddFromDocumentDetection()
                    document?.let {
                        it.setFromScreenContextDataValue("Library")
                    }
                    dispatchDocDetectIntent()
                    return
                }
                ScanConfiguration.ScanComponentLandingScreen.CAPTURE -> {
                    document?.let {
                        it.setFromScreenContextDataValue("Camera")
                    }

                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // Without camera permission, launch capture on the next main-loop pass
                        Handler(Looper.getMainLooper()).post {
                            dispatchCaptureIntent(true, false)
                        }
                    } else {
                        dispatchCaptureIntent(true, false)
                    }
                    return
                }
                else -> {
                    dispatchCaptureIntent(true, false, true)
                }
            }
        }
        // Reached when restoring from saved state or after the default landing-screen branch.
        init()
    }

    override fun onDestroy() {
        ScanLog.d(LOG_TAG, "onDestroy")
        super.onDestroy()
        // The shared welcome dialog is hidden only if this activity owns it, so another activity's
        // dialog stays up.
        if (Helper.isWelcomeDialogShowing) {
            Helper.hideWelcomeDialogIfOwnerMatch(this)
        }
    }

    override fun processActivityResult(
        result: ActivityResult,
        function: (ActivityResult) -> Unit,
        resultFromCapture: Boolean
    ) {
        // init() runs before the base handling, so the review event is tracked on the first
        // returned result. Afterwards, if the activity is finishing, the OCR-limit flag for the
        // session is reset and the exit is recorded. Otherwise a capture result clears the
        // drop-off timestamp to -1.
        init()
        super.processActivityResult(result, function, resultFromCapture)
        if (!isFinishing) {
            if (resultFromCapture) {
                Helper.lastReviewScreenDropOffTimestamp = -1
            }
        } else {
            scanWorkflow?.ocrLimitDialogShownInSession = false
            exitedReviewScreen = true
        }
    }

    // Intent Pipeline Methods

    // Called in ReviewActivity
    private val getCaptureResult: ActivityResultLauncher<Intent> = registerForActivityResult(true) { result: ActivityResult ->
        val resultCode = result.resultCode
        // Capture reports one of four outcomes: OK stays on review, a photo-import request hands
        // off to import, a direct PDF save passes data back, and every other code cancels the
        // scan.
        val data = result.data
        when (resultCode) {
            Activity.RESULT_OK -> {
                // On the first entry, the coachmark is enabled here and the first-time flag is
                // cleared below. On every later entry, the document is marked as having used add
                // instead.
                if (Helper.isFirstTimeInReview) {
                    Helper.canShowFirstTimeReviewScreenEntryCoachmark = true
                }

                // Only the two known origin values send an event. A missing extra or any other
                // value tracks nothing.
                val enterReviewScreenFromValue = data?.extras?.getString(ENTER_REVIEW_SCREEN_FROM)
                val contextData = HashMap<String, Any>()
                if (enterReviewScreenFromValue == FROM_THUMBNAIL) {
                    contextData["adb.event.context.from_screen"] = "From Thumbnail"
                    DCMScanAnalytics.getInstance().trackWorkflowEnterReviewFromCapture(contextData)
                } else if (enterReviewScreenFromValue == FROM_ADJUST_AND_SAVE_BUTTON) {
                    contextData["adb.event.context.from_screen"] = "From Adjust And Save Button"
                    DCMScanAnalytics.getInstance().trackWorkflowEnterReviewFromCapture(contextData)
                }
                if (Helper.isFirstTimeInReview) {
                    Helper.isFirstTimeInReview = false
                } else {
                    document?.addUsed = true
                }
            }
            // The returned intent is handed to import with fromCapture = true. Without data there
            // is nothing to import, so the scan is cancelled.
            RESULT_NEED_PHOTO_IMPORT -> if (data != null) {
                dispatchImportPhotoIntent(data, true)
            } else {
                setResultAndFinish()
            }
            // REQUEST_DIRECT_PDF_SAVE (3) is compared here as a result code from capture.
            REQUEST_DIRECT_PDF_SAVE -> {
                // Pass the returned data on to the caller and exit
                if (data != null) {
                    setResultAndFinish(Activity.RESULT_OK, data)
                } else {
                    setResultAndFinish()
                }
            }
            else -> {
                // Includes RESULT_CANCELED (0). The caller receives RESULT_USER_CANCEL_SCAN with
                // no intent.
                setResultAndFinish()
            }
        }
    }

    // Called in ReviewActivity
    private val getEraserResult: ActivityResultLauncher<Intent> = registerForActivityResult { result: ActivityResult ->
        notificationTapped = false
        // eraserUsed is set only on RESULT_OK, but capture reopens in review mode either way, so a
        // cancelled eraser still returns to review.
        if (result.resultCode == Activity.RESULT_OK) {
            document?.eraserUsed = true
        }
        dispatchCaptureIntent(true, false, true)
    }

    // Called in ReviewActivity
    private val getMarkupResult: ActivityResultLauncher<Intent> = registerForActivityResult { result: ActivityResult ->
        notificationTapped = false
        // Follows the same pattern as the eraser result: the flag is set only on success, and
        // capture reopens regardless.
        if (result.resultCode == Activity.RESULT_OK) {
            document?.markupUsed = true
        }
        dispatchCaptureIntent(true, false, true)
    }

    /**
     * The grant result goes to launchDocDetect, the same function PhotoLibraryHelper calls back
     * when no request is needed.
     */
    private val requestReadPermissionResult =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            launchDocDetect(it)
        }

    private val getDocDetectResult: ActivityResultLauncher<Intent> = registerForActivityResult { result: ActivityResult ->
        val data: Intent? = result.data
        // Only RESULT_OK with data imports, and it does so with fromCapture = false. A failure
        // does nothing unless the photo library is the landing screen, in which case an empty
        // document cancels and a non-empty one returns to review.
        if (result.resultCode == RESULT_OK && data != null) {
            dispatchImportPhotoIntent(data, false)
        } else if (scanConfiguration.scanComponentLandingScreen == ScanConfiguration.ScanComponentLandingScreen.PHOTO_LIBRARY) {
            if (numPages == 0) {
                // Nothing was imported and there are no pages to return
                setResultAndFinish()
            } else {
                // Pages were already added, reopen capture in review mode
                dispatchCaptureIntent(true, false, true)
            }
        }
    }

    /**
     * If granted, the picker opens with the current page count. If denied with no pages, the
     * review is cancelled with analytics. If denied with pages already present, the denial is
     * handled and the activity stays open.
     */
    private fun launchDocDetect(isGranted: Boolean) {
        if (isGranted) {
            PhotoLibraryHelper.dispatchDocDetectIntentInner(this, getDocDetectResult, numPages)
        } else {
            if (numPages <= 0) {
                finishReview()
            } else {
                PermissionsHelper.handleDeniedPermission(this, PhotoLibraryHelper.documentPermission)
            }
        }
    }

    /**
     * Failed file names are joined after a leading newline, and null entries are skipped. For
     * example, ["a.jpg", null, "b.jpg"] gives "\n\na.jpg\nb.jpg", which is non-empty after trim
     * and yields an error message. An empty list gives "\n", which trims to empty and is treated
     * as success. The usage flags are updated only when the list extra is present.
     */
    override fun processImportPhotoResult(resultCode: Int, data: Intent?, fromCapture: Boolean) {
        // Generate error message if necessary
        var errorMessage: String? = null
        if (resultCode == Activity.RESULT_OK && data != null) {
            val intentData: ArrayList<String>? = data.getStringArrayListExtra(EXTRA_INTENT_DATA)
            intentData?.let { failedFileNames ->
                var formattedData = "\n"
                for (singleData in failedFileNames) {
                    singleData?.let {
                        formattedData += "\n" + singleData
                    }
                }
                if (formattedData.trim { it <= ' ' }.isNotEmpty()) {
                    val errorFormatString =
                        getString(R.string.photo_library_import_failed_error_message)
                    errorMessage = String.format(errorFormatString, formattedData)
                } else if (Helper.isFirstTimeInReview) {
                    Helper.isFirstTimeInReview = false
                } else {
                    document?.addUsed = true
                }
            }
        }

        // A failed import that started from capture reopens capture outside review mode, with
        // EXTRA_TAKE_ANOTHER_PHOTO set to false. Every other case opens review mode and passes
        // along any error message.
        if (fromCapture && resultCode != Activity.RESULT_OK) {
            dispatchCaptureIntent(false, false)
        } else {
            dispatchCaptureIntent(true, false, true, errorMessage)
        }
    }

    /**
     * The defaults give RESULT_USER_CANCEL_SCAN with no data, which every cancel path here uses.
     */
    private fun setResultAndFinish(
        resultCode: Int = RESULT_USER_CANCEL_SCAN,
        resultIntent: Intent? = null
    ) {
        setResult(resultCode, resultIntent)
        finish()
    }

    /**
     * exitedReviewScreen is set before tracking. The cancel event carries page info, whether
     * capture was auto-launched ("Yes"/"No") and adjust info, and then the activity finishes with
     * the cancel code.
     */
    private fun finishReview() {
        val finishingScanDoc = document
        val data: HashMap<String, Any> = HashMap()
        val config: ScanConfiguration = scanConfiguration
        exitedReviewScreen = true
        DCMScanAnalytics.setLifecyclePageInfo(finishingScanDoc, data)
        data["adb.event.context.auto_launched"] =
            if (config.captureScreenAutoLaunched) "Yes" else "No"
        DCMScanAnalytics.setDocumentAdjustInfo(finishingScanDoc, data)
        DCMScanAnalytics.getInstance().trackLifecycleCancel(data)
        setResultAndFinish()
    }

    /**
     * super is never called, so the default back handling does not finish the activity. Every path
     * is routed explicitly.
     */
    override fun onBackPressed() {
        // With capture as the landing screen, going back returns to capture; otherwise the review is cancelled
        if (scanConfiguration.scanComponentLandingScreen == ScanConfiguration.ScanComponentLandingScreen.CAPTURE) {
            dispatchCaptureIntent(false, false)
        } else {
            finishReview()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * EXTRA_TAKE_ANOTHER_PHOTO is written only when initialLaunch is false. The review-mode and
     * error extras are written only when set. For example, (false, false) adds only
     * take-another-photo = false. Every launch reports back to getCaptureResult.
     */
    private fun dispatchCaptureIntent(
        initialLaunch: Boolean,
        takeAnotherPhoto: Boolean,
        startInReviewMode: Boolean = false,
        errorMessage: String? = null
    ) {
        val captureActivityIntent = Intent(this, CaptureActivity::class.java)
        prepareIntent(captureActivityIntent)
        if (!initialLaunch) {
            captureActivityIntent.putExtra(EXTRA_TAKE_ANOTHER_PHOTO, takeAnotherPhoto)
        }
        if (startInReviewMode) {
            captureActivityIntent.putExtra("StartInReviewMode", startInReviewMode)
        }
        if (errorMessage != null) {
            captureActivityIntent.putExtra("ImportErrorMessage", errorMessage)
        }
        launchActivityForResult(getCaptureResult, captureActivityIntent)
    }

    /**
     * Without the permission, init() runs before the request, so the review event is tracked even
     * if the user then denies it. Both the request launcher and the immediate callback end in
     * launchDocDetect.
     */
    private fun dispatchDocDetectIntent() {
        if (PermissionChecker.checkSelfPermission(this, PhotoLibraryHelper.documentPermission) != PermissionChecker.PERMISSION_GRANTED) {
            init()
        }

        PhotoLibraryHelper.dispatchDocDetectIntent(this, requestReadPermissionResult) { isGranted ->
            launchDocDetect(isGranted)
        }
    }

    /**
     * Idempotent: later calls do nothing once the flag is set.
     */
    private fun init() {
        if (!initialized) {
            initialized = true
            DCMScanAnalytics.getInstance().trackWorkflowReview(scanWorkflow, null)
        }
    }

    companion object {
        val LOG_TAG: String = ReviewActivity::class.java.name

        // bundle extras, publicly available activity features
        const val EXTRA_IMPORT_FROM = "importFrom"
        const val EXTRA_DOC_DETECT_CONTEXT_DATA = "docDetectContextData"
        const val EXTRA_INTENT_DATA = "intentData"
        const val EXTRA_IMPORT_JOB_ID = "ImportJobId"

        // saved instance state keys
        private const val ANCHOR_PAGE_INDEX = "anchorPageIndex"
        private const val CURRENT_PAGE_INDEX = "currentPageIndex"

        // values of the ENTER_REVIEW_SCREEN_FROM extra returned by CaptureActivity
        const val ENTER_REVIEW_SCREEN_FROM = "enterReviewScreenFrom"
        const val FROM_THUMBNAIL = "fromThumbnail"
        const val FROM_ADJUST_AND_SAVE_BUTTON = "fromAdjustAndSaveButton"

        /**
         * RESULT_FIRST_USER is 1, so the codes 1, 2 and 3 stay distinct from RESULT_OK (-1) and
         * RESULT_CANCELED (0).
         */
        const val RESULT_USER_CANCEL_SCAN = Activity.RESULT_FIRST_USER
        const val RESULT_NEED_PHOTO_IMPORT = 2
        const val REQUEST_DIRECT_PDF_SAVE = 3

        const val IMPORT_FROM_DOCUMENT_DETECTION = 1
        const val IMPORT_FROM_LIBRARY = 2

        /**
         * Companion fields are shared by every instance for the life of the process, not per
         * activity.
         */
        private var notificationTapped = false
        private var reviewScreenDropoffDialogDelay: Long = 7200000L

        @JvmStatic
        fun setColoredText(view: TextView, fulltext: String, subtext: String, color: Int) {
            val textSpannable: Spannable = SpannableString(fulltext)
            // Only the first occurrence of subtext is coloured. For example, "Scan more pages"
            // with "more" gives index 5 and a span of 5 to 9. If subtext is absent, the whole text
            // is coloured. An empty subtext gives index 0 and an empty span, so nothing is
            // coloured.
            val wordStart = fulltext.indexOf(subtext)
            if (wordStart == -1) {
                textSpannable.setSpan(
                    ForegroundColorSpan(color), 0, fulltext.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                textSpannable.setSpan(
                    ForegroundColorSpan(color), wordStart, wordStart + subtext.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            view.text = textSpannable
        }

        @JvmStatic
        fun setReviewScreenDropoffNotificationTapped() {
            // Static, so it applies to whichever instance runs next. The eraser and markup result
            // callbacks reset it to false.
            notificationTapped = true
        }

        @JvmStatic
        fun setReviewScreenDropoffTimeDelay(customDelay: Long) {
            // Overwrites the shared delay for all instances. The value is stored as given, with no
            // range check.
            reviewScreenDropoffDialogDelay = customDelay
        }
    }
}
