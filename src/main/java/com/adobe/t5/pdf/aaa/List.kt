/*
 * Builds a LIST content item, with an empty description, from root containers.
 */
package com.adobe.t5.pdf.aaa

import android.graphics.RectF

data class List(private val array: Array<RootContainer>, private val rect: RectF, private val intersect: IntersectionStatus) : ContentItem(rect, "", ContentItemRole.LIST, intersect) {
    /**
     * The array is copied here, so later writes to it aren't seen.
     */
    var listItems: kotlin.collections.List<RootContainer> = array.toList()
}
