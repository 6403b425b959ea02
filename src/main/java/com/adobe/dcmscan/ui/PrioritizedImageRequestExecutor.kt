package com.adobe.dcmscan.ui

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlin.math.abs

/**
 * Runs page image requests one at a time, the request whose priority (its page index) is nearest
 * the current page first, so the page on screen is drawn before its neighbours. Requests are run
 * by [startProcessing], which keeps going until its coroutine is cancelled.
 */
class PrioritizedImageRequestExecutor(private var currentIndex: Int) {

    private class Request(val priority: Int, val order: Long, val run: suspend () -> Unit)

    private val pending = ArrayList<Request>()
    private val signal = Channel<Unit>(Channel.CONFLATED)
    private var counter = 0L

    fun setCurrentIndex(index: Int) {
        currentIndex = index
        signal.trySend(Unit)
    }

    suspend fun startProcessing() {
        for (ignored in signal) {
            while (true) {
                val next = synchronized(pending) {
                    pending.minWithOrNull(compareBy<Request>({ abs(it.priority - currentIndex) }, { it.order }))
                        ?.also { pending.remove(it) }
                } ?: break
                next.run()
            }
        }
    }

    /**
     * Returns what [cachedRetriever] has at once, else queues [block] and waits for its result.
     */
    suspend fun <T> execute(
        priority: Int,
        pageIndex: Int,
        cachedRetriever: (suspend () -> T?)? = null,
        block: suspend () -> T
    ): T {
        cachedRetriever?.invoke()?.let { return it }
        val result = CompletableDeferred<T>()
        val request = synchronized(pending) {
            Request(priority, counter++) {
                try {
                    result.complete(block())
                } catch (e: Throwable) {
                    result.completeExceptionally(e)
                }
            }.also { pending.add(it) }
        }
        signal.trySend(Unit)
        try {
            return result.await()
        } finally {
            synchronized(pending) { pending.remove(request) }
        }
    }
}
