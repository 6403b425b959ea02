package com.adobe.dcmscan.util

/**
 * The SpectrumCircleLoaderListener is used to handle callbacks from the SpectrumCircleLoader view.
 */
interface SpectrumCircleLoaderListener {
    /**
     * Called when the progress is updated.
     *
     * @param currentProgress how much progress has currently been made
     */
    fun onProgressUpdate(currentProgress: Float)

    /**
     * Called when the progress update ends.
     *
     * @param currentProgress how much progress has currently been made
     */
    fun onProgressUpdateEnd(currentProgress: Float)

    /**
     * Called when the determinate/indeterminate mode changes on the Spectrum circle loader.
     */
    fun onModeChanged(isIndeterminate: Boolean)

    /**
     * Called when the reset animation has finished.
     */
    fun onAnimationReset()
}
