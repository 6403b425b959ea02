/*
 * Reads the path elements of an Android vector drawable XML resource and turns each into a Path, a
 * fill Paint and a list of absolute-coordinate operations, which it appends to a list the caller
 * supplies. All the work happens in the constructor: the init block runs buildAnnotPathData, then
 * measures every resulting Path and writes their union into the caller's RectF, converted with
 * CoreHelper.convertDpToPixel and grown to AnnotData.minAnnotSelectionSize. Within a path,
 * pathData is scanned character by character. parseFloat and parsePoint pull numbers out and
 * return the index after them, so each operator knows where the next one starts. Colors and
 * opacity come from parseColor and parseAlpha.
 */
package com.adobe.dcmscan.util

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import org.xmlpull.v1.XmlPullParser

/**
 * Produces its results only by mutating pathDataList and bounds. pathDataList is cleared first, so
 * anything the caller put in it is lost, and bounds is overwritten. The constructor does all the
 * parsing, so an instance needs no further calls.
 */
internal class AnnotPathDataBuilder(
    val context: Context,
    drawableId: Int,
    pathDataList: ArrayList<AnnotPathData>,
    bounds: RectF
) {
    /**
     * Tag for every ScanLog.e call here. It is set before the init block runs because Kotlin runs
     * property initializers and init blocks in declaration order, and init comes last.
     */
    private val logTag = javaClass.simpleName
    /**
     * Substring searched for in a path's name attribute; a name containing it marks the path as
     * not filled.
     */
    val strokeValue = "stroke"

    /**
     * Accepts two forms. '@' followed by a decimal resource id is resolved through the app
     * resources with no theme. '#' followed by hex digits is parsed directly, and only a
     * 9-character string (# plus eight digits) carries its own alpha; otherwise alpha is 0xFF. If
     * the resource id is not a number, both error logs fire and TRANSPARENT is returned, as it is
     * for any other first character.
     */
    fun parseColor(str: String): Int {
        if ('@' == str[0]) {
            try {
                val resId = str.substring(1).toInt()
                return context.resources.getColor(resId, null)
            } catch (ignore: NumberFormatException) {
                ScanLog.e(logTag, "invalid fillColor")
            }
        } else if ('#' == str[0]) {
            // '#0' returns fully transparent instead of being read as black with alpha 0xFF.
            if ("#0" == str) return Color.TRANSPARENT // special case
            var i = 1
            // For '#80FF0000' the first two digits give alpha 0x80 and the rest starts at index 3.
            // For '#FF0000' alpha stays 0xFF and the rest starts at index 1.
            val alpha = if (9 == str.length) {
                val alphaStr = str.substring(i, i + 2)
                i += 2
                alphaStr.toLong(16).toInt()
            } else 0xFF
            val colorStr = str.substring(i)
            // Keeps the low 24 RGB bits of the parsed digits and puts alpha in the top byte, so
            // '#80FF0000' becomes 0x80FF0000 as an Int.
            return (colorStr.toLong(16).toInt() and 0xFFFFFF) or ((alpha shl 24) and 0xFFFFFF.inv())
        }
        ScanLog.e(logTag, "unknown color marker")
        return Color.TRANSPARENT
    }

    /**
     * Converts a 0..1 fraction to a 0..255 alpha. A string that is not a float logs an error and
     * returns 0xFF, fully opaque.
     */
    fun parseAlpha(str: String): Int {
        val floatVal = try {
            str.toFloat()
        } catch (ignore: NumberFormatException) {
            ScanLog.e(logTag, "invalid fillAlpha")
            return 0xFF
        }
        // Truncates toward zero, so '0.5' gives 127 rather than 128, and '1' gives 255. Values
        // outside 0..1 are not clamped here.
        return (floatVal * 0xFF).toInt()
    }

    /**
     * Parses a float number from the string, starting at the provided index.
     * @return first: the parsed float value,
     * second: the string index after the parsed number
     */
    fun parseFloat(str: String, startIndex: Int): Pair<Float, Int> {
        val length = str.length
        var index = startIndex
        // move index to the beginning of a possibly float number
        while (index < length && !isNumeric(str[index])) {
            index++
        }
        val floatStart = index
        // move index to the end of a possibly float number
        while (index < length && isNumeric(str[index])) {
            index++
        }
        // When no number remains, floatStr is empty, the conversion fails, and the result is 0f
        // with the index at the end of the string. For 'M10,20' starting at 1, the first call
        // returns (10f, 3); starting at 3, the comma is passed over and (20f, 6) is returned.
        val floatStr = str.substring(floatStart, index)
        val floatVal = try {
            floatStr.toFloat()
        } catch (ignore: NumberFormatException) {
            ScanLog.e(logTag, "parseFloat encountred invalid float number")
            0f
        }
        // return a tuple of parsed float value and current index
        return Pair(floatVal, index)
    }

    /**
     * Reads an x and then a y into the caller's point and returns the index after y. The pathData
     * loop stores that index in nextIdx, so the digits just read are not revisited as operators.
     */
    fun parsePoint(str: String, startIndex: Int, point: PointF): Int {
        val floatAndIndexX = parseFloat(str, startIndex)
        val floatAndIndexY = parseFloat(str, floatAndIndexX.second)
        point.x = floatAndIndexX.first
        point.y = floatAndIndexY.first
        return floatAndIndexY.second
    }

    /**
     * Parses the path elements of the given vector drawable into path data.
     */
    fun buildAnnotPathData(
        context: Context,
        drawbleId: Int,
        pathDataList: ArrayList<AnnotPathData>
    ) {
        // Results are appended, so clearing first keeps repeated calls from duplicating paths.
        pathDataList.clear()
        // Only path start tags are handled. Other elements, such as groups, are passed over, so
        // their attributes do not affect the result.
        val parser = context.resources.getXml(drawbleId)
        var eventType = parser.eventType
        while (XmlPullParser.END_DOCUMENT != eventType) {
            if (XmlPullParser.START_TAG == eventType && "path" == parser.name) {
                val path = Path()
                val ops = ArrayList<AnnotPathOperation>()
                // isFill stays false when the path has no name attribute.
                var isFill = false
                // Defaults are zero alpha with a transparent color, so a path without fillColor
                // is drawn invisible.
                var alpha = 0
                var color = Color.TRANSPARENT
                val current = PointF(0f, 0f)  // current point variable
                val subpathStart = PointF(0f, 0f)  // start point of the current subpath
                // cp2 and ep remember the second control point and end point of the last cubic, so
                // an S or s segment can reflect them. NaN means the last segment was not a cubic.
                var cp2 = PointF(Float.NaN, Float.NaN) // control point of higher order bezier curve
                var ep = PointF(Float.NaN, Float.NaN)   // end point of bezier curve
                // Attributes are applied in document order, and the final alpha depends on that
                // order. A fillAlpha after fillColor replaces the color's alpha, while a fillColor
                // after fillAlpha overwrites it with the color's own alpha byte.
                for (i in 0 until parser.attributeCount) {
                    val name = parser.getAttributeName(i)
                    val value = parser.getAttributeValue(i)
                    when (name) {
                        "name" -> {
                            isFill = value?.contains(strokeValue) != true
                        }
                        "fillType" -> {
                            if (value != null) {
                                val fillTypeVal = value.toInt()
                                // Integer codes 0 to 3 map to the four Path fill types; any other
                                // integer falls back to WINDING.
                                path.fillType = when (fillTypeVal) {
                                    0 -> Path.FillType.WINDING
                                    1 -> Path.FillType.EVEN_ODD
                                    2 -> Path.FillType.INVERSE_WINDING
                                    3 -> Path.FillType.INVERSE_EVEN_ODD
                                    else -> Path.FillType.WINDING
                                }
                            }
                        }
                        "pathData" -> {
                            if (value != null) {
                                val length = value.length
                                var nextIdx = 0
                                // Each operator consumes a fixed count of numbers and sets nextIdx
                                // past them: one pair for M/L, three pairs for C, two pairs for S,
                                // one number for H/V and none for Z. The loop then resumes at the
                                // next character that is not whitespace.
                                for (idx in 0 until length) {
                                    // skip characters already consumed by the previous operator
                                    if (idx < nextIdx) continue
                                    val ch = value[idx]
                                    if (ch <= ' ') continue
                                    try {
                                        // M, L and their relative forms end any run of cubics, so
                                        // the reflection state is cleared before the point is
                                        // read.
                                        if ('M' == ch || 'm' == ch || 'L' == ch || 'l' == ch) {
                                            cp2.set(Float.NaN, Float.NaN)
                                            ep.set(Float.NaN, Float.NaN)
                                            val p0 = PointF()
                                            nextIdx = parsePoint(value, idx + 1, p0)
                                            when (ch) {
                                                'M' -> {
                                                    path.moveTo(p0.x, p0.y)
                                                    val pOp = ArrayList<PointF>()
                                                    current.set(p0)
                                                    subpathStart.set(current)
                                                    pOp.add(PointF(current.x, current.y))
                                                    ops.add(AnnotPathOperation('M', pOp))
                                                }
                                                'm' -> {
                                                    // Relative forms add the pair to the current point.
                                                    // At the start, current is (0,0), so a leading 'm'
                                                    // acts like 'M'. The recorded operation always holds
                                                    // the absolute point and uses the uppercase letter.
                                                    path.rMoveTo(p0.x, p0.y)
                                                    val pOp = ArrayList<PointF>()
                                                    current.offset(p0.x, p0.y)
                                                    subpathStart.set(current)
                                                    pOp.add(PointF(current.x, current.y))
                                                    ops.add(AnnotPathOperation('M', pOp))
                                                }
                                                'L' -> {
                                                    path.lineTo(p0.x, p0.y)
                                                    val pOp = ArrayList<PointF>()
                                                    current.set(p0)
                                                    pOp.add(PointF(current.x, current.y))
                                                    ops.add(AnnotPathOperation('L', pOp))
                                                }
                                                'l' -> {
                                                    path.rLineTo(p0.x, p0.y)
                                                    val pOp = ArrayList<PointF>()
                                                    current.offset(p0.x, p0.y)
                                                    pOp.add(PointF(current.x, current.y))
                                                    ops.add(AnnotPathOperation('L', pOp))
                                                }
                                            }
                                        } else if ('C' == ch || 'c' == ch) {
                                            // All three points are read before drawing. For 'c',
                                            // each is relative to the point where the segment
                                            // starts, not to the previous control point.
                                            val p0 = PointF()
                                            nextIdx = parsePoint(value, idx + 1, p0)
                                            val p1 = PointF()
                                            nextIdx = parsePoint(value, nextIdx, p1)
                                            val p2 = PointF()
                                            nextIdx = parsePoint(value, nextIdx, p2)
                                            if ('C' == ch) {
                                                path.cubicTo(
                                                    p0.x,
                                                    p0.y,
                                                    p1.x,
                                                    p1.y,
                                                    p2.x,
                                                    p2.y
                                                )
                                            } else {
                                                // With current at (5,5), 'c1,1 2,2 3,3' yields
                                                // (6,6), (7,7) and (8,8).
                                                p0.offset(current.x, current.y)
                                                p1.offset(current.x, current.y)
                                                p2.offset(current.x, current.y)
                                                path.cubicTo(
                                                    p0.x,
                                                    p0.y,
                                                    p1.x,
                                                    p1.y,
                                                    p2.x,
                                                    p2.y
                                                )
                                            }
                                            // update control points
                                            cp2.set(p1)
                                            // The end point becomes the new current point, and the
                                            // stored operation uses absolute coordinates for both
                                            // forms.
                                            ep.set(p2)
                                            current.set(p2)
                                            val pOp = ArrayList<PointF>()
                                            pOp.add(PointF(p0.x, p0.y))
                                            pOp.add(PointF(p1.x, p1.y))
                                            pOp.add(PointF(p2.x, p2.y))
                                            ops.add(AnnotPathOperation('C', pOp))
                                        } else if ('S' == ch || 's' == ch) {
                                            if (cp2.x.isNaN() || cp2.y.isNaN() || ep.x.isNaN() || ep.y.isNaN()) {
                                                ScanLog.e(
                                                    logTag,
                                                    "cannot parse S or s operator because previous points are undefined"
                                                )
                                                // continue anyway; the current point is used as the first control point
                                            }

                                            // The first control point mirrors the previous cubic's
                                            // second control point through its end point: ep
                                            // (10,10) and cp2 (8,6) give (12,14). With no previous
                                            // cubic, the current point is used.
                                            val reflectedP0 =
                                                if (cp2.x.isNaN() || cp2.y.isNaN() || ep.x.isNaN() || ep.y.isNaN())
                                                    PointF(current.x, current.y)
                                                else PointF(2 * ep.x - cp2.x, 2 * ep.y - cp2.y)
                                            val newCp2 = PointF()
                                            nextIdx = parsePoint(value, idx + 1, newCp2)
                                            val newEp = PointF()
                                            nextIdx = parsePoint(value, nextIdx, newEp)

                                            if ('S' == ch) {
                                                path.cubicTo(
                                                    reflectedP0.x, reflectedP0.y,
                                                    newCp2.x, newCp2.y,
                                                    newEp.x, newEp.y
                                                )
                                                cp2.set(newCp2)
                                                ep.set(newEp)
                                            } else if ('s' == ch) {
                                                // For 's', only the two new points are relative. The
                                                // reflected point is already absolute because it
                                                // comes from stored absolute values.
                                                newCp2.offset(current.x, current.y)
                                                newEp.offset(current.x, current.y)
                                                path.cubicTo(
                                                    reflectedP0.x, reflectedP0.y,
                                                    newCp2.x, newCp2.y,
                                                    newEp.x, newEp.y
                                                )
                                                cp2.set(newCp2)
                                                ep.set(newEp)
                                            }

                                            // The segment is stored as a plain 'C' with three
                                            // absolute points, so consumers of ops see no
                                            // smooth-curve form.
                                            current.set(newEp)
                                            val pOp = ArrayList<PointF>()
                                            pOp.add(PointF(reflectedP0.x, reflectedP0.y))
                                            pOp.add(PointF(newCp2.x, newCp2.y))
                                            pOp.add(PointF(newEp.x, newEp.y))
                                            ops.add(AnnotPathOperation('C', pOp))
                                        } else if ('V' == ch || 'v' == ch || 'H' == ch || 'h' == ch) {
                                            // H and V take one number and keep the other
                                            // coordinate of the current point; 'h5' from (2,3)
                                            // draws to (7,3). Both are drawn and recorded as an
                                            // 'L' line.
                                            cp2.set(Float.NaN, Float.NaN)
                                            ep.set(Float.NaN, Float.NaN)
                                            val floatAndIdx = parseFloat(value, idx + 1)
                                            nextIdx = floatAndIdx.second
                                            val p = PointF(current.x, current.y)
                                            if ('V' == ch) {
                                                p.y = floatAndIdx.first
                                            } else if ('v' == ch) {
                                                p.y += floatAndIdx.first
                                            } else if ('H' == ch) {
                                                p.x = floatAndIdx.first
                                            } else if ('h' == ch) {
                                                p.x += floatAndIdx.first
                                            }
                                            path.lineTo(p.x, p.y)
                                            val pOp = ArrayList<PointF>()
                                            current.set(p.x, p.y)
                                            pOp.add(PointF(current.x, current.y))
                                            ops.add(AnnotPathOperation('L', pOp))
                                        } else if ('Z' == ch || 'z' == ch) {
                                            // Closing returns the current point to the last
                                            // subpath start, so a relative move after Z is
                                            // measured from there. The 'Z' operation carries no
                                            // points.
                                            cp2.set(Float.NaN, Float.NaN)
                                            ep.set(Float.NaN, Float.NaN)
                                            path.close()
                                            current.set(subpathStart)
                                            val pOps = ArrayList<PointF>()
                                            ops.add(AnnotPathOperation('Z', pOps))
                                        } else {
                                            ScanLog.e(logTag, "unknown pathData operator")
                                        }
                                    } catch (e: NumberFormatException) {
                                        ScanLog.e(logTag, "invalid pathData")
                                    }
                                }
                            }
                        }
                        "fillColor" -> {
                            if (value != null) {
                                color = parseColor(value)
                                // The alpha byte is taken from the parsed color. Shifting the
                                // sign-extended Long and masking with 0xFF still yields 0..255,
                                // e.g. 0x80 for '#80FF0000'.
                                val colorVal = color.toLong()
                                alpha = (colorVal shr 24 and 0xFF).toInt()
                            }
                        }
                        "fillAlpha" -> {
                            if (value != null) {
                                alpha = parseAlpha(value)
                            }
                        }
                        else -> {
                            // Any other attribute, such as a stroke color or width, is only
                            // logged, so it has no effect on the Paint.
                            ScanLog.e(logTag, "unknown xml attribute name")
                        }
                    }
                }
                // Setting alpha after color replaces the color's alpha byte, so the final opacity
                // is the alpha variable. With no fillColor or fillAlpha, the paint is transparent
                // with alpha 0. The style is FILL for every path, whatever isFill says.
                val paint = Paint()
                paint.color = color
                paint.alpha = alpha
                paint.style = Paint.Style.FILL
                pathDataList.add(AnnotPathData(path, paint, ops, isFill))
            }
            // Advances to the next parse event; the parser is closed only after END_DOCUMENT is
            // reached.
            eventType = parser.next()
        }
        parser.close()
    }

    /**
     * Characters that may belong to a number. Signs and the dot are accepted anywhere in a run,
     * and letters such as 'e' end it.
     */
    fun isNumeric(ch: Char): Boolean {
        return when (ch) {
            in '0'..'9' -> true
            '.' -> true
            '+' -> true
            '-' -> true
            else -> false
        }
    }

    /**
     * Runs after all property initializers. The union below uses reduce, which throws on an empty
     * list, so the drawable must contain at least one path element.
     */
    init {
        // build the path data for the provided vector drawable id
        buildAnnotPathData(
            context = context,
            drawbleId = drawableId,
            pathDataList = pathDataList
        )
        // calculate the path data bounding rectangle
        val pathBoundingRectList = ArrayList<RectF>(pathDataList.size)
        // computeBounds ignores the stroke, so expand by half the stroke width
        for (pathData in pathDataList) {
            // computeBounds includes the path's control points, so a curve's box may extend past
            // its drawn outline. The box then grows by half the paint's stroke width on each side;
            // a width of 4 would add 2 to every edge.
            val pathBoundingRect = RectF()
            pathData.path.computeBounds(pathBoundingRect, false)
            pathBoundingRect.inset(
                -pathData.paint.strokeWidth / 2,
                -pathData.paint.strokeWidth / 2
            )
            pathBoundingRectList.add(pathBoundingRect)
        }
        // compute path data bounding rectangles union
        bounds.set(pathBoundingRectList.reduce { initial, add ->
            RectF(
                /*left=*/ minOf(initial.left, add.left),
                /*top=*/ minOf(initial.top, add.top),
                /*right=*/ maxOf(initial.right, add.right),
                /*bottom=*/ maxOf(initial.bottom, add.bottom)
            )
        })
        // make sure the annot bounding box is at least the minimum
        // selection size, centered on the path bounds
        val bondingRectCenter = PointF(
            CoreHelper.convertDpToPixel((bounds.left + bounds.right) / 2),
            CoreHelper.convertDpToPixel((bounds.top + bounds.bottom) / 2)
        )
        // Each edge is converted to pixels, then pushed outward if needed so the box spans at
        // least minAnnotSelectionSize around the converted center. If the converted left and right
        // are 0 and 30, the center is 15 and the minimum size is 48, the horizontal span becomes
        // -9 to 39. A box already wider than the minimum keeps its converted edges.
        bounds.set(
            minOf(
                CoreHelper.convertDpToPixel(bounds.left),
                bondingRectCenter.x - AnnotData.minAnnotSelectionSize / 2
            ),
            minOf(
                CoreHelper.convertDpToPixel(bounds.top),
                bondingRectCenter.y - AnnotData.minAnnotSelectionSize / 2
            ),
            maxOf(
                CoreHelper.convertDpToPixel(bounds.right),
                bondingRectCenter.x + AnnotData.minAnnotSelectionSize / 2
            ),
            maxOf(
                CoreHelper.convertDpToPixel(bounds.bottom),
                bondingRectCenter.y + AnnotData.minAnnotSelectionSize / 2
            )
        )
    }
}
