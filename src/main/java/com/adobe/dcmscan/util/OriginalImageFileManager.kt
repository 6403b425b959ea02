/*
 * Records camera preview frames and per-frame metadata into dated session folders, and prunes
 * stored original images using document metadata. createYUVRecordSessionFolder must run first: it
 * picks a fresh folder and stores it in sYUVRecordSessionDir, and the frame and per-frame metadata
 * writers do nothing until that folder exists. Trimming builds a reference count per image path
 * from every metadata file plus caller-preserved paths. It then deletes old metadata files, oldest
 * first, while tier limits are exceeded, lowering their images' counts, and finally removes image
 * files whose count is zero.
 */
package com.adobe.dcmscan.util

import android.os.Build
import android.os.Environment
import android.text.TextUtils
import com.adobe.dcmscan.BuildConfig
import com.adobe.dcmscan.ScanContext
import com.adobe.dcmscan.document.DocumentMetadata
import com.adobe.dcmscan.document.Page
import java.io.File
import java.io.FileOutputStream
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object OriginalImageFileManager {

    const val YUV_COMMON_METADATA_PREFIX = "YUV_common_metadata_"
    const val YUV_MAGIC_CLEAN_METADATA_PREFIX = "YUV_magicClean_metadata_"
    const val YUV_BINARY_FILE_PREFIX = "YUV_"
    const val YUV_AUTO_CAPTURE_ENABLED = "isAutoCaptureEnabled"
    const val YUV_ACTIVE_FLASH_MODE = "activeFlashMode"
    const val YUV_BRIGHTNESS = "brightnessFromCamera"
    const val YUV_TORCH_ACTIVE = "isTorchActive"
    const val YUV_WIDTH = "width"
    const val YUV_HEIGHT = "height"
    private const val MC_RUNTIME = "magicCleanRuntime"
    const val YUV_SENSOR_OFFSET = "sensorOffset"
    const val MAX_FPS = "maxFPS"
    const val YUV_PREVIEW_FORMAT = "previewFormat"
    const val DATE = "date"
    const val BUILD_VERSION = "build_version_code"
    const val MC_BUILD_VERSION = "magic_clean_version"
    const val OS_VERSION = "OS_version"
    const val BUILD_DEVICE = "build_device"
    const val BUILD_DEVICE_MODEL = "build_device_model"
    const val BUILD_DEVICE_API = "build_device_API"
    const val JSON_EXTENSION = ".json"
    const val BINARY_EXTENSION = ".bin"

    /**
     * Folder of the current recording session; null until createYUVRecordSessionFolder runs, and
     * replaced on each later call.
     */
    private var sYUVRecordSessionDir: File? = null

    fun createYUVRecordSessionFolder(
        width: Int,
        height: Int,
        previewFormat: Int,
        senserOffset: Int,
        maxFPS: Int
    ) {
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val timeStamp = System.currentTimeMillis()
        val date = Date(timeStamp)
        val dateStr = dateFormatter.format(date)
        // Folder names are the date plus a four-digit counter starting at 0000.
        val sessionCountStr = String.format(Locale.US, "%04d", 0)
        val folderPath = ScanContext.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val sessionDirName = dateStr + "_" + sessionCountStr
        var sessionDir = File(folderPath, sessionDirName)
        var sessionIndex = 1

        // Probes counters upward until a name is free; if the _0000 and _0001 folders exist, the
        // _0002 folder is used.
        while (sessionDir.exists()) {
            val sessionCountStr = String.format(Locale.US, "%04d", sessionIndex)
            val sessionDirName = dateStr + "_" + sessionCountStr
            sessionDir = File(folderPath, sessionDirName)
            sessionIndex++
        }

        // Stored before mkdirs; if creation fails, the writers below see isDirectory as false and
        // skip writing.
        this.sYUVRecordSessionDir = sessionDir
        sessionDir.mkdirs()

        // The name embeds the folder name, so createMagicCleanLiveEdgeInputMetadata can rebuild
        // the same path from sessionDir.name.
        val commonMetadataFileName = YUV_COMMON_METADATA_PREFIX + sessionDir.name + JSON_EXTENSION
        val commonMetadataFile = File(sessionDir, commonMetadataFileName)
        // Any exception while building or writing leaves the folder without this file and is not
        // reported.
        try {
            val jsonObject = JSONObject()
            jsonObject.put(YUV_WIDTH, width)
            jsonObject.put(YUV_HEIGHT, height)
            jsonObject.put(YUV_PREVIEW_FORMAT, previewFormat)
            jsonObject.put(YUV_SENSOR_OFFSET, senserOffset)
            jsonObject.put(MAX_FPS, maxFPS)
            // Colons become dashes, the same replacement the frame file names use.
            val ts = Timestamp(System.currentTimeMillis()).toString().replace(':', '-')
            jsonObject.put(DATE, ts)
            jsonObject.put(BUILD_VERSION, "1106661")
            jsonObject.put(MC_BUILD_VERSION, BuildConfig.MC_VERSION)
            jsonObject.put(OS_VERSION, System.getProperty("os.version"))
            jsonObject.put(BUILD_DEVICE, android.os.Build.DEVICE)
            jsonObject.put(BUILD_DEVICE_MODEL, android.os.Build.MODEL)
            jsonObject.put(BUILD_DEVICE_API, Build.VERSION.SDK_INT.toString())
            JSONUtils.writeJSONObject(commonMetadataFile, jsonObject)
        } catch (e: Exception) {
        }
    }

    /**
     * Writes one raw frame as YUV_<timestamp>.bin in the session folder; a second frame with the
     * same timestamp string overwrites the first.
     */
    fun createYUVbinaryFile(timeStamp: String, data: ByteArray?) {
        val sessionDir = sYUVRecordSessionDir
        if (sessionDir != null && sessionDir.isDirectory) {
            val binFilePath = YUV_BINARY_FILE_PREFIX + "${timeStamp.replace(':', '-')}$BINARY_EXTENSION"
            val binFile = File(sessionDir, binFilePath )

            try {
                FileOutputStream(binFile).use { outputStream ->
                    outputStream.write(data)
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Writes a per-frame JSON file and also appends timeDifference to the magicCleanRuntime array
     * in the session's common metadata file, so that file gathers one runtime per call.
     */
    fun createMagicCleanLiveEdgeInputMetadata(timeStamp: String, timeDifference: Long, isAutoCaptureEnabled: Boolean, activeFlashMode: String?, brightnessFromCamera: Double) {
        val sessionDir = sYUVRecordSessionDir
        if (sessionDir != null && sessionDir.isDirectory) {
            val jsonFilePath = YUV_MAGIC_CLEAN_METADATA_PREFIX + "${timeStamp.replace(':', '-')}$JSON_EXTENSION"
            val jsonFile = File(sessionDir, jsonFilePath)

            try {
                val jsonObject = JSONObject()
                jsonObject.put(YUV_AUTO_CAPTURE_ENABLED, isAutoCaptureEnabled)
                jsonObject.put(YUV_ACTIVE_FLASH_MODE, activeFlashMode)
                jsonObject.put(YUV_BRIGHTNESS, brightnessFromCamera)
                jsonObject.put(MC_RUNTIME, timeDifference)

                JSONUtils.writeJSONObject(jsonFile, jsonObject)
            } catch (e: Exception) {
            }

            val commonMetadataFileName = YUV_COMMON_METADATA_PREFIX + sessionDir.name + JSON_EXTENSION
            val commonMetadataFile = File(sessionDir, commonMetadataFileName)
            try {
                // Read-modify-write of the whole common file; if it is missing or unreadable, the
                // exception skips the append for this call.
                val jsonObject = JSONObject(JSONUtils.loadJSONFile(commonMetadataFile.path))
                var jsonArray: JSONArray? = jsonObject.optJSONArray(MC_RUNTIME)
                // The array is created on the first call for a session.
                if (jsonArray == null) {
                    jsonArray = JSONArray()
                }
                jsonArray.put(timeDifference)
                jsonObject.put(MC_RUNTIME, jsonArray)
                JSONUtils.writeJSONObject(commonMetadataFile, jsonObject)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Snapshot of one metadata file, taken once at construction: modification time, name and every
     * image path it references. Ordering compares only lastModified.
     */
    class MetadataInfo(val file: File) : Comparable<MetadataInfo> {

        val lastModified: Long
        val name: String
        var imagePaths: List<String>

        init {
            lastModified = file.lastModified()
            name = file.name ?: ""
            val imagePaths = ArrayList<String>()
            // Image entries are added as read, while page entries are added only when their path
            // is non-empty.
            for (image in DocumentMetadata.Reader(file).imageJSONObjects) {
                imagePaths.add(image.optString(Page.PATH))
            }
            for (page in DocumentMetadata.Reader(file).pageJSONObjects) {
                val originalImagePath = page.optString(Page.PATH)
                if (originalImagePath.isNotEmpty()) {
                    imagePaths.add(originalImagePath)
                }
            }
            this.imagePaths = imagePaths.toList()
        }

        override fun compareTo(other: MetadataInfo): Int {
            return when {
                lastModified < other.lastModified -> -1
                lastModified > other.lastModified -> 1
                else -> 0
            }
        }
    }

    /**
     * Age tiers for trimming: a document in a tier is kept only while the count of referenced
     * images is below that tier's limit, and older tiers allow fewer images.
     */
    const val ONE_DAY_MS = 1000L * 60L * 60L * 24L
    private val ONE_WEEK_MS = 7L * ONE_DAY_MS
    private val TWO_WEEKS_MS = 14L * ONE_DAY_MS
    private val ONE_MONTH_MS = 31L * ONE_DAY_MS
    private val SIX_MONTHS_MS = 183L * ONE_DAY_MS
    private const val ONE_WEEK_IMAGE_LIMIT = 300
    private const val TWO_WEEK_IMAGE_LIMIT = 100
    private const val ONE_MONTH_IMAGE_LIMIT = 50
    private const val SIX_MONTH_IMAGE_LIMIT = 25

    /**
     * Returns the new count; a path listed twice in one list is counted twice.
     */
    fun HashMap<String, Int>.increment(key: String): Int {
        val count = getOrDefault(key,0) + 1
        this[key] = count
        return count
    }

    fun HashMap<String, Int>.increment(keys: List<String>) {
        for (key in keys) {
            increment(key)
        }
    }

    /**
     * A key with no entry drops to -1.
     */
    fun HashMap<String, Int>.decrement(key: String): Int {
        val count = getOrDefault(key,0) - 1
        this[key] = count
        return count
    }

    fun HashMap<String, Int>.decrement(keys: List<String>) {
        for (key in keys) {
            decrement(key)
        }
    }

    /**
     * Returns false when File.delete fails or throws, printing the exception in the latter case.
     */
    fun safeDelete(file: File): Boolean {
        return try {
            file.delete()
        } catch(e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Deletes each file whose absolute path has a count of zero or no entry, and returns how many
     * files remain: 10 files with 3 deleted returns 7. Returns 0 when imagesDir is null or cannot
     * be listed. Map keys must use the same absolute-path form to protect a file.
     */
    private fun deleteUnreferencedFiles(imagesDir: File?, inUseImages: HashMap<String, Int>): Int {
        var imageCount = 0
        if (imagesDir != null) {
            val files = imagesDir.listFiles()
            if (files != null) {
                var removedImages = 0
                for (image in files) {
                    val canonicalPath = image.absolutePath
                    if (!TextUtils.isEmpty(canonicalPath)) {
                        val pageRef = inUseImages.getOrDefault(canonicalPath, 0)
                        if (pageRef == 0) {
                            if (safeDelete(image)) {
                                ++removedImages
                            }
                        }
                    }
                }
                imageCount = files.size - removedImages
            }
        }
        return imageCount
    }

    /**
     * Runs the suspending overload on the IO dispatcher with no preserved paths and ignores its
     * result.
     */
    fun trimOriginalImageFiles(): Job = GlobalScope.launch(Dispatchers.IO) { trimOriginalImageFiles(emptyList()) }

    /**
     * Returns the number of image files left in the original images folder.
     */
    suspend fun trimOriginalImageFiles(preserveImagePaths: List<String> = emptyList()): Int {
        return withContext(Dispatchers.IO) {
            val imagesDir = DocumentMetadata.getFilesDir(DocumentMetadata.ORIGINAL_IMAGES_FOLDER)
            val metadataDir = DocumentMetadata.getFilesDir(DocumentMetadata.DOCUMENT_METADATA_FOLDER)
            val pageReferences = HashMap<String, Int>()
            // Preserved paths get an extra reference that no document decrement removes, so their
            // files survive the final pass.
            pageReferences.increment(preserveImagePaths)
            val metadataFiles = metadataDir.listFiles()
            val metadataInfo = ArrayList<MetadataInfo>()
            if (metadataFiles != null) {
                for (file in metadataFiles) {
                    val info = MetadataInfo(file)
                    pageReferences.increment(info.imagePaths)
                    // The current session's images are still counted, so they survive, but its
                    // metadata file is never a deletion candidate.
                    if (info.name != DocumentMetadata.CURRENT_SESSION_METADATA_FILENAME) {
                        metadataInfo.add(info)
                    }
                }
            }

            if (metadataInfo.size > 1) {
                // Ascending order puts the oldest document first, so a break keeps this document
                // and every newer one.
                metadataInfo.sortBy { item -> item.lastModified }
            }
            // Delete oldest documents first; stop once a document is recent enough for the current image count
            mainloop@for (info in metadataInfo) {
                val now = System.currentTimeMillis()
                val age = now - info.lastModified
                // Recomputed on each pass because deleting a document lowers the counts of its
                // images.
                val imageCount = pageReferences.values.count { x -> x > 0 }

                // A 10-day-old document with 120 referenced images falls in the two-week tier; 120
                // is not below 100, so it is deleted and the loop goes on until the count drops
                // below the current tier's limit. Documents under a day old always stop the loop,
                // and documents six months or older are always deleted.
                if (age < ONE_DAY_MS) {
                    break@mainloop
                } else if (age < ONE_WEEK_MS) {
                    if (imageCount < ONE_WEEK_IMAGE_LIMIT) {
                        break@mainloop
                    }
                } else if (age < TWO_WEEKS_MS) {
                    if (imageCount < TWO_WEEK_IMAGE_LIMIT) {
                        break@mainloop
                    }
                } else if (age < ONE_MONTH_MS) {
                    if (imageCount < ONE_MONTH_IMAGE_LIMIT) {
                        break@mainloop
                    }
                } else if (age < SIX_MONTHS_MS) {
                    if (imageCount < SIX_MONTH_IMAGE_LIMIT) {
                        break@mainloop
                    }
                }

                // Counts drop before the file goes, so the final pass removes images that only
                // this document used.
                pageReferences.decrement(info.imagePaths)
                safeDelete(info.file)
            }

            // Runs even when no document was deleted, also removing image files that no metadata
            // references.
            deleteUnreferencedFiles(imagesDir, pageReferences)
        }
    }
}
