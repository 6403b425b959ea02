/*
 * Base screen for the scan flow that binds to one shared scan workflow and its document, then
 * exposes page, image, title and result helpers to subclasses. In onCreate it binds to the
 * workflow (the saved one when recreated, otherwise the manager's current one) and takes that
 * workflow's document; if either is missing it finishes with a result that tells the caller what
 * happened. Child screens start only through launchActivityForResult, and results come back
 * through processActivityResult. A canStartActivities flag, saved across recreation, lets one
 * child run at a time and drops results that arrive with no child pending. Coroutines run on the
 * main thread under a supervisor job whose children are cancelled in onPause, so the background
 * worker started in onResume runs only while the screen is in front.
 */
package com.adobe.dcmscan

import android.app.Activity
import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.adobe.dcmscan.analytics.AnalyticsHelper
import com.adobe.dcmscan.dependencyinjection.SdkModule
import com.adobe.dcmscan.document.Document
import com.adobe.dcmscan.document.DocumentBackgroundWorker
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.document.PageImageData
import com.adobe.dcmscan.screens.reorder.ReorderActivity
import com.adobe.dcmscan.ui.resize.ResizeActivity
import com.adobe.dcmscan.util.ActivityTracker
import com.adobe.dcmscan.util.FileNameUtil
import com.adobe.dcmscan.util.Helper
import com.adobe.dcmscan.util.ScanCustomFeedbackItem
import com.adobe.dcmscan.util.ScanLog
import com.adobe.magic_clean.CCornersInfo
import com.adobe.scan.api.ScanSdk
import com.adobe.scan.implementation.ktx.getFileManager
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

abstract class BaseSingleDocumentActivity : AppCompatActivity(), CoroutineScope {

    /**
     * Resolved on first access, so the SDK instance is not touched while the activity is being
     * constructed.
     */
    protected val scanSdk: ScanSdk by lazy {
        SdkModule.Instances.scanSdk
    }

    // Read before scanWorkflow is initialized
    val prevPageIndex = ScanWorkflowManager.currentScanWorkflow?.currentPageIndex ?: 0

    /**
     * Cleared when an activity is launched for a result and set again once its result has been processed
     */
    private var canStartActivities = true

    /**
     * Starts from the manager's current workflow when the object is built; onCreate assigns it
     * again, from the saved workflow id on recreation or from the current workflow otherwise.
     */
    var scanWorkflow: ScanWorkflow? = ScanWorkflowManager.currentScanWorkflow
    var document: Document? = null
        private set
    val documentId: UUID?
        get() {
            return document?.documentId
        }

    /**
     * Fallback for scanConfiguration when there is no workflow. Because it is lazy, the error is
     * logged only on the first such access for each activity instance, and later accesses return
     * the cached default quietly.
     */
    private val defaultScanConfiguration: ScanConfiguration by lazy {
        ScanLog.e(
            LOG_TAG,
            "getScanConfiguration called without having a scanWorkflow available"
        )
        ScanConfigurations.default
    }

    /**
     * The lambda calls canScheduleWork each time it runs, so a subclass override is used rather
     * than a value fixed at construction.
     */
    var backgroundWorker = DocumentBackgroundWorker { canScheduleWork() }

    /**
     * A supervisor job keeps one failed child coroutine from cancelling its siblings or the scope.
     * onPause cancels only the children, so the job stays usable for the next launch in onResume.
     */
    private val supervisorJob = SupervisorJob()

    /**
     * Created as a property initializer, so the launcher is registered during construction, before
     * the activity starts, as AndroidX result registration requires. An OK result from the paywall
     * clears the session flag that records whether the OCR page-limit dialog was shown.
     */
    protected open val getPaywallResult: ActivityResultLauncher<Intent> =
            registerForActivityResult { result ->
                if (result.resultCode == RESULT_OK) {
                    increasePageLimit()
                }
            }

    /**
     * Main.immediate runs a launch at once when the caller is already on the main thread, instead
     * of posting it to run later.
     */
    override val coroutineContext: CoroutineContext
        get() = supervisorJob + Dispatchers.Main.immediate

    open fun canScheduleWork(): Boolean {
        return true
    }

    open fun backgroundWorkerAllowed(): Boolean = true

