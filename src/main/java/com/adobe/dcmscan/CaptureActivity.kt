/*
 * Shows either a camera screen or a review of the document's pages, chosen by the reviewMode state
 * that capture, retake, delete, cancel and back all change. Camera analysis frames feed a live
 * edge detector, whose callback draws the corners it finds and, with auto-capture on, starts a
 * capture once the document is ready. A capture writes a JPEG to the cache directory, and
 * onPictureSaved adds it to the document as a new page or in place of a retaken one, then opens
 * the review. The review reads its pages, title and position from saveData, which updatePages
 * refreshes after each change to the document. Editing screens, the file-name template screen and
 * PDF creation are launched for a result, and a successful PDF result closes this screen.
 */
package com.adobe.dcmscan

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.graphics.ImageFormat
import android.os.Bundle
import androidx.activity.viewModels
import androidx.camera.core.ImageProxy
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import com.adobe.dcmscan.ui.BulkScanTimerButton
import com.adobe.dcmscan.ui.bulkscan.HssOnboarding
import androidx.compose.ui.layout.layoutId
import com.adobe.dcmscan.document.Crop
import com.adobe.dcmscan.ui.CameraPreviewOverlay
import com.adobe.dcmscan.ui.CaptureLayout
import com.adobe.dcmscan.ui.CaptureModeContent
import com.adobe.dcmscan.ui.LiveEdgePoints
import com.adobe.dcmscan.ui.PointAnimation
import com.adobe.dcmscan.ui.cameracontrols.CameraControlCallbacks
import com.adobe.dcmscan.ui.cameracontrols.CameraControls
import com.adobe.dcmscan.ui.capture.CaptureViewModel
import com.adobe.dcmscan.util.ByteArrayCache
import com.adobe.dcmscan.util.CoreHelper
import com.adobe.dcmscan.util.Helper
import com.adobe.magic_clean.CCornersInfo
import com.adobe.magic_clean.CameraCleanLiveEdgeDetectionAndroidShim
import com.adobe.magic_clean.CameraCleanLiveEdgeDetectionAndroidShim.LiveBoundaryHint
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.ui.CameraPreview
import com.adobe.dcmscan.ui.CameraPreviewCallbacks
import com.adobe.dcmscan.ui.DocumentPosition
import com.adobe.dcmscan.ui.DocumentState
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.CaptureUIState
import com.adobe.dcmscan.ui.FileNameToolbar
import com.adobe.dcmscan.ui.FilterOptionsDialogCallbacks
import com.adobe.dcmscan.ui.ReviewContentAreaTools
import com.adobe.dcmscan.ui.ReviewContentOverlayTools
import com.adobe.dcmscan.ui.ReviewLayoutBelowContentTools
import com.adobe.dcmscan.ui.ReviewLayoutToolbarCallbacks
import com.adobe.dcmscan.ui.SaveButtonsCallbacks
import com.adobe.dcmscan.ui.SaveConfirmationCallbacks
import com.adobe.dcmscan.ui.SaveConfirmationData
import com.adobe.dcmscan.ui.SaveConfirmationDialog
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.cameracontrols.CaptureButton
import com.adobe.dcmscan.ui.cameracontrols.CaptureButtonCallbacks
import com.adobe.dcmscan.ui.cameracontrols.CaptureButtonState
import com.adobe.dcmscan.util.ScanCustomFeedbackItem
import com.adobe.dcmscan.ui.dialog.DefaultFilterPreferenceComponentDialog
import com.adobe.dcmscan.ui.dialog.DeletePageCallbacks
import com.adobe.dcmscan.ui.dialog.DeletePageDialog
import com.adobe.dcmscan.ui.multipageediting.MultiPageEditingActivity
import com.adobe.dcmscan.dependencyinjection.SingletonModule
import com.adobe.dcmscan.util.SmartRenameDialog
import androidx.compose.runtime.derivedStateOf
import com.adobe.dcmscan.ui.rememberDocumentPagerState
import com.adobe.dcmscan.util.PhotoLibraryHelper
import com.adobe.dcmscan.util.ScanLog
import com.adobe.magic_clean.CameraCleanUtils
import java.io.File

/**
 * The capture screen, and the review of the captured pages ("StartInReviewMode"): the camera
 * preview with a capture button, and the pages of the document with the file name, the page tools,
 * Add and Save. Saving runs [CreatePdfActivity] and hands its result back to [ReviewActivity].
 */
