package com.adobe.libs.buildingblocks.dataStore.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.floatPreferencesKey
import com.adobe.libs.buildingblocks.dataStore.preferences.base.BBPreference

/**
 * <p>
 * This class provides APIs to perform CRUD operations on a float preference with a given unique
 * identifier for its associated key.
 * </p>
 *
 * @property dataStore Instance of data store object for given preference file
 */

class BBFloatPreference(override val dataStore: DataStore<Preferences>) :
    BBPreference<Float> {

    /**
     * <p>
     * Method to get the key associated with key unique identifier.
     * </p>
     *
     * @param key Unique identifier for the key
     * @return Key associated with given unique identifier
     */
    override fun getDataStoreKey(key: String): Preferences.Key<Float> =
        floatPreferencesKey(key)
}