    fun provideViewModel(): FeedbackViewModel {
        return ViewModelProvider(this).get(FeedbackViewModel::class.java)
    }

    abstract fun getBaseViewModel(): FeedbackViewModel?

    protected open fun initObservers() {
        // Acts only when getContentIfNotHandled returns content, and then shows the wrapper's
        // feedbackItem through the subclass's feedback extension.
        getBaseViewModel()?.message?.observe(this, { snackbarItemEvent ->
            snackbarItemEvent.getContentIfNotHandled()?.let {
                val snackbarItem = snackbarItemEvent.feedbackItem
                this@BaseSingleDocumentActivity.feedback(snackbarItem)
            }
        })
    }

    abstract fun Activity.feedback(snackbarItem: ScanCustomFeedbackItem)

    protected fun addDocument(documentId: UUID) {
        ScanLog.v(LOG_TAG, "addDocument() called with: documentId = $documentId")
    }

    /**
     * Clears the bound document only when the id matches it; the workflow and any other document
     * are left alone.
     */
    protected fun removeDocument(documentId: UUID) {
        if (this.documentId != null && this.documentId == documentId) {
            document = null
        }
        ScanLog.v(LOG_TAG, "removeDocument() called with: documentId = $documentId")
    }

    protected open fun addPage(documentId: UUID, pageId: Int, fromCamera: Boolean) {
        ScanLog.v(LOG_TAG, "addPage() called with: documentId = $documentId")
    }

    protected open fun removePage(documentId: UUID, pageId: Int) {
        ScanLog.v(LOG_TAG, "removePage() called with: documentId = $documentId")
    }

    /**
     * Reads and writes go straight to the workflow. With no workflow, a read gives 0 and a write
     * is dropped.
     */
    open var currentPageIndex: Int
        get() = scanWorkflow?.currentPageIndex ?: 0
        set(value) {
            scanWorkflow?.currentPageIndex = value
        }

    fun prepareIntent(intent: Intent) {

    }

    /**
     * Restores the page index that prevPageIndex captured when the activity object was built,
     * before onCreate ran.
     */
    fun rollbackCurrentPageIndex() {
        currentPageIndex = prevPageIndex
    }

