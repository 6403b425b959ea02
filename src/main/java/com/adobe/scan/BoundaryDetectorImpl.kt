/*
 * Feeds camera frames to a live edge detector and turns its results into boundary state, corner
 * points and overlay animation state for the session callbacks. Each analyzeFrame call wraps the
 * image in a YUV buffer built with the previous frame's buffer, converts it to NV21 through a
 * shared byte cache, and submits it only when no detection is running and the detector is not
 * stopped. Results come back through an anonymous callback object that rotates the corners by the
 * sensor offset, updates the boundary state and stored edges, and may signal readiness for
 * capture. start installs the callbacks and starts the detector; stop clears the edges, hides the
 * overlay, stops the detector and swaps in no-op callbacks.
 */
package com.adobe.scan

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.Image
import androidx.camera.core.ImageProxy
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import com.adobe.dcmscan.LiveEdgeDetector
import com.adobe.dcmscan.YUV420Buffer
import com.adobe.dcmscan.document.Crop
import com.adobe.dcmscan.ui.PointAnimation
import com.adobe.dcmscan.util.ByteArrayCache
import com.adobe.dcmscan.util.CoreHelper
import com.adobe.magic_clean.CameraCleanLiveEdgeDetectionAndroidShim
import com.adobe.magic_clean.CameraCleanLiveEdgeDetectionAndroidShim.LiveBoundaryHint
import com.adobe.scan.sdk.ScanSession
import com.adobe.scan.sdk.ScanSession.BoundaryDetector.State
import kotlin.properties.Delegates

class BoundaryDetectorImpl : ScanSession.BoundaryDetector
{
  private var previewBuffer: YUV420Buffer? = null
  private val noOpCallbacks = ScanSession.BoundaryDetector.Callbacks()
  // Replaced in start and restored to the shared no-op instance in stop, so results delivered
  // after stop reach no listener.
  internal var callbacks = noOpCallbacks
  private val liveEdgeDetector = LiveEdgeDetector()
  private val byteCache = ByteArrayCache()
  // Never changed in this class; always passed to the detector as true.
  private var autoCapture = true

  override fun start(callbacks: ScanSession.BoundaryDetector.Callbacks) {
    this.callbacks = callbacks
    // Clears the previous session's edges so currentDetectedBounds is null until a new detection
    // arrives.
    dynamicEdgeArray = null
    resetPoints()
    liveEdgeDetector.start(false)
  }

  override fun stop() {
    dynamicEdgeArray = null
    hidePoints()
    liveEdgeDetector.stop()
    callbacks = noOpCallbacks
  }

  private fun analyze(previewBuffer: YUV420Buffer, sensorOffset: Int) {
    if (previewBuffer.isValid()) {
      onPreviewFrame(
        width = previewBuffer.getWidth(),
        height = previewBuffer.getHeight(),
        yuv420Buffer = previewBuffer,
        sensorOffset = sensorOffset
      )
    }
  }

  override fun analyzeFrame(image: Image, sensorOffset: Int) {
    // The new buffer is kept so the next frame can hand it on; analyze ignores it if it is not
    // valid.
    analyze(YUV420Buffer(image, takeAndClearPreviewBuffer()).also {
      this.previewBuffer = it
    }, sensorOffset)
  }

  override fun analyzeFrame(image: ImageProxy, sensorOffset: Int) {
    analyze(YUV420Buffer(image, takeAndClearPreviewBuffer()).also {
      this.previewBuffer = it
    }, sensorOffset)
  }

  override val isAnalyzingFrame: Boolean
    get() {
    return liveEdgeDetector.inProgress()
  }

  // Hands the previous buffer over for reuse and clears the field
  private fun takeAndClearPreviewBuffer(): YUV420Buffer? {
    val buffer = previewBuffer
    previewBuffer = null
    return buffer
  }

  private fun onPreviewFrame(
    context: Context? = null,
    width: Int,
    height: Int,
    yuv420Buffer: YUV420Buffer,
    sensorOffset: Int
  ) {
    // Frames arriving while a detection is in flight or after stop are dropped, not queued.
    if (!liveEdgeDetector.inProgress() && !liveEdgeDetector.isStopped) {
      // The NV21 bytes come from byteCache and are handed back through onRecycleByteArray.
      liveEdgeDetector.detectLiveEdge(context, yuv420Buffer.toNV21ByteArray(byteCache),
        ImageFormat.NV21, width, height, sensorOffset, autoCapture, null, 50.0f, null, liveEdgeCallbacks(sensorOffset)
      )
    }
  }

