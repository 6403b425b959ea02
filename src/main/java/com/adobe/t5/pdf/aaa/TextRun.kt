/*
 * Describes a text fragment by its bounds, description, role and intersection status, plus
 * optional run info and intersection details.
 */
package com.adobe.t5.pdf.aaa

import android.graphics.RectF

/**
 * Both nullable values default to null, but omitting the leading one requires named arguments for
 * the rest.
 */
data class TextRun(
    val textRunInfoType: TextRunInfo? = null,
    private val rect: RectF,
    private val desc: String,
    private val roleInfo: ContentItemRole,
    private val intersectStatus: IntersectionStatus,
    var intersectDetails: IntersectionDetails? = null
) : ContentItem(rect, desc, roleInfo, intersectStatus) {
}