    /**
     * Guards against calling finish a second time on an activity that is already finishing or
     * destroyed; in that case it only logs.
     */
    fun safeFinish() {
        if (isDestroyed || isFinishing) {
            ScanLog.d(LOG_TAG, "attempting to finish finished Activity")
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After recreation the flag and workflow id come from the bundle, so a child screen that
        // was open when the activity was destroyed can still deliver its result. The restored
        // workflow is also made current in the manager.
        if (savedInstanceState != null) {
            canStartActivities = savedInstanceState.getBoolean(EXTRA_CAN_START_ACTIVITIES, true)
            val scanWorkflowId = UUID.fromString(savedInstanceState.getString(EXTRA_SCAN_WORKFLOW_ID))
            scanWorkflow = ScanWorkflowManager.getScanWorkflow(scanWorkflowId)
            document = scanWorkflow?.document
            ScanWorkflowManager.selectScanWorkflow(scanWorkflowId)
        } else {
            canStartActivities = true
            scanWorkflow = ScanWorkflowManager.currentScanWorkflow
            document = scanWorkflow?.document
        }

        // With no workflow, the activity cancels itself with EXTRA_LOST_SCAN_WORKFLOW set. A
        // parent built on this class sees that flag in processActivityResult and finishes the same
        // way, so the loss travels down the whole activity stack.
        if (scanWorkflow == null) {
            ScanLog.e(LOG_TAG, "onCreate failed to restore ScanWorkflow. Cancelling the Activity $localClassName")
            val resultIntent = Intent()
            resultIntent.putExtra(EXTRA_LOST_SCAN_WORKFLOW, true)
            setResult(RESULT_CANCELED, resultIntent)
            finish()
            return
        } else if (document == null) {
            val resultIntent = Intent()
            resultIntent.putExtra(ScanConfiguration.CLIENT_OBJECT, scanConfiguration.clientObject)
            resultIntent.putExtra(EXTRA_TRY_TO_RESUME_SCAN, true)
            setResult(RESULT_OK, resultIntent)
            finish()
            return
        }

        Helper.lockOrientationIfSmallerThan(this, 600, true)
    }

    override fun onResume() {
        super.onResume()
        ActivityTracker.pushCurrentActivity(this)
        // Checked again on resume because onCreate's early finish does not stop the lifecycle from
        // reaching onResume.
        if (scanWorkflow == null) {
            ScanLog.e(LOG_TAG, "onResume detected invalid ScanWorkflow. Cancelling the Activity $localClassName")
            val resultIntent = Intent()
            resultIntent.putExtra(EXTRA_LOST_SCAN_WORKFLOW, true)
            setResult(RESULT_CANCELED, resultIntent)
            finish()
            return
        } else {
            // If another workflow became current while this screen was in the background, this one
            // is made current again. The activity is then recreated so onCreate can rebind to it
            // from the saved workflow id.
            if (scanWorkflow != ScanWorkflowManager.currentScanWorkflow && scanWorkflow != null) {
                ScanWorkflowManager.selectScanWorkflow(scanWorkflow!!)
                recreate()
                return
            }
        }

        // Started in the activity scope, so onPause cancels it through cancelChildren; each resume
        // starts it again.
        if (backgroundWorkerAllowed()) launch { backgroundWorker.start(document) }
    }

    override fun onPause() {
        super.onPause()
        ActivityTracker.popCurrentActivity(this)
        // Cancels the coroutines started from this activity, including the background worker, but
        // keeps the job itself usable for later launches.
        supervisorJob.cancelChildren()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(EXTRA_CAN_START_ACTIVITIES, canStartActivities)
        // Saves the flag and the ids so that the restore path in onCreate can find the same
        // workflow again.
        outState.putString(EXTRA_DOCUMENT_ID, documentId.toString())
        outState.putString(EXTRA_SCAN_WORKFLOW_ID, scanWorkflow?.id.toString())
    }

    /**
     * Every child screen is started through this method so that the canStartActivities flag gates
     * all of them.
     */
    fun launchActivityForResult(activityResultLauncher: ActivityResultLauncher<Intent>, intent: Intent) {
        prepareLaunchForActivityResult {
            activityResultLauncher.launch(intent)
        }
    }

    /**
     * Clears the flag before launching, so a second call before the result arrives (for example, a
     * double tap) is dropped and only logged. It also refuses to launch while the activity is
     * finishing or destroyed.
     */
    private fun prepareLaunchForActivityResult(launch: () -> Unit) {
        synchronized(this) {
            if (canStartActivities && !isFinishing && !isDestroyed) {
                canStartActivities = false
                launch()
            } else {
                ScanLog.d(LOG_TAG, "startActivityForResult is blocked!")
            }
        }
    }

    /**
     * This is the launcher used for onActivityResult calls.
     * [resultFromCapture] tells [processActivityResult] whether the result comes from the capture process.
     */
    fun registerForActivityResult(resultFromCapture: Boolean = false,
                                  function: (result: ActivityResult) -> Unit): ActivityResultLauncher<Intent> =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                processActivityResult(result, function, resultFromCapture)
            }

    /**
     * Handles every launcher made by registerForActivityResult. A child that reports a lost
     * workflow makes this activity cancel itself the same way, whatever the flag says. Otherwise
     * the callback runs only when a launch is pending, that is when the flag is false, and the
     * flag is set back to true first, so each launch delivers at most one result. The base
     * implementation does not read resultFromCapture.
     */
    protected open fun processActivityResult(
            result: ActivityResult,
            function: (result: ActivityResult) -> Unit,
            resultFromCapture: Boolean
    ) {
        synchronized(this) {
            if (result.resultCode == RESULT_CANCELED && result.data?.getBooleanExtra(EXTRA_LOST_SCAN_WORKFLOW, false) == true) {
                ScanLog.e(
                        LOG_TAG,
                        "processActivityResult detected RESULT_CANCELED and EXTRA_LOST_SCAN_WORKFLOW. Cancelling the Activity $localClassName"
                )
                val resultIntent = Intent()
                resultIntent.putExtra(EXTRA_LOST_SCAN_WORKFLOW, true)
                setResult(RESULT_CANCELED, resultIntent)
                finish()
                return
            }
            if (!canStartActivities) {
                canStartActivities = true
                function(result)
            } else {
                ScanLog.d(LOG_TAG, "onActivityResult is blocked!")
            }
        }
    }

