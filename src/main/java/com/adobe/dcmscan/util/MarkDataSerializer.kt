/*
 * Stores a list of annotation marks and a current-position index in a binary file, and reads them
 * back. The companion's serializeData and deserializeData find the file in the mark data folder
 * and open it with RandomAccessFile. They hand the work to an instance's serialize or deserialize,
 * and on any exception they log it and return null. A stream holds a version int, the current
 * position, a mark count, and then each mark's fields. serializeMark writes those fields and
 * deserializeMark reads them, so the two must keep the same order. Versions 1 through 5 are
 * accepted on read, and fields that older versions lack get defaults.
 */
package com.adobe.dcmscan.util

import android.graphics.PointF
import androidx.compose.runtime.mutableStateOf
import com.adobe.dcmscan.document.DocumentMetadata
import java.io.DataInput
import java.io.DataOutput
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.sql.Timestamp
import java.util.Locale

/**
 * Writes marks to and reads them back from ".marks" files in the mark data directory.
 */
class MarkDataSerializer {

    companion object {
        const val extension = ".marks"
        val version = 5

        /**
         * The extension can appear anywhere in the lowercased name, not only at its end, so a name
         * like "x.marks.tmp" also matches.
         */
        fun isMarkFile(filename: String?): Boolean {
            return !filename.isNullOrEmpty() && filename.lowercase(Locale.getDefault())
                .contains(extension)
        }

        /**
         * A null or empty name gives null, and the callers then skip all file access. Any other
         * name is resolved inside the mark data folder.
         */
        private fun getMarkFile(filename: String?): File? {
            return if (filename.isNullOrEmpty()) {
                null
            } else {
                File(DocumentMetadata.getFilesDir(DocumentMetadata.MARK_DATA_FOLDER), filename)
            }
        }

        /**
         * The name is the current Timestamp's string with colons turned into dashes. If a file
         * with that name already exists, a four-digit counter is added, so the first clash gives
         * "<stamp>_0001.marks", then "_0002", and so on.
         */
        private fun generateMarkFilename(): String {
            val timestamp = Timestamp(System.currentTimeMillis())
            var filename = timestamp.toString().replace(':', '-') + extension

            val markDataDir = DocumentMetadata.getFilesDir(DocumentMetadata.MARK_DATA_FOLDER)
            var markDataFile = File(markDataDir, filename)
            var counter = 1
            while (markDataFile.exists()) {
                filename = timestamp.toString().replace(':', '-') + "_" +
                    String.format(Locale.US, "%04d", counter++) + extension
                markDataFile = File(markDataDir, filename)
            }

            return filename
        }

        fun serializeData(
            eraserOrMarkupData: ArrayList<out AnnotData>,
            currentMarkPosition: Int,
            filename: String?
        ): String? {
            // With no name, a fresh name is generated. With a name, that existing file is written
            // again in place.
            val finalFilename = if (filename.isNullOrEmpty()) {
                generateMarkFilename()
            } else {
                filename
            }

            val markFile = getMarkFile(finalFilename)
            if (markFile != null) {
                try {
                    val serializer = MarkDataSerializer()
                    RandomAccessFile(markFile, "rw").use { raFile ->
                        raFile.let {
                            serializer.serialize(eraserOrMarkupData, currentMarkPosition, it)
                            // Returning from inside use still closes the file. The returned name
                            // is the key callers later pass to deserializeData.
                            return finalFilename
                        }
                    }
                } catch (e: Exception) {
                    // The exception is swallowed here, so the caller only sees the null returned
                    // below.
                    ScanLog.e("MarkDataSerializer", "Failed Serializing marks", e)
                }
            }

            return null
        }

        fun deserializeData(filename: String?): DeserializedData? {
            val markFile = getMarkFile(filename)
            if (markFile != null) {
                try {
                    val deserializer = MarkDataSerializer()
                    RandomAccessFile(markFile, "r").use { raFile ->
                        return deserializer.deserialize(raFile)
                    }
                } catch (e: Exception) {
                    ScanLog.e("MarkDataSerializer", "Failed Deserializing marks", e)
                }
            }

            return null
        }

        @Throws(Exception::class)
        fun deserializeMark(input: DataInput, version: Int): MarkData {
            // Fields depend on the file version: toolMode from 2, canvasScale from 4 and
            // imageIndex from 5. Older files get 0, 1.0f and 0 instead.
            val toolMode =
                if (version >= 2) input.readInt() else 0
            val colorMode = input.readInt()
            val color = input.readInt()
            val strokeWidth = input.readFloat()
            val canvasScale = if (version >= 4) {
                input.readFloat()
            } else {
                1.0f
            }
            // The matrix layout belongs to SerializerHelper, and this read must match
            // serializeMatrix on the write side.
            val perspective = SerializerHelper.deserializeMatrix(input)

            // Points are stored as a count followed by that many x,y float pairs. A negative count
            // reads no points, so the size check below throws.
            val pointsSize = input.readInt()
            val points = ArrayList<PointF>()
            for (i in 0 until pointsSize) {
                val x = input.readFloat()
                val y = input.readFloat()
                val point = PointF(x, y)
                points.add(point)
            }

            if (points.size != pointsSize) {
                throw Exception("MarkData deserialization failed - point size mismatch")
            }

            val imageIndex = if (version >= 5) input.readInt() else 0

            // The color is wrapped in Compose state so that UI reading strokeColor can observe
            // later changes.
            return MarkData(toolMode, colorMode, mutableStateOf(color), strokeWidth, canvasScale, points, perspective, imageIndex)
        }

        /**
         * Pairs the restored marks with the saved position, which is Int.MAX_VALUE for files older
         * than version 3.
         */
        data class DeserializedData(
            val markData: ArrayList<out AnnotData>,
            val currentMarkPosition: Int
        )
    }

