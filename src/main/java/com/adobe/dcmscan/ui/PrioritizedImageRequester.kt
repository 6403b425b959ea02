/*
 * Routes each page-bitmap request through a shared prioritized executor. Each request is tagged
 * with this requester's fixed priority and with the page index last given to setPageIndex. Each
 * request method hands the executor a lambda that renders one bitmap variant from the Page. Only
 * the eraser-adjusted request also supplies a cached-bitmap retriever, and only when the page
 * reports one.
 */
package com.adobe.dcmscan.ui

import com.adobe.dcmscan.document.Page

/**
 * Requests page bitmaps through the executor with a specific priority
 */
class PrioritizedImageRequester(
    val priority: Int = ImagePriority.Undefined,
    private val imageExecutor: PrioritizedImageRequestExecutor
) : ImageRequester {

    /**
     * Changed only through setPageIndex and sent with every request, so set it before requesting
     * to tag the right page.
     */
    var currentPageIndex: Int = 0

    override suspend fun requestImages(
        page: Page,
        allowCaching: Boolean
    ): List<Page.BitmapInfo> {

        // A function reference is passed only when a cached bitmap exists; otherwise null leaves
        // the executor with just the render lambda.
        val cachedRetriever = if (page.hasCachedProcessedScreenResBitmapWithEraser()) {
            page::getCachedIndividualProcessedScreenResBitmapWithEraser
        } else null

        return imageExecutor.execute(
            priority,
            currentPageIndex,
            cachedRetriever
        ) {
            page.getIndividualProcessedScreenResBitmapWithEraser(
                allowCaching
            )
        }
    }

    override suspend fun requestImagesWithoutAdjust(
        page: Page,
        allowCaching: Boolean
    ): List<Page.BitmapInfo> =
        imageExecutor.execute(
            priority,
            currentPageIndex
        ) {
            page.getIndividualProcessedScreenResBitmapWithoutAdjust(allowCaching)
        }

    override suspend fun requestEraserLayout(
        page: Page,
        allowCaching: Boolean
    ): List<Page.BitmapInfo> = imageExecutor.execute(
        priority,
        currentPageIndex
    ) {
        page.getIndividualEraserLayoutBitmap(allowCaching)
    }

    override suspend fun requestFinalEraserLayout(
        page: Page,
        allowCaching: Boolean
    ): List<Page.BitmapInfo> = imageExecutor.execute(
        priority,
        currentPageIndex
    ) {
        page.getIndividualFinalEraserLayoutBitmap(allowCaching)
    }

    override fun setPageIndex(pageIndex: Int) {
        currentPageIndex = pageIndex
    }
}
