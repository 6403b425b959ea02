// Stand-in for CameraX camera-core (androidx.camera:camera-core is not served on Maven Central).
// A camera is a device, so this is a plain stand-in: the use cases the scan screens build, with the
// members they call. The "camera" films a fixed scene (a light page on a grey desk, see
// StandInScene) and hands it to the analyzer as YUV_420_888 frames and to takePicture as a JPEG.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.media.Image
import android.util.Size
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.Executor

/**
 * Stands in for the CameraX core use cases, filming a fixed rendered scene instead of a real
 * camera. The provider calls onBound and onUnbound, which start and stop each use case. While
 * ImageAnalysis is bound, its worker thread renders the scene once and turns it into a YUV frame
 * about every 100 ms. Each frame goes to the analyzer on its executor and counts as open until it
 * is closed. ImageCapture renders the same scene and writes it as a JPEG on a new thread.
 */
object AspectRatio {
    const val RATIO_4_3 = 0
    const val RATIO_16_9 = 1
}

interface CameraInfo {
    val sensorRotationDegrees: Int
    fun hasFlashUnit(): Boolean
}

interface Camera {
    val cameraInfo: CameraInfo
}

class CameraSelector private constructor(val lensFacing: Int) {
    class Builder {
        private var lensFacing = LENS_FACING_BACK
        fun requireLensFacing(lensFacing: Int): Builder = apply { this.lensFacing = lensFacing }
        fun build() = CameraSelector(lensFacing)
    }

    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1
    }
}

abstract class UseCase {
    interface EventCallback {
        fun onBind(cameraInfo: CameraInfo)
        fun onUnbind()
    }

    internal var eventCallback: EventCallback? = null
    internal var targetRotation: Int = 0

    internal open fun onBound(cameraInfo: CameraInfo) {
        eventCallback?.onBind(cameraInfo)
    }

    internal open fun onUnbound() {
        eventCallback?.onUnbind()
    }
}

class Preview private constructor() : UseCase() {
    /** Told when the bound preview wants a surface to draw on. */
    fun interface SurfaceProvider {
        /**
         * CameraX passes a SurfaceRequest here, to be answered with a Surface; this stub passes
         * nothing.
         */
        fun onSurfaceRequested()
    }

    private var surfaceProvider: SurfaceProvider? = null
    private var bound = false

    fun setSurfaceProvider(surfaceProvider: SurfaceProvider?) {
        this.surfaceProvider = surfaceProvider
        if (bound) surfaceProvider?.onSurfaceRequested()
    }

    override fun onBound(cameraInfo: CameraInfo) {
        bound = true
        surfaceProvider?.onSurfaceRequested()
        super.onBound(cameraInfo)
    }

    override fun onUnbound() {
        bound = false
        super.onUnbound()
    }

    class Builder {
        private val preview = Preview()
        /**
         * The ratio is ignored here, while CameraX uses it to choose the preview resolution.
         */
        fun setTargetAspectRatio(aspectRatio: Int): Builder = this
        fun setTargetRotation(rotation: Int): Builder = apply { preview.targetRotation = rotation }
        fun setUseCaseEventCallback(callback: EventCallback): Builder = apply { preview.eventCallback = callback }
        fun build(): Preview = preview
    }
}

interface ImageInfo {
    val rotationDegrees: Int
    val timestamp: Long
}

interface ImageProxy : AutoCloseable {
    interface PlaneProxy {
        val buffer: ByteBuffer
        val rowStride: Int
        val pixelStride: Int
    }

    val width: Int
    val height: Int
    val planes: Array<PlaneProxy>
    val imageInfo: ImageInfo
    /** There is no android.media.Image behind a stand-in frame. */
    val image: Image?
    override fun close()
}

