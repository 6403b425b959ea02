/*
 * Represents a table as a list of row items, fixed to the table role with an empty description.
 */
package com.adobe.t5.pdf.aaa

import android.graphics.RectF

data class Table(
    private val array: Array<Row>,
    private val rect: RectF,
    private val intersect: IntersectionStatus
) : ContentItem(rect, "", ContentItemRole.TABLE, intersect) {
    /**
     * Row list copied from the array once at construction.
     */
    var rows: kotlin.collections.List<Row> = array.toList()
}
