/*
 * Shared scan helpers held in one singleton: thread checks and a coroutine switch that moves
 * main-thread work to the IO dispatcher, cached device memory figures that choose a target pixel
 * budget, bitmap framing, rotation and config conversion, in-place rotation of four normalized
 * corner points, recursive file deletion, dp-to-pixel conversion, and runtime values kept in
 * PrefValueHolder instances. Both memory getters fill two cached fields from one ActivityManager
 * query the first time either field is zero, and desiredMegaPixels reads those caches through
 * isLowMemoryDevice. Because activityManager is resolved when the object initializes,
 * ScanContext.get() must already return a context before any member here is first used.
 */
package com.adobe.dcmscan.util

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log

import com.adobe.dcmscan.ScanContext

import java.io.File

import kotlin.coroutines.coroutineContext
import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Utility functions for the Scan Core code base.
 */
internal object CoreHelper {
    private const val LOG_TAG = "CoreHelper"
    const val NO_DEFAULT_FILTER = -2

    /**
     * Resolved once at object initialization, so a missing ScanContext at that moment fails the
     * whole object, not just the memory helpers.
     */
    private val activityManager =
        ScanContext.get()
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    /**
     * Zero means not yet read; the getters below treat zero as the signal to query the system.
     */
    private var sTotalMemorySize: Long = 0L
    private var sAvailMemorySize: Long = 0L
    /**
     * Reused buffer that getMemoryInfo fills in place on each update.
     */
    private val memoryInfo = ActivityManager.MemoryInfo()

    /**
     * Runs block on Dispatchers.IO when called from the main thread, otherwise on the caller's own
     * coroutine context, so work already off the main thread stays on its current dispatcher.
     */
    suspend fun <T> withBackgroundContext(
        block: suspend CoroutineScope.() -> T
    ) =
        withContext(if (isMainThread()) Dispatchers.IO else coroutineContext, block)

    private fun isMainThread() = Looper.getMainLooper().thread == Thread.currentThread()

    fun getApplicationName(): String {
        val packageManager = ScanContext.get().packageManager
        val applicationInfo = ScanContext.get().applicationInfo
        return applicationInfo.loadLabel(packageManager).toString()
    }

    /**
     * Only logs an error when called off the main thread; it does not throw, so execution
     * continues either way.
     */
    fun checkIfMainThread() {
        if (!isMainThread()) {
            ScanLog.e(
                LOG_TAG,
                "!!!!!!!!checkIfMainThread detected non-Main thread!!!!!!!!"
            )
        }
    }

    fun checkIfBackgroundThread() {
        if (isMainThread()) {
            ScanLog.e(
                LOG_TAG,
                "!!!!!!!!checkIfBackgroundThread detected Main thread!!!!!!!!"
            )
        }
    }

    /**
     * Pixel counts, not bytes; 12 * 1024 * 1024 is 12,582,912 pixels and 24 * 1024 * 1024 is
     * 25,165,824 pixels.
     */
    private const val DESIRED_MEGAPIXELS_SMALL = 12 * 1024 * 1024
    private const val DESIRED_MEGAPIXELS_MEDIUM = 16 * 1024 * 1024
    private const val DESIRED_MEGAPIXELS_LARGE = 24 * 1024 * 1024
    private const val DESIRED_MEGAPIXELS_MEDIUM_LOW_MEM = 12 * 1024 * 1024
    private const val DESIRED_MEGAPIXELS_LARGE_LOW_MEM = 12 * 1024 * 1024

    /**
     * One system query refreshes both cached figures, so calling either getter can also update the
     * other.
     */
    private fun updateMemorySize() {
        activityManager.getMemoryInfo(memoryInfo)
        sTotalMemorySize = memoryInfo.totalMem
        sAvailMemorySize = memoryInfo.availMem
    }

    /**
     * Queried only while the cached total is zero; after the first nonzero read the same value is
     * returned.
     */
    fun getTotalMemorySize(): Long {
        if (0L == sTotalMemorySize) {
            updateMemorySize()
        }
        return sTotalMemorySize
    }

    /**
     * Cached the same way as the total, so later calls return the figure from the first successful
     * query rather than the memory free at the moment of the call.
     */
    fun getAvailableMemorySize(): Long {
        if (0L == sAvailMemorySize) {
            updateMemorySize()
        }
        return sAvailMemorySize
    }

    private fun isLowMemoryDevice(): Boolean {
        val totalSize = getTotalMemorySize()
        val availMemSize = getAvailableMemorySize()
        // Less than 2000 MB total or 1000 MB available memory
        return 2000L * 1024L * 1024L > totalSize || 1000L * 1024L * 1024L > availMemSize
    }

