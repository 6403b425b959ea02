/*
 * Wraps a rectangle, description and role as a ContentItem, with no intersection.
 */
package com.adobe.t5.pdf.aaa

import android.graphics.RectF

data class AnchoredItem(private val rec: RectF, private val desc: String, private val roleInfo: ContentItemRole) :  ContentItem(rec, desc, roleInfo)
