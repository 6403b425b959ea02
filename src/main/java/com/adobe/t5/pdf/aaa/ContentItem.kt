/*
 * Defines the sealed base for page content items, each with a mutable bounding box, description,
 * role and intersection status.
 */
package com.adobe.t5.pdf.aaa

import android.graphics.RectF

sealed class ContentItem(var t5BoundingBox: RectF, var contentDescription: String = "", var role: ContentItemRole = ContentItemRole.UNKNOWN, var intersectionStatus: IntersectionStatus = IntersectionStatus.NO_INTERSECTION_NODE) {
    // Copies all properties of another item
    constructor(contentItem: ContentItem) : this(contentItem.t5BoundingBox, contentItem.contentDescription, contentItem.role, contentItem.intersectionStatus)
}
