/*
 * Holds the accessibility-enabled and touch-exploration flags as Compose state and treats TalkBack
 * as on only when both are true. initializeAccessibility must run first: it reads both flags from
 * AccessibilityManager and registers listeners that overwrite them on each change, and until then
 * both flags stay false.
 */
package com.adobe.dcmscan.util

import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf

// Utility object to manage TalkBack status to avoid calling system
// every time for this state
internal object AccessibilityHelper {

    private val isAccessibilityEnabled: MutableState<Boolean> = mutableStateOf(false)
    private val isTouchExplorationEnabled: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Readers recompose only when the combined result changes; for example, toggling touch
     * exploration while accessibility is off leaves this false.
     */
    val isTalkBackTurnedOnState: State<Boolean> = derivedStateOf {
        isAccessibilityEnabled.value && isTouchExplorationEnabled.value
    }
    val isTalkBackTurnedOn: Boolean
        get() = (isAccessibilityEnabled.value && isTouchExplorationEnabled.value)

    fun initializeAccessibility(context: Context) {
        val accessibilityManager =
            context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        isAccessibilityEnabled.value = accessibilityManager.isEnabled

        accessibilityManager.addAccessibilityStateChangeListener {
            isAccessibilityEnabled.value = it
        }

        isTouchExplorationEnabled.value = accessibilityManager.isTouchExplorationEnabled
        accessibilityManager.addTouchExplorationStateChangeListener {
            isTouchExplorationEnabled.value = it
        }
    }

}
