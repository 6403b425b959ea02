package com.adobe.dcmscan.util

import android.graphics.PointF
import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Collection of JSON helper functions
 *
 */
object JSONUtils {
    private val LOG_TAG = JSONUtils::class.java.name

    /**
     * Serializes the information for a point into a JSON object.
     *
     * @param point Point to be turned into JSON.
     * @return Points information serialized as JSON object.
     */
    @JvmStatic
    fun jsonPoint(point: PointF): JSONObject {
        // JSONObject.put throws JSONException for NaN or infinite values. The error is logged and
        // the object is still returned, possibly without both keys.
        var pointObject = JSONObject()
        try {
            pointObject.put("x", point.x)
            pointObject.put("y", point.y)
        } catch (e: JSONException) {
            ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
        }

        return pointObject
    }

    /**
     * Deserializes a point array from an individual key within a JSON object.
     *
     * @param jsonObject JSON object that contains the point array.
     * @param key Key of the individual point array within the given JSON object.
     * @return Extracted point array. If reading the components of the point array fails,
     *      the elements that were not read successfully are left as default points.
     */
    @JvmStatic
    fun pointArray(jsonObject: JSONObject, key: String?): Array<PointF> {
        // A null key, or a key that is missing or holds no array, yields an empty array rather
        // than an error.
        val jsonPointArray = key?.let { jsonObject.optJSONArray(it) } ?: return arrayOf()
        val pointArray = Array(jsonPointArray.length()) { PointF() }
        // Parsing stops at the first malformed entry. Earlier entries keep their values; that
        // entry and all later ones stay at (0,0).
        return try {
            for (i in pointArray.indices) {
                val point = jsonPointArray.getJSONObject(i)
                pointArray[i] = PointF(
                    point.getDouble("x").toFloat(),
                    point.getDouble("y").toFloat()
                )
            }
            pointArray
        } catch (e: JSONException) {
            ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
            pointArray
        }
    }

    /**
     * Serializes the information for a point array into a JSON array.
     *
     * @param points Points to be turned into JSON array.
     * @return Points information serialized as JSON array.
     */
    @JvmStatic
    fun jsonPointArray(points: Array<PointF>): JSONArray {
        val ja = JSONArray()
        for (point in points) {
            ja.put(jsonPoint(point))
        }
        return ja
    }

    /**
     * Returns a float as a JavaScript number: integral values as Long (no decimal point)
     * and non-integral values as Float (decimal notation).
     */
    private fun Float.toNumber(): Number {
        // 3.0f becomes 3L and prints as "3", while 2.5f stays a Float and prints as "2.5".
        val longValue = toLong()
        return if (longValue.toFloat() == this) longValue else this
    }

    /**
     * Serializes the information for a point array into a JSON array string.
     *
     * @param points Points to be turned into JSON array.
     * @return Points information serialized as JSON array string.
     */
    @JvmStatic
    fun jsonPointArrayString(points: Array<PointF>): String {
        // For points (3,0) and (1.5,2) this yields [{"x":3,"y":0},{"x":1.5,"y":2}].
        return points.joinToString(",", "[", "]") { "{\"x\":${it.x.toNumber()},\"y\":${it.y.toNumber()}}" }
    }

    private const val MAX_BUFFER_SIZE = 4096
    /* Reads JSON file and converts content to JSONObject */
    @JvmStatic
    fun readJSONObject(inputFile: File?): JSONObject? {
        // A null or missing file, a read failure or invalid JSON all return null, and any
        // exception is logged.
        if (inputFile != null && inputFile.exists()) {
            try {
                val f = FileInputStream(inputFile)
                var text = ""
                f.use { stream ->
                    // Read bytes in chunks
                    val bufInput = ByteArray(MAX_BUFFER_SIZE)
                    val bytes = ByteArrayOutputStream()
                    do {
                        val readData = stream.read(bufInput, 0, bufInput.size)
                        if (readData > 0) bytes.write(bufInput, 0, readData)
                    } while (readData > 0)
                    text = String(bytes.toByteArray())
                }
                return JSONObject(text)
            } catch (e: Exception) {
                ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
            }
        }
        return null
    }

    @JvmStatic
    fun writeJSONObject(outputFile: File?, jsonObject: JSONObject?): Boolean {
        // A null file or object writes nothing and still returns true. False comes only from an
        // exception during the write.
        if (outputFile != null && jsonObject != null) {
            try {
                val f = FileOutputStream(outputFile)
                f.use { stream ->
                    stream.write(jsonObject.toString(4).toByteArray())
                }
                return true
            } catch (e: Exception) {
                ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
            }
            return false
        }
        return true
    }

    /**
     * Loads and returns the text file from the given file name.
     *
     * @param filename The path of the text file.
     * @return The specified text file.
     */
    @JvmStatic
    fun loadJSONFile(filename: String?): String? {
        var json: String? = null
        try {
            val inputStream = FileInputStream(filename)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, charset("UTF-8"))
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }

        return json
    }

    /**
     * Loads and converts saved JSON data back into an array of PointFs.
     *
     * @param jsonObject The saved crop data, in JSON format.
     * @param arraySize Length of the array.
     * @return The array of PointFs.
     */
    @JvmStatic
    fun fromJSONtoPoints(jsonObject: JSONObject, arraySize : Int): Array<PointF> {
        // Points to be set.
        val points = arrayOf(PointF(),PointF(),PointF(),PointF())
        // The result always holds four points. If the loop throws partway, for example when
        // arraySize is above the stored count or above four, the points read so far are kept and
        // the rest stay at (0,0).
        try {
            // Get points from JSONArray
            val cropPoints = jsonObject.getJSONArray("crop_points")

            // Iterate through array and assign X and Y values to
            // points array.
            for (i in 0 until arraySize) {
                // Going through toString parses integer and decimal JSON numbers alike, for
                // example 3 and 2.5.
                points[i].x = (cropPoints[i] as JSONObject)["x"].toString().toFloat()
                points[i].y = (cropPoints[i] as JSONObject)["y"].toString().toFloat()
            }
        } catch(ex: java.lang.Exception) {
            ScanLog.e(LOG_TAG, Log.getStackTraceString(ex))
        }
        return points
    }
}
