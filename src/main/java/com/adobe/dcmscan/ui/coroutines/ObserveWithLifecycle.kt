/*
 * Runs an action on each value of a Flow from inside a composable, but only while the lifecycle
 * owner is at least at the minimum state (STARTED by default). Collection pauses below that state
 * and resumes above it.
 */
package com.adobe.dcmscan.ui.coroutines

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

@Composable
fun <T> Flow<T>.observeWithLifecycle(
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (T) -> Unit
) {
    // Keyed on Unit, so the effect starts only once and is not restarted when the flow, owner,
    // state or action change on recomposition.
    LaunchedEffect(Unit) {
        // Launched in the effect's scope, so collection ends when this composable leaves
        // composition.
        launch {
            this@observeWithLifecycle
                .flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
                .collect { action(it) }
        }
    }
}
