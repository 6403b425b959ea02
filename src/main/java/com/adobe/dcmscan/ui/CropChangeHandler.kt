/*
 * Records each crop change in the shared state before passing it to the update callback.
 */
package com.adobe.dcmscan.ui

import androidx.compose.runtime.MutableState

class CropChangeHandler(private val onUpdateCrop: (ComposeCrop) -> Unit, private val curCrop: MutableState<ComposeCrop>) : (ComposeCrop) -> Unit {
    override fun invoke(it: ComposeCrop) {
        curCrop.value = it
        onUpdateCrop(it)
    }

}