    protected open fun processImportPhotoResult(resultCode: Int, data: Intent?, fromCapture: Boolean) {

    }

    /**
     * Clearing this flag lets needToShowOCRWarning return true again within the session once the
     * page count requires the warning.
     */
    protected fun increasePageLimit() {
        scanWorkflow?.ocrLimitDialogShownInSession = false
    }

    /**
     * A non-null saved session opens markup on the stored mark data and sets the from-screen
     * extra. The markup indicator preference is cleared before the launch, which still goes
     * through the canStartActivities gate.
     */
    fun dispatchMarkupIntent(savedMarkupSession: String?, getMarkupResult: ActivityResultLauncher<Intent>) {
        val markupIntent = Intent(this, MarkupActivity::class.java)
        prepareIntent(markupIntent)

        if (savedMarkupSession != null) {
            markupIntent.putExtra(MarkupActivity.EXTRA_FROM_SCREEN, "Quick Save")
            markupIntent.putExtra(MarkupActivity.EXTRA_MARK_DATA_FILE_NAME, savedMarkupSession)
        }
        Helper.setShouldShowMarkupIndicatorPref(false)
        launchActivityForResult(getMarkupResult, markupIntent)
    }

    fun dispatchReorderIntent(getReorderResult: ActivityResultLauncher<Intent>) {
        val reorderIntent = ReorderActivity.createIntent(this)
        prepareIntent(reorderIntent)

        launchActivityForResult(getReorderResult, reorderIntent)
    }

    fun dispatchResizeIntent(getResizeResult: ActivityResultLauncher<Intent>) {
        val resizeIntent = ResizeActivity.getIntent(this)
        prepareIntent(resizeIntent)

        launchActivityForResult(getResizeResult, resizeIntent)
    }

    /**
     * The image index is always sent, and defaults to 0. The saved eraser session is added only
     * when one is given.
     */
    fun dispatchEraserIntent(savedEraserSession: String?, imageIndex: Int = 0, getEraserResult: ActivityResultLauncher<Intent>) {
        val eraserIntent = Intent(this, EraserActivity::class.java)
        prepareIntent(eraserIntent)

        if (savedEraserSession != null) {
            eraserIntent.putExtra(MarkupEraserBaseActivity.EXTRA_MARK_DATA_FILE_NAME, savedEraserSession)
        }
        eraserIntent.putExtra(EraserActivity.EXTRA_IMAGE_INDEX, imageIndex)
        launchActivityForResult(getEraserResult, eraserIntent)
    }

    fun launchGetPaywallResult(intent: Intent) {
        launchActivityForResult(getPaywallResult, intent)
    }

    /**
     * All of these document accessors return 0, null or -1 when no document is bound, rather than
     * throwing.
     */
    val numPages: Int
        get() = document?.numPages ?: 0

    val firstPage: Page?
        get() = document?.firstPage

    val lastPage: Page?
        get() = document?.lastPage

    /**
     * Compares against -1L, the same value setInitialDocumentTitle uses to pick out new documents.
     */
    val isExistingDocument: Boolean
        get() = document?.oldDatabaseId != -1L

    fun getPage(pageIndex: Int): Page? {
        return document?.getPage(pageIndex)
    }

    /**
     * Reads the index from the workflow directly, not through the open currentPageIndex property,
     * so a subclass override of that property does not change this lookup.
     */
    val currentPage: Page?
        get() = getPage(scanWorkflow?.currentPageIndex ?: 0)

    /**
     * Any screen that is running without a workflow gets the shared default configuration.
     */
    val scanConfiguration: ScanConfiguration
        get() {
            return scanWorkflow?.scanConfiguration ?: defaultScanConfiguration
        }

    fun getPageNum(page: Page): Int {
        return document?.getPageNum(page) ?: -1
    }

    /**
     * Valid indices run from 0 to numPages minus 1, so with no document every index is rejected.
     */
    fun hasPage(pageIndex: Int): Boolean {
        return pageIndex >= 0 && pageIndex < numPages
    }

