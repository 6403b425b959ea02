/*
 * Pairs a content item with the integer virtual id assigned to it.
 */
package com.adobe.libs.pdfviewer.accessibility

import com.adobe.t5.pdf.aaa.ContentItem

class AccessibilityData(val contentItem: ContentItem, val virtualId: Int) {
}
