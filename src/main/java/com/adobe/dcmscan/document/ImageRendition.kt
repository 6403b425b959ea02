package com.adobe.dcmscan.document

/**
 * Truncates toward zero and adds one when there was a fractional part.
 */
internal fun Float.roundUpToInt(): Int =
    this.toInt().let {
        // Example: 2.3f becomes 3, while 4.0f stays 4.
        if (this - it != 0f) {
            it + 1
        } else {
            it
        }
    }