    /**
     * Copies the page list before flattening so the iteration works on a snapshot of it. Images
     * come in page order: pages holding 2 and 1 images give a list of 3, where index 2 is the
     * second page's first image.
     */
    fun getIndividualImages(): List<PageImageData>? {
        return document?.let { ArrayList(it.pages).flatMap { page -> page.images } }
    }

    /**
     * Rebuilds the flattened list on every call; an index outside 0 until size, or no document,
     * gives null.
     */
    fun getIndividualImage(imageIndex: Int) : PageImageData? {
        val allImages = getIndividualImages()
        return if (allImages != null && imageIndex >= 0 && imageIndex < allImages.size) {
            allImages[imageIndex]
        } else {
            null
        }
    }

    fun getNumImages() : Int {
        return getIndividualImages()?.size ?: 0
    }

    /**
     * Finds the first page and image position whose image equals the argument by ==. With pages of
     * 2 and 1 images, the second page's image gives (1, 0). No match, or no document, gives (-1,
     * -1).
     */
    fun getPageAndImageIndexFromImage(imageData: PageImageData) : Pair<Int, Int> {
        document?.pages?.forEachIndexed { pageindex, page ->
            page.images.forEachIndexed { index, pageImageData ->
                if (pageImageData == imageData) {
                    return Pair(pageindex, index)
                }
            }
        }
        return Pair(-1,-1)
    }

    /**
     * The page-count check uses this activity's scanConfiguration, not a configuration taken from
     * the scanWorkflow parameter.
     */
    protected fun needToShowOCRWarning(scanWorkflow: ScanWorkflow?): Boolean {
        return (scanWorkflow != null && !scanWorkflow.ocrLimitDialogShownInSession &&
                scanConfiguration.shouldShowPageWarningForAddingPhoto(numPages))
    }

    /**
     * Sends nothing when no document is bound.
     */
    protected fun sendCancelScanOperationAnalytics(
        fromScreen: String,
        contextData: HashMap<String, Any>,
        immediatelyAfterLaunch: Boolean
    ) {
        document?.let {
            AnalyticsHelper.sendCancelScanOperationAnalytics(
                it,
                scanConfiguration,
                fromScreen,
                contextData,
                immediatelyAfterLaunch,
                scanWorkflow
            )
        }
    }

    /**
     * Fills the extras that a caller reads after a save and returns the same intent it was given.
     * The document-specific extras are added only when a document is bound; the configuration is
     * always added.
     */
    protected fun getCreatePdfResultIntent(
        resultIntent: Intent,
        connectedWorkflowType: ScanConfiguration.ConnectedWorkflowType,
        shareImmediate: Boolean
    ): Intent {
        val idCardCoachmarkShowCount = Helper.getIdCardCoachmarkShowCount()
        // True only when the ID card coachmark has been shown fewer than three times, at least one
        // page was captured in ID_CARD mode, and the workflow does not create an image. For
        // example, a count of 2 with one ID card page in a PDF workflow gives true.
        val idCardSaved = idCardCoachmarkShowCount < 3 &&
                document != null &&
                !document?.pages?.filter { it.captureMode == Page.CaptureMode.ID_CARD }.isNullOrEmpty() &&
                connectedWorkflowType != ScanConfiguration.ConnectedWorkflowType.CREATE_IMAGE

        // True when any page came from bulk scan, unless the workflow creates an image.
        val bulkScanSaved = !document?.pages?.filter { it.fromBulkScan }.isNullOrEmpty() &&
                connectedWorkflowType != ScanConfiguration.ConnectedWorkflowType.CREATE_IMAGE

        resultIntent.putExtra("IdCardSaved", idCardSaved)
        resultIntent.putExtra("bulkScanSaved", bulkScanSaved)
        resultIntent.putExtra("shareInQuickSave", shareImmediate)
        document?.let {
            resultIntent.putExtra("savedDocumentInfo", it.savedDocumentInfo)
            resultIntent.putExtra("saveTiming", it.saveTiming)
            resultIntent.putExtra("savedDocumentPageType", it.savedDocumentPageType)
            resultIntent.putExtra(ScanConfiguration.CLIENT_OBJECT, scanConfiguration.clientObject)
        }
        resultIntent.putExtra(ScanConfiguration.EXTRA_CONFIGURATION, scanConfiguration)
        return resultIntent
    }

