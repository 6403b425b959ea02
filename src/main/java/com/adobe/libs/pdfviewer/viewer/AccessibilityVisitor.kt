/*
 * Walks a tree of content items from the PDF accessibility model and builds a parallel tree of
 * AccessibleContentNode objects. Each visit overload creates a node for its item, registers it in
 * virtualIdMap under the next virtualId, and adds that ID to the parent's child list. With no
 * parent, the node becomes root instead. The ContentItem overload dispatches on runtime type, so
 * every container reaches its children through it. Nothing resets the counter, the map or the
 * flag, so repeated walks on one instance keep adding to them.
 */
package com.adobe.libs.pdfviewer.viewer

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
import java.util.TreeMap
import kotlin.math.max

/**
 * Responsible for generating the list of visitable nodes
 *
 */
class AccessibilityVisitor {

    /**
     * Set once a text run or anchored item has both a non-empty description and a non-empty
     * bounding box; nothing sets it back to false.
     */
    var hasValidContentNodes: Boolean = false
    /**
     * The node most recently created without a parent, assigned in createParent.
     */
    var root: AccessibleContentNode? = null
    /**
     * Next ID to hand out. Each new node takes the current value and increments it, so IDs follow
     * creation order: a parent always gets a smaller ID than its children.
     */
    var virtualId = 0
    /**
     * Every created node keyed by its virtual ID, kept sorted by ID.
     */
    var virtualIdMap: TreeMap<Int, AccessibleContentNode> = TreeMap()

    /**
     * Creates a leaf node with zero row and column counts. With a null parent, the run becomes the
     * root instead.
     */
    public fun visit(
        textRun: TextRun,
        parent: AccessibleContentNode?,
        rowIndex: Int,
        columnIndex: Int
    ) {
        if (parent != null) {
            val node =
                createAccessibleContentNode(textRun, rowIndex, columnIndex, 0, 0, parent.virtualID, virtualId++)
            parent.addChildId(node.virtualID)
        } else createParent(textRun)
        // Only runs with text and a non-empty box count as content; this check is skipped once the
        // flag is already true.
        if (!hasValidContentNodes && textRun.contentDescription.isNotEmpty() &&
            !textRun.t5BoundingBox.isEmpty
        ) {
            hasValidContentNodes = true
        }
    }

    /**
     * Same leaf handling and content check as the text-run overload, applied to an anchored item.
     */
    public fun visit(anchoredItem: AnchoredItem, parent: AccessibleContentNode?, rowIndex: Int, columnIndex: Int) {
        if (parent != null) {
            val node =
                createAccessibleContentNode(anchoredItem, rowIndex, columnIndex, 0, 0, parent.virtualID, virtualId++)
            parent.addChildId(node.virtualID)
        } else createParent(anchoredItem)
        if (!hasValidContentNodes && anchoredItem.contentDescription.isNotEmpty() &&
            !anchoredItem.t5BoundingBox.isEmpty
        ) {
            hasValidContentNodes = true
        }
    }

    /**
     * Records rowCount as the number of items and columnCount as 1, then visits each item with its
     * position as its row and column 0. For example, a three-item list gives its items rows 0, 1
     * and 2.
     */
    public fun visit(list: List, parent: AccessibleContentNode?, rowIndex: Int, columnIndex: Int) {
        val node = if (parent != null) {
            createAccessibleContentNode(
                list, rowIndex, columnIndex, list.listItems.size, 1,
                parent.virtualID, virtualId++
            ).also {
                parent.addChildId(it.virtualID)
            }
        } else createParent(list)
        var currentRow = 0
        for (item in list.listItems) {
            visit(item, node, currentRow++, 0)
        }
    }

    public fun visit(paragraph: Paragraph, parent: AccessibleContentNode?, rowIndex: Int, columnIndex: Int) {
        val node = if (parent != null) {
            createAccessibleContentNode(paragraph, rowIndex, columnIndex, 0, 0, parent.virtualID, virtualId++)
                .also {
                    parent.addChildId(it.virtualID)
                }
        } else createParent(paragraph)
        // Consecutive text runs are merged into one node until an anchored item interrupts them
        var combinedRun =
            TextRun(
                null, RectF(), "",
                ContentItemRole.TEXT, IntersectionStatus.NO_INTERSECTION_NODE, null
            )
        // Characters gathered in combinedRun so far. Zero means nothing is pending, which decides
        // whether a flush is needed and whether the next box replaces or extends the union.
        var currentLength = 0

        for (item in paragraph.children) {
            when (item) {
                is AnchoredItem -> {
                    if (currentLength > 0) {
                        // Flush pending text before the anchored item, so the children keep the
                        // paragraph's order.
                        visit(combinedRun, node, 0, 0)
                        // A new object is needed because the flushed run is now held by its node,
                        // and further appends would change that node's item.
                        combinedRun = TextRun(
                            null, RectF(), "",
                            ContentItemRole.TEXT, IntersectionStatus.NO_INTERSECTION_NODE, null
                        )
                        currentLength = 0
                    }
                    visit(item, node, 0, 0)
                }

                else -> {
                    // Any child that is not an anchored item is cast to TextRun; a child of
                    // another type throws ClassCastException here.
                    val textRun = item as TextRun
                    combinedRun.contentDescription += textRun.contentDescription
                    if (currentLength == 0) {
                        // Copy the first box so the union calls below do not alter the source
                        // run's rectangle.
                        combinedRun.t5BoundingBox = RectF(textRun.t5BoundingBox)
                    } else {
                        combinedRun.t5BoundingBox.union(textRun.t5BoundingBox)
                    }
                    // Empty runs add no length, so a paragraph holding only empty text creates no
                    // merged node.
                    currentLength += textRun.contentDescription.length
                }
            }
        }
        // Emit the text that follows the last anchored item.
        if (currentLength > 0) {
            visit(combinedRun, node, 0, 0)
        }
    }

