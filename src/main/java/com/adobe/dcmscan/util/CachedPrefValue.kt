/*
 * Caches a value kept elsewhere through the subclass's load and store, loading on first read and
 * skipping store when a set value equals the cache.
 */
package com.adobe.dcmscan.util

abstract class CachedPrefValue<T>(protected val key: String, protected val defaultValue : T) {
    private var cache: CachedValue<T> = CachedValue(defaultValue)
    private var isInitialized = false
    var value : T
        get() {
            if (!isInitialized) {
                isInitialized = true
                cache.value = load()
            }
            return cache.value
        }
        set(value) {
            // Before the first read or write the equality check is skipped, so that first set
            // always stores.
            if (isInitialized && cache.value == value) return
            isInitialized = true
            store(value)
            cache.value = value
        }

    abstract fun load() : T
    abstract fun store(value: T)
}
