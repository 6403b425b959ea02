/*
 * Holds a pair of mutable integer resource ids, both defaulting to zero.
 */
package com.adobe.dcmscan

data class ShapesInfo(
    var resourceId: Int = 0,
    var toolDescriptionId: Int = 0
)
