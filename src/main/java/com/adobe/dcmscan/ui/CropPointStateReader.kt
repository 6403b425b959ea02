/*
 * Reads the crop point state again on each call instead of keeping a snapshot.
 */
package com.adobe.dcmscan.ui

import androidx.compose.runtime.State

class CropPointStateReader(private val currentState: State<CropViewPointState>) :
    (() -> CropViewPointState) {
    override fun invoke(): CropViewPointState {
        return currentState.value
    }

}
