/*
 * Mirrors each drawing call on an Android Path as PDF path operators (m, c, l, h), one line each,
 * written into appearanceStream after the superclass call. finalizePath then closes the current
 * path: it inserts colour operators ahead of that path's operators and appends a fill or stroke
 * operator. Several paths can follow one another in the same stream, because pathStart marks where
 * the path not yet finalized begins.
 */
package com.adobe.dcmscan.util

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import com.adobe.dcmscan.PDFCreation

class AnnotPathWrapper : SmoothPathCreator.SimplePathWrapper(Path()) {
    val appearanceStream: StringBuffer
    /**
     * Offset in appearanceStream where the current, unfinalized path starts; colour operators are
     * inserted here.
     */
    private var pathStart = 0

    init {
        appearanceStream = StringBuffer()
    }

    override fun moveTo(x: Float, y: Float) {
        super.moveTo(x, y)
        appearanceStream.append(((((PDFCreation.toFixed(x) + " "
                + PDFCreation.toFixed(y)) + " m") + "\r\n")))
    }

    override fun cubicTo(c1x: Float, c1y: Float, c2x: Float, c2y: Float, endX: Float, endY: Float) {
        super.cubicTo(c1x, c1y, c2x, c2y, endX, endY)
        appearanceStream.append((((PDFCreation.toFixed(c1x) + " "
                + PDFCreation.toFixed(c1y) + " "
                + PDFCreation.toFixed(c2x) + " "
                + PDFCreation.toFixed(c2y) + " "
                + PDFCreation.toFixed(endX) + " "
                + PDFCreation.toFixed(endY)
                + " c") + "\r\n")))
    }

    override fun lineTo(x: Float, y: Float) {
        super.lineTo(x, y)
        appearanceStream.append(((((PDFCreation.toFixed(x) + " "
                + PDFCreation.toFixed(y)) + " l") + "\r\n")))
    }

    override fun closePath() {
        super.closePath()
        appearanceStream.append(("h" + "\r\n"))
    }

    override fun finalizePath(paint: Paint?) {
        super.finalizePath(paint)

        paint?.let { p ->
            val colorInt = p.color
            // Scales each channel to 0..1 for the "rg" and "RG" operators. For example, 255 becomes 1 and
            // 128 becomes about 0.502.
            val redF = Color.red(colorInt) / 255f
            val greenF = Color.green(colorInt) / 255f
            val blueF = Color.blue(colorInt) / 255f
            val colorStr = PDFCreation.toFixed(redF) + " " + PDFCreation.toFixed(greenF) + " " + PDFCreation.toFixed(blueF)

            // Inserting at pathStart rather than appending puts the colour before this path's
            // construction operators, so it is set before painting.
            appearanceStream.insert(pathStart, (colorStr + " rg" + "\r\n" + colorStr + " RG" + "\r\n"))
        }

        if (Paint.Style.FILL == paint?.style) {
            // Winding fill types map to the nonzero fill f; the even-odd types fall to f*.
            if (Path.FillType.WINDING == path.fillType || Path.FillType.INVERSE_WINDING == path.fillType) {
                appearanceStream.append(("f" + "\r\n"))
            } else {
                appearanceStream.append(("f*" + "\r\n"))
            }
        } else {
            // A null paint or any non-FILL style, including FILL_AND_STROKE, strokes with S.
            appearanceStream.append(("S" + "\r\n"))
        }
        // The next path's colour will go after everything written so far.
        pathStart = appearanceStream.length
    }

    fun getApproximatePathString(): String {
        val inArray = ArrayList<Float?>()
        val arr = approximatePath.iterator()
        var idx = 0
        while (arr.hasNext()) {
            val cur = arr.next()
            // Drops every third value starting at index 0, e.g. [0,1,2,3,4,5] gives [1,2,4,5].
            if (idx % 3 != 0) {
                inArray.add(cur)
            }
            idx++
        }
        return PDFCreation.joinPDFArray(inArray)
    }
}
