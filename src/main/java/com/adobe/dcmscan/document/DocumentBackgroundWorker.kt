package com.adobe.dcmscan.document

import com.adobe.dcmscan.util.ScanLog
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Semaphore
import unnamed.MagicCleanFeatures

/**
 * Background worker for a document's pages. [canScheduleWork] tells whether work may be
 * scheduled right now; by default it always may.
 */
class DocumentBackgroundWorker(
        val canScheduleWork: () -> Boolean = { true }
) {

    // `any` stops at the first image that did work, unlike the page-level `doWork`, which visits
    // every image.
    suspend private fun doVisibleWork(page: Page, isSDK: Boolean): Boolean = page.images.any { imageData ->
        doVisibleWork(imageData, isSDK)
    }

    suspend private fun doVisibleWork(imageData: PageImageData, isSDK: Boolean): Boolean {
        // First generate any renditions needed to bring the screen up to the correct render size.
        if (imageData.adjustedScreenResOperation.cacheRendition()) {
            return true
        }

        // Skip thumbnails for SDK documents.
        if (!isSDK) {
            // Try to cache a thumbnail.
            if (imageData.originalThumbnailOperation.cacheRendition()) {
                return true
            }
        }

        return false
    }

    suspend internal fun doDocClassification(page: Page): Boolean {
        // Classification runs at most once per page. A non-null result means it is done.
        if (!MagicCleanFeatures.documentClassifierAvailable || page.docClassification != null) {
            return false
        }

        // Run document classification.
        page.runDocClassification()
        return true
    }

    suspend private fun doWork(page: Page, isOCREnabled: Boolean, cachePriorityPages: List<Page>, isSDK: Boolean) : Boolean {
        val shouldCacheRenditions = cachePriorityPages.contains(page)
        // Every image of the page is processed, even after one reported work.
        var updated = false
        for (imageData in page.images) {
            if (doWork(imageData, isOCREnabled, shouldCacheRenditions, isSDK)) {
                updated = true
            }
        }
        return updated
    }

    suspend private fun doWork(imageData: PageImageData, isOCREnabled: Boolean, isPriorityPage: Boolean, isSDK: Boolean) : Boolean {
        if (!imageData.finalImageOperation.hasValidRendition()) {
            // First make sure photo has been magic color enhanced.
            if (imageData.cleanImageOperation.cacheRendition()) {
                return true
            }

            // Then render the final image.
            imageData.finalImageOperation.cacheRendition()
            // Reports work even if `cacheRendition` returned false, so the loop comes back to this
            // image.
            return true
        }

        // Skip thumbnails for SDK documents.
        if (!isSDK) {
            // Cache a thumbnail.
            if (imageData.originalThumbnailOperation.cacheRendition()) {
                return true
            }
        }

        if (isOCREnabled && !imageData.hasOcrResults()) {
            imageData.runOCR()
            return true
        }

        // Bring the screen rendition up to date, then clear cached data.
        if (imageData.adjustedScreenResOperation.cacheRendition()) {
            return true
        }

        // Cached data is cleared only once the final, thumbnail, OCR and screen steps above have
        // nothing left to do.
        return clearCachedData(imageData, isPriorityPage)
    }

    suspend private fun clearCachedData(imageData: PageImageData, isPriorityPage: Boolean): Boolean {
        // Clear the crop rendition unless alternate renditions are cached.
        if (!imageData.cleanImageOperation.cacheAlternateRenditions && imageData.cropImageOperation.hasValidRendition()) {
            imageData.cropImageOperation.resetRendition()
            return true
        }

        // The clean rendition is kept on priority pages and on images with an eraser layer.
        if (!isPriorityPage && !imageData.hasEraserLayer() && imageData.cleanImageOperation.hasValidRendition()) {
            imageData.cleanImageOperation.resetRendition()
            return true
        }

        return false
    }

    suspend fun start(document: Document?) {
        withContext(workDispatcher) {
            if (document == null) return@withContext

            val isOCREnabled = document.scanConfiguration?.isOcrEnabled() == true
            val isSDK = document.scanConfiguration?.isSdk == true

            // Wait a little before doing any work.
            delay(DELAY_MILLIS)

            while (isActive) {
                var waitTime = DELAY_MILLIS
                var success = false
                try {
                    // Ensure one background thread processing at a time with no overlap.
                    success = lock.tryAcquire()

                    val pages = document.pages
                    if (success && canScheduleWork() && pages.none { it.performingWork() }) {
                        // sort the pages by priority time. First check for any visible assets that need rendering
                        val sortedPages = pages.sortedByDescending { it.priorityTime }
                        // The three most recent pages keep their clean rendition in
                        // `clearCachedData`.
                        val prioritizedPages = sortedPages.take(NUM_CACHE_PRIORITY_PAGES)
                        val previousPages = sortedPages.filter { it.priorityTime > 0 }

                        // The pages with the latest priority time are the visible ones.
                        val maxPriorityTime = previousPages.firstOrNull()?.priorityTime ?: -1
                        val visiblePages = previousPages.filter { it.priorityTime == maxPriorityTime}

                        // Render any renditions missing on the visible pages.
                        if (visiblePages.any { page -> doVisibleWork(page, isSDK) }) {
                            // The `continue` skips the delay below, but the finally block still
                            // releases the lock. One unit of work is done per pass, and the next
                            // pass starts at once with freshly sorted priorities.
                            continue
                        }

                        // If no visible asset needed work, process the first page.
                        val firstPage = pages.firstOrNull()
                        if (firstPage != null) {
                            // The first page gets full processing ahead of other pages only when
                            // OCR is on.
                            if (isOCREnabled && doWork(firstPage, isOCREnabled, prioritizedPages, isSDK)) {
                                continue
                            }
                            if (doDocClassification(firstPage)) {
                                continue
                            }
                        }

                        // Next process any assets from previously visible pages
                        if (previousPages.any { page -> doVisibleWork(page, isSDK) }) {
                            continue
                        }

                        // Finally process any remaining assets
                        if (pages.any { page -> doWork(page, isOCREnabled, prioritizedPages, isSDK)}) {
                            continue
                        }

                        if (pages.any { page -> doDocClassification(page) }) {
                            continue
                        }

                        // After a pass with no work, SDK documents wait 10 seconds instead of 2.5.
                        if (isSDK) {
                            // Nothing left to do: wait longer for SDK documents.
                            waitTime = 10000L
                        }
                    }

                    // Rinse and repeat after a brief pause
                    delay(waitTime)
                } catch (ex: Exception) {
                    // A cancelled `delay` throws a CancellationException, which this catch would
                    // otherwise log and swallow.
                    rethrowCancellation(ex)
                    ScanLog.e(TAG, "Exception in background processing", ex)
                } finally {
                    if (success) {
                        lock.release()
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "DocumentBackgroundWorker"
        /**
         * Shared by every worker instance, so all documents' background work runs on one thread
         * and is serialized by the single-permit `lock`.
         */
        val workDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        val lock = Semaphore(1)
        private const val NUM_CACHE_PRIORITY_PAGES = 3
        private const val DELAY_MILLIS = 2500L
    }
}
