/*
 * Helpers for naming scan output files. They split and join names with extensions, build paths
 * inside an output directory, check and perform renames, and keep names within a 150-character and
 * 250-byte UTF-8 limit. Extension checks compare lowercased text, and getExtension returns the dot
 * plus the lowercased suffix, which trimLongFileName reuses when it cuts the base name. renameFile
 * and isDuplicateFile find their files through getFilePath, which appends the extension when the
 * name lacks it. getDefaultDatePattern derives a locale date pattern with characters that are
 * invalid in file names replaced. Every property is a constant, so calls share no changing state.
 */
package com.adobe.dcmscan.util

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.webkit.MimeTypeMap
import java.io.File
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

object FileNameUtil {



    private val LOG_TAG = FileNameUtil::class.java.name

    /**
     * These masks clear the bits that a 1-, 2- and 3-byte UTF-8 sequence can hold, so a zero
     * result means the code point fits: at most 0x7F, 0x7FF and 0xFFFF.
     */
    private const val OneByteMask = 0x7F.inv()
    private const val TwoByteMask = 0x07FF.inv()
    private const val ThreeByteMask = 0xFFFF.inv()

    /**
     * getDefaultDatePattern uses this as a regex character class, while sInputFilter tests each
     * typed character against this literal text.
     */
    private const val INVALID_FILE_CHARS = "[?:\"*|/\\\\<>]"
    /**
     * If any character in the inserted range is invalid, returning an empty string rejects the
     * whole inserted chunk; returning null keeps the input as typed.
     */
    @JvmField
    val sInputFilter = InputFilter { source, start, end, _, _, _ ->
        // Filter content to disallow invalid characters.
        for (i in start until end) {
            if (INVALID_FILE_CHARS.contains(source?.get(i).toString())) {
                return@InputFilter ""
            }
        }
        null
    }

    val PDF_EXTENSION = ".pdf"
    val PDF_MIME_TYPE = "application/pdf"

    /**
     * Cuts the name at the last occurrence of extension, or at the last dot when extension is
     * null. It searches the lowercased name but slices the original, so "Scan.PDF" with ".pdf"
     * gives "Scan". With no match the name comes back unchanged, and an empty extension matches at
     * the end and removes nothing.
     */
    fun getFileNameWithoutExtensionFromFileName(
        fileName: String?,
        extension: String?): String? {

        var fileNameWithoutExtension = fileName

        if (fileNameWithoutExtension != null) {
            val idx = extension?.let {
                fileNameWithoutExtension.toLowerCase().lastIndexOf(it)
            } ?: kotlin.run {
                fileNameWithoutExtension.toLowerCase().lastIndexOf(".")
            }

            if (idx != -1) {
                fileNameWithoutExtension = fileName?.removeRange(idx, fileName.length)
            }
        }

        return fileNameWithoutExtension
    }

