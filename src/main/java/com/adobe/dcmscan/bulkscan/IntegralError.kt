package com.adobe.dcmscan.bulkscan

import com.adobe.dcmscan.stability.StabilityDetector

import kotlin.ranges.coerceIn

/**
 * This class helps with calculating the multiplier used in reducing
 * the threshold for pass/fail of bulk scan captures over the course
 * of a time out period.
 */
class IntegralError(
    timeout: Long,
    private val lowestAcceptableValue: Float = 0.0f,
    private val normalValue: Float = 1.0f
) {

    /**
     * With timeout 1000 and the defaults, this is 0.001. A stableSince of 400 gives 0.6, and 1000
     * or more clamps to 0.0. stableSince must use the same units as timeout.
     */
    private val multiplier: Float = (normalValue - lowestAcceptableValue) / timeout

    fun getThresholdMultiplier(stabilityDetector: StabilityDetector): Float {
        val factor: Float = (normalValue - stabilityDetector.stableSince * multiplier)
        return factor.coerceIn(lowestAcceptableValue, normalValue)
    }
}
