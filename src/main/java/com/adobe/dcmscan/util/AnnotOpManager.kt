/*
 * Keeps page annotations and an undo/redo history of edits to them: idMap finds an annotation by
 * id, and the order of annotDataList is the z-order. Each edit becomes an AnnotOp that is recorded
 * on opStack and then performed. Interim edits collect on tempOpStack and are folded into one
 * recorded op when they end. opPointer marks the last applied op; undo and redo move it, and
 * recording discards anything above it. isDirty compares the history with a saved pointer and
 * checksum, and serialize and deserialize share one field order.
 */
package com.adobe.dcmscan.util

import android.graphics.Matrix
import java.io.DataOutput
import java.io.RandomAccessFile

/**
 * Keep annotations as a list with the index as the z-order. 0 is bottom.
 */
class AnnotOpManager {
    private val LOG_TAG = AnnotOpManager::class.java.simpleName

    // The primary annotation data structures
    // A map of all the existing annotations -- used for fast lookups
    // A list of annotations -- used to keep a z-order
    val idMap = hashMapOf<Int, AnnotData>()
    val annotDataList = arrayListOf<AnnotData>()

    val opStack = arrayListOf<AnnotOp>() // Used for undo and redo
    val tempOpStack = arrayListOf<AnnotOp>()// Intermediate ops that are not recorded for undo on their own

    /**
     * Index in opStack of the last applied op; -1 means none, and the ops above it form the redo
     * tail.
     */
    var opPointer = -1
    /**
     * Clean-state snapshot set by updateBaseOpPointer and compared by isDirty.
     */
    var baseOpPointer = -1
    var baseOpCheckSum = 0

    fun CreateOp(annot: AnnotData): AnnotOp.CreateOp {
        val op = AnnotOp.CreateOp(this, annot)
        record(op)
        op.perform()
        return op
    }

    fun DeleteOp(annot: AnnotData): AnnotOp.DeleteOp {
        val op = AnnotOp.DeleteOp(this, annot)
        record(op)
        op.perform()
        return op
    }

    fun ColorOp(
        annot: AnnotData,
        newColor: Int,
        colorType: AnnotOp.ColorType,
        isFinal: Boolean
    ): AnnotOp.ColorOp {
        // Interim calls only join tempOpStack. The final call reuses the oldColor of the first
        // pending ColorOp, so the recorded op spans the whole change; otherwise it passes null.
        val op = tempOpStack.firstOrNull()
        val oldColor = if (isFinal && op is AnnotOp.ColorOp) {
            op.oldColor
        } else {
            null
        }
        val colorOp = AnnotOp.ColorOp(this, annot, newColor, colorType, oldColor)
        if (isFinal) {
            record(colorOp)
            tempOpStack.clear()
        } else {
            recordTemp(colorOp)
        }
        colorOp.perform()
        return colorOp
    }

    fun ColorVisibilityOp(
        annot: AnnotData,
        newVisibility: Boolean,
        colorType: AnnotOp.ColorType
    ): AnnotOp.ColorVisibilityOp {
        val op = AnnotOp.ColorVisibilityOp(this, annot, newVisibility, colorType)
        record(op)
        op.perform()
        return op
    }

    fun TransformOp(
        annot: AnnotData,
        newTransform: Matrix,
        temp: Boolean = false
    ): AnnotOp.TransformOp {
        val op = AnnotOp.TransformOp(this, annot, newTransform)
        if (!temp) {
            record(op)
        } else {
            recordTemp(op)
        }
        op.perform()
        return op
    }

    fun ConcatTransformOp(): Boolean {
        var saved = false
        // Matrices are post-concatenated in arrival order, so a scale by 2 then a translate by 10
        // maps x = 1 to 2 and then to 12. The result is recorded but not performed, since each
        // temp op was performed as it came. It applies to the first temp op's annot.
        val op = tempOpStack.firstOrNull()
        if (op is AnnotOp.TransformOp) {
            val matrix = Matrix()
            for (op2 in tempOpStack) {
                if (op2 is AnnotOp.TransformOp) {
                    matrix.postConcat(op2.matrix)
                }
            }
            record(AnnotOp.TransformOp(this, op.annot, matrix))
            saved = true
        }
        // The stack is cleared either way; the result is true only if the first pending op was a
        // TransformOp.
        tempOpStack.clear()
        return saved
    }

    fun updateAnnotDataList() {
        // Re-performs ops 0..opPointer, in order, into an emptied list. minOf guards against an
        // opPointer past the end of the stack, and -1 performs none.
        annotDataList.clear()
        for (idx in 0..minOf(opPointer, opStack.lastIndex)) {
            opStack[idx].perform()
        }
    }

    fun getAnnot(id: Int): AnnotData? {
        return idMap[id]
    }

    fun addAnnot(annot: AnnotData) {
        if (!annot.isValid()) {
            ScanLog.e(LOG_TAG, "addAnnot encountered invalid AnnotData")
        }
        idMap[annot.id] = annot
        annotDataList.add(annot)
    }

    fun removeAnnot(annot: AnnotData) {
        // The annot leaves the z-order but stays in idMap, so getAnnot still finds it.
        annot.annotDrawing = null
        annotDataList.remove(annot)
    }

