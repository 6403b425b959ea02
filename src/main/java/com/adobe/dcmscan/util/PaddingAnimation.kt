/*
 * Animates a view's padding from its values at construction time to the given targets over
 * durationMillis, setting rounded interpolated padding on each frame.
 */
package com.adobe.dcmscan.util

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import kotlin.math.roundToInt

class PaddingAnimation(private val view: View, toPaddingLeft: Int, toPaddingTop: Int, toPaddingRight: Int, toPaddingBottom: Int, durationMillis: Long): Animation() {
    /**
     * Start values are read when the animation is constructed, not when it starts, so padding set
     * in between is overwritten by the first frame.
     */
    private val fromPaddingLeft: Int = view.paddingLeft
    private val fromPaddingTop: Int = view.paddingTop
    private val fromPaddingRight: Int = view.paddingRight
    private val fromPaddingBottom: Int = view.paddingBottom
    private val mToPaddingLeft: Int = toPaddingLeft
    private val mToPaddingTop: Int = toPaddingTop
    private val mToPaddingRight: Int = toPaddingRight
    private val mToPaddingBottom: Int = toPaddingBottom

    init {
        this.duration = durationMillis
    }

    /**
     * Each side is interpolated by Helper.linearInterpolate and rounded to whole pixels, then
     * applied together with setPadding.
     */
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val left = Helper.linearInterpolate(interpolatedTime, fromPaddingLeft, mToPaddingLeft).roundToInt()
        val top = Helper.linearInterpolate(interpolatedTime, fromPaddingTop, mToPaddingTop).roundToInt()
        val right = Helper.linearInterpolate(interpolatedTime, fromPaddingRight, mToPaddingRight).roundToInt()
        val bottom = Helper.linearInterpolate(interpolatedTime, fromPaddingBottom, mToPaddingBottom).roundToInt()
        view.setPadding(left, top, right, bottom)
        view.invalidate()
    }
}
