package com.adobe.dcmscan.document

/**
 * Additional debug data for a page.
 */
data class PageDebugData(
    val pageId: Int = -1,
    val mcCropTime:Long = 0L,
    val mcCleanTime: Long = 0L,
)
