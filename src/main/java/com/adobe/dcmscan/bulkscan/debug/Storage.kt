/*
 * Persists debug session reports as JSON files in a versioned folder, reads them back newest
 * first, deletes them, and copies them into the shared Downloads collection through MediaStore.
 * Every public operation runs on the IO dispatcher. Each one logs and swallows its own failures
 * instead of throwing. write and readAll do nothing while ScanLog.showLogs is false. readAll
 * rebuilds the timestamp-to-file index that getFile uses, so getFile only knows files parsed by
 * the most recent readAll.
 */
package com.adobe.dcmscan.bulkscan.debug

import android.content.ContentValues
import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import com.adobe.dcmscan.ScanContext
import com.adobe.dcmscan.util.ScanLog
import com.google.gson.Gson
import java.io.File
import java.io.FileNotFoundException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stores bulk scan debug session reports as JSON files in the app's files directory.
 */
object Storage {
    private const val PARENT_DIR = "bulk_scan_debug"
    private const val DATA_VERSION = "v1"
    private const val EXT = "json"
    private const val MIME_TYPE = "application/json"
    private val TAG = Storage::class.java.name
    /**
     * This is checked on every call, so a change to the logging flag takes effect without
     * restarting.
     */
    private val enabled: Boolean get() = ScanLog.showLogs
    private val context: Context get() = ScanContext.get()
    private val gson: Gson by lazy { Gson() }
    /**
     * This is resolved once on first access and creates both levels if they are missing, giving
     * filesDir/bulk_scan_debug/v1.
     */
    private val rootDir: File by lazy {
        val parent = File(context.filesDir, PARENT_DIR)
        if (!parent.exists()) parent.mkdirs()
        File(parent, DATA_VERSION).apply { if (!exists()) mkdirs() }
    }
    /**
     * File names have one-second resolution, so two sessions stamped within the same second get
     * the same name and the later write overwrites the earlier file.
     */
    private val dateFormatter: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy_MM_dd_'at'_HH_mm_ss", Locale.getDefault())
    }
    /**
     * This is guarded by synchronizing on the map itself, and only readAll replaces its contents.
     */
    internal val fileMap: HashMap<Long, File> = hashMapOf()

    suspend fun write(session: BulkScanDebugger.SessionReport) {
        withContext(Dispatchers.IO) {
            if (!enabled) return@withContext
            try {
                val file = File(rootDir, dateFormatter.format(Date(session.timestamp)) + "." + EXT)
                val jsonReport = gson.toJson(session).toString()
                file.bufferedWriter().use { out ->
                    out.write(jsonReport)
                    out.flush()
                }
                ScanLog.d(TAG, "write: ${file.absoluteFile} successful.")
            } catch (e: Exception) {
                ScanLog.e(TAG, "write for session ${session.timestamp} error", e)
            }
        }
    }

    suspend fun readAll(): List<BulkScanDebugger.SessionReport> = withContext(Dispatchers.IO) {
        if (!enabled || !rootDir.exists()) return@withContext listOf()
        // Replaced after each scan, so getFile only finds files indexed by the latest readAll.
        val found = HashMap<Long, File>()
        // listFiles returns null when the directory cannot be listed, and orEmpty turns that into
        // no entries. Files that are not .json or fail to parse become null and are dropped, so
        // one bad file does not stop the rest.
        rootDir.listFiles().orEmpty().mapNotNull {
            try {
                if (it.isFile && it.extension == EXT) {
                    it.bufferedReader().use { reader ->
                        reader.readText()
                    }.let { jsonString ->
                        gson.fromJson(jsonString, BulkScanDebugger.SessionReport::class.java)
                            .also { sessionReport ->
                                found[sessionReport.timestamp] = it
                            }
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                ScanLog.e(TAG, "readAll error", e)
                null
            }
        }.sortedByDescending { it.timestamp }.also {
            // The index is swapped in only after all parsing finishes, so getFile never sees a
            // half-built map. With duplicate timestamps, the file parsed last wins.
            synchronized(fileMap) {
                fileMap.clear()
                fileMap.putAll(found)
            }
        }
    }

    suspend fun deleteAll() {
        withContext(Dispatchers.IO) {
            try {
                // This removes only the contents of rootDir and keeps the directory itself, so the
                // lazily cached path stays valid for later writes.
                rootDir.listFiles().orEmpty().forEach(File::deleteRecursively)
            } catch (e: Exception) {
                ScanLog.e(TAG, "deleteAll error", e)
            }
        }
    }

    suspend fun copyToDownloads() {
        withContext(Dispatchers.IO) {
            try {
                // Each file is copied on its own, and the inner method logs its own failures, so
                // one bad copy does not end the loop.
                rootDir.listFiles().orEmpty().forEach(::copyToDownloads)
            } catch (e: Exception) {
                ScanLog.e(TAG, "copyToDownloads error", e)
            }
        }
    }

    /**
     * Write a file to the downloads directory.
     * @param file The file to be written.
     */
    private fun copyToDownloads(file: File) {
        try {
            // A null stream means the MediaStore insert failed, and the file is then skipped
            // without an error.
            getDownloadsOutputStream(file.name)?.use { output ->
                file.inputStream().use { input ->
                    input.copyTo(output)
                }
            }
        } catch (e: Exception) {
            ScanLog.e(TAG, "copyToDownloads error", e)
        }
    }

    @Throws(FileNotFoundException::class)
    private fun getDownloadsOutputStream(
        outputFileName: String,
        outputFilePath: String = "/$PARENT_DIR/$DATA_VERSION"
    ): OutputStream? {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, outputFileName)
            put(MediaStore.MediaColumns.MIME_TYPE, MIME_TYPE)
            put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DOWNLOADS + outputFilePath
            )
        }
        // insert creates the Downloads entry, and openOutputStream can throw
        // FileNotFoundException, which callers catch.
        return context.contentResolver.let { resolver ->
            resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)?.let { uri ->
                resolver.openOutputStream(uri)
            }
        }
    }

    /**
     * This returns null for any timestamp the latest readAll did not index, including before the
     * first readAll.
     */
    fun getFile(timestamp: Long): File? = synchronized(fileMap) { fileMap[timestamp] }

}
