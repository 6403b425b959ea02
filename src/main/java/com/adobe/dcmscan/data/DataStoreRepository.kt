/*
 * Keeps one in-memory snapshot of the preferences read from a PreferencesRepository flow, so that
 * lookups can skip repeated reads. precache fills the snapshot on an IO coroutine. load reads from
 * the snapshot and otherwise blocks on the flow's first value, which also replaces the snapshot.
 * store hands each write to the repository on a fire-and-forget coroutine and leaves the snapshot
 * unchanged.
 */
package com.adobe.dcmscan.data

import androidx.datastore.preferences.core.Preferences
import com.adobe.dcmscan.util.ScanLog
import com.adobe.dcmscan.util.SimpleTimer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

class DataStoreRepository(private val preferencesRepository: PreferencesRepository) {
    private var preferences: Preferences? = null

    /**
     * Loads the preferences into the cache in the background, unless they are already cached.
     */
    fun precache(name: String? = null): Job? {
        // Returns null rather than a Job when a snapshot already exists, so callers must allow for
        // no work being scheduled.
        if (preferences != null) return null // Don't update the cache if it is already there.
        val timer = SimpleTimer()
        return GlobalScope.launch(Dispatchers.IO) {
            val launchedTime = timer.restart()
            preferences = preferencesRepository.preferencesFlow.first()
            // A name of "scan" gives the prefix "(scan) ", and no name gives no prefix.
            val nameStr = if (name == null) "" else "($name) "
            ScanLog.d(
                TAG,
                "${nameStr}Time to launch: $launchedTime, first preferences: ${timer.end()}"
            )
        }
    }

    fun <T> store(key: Preferences.Key<T>, value: T) {
        GlobalScope.launch {
            preferencesRepository.updatePref(key, value)
        }
    }

    fun <T> load(key: Preferences.Key<T>): T? {
        var result: T? = null
        if (preferences != null) {
            result = preferences!![key]
            // A key that is missing from the snapshot does not return null here; it falls through
            // to a fresh blocking read.
            if (result != null) {
                return result
            }
        }
        // Not cached yet: block until the first preferences are read.
        runBlocking {
            val newPreferences = preferencesRepository.preferencesFlow.first()
            preferences = newPreferences
            result = preferences!![key]
        }
        return result
    }

    companion object {
        private val TAG = DataStoreRepository::class.java.name
    }
}
