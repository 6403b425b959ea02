/*
 * Holds an optional root container and a page index; timeTaken and pageIndex default to -1.
 */
package com.adobe.t5.pdf.aaa

internal class AccessibilityInfo(
    val root: RootContainer? = null,
    val timeTaken: Int = -1,
    val pageIndex: Int = -1
    ) {
    fun isTimedout(): Boolean{
        return false
    }
}
