/*
 * Holds one font resource value globally; initialize overwrites it for later readers.
 */
package com.adobe.dcmscan.util

interface FontManager {
    companion object {
        var sCustomRegularFont: Int = 0

        fun initialize(customRegularFont: Int) {
            sCustomRegularFont = customRegularFont
        }
    }
}
