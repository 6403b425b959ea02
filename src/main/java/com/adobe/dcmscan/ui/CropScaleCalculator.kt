/*
 * Asks the change manager's scale-fit parameters for the current scale of a value.
 */
package com.adobe.dcmscan.ui

class CropScaleCalculator(private val cropChangeManager: CropViewChangeManager) : ((Float) -> Float?) {
    override fun invoke(value: Float): Float? {
        return cropChangeManager.scaleFitParameters.currentScale(value)
    }

}
