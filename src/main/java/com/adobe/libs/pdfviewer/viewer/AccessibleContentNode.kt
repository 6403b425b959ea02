/*
 * Wraps one content item with its position, counts, parent ID and child IDs for the accessibility
 * tree. At construction it copies the item's bounding box into a double-precision rect and builds
 * a spoken description from the item's text and role. It then logs all of these fields.
 */
package com.adobe.libs.pdfviewer.viewer

import com.adobe.libs.buildingblocks.utils.BBLogUtils
import com.adobe.libs.pdfviewer.PVApp
import com.adobe.libs.pdfviewer.R
import com.adobe.libs.pdfviewer.config.PVTypes
import com.adobe.t5.pdf.aaa.ContentItem
import com.adobe.t5.pdf.aaa.ContentItemRole

/**
 * Holds all the accessibility related information
 *
 */
class AccessibleContentNode(
    val contentItem: ContentItem, val rowIndex: Int, val columnIndex: Int, val rowCount: Int,
    val columnCount: Int, val parentId: Int, val virtualID: Int
) {
    /**
     * Filled by the visitor through addChildId, in the order the children are visited.
     */
    val childrenIds: MutableList<Int> = mutableListOf()
    /**
     * Copied once at construction, so later changes to the item's box are not reflected here.
     */
    val boundingBox = contentItem.t5BoundingBox.let {
        PVTypes.PVRealRect(
            it.left.toDouble(),
            it.top.toDouble(), it.right.toDouble(), it.bottom.toDouble()
        )
    }
    val contentDescription: String = getContentDescription(contentItem.contentDescription)

    fun addChildId(childId: Int) {
        childrenIds.add(childId)
    }

    /**
     * Runs after the property initializers above, in declaration order, so the logged description
     * is already computed.
     */
    init {
            BBLogUtils.logFlow(
                "Accessibility : content Des : $contentDescription" +
                        "Role : ${contentItem.role.name}" +
                        " row index : $rowIndex" +
                        " column index : $columnIndex" +
                        " row count : $rowCount" +
                        " column count : $columnCount" +
                        "parent ID : $parentId" +
                        "virtual ID : $virtualID"
            )
    }

    /**
     * Headings and links get a localized suffix after their text. Graphics have their text
     * replaced by a localized image string. Other roles keep their text unchanged.
     */
    private fun getContentDescription(contentDescription: String): String {
        var contentDes = contentDescription
        if (contentItem.role == ContentItemRole.HEADING) {
            contentDes += PVApp.getAppContext().resources.getString(R.string.IDS_ACCESSIBILITY_HEADING_STR)
        } else if (contentItem.role == ContentItemRole.LINK) {
            contentDes += PVApp.getAppContext().resources.getString(R.string.IDS_ACCESSIBILITY_LINK_STR)
        } else if (contentItem.role == ContentItemRole.GRAPHIC) {
            contentDes =
                PVApp.getAppContext().resources.getString(R.string.IDS_ACCESSIBILITY_IMAGE_STR)
        }
        return contentDes
    }
}
