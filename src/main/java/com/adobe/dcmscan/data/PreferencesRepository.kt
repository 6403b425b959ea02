/*
 * Wraps a Preferences DataStore, exposing a read flow that survives read failures and a suspend
 * write path. updatePref goes through the Key.set extension, which runs one edit transaction that
 * sets that single key.
 */
package com.adobe.dcmscan.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import com.adobe.dcmscan.util.ScanLog
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

open class PreferencesRepository(val dataStore: DataStore<Preferences>) {
    private val TAG = "PreferencesRepository"

    val preferencesFlow: Flow<Preferences> = dataStore.data
            .catch { exception ->
                // Read errors fall back to empty preferences; anything else is rethrown.
                if (exception is IOException) {
                    ScanLog.e(TAG, "Error reading preferences.", exception)
                    // Emitting empty preferences lets collectors such as first() still receive a
                    // value instead of failing, so every key then reads as absent.
                    emit(emptyPreferences())
                } else {
                    throw exception
                }
            }

    suspend fun <T> Preferences.Key<T>.set(value: T) {
        dataStore.edit { preferences ->
                preferences[this] = value }
    }

    suspend fun <T> updatePref(key: Preferences.Key<T>, value: T) {
        key.set(value = value)
    }
}
