/*
 * Reads and writes the EXIF data of image files, turning the orientation tag into rotation degrees
 * and back. The helpers that take a path open an ExifInterface themselves and log any IOException.
 * On a null path or a read failure they return null or 0. The overloads that take an ExifInterface
 * work on an instance that is already open.
 */
package com.adobe.dcmscan.util

import android.util.Log

import androidx.exifinterface.media.ExifInterface

import java.io.IOException

object ExifUtils {

    private val LOG_TAG: String = ExifUtils::class.java.name

    fun getExif(filepath: String?): ExifInterface? {
        var exif: ExifInterface? = null
        if (filepath != null) {
            try {
                exif = ExifInterface(filepath)
            } catch (e: IOException) {
                ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
            }
        }
        return exif
    }

    fun getExifOrientation(filepath: String?): Int {
        if (filepath == null) {
            return 0
        }
        try {
            return getExifOrientation(ExifInterface(filepath))
        } catch (e: IOException) {
            ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
        }

        return 0
    }

    fun getExifOrientation(exif: ExifInterface): Int {
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)
        var degree = 0
        if (orientation != -1) {
            // Only the three plain rotation codes give a degree value. A missing tag (-1), normal
            // orientation and the mirrored or transposed codes all give 0; for example,
            // ORIENTATION_ROTATE_270 gives 270.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
            }
        }

        return degree
    }

    @Throws(IOException::class)
    fun setExifOrientation(exif: ExifInterface, degree: Int) {
        // Any other degree value, such as -90 or 360, becomes ORIENTATION_NORMAL.
        val orientation = when (degree) {
            90 -> ExifInterface.ORIENTATION_ROTATE_90
            180 -> ExifInterface.ORIENTATION_ROTATE_180
            270 -> ExifInterface.ORIENTATION_ROTATE_270
            else -> ExifInterface.ORIENTATION_NORMAL
        }
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation.toString())
        // Writes the change back to the file, which can throw IOException to the caller.
        exif.saveAttributes()
    }

    fun getExifWidth(exif: ExifInterface): Int {
        // Returns 0 when the tag is absent, as does getExifHeight.
        return exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0)
    }

    fun getExifHeight(exif: ExifInterface): Int {
        return exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0)
    }
}
