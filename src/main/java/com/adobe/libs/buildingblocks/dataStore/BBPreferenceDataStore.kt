/*
 * Holds one Preferences DataStore and shares it with a typed helper for each value kind. It also
 * offers whole-store clearing and batched writes. Construction starts loading the data right away
 * rather than waiting for the first access.
 */
package com.adobe.libs.buildingblocks.dataStore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.adobe.libs.buildingblocks.dataStore.preferences.BBBooleanPreference
import com.adobe.libs.buildingblocks.dataStore.preferences.BBDoublePreference
import com.adobe.libs.buildingblocks.dataStore.preferences.BBFloatPreference
import com.adobe.libs.buildingblocks.dataStore.preferences.BBIntPreference
import com.adobe.libs.buildingblocks.dataStore.preferences.BBLongPreference
import com.adobe.libs.buildingblocks.dataStore.preferences.BBStringPreference
import com.adobe.libs.buildingblocks.dataStore.preferences.BBStringSetPreference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class BBPreferenceDataStore(val dataStore: DataStore<Preferences>, dispatcher : CoroutineDispatcher = Dispatchers.IO) {

    // Reads the store once in the background so its data is loaded early.
    init{
        // first() forces the initial read, including any migration or corruption replacement. The
        // loaded value is discarded, and the work runs on the given dispatcher rather than the
        // main thread.
        MainScope().launch(dispatcher) { dataStore.data.first() }
    }

    /**
     * All helpers below wrap the same dataStore, so a write through one is seen by reads through
     * the others.
     */
    val booleanPref = BBBooleanPreference(dataStore)
    val intPref = BBIntPreference(dataStore)
    val longPref = BBLongPreference(dataStore)
    val doublePref = BBDoublePreference(dataStore)
    val stringPref = BBStringPreference(dataStore)
    val floatPref = BBFloatPreference(dataStore)
    val stringSetPref = BBStringSetPreference(dataStore)

    /**
     * Removes every key in a single edit; suspends until the empty state is written.
     */
    suspend fun clearPrefs() {
        dataStore.edit {
            it.clear()
        }
    }

    /**
     * The caller's lambda runs inside one edit transaction, so all its puts are saved together. If
     * it throws, none of them are saved.
     */
    suspend fun putValues(putMultipleValue: (MutablePreferences) -> Unit) {
        dataStore.edit {
            putMultipleValue(it)
        }
    }

}
