/*
 * Hosts a CameraX preview inside Compose and wires the camera to a set of callbacks. CameraPreview
 * sizes a Box to the requested aspect ratio, reports its window bounds, and stacks a touch overlay
 * above CameraPreviewView. CameraPreviewView builds the preview, capture and analysis use cases,
 * shows them through one reused PreviewView, and binds them in a LaunchedEffect. That effect
 * reruns whenever the provider future, the show flag, the poke counter or the analysis use case
 * changes. Each run unbinds everything first, then either binds again or reports that the camera
 * is unbound.
 */
package com.adobe.dcmscan.ui

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Size
import android.view.Surface
import android.view.View
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import com.adobe.dcmscan.ScanConfiguration
import com.adobe.dcmscan.util.CaptureHelper
import com.adobe.dcmscan.util.ScanLog
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Top-level, so one thread serves every analysis use case built here, and frames are handled one
 * at a time in arrival order.
 */
private val analysisExecutor: ExecutorService = Executors.newSingleThreadExecutor()

/**
 * Get the high resolution target size matching the CameraX capture target aspect ratio [aspectRatio]
 *
 * @param aspectRatio Desired aspect ratio of capture target.
 */
private fun getHighResTarget(aspectRatio: Int): Size {
    // Width stays 1080 and height follows the ratio: 1080 × 16 / 9 = 1920 and 1080 × 4 / 3 = 1440.
    // Any other constant gets the 4:3 size.
    return when (aspectRatio) {
        AspectRatio.RATIO_16_9 -> Size(1080, 1920)
        AspectRatio.RATIO_4_3 -> Size(1080, 1440)
        else -> Size(1080, 1440)
    }
}

private fun getPreviewUseCase(
    aspectRatio: Int,
    displayRotation: Int,
    onCameraAcquired: () -> Unit = { },
) = Preview.Builder()
    .setTargetAspectRatio(aspectRatio)
    .setTargetRotation(displayRotation)
    .setUseCaseEventCallback(object : UseCase.EventCallback {
        // CameraX calls this when the use case is bound to a camera, so onCameraAcquired fires on
        // every rebind done by the LaunchedEffect below.
        override fun onBind(cameraInfo: CameraInfo) {
            onCameraAcquired()
        }

        override fun onUnbind() {
        }
    })
    .build()

/**
 * Maximize-quality mode favours image quality over capture latency.
 */
private fun getImageCaptureUseCase(aspectRatio: Int, displayRotation: Int) =
    ImageCapture.Builder()
        .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
        .setTargetAspectRatio(aspectRatio)
        .setTargetRotation(displayRotation)
        .build()

private fun getImageAnalysisUseCase(
    aspectRatio: Int,
    analysisSize: Size?,
    isBulkScanEnabled: Boolean,
    displayRotation: Int,
    onImageAvailable: (ImageProxy) -> Unit = { },
): ImageAnalysis {
    return ImageAnalysis.Builder().apply {
        // In bulk scan the producer blocks behind a queue of up to 20 frames rather than dropping
        // any. Otherwise only the newest frame is kept, so a slow analyzer sees fewer frames but
        // never stalls the camera.
        if (isBulkScanEnabled) {
            setBackpressureStrategy(ImageAnalysis.STRATEGY_BLOCK_PRODUCER)
            setImageQueueDepth(20)
        } else {
            setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
        }
    }.run {
        // An explicit analysis size wins, and the aspect ratio is set only when it is null. The
        // setters return the builder, so the chain continues on the same builder.
        analysisSize?.let { setTargetResolution(it) } ?: setTargetAspectRatio(aspectRatio)
    }.setTargetRotation(displayRotation)
        .build().also {
            // Frames are forwarded unchanged on the shared executor, so any ImageProxy handling,
            // including closing it, is left to the callback.
            it.setAnalyzer(analysisExecutor) { imageProxy ->
                onImageAvailable(imageProxy)
            }
        }
}

