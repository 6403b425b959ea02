/*
 * Imports one or more picked images into the document as pages, shows progress, and returns the
 * outcome to the caller. onCreate reads the picker Intent from EXTRA_INTENT_DATA and starts a
 * coroutine on GlobalScope with the IO dispatcher. A ClipData goes through importFromClipData;
 * otherwise one page is built from the Intent's data Uri. Each branch of the task ends in
 * onPostExecute, which adds the built pages through addPagesToDocument, posts analytics, sets the
 * result and finishes. The document stays locked from onCreate to onDestroy and is unlocked only
 * around each addPage call.
 */
package com.adobe.dcmscan

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.util.Pair
import androidx.core.util.component1
import androidx.core.util.component2
import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.adobe.dcmscan.document.Document
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.util.Helper
import com.adobe.dcmscan.util.ScanCustomFeedbackItem
import com.adobe.dcmscan.util.ScanLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class ImportPhotoActivity :
    BaseSingleDocumentActivity() {

    /**
     * Source code read from the picker Intent's EXTRA_IMPORT_FROM, 0 when absent. It picks the
     * analytics call in onPostExecute and the source written back in the result.
     */
    private var importFrom = 0

    /**
     * Null before launch and after onDestroy or a back press cancels the task; onCreate uses it to
     * decide whether to launch.
     */
    private var localPhotoLibraryImportTask: Job? = null

    private lateinit var viewModel: FeedbackViewModel

    override fun getBaseViewModel(): FeedbackViewModel = viewModel

    /**
     * Lazy, so the resource is read only once a multi-item import first reports progress.
     */
    private val progressTextFormat: String by lazy {
        resources.getString(R.string.photo_x_of_n)
    }

    /**
     * Compose state, so content reading it recomposes when the IO coroutine posts a new value. It
     * stays null for single-item imports.
     */
    internal var progressText: String? by mutableStateOf(null)
        private set

    /**
     * Replaced in onCreate only for document-detection imports. The safe cast makes it null if the
     * extra is absent or not a HashMap.
     */
    private var contextData: HashMap<String, Any?>? = HashMap()

    override fun backgroundWorkerAllowed() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }

        val intent = intent
        // The picker result is nested as a Parcelable Intent inside this activity's own launch
        // Intent. Without it nothing can be imported, so the caller gets RESULT_CANCELED.
        val data = intent?.getParcelableExtra<Intent?>(EXTRA_INTENT_DATA)
        if (data == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        val clipData = data.clipData
        val itemCount = clipData?.itemCount ?: 0
        // Shows progress for item 1 at once, so the screen has text before the first page is
        // built; a single item gets no progress text.
        if (itemCount > 1) {
            onProgressUpdate(itemCount, 1)
        }

        // A recreated instance starts with a null task, so it starts the import again and sets
        // content.
        if (savedInstanceState == null || localPhotoLibraryImportTask == null) {
            if (localPhotoLibraryImportTask != null) {
                ScanLog.e(LOG_TAG, "ImportPhotoTask is already running")
                return
            }

            // -1 is used both when the extra is missing and when the launching Intent is null; it
            // is passed on to Page.createFromUri.
            val jsonImportJobId = intent?.getIntExtra(ReviewActivity.EXTRA_IMPORT_JOB_ID, -1) ?: -1
            localPhotoLibraryImportTask = localPhotoLibraryImportTask(
                data,
                scanConfiguration,
                jsonImportJobId
            )
        }


        // Read from the inner picker Intent, not the one that launched this activity.
        importFrom = data.getIntExtra(ReviewActivity.EXTRA_IMPORT_FROM, 0)
        if (importFrom == ReviewActivity.IMPORT_FROM_DOCUMENT_DETECTION) {
            @Suppress("UNCHECKED_CAST")
            contextData = data.getSerializableExtra(
                ReviewActivity.EXTRA_DOC_DETECT_CONTEXT_DATA) as? HashMap<String, Any?>
        }

        viewModel = provideViewModel()
        initObservers()

        setContent {
            ScanComponentTheme {
                ImportPhotoScreen(this@ImportPhotoActivity)
            }
        }

        // Held until onDestroy; addPagesToDocument briefly unlocks it to add each page.
        document?.lock()
    }

    /**
     * The front-end for import photo, the source of photo files might be from
     * local photo library or document detection
     * Accept Intent via [EXTRA_INTENT_DATA]
     */
    companion object {
        private val LOG_TAG = ImportPhotoActivity::class.java.name
        const val EXTRA_INTENT_DATA = "intentData"
    }

    override fun onDestroy() {
        // Cancelling makes importFromClipData stop at its next per-item check; the document is
        // unlocked after super.onDestroy.
        localPhotoLibraryImportTask?.cancel()
        localPhotoLibraryImportTask = null
        super.onDestroy()
        document?.unlock()
    }

    /**
     * Does not call super, so back never finishes directly. It cancels the task, and the task's
     * cancel handling (onCancel, or onPostExecute with no entries) finishes with RESULT_CANCELED.
     * With no task running, back does nothing.
     */
    override fun onBackPressed() {
        localPhotoLibraryImportTask?.let {
            it.cancel()
            localPhotoLibraryImportTask = null
        }
    }

    /**
     * Snackbar feedback is disabled for this screen.
     */
    override fun Activity.feedback(snackbarItem: ScanCustomFeedbackItem) {}

    /**
     * The task to import photos into document <br>
     */
    private fun localPhotoLibraryImportTask(
        data: Intent, configuration: ScanConfiguration, jsonImportJobId: Int
    ): Job {
        val localPhotoImportTask: Job
        // GlobalScope ties the coroutine to no lifecycle; only the cancel calls in onDestroy and
        // onBackPressed stop it.
        localPhotoImportTask = GlobalScope.launch(Dispatchers.IO) {
            val clipData = data.clipData
            val fileNamesError: MutableList<Pair<Page?, String?>> = ArrayList()

            if (clipData != null) {
                this@ImportPhotoActivity.importFromClipData(
                    fileNamesError,
                    document,
                    clipData,
                    configuration,
                    jsonImportJobId,
                    this@launch
                )
                // A cancel that came while the last item was read drops the pages too.
                if (!isActive) fileNamesError.clear()
                onPostExecute(fileNamesError)
            } else {
                // Single-item path: the Intent's data Uri is used with page index 0.
                val page = Page.createFromUri(
                    data.data,
                    scanConfiguration.imageSizeInPixels,
                    scanConfiguration.shouldApplyAllPageSize,
                    jsonImportJobId, 0,
                    Helper.getDocumentPageSize(configuration, document), document
                )
                if (page != null) {
                    onProgressUpdate(1, 1)
                    // If the task was cancelled while the page was built, the page is discarded.
                    // The empty list makes onPostExecute return RESULT_CANCELED.
                    if (isActive) {
                        fileNamesError.add(Pair(page, null))
                        onPostExecute(fileNamesError)
                    } else {
                        cancel()
                        onPostExecute(fileNamesError)
                    }
                } else {
                    // A failed item is kept as (null, file name) so the caller still learns which
                    // file failed. The fallback string is used when no name can be read.
                    val fileName = Helper.getFileName(data.data)
                    fileNamesError.add(
                        Pair(
                            page,
                            fileName ?: getString(R.string.photo_library_import_failed_unknown_filename)
                        )
                    )
                    onPostExecute(fileNamesError)
                }
            }
        }
        return localPhotoImportTask
    }

    /**
     * Background thread to handle displaying progress of import photo
     */
    internal fun onProgressUpdate(itemCount: Int, progressCount: Int) {
        // Example: with 5 items and the third page done, this formats (3, 5). Counts of 0 or 1
        // leave progressText unchanged.
        if (itemCount > 1) {
            progressText = String.format(progressTextFormat, progressCount, itemCount)
        }
    }

    /**
     * Reached only from importFromClipData once the task is no longer active.
     */
    private fun onCancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Background thread end point, send RESULT_OK or RESULT_CANCELED <br>
     */
    internal fun onPostExecute(fileNameErrors: List<Pair<Page?, String?>>?) {
        try {
            // Capture-source analytics is sent only when there is at least one entry, whether it
            // failed or not.
            if (fileNameErrors != null && fileNameErrors.isNotEmpty()) {
                if (importFrom == ReviewActivity.IMPORT_FROM_DOCUMENT_DETECTION) {
                    DCMScanAnalytics.getInstance().trackCaptureDocumentDetection(contextData as HashMap<String, Any>?)
                } else if (importFrom == ReviewActivity.IMPORT_FROM_LIBRARY) {
                    DCMScanAnalytics.getInstance().trackCaptureLibrary()
                }
            }
            // Pages are added before the result is set, so the caller finds them in the document.
            val fileNamesError = addPagesToDocument(document, fileNameErrors)

            DCMScanAnalytics.getInstance().trackLifecycleStartedCaptureOrImport("Import", document)

            val localPhotoLibraryImportIntent = Intent()
            // Any source other than document detection is reported as library.
            val mutableSource = if (importFrom == ReviewActivity.IMPORT_FROM_DOCUMENT_DETECTION) ReviewActivity.IMPORT_FROM_DOCUMENT_DETECTION else ReviewActivity.IMPORT_FROM_LIBRARY
            localPhotoLibraryImportIntent.putExtra(ReviewActivity.EXTRA_IMPORT_FROM, mutableSource)
            localPhotoLibraryImportIntent.putStringArrayListExtra(EXTRA_INTENT_DATA, fileNamesError)
            // OK means at least one entry existed, even if every item failed. For example, 3 items
            // with 1 unreadable add 2 pages and return OK with that one name under
            // EXTRA_INTENT_DATA. An empty list after a cancel gives RESULT_CANCELED.
            setResult(
                if (fileNameErrors != null && fileNameErrors.isNotEmpty())
                    Activity.RESULT_OK else Activity.RESULT_CANCELED,
                localPhotoLibraryImportIntent)
            finish()
        } catch (e: Exception) {
            ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Import multiple image files
     */
    internal suspend fun importFromClipData(
        fileNamesError: MutableList<Pair<Page?, String?>>,
        document: Document?,
        clipData: ClipData,
        scanConfiguration: ScanConfiguration,
        jsonImportJobId: Int,
        localPhotoLibraryImportTask: CoroutineScope?
    ): Boolean {
        // Set to false when any item fails. The task ignores the return value and relies on the
        // entries in fileNamesError.
        var success = true
        val numberOfPagesToImport = clipData.itemCount
        // Items are handled in order and currentPage is passed as the page index, so pages keep
        // the picker's order.
        for (currentPage in 0 until numberOfPagesToImport) {
            // Cancellation is checked before each item. Once the task is inactive, the collected
            // entries are dropped, onCancel is called and the loop stops.
            if (localPhotoLibraryImportTask != null && localPhotoLibraryImportTask.isActive) {
                val item = clipData.getItemAt(currentPage)
                val page = Page.createFromUri(
                    item.uri, scanConfiguration.imageSizeInPixels, scanConfiguration.shouldApplyAllPageSize,
                    jsonImportJobId, currentPage, Helper.getDocumentPageSize(scanConfiguration, document), document
                )

                if (page != null) {
                    // Progress advances only for items that became pages, so a failed item leaves
                    // the previous count shown.
                    onProgressUpdate(numberOfPagesToImport, currentPage + 1)
                    fileNamesError.add(Pair(page, null))
                } else {
                    val fileName = Helper.getFileName(
                        item.uri
                    )
                    success = false
                    fileNamesError.add(
                        Pair(page, fileName ?: ScanContext.get().getString(R.string.photo_library_import_failed_unknown_filename))
                    )
                }
            } else {
                fileNamesError.clear()
                this@ImportPhotoActivity.onCancel()
                break
            }
        }
        return success
    }

    /**
     * Turns import entries into document pages. An entry with a page is added while the document
     * is briefly unlocked, then relocked to keep the lock taken in onCreate. An entry without a
     * page contributes its file name. A page is dropped with no name when the document is null.
     * Returns the failed names in input order, or an empty list when the input is null.
     */
    fun addPagesToDocument(document: Document?, fileNameErrors: List<Pair<Page?, String?>>?): ArrayList<String> {
        val fileNamesError = ArrayList<String>()
        if (fileNameErrors != null) {
            // Destructuring uses the androidx.core Pair component functions imported above.
            for ((page, second) in fileNameErrors) {
                if (page != null && document != null) {
                    document.unlock()
                    document.addPage(page, false, true)
                    document.lock()
                } else {
                    if (second != null) {
                        fileNamesError.add(second)
                    }
                }
            }
        }
        return fileNamesError
    }
}
