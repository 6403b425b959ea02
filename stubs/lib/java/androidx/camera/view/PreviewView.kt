// Stand-in for CameraX camera-view (not served on Maven Central): the preview surface. There is no
// camera stream to show, so the view paints the scene the stand-in camera films, and reports
// STREAMING once a bound Preview use case has been given its surface provider.
package androidx.camera.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.widget.FrameLayout
import androidx.camera.core.Preview
import androidx.camera.core.StandInScene
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class PreviewView(context: Context) : FrameLayout(context) {
    enum class ImplementationMode { PERFORMANCE, COMPATIBLE }

    enum class StreamState { IDLE, STREAMING }

    var implementationMode: ImplementationMode = ImplementationMode.PERFORMANCE

    private val streamState = MutableLiveData(StreamState.IDLE)
    val previewStreamState: LiveData<StreamState> get() = streamState

    private var frame: Bitmap? = null

    val surfaceProvider: Preview.SurfaceProvider = Preview.SurfaceProvider {
        post { streamState.value = StreamState.STREAMING; invalidate() }
    }

    init {
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (streamState.value != StreamState.STREAMING || width == 0 || height == 0) return
        val bitmap = frame?.takeIf { it.width == width && it.height == height }
            ?: StandInScene.render(width, height).also { frame = it }
        canvas.drawBitmap(bitmap, null, Rect(0, 0, width, height), null)
    }
}
