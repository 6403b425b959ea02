package com.adobe.dcmscan.ui

import androidx.compose.material.FractionalThreshold
import androidx.compose.material.ThresholdConfig

/**
 * The swipe threshold used to decide between the two states of the swipeable
 */
internal object ReviewContentAreaToolsThreshold : (Boolean, Boolean) -> ThresholdConfig {
    /**
     * Both flags are ignored, so the same 30% threshold applies in either swipe direction.
     */
    override fun invoke(p1: Boolean, p2: Boolean): ThresholdConfig {
        return FractionalThreshold(0.3f)
    }
}
