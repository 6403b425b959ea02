package com.adobe.dcmscan.util

import android.graphics.Bitmap

import java.io.File
import java.io.FileOutputStream

class DefaultImageCompressor : ImageCompressor {

    /**
     * This method compresses the given Bitmap and writes to the file
     *
     * @param bitmap: Input bitmap
     * @param file : Output Jpeg file
     * @param quality: jpeg encoding quality
     *
     * @return true or false based on success and failure
     */
    override fun compress(
        bitmap: Bitmap,
        file: File,
        quality: ImageCompressor.Quality
    ): Boolean {
        // Creating the FileOutputStream creates or truncates the file, so a failed encode can
        // leave an empty or partial file behind.
        var encodeStream: FileOutputStream? = null
        var encodeSuccess = false
        try {
            encodeStream = FileOutputStream(file)
            encodeSuccess =
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality.value, encodeStream)
            // The stream is set to null only after a successful encode and close. On a false
            // result or a throw it stays non-null, and the close below releases it.
            if (encodeSuccess) {
                encodeStream.flush()
                encodeStream.close()
                encodeStream = null
            }
        } catch (e: Exception) {
            ScanLog.e(TAG, "compress exception: ", e)
        } catch (e: OutOfMemoryError) {
            ScanLog.e(TAG, "compress OutOfMemoryError: ", e)
        }
        // A close failure is logged but does not change the returned result.
        if (encodeStream != null) {
            try {
                encodeStream.close()
            } catch (e: Exception) {
                ScanLog.e(TAG, "encodeStream.close error:", e)
            }
        }
        return encodeSuccess
    }
    companion object {
        private val TAG = DefaultImageCompressor::class.java.name
    }
}
