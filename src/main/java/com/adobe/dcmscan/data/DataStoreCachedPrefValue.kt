package com.adobe.dcmscan.data

import androidx.datastore.preferences.core.Preferences

// An instance of the data store for remembering a value and internally managing caching if it.
// Argument is the type of the value you want to store
class DataStoreCachedPrefValue<T>(
    private val dataStoreRepository: DataStoreRepository,
    private val key: Preferences.Key<T>,
    private val defaultValue: T
) {

    /**
     * Stays false until the first get or set, so the first access always reaches the repository.
     */
    private var isInitialized: Boolean = false
    private var cache = DataStoreCachedValue<T>(defaultValue)

    private fun load(): T {
        return dataStoreRepository.load(key) ?: defaultValue
    }

    private fun store(value: T) {
        dataStoreRepository.store(key, value)
    }

    var value: T
        get() {
            if (!isInitialized) {
                isInitialized = true
                cache.value = load()
            }
            return cache.value
        }
        set(value) {
            // The first set always writes, even if the value equals the default, because the
            // stored value was never read.
            if (!isInitialized || cache.value != value) {
                isInitialized = true
                store(value)
                cache.value = value
            }
        }
}
