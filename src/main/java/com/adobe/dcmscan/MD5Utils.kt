package com.adobe.dcmscan

import android.util.Log
import com.adobe.dcmscan.util.ScanLog
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.security.MessageDigest

/**
 * Create an md5 hash from a String, a File or an InputStream
 */
object MD5Utils {

    /**
     * The stream is read in 64 KiB chunks.
     */
    private const val BUFFER_SIZE = 1024 * 64

    private val LOG_TAG = MD5Utils::class.java.name


    /**
     * Create an hash string based on all the data of the provided inputStream
     */
    fun md5(inputStream: InputStream?): String {
        if (inputStream != null) {
            val buffer = ByteArray(BUFFER_SIZE)
            try {
                val md = MessageDigest.getInstance("MD5")
                var read: Int = inputStream.read(buffer)
                // read() returns -1 at end of stream, which ends the loop.
                while (read > 0) {
                    md.update(buffer, 0, read)
                    read = inputStream.read(buffer)
                }
                val md5 = md.digest()
                val result = StringBuilder()
                for (b in md5) {
                    // Masking makes the byte unsigned, e.g. -1 becomes "ff". A 16-byte digest
                    // gives 32 lowercase hex characters.
                    result.append(String.format("%02x", b.toInt() and 0xff))
                }
                return result.toString()
            } catch (e: Exception) {
                ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
            }
        }
        // An empty string means a null stream or a failed read; the stream is not closed here.
        return ""
    }

    /**
     * Create an hash string based on the String data of strInput
     */
    @Suppress("unused")
    fun md5(strInput: String?): String {
        // Kotlin's toByteArray() encodes the string as UTF-8.
        return if (strInput != null) md5(ByteArrayInputStream(strInput.toByteArray())) else ""
    }

    /**
     * Create an hash string based on the content of file
     */
    @Suppress("unused")
    fun md5(file: File?): String {
        return try {
            // use() closes the file. A null or unopenable file throws, which is logged and returns
            // an empty string.
            FileInputStream(file).use { md5(it) }
        } catch (e: Exception) {
            ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
            ""
        }
    }
}
