package com.adobe.dcmscan.ui.customsnackbar

import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import java.util.Hashtable
import java.util.UUID

/**
 * This class wraps a [SnackbarHostState] allowing for rich snackbars that get their data back after a user makes
 * an action, such as tapping an action link
 */
class SnackbarHostStateWrapper<SnackbarDataType> {

    /**
     * Keys are the UUID message strings. Entries are removed only by getSnackbarData. Hashtable
     * throws on null, so a null item cannot be stored.
     */
    private val items = Hashtable<String, SnackbarDataType>()

    val state = SnackbarHostState()

    /**
     * Calls [SnackbarHostState.showSnackbar] using a random unique ID as the message identifier. The [snackbarItem] can
     * be retrieved from [getSnackbarData].
     */
    suspend fun showSnackbar(snackbarItem: SnackbarDataType) {
        val uniqueID = UUID.randomUUID().toString()

        // This is stored before showing because showSnackbar suspends until dismissal, while the
        // host may look up the data as soon as it renders.
        items[uniqueID] = snackbarItem

        state.showSnackbar(uniqueID)
    }

    /**
     * Removes and returns the snackbar data stored for [snackbarData]. Returns null if [snackbarData] isn't managed by this controller.
     */
    fun getSnackbarData(snackbarData: SnackbarData): SnackbarDataType? {
        // The entry is removed, so a second lookup for the same snackbar returns null.
        return items.remove(snackbarData.message)
    }
}
