/*
 * Pages shown as thumbnails; the view model creates it empty.
 */
package com.adobe.dcmscan.ui.multipageediting

import com.adobe.dcmscan.document.Page

data class ThumbnailsData(
    val pageList: List<Page> = listOf()
)
