/*
 * Manages the image files of a scanning session: it creates uniquely named temp and original-image
 * files, deletes stale ones, and reads and writes bitmaps. Bitmaps are stored raw in ".data" files
 * as a 12-byte header (width, height and config ordinal as ints) followed by width*height*4 pixel
 * bytes, accessed through a memory-mapped FileChannel. Files with an encoded extension are decoded
 * through BitmapFactory instead. The suspend serialize and decode methods run on CoreHelper's
 * background context, and each _BLOCKING variant wraps one in runBlocking. Imported images are
 * copied from a content Uri into an original file and then downsampled in place when they exceed a
 * desired pixel count.
 */
package com.adobe.dcmscan.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.webkit.MimeTypeMap
import com.adobe.dcmscan.ScanContext
import com.adobe.dcmscan.ScanDirManager
import com.adobe.dcmscan.document.Document
import com.adobe.dcmscan.document.DocumentMetadata
import com.adobe.dcmscan.document.PageImageData
import com.adobe.dcmscan.document.rethrowCancellation
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.FileChannel
import java.sql.Timestamp
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.apache.commons.io.FileUtils

object ImageFileHelper {
  const val IMAGE_FILE_PREFIX = "_AdobeScanImage_"
  const val ENC_EXTENSION = ".enc"
  const val ORIGINAL_IMAGE_FILE_PREFIX = "_OriginalImage_"
  /**
   * Private and not read by any method here.
   */
  private const val BANDING_PIXELS = 1024 * 1000
  private val LOG_TAG: String = ImageFileHelper::class.java.name
  private const val DOWNSAMPLE_SIZE_MODIFIER = 1.2f

  /**
   * Process-wide flag, true until setCanDoLosslessEncoding changes it; this object only stores it
   * and hands it back.
   */
  private var sCanDoLosslessEncoding = true

  fun canDoLosslessEncoding(): Boolean {
    return sCanDoLosslessEncoding
  }

  fun setCanDoLosslessEncoding(canDo: Boolean) {
    sCanDoLosslessEncoding = canDo
  }

  /**
   * Outcome of serializeBitmap; kInterrupted means the file channel was closed because the thread
   * was interrupted.
   */
  enum class ResultTypes {
    kSuccess,
    kFailure,
    kInterrupted
  }

  // creates a temp file named with the application name and the encoding extension in the scan file dir
  fun newImageFile(isEncoded: Boolean): File? {
    val scanFileName = CoreHelper.getApplicationName()
    val imageDir = ScanDirManager.getFileDir()
    return try {
      // createTempFile puts a generated string between prefix and suffix, so names stay unique,
      // and all of them start with the prefix that deleteUnusedImageFiles matches.
      File.createTempFile(
        scanFileName + IMAGE_FILE_PREFIX,
        if (isEncoded) ENC_EXTENSION else ".data",
        imageDir
      )
    } catch (ex: IOException) {
      ex.printStackTrace()
      null
    }
  }

  // creates file named with the application name and the given extension in the original images dir
  fun newOriginalImageFile(extension: String): File {
    val originalImageFilesDir = DocumentMetadata.getFilesDir(DocumentMetadata.ORIGINAL_IMAGES_FOLDER)
    val scanFileName = CoreHelper.getApplicationName()
    val suggestedDate = Timestamp(System.currentTimeMillis())
    // The name uses the Timestamp text with colons replaced by dashes, since colons are not
    // allowed in file names on many file systems.
    var imageFile =
      File(
        originalImageFilesDir,
        scanFileName + ORIGINAL_IMAGE_FILE_PREFIX + suggestedDate.toString().replace(':', '-') +
          extension
      )
    var n = 1
    // On a name clash a zero-padded counter is appended (_0001, _0002, …) until an unused name is
    // found. Nothing is created on disk, so two callers can receive the same name.
    while (imageFile.exists()) {
      val fileNumStr = String.format(Locale.US, "%04d", n)
      imageFile =
        File(
          originalImageFilesDir,
          scanFileName + ORIGINAL_IMAGE_FILE_PREFIX + suggestedDate.toString().replace(':', '-') +
            "_" + fileNumStr + extension
        )
      n++
    }
    return imageFile
  }

  fun newOriginalImageFile(isBitmap: Boolean) =
    newOriginalImageFile(if (isBitmap) ".data" else ".jpg")

