/*
 * Names the two adjustments, Brightness and Contrast, that a value selects.
 */
package com.adobe.dcmscan.ui

enum class AdjustMode {
    Brightness,
    Contrast,
}