    /**
     * Runs only when the Magic Clean beta features are enabled. It logs the corners, source and
     * MD5 of every image on every page.
     */
    protected fun logCornersForMagicCleanAutomation() {
        if (scanConfiguration.enableMagicCleanBetaFeatures) {
            document?.let { document ->
                for (page in document.pages) {
                    for (imageData in page.images) {
                        logPageCornersForMagicCleanAutomation(
                            imageData,
                            document.getPageNum(page),
                            if (page.isImageImported) page.importedImageInfo else null
                        )
                    }
                }
            }
        }
    }

    private fun logPageCornersForMagicCleanAutomation(
        imageData: PageImageData,
        pageNum: Int,
        importedImageInfo: Page.ImportedImageInfo?
    ) {
        // A missing post-capture corners object is replaced with an empty CCornersInfo, so
        // pointsRef can be read without a null check on the object.
        val cornersInfo = imageData.postCaptureCornersInfo ?: CCornersInfo()
        // Manual crop points take precedence over the detected corners
        val points: Array<PointF>? = imageData.takeIf { it.isManualCrop }?.crop?.points ?: cornersInfo.pointsRef
        // Nothing is logged when neither the manual crop nor the detected corners supply points.
        // When there are points, indices 0 to 3 are read as four corners.
        if (points != null) {
            ScanLog.v(
                ReviewActivity.LOG_TAG,
                "Magic Clean: Page $pageNum Corners = ${points[0].x},${points[0].y}, ${points[1].x},${points[1].y}, ${points[2].x},${points[2].y}, ${points[3].x},${points[3].y}"
            )
            // Pages that were not imported, or that have no URI path, are labelled as live
            // captures.
            val path = importedImageInfo?.uri?.path ?: "Live Capture"
            ScanLog.v(ReviewActivity.LOG_TAG, "Magic Clean: Page $pageNum URI = $path")
            ScanLog.v(
                ReviewActivity.LOG_TAG,
                "Magic Clean: Page $pageNum MD5 = ${MD5Utils.md5(imageData.originalImageFile)}"
            )
        }
    }

    /**
     * The counter is in the companion object, so ids rise across all instances in the process; the
     * first id is 1.
     */
    private fun updateImportJobId(): Int {
        return sJobIdGenerator.incrementAndGet()
    }

    /**
     * Gathers the non-blank messages from the string list extra. With no extra, or only blank and
     * null entries, it returns null.
     */
    protected fun getImportErrorString(data: Intent): String? {
        val errorStringMessageList = data.getStringArrayListExtra("intentData")
            ?: return null // Nothing to show

        // For example, ["  A ", null, "", "B"] keeps "  A " and "B"; the loop below trims each
        // message and puts each on its own line, giving "A\nB".
        val aggregatedErrorMessages = errorStringMessageList.filter { !it.isNullOrBlank() } // isNullOrBlank catches the null values

        if (aggregatedErrorMessages.isNotEmpty()) {
            val errorMessage = java.lang.StringBuilder()

            aggregatedErrorMessages.forEach { item ->
                errorMessage.append(item.trim()).appendLine()
            }
            // The final trim removes the newline that appendLine adds after the last message.
            return errorMessage.toString().trim()
        }

        return null
    }

    /**
     * The launcher is picked by where the import started, so processImportPhotoResult receives the
     * matching fromCapture flag.
     */
    protected fun dispatchImportPhotoIntent(data: Intent, fromCapture: Boolean) {
        val importPhotoIntent = Intent(this, ImportPhotoActivity::class.java)
        // If an import screen already exists in the task, it is brought to the front instead of a
        // new one being created.
        importPhotoIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        prepareIntent(importPhotoIntent)
        importPhotoIntent.putExtra(ImportPhotoActivity.EXTRA_INTENT_DATA, data as Parcelable)
        importPhotoIntent.putExtra(ReviewActivity.EXTRA_IMPORT_JOB_ID, updateImportJobId())
        if (fromCapture) {
            launchActivityForResult(getImportPhotoFromCaptureResult, importPhotoIntent)
        } else {
            launchActivityForResult(getImportPhotoFromReviewResult, importPhotoIntent)
        }
        // Cancel any pending rendering tasks
        document?.pages?.forEach {
            // Runs even when the canStartActivities gate blocked the launch above.
            it.cancelRenderingTasks()
        }
    }