/** A YUV_420_888 frame built from an ARGB bitmap (BT.601). */
internal class YuvImageProxy(bitmap: Bitmap, rotation: Int, private val onClose: (YuvImageProxy) -> Unit) : ImageProxy {
    private class Plane(override val buffer: ByteBuffer, override val rowStride: Int, override val pixelStride: Int) :
        ImageProxy.PlaneProxy

    override val width = bitmap.width
    override val height = bitmap.height
    override val planes: Array<ImageProxy.PlaneProxy>
    override val imageInfo: ImageInfo = object : ImageInfo {
        override val rotationDegrees = rotation
        override val timestamp = System.nanoTime()
    }
    override val image: Image? = null
    private var closed = false

    init {
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val cw = (width + 1) / 2
        val ch = (height + 1) / 2
        val y = ByteArray(width * height)
        val u = ByteArray(cw * ch)
        val v = ByteArray(cw * ch)
        for (row in 0 until height) {
            for (col in 0 until width) {
                val c = pixels[row * width + col]
                val r = Color.red(c)
                val g = Color.green(c)
                val b = Color.blue(c)
                y[row * width + col] = ((66 * r + 129 * g + 25 * b + 128 shr 8) + 16).coerceIn(0, 255).toByte()
                if (row % 2 == 0 && col % 2 == 0) {
                    val i = (row / 2) * cw + col / 2
                    u[i] = ((-38 * r - 74 * g + 112 * b + 128 shr 8) + 128).coerceIn(0, 255).toByte()
                    v[i] = ((112 * r - 94 * g - 18 * b + 128 shr 8) + 128).coerceIn(0, 255).toByte()
                }
            }
        }
        planes = arrayOf(
            Plane(ByteBuffer.wrap(y), width, 1),
            Plane(ByteBuffer.wrap(u), cw, 1),
            Plane(ByteBuffer.wrap(v), cw, 1)
        )
    }

    override fun close() {
        synchronized(this) {
            if (closed) return
            closed = true
        }
        onClose(this)
    }
}

/** The scene in front of the stand-in camera: a slightly turned light page with text lines on a grey desk. */
internal object StandInScene {
    fun render(width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(90, 90, 96))
        val page = Path().apply {
            moveTo(width * 0.18f, height * 0.12f)
            lineTo(width * 0.84f, height * 0.16f)
            lineTo(width * 0.80f, height * 0.90f)
            lineTo(width * 0.14f, height * 0.86f)
            close()
        }
        canvas.drawPath(page, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(240, 238, 230) })
        val ink = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(40, 40, 50); strokeWidth = height / 90f }
        var line = 0.22f
        while (line < 0.80f) {
            canvas.drawLine(width * 0.25f, height * line, width * 0.74f, height * (line + 0.02f), ink)
            line += 0.07f
        }
        return bitmap
    }
}

class ImageCaptureException(message: String, cause: Throwable?) : Exception(message, cause)

class ImageCapture private constructor() : UseCase() {
    internal var bound = false
    var flashMode: Int = FLASH_MODE_OFF

    class OutputFileOptions private constructor(internal val file: File) {
        class Builder(private val file: File) {
            fun build() = OutputFileOptions(file)
        }
    }

