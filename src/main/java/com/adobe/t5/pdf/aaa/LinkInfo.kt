/*
 * Holds a link's text content and bounding box as text-run information.
 */
package com.adobe.t5.pdf.aaa

import android.graphics.RectF

internal data class LinkInfo(val content: String, val bbox: RectF): TextRunInfo{
}
