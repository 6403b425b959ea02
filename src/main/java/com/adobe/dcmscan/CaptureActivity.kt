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
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.ui.CameraPreview
import com.adobe.dcmscan.ui.CameraPreviewCallbacks
import com.adobe.dcmscan.ui.DocumentState
import com.adobe.dcmscan.ui.LocalScanThemeColors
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
import com.adobe.dcmscan.ui.rememberDocumentPagerState
import com.adobe.dcmscan.util.PhotoLibraryHelper
import com.adobe.dcmscan.util.ScanLog
import com.adobe.magic_clean.CameraCleanUtils
import java.io.File

/**
 * The capture screen, and the review of the captured pages ("StartInReviewMode"): the camera
 * preview with a capture button, and the pages of the document with Add and Save. Saving runs
 * [CreatePdfActivity] and hands its result back to [ReviewActivity].
 */
class CaptureActivity : BaseSingleDocumentActivity() {

    private lateinit var viewModel: FeedbackViewModel

    /** Hints and dialogs pause the camera through this pool while they show. */
    val cameraPauseStatePool = CameraPauseStatePool()

    private var imageCapture: ImageCapture? = null
    private val captureViewModel: CaptureViewModel by viewModels { CaptureViewModel.Factory() }
    private val liveEdgeDetector = LiveEdgeDetector()
    private val byteCache = ByteArrayCache()
    private var previewBuffer: YUV420Buffer? = null
    private var liveCorners: CCornersInfo? = null
    private val liveEdgePoints = mutableStateOf(PointAnimation.CenterSnap)
    private val liveEdgeAlpha = mutableFloatStateOf(-1f)
    private val autoCaptureEnabled = mutableStateOf(Helper.isAutoCaptureEnabled())
    private val captureButtonState = mutableStateOf(
        if (Helper.isAutoCaptureEnabled()) CaptureButtonState.LookingForDocument else CaptureButtonState.ManualCapture
    )
    private val captureEnabled = mutableStateOf(true)
    private val captureMode = mutableStateOf(Page.CaptureMode.DOCUMENT)
    private val hssIconRect = mutableStateOf(Rect.Zero)
    private val hssOnboarding by lazy { HssOnboarding(hssIconRect = hssIconRect) }
    private var sensorRotation = 0
    private val reviewMode = mutableStateOf(false)
    private val saveData = SaveConfirmationData()
    private val showDefaultFilterDialog = mutableStateOf(false)

    override fun getBaseViewModel(): FeedbackViewModel = viewModel

    override fun Activity.feedback(snackbarItem: ScanCustomFeedbackItem) { /* no snackbar on this screen */ }

