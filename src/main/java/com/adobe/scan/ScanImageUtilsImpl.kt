package com.adobe.scan

import android.graphics.Bitmap
import android.media.Image
import androidx.camera.core.ImageProxy
import com.adobe.dcmscan.util.ByteArrayCache
import com.adobe.magic_clean.CameraCleanUtils
import com.adobe.scan.sdk.ScanImageUtils
import java.nio.ByteBuffer

object ScanImageUtilsImpl : ScanImageUtils {
    private val byteArrayCache = ByteArrayCache()

    private fun toArrayUsingCache(buffer: ByteBuffer): ByteArray {
        // Rewinding makes the copy start at position 0, so the whole plane is read even if the
        // buffer was read before. After the copy, the buffer's position sits at its limit.
        buffer.rewind()
        val size = buffer.remaining()
        val byteArray = byteArrayCache[size]
        buffer[byteArray, 0, size]
        return byteArray
    }

    private fun toBitmap(
        imgWidth: Int,
        imgHeight: Int,
        img0Buffer: ByteBuffer,
        img0RowStride: Int,
        img0PixelStride: Int,
        img1Buffer: ByteBuffer,
        img1RowStride: Int,
        img1PixelStride: Int,
        img2Buffer: ByteBuffer,
        img2RowStride: Int,
        img2PixelStride: Int
    ): Bitmap? {

        val plane0Data = toArrayUsingCache(img0Buffer)
        val plane1Data = toArrayUsingCache(img1Buffer)
        val plane2Data = toArrayUsingCache(img2Buffer)

        // Catching Throwable also turns Errors thrown by the conversion into a null result.
        return try {
            CameraCleanUtils.getRGBABitmapFromYUV_420_888_Buffer(
                plane0Data, img0RowStride,
                plane1Data, img1RowStride,
                plane2Data, img2RowStride,
                imgWidth, imgHeight, img1PixelStride
            )
        } catch (e: Throwable) {
            // On failure, drop the cached arrays and report no bitmap
            byteArrayCache.clear()
            null
        } finally {
            // This runs on success and on failure, so all three arrays go back to the cache even
            // after it was cleared.
            byteArrayCache.recycle(plane0Data)
            byteArrayCache.recycle(plane1Data)
            byteArrayCache.recycle(plane2Data)
        }
    }

    /**
     * The planes are read as 0, 1 and 2, so an image with fewer than three planes throws here.
     */
    override fun convertToBitmap(image: Image): Bitmap? {
        return toBitmap(
            image.width,
            image.height,
            image.planes[0].buffer,
            image.planes[0].rowStride,
            image.planes[0].pixelStride,
            image.planes[1].buffer,
            image.planes[1].rowStride,
            image.planes[1].pixelStride,
            image.planes[2].buffer,
            image.planes[2].rowStride,
            image.planes[2].pixelStride,
        )
    }

    override fun convertToBitmap(image: ImageProxy): Bitmap? {
        return toBitmap(
            image.width,
            image.height,
            image.planes[0].buffer,
            image.planes[0].rowStride,
            image.planes[0].pixelStride,
            image.planes[1].buffer,
            image.planes[1].rowStride,
            image.planes[1].pixelStride,
            image.planes[2].buffer,
            image.planes[2].rowStride,
            image.planes[2].pixelStride,
        )
    }
}
