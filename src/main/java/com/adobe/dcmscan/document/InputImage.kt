package com.adobe.dcmscan.document

/**
 * This file has model classes that can be used to create a consistent layout engine
 * between the image rendition in the pdf library and the compose canvas copy.
 */

/**
 * Represents the dimensions of an image.
 * This class is used to represent the width, height, and rotation of an image.
 *
 * @property width The width of the image in pixels.
 * @property height The height of the image in pixels.
 * @property rotation The rotation of the image in degrees.
 */
data class InputImage(
    val width: Int,
    val height: Int,
    val rotation: Int
) {
    /**
     * Comparing with >= makes a square image, such as 100x100, count as landscape.
     */
    val isLandscape: Boolean
        get() {
            val size = swapWithRotation(width, height, rotation)
            return size.first >= size.second
        }

    /**
     * Computed on every access from swapWithRotation with the stored rotation; nothing is cached.
     */
    val rotatedWidth: Int
        get() = swapWithRotation(width, height, rotation).first

    val rotatedHeight: Int
        get() = swapWithRotation(width, height, rotation).second
}
