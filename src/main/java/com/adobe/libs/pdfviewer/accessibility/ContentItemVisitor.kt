/*
 * Walks a tree of PDF content items depth first and reports each leaf to one of two callbacks: one
 * for text runs, one for anchored items. Tables, rows, root containers and lists only recurse into
 * their children in order. In a paragraph, adjacent text runs are joined into a single run before
 * they are reported.
 */
package com.adobe.libs.pdfviewer.accessibility

import android.graphics.RectF
import com.adobe.t5.pdf.aaa.AnchoredItem
import com.adobe.t5.pdf.aaa.ContentItem
import com.adobe.t5.pdf.aaa.ContentItemRole
import com.adobe.t5.pdf.aaa.IntersectionStatus
import com.adobe.t5.pdf.aaa.List
import com.adobe.t5.pdf.aaa.Paragraph
import com.adobe.t5.pdf.aaa.RootContainer
import com.adobe.t5.pdf.aaa.Row
import com.adobe.t5.pdf.aaa.Table
import com.adobe.t5.pdf.aaa.TextRun

class ContentItemVisitor(private val textRunCallback: (TextRun) -> Unit,
                                   private val anchoredItemCallback: (AnchoredItem) -> Unit) {

    fun visit(textRun: TextRun) {
        textRunCallback(textRun)
    }

    fun visit(anchoredItem: AnchoredItem) {
        anchoredItemCallback(anchoredItem)
    }

    fun visit(table: Table) {
        for (row in table.rows) {
            visit(row)
        }
    }

    fun visit(row: Row) {
        for (cell in row.cells) {
            visit(cell)
        }
    }

    fun visit(rootContainer: RootContainer) {
        for (child in rootContainer.children) {
            visit(child)
        }
    }

    fun visit(list: List) {
        for (listItem in list.listItems) {
            visit(listItem)
        }
    }

    // Merges consecutive text runs into one, emitting it whenever an anchored item interrupts the text
    fun visit(paragraph: Paragraph) {
        // Placeholder run that gathers text, box and intersection data until it is flushed to the
        // callback.
        var currentElement = TextRun(null, RectF(), "", ContentItemRole.TEXT, IntersectionStatus.NO_INTERSECTION_NODE)
        // Counts the characters merged so far, and also offsets intersection lengths into the
        // merged text.
        var significantText = 0
        for (child in paragraph.children) {
            if (child is AnchoredItem) {
                if (significantText > 0) {
                    visit(currentElement)
                    // A fresh run is needed because the flushed one has already been handed to the
                    // callback.
                    currentElement = TextRun(null, RectF(), "", ContentItemRole.TEXT, IntersectionStatus.NO_INTERSECTION_NODE)
                    significantText = 0
                }
                visit(child)
            } else {
                // A child that is neither an anchored item nor a text run makes this cast throw
                // ClassCastException.
                val textRun = child as TextRun
                currentElement.contentDescription += textRun.contentDescription
                if (significantText == 0) {
                    // The box is copied, so later unions do not change the source run's box.
                    currentElement.t5BoundingBox = RectF(textRun.t5BoundingBox)
                } else {
                    currentElement.t5BoundingBox?.union(textRun.t5BoundingBox!!)
                }
                if (textRun.intersectionStatus == IntersectionStatus.INTERSECTION_NODE) {
                    currentElement.intersectionStatus = IntersectionStatus.INTERSECTION_NODE
                    currentElement.intersectDetails = textRun.intersectDetails?.copy()
                    // Example: after merging "ab", a run "cde" with intersectLen 1 gives 1 + 2 = 3
                    // in the merged text.
                    currentElement.intersectDetails?.intersectLen = textRun.intersectDetails!!.intersectLen + significantText
                }
                significantText += textRun.contentDescription.length
            }
        }
        if (significantText > 0) {
            visit(currentElement)
        }
    }

    fun visit(item: ContentItem) {
        // Items of any unlisted type fall through without a callback.
        when (item) {
            is TextRun -> visit(item)
            is Row -> visit(item)
            is AnchoredItem -> visit(item)
            is Table -> visit(item)
            is RootContainer -> visit(item)
            is List -> visit(item)
            is Paragraph -> visit(item)
        }
    }

}