  private fun liveEdgeCallbacks(sensorOffset: Int): LiveEdgeDetector.ILiveEdgeDetector {
    return object : LiveEdgeDetector.ILiveEdgeDetector {

      override fun onLiveEdgeDetected(detectedEdges: CameraCleanLiveEdgeDetectionAndroidShim.CCameraCleanLiveBoundaryOutput?) {
        var liveBoundaryHint = LiveBoundaryHint.kLiveBoundaryHintNone

        val stopped = liveEdgeDetector.isStopped
        var edgeArray: Array<PointF>? = null
        // After stop the result is ignored: edgeArray stays null and the hint stays None.
        if (!stopped) {
          if (detectedEdges != null) {
            detectedEdges.mCornersInfo?.let { cornersInfo ->
              val crop = Crop(cornersInfo.pointsRef)
              edgeArray = CoreHelper.clonePointFArray(crop.points)
              edgeArray?.let { edgeArray ->
                CoreHelper.rotateEdgeArray(edgeArray, sensorOffset)
              }
            }
            liveBoundaryHint = detectedEdges.mLiveBoundaryHint
          }
        }
        val failedDetections = liveEdgeDetector.failedDetections
        // With 1 or 2 failed detections the last state and points are kept; at 0 or 3 and above
        // this result is applied, even if it holds no corners.
        if (failedDetections == 0 || failedDetections > 2) {
          // Both capture hints map to Capturing; every other hint, including None after stop, maps
          // to LookingForDocument.
          boundaryHint = when (liveBoundaryHint) {
            LiveBoundaryHint.kLiveBoundaryHintReadyForCapture,
            LiveBoundaryHint.kLiveBoundaryHintHoldForCapture,
            -> State.Capturing
            else -> State.LookingForDocument
          }
          updateDynamicEdgeArray(edgeArray)
          // Fires on every qualifying result, not just the first, whenever four corners exist and
          // the hint is a capture hint.
          if (edgesDetected() && isHintCapture(liveBoundaryHint)) {
            callbacks.onReadyForCapture.invoke()
          }
        }
        // Hides the overlay even when the failure count above skipped the update.
        if (detectedEdges == null) {
          hidePoints()
        }
      }

      override fun onRecycleByteArray(yuvBytes: ByteArray?) {
        // Null arrays are ignored; others go back to the cache for the next conversion.
        byteCache.recycle(yuvBytes ?: return)
      }
    }
  }

  // Reports only real changes, so a run of identical hints yields one onBoundaryStateChange call.
  private var boundaryHint: State by Delegates.observable(State.None) { _, old, new ->
    if (old != new) {
      callbacks.onBoundaryStateChange.invoke(new)
    }
  }

  private var dynamicEdgeArray: Array<PointF>? = null

  private fun updateDynamicEdgeArray(pts: Array<PointF>?) {
    // Listeners receive null when no corners were found, before the animation state is updated.
    dynamicEdgeArray = pts
    callbacks.onBoundaryDetected.invoke(pts)
    updateDynamicEdgeArrayForAnimation()
  }

  val pointAnimation = mutableStateOf(PointAnimation.CenterSnap)

  // -1 marks the overlay hidden and 1 shown.
  val liveEdgeAlpha = mutableFloatStateOf(-1f)

  private fun updateDynamicEdgeArrayForAnimation() {
    dynamicEdgeArray?.let {
      // A non-quad array leaves alpha and animation untouched, so the previous overlay stays as it
      // was.
      if (it.size != 4) return // early out
      liveEdgeAlpha.floatValue = 1f

      pointAnimation.value = PointAnimation(
        it.map { p ->
          Offset(p.x, p.y)
        }
      )
    } ?: run {
      hidePoints()
    }
  }

  private fun edgesDetected(): Boolean = dynamicEdgeArray?.let { it.size == 4 } ?: false

  private fun isHintCapture(hint: CameraCleanLiveEdgeDetectionAndroidShim.LiveBoundaryHint) = hint == LiveBoundaryHint.kLiveBoundaryHintHoldForCapture || hint == LiveBoundaryHint.kLiveBoundaryHintReadyForCapture

  private fun hidePoints() {
    liveEdgeAlpha.floatValue = -1f
  }

  private fun resetPoints() {
    hidePoints()
    pointAnimation.value = PointAnimation.CenterSnap
  }

  // Returns the stored rotated corners, or null before any detection and after start or stop.
  override val currentDetectedBounds: Array<PointF>?
    get() {
    return dynamicEdgeArray
  }
}
