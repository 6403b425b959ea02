package com.adobe.dcmscan.document

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import java.util.HashMap

/**
 * Tool for managing debug data across pages. Composable that will show [PageDebugData] for a given
 * page is available via [DebugDataUi].
 */
object PageDebugManager {
    /**
     * One entry per page identifier. Later updates replace the earlier entry, so size counts
     * pages, not updates.
     */
    private val data: HashMap<Int, PageDebugData> = hashMapOf()

    /**
     * Get the number of entries that have been registered so far.
     */
    val size: Int
        get() = data.size

    /**
     * Get the average [PageDebugData.mcCropTime] of all entries thus far, or 0 with none
     */
    val avgMcCropTime: Double
        get() = if (data.isEmpty()) 0.0 else data.values.map { it.mcCropTime }.average()

    /**
     * Get the average [PageDebugData.mcCleanTime] of all entries thus far, or 0 with none
     */
    val avgMcCleanTime: Double
        get() = if (data.isEmpty()) 0.0 else data.values.map { it.mcCleanTime }.average()

    /**
     * Starts a new session and clear existing data
     */
    fun newSession() {
        // A new session only clears the stored data; there is no other per-session state.
        reset()
    }

    /**
     * Reset all internal data
     */
    fun reset() {
        data.clear()
    }

    /**
     * Update block for [Page.identifier]. [function] receives the data stored so far for this
     * page, or a new [PageDebugData] if there is none, and its result replaces the stored data.
     */
    fun Page.updateDebugData(function: PageDebugData.() -> PageDebugData) {
        // A missing entry arrives as null and is swapped for a fresh PageDebugData(identifier).
        // Whatever function returns is always stored.
        data[identifier] = data[identifier].let {
            val pageData = function.invoke(it ?: PageDebugData(identifier))
            return@let pageData
        }
    }

    /**
     * Render a default [PageDebugData] ui for the given debug data of this page. This requires that
     * the data was registered via [updateDebugData] prior.
     *
     * By default it is set to being disabled, this needs to be enable intentionally.
     */
    @Composable
    fun Page.DebugDataUi(
        modifier: Modifier = Modifier,
        enabled: Boolean = false,
    ) {
        // Nothing is drawn when disabled or when this page never went through updateDebugData.
        if (enabled) {
            data[identifier]?.let {
                PageDebugInfo(modifier, data = it)
            }
        }
    }
}
