/*
 * Groups child content items under one bounds rectangle and role, and passes an empty description.
 */
package com.adobe.t5.pdf.aaa

import android.graphics.RectF

data class RootContainer(
    private val array: Array<ContentItem>,
    private val rect: RectF,
    private val roleInfo: ContentItemRole,
    private val intersect: IntersectionStatus
) : ContentItem(rect, "", roleInfo, intersect) {
    /**
     * A list copy of the array, made once at construction.
     */
    var children: kotlin.collections.List<ContentItem> = array.toList()
}
