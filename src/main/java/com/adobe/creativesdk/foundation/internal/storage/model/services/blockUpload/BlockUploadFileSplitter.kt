/*
 * Cuts a file into numbered part files of bytesPerSplit bytes in the app's cache folder and
 * returns their paths in split order. splitFile first calls clearOldCacheData, which empties the
 * block-upload folder once it is an hour old or more and sets the shared pathToWrite. Each part
 * then gets its own stream from newWriteBuffer and is filled by readWrite. All reads come from one
 * RandomAccessFile, so each chunk continues where the previous one ended. pathToWrite is
 * object-wide state, so the clearing step has to run before any part is named.
 */
package com.adobe.creativesdk.foundation.internal.storage.model.services.blockUpload

import com.adobe.creativesdk.foundation.internal.common.AdobeCommonApplicationContextHolder
import com.adobe.creativesdk.foundation.internal.utils.logging.AdobeLogger
import com.adobe.creativesdk.foundation.internal.utils.logging.Level

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile

internal object BlockUploadFileSplitter {
    /**
     * Set by clearOldCacheData to the block-upload folder or to the cache root; it is empty only
     * before the first split.
     */
    private var pathToWrite = ""
    private const val folderName = "csdk-block-upload"
    /**
     * 1000 * 60 * 60 milliseconds is one hour, the folder age at which its contents are deleted.
     */
    private const val pollInterval = 1000 * 60 * 60

    @Throws(IOException::class)
    fun splitFile(filePath: String, fileName: String, bytesPerSplit: Long): List<String> {
        clearOldCacheData()

        val partFiles = ArrayList<String>()
        val sourceFile = File(filePath)
        val fileSize = sourceFile.length()
        // Example: a 20,000-byte file with bytesPerSplit 8,000 gives nChunks 2 and remainingBytes
        // 4,000, so three parts. bytesPerSplit must be non-zero or this division throws.
        val nChunks: Long = fileSize / bytesPerSplit
        val remainingBytes: Long = fileSize % bytesPerSplit
        var written = 0

        val raf = RandomAccessFile(filePath, "r")

        for (i in 0 until nChunks) {
            val bw = newWriteBuffer(i.toInt(), fileName, partFiles)
            // Large chunks are copied through 8192-byte reads so no bigger buffer is allocated;
            // 20,000 bytes per split gives two 8192-byte reads plus one of 3,616.
            if (bytesPerSplit > 8192) {
                val numBuffers: Long = bytesPerSplit / 8192
                val leftMemory: Long = bytesPerSplit % 8192
                for (j in 0 until numBuffers) {
                    readWrite(raf, bw, 8192)
                }
                if (leftMemory > 0) {
                    readWrite(raf, bw, leftMemory)
                }
            } else {
                readWrite(raf, bw, bytesPerSplit)
            }
            bw.close()
            // written ends equal to nChunks, so the leftover part takes the next number.
            written++
        }

        // A tail part exists only when the size is not a whole multiple of bytesPerSplit; an empty
        // file yields an empty list.
        if (remainingBytes > 0) {
            val bw = newWriteBuffer(written, fileName, partFiles)
            readWrite(raf, bw, remainingBytes)
            bw.close()
        }
        raf.close()

        return partFiles
    }

    private fun clearOldCacheData() {
        // Clear the block upload folder if it was last modified at least pollInterval ago
        val contextHolder = AdobeCommonApplicationContextHolder.getSharedApplicationContextHolder()
        val context = contextHolder.applicationContext
        val newFolder = File(context.cacheDir, folderName)
        // An existing folder is kept and reused. A missing folder is created, and if mkdirs fails
        // the parts go straight into the cache root.
        if (newFolder.exists()) {
            val checkTime = newFolder.lastModified()
            val currentTime = System.currentTimeMillis()

            // Only the folder's own timestamp is compared, so files inside a newer folder are left
            // as they are.
            if (currentTime - checkTime >= pollInterval) {
                try {
                    deleteDirectoryContents(newFolder)
                } catch (ex: Exception) {
                    AdobeLogger.log(Level.ERROR, "Unable to clear cache", "Failing clearing cache")
                }
            }
            pathToWrite = context.cacheDir.absolutePath + "/" +folderName
        } else if (!newFolder.mkdirs()) {
            //unable to create directory
            pathToWrite = context.cacheDir.absolutePath
        } else {
            // Directory created
            pathToWrite = context.cacheDir.absolutePath + "/" +folderName
        }
    }

    /**
     * Deletes depth first, emptying each subfolder before its own delete call, because File.delete
     * removes only empty directories; dir itself is kept.
     */
    private fun deleteDirectoryContents(dir: File) {
        if (dir.exists() && dir.isDirectory) {
            val children = dir.listFiles()
            if (children != null) {
                for (child in children) {
                    if (child.isDirectory) {
                        deleteDirectoryContents(child)
                    }
                    child.delete()
                }
            }
        }
    }

    @Throws(IOException::class)
    private fun newWriteBuffer(partNum: Int, fileName: String, partFiles: ArrayList<String>): BufferedOutputStream {
        // Fall back to the cache directory if no path was set
        if (pathToWrite.isEmpty()) {
            val contextHolder = AdobeCommonApplicationContextHolder.getSharedApplicationContextHolder()
            val context = contextHolder.applicationContext
            pathToWrite = context.cacheDir.absolutePath
        }

        // Each part gets a three-digit index before the original name, so part 7 of photo.jpg
        // becomes 007_photo.jpg, and names sort in split order up to 999.
        val outFile = "$pathToWrite/${String.format( "%03d", partNum)}_$fileName"
        partFiles.add(outFile)
        val fStream = FileOutputStream(outFile)
        return BufferedOutputStream(fStream)
    }

    @Throws(IOException::class)
    private fun readWrite(raf: RandomAccessFile, bw: BufferedOutputStream, numBytes: Long) {
        val buf = ByteArray(numBytes.toInt())
        // Each read continues from the file pointer left by the previous call, which makes
        // consecutive parts contiguous.
        val `val` = raf.read(buf)
        if (`val` != -1) {
            bw.write(buf)
        }
    }
}
