/*
 * Wraps a Preferences DataStore with typed reads and writes by string key, where each implementer
 * maps the string to a typed key through getDataStoreKey.
 */
package com.adobe.libs.buildingblocks.dataStore.preferences.base

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal interface BBPreference<T> {

    val dataStore: DataStore<Preferences>

    fun getDataStoreKey(key: String): Preferences.Key<T>

    suspend fun contains(key: String): Boolean {
        // Only the first snapshot of the data flow is read, so the result reflects the stored
        // state at the time of the call.
        return !(dataStore.data.map { preferences ->
            preferences[getDataStoreKey(key)]
        }.first() == null)
    }

    suspend fun getValue(key: String, defaultValue: T): T {
        // The default is returned only when the key is absent.
        return dataStore.data.map {
            it[getDataStoreKey(key)]
        }.first() ?: defaultValue
    }

    suspend fun putValue(key: String, value: T) {
        // edit applies the change atomically and suspends until it is persisted.
        dataStore.edit {
            it[getDataStoreKey(key)] = value
        }
    }

    suspend fun remove(key: String) {
        dataStore.edit {
            it.remove(getDataStoreKey(key))
        }
    }
}
