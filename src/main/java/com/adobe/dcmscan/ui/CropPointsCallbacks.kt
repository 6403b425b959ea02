/*
 * Bundles crop validation and commit hooks; the defaults accept only convex crops inside the unit
 * crop.
 */
package com.adobe.dcmscan.ui

data class CropPointsCallbacks(
    val validateCrop: (ComposeCrop) -> Boolean = { crop -> crop.isInUnitCrop && crop.isConvex },
    val commitCrop: (ComposeCrop) -> Unit = {},
)