    class OutputFileResults internal constructor(val savedUri: android.net.Uri?)

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)
        fun onError(exception: ImageCaptureException)
    }

    /** Writes the scene the camera sees as a JPEG (4:3, sensor orientation) to the given file. */
    fun takePicture(outputFileOptions: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        Thread {
            try {
                check(bound) { "Not bound to a valid Camera" }
                // Flash mode and target rotation are not read, and no EXIF orientation is written,
                // whereas CameraX honors both.
                val bitmap = StandInScene.render(1440, 1080)
                FileOutputStream(outputFileOptions.file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                bitmap.recycle()
                executor.execute { callback.onImageSaved(OutputFileResults(android.net.Uri.fromFile(outputFileOptions.file))) }
            } catch (e: Exception) {
                executor.execute { callback.onError(ImageCaptureException(e.message ?: "capture failed", e)) }
            }
        }.start()
    }

    override fun onBound(cameraInfo: CameraInfo) {
        bound = true
        super.onBound(cameraInfo)
    }

    override fun onUnbound() {
        bound = false
        super.onUnbound()
    }

    class Builder {
        private val capture = ImageCapture()
        /**
         * Capture mode and aspect ratio are ignored here, unlike in CameraX.
         */
        fun setCaptureMode(captureMode: Int): Builder = this
        fun setTargetAspectRatio(aspectRatio: Int): Builder = this
        fun setTargetRotation(rotation: Int): Builder = apply { capture.targetRotation = rotation }
        fun build(): ImageCapture = capture
    }

    companion object {
        const val CAPTURE_MODE_MAXIMIZE_QUALITY = 0
        const val FLASH_MODE_AUTO = 0
        const val FLASH_MODE_ON = 1
        const val FLASH_MODE_OFF = 2
    }
}

class ImageAnalysis private constructor() : UseCase() {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    private var strategy = STRATEGY_KEEP_ONLY_LATEST
    private var queueDepth = 6
    private var resolution = Size(640, 480)
    private var executor: Executor? = null
    private var analyzer: Analyzer? = null
    private var worker: Thread? = null
    private val open = HashSet<YuvImageProxy>()
    private val lock = Object()

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    fun clearAnalyzer() {
        analyzer = null
    }

    /** While bound, films the scene at about ten frames a second and hands each frame to the analyzer. */
    override fun onBound(cameraInfo: CameraInfo) {
        super.onBound(cameraInfo)
        val scene = StandInScene.render(resolution.width, resolution.height)
        worker = Thread {
            try {
                while (!Thread.currentThread().isInterrupted) {
                    // Frames carry only the sensor rotation, unlike CameraX, which adjusts
                    // rotationDegrees by the builder's target rotation; this stub stores that
                    // target rotation but never reads it.
                    deliver(scene, cameraInfo.sensorRotationDegrees)
                    Thread.sleep(100)
                }
            } catch (_: InterruptedException) {
            }
        }.apply { isDaemon = true; name = "StandInCameraFrames"; start() }
    }

    private fun deliver(scene: Bitmap, rotation: Int) {
        val target = analyzer ?: return
        val exec = executor ?: return
        synchronized(lock) {
            val limit = if (strategy == STRATEGY_BLOCK_PRODUCER) queueDepth else 1
            // Keep-only-latest drops the new frame while one is still held; block-producer waits.
            while (open.size >= limit) {
                // CameraX instead keeps the newest frame waiting and delivers it once the held one
                // closes; here the next frame comes only on a later tick.
                if (strategy != STRATEGY_BLOCK_PRODUCER) return
                lock.wait()
            }
            val frame = YuvImageProxy(scene, rotation) { closed ->
                synchronized(lock) { open.remove(closed); lock.notifyAll() }
            }
            open.add(frame)
            exec.execute { target.analyze(frame) }
        }
    }

    override fun onUnbound() {
        worker?.interrupt()
        worker = null
        super.onUnbound()
    }

    class Builder {
        private val analysis = ImageAnalysis()
        fun setBackpressureStrategy(strategy: Int): Builder = apply { analysis.strategy = strategy }
        fun setImageQueueDepth(depth: Int): Builder = apply { analysis.queueDepth = depth }
        fun setTargetResolution(resolution: Size): Builder = apply { analysis.resolution = resolution }
        fun setTargetAspectRatio(aspectRatio: Int): Builder = apply {
            analysis.resolution = if (aspectRatio == AspectRatio.RATIO_16_9) Size(640, 360) else Size(640, 480)
        }
        fun setTargetRotation(rotation: Int): Builder = apply { analysis.targetRotation = rotation }
        fun build(): ImageAnalysis = analysis
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
        const val STRATEGY_BLOCK_PRODUCER = 1
    }
}