@Composable
fun CameraPreview(
    aspectRatio: Float = 3.0f / 4.0f,
    analysisSize: Size? = null,
    isBulkScanEnabled: State<Boolean> = remember { mutableStateOf(false) },
    cameraFacingType: ScanConfiguration.CameraFacingType = ScanConfiguration.CameraFacingType.CAMERA_FACING_REAR,
    canShowPreview: State<Boolean> = remember { mutableStateOf(false) },
    previewVisible: State<Boolean> = remember { mutableStateOf(false) },
    cameraPoked: State<Int> = remember { mutableIntStateOf(0) },
    cameraCallbacks: CameraPreviewCallbacks = CameraPreviewCallbacks(),
) {
    // Remembered without a key, so the lens is fixed at first composition and later changes to
    // cameraFacingType are ignored.
    val lensFacing = remember {
        if (ScanConfiguration.CameraFacingType.CAMERA_FACING_FRONT == cameraFacingType) {
            CameraSelector.LENS_FACING_FRONT
        } else {
            CameraSelector.LENS_FACING_BACK
        }
    }

    // decorate with a box so that the preview bounds are reported
    // whenever the box is positioned
    Box(modifier = Modifier
        .layoutId("CameraPreview")
        .aspectRatio(aspectRatio)
        .onGloballyPositioned {
            cameraCallbacks.cameraPreviewRect(it.boundsInWindow())
        }) {
        CameraPreviewView(
            preferredAspectRatio = aspectRatio,
            preferredAnalysisSize = analysisSize,
            isBulkScanEnabled = isBulkScanEnabled,
            lensFacing = lensFacing,
            canShowPreview = canShowPreview,
            previewVisible = previewVisible,
            cameraPoked = cameraPoked,
            cameraCallbacks = cameraCallbacks
        )

        // make this after the CameraPreview so that the touch listener
        // is over the top of the camera preview
        CameraPreviewTouchListener(cameraCallbacks)
    }
}