    fun removeAllAnnots() {
        for (annotData: AnnotData in annotDataList) {
            annotData.annotDrawing = null
        }
        annotDataList.clear()
    }

    fun updateBaseOpPointer() {
        baseOpPointer = opPointer
        baseOpCheckSum = opCheckSum()
    }

    // when restoring Ops this checksum is used to fast determine if equal.
    fun opCheckSum(): Int {
        // XOR of (op.id shl 16) + annotDataId over the applied ops. For example, ops (1, 3) and
        // (2, 3) give 65539 xor 131075 = 196608. The size check skips indices past the stack.
        var csum = 0
        for (idx in 0..opPointer) {
            if (idx < opStack.size) {
                val op = opStack[idx]
                csum = csum xor ((op.id shl 16) + op.annotDataId)
            }
        }
        return csum
    }

    fun record(op: AnnotOp) {
        forgetRedo()
        opStack.add(op)
        opPointer = opStack.lastIndex
    }

    fun recordTemp(op: AnnotOp) {
        tempOpStack.add(op)
    }

    fun forgetRedo() {
        // With opPointer -1 the range starts at 0, so the whole stack goes.
        val removeSubList = opStack.subList((opPointer + 1).coerceAtMost(opStack.size), opStack.size)
        opStack.removeAll(removeSubList)
    }

    fun rewindUndo() {
        opPointer = -1
        forgetRedo()
    }

    fun canUndo(): Boolean {
        return opPointer >= 0 && opPointer < opStack.size
    }

    fun undo() {
        if (canUndo()) {
            // With three ops and the pointer at 2, undo reverts op 2 and leaves the pointer at 1;
            // redo steps up first and then reruns op 2.
            opStack[opPointer].undo()
            opPointer--
        }
    }

    fun canRedo(): Boolean {
        return opPointer < opStack.lastIndex
    }

    fun redo() {
        if (canRedo()) {
            opPointer++
            opStack[opPointer].redo()
        }
    }

    fun isDirty(): Boolean {
        // The checksum catches a history that returns to the same index with different ops, for
        // example undoing from 1 to 0 and then recording a new op.
        return opPointer != baseOpPointer || opCheckSum() != baseOpCheckSum
    }

    fun clearAllAnnotAndOpStack() {
        removeAllAnnots()
        opStack.clear()
        opPointer = -1
        updateBaseOpPointer()
    }

    fun serialize(output: DataOutput) {
        // Start writing the operation file.
        // First write annotations data
        output.writeInt(idMap.size)
        for (entry in idMap) {
            entry.value.serialize(output)
        }
        // Write the list of annotations, this is a pointer into the above idmap
        output.writeInt(annotDataList.size)
        for (annot in annotDataList) {
            output.writeInt(annot.id)
        }
        // Write the operation data
        output.writeInt(opPointer)
        output.writeInt(opStack.size)
        for (op in opStack) {
            op.serialize(output)
        }
        // Write base operation data
        output.writeInt(baseOpPointer)
        output.writeInt(baseOpCheckSum)
    }

    fun deserialize(input: RandomAccessFile) {
        // read the version number of the serialized data
        val version = input.readInt()

        // clear data structures
        annotDataList.clear()
        idMap.clear()

        // to reset AnnotData.id to the necessary value all data ids are checked
        var maxId = 0

        // read in the annotdata
        var count = input.readInt()
        for (idx in 0 until count) {
            val data = AnnotData.deserialize(input, version)
            idMap[data.id] = data
            if (maxId < data.id) maxId = data.id
        }
        // set annotdatalist
        count = input.readInt()
        for (idx in 0 until count) {
            // Unknown ids are logged and skipped, which shortens the list.
            val data = idMap[input.readInt()]
            if (data != null) annotDataList.add(data)
            else {
                ScanLog.e(LOG_TAG, "deserialize annotData not found in idMap")
            }
        }
        AnnotData.rebaseId(maxId)

        // read in op stack
        opPointer = input.readInt()

        var maxOpId = 0
        count = input.readInt()
        for (idx in 0 until count) {
            val op = AnnotOp.deserialize(input, this)
            // Failed ops are skipped, so opStack can be shorter than opPointer assumes; canUndo
            // and opCheckSum check indices against the size.
            if (op != null) {
                opStack.add(op)
                if (maxOpId < op.id) maxOpId = op.id
            } else {
                ScanLog.e(LOG_TAG, "deserialize failed to deserialize one AnnotOp")
            }
        }
        AnnotOp.rebaseId(maxOpId)

        // read in base op data
        baseOpPointer = input.readInt()
        baseOpCheckSum = input.readInt()
    }

    fun setAnnotData(list: ArrayList<AnnotData>) {
        // Loads a starting state. Annots go straight into idMap and the list, and each gets a
        // CreateOp pushed without record or perform. The base is then set so that isDirty starts
        // false.
        clearAllAnnotAndOpStack()
        for (data in list) {
            idMap[data.id] = data
            annotDataList.add(data)
            opStack.add(AnnotOp.CreateOp(this, data))
        }
        opPointer = opStack.lastIndex
        updateBaseOpPointer()
    }
}
