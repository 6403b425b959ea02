/*
 * Builds a Preferences DataStore for a named file and wraps it in a BBPreferenceDataStore. Each
 * getStore call creates a new DataStore, so callers should create one per file name and keep it.
 * Without a scope argument, its background work runs on Dispatchers.IO under a SupervisorJob, so
 * one failed child does not cancel the rest.
 */
package com.adobe.libs.buildingblocks.dataStore

import android.content.Context
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object BBDataStoreProvider {
    fun getStore(
        context: Context,
        preferenceName: String
    ): BBPreferenceDataStore {
        return getStore(
            context, preferenceName,
            CoroutineScope(Dispatchers.IO + SupervisorJob())
        )
    }

    fun getStore(
        context: Context,
        preferenceName: String,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    ): BBPreferenceDataStore {

        // Unreadable file data is replaced with empty preferences instead of failing reads. On the
        // first read, keys are migrated from the SharedPreferences file with the same name.
        val dataStore = PreferenceDataStoreFactory.create(
            corruptionHandler = ReplaceFileCorruptionHandler<Preferences>(
                produceNewData = { emptyPreferences() }
            ),
            migrations = listOf(SharedPreferencesMigration(context, preferenceName)),
            scope = scope,
            produceFile = {
                context.preferencesDataStoreFile(preferenceName)
            }
        )
        return BBPreferenceDataStore(dataStore = dataStore)
    }
}
