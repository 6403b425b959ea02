/*
 * Picks an image compressor. get returns the one registered through initialize when high quality
 * is requested and one is registered, and otherwise returns a shared default instance. Quality
 * carries a value plus a high-quality value that defaults to 75.
 */
package com.adobe.dcmscan.util

import android.graphics.Bitmap
import java.io.File

interface ImageCompressor {

    companion object {

        private const val DEFAULT_HIGH_QUALITY_VALUE = 75

        private var highQualityImageCompressor: ImageCompressor? = null

        private val defaultImageCompressor: ImageCompressor = DefaultImageCompressor()

        fun get(useHighQuality: Boolean): ImageCompressor {
            return (if (useHighQuality) highQualityImageCompressor else null)
                    ?: defaultImageCompressor
        }

        fun initialize(highQualityImageCompressor: ImageCompressor) {
            this.highQualityImageCompressor = highQualityImageCompressor
        }
    }

    data class Quality(val value: Int, val highQualityValue: Int = DEFAULT_HIGH_QUALITY_VALUE)

    fun compress(bitmap: Bitmap, dst: File, quality: Quality): Boolean
}
