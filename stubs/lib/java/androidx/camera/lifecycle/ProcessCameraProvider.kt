// Stand-in for CameraX camera-lifecycle (not served on Maven Central): binds the stand-in use cases
// of androidx.camera.core to a lifecycle. There is one back camera, sensor turned 90 degrees, with a
// flash unit; bound use cases are released when the lifecycle is destroyed.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {
    private val bound = LinkedHashSet<UseCase>()

    private val camera = object : Camera {
        override val cameraInfo = object : CameraInfo {
            override val sensorRotationDegrees = 90
            override fun hasFlashUnit() = true
        }
    }

    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase): Camera {
        synchronized(bound) {
            for (useCase in useCases) {
                if (bound.add(useCase)) {
                    useCase.onBound(camera.cameraInfo)
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                unbind(*useCases)
            }
        })
        return camera
    }

    fun unbind(vararg useCases: UseCase) {
        synchronized(bound) {
            for (useCase in useCases) {
                if (bound.remove(useCase)) useCase.onUnbound()
            }
        }
    }

    fun unbindAll() {
        synchronized(bound) {
            bound.forEach { it.onUnbound() }
            bound.clear()
        }
    }

    companion object {
        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Futures.immediateFuture(instance)
    }
}
