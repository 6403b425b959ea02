package com.adobe.dcmscan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider

import com.adobe.dcmscan.DefaultFileNameActivity.TemplateChip
import com.adobe.dcmscan.DefaultFileNameActivity.TemplateChip.ScanType
import com.adobe.dcmscan.algorithms.OCREngine
import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.adobe.dcmscan.document.Document
import com.adobe.dcmscan.document.EdgeDetectionCache
import com.adobe.dcmscan.document.Page.CaptureMode
import com.adobe.dcmscan.util.FileNameUtil
import com.adobe.dcmscan.util.Helper
import com.adobe.dcmscan.util.ScanUpsellInterface
import com.adobe.scan.LaunchAction
import com.adobe.scan.api.contract.ScanSdkFileManager

import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.UUID

class ScanWorkflow(outputFile: File?, val scanConfiguration: ScanConfiguration, val launchAction: LaunchAction) {

    companion object {

        private val DEFAULT_CAPTURE_MODE = CaptureMode.DOCUMENT

        /**
         * Regex character class; the doubled backslash in the source is one escaped backslash in
         * the pattern, so it matches a single "\".
         */
        private const val FILENAME_REPLACEMENT_CHARACTERS = "[?:\"*|/\\\\<>]"

        // Quick Actions
        private const val RECHECK_OCR_PAGE_LIMIT_DELAY_MS = 5000 // 5 seconds
        private const val QUICK_ACTIONS_ERROR_LIMIT = 2 // After the user encounters 2 quick action errors in any workflow, hide the buttons

        private const val CAPTURE_TYPE_SELECTOR_INTERACTION_ANALYTICS_DELAY_MS = 5000 // 5 seconds

        /**
         * Generates File name based on the format that user chose
         * e.g. PreFilled file name
         */
        fun generateFileName(context: Context, captureMode: CaptureMode?, scanConfiguration: ScanConfiguration): String {
            val fileName = StringBuilder()
            val format =
                if (scanConfiguration.allowRenameFile) Helper.getDefaultFilenameFormat() else Helper.initialFilenameFormat()
            // ScanType tokens are set to the given capture mode before conversion, so the name
            // reflects the current mode.
            format.forEach { token: TemplateChip ->
                if (token is ScanType) {
                    token.setType(captureMode)
                }
                fileName.append(token.convert(context, scanConfiguration.connectedWorkflowType))
            }
            // Each of ? : " * | / \ < > becomes "_", then leading and trailing characters at or
            // below a space are trimmed. Example: " Scan: 1/2 " becomes "Scan_ 1_2.pdf".
            return fileName.toString().replace(FILENAME_REPLACEMENT_CHARACTERS.toRegex(), "_").trim { it <= ' ' } + ".pdf"
        }

        /**
         * Generate FileName with datePattern
         *
         * The current date in medium format, with characters not allowed in file names
         * replaced, is filled into the format placeholder of the given name.
         */
        fun generateFileNameWithDatePattern(name: String): String {
            // The name is a format pattern; a date such as "1/2/24" in a locale using slashes is
            // filled in as "1_2_24".
            return String.format(name, (DateFormat.getDateInstance(DateFormat.MEDIUM) as SimpleDateFormat).format(Date()).replace(FILENAME_REPLACEMENT_CHARACTERS.toRegex(), "_"))
        }
    }

    val id: UUID = UUID.randomUUID()
    var captureMode: CaptureMode = DEFAULT_CAPTURE_MODE
        private set
    private var qrCodeEnabled = true
    var document: Document? = null
        private set
    @get:JvmName("getIsLoggedIn")
    @set:JvmName("setIsLoggedIn")
    var isLoggedIn: Boolean = false
    @get:JvmName("getIsOriginallyFromSdk")
    var isOriginallyFromSdk: Boolean = false

    // any camera settings changes update the per session values
    var defaultFilterChangedCount = 0

    private var callingPackage = "Unknown"

    var currentPageIndex = 0
    var captureCount = 0
        private set

    private var outputDir: File? = null
    var initialOutputName: String? = null
        private set
    private var isRunning: Boolean = false

    var selectTextAnimationShownOnce = false
    @get:JvmName("idCardModeCoachmarkShownOnceInSession")
    var idCardModeCoachmarkShownOnceInSession = false

    private var autoCaptureOffToggleCoachmarkShownOnceInSession = false
    var bulkScanTryNowDialogShownOnceInSession = false

    @get:JvmName("hasSentReviewScreenAnalytics")
    var hasSentReviewScreenAnalytics = false
    @get:JvmName("hasSentAdjustBorderShownAnalytics")
    var hasSentAdjustBorderShownAnalytics = false

    @get:JvmName("didShowQuickActions")
    var didShowQuickActions = false
        private set
    private var hasQuickActionsFailed = false

    private var twoFingerScrollHintShownOnceMarkup = false
    private var twoFingerScrollHintShownOnceEraser = false

    // OCR page limit
    var ocrLimitDialogShownInSession = false

