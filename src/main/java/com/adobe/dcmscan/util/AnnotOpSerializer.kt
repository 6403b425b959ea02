/*
 * Saves and loads an AnnotOpManager as a version-prefixed binary file in the annotation-op folder.
 * Saving picks or generates a file name, writes the version and then the manager's own data
 * through RandomAccessFile, and returns the name. Loading hands the open file to the manager,
 * which reads the version back first. Failures on either side are logged, not thrown.
 */
package com.adobe.dcmscan.util

import android.text.TextUtils
import com.adobe.dcmscan.document.DocumentMetadata
import java.io.DataOutput
import java.io.File
import java.io.RandomAccessFile
import java.sql.Timestamp
import java.util.Locale

// Used to write(Serialize) and read(Deserialize) annotation operation data.
class AnnotOpSerializer {
    fun serialize(annotOpManager: AnnotOpManager, output: DataOutput) {
        output.writeInt(version)
        annotOpManager.serialize(output)
    }

    companion object {
        private val LOG_TAG = AnnotOpSerializer::class.java.simpleName
        /**
         * Written ahead of the manager data; AnnotOpManager.deserialize reads it and passes it to
         * AnnotData.deserialize.
         */
        val version = 2
        const val extension = ".ops"
        fun isAnnotOperationFile(filename: String?): Boolean {
            // Matches the extension anywhere in the lowercased name, not only at its end.
            return filename != null && !TextUtils.isEmpty(filename) &&
                    filename.lowercase().contains(extension)
        }

        private fun getOperationFile(filename: String?): File? {
            return if (filename == null || TextUtils.isEmpty(filename)) {
                null
            } else {
                File(DocumentMetadata.getFilesDir(DocumentMetadata.ANNOT_OP_FOLDER), filename)
            }
        }

        private fun generateAnnotOperationFilename(): String? {
            val timestamp = Timestamp(System.currentTimeMillis())
            // Colons in the timestamp text become hyphens in the file name.
            var name = timestamp.toString().replace(':', '-') + "$extension"
            val filesDir = DocumentMetadata.getFilesDir(DocumentMetadata.ANNOT_OP_FOLDER)
            var markFile = File(filesDir, name)
            var index = 1
            // On a clash, _0001, _0002 and so on go before the extension until no file has that
            // name.
            while (markFile.exists()) {
                val postfix = String.format(Locale.US, "%04d", index)
                name = timestamp.toString().replace(':', '-') + "_${postfix}" + "$extension"
                markFile = File(filesDir, name)
                ++index
            }
            return name
        }

        /**
         * Writes the operation data to the named file, generating a new file name when none is given.
         * Returns the file name, or null if writing failed.
         */
        fun serializeOperationData(annotOpManager: AnnotOpManager, filename: String?): String? {
            var currentName = filename
            // Null or empty names get a generated one.
            if (TextUtils.isEmpty(filename)) {
                currentName = generateAnnotOperationFilename()
            }

            //try to serialize annotOp
            if (currentName != null) {
                val markFile = getOperationFile(currentName)
                if (markFile != null) {
                    try {
                        RandomAccessFile(markFile, "rw").use { ras ->
                            AnnotOpSerializer().serialize(annotOpManager, ras)
                            // Mode rw keeps existing bytes, so setLength trims the file to what
                            // was just written, removing leftovers of a longer earlier save.
                            ras.setLength(ras.filePointer)
                            return currentName
                        }
                    } catch (e: Exception) {
                        ScanLog.e("MarkDataSerializer", "Failed Serializing marks", e)
                    }
                }
            }
            return null
        }

        /**
         * Deserialize operation data from the filename passed in.
         *
         * @param   filename    the name of the operation file to deserialize from.
         */
        fun deserializeOperationData(filename: String?, annotOpManager: AnnotOpManager) {
            val markFile = getOperationFile(filename)
            if (markFile != null) {
                // A null or empty name reads nothing. A read error is logged, and the manager
                // keeps whatever it had already cleared and read.
                try {
                    RandomAccessFile(markFile, "r").use { ras -> annotOpManager.deserialize(ras) }
                } catch (e: Exception) {
                    ScanLog.e(LOG_TAG, "deserializeAnnotOpManager failed", e)
                }
            }
        }
    }
}
