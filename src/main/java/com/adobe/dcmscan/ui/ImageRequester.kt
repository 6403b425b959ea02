/*
 * Declares suspending calls that each return a list of bitmap info for a page, with allowCaching
 * defaulting to true. setPageIndex has an empty default body, so implementers need not override
 * it.
 */
package com.adobe.dcmscan.ui

import com.adobe.dcmscan.document.Page

interface ImageRequester {
    suspend fun requestImages(
        page: Page,
        allowCaching: Boolean = true
    ): List<Page.BitmapInfo>

    suspend fun requestImagesWithoutAdjust(
        page: Page,
        allowCaching: Boolean = true
    ): List<Page.BitmapInfo>

    suspend fun requestEraserLayout(
        page: Page,
        allowCaching: Boolean = true,
    ): List<Page.BitmapInfo>

    suspend fun requestFinalEraserLayout(
        page: Page,
        allowCaching: Boolean = true
    ): List<Page.BitmapInfo>

    fun setPageIndex(pageIndex: Int) {}
}
