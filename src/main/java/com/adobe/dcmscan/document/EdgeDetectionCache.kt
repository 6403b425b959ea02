package com.adobe.dcmscan.document

import com.adobe.dcmscan.algorithms.IEdgeDetection
import java.util.HashMap

/**
 * Small in-memory cache of edge detection results, keyed by string.
 * It only lives for the lifespan of the current process.
 */
object EdgeDetectionCache {
    private val cacheLock = Any()
    /**
     * Values may be null, so a stored null result reads back the same as a missing key.
     */
    private var detectedEdgeCache = HashMap<String, IEdgeDetection.Results?>()

    fun saveResultToCache(key: String, result: IEdgeDetection.Results?) {
        synchronized (cacheLock) {
            detectedEdgeCache[key] = result
        }
    }

    /**
     * A null or blank key always yields null, whatever was stored under it.
     */
    fun retrieveResultFromCache(key: String?): IEdgeDetection.Results? = synchronized (cacheLock) {
        if (key != null && key.isNotBlank() && detectedEdgeCache.containsKey(key)) {
            detectedEdgeCache[key]
        } else {
            null
        }
    }

    fun clearAllCache() {
        synchronized (cacheLock) {
            detectedEdgeCache.clear()
        }
    }
}
