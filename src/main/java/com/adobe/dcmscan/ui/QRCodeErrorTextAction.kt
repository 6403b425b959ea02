/*
 * A no-op callback for error text that must still take an action but should do nothing.
 */
package com.adobe.dcmscan.ui

object QRCodeErrorTextAction : () -> Unit {
    override fun invoke() {
        // No action
    }
}
