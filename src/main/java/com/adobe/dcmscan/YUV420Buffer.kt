/*
 * Copies the three planes of a YUV 4:2:0 camera frame, taken from either an android.media.Image or
 * a CameraX ImageProxy, into one byte array laid out Y, then U, then V. Each plane's length and
 * strides are kept alongside the array. The previous frame's array is reused when its size
 * matches, so frames of the same size need no new allocation. toNV21ByteArray later reads that
 * array with the stored strides to build an NV21 frame.
 */
package com.adobe.dcmscan

import android.media.Image
import androidx.camera.core.ImageProxy
import com.adobe.dcmscan.util.ByteArrayCache
import java.nio.ByteBuffer

class YUV420Buffer {

    private val width: Int
    private val height: Int
    private val yRowStride: Int
    private val yPixelStride: Int
    private val uRowStride: Int
    private val uPixelStride: Int
    private val vRowStride: Int
    private val vPixelStride: Int
    private val yLength: Int
    private val uLength: Int
    private val vLength: Int

    private val joinedByteArray: ByteArray
    private val isValid: Boolean

    /**
     * Planes 0, 1 and 2 are taken as Y, U and V.
     */
    constructor(
        yuv420Image: Image,
        prevBuffer: YUV420Buffer?
    ) : this(
        yuv420Image.width,
        yuv420Image.height,
        yuv420Image.planes[0].buffer,
        yuv420Image.planes[0].rowStride,
        yuv420Image.planes[0].pixelStride,
        yuv420Image.planes[1].buffer,
        yuv420Image.planes[1].rowStride,
        yuv420Image.planes[1].pixelStride,
        yuv420Image.planes[2].buffer,
        yuv420Image.planes[2].rowStride,
        yuv420Image.planes[2].pixelStride,
        prevBuffer?.joinedByteArray
    )

    constructor(
        yuv420Image: ImageProxy,
        prevBuffer: YUV420Buffer?
    ) : this(
        yuv420Image.width,
        yuv420Image.height,
        yuv420Image.planes[0].buffer,
        yuv420Image.planes[0].rowStride,
        yuv420Image.planes[0].pixelStride,
        yuv420Image.planes[1].buffer,
        yuv420Image.planes[1].rowStride,
        yuv420Image.planes[1].pixelStride,
        yuv420Image.planes[2].buffer,
        yuv420Image.planes[2].rowStride,
        yuv420Image.planes[2].pixelStride,
        prevBuffer?.joinedByteArray
    )

    private constructor(
        width: Int,
        height: Int,
        yBuffer: ByteBuffer,
        yRowStride: Int,
        yPixelStride: Int,
        uBuffer: ByteBuffer,
        uRowStride: Int,
        uPixelStride: Int,
        vBuffer: ByteBuffer,
        vRowStride: Int,
        vPixelStride: Int,
        prevArray: ByteArray?,
    ) {
        this.width = width
        this.height = height

        // Rewind buffers to start
        yBuffer.rewind()
        uBuffer.rewind()
        vBuffer.rewind()

        // Lengths are read from remaining() after the rewind, so each one covers the whole plane
        // as the source exposes it, row padding included.
        this.yLength = yBuffer.remaining()
        this.uLength = uBuffer.remaining()
        this.vLength = vBuffer.remaining()

        // Join into a single byte array
        val bytesTotal = yLength + uLength + vLength
        // prevArray is reused only when its size equals bytesTotal; otherwise a new array is
        // allocated. When reused, the previous YUV420Buffer shares the array and sees its contents
        // overwritten.
        joinedByteArray = prevArray
            ?.takeIf { it.size == bytesTotal }
            ?: ByteArray(bytesTotal)
        // The planes are written back to back: Y at 0, U at yLength, V at yLength + uLength.
        // toNV21ByteArray relies on these offsets.
        yBuffer.get(joinedByteArray, 0, yLength)
        uBuffer.get(joinedByteArray, yLength, uLength)
        vBuffer.get(joinedByteArray, yLength + uLength, vLength)

        this.yRowStride = yRowStride
        this.yPixelStride = yPixelStride
        this.uRowStride = uRowStride
        this.uPixelStride = uPixelStride
        this.vRowStride = vRowStride
        this.vPixelStride = vPixelStride

        // Rewind buffers to start
        yBuffer.rewind()
        uBuffer.rewind()
        vBuffer.rewind()

        // Check validity
        this.isValid = yLength > 0 && uLength > 0 && vLength > 0
    }

    /**
     * Wraps the array without copying, so callers share joinedByteArray; each call returns a new
     * view positioned at zero.
     */
    fun getBuffer(): ByteBuffer {
        return ByteBuffer.wrap(joinedByteArray)
    }

    fun getWidth(): Int {
        return width
    }

    fun getHeight(): Int {
        return height
    }

    fun getYLength(): Int {
        return yLength
    }

    fun getULength(): Int {
        return uLength
    }

    fun getVLength(): Int {
        return vLength
    }

    fun getYPixelStride(): Int {
        return yPixelStride
    }

    fun getYRowStride(): Int {
        return yRowStride
    }

    fun getUPixelStride(): Int {
        return uPixelStride
    }

    fun getURowStride(): Int {
        return uRowStride
    }

    fun getVPixelStride(): Int {
        return vPixelStride
    }

    fun getVRowStride(): Int {
        return vRowStride
    }

    fun isValid(): Boolean {
        return isValid
    }

    fun toNV21ByteArray(byteCache: ByteArrayCache): ByteArray {
        // Turn YUV420 buffer into NV21
        val nv21 = byteCache.get(this.width * this.height * 3 / 2)

        var position = 0

        // Y buffer is the same as in NV21
        val yBuffer = this.getBuffer()
        // With unpadded rows, the Y plane is copied in one call. Otherwise each row starts at
        // row*yRowStride in the source and only width bytes are kept. yPixelStride is not
        // consulted.
        if (this.yRowStride == this.width) {
            yBuffer.get(nv21, 0, this.width * this.height)
            position += this.width * this.height
        } else {
            // Copy line by line
            for (row in 0 until this.height) {
                yBuffer.position(row * yRowStride)
                yBuffer.get(nv21, row * this.width, this.width)
            }
            position += this.width * this.height
        }

        yBuffer.rewind()

        // Interleave u and v
        val byteArray = getBuffer().array()
        val halfWidth = this.width / 2
        val halfHeight = this.height / 2
        for (row in 0 until halfHeight) {
            // Both V and U are read with uRowStride and uPixelStride; vRowStride and vPixelStride
            // are never read here.
            var src = row * uRowStride
            for (col in 0 until halfWidth) {
                // NV21 stores V before U for each 2x2 block. With uPixelStride 2, src steps
                // through 0, 2, 4 and so on along each chroma row.
                nv21[position++] = byteArray[yLength + uLength + src] // V first
                nv21[position++] = byteArray[yLength + src] // U second
                src += uPixelStride
            }
        }

        return nv21
    }
}
