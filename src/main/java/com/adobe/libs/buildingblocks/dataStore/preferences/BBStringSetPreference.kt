package com.adobe.libs.buildingblocks.dataStore.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.adobe.libs.buildingblocks.dataStore.preferences.base.BBPreference

/**
 * <p>
 * This class provides APIs to perform CRUD operations on a string set preference with a given unique
 * identifier for its associated key.
 * </p>
 *
 * @property dataStore Instance of data store object for given preference file
 */

class BBStringSetPreference(override val dataStore: DataStore<Preferences>) : BBPreference<Set<String>> {

    /**
     * <p>
     * Method to get the key associated with key unique identifier.
     * </p>
     *
     * @param key Unique identifier for the key
     * @return Key associated with given unique identifier
     */
    override fun getDataStoreKey(key: String): Preferences.Key<Set<String>> {
        // Keys match by name alone, so reusing this identifier with another preference type in the
        // same data store makes reads of the stored value fail with a type cast error.
        return stringSetPreferencesKey(key)
    }
}