  fun newEncodedOriginalImageFile() = newOriginalImageFile(".png")

  fun isEncodedImageFile(imageFile: File): Boolean {
    val fileName = imageFile.name
    // True for the ".enc" extension or for any extension listed in
    // ImageFormatHelper.encodedExtensions.
    return FileNameUtil.hasExtension(fileName, ImageFileHelper.ENC_EXTENSION) ||
      ImageFormatHelper.encodedExtensions.any { FileNameUtil.hasExtension(fileName, it) }
  }

  // deletes temp image files that are no longer used by the document being edited, if any
  fun deleteUnusedImageFiles(document: Document?) {
    // Requires a document to be in memory as pages reference the image files associated to the page
    // scanning session
    document
      ?.let {
        val scanFileName = CoreHelper.getApplicationName()
        try {
          val dir = ScanDirManager.getFileDir()
          if (dir != null && dir.isDirectory)
            dir.listFiles()?.forEach { file ->
              if (file.name.startsWith(scanFileName + IMAGE_FILE_PREFIX)) {
                var found = false
                for (page in document.pages) {
                  // Matching uses canonical files, so different path spellings of the same file
                  // still count as in use.
                  if (page.images.any { it.usesFile(file.canonicalFile) }) {
                    found = true
                  }
                }
                if (!found) {
                  file.delete()
                }
              }
            }
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
  }

  fun deleteImageRenditions() {
    try {
      val imageDir = ScanDirManager.getFileDir()
      imageDir?.listFiles()?.forEach { file ->
        if (file.name.contains(IMAGE_FILE_PREFIX)) {
          try {
            file.delete()
            // failures to delete a single file are ignored
          } catch (e: Throwable) {}
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private fun pageInUse(pageImageData: PageImageData): Boolean {
    // False when the page has no original file; otherwise it asks the page whether it uses that
    // file's canonical form.
    return pageImageData.originalImageFile?.canonicalFile?.let {
      pageImageData.usesFile(it)
    } ?: false
  }

  // serialization utilities

  fun serializeBitmap_BLOCKING(outputFile: File, bitmap: Bitmap): ResultTypes {
    return runBlocking { serializeBitmap(outputFile, bitmap) }
  }

  suspend fun serializeBitmap(outputFile: File, bitmap: Bitmap): ResultTypes {
    return CoreHelper.withBackgroundContext {
      var result = ResultTypes.kFailure
      try {
        RandomAccessFile(outputFile, "rw").use {
          val w = bitmap.width
          val h = bitmap.height
          // A bitmap with no config is recorded as ARGB_8888. Only the enum ordinal is stored, and
          // ordinalToBitmapConfig must map it back.
          val config = (bitmap.config ?: Bitmap.Config.ARGB_8888).ordinal
          it.writeInt(w)
          it.writeInt(h)
          it.writeInt(config)
          // The pixel region starts right after the three ints, at byte 12. For a 100x50 bitmap it
          // maps 20,000 bytes, so the file is 20,012 bytes long.
          val ptrPos = it.filePointer
          val buffer =
            it.channel.map(FileChannel.MapMode.READ_WRITE, ptrPos, (w * h * 4).toLong())
          // Mapping READ_WRITE past the end of the file grows the file to fit, and the copy writes
          // straight into the file pages.
          bitmap.copyPixelsToBuffer(buffer)
          result = ResultTypes.kSuccess
        }
      } catch (ex: ClosedByInterruptException) {
        ScanLog.d(LOG_TAG, "serializeBitmap interrupted")
        result = ResultTypes.kInterrupted
      } catch (ex: Exception) {
        ScanLog.e(LOG_TAG, Log.getStackTraceString(ex))
      }
      result
    }
  }

  private fun ordinalToBitmapConfig(ordinal: Int): Bitmap.Config? {
    // These are the first four Bitmap.Config constants in declaration order. Ordinals outside 0–3
    // yield null, and deserializeBitmap then returns null.
    return when (ordinal) {
      0 -> Bitmap.Config.ALPHA_8
      1 -> Bitmap.Config.RGB_565
      2 -> Bitmap.Config.ARGB_4444
      3 -> Bitmap.Config.ARGB_8888
      else -> null
    }
  }

  fun deserializeBitmap_BLOCKING(inputFile: File): Bitmap? {
    return runBlocking { deserializeBitmap(inputFile) }
  }

  suspend fun deserializeBitmap(inputFile: File): Bitmap? {
    return CoreHelper.withBackgroundContext {
      var result: Bitmap? = null
      try {
        RandomAccessFile(inputFile, "r").use {
          val w = it.readInt()
          val h = it.readInt()
          val ordinal = it.readInt()
          val config = ordinalToBitmapConfig(ordinal)
          if (config != null) {
            // Reads back the same width*height*4 byte region, starting after the 12-byte header,
            // that serializeBitmap wrote.
            val buffer =
              it.channel.map(FileChannel.MapMode.READ_ONLY, it.filePointer, (w * h * 4).toLong())

            result = Bitmap.createBitmap(w, h, config)
            result?.copyPixelsFromBuffer(buffer)
          }
        }
      } catch (ex: ClosedByInterruptException) {
        ScanLog.d(LOG_TAG, "deserializeBitmap is cancelled")
      } catch (ex: Exception) {
        result?.recycle()
        result = null
        rethrowCancellation(ex)
        ScanLog.e(LOG_TAG, Log.getStackTraceString(ex))
      } catch (err: Error) {
        ScanLog.e(LOG_TAG, Log.getStackTraceString(err))
        result?.recycle()
        result = null
        System.gc()
      }
      result
    }
  }

  suspend fun deserializeBitmapSize(inputFile: File): android.util.Size? {
    return CoreHelper.withBackgroundContext {
      var result: android.util.Size? = null
      try {
        RandomAccessFile(inputFile, "r").use {
          // Only the first two header ints are read, so the size is known without mapping or
          // allocating any pixels.
          val w = it.readInt()
          val h = it.readInt()
          result = android.util.Size(w, h)
        }
      } catch (ex: Exception) {
        ScanLog.e(LOG_TAG, Log.getStackTraceString(ex))
      } catch (err: Error) {
        ScanLog.e(LOG_TAG, Log.getStackTraceString(err))
      }
      result
    }
  }

  fun decodeFileForSize(inputFile: File): android.util.Size {
    var result: android.util.Size? = null
    val extension = FileNameUtil.getExtension(inputFile.name)?.lowercase(Locale.US)

    // Serialized bitmap: read the dimensions stored at the start of the file.
    if (TextUtils.equals(".data", extension)) {
      result = runBlocking { deserializeBitmapSize(inputFile) }
    } else if (ImageFormatHelper.encodedExtensions.contains(extension)) {
      // can get info without hydrating the image
      val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
      try {
        BitmapFactory.decodeFile(inputFile.absolutePath, bounds)
        result = android.util.Size(bounds.outWidth, bounds.outHeight)
      } catch (ex: Exception) {
        ScanLog.e(LOG_TAG, Log.getStackTraceString(ex))
      } catch (err: Error) {
        ScanLog.e(LOG_TAG, Log.getStackTraceString(err))
      }
    } else {
      ScanLog.e(LOG_TAG, "decodeFileForSize encountered unknown file extension $extension")
    }
    // Never returns null: an unknown extension or a failed read gives Size(0, 0), so callers must
    // treat zero dimensions as failure.
    return result ?: android.util.Size(0, 0)
  }

  fun decodeFile_BLOCKING(
    inputFile: File,
    config: Bitmap.Config,
    sampleSize: Int
  ): Bitmap? {
    return runBlocking { decodeFile(inputFile, config, sampleSize) }
  }

  suspend fun decodeFile(
    inputFile: File,
    config: Bitmap.Config,
    sampleSize: Int
  ): Bitmap? {
    return CoreHelper.withBackgroundContext {

      val extension = FileNameUtil.getExtension(inputFile.name)?.lowercase(Locale.US)
      // A sample size of 0 is treated as 1, which avoids dividing by zero below.
      val ss = if (sampleSize == 0) 1 else sampleSize
      if (TextUtils.equals(".data", extension)) {
        var bitmap = deserializeBitmap(inputFile)
        // The scaled copy is also made when only the config differs (ss == 1). In that case
        // createScaledBitmap keeps the same size before the config copy.
        if (bitmap != null && (ss > 1 || bitmap.config != config)) {
          try {
            val scaledBitmap =
              Bitmap.createScaledBitmap(bitmap, bitmap.width / ss, bitmap.height / ss, true)
            bitmap.recycle()
            bitmap = scaledBitmap
            try {
              if (bitmap.config != config) {
                val copy = bitmap.copy(config, bitmap.isMutable)
                // If the config copy fails, the scaled bitmap is kept in its current config rather
                // than failing the decode.
                if (copy != null) {
                  bitmap.recycle()
                  bitmap = copy
                }
              }
            } catch (ex: Exception) {
              ScanLog.e(LOG_TAG, Log.getStackTraceString(ex))
            } catch (err: Error) {
              ScanLog.e(LOG_TAG, Log.getStackTraceString(err))
            }
          } catch (ex: Exception) {
            ScanLog.e(LOG_TAG, Log.getStackTraceString(ex))
          } catch (err: Error) {
            ScanLog.e(LOG_TAG, Log.getStackTraceString(err))
          }
        }
        bitmap
      } else if (ImageFormatHelper.encodedExtensions.contains(extension)) {
        val options = BitmapFactory.Options()
        // BitmapFactory applies inSampleSize while decoding, which uses less memory than scaling
        // afterwards as the ".data" branch does.
        if (ss > 1) options.inSampleSize = ss
        options.inPreferredConfig = config
        try {

          CoreHelper.convertBitmapConfig(
            BitmapFactory.decodeFile(inputFile.absolutePath, options),
            options.inPreferredConfig
          )
        } catch (ex: Exception) {
          ScanLog.e(LOG_TAG, Log.getStackTraceString(ex))
          null
        } catch (err: Error) {
          ScanLog.e(LOG_TAG, Log.getStackTraceString(err))
          null
        }
      } else {
        ScanLog.e(LOG_TAG, "decodeFileForSize encountered unknown file extension $extension")
        null
      }
    }
  }

  fun scanFile(directory: Array<String>) {
    val context = ScanContext.get()
    // Asks the media scanner to index the given paths; the callback only logs whether each path
    // got a content Uri.
    MediaScannerConnection.scanFile(context, directory, null) { path, uri ->
      if (uri == null) {
        ScanLog.d(LOG_TAG, "file $path scan failed")
      } else {
        ScanLog.d(LOG_TAG, "file $path was scanned successfully: $uri")
      }
    }
  }

  // Picks a power-of-two sample size that brings the pixel count within the desired size plus some
  // headroom; each doubling of the sample size divides the pixel count by 4.
  fun determineDownsampleSize(width: Int, height: Int, desiredSize: Int): Int {
    val factor = DOWNSAMPLE_SIZE_MODIFIER
    // Example: 4000x3000 = 12,000,000 pixels with desiredSize 3,000,000 gives a target of
    // 3,600,000. One pass reduces it to 3,000,000 with sample size 2, which fits.
    var target = 0 + factor * desiredSize
    var pixels = width * height
    var sampleSize = 1
    while (pixels > target) {
      pixels = pixels / 4 // is the factor between pixels and size
      sampleSize *= 2
    }
    return sampleSize
  }

  fun getFilePath(uri: Uri, scanConfigurationImageSize: Int): String? {
    // Returns a path only when copying, downsampling and setReadOnly all succeed. Any null or
    // failed step gives null.
    val imageFile: File? = createImageFileFromUri(uri)?.let { downsampleIfNecessary(it, scanConfigurationImageSize, true) }
    if (imageFile?.setReadOnly() == true) {
      return imageFile.path
    }
    return null
  }

  // returns null if it's not a supported image type.  Could also return null if something went
  // wrong reading or writing the file.
  fun createImageFileFromUri(uri: Uri?): File? {
    uri ?:return null
    val path = uri.path ?: return null

    val contentResolver = ScanContext.get().contentResolver ?: return null

    var mimeType = contentResolver.getType(uri)

    // Falls back to the extension of the Uri path when the resolver reports no type, for example
    // for plain file Uris.
    if (mimeType == null) {
      // Couldn't determine ContentType from uri, so determining from the file path here
      val fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(path)).toString())
      if (fileExtension != null)
        mimeType =
          MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase(Locale.US))
    }

    return if (mimeType == null || !ImageFormatHelper.isTypeSupported(mimeType)) {
      null
    } else
      try {
        // A null stream from openInputStream, or a type with no known extension, makes the result
        // null.
        contentResolver.openInputStream(uri)?.use { input ->
          val extension = ImageFormatHelper.getExtensionFromType(mimeType)
          val imageFile: File? = extension?.let { newOriginalImageFile(it) }

          if (imageFile != null)
            FileUtils.copyInputStreamToFile(input, imageFile)

          imageFile
        }
      } catch (e: Exception) {
        ScanLog.e("Page", Log.getStackTraceString(e))
        null
      }
  }

  fun downsampleIfNecessary(
    imageFile: File?,
    desiredImageSize: Int,
    allowDownsampleToDesired: Boolean
  ): File? {
    if (imageFile == null) {
      return null
    }

    // Get dimensions of the image
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(imageFile.path, bounds)

    // Integer.MAX_VALUE means "no explicit size", so the configured megapixel default is used
    // instead.
    val actualDesiredSize = if (desiredImageSize == Integer.MAX_VALUE) {
      CoreHelper.desiredMegaPixels(false)
    } else {
      desiredImageSize
    }

    val downSampleSize = determineDownsampleSize(
      bounds.outWidth,
      bounds.outHeight, actualDesiredSize
    )
    // Exact scaling is wanted only when the image exceeds the desired size by more than 500,000
    // pixels.
    val wantsScaling = (bounds.outWidth * bounds.outHeight - 500000) > actualDesiredSize

    // The file is returned untouched when no power-of-two reduction is needed and exact scaling is
    // either disallowed or not wanted.
    if (downSampleSize <= 1 && !(allowDownsampleToDesired && wantsScaling)) {
      return imageFile
    }

    ScanLog.d(
      LOG_TAG, "downsampleIfNecessary called with " + bounds.outWidth + "x" + bounds.outHeight +
        " image and desired size of " + actualDesiredSize
    )

    var bm: Bitmap? = null
    try {
      val options = BitmapFactory.Options()
      options.inPreferredConfig = Bitmap.Config.ARGB_8888
      options.inSampleSize = downSampleSize
      bm =
        CoreHelper.convertBitmapConfig(
          BitmapFactory.decodeFile(imageFile.path, options),
          options.inPreferredConfig
        )
          ?: return null

      // After a sampled decode, options.outWidth and outHeight hold the decoded size. Example:
      // 4000x3000 at sample 2 gives 2000x1500 = 3,000,000, and 2,500,000 is not above a desired
      // size of 3,000,000, so no further scaling is done.
      val needToScale = (options.outWidth * options.outHeight - 500000) > actualDesiredSize

      if (allowDownsampleToDesired && needToScale) {
        try {
          val ratio = bounds.outHeight.toDouble() / bounds.outWidth
          // Picks w so that w * (w * ratio) ≈ the desired size. Example: ratio 0.75 and 3,000,000
          // give w = 2000 and h = 1500.
          val w = Math.sqrt(actualDesiredSize / ratio).toInt()
          val bm2 = Bitmap.createScaledBitmap(bm, w, (w * ratio).toInt(), true)
          if (bm2 != bm) {
            bm.recycle()
            bm = bm2
          }
        // Scaling can still run out of memory; retry with a smaller desired size
        } catch (ex: OutOfMemoryError) {
          bm.recycle()
          System.gc()
          // The retry uses a size divided by 1.2 and disallows exact scaling, so it only applies a
          // power-of-two sample size.
          return downsampleIfNecessary(
            imageFile, (actualDesiredSize.toFloat() / DOWNSAMPLE_SIZE_MODIFIER).toInt(), false
          )
        }
      }
      // The result is written as quality-100 JPEG over the input file, whatever that file's
      // extension.
      val compressed = FileOutputStream(imageFile).use {
        bm.compress(Bitmap.CompressFormat.JPEG, 100, it)
      }
      bm.recycle()
      if (!compressed) {
        return null
      }
    } catch (ex: Exception) {
      ScanLog.e("PhotoLibraryHelper", Log.getStackTraceString(ex))
      return null
    } catch (ex: OutOfMemoryError) {
      ScanLog.e("PhotoLibraryHelper", Log.getStackTraceString(ex))
      bm?.recycle()
      return null
    }

    return imageFile
  }
}
