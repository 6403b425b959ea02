/*
 * Represents a table row whose cells are containers, fixed to the row role with an empty
 * description.
 */
package com.adobe.t5.pdf.aaa

import android.graphics.RectF

data class Row(
    private val array: Array<RootContainer>,
    private val rect: RectF,
    private val intersect: IntersectionStatus
) : ContentItem(rect, "", ContentItemRole.ROW, intersect) {
    /**
     * Cell list copied from the array at construction.
     */
    var cells: kotlin.collections.List<RootContainer> = array.toList()
}
