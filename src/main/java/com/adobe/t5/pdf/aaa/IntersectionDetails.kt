/*
 * Pairs a bounding rectangle with a mutable intersection length starting at zero.
 */
package com.adobe.t5.pdf.aaa

import android.graphics.RectF

data class IntersectionDetails(var intersectLen: Int = 0, val bbox: RectF)