@Composable
fun CameraPreviewView(
    preferredAspectRatio: Float = 3.0f / 4.0f,
    preferredAnalysisSize: Size? = null,
    isBulkScanEnabled: State<Boolean> = remember { mutableStateOf(false) },
    lensFacing: Int = CameraSelector.LENS_FACING_BACK,
    canShowPreview: State<Boolean> = remember { mutableStateOf(false) },
    previewVisible: State<Boolean> = remember { mutableStateOf(false) },
    cameraPoked: State<Int> = remember { mutableIntStateOf(0) },
    cameraCallbacks: CameraPreviewCallbacks = CameraPreviewCallbacks(),
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> = remember {
        ProcessCameraProvider.getInstance(
            context
        )
    }
    // On API 30 and above this reads the context's display. Below that, only an Activity's window
    // manager is consulted. Any null falls back to ROTATION_0, and the value is kept from first
    // composition.
    val displayRotation = remember {
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.display?.rotation
        } else {
            if (context !is Activity) {
                Surface.ROTATION_0
            } else {
                context.windowManager?.defaultDisplay?.rotation
            }
        }) ?: Surface.ROTATION_0
    }
    // Converts the float ratio into the Int form the use case builders take, and is recomputed
    // only when preferredAspectRatio changes.
    val aspectRatio = remember(preferredAspectRatio) { CaptureHelper.aspectRatio(preferredAspectRatio) }

    // Preview and capture use cases have no remember keys, so they keep the aspect ratio and
    // rotation seen at first composition.
    val previewUseCase = remember {
        getPreviewUseCase(
            aspectRatio, displayRotation, cameraCallbacks.onCameraAcquired
        )
    }
    val imageCaptureUseCase = remember { getImageCaptureUseCase(aspectRatio, displayRotation) }
    // Keyed on the bulk flag, so toggling it builds a new analysis use case. Because that use case
    // is also a LaunchedEffect key, the camera is then rebound.
    val imageAnalysisUseCase = remember(isBulkScanEnabled.value) {
        getImageAnalysisUseCase(
            aspectRatio,
            preferredAnalysisSize,
            isBulkScanEnabled.value,
            displayRotation,
            cameraCallbacks.onImageAvailable
        )
    }

    val selector = remember(lensFacing) {
        CameraSelector.Builder()
            .requireLensFacing(lensFacing)
            .build()
    }

    // Hands the capture use case to the callbacks and clears it to null when this leaves
    // composition, so callers stop using a use case that may be gone.
    DisposableEffect(imageCaptureUseCase) {
        cameraCallbacks.onImageCaptureChanged(imageCaptureUseCase)
        onDispose {
            cameraCallbacks.onImageCaptureChanged(null)
        }
    }

    // the preview view is created once and reused across recompositions
    val previewView = remember {
        PreviewView(context).apply {
            implementationMode = PreviewView.ImplementationMode.COMPATIBLE
        }
    }

    // The factory runs once and registers a stream-state observer tied to lifecycleOwner. The
    // update block rereads visibility and keep-screen-on on each recomposition that reads those
    // states.
    AndroidView(factory = {
        // forward preview stream state changes to the callbacks
        previewView.apply {
            previewStreamState.observe(lifecycleOwner) { previewStreamState ->
                cameraCallbacks.onCameraPreviewStreamState(previewStreamState)
            }
        }
    }, modifier = Modifier.fillMaxSize(), update = {
        // hide the preview until it should be visible
        it.visibility = if (previewVisible.value) View.VISIBLE else View.GONE
        // keep screen on
        it.keepScreenOn = canShowPreview.value
    })

    // A key change cancels the running block and starts a new one, so binding always reflects the
    // latest flags.
    LaunchedEffect(
        cameraProviderFuture,
        canShowPreview.value,
        cameraPoked.value,
        imageAnalysisUseCase,
    ) {
        try {
            // get() blocks the effect's thread until the provider future completes.
            val cameraProvider = cameraProviderFuture.get()
            // Unbinding first keeps the same use cases from being bound twice. When the preview
            // may not be shown, it also releases the camera.
            cameraProvider.unbindAll()

            if (canShowPreview.value) {
                // The surface provider is attached before binding so the preview stream has
                // somewhere to go as soon as the camera starts.
                previewUseCase.setSurfaceProvider(previewView.surfaceProvider)
                val camera = cameraProvider.bindToLifecycle(
                    lifecycleOwner,
                    selector,
                    previewUseCase,
                    imageCaptureUseCase,
                    imageAnalysisUseCase
                )

                val cameraInfo = camera.cameraInfo
                // Adding 360 before the modulo keeps the result in 0–359. For example, a sensor at
                // 90 with a display at 270 degrees gives (90 + 360 − 270) % 360 = 180.
                cameraCallbacks.onCameraBoundToLifecycle(
                    camera,
                    (cameraInfo.sensorRotationDegrees +
                            360 -
                            CaptureHelper.surfaceRotationToDegree(displayRotation)
                            ) %
                            360,
                    cameraInfo.hasFlashUnit()
                )
            } else {
                cameraCallbacks.onCameraUnbound()
            }
        } catch (ex: Exception) {
            // Failures from the future or from binding are only logged, and no callback tells
            // callers that binding failed.
            ScanLog.e("CaptureActivity", "can't bindToLifeCycle", ex)
        }
    }
}

@Composable
fun CameraPreviewTouchListener(cameraCallbacks: CameraPreviewCallbacks = CameraPreviewCallbacks()) {
    // overlay view that forwards touches to the adorn touch listener
    AndroidView(
        factory = { context ->
            View(context).apply {
                // This empty full-size View sits above the preview because it is composed later in
                // the Box, so it receives touches first and passes them to
                // cameraAdornTouchListener.
                setOnTouchListener(cameraCallbacks.cameraAdornTouchListener)
            }
        },
        modifier = Modifier.fillMaxSize()
    )
}
