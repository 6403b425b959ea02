/*
 * Saves the value it is resumed with in result, then reruns the screen-resolution operation with
 * false and returns that call's result.
 */
package com.adobe.dcmscan.document

import com.adobe.dcmscan.document.PageImageData.ScreenResOp

/**
 * Stores the resumed result and continues [ScreenResOp.run].
 */
private class ScreenResOpRunContinuation(private val screenResOp: ScreenResOp) {
    var result: Any? = null
    suspend operator fun invoke(result: Any?) =
        this.apply { this.result = result }
            .let { screenResOp.run(false) }
}
