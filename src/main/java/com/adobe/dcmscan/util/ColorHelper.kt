/*
 * Converts packed ARGB colors to HSV, builds gradient bitmaps and an opacity ramp pixel by pixel,
 * and turns colors into spoken labels or hex text. getColor and the HSV fraction helpers work as a
 * pair: saturation maps to a width fraction and darkness to a height fraction, and getColor turns
 * those fractions back into a color. The bitmap builders fill a flat buffer and pass it to
 * Bitmap.createBitmap.
 */
package com.adobe.dcmscan.util

import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ScanContext
import java.util.Locale

object ColorHelper {

    /**
     * Blends white toward baseColor by widthPercent, then that result toward black by
     * heightPercent; with both at 0 the result is white, and with widthPercent 1 and heightPercent
     * 0 it is baseColor.
     */
    fun getColor(widthPercent: Float, heightPercent: Float, baseColor: Int): Int {
        val higherColoredColor = ColorUtils.blendARGB(android.graphics.Color.WHITE, baseColor, widthPercent)
        return ColorUtils.blendARGB(higherColoredColor, android.graphics.Color.BLACK, heightPercent)
    }

    /**
     * Alpha is ignored; hue comes out in degrees from 0 up to 360, and saturation and value from 0
     * to 1, so 0xFF0000 gives hue 0, saturation 1, value 1.
     */
    fun colorToHSV(color: Int): HSV {
        val r = ((color and 0xff0000) ushr 16) / 255.0
        val g = ((color and 0xff00) ushr 8) / 255.0
        val b = (color and 0xff) / 255.0

        val rgb = doubleArrayOf(r, g, b)
        val min = rgb.minOrNull() ?: 0.0
        val max = rgb.maxOrNull() ?: 0.0
        val delta = max - min

        // Grays and black have no defined hue, so hue and saturation are returned as 0 and only
        // the value is kept.
        if (delta < 0.00001 || max <= 0) {
            return HSV(0.0, 0.0, max)
        }

        // The sector depends on which channel is largest, and each branch covers a span of 2 units
        // before scaling by 60 degrees.
        var hue = when {
            r >= max -> (g - b) / delta
            g >= max -> 2.0 + (b - r) / delta
            else -> 4.0 + (r - g) / delta
        }

        hue *= 60.0

        // A red-dominant color with more blue than green gives a negative result, e.g. magenta
        // gives -1, then -60, which wraps to 300.
        if (hue < 0) {
            hue += 360.0
        }

        return HSV(hue, delta / max, max)
    }

    fun blendArgbBitmap(w: Int, h: Int): Bitmap {
        val dataBuffer = IntArray(w * h)
        for (x in 0 until w) {
            for (y in 0 until h) {
                // Base color is fully transparent white
                dataBuffer[x * h + y] = getColor(y.toFloat() / w, x.toFloat() / h, 0xFFFFFF)
            }
        }
        return Bitmap.createBitmap(dataBuffer, w, h, Bitmap.Config.ARGB_8888)
    }

    fun blendArgbBitmapWithOpacity(w: Int, h: Int): DoubleArray {
        val dataBuffer = DoubleArray(w * h)
        for (x in 0 until h) {
            for (y in 0 until w) {
                // Opacity falls linearly from 255 on row 0 with a floor of 5 percent; with h 100,
                // row 99 gives 1 percent, raised to 5, so 12.75.
                dataBuffer[x * w + y] = 255 * ((((h - x).toDouble() / h * 100).coerceAtLeast(5.0)) / 100)
            }
        }
        return dataBuffer
    }

    fun blendHvsBitmap(w: Int, h: Int): Bitmap {
        val dataBuffer = IntArray(w * h)
        for (x in 0 until w) {
            for (y in 0 until h) {
                // Hue is Helper.linearInterpolate of x over w between 0 and 360, with full
                // saturation and half lightness.
                dataBuffer[x * h + y] = ColorUtils.HSLToColor(floatArrayOf(Helper.linearInterpolate((x.toFloat() / w), 0.0f, 360.0f), 1.0f, 0.5f))
            }
        }
        return Bitmap.createBitmap(dataBuffer, w, h, Bitmap.Config.ARGB_8888)
    }

    fun colorToHexStringWithoutAlphaAccessibility(color: Color): String {
        val context = ScanContext.get()
        // Only these eight colors, compared exactly, get a spoken name; every other color falls
        // back to hex text.
        return when(color) {
            Color.Black -> context.getString(R.string.black_color_accessibility_label)
            Color.Blue -> context.getString(R.string.blue_color_accessibility_label)
            Color.Gray -> context.getString(R.string.gray_color_accessibility_label)
            Color.Green -> context.getString(R.string.green_color_accessibility_label)
            Color.Magenta -> context.getString(R.string.magenta_color_accessibility_label)
            Color.Red -> context.getString(R.string.red_color_accessibility_label)
            Color.White -> context.getString(R.string.white_color_accessibility_label)
            Color.Yellow -> context.getString(R.string.yellow_color_accessibility_label)
            else -> colorToHexStringWithoutAlpha(color.toArgb())
        }
    }

    fun colorToHexStringWithoutAlphaAccessibility(color: Int): String {
        val context = ScanContext.get()
        // The value must equal an opaque framework constant exactly, so a translucent black falls
        // through to hex; only five colors are named here.
        return when(color) {
            android.graphics.Color.BLACK -> context.getString(R.string.black_color_accessibility_label)
            android.graphics.Color.BLUE -> context.getString(R.string.blue_color_accessibility_label)
            android.graphics.Color.GREEN -> context.getString(R.string.green_color_accessibility_label)
            android.graphics.Color.RED -> context.getString(R.string.red_color_accessibility_label)
            android.graphics.Color.WHITE -> context.getString(R.string.white_color_accessibility_label)
            else -> Integer.toHexString(color).takeLast(6).toUpperCase(Locale.getDefault())
        }
    }

    fun colorToHexStringWithoutAlpha(color: Int): String {
        // For an opaque color the hex form has eight digits and the last six drop the alpha, so
        // 0xFF12AB34 becomes 12AB34.
        return Integer.toHexString(color).takeLast(6).uppercase(Locale.getDefault())
    }

    /**
     * Maps back to getColor's inputs: saturation is the width fraction, one minus value the height
     * fraction, and hue scaled to 0 through 1.
     */
    data class HSV(val h: Double, val s: Double, val v: Double) {
        fun heightPercent(): Float = 1f - v.toFloat()

        fun huePercent(): Float = (h / 360).toFloat()

        fun widthPercent(): Float = s.toFloat()
    }
}