    @Throws(IOException::class)
    private fun serializeMark(data: AnnotData, output: DataOutput) {
        if (data !is MarkData) {
            return
        }

        // Field order: toolMode, colorMode, color, width, canvasScale, matrix, points, imageIndex.
        // This is the full version 5 layout that deserializeMark expects.
        output.writeInt(data.toolMode)
        output.writeInt(data.colorMode)
        output.writeInt(data.strokeColor.value)

        output.writeFloat(data.strokeWidth)
        output.writeFloat(data.canvasScale)
        SerializerHelper.serializeMatrix(data.perspective, output)

        output.writeInt(data.points.size)
        data.points.forEach { point ->
            output.writeFloat(point.x)
            output.writeFloat(point.y)
        }

        output.writeInt(data.imageIndex)
    }

    @Throws(IOException::class)
    fun serialize(
        marks: ArrayList<out AnnotData>,
        currentMarkPosition: Int,
        output: DataOutput
    ) {
        // The write always stamps the current version, so newly written files carry every field
        // and need no read defaults.
        output.writeInt(version)
        output.writeInt(currentMarkPosition)
        output.writeInt(marks.size)
        marks.forEach { mark ->
            serializeMark(mark, output)
        }
    }

    @Throws(Exception::class)
    private fun deserializeInner(input: DataInput, version: Int): DeserializedData {
        // Files before version 3 hold no position, so Int.MAX_VALUE is used in its place.
        val currentMarkPosition = if (version >= 3) {
            input.readInt()
        } else {
            Int.MAX_VALUE
        }
        val markSize = input.readInt()
        val markData = ArrayList<AnnotData>()
        for (i in 0 until markSize) {
            val mark = deserializeMark(input, version)
            markData.add(mark)
        }
        // A negative count reads no marks, and this check then throws.
        if (markData.size != markSize) {
            throw Exception("MarkData deserialization failed - mark size mismatch")
        }

        return DeserializedData(markData, currentMarkPosition)
    }

    @Throws(Exception::class)
    fun deserialize(input: DataInput): DeserializedData {
        // Any other version, including 0 or a newer one, falls through to the throw.
        // deserializeData then logs it and returns null.
        when (val version = input.readInt()) {
            1, 2, 3, 4, 5 -> return deserializeInner(input, version)
        }
        throw Exception("Eraser Mark deserialization version unsupported")
    }
}