    /**
     * columnCount is the widest row's cell count; for example, rows of 2, 4 and 3 cells give 4.
     */
    public fun visit(table: Table, parent: AccessibleContentNode?, rowIndex: Int, columnIndex: Int) {
        var maxColumns = 0
        for (tRow in table.rows) {
            maxColumns = max(maxColumns, tRow.cells.size)
        }
        val node = if (parent != null) {
            createAccessibleContentNode(
                table, rowIndex, columnIndex, table.rows.size, maxColumns,
                parent.virtualID, virtualId++
            ).also {
                parent.addChildId(it.virtualID)
            }
        } else createParent(table)

        var currentRow = 0

        for (tableRow in table.rows) {
            // Each row takes its position as its row index, with column 0.
            visit(tableRow, node, currentRow++, 0)
        }
    }

    /**
     * A row node has zero counts; its cells inherit the row's index.
     */
    public fun visit(row: Row, parent: AccessibleContentNode?, rowIndex: Int, columnIndex: Int) {
        val node = if (parent != null) {
            createAccessibleContentNode(
                row, rowIndex, columnIndex, 0, 0,
                parent.virtualID, virtualId++
            ).also {
                parent.addChildId(it.virtualID)
            }
        } else {
            createParent(row)
        }
        var currentColumn = 0
        for (cell in row.cells) {
            // Every cell gets its row's index and its position in the row as its column.
            visit(cell, node, rowIndex, currentColumn++)
        }
    }

    /**
     * Creates the container's node and visits every child with row and column 0.
     */
    public fun visit(
        rootContainer: RootContainer, parent: AccessibleContentNode?, rowIndex: Int,
        columnIndex: Int
    ) {
        val node = if (parent != null) {
            createAccessibleContentNode(
                rootContainer, rowIndex, columnIndex, 0, 0,
                parent.virtualID, virtualId++
            ).also {
                parent.addChildId(it.virtualID)
            }

        } else {
            createParent(rootContainer)
        }
        for (item in rootContainer.children) {
            visit(item, node, 0, 0)
        }
    }

    /**
     * Routes to the typed overload by runtime type. An item of any other type creates no node and
     * is skipped.
     */
    public fun visit(contentItem: ContentItem, parent: AccessibleContentNode?, rowIndex: Int, columnIndex: Int) {
        if (contentItem is TextRun) visit(contentItem, parent, rowIndex, columnIndex)
        else if (contentItem is Row) visit(contentItem, parent, rowIndex, columnIndex)
        else if (contentItem is AnchoredItem) visit(contentItem, parent, rowIndex, columnIndex)
        else if (contentItem is Table) visit(contentItem, parent, rowIndex, columnIndex)
        else if (contentItem is RootContainer) visit(contentItem, parent, rowIndex, columnIndex)
        else if (contentItem is List) visit(contentItem, parent, rowIndex, columnIndex)
        else if (contentItem is Paragraph) visit(contentItem, parent, rowIndex, columnIndex)
    }

    /**
     * Builds a node and registers it in virtualIdMap. Callers pass virtualId++, so each ID is
     * stored once.
     */
    private fun createAccessibleContentNode(
        contentItem: ContentItem,
        row: Int,
        column: Int,
        numOfRows: Int,
        numOfColumns: Int,
        parentVirtualId: Int,
        currentVirtualId: Int
    ): AccessibleContentNode {
        val node = AccessibleContentNode(
            contentItem, row, column, numOfRows, numOfColumns,
            parentVirtualId, currentVirtualId
        )
        virtualIdMap[currentVirtualId] = node
        return node
    }

    /**
     * Creates a node with all indices and counts 0 and parent ID 0, and stores it as root. On a
     * fresh visitor the root gets ID 0, so it names itself as its parent.
     */
    private fun createParent(contentItem: ContentItem): AccessibleContentNode {
        val node = this.createAccessibleContentNode(contentItem, 0, 0, 0, 0, 0, virtualId++)
        root = node
        return node
    }
    /**
     * Function form of the flag, returning the same value as the property.
     */
    fun hasValidContentNodes() = hasValidContentNodes
}
