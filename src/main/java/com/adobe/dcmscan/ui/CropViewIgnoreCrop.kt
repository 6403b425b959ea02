package com.adobe.dcmscan.ui

/**
 * Stateless callback that discards every crop it receives.
 */
object CropViewIgnoreCrop : ((ComposeCrop) -> Unit) {
    override fun invoke(it: ComposeCrop) {
        // this crop update is ignored
    }

}
