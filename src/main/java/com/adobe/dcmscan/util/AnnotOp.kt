/*
 * Reversible edit operations on annotations live here, and they are saved to and restored from a
 * binary stream. Each operation records the id of the annotation it targets and looks it up
 * through the manager's idMap when it runs, so it acts on whatever object is currently registered
 * under that id. Each record is written as the op id, then the annotation id, then the type index,
 * then any fields the type adds, and deserialize reads them back in that same order. A shared
 * atomic counter numbers the ops, and deserialize restores the saved ids after construction.
 */
package com.adobe.dcmscan.util

import android.graphics.Matrix
import java.io.DataInput
import java.io.DataOutput
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

/**
 * The constructor is private, so only the subclasses nested here can extend AnnotOp, and the
 * deserialize switch covers every kind.
 */
abstract class AnnotOp private constructor(
    val manager: AnnotOpManager,
    val annotDataId: Int
) {
    /**
     * Each new instance takes the next counter value, even one built by deserialize, which then
     * overwrites it with the saved id.
     */
    var id = idGenerator.incrementAndGet()

    companion object {
        private val idGenerator : AtomicInteger = AtomicInteger()

        /**
         * Increase id generator to at least [baseId].
         */
        fun rebaseId(baseId: Int) {
            // For example, a counter at 7 with baseId 40 becomes 40, so the next op gets 41, while
            // a counter already at 50 is left unchanged.
            if (idGenerator.get() < baseId) idGenerator.set(baseId)
        }

        @Throws(IOException::class)
        fun deserialize(input: DataInput, manager: AnnotOpManager): AnnotOp? {
            val id = input.readInt()
            val dataId = input.readInt()
            val annotType = AnnotOpType.getByIndex(input.readInt())
            // If the saved annotation id is no longer known to the manager, the record cannot be
            // rebuilt, but its bytes still have to be consumed.
            val annot = manager.getAnnot(dataId)
            if (annot == null) {
                ScanLog.e("AnnotOp", "deserialize annotDataId mismatch")
                // Read past the type's own fields so the next record starts in place.
                when (annotType) {
                    // The three ints are oldColor, newColor and the color type index, in the order
                    // ColorOp.serialize writes them.
                    AnnotOpType.COLOR_OP -> repeat(3) { input.readInt() }
                    AnnotOpType.COLOR_VISIBILITY_OP -> {
                        input.readBoolean()
                        input.readBoolean()
                        input.readInt()
                    }
                    // The matrix is read and then discarded; SerializerHelper decides how many
                    // bytes it spans.
                    AnnotOpType.TRANSFORM_OP -> SerializerHelper.deserializeMatrix(input)
                    else -> {}
                }
                return null
            }
            // An unknown type index has already become NO_OP, so such a record yields a NoOp and
            // no further fields are read.
            val annotOp = when (annotType) {
                AnnotOpType.NO_OP -> NoOp(manager, annot)
                AnnotOpType.CREATE_OP -> CreateOp(manager, annot)
                AnnotOpType.DELETE_OP -> DeleteOp(manager, annot)
                AnnotOpType.COLOR_OP -> {
                    val oldColor = input.readInt()
                    val newColor = input.readInt()
                    val colorType = ColorType.getByIndex(input.readInt())
                    // oldColor is a mutable property rather than a constructor parameter, so it is
                    // set after construction, and overrideOldColor stays null.
                    ColorOp(manager, annot, newColor, colorType).also {
                        it.oldColor = oldColor
                    }
                }
                AnnotOpType.COLOR_VISIBILITY_OP -> {
                    val oldVisibility = input.readBoolean()
                    val newVisibility = input.readBoolean()
                    val colorType = ColorType.getByIndex(input.readInt())
                    ColorVisibilityOp(manager, annot, newVisibility, colorType).also {
                        it.oldVisibility = oldVisibility
                    }
                }
                AnnotOpType.TRANSFORM_OP -> {
                    val matrix = SerializerHelper.deserializeMatrix(input)
                    TransformOp(manager, annot, matrix)
                }
            }
            // This restores the saved id so the op keeps the numbering it had when it was written.
            annotOp.id = id
            return annotOp
        }
    }

    /**
     * Subclasses return the AnnotData they acted on, or null when annotDataId is not in idMap; the
     * base returns null.
     */
    open fun perform() : AnnotData? { return null }
    open fun undo() {}
    /**
     * Redo just runs perform again, so ColorOp and ColorVisibilityOp record their old values a
     * second time.
     */
    fun redo() : AnnotData? { return perform() }
    @Throws(IOException::class)
    open fun serialize(output: DataOutput) {
        output.writeInt(id)
        output.writeInt(annotDataId)
    }

    /**
     * Because these are data classes, equality and hashCode use only the constructor properties,
     * not the id.
     */
    data class CreateOp(val annotOpManager: AnnotOpManager, val annot: AnnotData): AnnotOp(annotOpManager, annot.id) {
        override fun perform(): AnnotData? {
            manager.addAnnot(annot)
            // This returns the entry the manager now holds under annotDataId, rather than annot
            // itself.
            return manager.idMap[annotDataId]
        }

        override fun undo() {
            manager.idMap[annotDataId]?.let { manager.removeAnnot(it) }
        }

        @Throws(IOException::class)
        override fun serialize(output: DataOutput) {
            super.serialize(output)
            output.writeInt(AnnotOpType.getIndex(AnnotOpType.CREATE_OP))
        }
    }

    data class NoOp(val annotOpManager: AnnotOpManager, val annot: AnnotData): AnnotOp(annotOpManager, annot.id) {
        override fun perform(): AnnotData? {
            ScanLog.e("AnnotOp", "performing NoOp")
            return null
        }

        override fun undo() {
            ScanLog.e("AnnotOp", "undoing NoOp")
        }

        @Throws(IOException::class)
        override fun serialize(output: DataOutput) {
            ScanLog.e("AnnotOp", "serializing NoOp")
            super.serialize(output)
            output.writeInt(AnnotOpType.getIndex(AnnotOpType.NO_OP))
        }
    }

    data class DeleteOp(val annotOpManager: AnnotOpManager, val annot: AnnotData): AnnotOp(annotOpManager, annot.id) {
        override fun perform(): AnnotData? {
            return manager.idMap[annotDataId]?.also { annotData ->
                manager.removeAnnot(annotData)
            }
        }

        /**
         * Undo re-adds the annot captured at construction, not the instance perform removed.
         */
        override fun undo() {
            manager.addAnnot(annot)
        }

        @Throws(IOException::class)
        override fun serialize(output: DataOutput) {
            super.serialize(output)
            output.writeInt(AnnotOpType.getIndex(AnnotOpType.DELETE_OP))
        }
    }

    data class ColorOp(val annotOpManager: AnnotOpManager, val annot: AnnotData, val newColor: Int, val colorType: ColorType, val overrideOldColor: Int? = null): AnnotOp(annotOpManager, annot.id) {
        /**
         * oldColor stays 0 if perform finds no annotation and no override is given.
         */
        var oldColor = 0

        override fun perform(): AnnotData? {
            val performedOp = manager.idMap[annotDataId]?.also { annotData ->
                oldColor = annotData.setColor(newColor, colorType)
            }
            // An override replaces the recorded value even when the annotation was missing from
            // idMap.
            if (overrideOldColor != null) {
                oldColor = overrideOldColor
            }
            return performedOp
        }

        override fun undo() {
            // Undo works on the captured annot directly instead of looking it up in idMap.
            annot.setColor(oldColor, colorType)
        }

        @Throws(IOException::class)
        override fun serialize(output: DataOutput) {
            super.serialize(output)
            output.writeInt(AnnotOpType.getIndex(AnnotOpType.COLOR_OP))
            output.writeInt(oldColor)
            output.writeInt(newColor)
            output.writeInt(ColorType.getIndex(colorType))
        }
    }

    data class ColorVisibilityOp(val annotOpManager: AnnotOpManager, val annot: AnnotData, val newVisibility: Boolean, val colorType: ColorType): AnnotOp(annotOpManager, annot.id) {
        /**
         * oldVisibility defaults to true and keeps that value when perform finds no annotation.
         */
        var oldVisibility = true

        override fun perform(): AnnotData? {
            return manager.idMap[annotDataId]?.also { annotData ->
                oldVisibility = annotData.setColorVisibility(newVisibility, colorType)
            }
        }

        override fun undo() {
            annot.setColorVisibility(oldVisibility, colorType)
        }

        @Throws(IOException::class)
        override fun serialize(output: DataOutput) {
            super.serialize(output)
            output.writeInt(AnnotOpType.getIndex(AnnotOpType.COLOR_VISIBILITY_OP))
            output.writeBoolean(oldVisibility)
            output.writeBoolean(newVisibility)
            output.writeInt(ColorType.getIndex(colorType))
        }
    }

    data class TransformOp(val annotOpManager: AnnotOpManager, val annot: AnnotData, val matrix: Matrix): AnnotOp(annotOpManager, annot.id) {
        override fun perform(): AnnotData? {
            return manager.idMap[annotDataId]?.also { annotData ->
                annotData.applyOperationTransform(matrix)
            }
        }

        override fun undo() {
            // Undo applies the inverse of matrix, so a scale by 2 is undone by a scale by 0.5.
            val inverseMatrix = Matrix()
            matrix.invert(inverseMatrix)
            manager.idMap[annotDataId]?.also { annotData ->
                annotData.applyOperationTransform(inverseMatrix)
            }
        }

        @Throws(IOException::class)
        override fun serialize(output: DataOutput) {
            super.serialize(output)
            output.writeInt(AnnotOpType.getIndex(AnnotOpType.TRANSFORM_OP))
            SerializerHelper.serializeMatrix(matrix, output)
        }
    }

    enum class ColorType {
        STROKE,
        FILL;
        companion object {
            /**
             * The numbers are mapped explicitly, not taken from the enum ordinal, so reordering
             * the constants does not change the stored values.
             */
            fun getIndex(colorType: ColorType): Int {
                return when(colorType) {
                    STROKE -> 0
                    FILL -> 1
                }
            }

            /**
             * An unknown index falls back to STROKE.
             */
            fun getByIndex(index: Int) = when(index) {
                0 -> STROKE
                1 -> FILL
                else -> STROKE
            }
        }
    }

    enum class AnnotOpType {
        NO_OP,
        CREATE_OP,
        DELETE_OP,
        COLOR_OP,
        COLOR_VISIBILITY_OP,
        TRANSFORM_OP;
        companion object {
            /**
             * An unknown index falls back to NO_OP, and these numbers must stay in step with
             * getIndex below.
             */
            fun getByIndex(index: Int) = when(index) {
                0 -> NO_OP
                1 -> CREATE_OP
                2 -> DELETE_OP
                3 -> COLOR_OP
                4 -> COLOR_VISIBILITY_OP
                5 -> TRANSFORM_OP
                else -> NO_OP
            }
            fun getIndex(annotOpType: AnnotOpType?): Int {
                return when(annotOpType) {
                    NO_OP -> 0
                    CREATE_OP -> 1
                    DELETE_OP -> 2
                    COLOR_OP -> 3
                    COLOR_VISIBILITY_OP -> 4
                    TRANSFORM_OP -> 5
                    else -> 0
                }
            }
        }
    }
}