    /**
     * Camera capture gets the large budget and other sources the medium one, both dropping to 12 *
     * 1024 * 1024 on a low-memory device; for example forCamera true with 4 GB total and 2 GB
     * available returns 25,165,824.
     */
    fun desiredMegaPixels(forCamera: Boolean): Int {
        val isLowMemDevice = isLowMemoryDevice()

        return if (forCamera) {
            if (isLowMemDevice) DESIRED_MEGAPIXELS_LARGE_LOW_MEM else DESIRED_MEGAPIXELS_LARGE
        } else {
            if (isLowMemDevice) DESIRED_MEGAPIXELS_MEDIUM_LOW_MEM else DESIRED_MEGAPIXELS_MEDIUM
        }
    }

    fun frameBitmap(
        bitmap: Bitmap?,
        color: Int,
        strokeWidth: Float
    ) {
        // A Canvas can draw only into a mutable bitmap, so null or immutable input is logged and
        // left untouched.
        if (bitmap == null || !bitmap.isMutable) {
            ScanLog.e(
                LOG_TAG,
                "frameBitmap encountered invalid or immutable Bitmap"
            )
            return
        }
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.color = color
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        // The STROKE paint centers the line on the rectangle from (0, 0) to (width - 1, height -
        // 1), so roughly half of strokeWidth falls outside the bitmap and is clipped.
        canvas.drawRect(
            0f,
            0f,
            (bitmap.width - 1).toFloat(),
            (bitmap.height - 1).toFloat(),
            paint
        )
    }

    /**
     * This function rotates the object relative to the frame.
     * Since the sensor frame will not rotate, the object is effectively rotated by the negative angle.
     * @param points Array of PointF
     * @param sensorOffset Device sensor orientation - [(counter)clockwise] in degrees with
     * respect to the layout orientation.
     */
    fun rotateEdgeArray(points: Array<PointF>?, sensorOffset: Int) {
        // Only a four-point array is changed; null, any other size, or an offset other than 90,
        // 180 or 270 leaves the points as they are.
        if (points == null || points.size != 4) {
            return
        }
        when (sensorOffset) {
            // Maps (x, y) to (1 - y, x), treating coordinates as fractions from 0 to 1; for
            // example (0.2, 0.3) becomes (0.7, 0.2). The old x is saved first because x is
            // overwritten before y is set.
            90 -> {
                val pointX = points[0].x
                points[0].x = 1.0f - points[0].y
                points[0].y = pointX

                val pointX2 = points[1].x
                points[1].x = 1.0f - points[1].y
                points[1].y = pointX2

                val pointX3 = points[2].x
                points[2].x = 1.0f - points[2].y
                points[2].y = pointX3

                val pointX4 = points[3].x
                points[3].x = 1.0f - points[3].y
                points[3].y = pointX4
            }
            // Maps (x, y) to (1 - x, 1 - y); for example (0.2, 0.3) becomes (0.8, 0.7).
            180 -> {
                points[0].x = 1.0f - points[0].x
                points[0].y = 1.0f - points[0].y

                points[1].x = 1.0f - points[1].x
                points[1].y = 1.0f - points[1].y

                points[2].x = 1.0f - points[2].x
                points[2].y = 1.0f - points[2].y

                points[3].x = 1.0f - points[3].x
                points[3].y = 1.0f - points[3].y
            }
            // Maps (x, y) to (y, 1 - x), the inverse of the 90 case; for example (0.2, 0.3)
            // becomes (0.3, 0.8).
            270 -> {
                val pointX = points[0].x
                points[0].x = points[0].y
                points[0].y = 1.0f - pointX

                val pointX2 = points[1].x
                points[1].x = points[1].y
                points[1].y = 1.0f - pointX2

                val pointX3 = points[2].x
                points[2].x = points[2].y
                points[2].y = 1.0f - pointX3

                val pointX4 = points[3].x
                points[3].x = points[3].y
                points[3].y = 1.0f - pointX4
            }
        }
    }

    /**
     * Returns a new bitmap, or null when creation throws or runs out of memory; the source bitmap
     * is not recycled here, so the caller still owns it.
     */
    fun rotateBitmap(bitmap: Bitmap, rotation: Int): Bitmap? {
        var newBitmap: Bitmap? = null
        try {
            val matrix = Matrix()
            // createBitmap sizes the result to the rotated bounds, so rotating a 400 x 300 bitmap
            // by 90 gives 300 x 400, and the true flag enables filtering for angles that are not
            // multiples of 90.
            matrix.postRotate(rotation.toFloat())
            newBitmap = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                true
            )
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        }