    /**
     * Returns null when either argument is empty. Otherwise it makes sure the extension has a
     * leading dot and appends it only if hasExtension finds it missing, so "scan" with "pdf"
     * becomes "scan.pdf" and "a.PDF" stays as it is.
     */
    fun getFileNameWithExtension(fileName: String?, extension: String): String? {
        var fileNameWithExtension: String? = fileName

        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(extension)) {
            val ext = if (extension.startsWith(".")) extension else ".$extension"
            if (!hasExtension(fileName, ext)) {
                fileNameWithExtension = "$fileName$ext"
            }
        } else {
            fileNameWithExtension = null
        }
        return fileNameWithExtension
    }

    /**
     * Joins the directory path and the name with a slash and appends extension unless the
     * lowercased name already ends with it; the result is null only when the directory is null.
     */
    fun getFilePath(fileName: String, outputFileDir: File?, extension: String?): String? {
        if (outputFileDir == null) return null

        var filePath = "${outputFileDir.path}/$fileName"

        if (extension != null && !fileName.toLowerCase().endsWith(extension)) {
            filePath += extension
        }

        return filePath
    }

    /**
     * Both names are completed with the extension in the same way before checking. The result is
     * true only if the directory exists and is readable and writable, no file has the new name,
     * and the old file, if it exists, is readable.
     */
    fun canRenameFile(newFileName: String?, oldFileName: String?, outputFileDir: File?, extension: String?): Boolean {
        if (newFileName != null && oldFileName != null && outputFileDir != null) {
            val correctOldFileName = extension?.let { ext ->
                if (hasExtension(oldFileName, ext)) {
                    oldFileName
                } else {
                    "$oldFileName$ext"
                }
            } ?: run { oldFileName }

            val correctNewFileName = extension?.let { ext ->
                if (hasExtension(newFileName, ext)) {
                    newFileName
                } else {
                    "$newFileName$ext"
                }
            } ?: run { newFileName }

            if (outputFileDir.exists() && outputFileDir.canRead() && outputFileDir.canWrite()) {
                val newFile = File(outputFileDir, correctNewFileName)
                val oldFile = File(outputFileDir, correctOldFileName)
                return if (oldFile.exists()) {
                    oldFile.canRead() && !newFile.exists()
                } else {
                    !newFile.exists()
                }
            }
        }
        return false
    }

    /**
     * When both paths are equal, nothing touches the disk and the file is returned as is.
     * Otherwise the target must be absent, and a missing old file is first created empty so the
     * rename still yields a file. Any failed step or IOException gives null.
     */
    fun renameFile(newFileName: String, oldFileName: String, outputFileDir: File, extension: String): File? {
        val newFilePath: String? = getFilePath(newFileName, outputFileDir, extension)
        val oldFilePath: String? = getFilePath(oldFileName, outputFileDir, extension)

        if (newFilePath != null) {
            val newFile = File(newFilePath)

            if (newFilePath != oldFilePath) {
                try {
                    if (!newFile.exists() && oldFilePath != null) {
                        val oldFile = File(oldFilePath)
                        if (oldFile.exists() || oldFile.createNewFile()) {
                            if (!oldFile.renameTo(newFile)) {
                                return null
                            }
                        } else {
                            return null
                        }
                    } else {
                        return null
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    return null
                }

            }

            // At this point, the file is the renamed file.
            return File(newFilePath)
        }

        return null
    }

    /**
     * True only when a directory is given and the completed path already exists in it.
     */
    fun isDuplicateFile(newFileName: String, outputFileDir: File?, extension: String): Boolean {
        val newFilePath = getFilePath(newFileName, outputFileDir, extension)
        return (newFilePath != null && outputFileDir != null && File(newFilePath).exists())
    }

    //region file length

    internal val MAXIMUM_FILE_NAME_CHARACTERS = 150

    /**
     * Character count is checked first, then UTF-8 byte length, so either limit alone marks the
     * name as too long.
     */
    fun isFileNameTooLong(fileName: String): Boolean {
        if (fileName.length > MAXIMUM_FILE_NAME_CHARACTERS) return true
        return fileNameExceedsFileSystemLimit(fileName)
    }

    internal val MAXIMUM_FILE_NAME_UTF_LENGTH = 250

    /**
     * Kotlin's toByteArray encodes as UTF-8, so a 100-character name made of three-byte characters
     * measures 300 bytes and exceeds 250.
     */
    fun fileNameExceedsFileSystemLimit(fileName: String): Boolean = fileName.toByteArray().size.let { length ->
        (length > MAXIMUM_FILE_NAME_UTF_LENGTH).also { exceeds ->
            if (exceeds) {
                ScanLog.d(LOG_TAG,"fileNameExceedsFileSystemLimit: char length: ${fileName.length}, utf8 length = $length, str = ($fileName)")
            }
        }
    }
    //endregion


    fun trimLongFileName(fileName: String): String {
        // Names within both limits pass through. Otherwise the lowercased extension is kept and
        // the base is cut at whole code points. Both counters start at the extension's length, and
        // takeWhile stops at the first code point that would break either limit. Example: a
        // 200-letter ASCII base with ".pdf" keeps 146 letters, giving 150 characters.
        if (!isFileNameTooLong(fileName)) return fileName
        val extension = getExtension(fileName) ?: ""
        val fileNameWithoutExtension = getFileNameWithoutExtensionFromFileName(fileName, extension)
        // If nothing remains of the base, the original name is returned untrimmed.
        if (fileNameWithoutExtension.isNullOrEmpty()) return fileName

        var lengthInCharacters = extension.length
        var lengthInUtf8 = extension.length

        return with(StringBuilder()) {
            fileNameWithoutExtension.codePoints().iterator().asSequence().takeWhile { codePoint ->
                lengthInUtf8 += codePointToUTF8Length(codePoint)
                lengthInCharacters += Character.charCount(codePoint)
                lengthInUtf8 <= MAXIMUM_FILE_NAME_UTF_LENGTH && lengthInCharacters <= MAXIMUM_FILE_NAME_CHARACTERS
            }.forEach {
                appendCodePoint(it)
            }
            append(extension).toString()
        }
    }

    /**
     * This is a case-insensitive match that requires the extension to end the name and to start
     * after its first character, so ".pdf" on its own does not count as having the extension .pdf.
     */
    fun hasExtension(fileName: String?, extension: String): Boolean {

        if (fileName == null) {
            return false
        }

        if (fileName.toLowerCase().lastIndexOf(extension.toLowerCase()) > 0 && fileName.toLowerCase().substring(fileName.toLowerCase().lastIndexOf(extension.toLowerCase())) == extension.toLowerCase()) {
            return true
        }
        return false
    }

    /**
     * Returns the dot plus the lowercased suffix after the last dot, so "Scan.PDF" gives ".pdf".
     * It returns null for empty names, for a leading dot only as in ".hidden", and for a trailing
     * dot.
     */
    fun getExtension(fileName: String?) : String? {
        return if (fileName == null || TextUtils.isEmpty(fileName)) {
            null
        } else {
            val index = fileName.lastIndexOf('.')
            if (index <= 0 || index >= fileName.length - 1) {
                null
            } else {
                fileName.substring(index).toLowerCase()
            }
        }
    }

    /**
     * Strips the suffix after the last dot only when it maps to a MIME type, with pdf answered
     * directly. A suffix that MimeTypeMap does not know leaves the name intact, and the same dot
     * rules as getExtension apply.
     */
    fun removeExtension(fileName: String?) : String? {

        return if (fileName == null) {
            null
        } else if (TextUtils.isEmpty(fileName)) {
            fileName
        } else {
            val index = fileName.lastIndexOf('.')
            if (index <= 0 || index >= fileName.length - 1) {
                fileName
            } else {
                val extension = fileName.substring(index + 1).toLowerCase(Locale.getDefault())
                val mime = if (extension == PDF_EXTENSION.substring(1)) { PDF_MIME_TYPE } else { MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) }

                if (!TextUtils.isEmpty(mime)) {
                    fileName.substring(0, index)
                } else {
                    fileName
                }
            }
        }
    }

    /**
     * getFileExtensionFromUrl takes the suffix from the path string, which is then lowercased for
     * the MIME lookup.
     */
    fun getMimeType(pathName: String): String? {
        return MimeTypeMap.getFileExtensionFromUrl(pathName)?.let {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.toLowerCase())
        }
    }

    /**
     * Starts from the locale's medium date pattern and forces a two-digit day and a four-digit
     * year, so "MMM d, y" becomes "MMM dd, yyyy". For pt_BR only the first d is doubled; for other
     * locales every d is, ignoring case.
     */
    fun getDefaultDatePattern(): String {
        var datePattern = (DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()) as SimpleDateFormat).toPattern()

        if (!datePattern.contains("dd", true)) {
            datePattern = if (Locale.getDefault().toString().toLowerCase() == "pt_br") {
                datePattern.replaceFirst("d", "dd", true)
            } else {
                datePattern.replace("d", "dd", true)
            }
        }

        // The longest run of y that is present gets widened, so "yyy", "yy" and "y" all end as
        // "yyyy".
        if (!datePattern.contains("yyyy", true)) {
            if (datePattern.contains("yyy", true)) {
                datePattern = datePattern.replace("yyy", "yyyy", true)
            } else if (datePattern.contains("yy", true)) {
                datePattern = datePattern.replace("yy", "yyyy", true)
            } else if (datePattern.contains("y", true)) {
                datePattern = datePattern.replace("y", "yyyy", true)
            }
        }

        // Characters that are invalid in file names, such as the slashes in "dd/MM/yyyy", become
        // underscores, giving "dd_MM_yyyy".
        return datePattern.replace(Regex(INVALID_FILE_CHARS), "_")
    }

    /**
     * Returns the byte count of the code point in UTF-8: 0x41 gives 1, 0xE9 gives 2, 0x20AC gives
     * 3 and 0x1F600 gives 4.
     */
    fun codePointToUTF8Length(codepoint: Int): Int {
        return when {
            (codepoint and OneByteMask) == 0 -> 1
            (codepoint and TwoByteMask) == 0 -> 2
            (codepoint and ThreeByteMask) == 0 -> 3
            else -> 4
        }
    }

    /**
     * Callbacks for a rename dialog. The click carries the chosen name, and cannotRenameReason
     * gives a nullable message for a proposed name.
     */
    interface ScanFileRenameDialogDelegate {

        fun onRenameClick(newFilename: String)

        fun onCancel()

        fun cannotRenameReason(newFileName: String): String?
    }

}
