/*
 * Replaces only the magic-clean timing in a page's debug data with a fixed value.
 */
package com.adobe.dcmscan.document

internal class CleanTimingDebugUpdate(private val cleanTiming: Long): (PageDebugData) -> PageDebugData {
    override fun invoke(original: PageDebugData): PageDebugData = original.copy(
        mcCleanTime = cleanTiming
    )
}
