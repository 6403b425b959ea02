/*
 * Compresses a Bitmap into a JPEG file with the Spectrum library and returns whether encoding
 * succeeded. Construction runs SpectrumInitializer, and the Spectrum instance itself is built
 * lazily on the first compress call. Each call logs its encoding time, whether or not it
 * succeeded.
 */
package com.adobe.dcmscan.util

import android.graphics.Bitmap
import android.os.SystemClock

import com.adobe.dcmscan.SpectrumInitializer
import com.facebook.spectrum.EncodedImageSink
import com.facebook.spectrum.Spectrum
import com.facebook.spectrum.image.EncodedImageFormat
import com.facebook.spectrum.logging.SpectrumLogcatLogger
import com.facebook.spectrum.options.EncodeOptions
import com.facebook.spectrum.plugins.SpectrumPluginJpeg
import com.facebook.spectrum.requirements.EncodeRequirement

import java.io.File

/**
 * This class implements [ImageCompressor] using the Spectrum image encoder
 * made available by Facebook Open Source.
 */
class SpectrumCompressor: ImageCompressor {
    companion object {
        private val TAG = SpectrumCompressor::class.java.name
    }

    init {
        SpectrumInitializer.initialize()
    }

    private val spectrum: Spectrum by lazy {
        // Only the JPEG plugin is registered, which fits the JPEG requirement built in compress.
        Spectrum.make(SpectrumLogcatLogger(),
                SpectrumPluginJpeg.get()
        )
    }

    override fun compress(bitmap: Bitmap, file: File, quality: ImageCompressor.Quality): Boolean {
        val callerContext = "$TAG: bitmap = $bitmap, file = $file, quality = $quality"

        val startTime = SystemClock.elapsedRealtime()

        //Compress image
        val encodeOptions = EncodeOptions.Builder(
                EncodeRequirement(EncodedImageFormat.JPEG, quality.highQualityValue))
                .build()

        // Failures, including running out of memory on a large bitmap, are logged and returned as
        // false instead of being thrown.
        val success = try {
            spectrum.encode(bitmap, EncodedImageSink.from(file), encodeOptions, callerContext)
            true
        } catch (e: Exception) {
            ScanLog.e(TAG, "compress Exception", e)
            false
        } catch (e2: OutOfMemoryError) {
            ScanLog.e(TAG, "compress OutOfMemoryError", e2)
            false
        }

        // elapsedRealtime counts milliseconds on a monotonic clock, so the logged duration is
        // unaffected by wall-clock changes.
        val endTime = SystemClock.elapsedRealtime()
        ScanLog.i("encoding time - spectrum encoding time",
                (endTime - startTime).toString())

        return success
    }
}
