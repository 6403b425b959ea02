/*
 * Caches rendered page thumbnails as PNG files in a subfolder of the app cache directory, with an
 * in-memory table from an integer key to each file. store writes the bitmap to a new randomly
 * named file on the IO dispatcher and records it only when compression succeeds. get rebuilds the
 * same key and decodes the file. The key folds page identity, width, markup time, size, scale,
 * rotations and each image's state key into one hash, so a change to any of them misses. The table
 * starts empty, so files left from an earlier instance are never looked up.
 */
package com.adobe.dcmscan.ui.review.thumbnailcarousel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.util.ScanLog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The class for managing the thumbnails cache
 */
class ThumbnailDiskCache(context: Context) : ThumbnailCache {

    private val cacheDir = File(context.applicationContext.cacheDir, "thumbnailsCache")
    private val cacheTable = HashMap<Int, File>()

    init {
        if (!cacheDir.exists()) cacheDir.mkdirs()
    }

    override suspend fun get(page: Page, targetWidth: Int, matchAnyRotation: Boolean): Bitmap? {
        return withContext(Dispatchers.IO) {
            val cacheKey = getCacheKey(page, targetWidth, matchAnyRotation)
            // The lock covers only the table lookup, and decoding happens outside it.
            val cacheFile = synchronized(cacheTable) { cacheTable[cacheKey] }
            // A mapped file that was removed or can't be read gives null, which the caller sees as
            // a miss.
            if (cacheFile != null && cacheFile.exists() && cacheFile.canRead()) {
                BitmapFactory.decodeFile(cacheFile.absolutePath)
            } else null
        }
    }

    override suspend fun store(page: Page, bitmap: Bitmap, targetWidth: Int, matchAnyRotation: Boolean) {
        withContext(Dispatchers.IO) {
            val cacheFile = generateCacheFile() ?: return@withContext
            try {
                FileOutputStream(cacheFile).use { out ->
                    val success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    if (success) {
                        val cacheKey = getCacheKey(page, targetWidth, matchAnyRotation)
                        // Storing again under an existing key leaves the earlier file on disk with
                        // no table entry.
                        synchronized(cacheTable) { cacheTable[cacheKey] = cacheFile }
                    } else {
                        cacheFile.delete()
                    }
                }
            } catch (e: Exception) {
                ScanLog.e(TAG, "store: unable to cache", e)
            }
        }
    }

    private fun generateCacheFile(): File? {
        val cacheFile = File(cacheDir, UUID.randomUUID().toString())
        return try {
            if (cacheFile.createNewFile()) {
                // The file is also marked for removal when the process exits normally.
                cacheFile.deleteOnExit()
                cacheFile
            } else {
                ScanLog.e(TAG, "createFile: unable to create file ${cacheFile.absolutePath}")
                null
            }
        } catch (e: IOException) {
            ScanLog.e(TAG, "createFile: unable to create file ${cacheFile.absolutePath}", e)
            null
        }
    }

    private fun getCacheKey(page: Page, width: Int, matchAnyRotation: Boolean): Int {
        val result = ArrayList<Int>()
        // include page params
        result.add(page.identifier)
        result.add(width)
        result.add(page.markupDataUpdateTime.hashCode())
        result.add(page.pageSize.ordinal)
        result.add(page.imageScale.hashCode())
        // With matchAnyRotation, every rotation contributes 0, so one thumbnail serves the page at
        // any orientation.
        result.add(if (matchAnyRotation) 0 else page.composeRotation.value)

        // then for each image...
        page.images.forEach { image ->
            result.add(if (matchAnyRotation) 0 else image.composeRotation.intValue)
            result.add(image.imageState.cacheKey)
        }
        return result.toIntArray().contentHashCode()
    }

    companion object {
        private val TAG = ThumbnailDiskCache::class.java.name
    }
}