class CaptureActivity : BaseSingleDocumentActivity() {

    /**
     * Assigned in onCreate only once the base onCreate has not finished the activity;
     * getBaseViewModel reads it, so it must not be called before that assignment.
     */
    private lateinit var viewModel: FeedbackViewModel

    /** Hints and dialogs pause the camera through this pool while they show. */
    val cameraPauseStatePool = CameraPauseStatePool()

    /**
     * Set by the camera preview each time it binds the capture use case; while it is null,
     * takePicture only calls its done callback.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * Holds the bulk scan state and the flash support and mode; it is told when the camera is
     * unbound and when a picture has been taken.
     */
    private val captureViewModel: CaptureViewModel by viewModels { CaptureViewModel.Factory() }
    /**
     * Started in onResume, stopped in onPause and cleaned up in onDestroy; onFrame hands it a
     * frame only while it is neither busy nor stopped.
     */
    private val liveEdgeDetector = LiveEdgeDetector()
    /**
     * Each frame's NV21 array is taken from this cache, and the detector hands it back through
     * onRecycleByteArray, so the arrays are reused from frame to frame.
     */
    private val byteCache = ByteArrayCache()
    /**
     * The previous frame's buffer, which is passed to the next frame's YUV420Buffer constructor
     * and then replaced by the new one.
     */
    private var previewBuffer: YUV420Buffer? = null
    /**
     * The corners from the latest detection, or null when none were found; capture puts them into
     * the picture's metadata as its live edges and corners.
     */
    private var liveCorners: CCornersInfo? = null
    private val liveEdgePoints = mutableStateOf(PointAnimation.CenterSnap)
    /**
     * -1 when the latest detection found no corners and 1 when it found some.
     */
    private val liveEdgeAlpha = mutableFloatStateOf(-1f)
    private val autoCaptureEnabled = mutableStateOf(Helper.isAutoCaptureEnabled())
    /**
     * Starts from the saved auto-capture setting. The auto-capture toggle switches it between
     * LookingForDocument and ManualCapture, and the live edge callback moves it between
     * LookingForDocument and ReadyForCapture.
     */
    private val captureButtonState = mutableStateOf(
        if (Helper.isAutoCaptureEnabled()) CaptureButtonState.LookingForDocument else CaptureButtonState.ManualCapture
    )
    /**
     * False while a picture is being taken. capture returns early until takePicture's done
     * callback sets it back, so a tap during an auto-capture starts no second picture.
     */
    private val captureEnabled = mutableStateOf(true)
    /**
     * Chooses the document type the detector is given, and whether a saved picture is added as a
     * split book capture or as a single page.
     */
    private val captureMode = mutableStateOf(Page.CaptureMode.DOCUMENT)
    /**
     * The bulk scan timer button reports its bounds into this state, and the onboarding, built
     * lazily on first use, is given it.
     */
    private val hssIconRect = mutableStateOf(Rect.Zero)
    private val hssOnboarding by lazy { HssOnboarding(hssIconRect = hssIconRect) }
    /**
     * Reported when the camera binds. It is passed to the detector, turns the detected corner
     * points, and goes with each saved picture into the document.
     */
    private var sensorRotation = 0
    private val reviewMode = mutableStateOf(false)
    /**
     * Shared state of the review: pages, title, position, UI mode and filter settings, all
     * refreshed by updatePages.
     */
    private val saveData = SaveConfirmationData()
    /**
     * These two dialog flags are set true by the review's actions and set false by the dialogs'
     * dismiss callbacks.
     */
    private val showDefaultFilterDialog = mutableStateOf(false)
    private val showDeletePageDialog = mutableStateOf(false)
    private val filterButtons = FilterButtons()
    /** The page the next picture takes the place of (the review's Retake); null: the picture is a new page. */
    private var retakePage: Page? = null
    /**
     * Kept while the rename dialog is showing, so that the template screen's result can fill in
     * its name; it is cleared on dismiss, and later results are then ignored.
     */
    private var renameDialog: SmartRenameDialog? = null

    override fun getBaseViewModel(): FeedbackViewModel = viewModel

    override fun Activity.feedback(snackbarItem: ScanCustomFeedbackItem) { /* no snackbar on this screen */ }

