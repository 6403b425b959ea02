/*
 * A singleton no-argument function object; calling invoke runs no statements.
 */
package com.adobe.dcmscan.ui

internal object RecordYUVButtonAction : () -> Unit {
    override fun invoke() {
    }
}
