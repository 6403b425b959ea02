/*
 * Returns the crop point state's value at the moment of each call.
 */
package com.adobe.dcmscan.ui

import androidx.compose.runtime.State

class CropPointStateReaderB(private val currentState: State<CropViewPointState>) :
    (() -> CropViewPointState) {
    override fun invoke(): CropViewPointState {
        return currentState.value
    }

}
