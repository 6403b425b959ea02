/*
 * A singleton no-argument function object whose invoke body runs no statements.
 */
package com.adobe.dcmscan.ui

internal object CloseCaptureButtonAction :() -> Unit {
    override fun invoke() {
    }
}
