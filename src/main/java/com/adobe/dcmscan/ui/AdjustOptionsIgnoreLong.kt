/*
 * Function taking a Long that ignores its argument and does nothing.
 */
package com.adobe.dcmscan.ui

private object AdjustOptionsIgnoreLong : (Long) -> Unit {
    override fun invoke(unused: Long) {
        // no-op
    }
}
