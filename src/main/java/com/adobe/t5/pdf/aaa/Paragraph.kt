/*
 * Builds a PARAGRAPH content item, with an empty description, from child items.
 */
package com.adobe.t5.pdf.aaa

import android.graphics.RectF

data class Paragraph(private val arr: Array<ContentItem>, private val rect: RectF, private val intersect: IntersectionStatus) : ContentItem(rect, "", ContentItemRole.PARAGRAPH, intersect) {
    /**
     * The array is copied here, so later writes to it aren't seen.
     */
    var children: kotlin.collections.List<ContentItem> = arr.toList()
}
