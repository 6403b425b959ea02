package com.adobe.dcmscan.document

import com.adobe.dcmscan.ui.DocumentPosition
import com.adobe.dcmscan.ui.PageImageLookup

/**
 * For pages with 2, 0 and 3 images, pageToFirstImage is [0, 2, 2] and imageToPage has five
 * entries.
 */
fun List<Page>.toLookup(): PageImageLookup {
    val pageToFirstImage = ArrayList<Int>()
    val imageToPage = ArrayList<DocumentPosition>()

    for ((page, p) in this.withIndex()) {
        pageToFirstImage.add(imageToPage.size)
        for (i in 0 until p.images.size) {
            imageToPage.add(DocumentPosition(page, i))
        }
    }
    return PageImageLookup(pageToFirstImage, imageToPage)
}
