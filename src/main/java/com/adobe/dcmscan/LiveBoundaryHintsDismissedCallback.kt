/*
 * Wraps a dismissal callback that defaults to an empty lambda, so callers may omit it.
 */
package com.adobe.dcmscan

data class LiveBoundaryHintsDismissedCallback(
    val onDismissed: () -> Unit = {}
)
