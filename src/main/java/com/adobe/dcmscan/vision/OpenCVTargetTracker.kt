package com.adobe.dcmscan.vision

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.io.Closeable
import java.util.concurrent.Executors

/**
 * Tracks a target between bulk-scan frames. Tracking runs on its own single thread; the tracker
 * holds no native resources in this build, so closing it releases nothing.
 */
class OpenCVTargetTracker : Closeable {

    override fun close() {
    }

    companion object {
        /** The one thread all tracking work runs on. */
        val dispatcher: CoroutineDispatcher by lazy { Executors.newSingleThreadExecutor().asCoroutineDispatcher() }
    }
}