    /**
     * Bound to the main looper, so the delayed analytics runnable always runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var captureTypeSelectorInteractionAnalyticsRunnable: Runnable? = null

    init {
        if (outputFile != null) {
            outputDir = outputFile.parentFile
            initialOutputName = outputFile.name
        }
        isRunning = false
    }

    fun setupDocument(oldDatabaseId: Long, currentSessionMetadataFile: File) {
        document = Document(id, scanConfiguration, oldDatabaseId, currentSessionMetadataFile)
    }

    // Return true if the workflow was started and false if it was already running or could not be launched
    fun start(parentActivity: Activity?, resumeInProgressScanSession: Boolean, activityResultLauncher: ActivityResultLauncher<Intent>? = null): Boolean {
        // A second start() while running, or a null activity, does nothing and returns false.
        if (!isRunning && parentActivity != null) {
            isRunning = true

            // If the intent defines the output filename, then use it if it exists, otherwise generate a dummy name
            if (initialOutputName == null) {
                // No output file was given, so the title starts empty.
                initialOutputName = ""
            } else {
                // Use the initial output name without the extension since the extension is only added at the time the file is actually
                // saved (e.g. when pressing Share) unless its changed from the default of PDF.
                if (FileNameUtil.hasExtension(initialOutputName, FileNameUtil.PDF_EXTENSION)) {
                    // Only a .pdf extension is stripped; any other extension stays part of the
                    // title.
                    initialOutputName = FileNameUtil.removeExtension(initialOutputName)
                }
            }
            // A null name is passed as an empty title.
            document?.setTitle(initialOutputName ?: "", resumeInProgressScanSession)

            if (resumeInProgressScanSession) {
                DCMScanAnalytics.getInstance().trackLifecycleRestoreScanSession()
            }

            val connectedWorkflowType = scanConfiguration.connectedWorkflowType
            DCMScanAnalytics.setConnectedWorkflowType(connectedWorkflowType)

            DCMScanAnalytics.setExperimentValues(scanConfiguration)

            // Dynamically allow or disallow auto orientation
            OCREngine.get()?.allowAutoOrientation(scanConfiguration.allowOCRAutoOrientation)

            val contextData = HashMap<String, Any>()
            contextData["adb.event.context.auto_launched"] = if (scanConfiguration.captureScreenAutoLaunched) "Yes" else "No"

            val intent = Intent(parentActivity, ReviewActivity::class.java)
            var started = false
            try {
                if (activityResultLauncher != null) {
                    activityResultLauncher.launch(intent)
                } else {
                    parentActivity.startActivity(intent)
                }
                started = true

                DCMScanAnalytics.getInstance().trackLifecycleStart(contextData)
            } catch (e: Exception) {
                // Launch failed, so end() runs while isRunning is still true; it clears the
                // running flag and drops the document, letting a later start() try again.
                end()
                e.printStackTrace()
            }
            return started
        }
        return false
    }

    fun end() {
        if (isRunning) {
            isRunning = false

            document?.let {
                // The flag passed is true only when ScanWorkflowManager reports no scan workflows
                // left.
                document?.remove(ScanWorkflowManager.numScanWorkflow == 0)
                document = null
            }

            // Runs once per running session, since the isRunning check makes repeated end() calls
            // no-ops.
            EdgeDetectionCache.clearAllCache()
        }
    }

    fun getOutputFilename(): String? {
        return document?.let {
            FileNameUtil.getFileNameWithExtension(document?.title, FileNameUtil.PDF_EXTENSION)
        }
    }

    fun getOutputUri(): Uri? {
        // A missing document or empty title gives no URI.
        val filename = getOutputFilename() ?: ""
        if (TextUtils.isEmpty(filename)) {
            return null
        }

        // Null when no output file was passed in or it had no parent directory.
        return outputDir?.let { outputDir ->
            FileProvider.getUriForFile(ScanContext.get(), ScanContext.getUriAuthority(), File(outputDir, filename))
        }
    }

    fun isDuplicateFile(filename: String?, scanFileOutputCallback: ScanSdkFileManager): Boolean {
        var duplicateFile = false
        val filenameWithExtension = FileNameUtil.getFileNameWithExtension(filename, FileNameUtil.PDF_EXTENSION)
        // Check for duplicate file
        if (!filenameWithExtension.isNullOrEmpty()) {
            // An empty or null name never counts as a duplicate.
            duplicateFile = scanFileOutputCallback.isDuplicateFile(filenameWithExtension, false, scanConfiguration.clientObject)
        }
        return duplicateFile
    }

    fun canRenameFile(filename: String?, scanFileOutputCallback: ScanSdkFileManager): Boolean {
        val filenameWithExtension = FileNameUtil.getFileNameWithExtension(filename, FileNameUtil.PDF_EXTENSION)

        // Renaming needs a non-empty name that is not too long and that the file manager accepts.
        return !filenameWithExtension.isNullOrEmpty() && !FileNameUtil.isFileNameTooLong(filenameWithExtension) &&
            scanFileOutputCallback.canRenameFileTo(filenameWithExtension, scanConfiguration.clientObject)
    }

    fun setCaptureMode(captureMode: CaptureMode?, shouldLogAnalytics: Boolean, isBulkScanActive: Boolean) {
        // A null mode is ignored and the current mode is kept.
        captureMode?.also { newCaptureMode ->
            this.captureMode = newCaptureMode
            if (shouldLogAnalytics) {
                // Cancel any pending report so that several selections within 5 seconds produce
                // only one event, for the last mode chosen.
                captureTypeSelectorInteractionAnalyticsRunnable?.also { handler.removeCallbacks(it) }
                // The runnable builds its context data when constructed, so the event carries the
                // mode and bulk state at selection time, not at send time.
                captureTypeSelectorInteractionAnalyticsRunnable = CaptureTypeSelectorAnalyticsRunnable(this.captureMode, isBulkScanActive)
                handler.postDelayed(captureTypeSelectorInteractionAnalyticsRunnable, CAPTURE_TYPE_SELECTOR_INTERACTION_ANALYTICS_DELAY_MS.toLong())
            }
        }
    }

    fun shouldShowQuickActionsButtons(): Boolean {
        // Hidden for the rest of this workflow after one failure, and across workflows once the
        // stored error count reaches 2.
        if (!hasQuickActionsFailed() && Helper.getQuickActionErrorCount() < QUICK_ACTIONS_ERROR_LIMIT && scanConfiguration.showQuickActionsButtons) {
            val pages = document
            val upsell = ScanUpsellInterface.get()
            // Buttons show only with a document, an upsell interface and the OCR page limit
            // enabled, and when the page count is at or under the latest limit.
            if (pages != null && upsell != null && scanConfiguration.ocrPageLimitEnabled && pages.numPages <= upsell.latestOcrPageLimit) {
                return true
            }
        }
        return false
    }

    fun handleQuickActionsResult(quickActionResult: Int) {
        // 0 means failure; any other value counts as success and clears the stored error count.
        if (quickActionResult == 0) {
            Helper.setQuickActionErrorCount(Helper.getQuickActionErrorCount() + 1)
            hasQuickActionsFailed = true
        } else {
            // Reset the count on a successful result
            Helper.setQuickActionErrorCount(0)
        }
    }

    private fun hasQuickActionsFailed(): Boolean {
        return hasQuickActionsFailed
    }

    fun autoCaptureToggleCoachmarkShownOnceInSession(): Boolean {
        return autoCaptureOffToggleCoachmarkShownOnceInSession
    }

    fun setAutoCaptureOffToggleCoachmarkShownOnceInSession(shownOnce: Boolean) {
        this.autoCaptureOffToggleCoachmarkShownOnceInSession = shownOnce
    }

    fun bulkScanTryNowDialogShowOnceInSession(): Boolean {
        return bulkScanTryNowDialogShownOnceInSession
    }

    fun getCallingPackage(): String {
        return callingPackage
    }

    fun setCallingPackage(callingPackage: String?) {
        // Null keeps the previous value, which starts as "Unknown".
        callingPackage?.also { this.callingPackage = it }
    }

    fun isQRCodeEnabledInSession(): Boolean {
        return qrCodeEnabled
    }

    fun setQRCodeEnabledInSession(enabled: Boolean) {
        qrCodeEnabled = enabled
    }

    // increment when user takes a shot
    fun incrementCaptureCount() {
        captureCount++
    }

    // increment when the default filter is changed
    fun incrementDefaultFilterChangedCount() {
        defaultFilterChangedCount++
    }

    fun shouldShowTwoFingerScrollHintOnSessionMarkup(): Boolean {
        // if not shown once return true
        return twoFingerScrollHintShownOnceMarkup.not()
    }

    fun setTwoFingerScrollHintShownOnSessionMarkup(shownOnce: Boolean) {
        twoFingerScrollHintShownOnceMarkup = shownOnce
    }

    fun shouldShowTwoFingerScrollHintOnSessionEraser(): Boolean {
        // if not shown once return true
        return twoFingerScrollHintShownOnceEraser.not()
    }

    fun setTwoFingerScrollHintShownOnSessionEraser(shownOnce: Boolean) {
        twoFingerScrollHintShownOnceEraser = shownOnce
    }

    fun quickActionsShown() {
        didShowQuickActions = true
    }

    // Runnable for delay in capture type selector analytics
    private inner class CaptureTypeSelectorAnalyticsRunnable(captureMode: CaptureMode?, isBulk: Boolean) : Runnable {

        private val contextData = HashMap<String, Any>()

        init {
            DCMScanAnalytics.addCaptureTypeContextData(contextData, captureMode, false, null, isBulkCapture = isBulk)
        }

        override fun run() {
            DCMScanAnalytics.getInstance().trackOperationCaptureTypeSelectorInteracted(contextData)
        }
    }
}
