package com.adobe.dcmscan.bulkscan

import androidx.camera.core.ImageProxy
import com.adobe.dcmscan.bulkscan.debug.BulkScanDebugger
import com.adobe.dcmscan.util.ScanLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.ArrayBlockingQueue

/*
 * Bulk scan frame queue with limited capacity that will always insert new items
 * and evict an existing item when full.
 */
class BulkScanImageQueue {
    /**
     * Fair mode hands items to waiting take() callers in the order they started waiting.
     */
    private val queue: ArrayBlockingQueue<ImageProxy> = ArrayBlockingQueue(QUEUE_CAPACITY, true)

    /*
     * Close `imageProxy` to free its image buffer for future use if it couldn't be added to the queue.
     */
    fun offer(imageProxy: ImageProxy): Boolean {
        BulkScanDebugger.frameAddedToQueue()
        // Frees a slot first, so a new frame replaces an old one instead of being refused.
        ensureCapacity(futureItem = imageProxy)

        return queue.offer(imageProxy).also {
            // Offer can still fail if another caller fills the freed slot first. The frame is then
            // closed so its buffer is not held.
            if (!it) {
                imageProxy.close()
                ScanLog.e(TAG, "offer: couldn't add item to the queue.")
            }
        }
    }

    /*
     * Dispatch on `Dispatchers.IO` in case the queue is currently empty to be awaited on.
     */
    suspend fun take(): ImageProxy = withContext(Dispatchers.IO) { queue.take() }

    /*
     * Closes all images in the queue to free their image buffer for future use.
     */
    fun close() {
        queue.forEach { it.close() }
    }

    private fun ensureCapacity(futureItem: ImageProxy) {
        // Called only when the queue is full, which guarantees findItemToEvict sees at least one
        // item.
        if (queue.remainingCapacity() <= 0) {
            BulkScanDebugger.queueWasFullWhileAddingFrame()
            val itemToEvict = findItemToEvict(futureItem = futureItem)
            // The evicted frame is closed so its buffer can be reused.
            if (queue.remove(itemToEvict)) {
                itemToEvict.close()
            }
        }
    }

    /*
     * Finds the item whose surrounding frames are closest together in time
     */
    private fun findItemToEvict(futureItem: ImageProxy): ImageProxy {
        val iterator = queue.iterator()

        var currItem = iterator.next()
        if (!iterator.hasNext()) {
            // Collection with a single item
            return currItem
        }

        var nextItem: ImageProxy = iterator.next()
        var itemToEvict: ImageProxy = currItem
        var maxTimeDiff: Long = Long.MAX_VALUE
        // Picks the middle frame of the narrowest window. For timestamps 0, 30 and 40, the span is
        // 40 and 30 becomes the candidate.
        while (true) {
            var nextNextItem: ImageProxy?
            if (iterator.hasNext()) {
                nextNextItem = iterator.next()
            } else {
                // No item follows in the queue, so the new item is compared instead.
                nextNextItem = futureItem
            }

            val timeDiff = nextNextItem.imageInfo.timestamp - currItem.imageInfo.timestamp
            // Strict comparison keeps the earlier candidate when two spans are equal.
            if (timeDiff < maxTimeDiff) {
                itemToEvict = nextItem
                maxTimeDiff = timeDiff
            }

            if (nextNextItem === futureItem) {
                break
            }

            currItem = nextItem
            nextItem = nextNextItem
        }

        return itemToEvict
    }

    companion object {
        private val TAG = BulkScanImageQueue::class.java.name
        private const val QUEUE_CAPACITY = 10
    }

}