        return newBitmap
    }

    /**
     * This function converts the config of a given Bitmap. It recycles the old bitmap.
     * @param bitmap Bitmap to convert
     * @param config Target Bitmap.Config
     */
    fun convertBitmapConfig(
        bitmap: Bitmap?,
        config: Bitmap.Config
    ): Bitmap? {
        // Returns the same object when it is null or already in the target config, so callers
        // cannot assume a new bitmap was made.
        if (bitmap == null || config == bitmap.config) {
            return bitmap
        }
        try {
            val convertedBitmap = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height,
                config
            )
            val canvas = Canvas(convertedBitmap)
            val paint = Paint()
            paint.color = Color.BLACK
            canvas.drawBitmap(bitmap, 0f, 0f, paint)
            // The source is recycled only after drawing succeeds; on failure the original, still
            // usable bitmap is returned instead.
            bitmap.recycle()
            return convertedBitmap
        } catch (e: Exception) {
            ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
        } catch (e: OutOfMemoryError) {
            ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
        }
        return bitmap
    }

    /**
     * This function recursively deletes a file or a directory.
     * Warning: This will delete the user's files.
     * @param file File or directory node to process
     * @param deleteFolder If the current directory should also be deleted
     */
    fun deleteFile(file: File, deleteFolder: Boolean) {
        // Recurses depth-first so children go before their parent; with deleteFolder false every
        // file in the tree is removed but all directories, nested ones included, remain.
        if (file.isDirectory) {
            // listFiles returns null when the directory cannot be listed, and then its children
            // are skipped.
            val files = file.listFiles()
            if (files != null) {
                for (child in files) {
                    deleteFile(child, deleteFolder)
                }
            }
            if (deleteFolder) {
                // A directory delete succeeds only once it is empty, which the child pass above
                // provides when every child delete succeeded; delete results are not checked.
                file.delete()
            }
        } else {
            file.delete()
        }
    }

    /**
     * Clones an array of PointF objects
     */
    fun clonePointFArray(srcPoints: Array<PointF>?): Array<PointF>? {
        // Builds new PointF objects, so later in-place edits such as rotateEdgeArray on the copy
        // do not change the source; null input gives null.
        return if (srcPoints != null) {
            val destPoints: Array<PointF> = Array(srcPoints.size) { PointF() }
            for (index in destPoints.indices) {
                destPoints[index] = PointF()
            }
            srcPoints.forEachIndexed { index, pointF ->
                destPoints[index] = PointF(pointF.x, pointF.y)
            }
            destPoints
        } else {
            null
        }
    }

    /**
     * Keeps its value only in memory, starting from initialVal.
     */
    data class CoreHelperPrefValueHolder<T>(val initialVal: T) : PrefValueHolder<T>() {
        override var value: T = initialVal
    }

    /**
     * Runtime holder for the auto-crop toggle state used by photo library import,
     * starting out enabled.
     */
    var photoLibraryImportAutoCropToggleOnPrefHolder: PrefValueHolder<Boolean> =
        CoreHelperPrefValueHolder(
            true
        )

    /**
     * Runtime var for the auto-crop toggle state used by photo library import.
     */
    var photoLibraryImportAutoCropToggleOn: Boolean
        get() = photoLibraryImportAutoCropToggleOnPrefHolder.value
        set(value) {
            // Reads and writes go through whichever holder is currently assigned, so replacing the
            // holder field redirects where this value lives.
            photoLibraryImportAutoCropToggleOnPrefHolder.value = value
        }

    /**
     * Runtime var to support state of in-progress number of pages for use with gallery import.
     */
    var inProgressNumOfPagesPrefHolder: PrefValueHolder<Int> =
        CoreHelperPrefValueHolder(
        0
    )

    /**
     * Runtime var to support state of in-progress number of pages for use with gallery import.
     */
    var inProgressNumOfPages: Int
        get() = inProgressNumOfPagesPrefHolder.value
        set(value) {
            // Same pass-through as above; assigning a new holder changes where the page count is
            // read from and written to.
            inProgressNumOfPagesPrefHolder.value = value
        }

    /**
     * Starts at -1, which differs from NO_DEFAULT_FILTER at -2.
     */
    var defaultFilterPreferenceHolder: PrefValueHolder<Int> =
        CoreHelperPrefValueHolder(
            -1
        )

    var defaultFilter: Int
        get() = defaultFilterPreferenceHolder.value
        set(value) {
            defaultFilterPreferenceHolder.value = value
        }

    /**
     * Rounds to the nearest whole pixel; for example 10 dp at 420 dpi gives 10 * 420 / 160 =
     * 26.25, which rounds to 26.
     */
    fun convertDpToPixel(dp: Int) = convertDpToPixel(dp.toFloat()).roundToInt()

    fun convertDpToPixel(dpF: Float): Float {
        // Scales by densityDpi over the 160 dpi baseline, so the factor is 2.0 at 320 dpi.
        return dpF * (ScanContext.get().resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())
    }
}