    /**
     * Registered during construction, like every launcher in this class, so both import launchers
     * exist before the activity starts.
     */
    private val getImportPhotoFromCaptureResult =
            registerForActivityResult(true) { result ->
                processImportPhotoResult(result.resultCode, result.data, true)
            }

    private val getImportPhotoFromReviewResult =
            registerForActivityResult(false) { result ->
                processImportPhotoResult(result.resultCode, result.data, false)
            }

    /**
     * Gives a default title only to a new document, one whose oldDatabaseId is -1L, that has a
     * first page and that the user has not renamed. It needs both a document and a workflow.
     */
    protected fun setInitialDocumentTitle() {
        val document = document ?: return
        val scanWorkflow = scanWorkflow ?: return
        val fileManager = scanSdk.getFileManager()
        if (!document.isRenamedByUser) {
            document.firstPage?.let {
                if (document.oldDatabaseId == -1L) {
                    val fileName = scanWorkflow.initialOutputName
                    val firstPageCaptureMode = it.captureMode
                    // A capture mode on the first page gives a generated name for that mode;
                    // otherwise the workflow's initial output name is used.
                    val newFileName = if (firstPageCaptureMode != null) {
                        ScanWorkflow.generateFileName(
                            ScanContext.get(),
                            firstPageCaptureMode,
                            scanConfiguration
                        )
                    } else fileName
                    // Passes false for isRenamedByUser, so a later call still treats the title as
                    // not set by the user and may replace it again.
                    renameFile(
                        Helper.generateUniqueFileName(
                            fileManager,
                            newFileName,
                            false,
                            false,
                            scanConfiguration.clientObject
                        ), false
                    )
                }
            }
        }
    }

    /**
     * @return true if can rename
     */
    protected fun renameFile(newFileName: String, isRenamedByUser: Boolean): Boolean {
        val document = document ?: return false
        // The name is compared without a .pdf extension. For example, "Scan 1.pdf" against the
        // title "Scan 1" counts as unchanged and returns true without touching the document.
        val newTitle = if (FileNameUtil.hasExtension(newFileName, FileNameUtil.PDF_EXTENSION)) {
            FileNameUtil.removeExtension(newFileName) ?: newFileName
        } else {
            newFileName
        }
        // The workflow is required only when the title would change; a missing document returns
        // false earlier.
        if (newTitle != document.title) {
            val scanWorkflow = scanWorkflow ?: return false
            // The initial output name is accepted in any letter case without asking the workflow;
            // any other name must pass canRenameFile against the file manager.
            if (TextUtils.equals(newTitle.lowercase(), scanWorkflow.initialOutputName?.lowercase())
                || scanWorkflow.canRenameFile(newFileName, scanSdk.getFileManager())
            ) {
                var title = newFileName
                if (FileNameUtil.hasExtension(title, FileNameUtil.PDF_EXTENSION)) {
                    FileNameUtil.removeExtension(title)?.let { title = it }
                }
                // The extension is stripped again from the full name, and the title is set only if
                // it still differs.
                if (document.title != title) document.setTitle(title, isRenamedByUser)
            } else {
                return false
            }
        }
        return true
    }

    /**
     * Keys for intent extras and the saved-instance bundle, plus mutable values held at class
     * level that every instance shares for the life of the process.
     */
    companion object {
        internal const val LOG_TAG = "BaseSingleDocumentActivity"
        const val EXTRA_DOCUMENT_ID = "documentID"
        const val EXTRA_SAVED_FROM_SCREEN = "savedFromScreen"
        const val EXTRA_SCAN_WORKFLOW_ID = "scanWorkflowID"
        const val EXTRA_TRY_TO_RESUME_SCAN = "TryToResumeScan"
        const val EXTRA_LOST_SCAN_WORKFLOW = "lostScanWorkflow"
        const val EXTRA_TAKE_ANOTHER_PHOTO = "takeAnotherPhoto"

        const val EXTRA_CAN_START_ACTIVITIES = "CanStartActivities"
        var usedFillWithSurroundingColor = false
        var createdStrokes = false
        /**
         * Atomic, so ids drawn by different instances or threads are never the same.
         */
        private val sJobIdGenerator = AtomicInteger()
    }

}
