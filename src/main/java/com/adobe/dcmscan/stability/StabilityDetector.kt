package com.adobe.dcmscan.stability

import android.content.Context
import kotlinx.coroutines.flow.StateFlow

/**
 * Tries to figure out when the device screen is stable enough to capture an image without it
 * blurring too much.
 */
interface StabilityDetector {

// Public Types
    sealed class State {
        data object NotStable : State()
        data class Stable(val since: Long, val isOptimalAngle: Boolean) : State()
    }

// Public Properties
    val isStableFlow: StateFlow<State>
    /**
     * Reads the flow's latest value, so two reads may disagree.
     */
    val currentState: State
        get() = isStableFlow.value
    val stableSince: Long
        get() {
            val state = currentState
            return when (state) {
                // NotStable reports 0, so callers can't tell it apart from a Stable state whose
                // since is 0.
                State.NotStable -> 0
                is State.Stable -> state.since
            }
        }

// Public Functions
    suspend fun initialize(context: Context)
    fun start()
    fun stop()
}
