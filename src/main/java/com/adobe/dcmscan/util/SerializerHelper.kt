package com.adobe.dcmscan.util

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import java.io.DataInput
import java.io.DataOutput
import java.io.IOException

/**
 * A class with helper methods used to serialize and deserialize
 * commonly used Android classes (such as [android.graphics.PointF]
 * and [android.graphics.RectF]).
 */
object SerializerHelper {

    // Matrix.getValues() requires a FloatArray(9), so we'll create
    // one here that is shared across the other methods
    // to avoid the overhead of creating a new one for every call.
    private val matrixFloatArray = FloatArray(9)

    /**
     * Serializes the [point] to the given [output]
     *
     * @param point The [PointF] to be serialized
     * @param output The [java.io.DataOutput] that receives
     *               the serialized PointF data
     */
    @Throws(IOException::class)
    fun serializePointF(point: PointF, output: DataOutput) {
        // Writes x then y as two 4-byte floats, 8 bytes in all. deserializePointF reads them back
        // in the same order.
        output.writeFloat(point.x)
        output.writeFloat(point.y)
    }

    /**
     * Creates a new [PointF] from the data contained in the [input]
     *
     * @param input The [DataInput] that contains the serialized
     *             PointF data
     *
     * @return a new [PointF] instance created from the data in the [input]
     */
    @Throws(IOException::class)
    fun deserializePointF(input: DataInput): PointF {
        // Kotlin evaluates arguments left to right, so the first float read becomes x.
        return PointF(
            input.readFloat(),
            input.readFloat()
        )
    }

    /**
     * Serializes the [rect] to the given [output]
     *
     * @param rect The [RectF] to be serialized
     * @param output The [DataOutput] that will receive the
     *               serialized RectF data
     */
    @Throws(IOException::class)
    fun serializeRectF(rect: RectF, output: DataOutput) {
        // Writes 16 bytes in the order left, top, right, bottom, which matches the RectF
        // constructor used in deserializeRectF.
        output.writeFloat(rect.left)
        output.writeFloat(rect.top)
        output.writeFloat(rect.right)
        output.writeFloat(rect.bottom)
    }

    /**
     * Creates a new [RectF] from the data contained in the [DataInput]
     *
     * @param input The [DataInput] that contains the serialized
     *             RectF data
     *
     * @return a new [RectF] instance created from the data in the [input]
     */
    @Throws(IOException::class)
    fun deserializeRectF(input: DataInput): RectF {
        return RectF(
            input.readFloat(),
            input.readFloat(),
            input.readFloat(),
            input.readFloat()
        )
    }

    /**
     * Serializes the [matrix] to the given [output]
     *
     * @param matrix The [Matrix] to be serialized
     * @param output The [DataOutput] that will receive the
     *               serialized Matrix data
     */
    @Throws(IOException::class)
    fun serializeMatrix(matrix: Matrix, output: DataOutput) {
        // Get an array of float values that represents
        // the 3x3 matrix
        matrix.getValues(matrixFloatArray)

        // Write all of the float values to the output
        for (i in matrixFloatArray) {
            // Writes all 9 values in the order Matrix.getValues fills them, 36 bytes in all.
            // deserializeMatrix reads them back in that same order.
            output.writeFloat(i)
        }
    }

    /**
     * Creates a new [Matrix] from the data contained in the [DataInput]
     *
     * @param input The [DataInput] that contains the serialized
     *             Matrix data
     *
     * @return a new [Matrix] instance created from the data in the [input]
     */
    @Throws(IOException::class)
    fun deserializeMatrix(input: DataInput): Matrix {
        // Read in the 9 float values that represent the 3x3 matrix
        for (i in matrixFloatArray.indices) {
            // Uses the shared buffer that serializeMatrix also uses, so matrix calls must not run
            // at the same time on different threads. If the input ends early, readFloat throws and
            // no Matrix is returned.
            matrixFloatArray[i] = input.readFloat()
        }

        // Return a new Matrix created from those values
        val matrix = Matrix()
        matrix.setValues(matrixFloatArray)
        return matrix
    }
}