    /**
     * Registered when the field is initialised, because a result launcher has to be registered
     * before the activity is started. Only RESULT_OK acts; any other result leaves the review
     * open.
     */
    private val getCreatePdfResult: ActivityResultLauncher<Intent> = registerForActivityResult { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            // The saved document goes back through ReviewActivity to the caller.
            val resultIntent = getCreatePdfResultIntent(Intent(), scanConfiguration.connectedWorkflowType, false)
            // The caller receives REQUEST_DIRECT_PDF_SAVE as the result code, together with an
            // intent built for the scan's connected workflow type.
            setResult(ReviewActivity.REQUEST_DIRECT_PDF_SAVE, resultIntent)
            finish()
        }
    }

    /** The editing screens the review's tools open hand back here; the pages show their edits. */
    private val getEditResult: ActivityResultLauncher<Intent> = registerForActivityResult { updatePages() }

    /** The file-name template screen hands back the name its template gives; the rename dialog shows it. */
    private val getFileNameTemplateResult: ActivityResultLauncher<Intent> = registerForActivityResult { result: ActivityResult ->
        result.data?.getStringExtra(DefaultFileNameActivity.EXTRA_NEW_FILENAME)?.let { renameDialog?.setToDefaultFileName(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base onCreate may already have finished the activity; returning here leaves the view
        // model unset and builds no content.
        if (isFinishing) {
            return
        }
        viewModel = provideViewModel()
        initObservers()
        // The review opens at once only when the intent asks for it and the document already has
        // pages; otherwise the camera shows.
        reviewMode.value = intent.getBooleanExtra("StartInReviewMode", false) && numPages > 0
        captureMode.value = scanWorkflow?.captureMode ?: Page.CaptureMode.DOCUMENT
        // Fills saveData before the first composition, so the review's pager starts with the
        // document's pages and title.
        updatePages()
        // The review opens on the last page; a new picture's page or a retaken one is shown after it.
        document?.let { saveData.currentDocumentPosition.value = it.lastPosition() }

        // The two dialogs are composed after the screen inside the same theme, so they draw over
        // whichever screen is showing.
        setContent {
            ScanComponentTheme {
                if (reviewMode.value) {
                    Review()
                } else {
                    Capture()
                }
                if (showDefaultFilterDialog.value) {
                    DefaultFilterPreferenceComponentDialog(dismissListener = { showDefaultFilterDialog.value = false })
                }
                if (showDeletePageDialog.value) {
                    DeletePageDialog(DeletePageCallbacks(onDeletePage = { deleteCurrentPage() },
                        dismissCallback = { showDeletePageDialog.value = false }))
                }
            }
        }
    }

    @Composable
    private fun Capture() {
        // Remembered across recompositions and passed both as whether the preview can show and
        // whether it is visible.
        val canShowPreview = remember { mutableStateOf(true) }
        val bulkScanEnabled = captureViewModel.bulkScanScreenData.isBulkScanEnabled.collectAsState()
        CaptureLayout(
            topBarContent = {
                Row(
                    modifier = Modifier.layoutId("CaptureTopBar").fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Leads to the review when the document has pages, and otherwise cancels the
                    // scan.
                    IconButton(onClick = { cancelCapture() }) {
                        ComposableSingletonsCaptureActivityKt.lambda_1()
                    }
                    // High-speed scan is offered only where bulk scan could be created.
                    if (captureViewModel.bulkScanAvailable) {
                        // A tap flips bulk scan from its current value and then resumes it, both
                        // run through hssOnboarding.onHssEnabled.
                        BulkScanTimerButton(
                            showAsSelected = bulkScanEnabled,
                            showDotIndicator = false,
                            bulkScanTimerRect = { hssIconRect.value = it },
                            hssOnboardingState = hssOnboarding.isShowing(),
                            onClick = {
                                hssOnboarding.onHssEnabled {
                                    captureViewModel.enableBulkScan(!bulkScanEnabled.value)
                                    captureViewModel.resumeBulkScan()
                                }
                            }
                        )
                    }
                }
            },
            cameraPreviewContent = {
                CameraPreview(
                    isBulkScanEnabled = bulkScanEnabled,
                    canShowPreview = canShowPreview,
                    previewVisible = canShowPreview,
                    cameraCallbacks = CameraPreviewCallbacks(
                        onImageCaptureChanged = { imageCapture = it },
                        onImageAvailable = ::onFrame,
                        onCameraBoundToLifecycle = { _, rotation, hasFlash ->
                            sensorRotation = rotation
                            captureViewModel.setFlashSupported(hasFlash)
                        },
                        onCameraUnbound = captureViewModel::onCameraUnbound,
                    )
                )
            },
            cameraPreviewOverlayContent = {
                CameraPreviewOverlay {
                    // The detected corners drawn over the preview, using the points and alpha that
                    // the live edge callback updates.
                    LiveEdgePoints(liveEdgePoints, liveEdgeAlpha)
                    if (captureViewModel.bulkScanAvailable) {
                        hssOnboarding.Content()
                    }
                }
            },
            typeSelectorContent = {
                CaptureModeContent(selectedMode = captureMode, onModeChanged = { mode ->
                    captureMode.value = mode
                    scanWorkflow?.setCaptureMode(mode, true, false)
                })
            },
            cameraControlsContent = {
                CameraControls(
                    captureButtonState = captureButtonState,
                    captureButtonCallbacks = CaptureButtonCallbacks(onClick = { capture(false) }),
                    autoCaptureEnabled = autoCaptureEnabled,
                    captureEnabled = captureEnabled,
                    flashSupported = captureViewModel.captureUiState.flashSupported,
                    flashMode = captureViewModel.captureUiState.flashMode,
                    cameraControlCallbacks = CameraControlCallbacks(
                        onClickAutoCapture = {
                            autoCaptureEnabled.value = !autoCaptureEnabled.value
                            Helper.setAutoCaptureEnabled(autoCaptureEnabled.value)
                            captureButtonState.value = if (autoCaptureEnabled.value) {
                                CaptureButtonState.LookingForDocument
                            } else {
                                CaptureButtonState.ManualCapture
                            }
                        },
                        onClickFlash = captureViewModel::toggleFlashMode,
                    )
                )
            },
        )
    }

    /** Each analysis frame goes to the live edge detector, then to bulk scan (which closes it) when available. */
    private fun onFrame(image: ImageProxy) {
        // A frame that arrives while the detector is busy or stopped is not analysed, but it still
        // goes on to bulk scan or is closed below.
        if (!liveEdgeDetector.inProgress() && !liveEdgeDetector.isStopped) {
            val buffer = YUV420Buffer(image, previewBuffer).also { previewBuffer = it }
            if (buffer.isValid()) {
                // The captured mode is converted to the detector's document type; the result comes
                // back through liveEdgeCallback.
                liveEdgeDetector.detectLiveEdge(
                    this, buffer.toNV21ByteArray(byteCache), ImageFormat.NV21, image.width, image.height,
                    sensorRotation, autoCaptureEnabled.value, null, 50.0f,
                    Page.CaptureMode.convertToMCType(captureMode.value), liveEdgeCallback
                )
            }
        }
        // An ImageProxy has to be closed before the analyser delivers the next frame, so every
        // frame is either handed on to bulk scan or closed here.
        if (captureViewModel.bulkScanAvailable) {
            captureViewModel.onImageAvailable(image)
        } else {
            image.close()
        }
    }

    /** Shows the detected corners over the preview; a document held still is captured when auto-capture is on. */
    private val liveEdgeCallback = object : LiveEdgeDetector.ILiveEdgeDetector {
        override fun onLiveEdgeDetected(detectedEdges: CameraCleanLiveEdgeDetectionAndroidShim.CCameraCleanLiveBoundaryOutput?) {
            val corners = detectedEdges?.mCornersInfo
            liveCorners = corners
            // With no corners the drawn points are hidden, while the capture button keeps its last
            // state.
            if (corners == null) {
                liveEdgeAlpha.floatValue = -1f
                return
            }
            val points = CoreHelper.clonePointFArray(Crop(corners.pointsRef).points)!!
            // The points are turned by the sensor rotation so that they line up with the preview
            // as it is shown.
            CoreHelper.rotateEdgeArray(points, sensorRotation)
            liveEdgePoints.value = PointAnimation(points.map { Offset(it.x, it.y) })
            liveEdgeAlpha.floatValue = 1f
            if (autoCaptureEnabled.value) {
                // When the hint says ready, the button shows ReadyForCapture and a capture starts;
                // later ready frames are ignored by capture until that picture is done.
                val ready = detectedEdges.mLiveBoundaryHint == LiveBoundaryHint.kLiveBoundaryHintReadyForCapture
                captureButtonState.value = if (ready) CaptureButtonState.ReadyForCapture else CaptureButtonState.LookingForDocument
                if (ready) {
                    capture(true)
                }
            }
        }

        override fun onRecycleByteArray(bytes: ByteArray?) {
            byteCache.recycle(bytes ?: return)
        }
    }

    private fun capture(autoCaptured: Boolean) {
        // No picture is taken while the review is showing or while a previous picture is still
        // being saved.
        if (!captureEnabled.value || reviewMode.value) return
        captureEnabled.value = false
        val metadata = CaptureMetadata(
            cameraPreviewRect = null,
            liveEdges = liveCorners?.let { Crop(it.pointsRef) },
            cornersInfo = liveCorners,
            sensorOffset = sensorRotation,
            docType = Page.CaptureMode.convertToMCType(captureMode.value),
            autoCaptureModeOn = autoCaptureEnabled.value,
            createdWithHss = false,
        )
        // The done callback re-enables capture whether the picture was saved or failed.
        takePicture(metadata) { captureEnabled.value = true }
    }

    @Composable
    private fun Review() {
        val documentScrollScope = rememberCoroutineScope()
        // Rebuilt from the current pages and the stored position, so updatePages and position
        // changes move the pager.
        val documentPagerState = rememberDocumentPagerState(saveData.pagesHolder.value, position = saveData.currentDocumentPosition.value)
        // In crop mode the pager shows the images one by one and stays still.
        val documentState = remember { DocumentState(derivedStateOf { !saveData.isImageMode }, saveData.imageModeState) }
        // The crop callbacks change the shown image's crop: auto-detect restores the detected crop
        // (or a default Crop when there is none), and no-crop sets a default Crop.
        val callbacks = SaveConfirmationCallbacks(
            setFilterOpened = { setMode(CaptureUIState.FilterMode, it) },
            onAutoDetectClick = { saveData.currentImage()?.let { it.crop = it.mcCrop ?: Crop() } },
            onNoCropClick = { saveData.currentImage()?.crop = Crop() },
            onCropChanged = { crop -> saveData.currentImage()?.crop = crop },
        )
        Column(Modifier.fillMaxSize().background(LocalScanThemeColors.current.reviewBackground)) {
            FileNameToolbar(documentTitle = saveData.documentTitle.value, onClick = { showRenameDialog() })
            Box(Modifier.weight(1f)) {
                SaveConfirmationDialog(
                    saveData = saveData,
                    callbacks = callbacks,
                    documentState = documentState,
                    documentPagerState = documentPagerState,
                    documentScrollScope = documentScrollScope,
                    contentAreaTools = { requester ->
                        ReviewContentAreaTools(Modifier, saveData, callbacks, documentState, documentPagerState,
                            documentScrollScope, false, scanConfiguration.showThumbnailCarouselInReview,
                            scanWorkflow?.id.toString(), SingletonModule.provide(), requester)
                    },
                    contentOverlayTools = {
                        ReviewContentOverlayTools(saveData, filterButtons, FilterOptionsDialogCallbacks(
                            onChangeFilter = { button -> filterPages(button.filterType) },
                            onApplyToAllChanged = { saveData.applyFilterToAllPages.value = !saveData.applyFilterToAllPages.value },
                            onChangeDefaultFilter = { launchDefaultFilterScreen(null) },
                        ))
                    },
                )
            }
            // Retake remembers the shown page and goes back to the camera so the next picture
            // replaces it, while keep-scanning goes back to the camera with no page remembered, so
            // the next picture is a new page.
            ReviewLayoutBelowContentTools(
                scanConfiguration, saveData,
                ReviewLayoutToolbarCallbacks(
                    // The editing screens work on the workflow's current page: the one the pager shows.
                    onCleanup = { currentPageIndex = saveData.curPageIndex; dispatchEraserIntent(null, 0, getEditResult) },
                    onMarkup = { currentPageIndex = saveData.curPageIndex; dispatchMarkupIntent(null, getEditResult) },
                    onResize = { currentPageIndex = saveData.curPageIndex; dispatchResizeIntent(getEditResult) },
                    onCrop = { setMode(CaptureUIState.CropMode, !saveData.cropMode) },
                    onRotate = { saveData.currentPage()?.let { it.rotation += 90 } },
                    onFilter = { setMode(CaptureUIState.FilterMode, !saveData.filterMode) },
                    onDelete = { showDeletePageDialog.value = true },
                    onReorder = { dispatchReorderIntent(getEditResult) },
                    onRetake = {
                        retakePage = saveData.currentPage()
                        reviewMode.value = false
                    },
                    onMultiPageEditing = { launchActivityForResult(getEditResult, MultiPageEditingActivity.getIntent(this@CaptureActivity)) },
                ),
                SaveButtonsCallbacks(onKeepScanning = { reviewMode.value = false }, onConfirm = { savePdf() })
            )
        }
    }

    /** Takes a picture, adds it to the document as a new page, and goes to the review. */
    private fun takePicture(metadata: CaptureMetadata, done: () -> Unit) {
        // With no capture use case bound yet, done runs at once, which re-enables capture.
        val capture = imageCapture ?: return done()
        // The file name comes from the current time in milliseconds, in the scan cache directory.
        val file = File(ScanDirManager.getCacheDir(), "capture_${System.currentTimeMillis()}.jpg")
        // The callbacks run on the main executor, so they can change Compose state and the
        // document directly.
        capture.takePicture(
            ImageCapture.OutputFileOptions.Builder(file).build(),
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    onPictureSaved(file, metadata)
                    done()
                }

                override fun onError(exception: ImageCaptureException) {
                    ScanLog.e(LOG_TAG, "capture failed", exception)
                    done()
                }
            }
        )
    }

    private fun onPictureSaved(file: File, metadata: CaptureMetadata) {
        val captureMode = captureMode.value
        val retake = retakePage
        // Cleared before the page is added, so after a success or a failure the next picture
        // counts as a new page.
        retakePage = null
        val page = try {
            // A book capture can yield more than one page; the first one becomes the page this
            // method goes on with.
            if (captureMode == Page.CaptureMode.BOOK) {
                PhotoLibraryHelper.addSplitCapturedImageToDocument(
                    document, file, sensorRotation, metadata, true, captureMode, null,
                    retake?.let { getPageNum(it) } ?: Int.MAX_VALUE
                ).firstOrNull()
            } else {
                PhotoLibraryHelper.addCapturedImageFileToDocument(
                    document, file, sensorRotation, metadata, true, captureMode, false, null,
                    retake?.let { getPageNum(it) } ?: Int.MAX_VALUE
                )
            }
        } catch (e: Exception) {
            // When adding fails no page is made, so the screen stays on the camera; the view model
            // is still told below that a picture was taken.
            ScanLog.e(LOG_TAG, "can't add the captured page", e)
            null
        }
        captureViewModel.onPictureTaken()
        if (page != null) {
            // The old page is removed only after its replacement was added. For a retake the pager
            // moves to the new page's index; otherwise it moves to the last page, for example
            // index 3 when there are four pages.
            retake?.let { document?.removePage(it) }
            currentPageIndex = if (retake != null) getPageNum(page) else numPages - 1
            saveData.currentDocumentPosition.value = DocumentPosition(currentPageIndex)
            // The first page of the document sets the document's first title.
            if (page == firstPage) {
                setInitialDocumentTitle()
            }
            updatePages()
            reviewMode.value = true
        }
    }

    override fun onResume() {
        super.onResume()
        // The detector starts each time the screen resumes, taking the magic clean beta features
        // setting from the scan configuration.
        liveEdgeDetector.start(scanConfiguration.enableMagicCleanBetaFeatures)
    }

    override fun onPause() {
        // Stopped before the base onPause runs, which makes onFrame skip detection from then on.
        liveEdgeDetector.stop()
        super.onPause()
    }

    override fun onDestroy() {
        // Releases the detector when the activity is destroyed.
        liveEdgeDetector.cleanup()
        super.onDestroy()
    }

    /**
     * Refreshes the review after any change to the document. pageUpdateCount is bumped on every
     * call, so it changes even when the page list and title compare equal to the old ones.
     */
    private fun updatePages() {
        saveData.documentTitle.value = document?.title ?: ""
        saveData.pagesHolder.value = document?.pages?.toList() ?: emptyList()
        saveData.pageUpdateCount.value++
    }

    /** Opens the review's [mode] (crop, filters) or goes back to the plain review. */
    private fun setMode(mode: CaptureUIState, open: Boolean) {
        // Closing any mode leads back to the plain review, not to a mode that was open before.
        saveData.currentUIState.value = if (open) mode else CaptureUIState.ReviewMode
    }

    /** Gives the shown page, or every page with apply-to-all on, the filter [filterType]. */
    private fun filterPages(filterType: Int) {
        // With apply-to-all on and three pages, all three get the filter; with it off, only the
        // shown page does, and none when there is no current page.
        val pages = if (saveData.applyFilterToAllPages.value) saveData.pagesHolder.value else listOfNotNull(saveData.currentPage())
        pages.forEach { it.filter = filterType }
        // Marks the document as having had a filter chosen, whichever pages were changed.
        document?.filterUsed = true
    }

    /** Removes the shown page from the document; with no page left the camera opens. */
    private fun deleteCurrentPage() {
        val document = document ?: return
        saveData.currentPage()?.let { document.removePage(it) }
        // After a delete the pager goes to the document's last position, not to the page next to
        // the deleted one.
        saveData.currentDocumentPosition.value = document.lastPosition()
        updatePages()
        // With the last page deleted there is nothing to review, so the camera shows again.
        if (numPages == 0) {
            reviewMode.value = false
        }
    }

    /** The file name's dialog: the name given is the document's; its settings button opens the file-name template screen. */
    private fun showRenameDialog() {
        // The dialog's scan type is the first page's capture mode, or DOCUMENT when there is no
        // document or no first page.
        val scanType = document?.firstPage?.captureMode ?: Page.CaptureMode.DOCUMENT
        renameDialog = SmartRenameDialog(this, document?.title, fromScreen = "Review", scanType = scanType).apply {
            setRenameListener(object : SmartRenameDialog.OnRenameListener {
                override fun onFileRenamed(newName: String) {
                    // The new name is applied through renameFile, then updatePages puts it on the
                    // toolbar.
                    renameFile(newName, true)
                    updatePages()
                }

                override fun onEditFilenameSelected(scanType: Page.CaptureMode) {
                    // Opens the template screen for the given scan type, marked as opened from the
                    // review; its name comes back through getFileNameTemplateResult.
                    launchActivityForResult(getFileNameTemplateResult, Intent(this@CaptureActivity, DefaultFileNameActivity::class.java)
                        .putExtra(DefaultFileNameActivity.EXTRA_DOCUMENT_TYPE, scanType)
                        .putExtra(DefaultFileNameActivity.EXTRA_FROM_SCREEN, "Review"))
                }

                override fun onDialogDismissed() {
                    // Once the dialog is gone, results from the template screen no longer reach
                    // it.
                    renameDialog = null
                }
            })
            show()
        }
    }

    private fun savePdf() {
        // The PDF screen's result arrives in getCreatePdfResult, which closes this screen on
        // success.
        launchActivityForResult(getCreatePdfResult, Intent(this, CreatePdfActivity::class.java))
    }

    private fun cancelCapture() {
        // A pending retake is dropped, so the page that was to be retaken stays in the document.
        retakePage = null
        if (numPages > 0) {
            reviewMode.value = true
        } else {
            // With no pages the scan is cancelled, and the caller receives
            // RESULT_USER_CANCEL_SCAN.
            setResult(ReviewActivity.RESULT_USER_CANCEL_SCAN)
            finish()
        }
    }

    /** Shows the default filter dialog over the screen. */
    fun launchDefaultFilterScreen(contextData: HashMap<String, Any>?) {
        // The dialog closes through its own dismiss listener, which sets this flag back to false.
        showDefaultFilterDialog.value = true
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back closes the activity from the review; on the camera it acts like the cancel button.
        if (reviewMode.value) {
            finish()
        } else {
            cancelCapture()
        }
    }

    companion object {
        /**
         * The tag this activity's ScanLog errors are written under.
         */
        private const val LOG_TAG = "CaptureActivity"

        /** The flash modes offered, in the order the flash button steps through them. */
        @JvmField
        val mFlashOrdering: List<String> = listOf(
            Camera.Parameters.FLASH_MODE_AUTO,
            Camera.Parameters.FLASH_MODE_ON,
            Camera.Parameters.FLASH_MODE_OFF
        )
    }
}
