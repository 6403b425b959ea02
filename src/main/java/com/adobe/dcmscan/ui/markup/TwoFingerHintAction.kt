/*
 * Singleton event action whose invoke does nothing and holds no state.
 */
package com.adobe.dcmscan.ui.markup

internal object TwoFingerHintAction : EventAction {
    override fun invoke() {}
}
