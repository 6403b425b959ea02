package com.adobe.dcmscan.util

object AnnotHelper {

    /**
     * A method to apply the new opacity value to the color
     * @param oldColor the current color to apply the opacity change
     * @param opacity the new opacity value in the range [0..255]
     * @return the new color with the opacity modified
     */
    fun applyOpacityToColor(oldColor: Int, opacity: Int): Int {
        // To remove the previous opacity we need a 00ffffff
        val opacityRemoval = 0xffffff
        // The opacity part is in the highest byte of the encoded int
        val newOpacity = (opacity shl 24) and opacityRemoval.inv()
        // color without the opacity part needed to add the new opacity part
        val newColor = opacityRemoval and oldColor
        // New opacity appears in the MSB
        return newColor or newOpacity
    }

    /**
     * To get the opacity from the most significant byte of the color
     * @param color item to get the opacity from
     * @return the opacity value extracted.
     */
    fun getOpacityFromColor(color: Int): Int {
        // The mask is needed because shr sign-extends when alpha is 0x80 or more. For 0x80FF0000,
        // shr 24 gives 0xFFFFFF80, and masking brings it back to 0x80.
        val opacity = (color shr 24) and 0xff
        return opacity
    }
}