    private val getCreatePdfResult: ActivityResultLauncher<Intent> = registerForActivityResult { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            // The saved document goes back through ReviewActivity to the caller.
            val resultIntent = getCreatePdfResultIntent(Intent(), scanConfiguration.connectedWorkflowType, false)
            setResult(ReviewActivity.REQUEST_DIRECT_PDF_SAVE, resultIntent)
            finish()
        }
    }

    /** The editing screens the review's tools open hand back here; the pages show their edits. */
    private val getEditResult: ActivityResultLauncher<Intent> = registerForActivityResult { updatePages() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }
        viewModel = provideViewModel()
        initObservers()
        reviewMode.value = intent.getBooleanExtra("StartInReviewMode", false) && numPages > 0
        captureMode.value = scanWorkflow?.captureMode ?: Page.CaptureMode.DOCUMENT
        updatePages()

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
            }
        }
    }

    @Composable
    private fun Capture() {
        val canShowPreview = remember { mutableStateOf(true) }
        val bulkScanEnabled = captureViewModel.bulkScanScreenData.isBulkScanEnabled.collectAsState()
        CaptureLayout(
            topBarContent = {
                Row(
                    modifier = Modifier.layoutId("CaptureTopBar").fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(onClick = { cancelCapture() }) {
                        ComposableSingletonsCaptureActivityKt.lambda_1()
                    }
                    // High-speed scan is offered only where bulk scan could be created.
                    if (captureViewModel.bulkScanAvailable) {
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
        if (!liveEdgeDetector.inProgress() && !liveEdgeDetector.isStopped) {
            val buffer = YUV420Buffer(image, previewBuffer).also { previewBuffer = it }
            if (buffer.isValid()) {
                liveEdgeDetector.detectLiveEdge(
                    this, buffer.toNV21ByteArray(byteCache), ImageFormat.NV21, image.width, image.height,
                    sensorRotation, autoCaptureEnabled.value, null, 50.0f,
                    Page.CaptureMode.convertToMCType(captureMode.value), liveEdgeCallback
                )
            }
        }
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
            if (corners == null) {
                liveEdgeAlpha.floatValue = -1f
                return
            }
            val points = CoreHelper.clonePointFArray(Crop(corners.pointsRef).points)!!
            CoreHelper.rotateEdgeArray(points, sensorRotation)
            liveEdgePoints.value = PointAnimation(points.map { Offset(it.x, it.y) })
            liveEdgeAlpha.floatValue = 1f
            if (autoCaptureEnabled.value) {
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
        if (!captureEnabled.value) return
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
        takePicture(metadata) { captureEnabled.value = true }
    }

    @Composable
    private fun Review() {
        val documentScrollScope = rememberCoroutineScope()
        val documentPagerState = rememberDocumentPagerState(saveData.pagesHolder.value)
        val documentState = remember { DocumentState() }
        Column(Modifier.fillMaxSize().background(LocalScanThemeColors.current.reviewBackground)) {
            Text(
                text = document?.title ?: "",
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                color = LocalScanThemeColors.current.GRAY_800,
                fontSize = 18.sp
            )
            Box(Modifier.weight(1f)) {
                SaveConfirmationDialog(
                    saveData = saveData,
                    callbacks = SaveConfirmationCallbacks(),
                    documentState = documentState,
                    documentPagerState = documentPagerState,
                    documentScrollScope = documentScrollScope,
                )
            }
            ReviewLayoutBelowContentTools(
                scanConfiguration, saveData,
                ReviewLayoutToolbarCallbacks(
                    onCleanup = { dispatchEraserIntent(null, 0, getEditResult) },
                    onMarkup = { dispatchMarkupIntent(null, getEditResult) },
                    onResize = { dispatchResizeIntent(getEditResult) },
                ),
                SaveButtonsCallbacks(onKeepScanning = { reviewMode.value = false }, onConfirm = { savePdf() })
            )
        }
    }

    /** Takes a picture, adds it to the document as a new page, and goes to the review. */
    private fun takePicture(metadata: CaptureMetadata, done: () -> Unit) {
        val capture = imageCapture ?: return done()
        val file = File(ScanDirManager.getCacheDir(), "capture_${System.currentTimeMillis()}.jpg")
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
        val page = try {
            if (captureMode == Page.CaptureMode.BOOK) {
                PhotoLibraryHelper.addSplitCapturedImageToDocument(
                    document, file, sensorRotation, metadata, true, captureMode, null
                ).firstOrNull()
            } else {
                PhotoLibraryHelper.addCapturedImageFileToDocument(
                    document, file, sensorRotation, metadata, true, captureMode, false, null
                )
            }
        } catch (e: Exception) {
            ScanLog.e(LOG_TAG, "can't add the captured page", e)
            null
        }
        captureViewModel.onPictureTaken()
        if (page != null) {
            currentPageIndex = numPages - 1
            updatePages()
            reviewMode.value = true
        }
    }

    override fun onResume() {
        super.onResume()
        liveEdgeDetector.start(scanConfiguration.enableMagicCleanBetaFeatures)
    }

    override fun onPause() {
        liveEdgeDetector.stop()
        super.onPause()
    }

    override fun onDestroy() {
        liveEdgeDetector.cleanup()
        super.onDestroy()
    }

    private fun updatePages() {
        saveData.pagesHolder.value = document?.pages?.toList() ?: emptyList()
        saveData.pageUpdateCount.value++
    }

    private fun savePdf() {
        launchActivityForResult(getCreatePdfResult, Intent(this, CreatePdfActivity::class.java))
    }

    private fun cancelCapture() {
        if (numPages > 0) {
            reviewMode.value = true
        } else {
            setResult(ReviewActivity.RESULT_USER_CANCEL_SCAN)
            finish()
        }
    }

    /** Shows the default filter dialog over the screen. */
    fun launchDefaultFilterScreen(contextData: HashMap<String, Any>?) {
        showDefaultFilterDialog.value = true
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (reviewMode.value) {
            reviewMode.value = false
        } else {
            cancelCapture()
        }
    }

    companion object {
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
