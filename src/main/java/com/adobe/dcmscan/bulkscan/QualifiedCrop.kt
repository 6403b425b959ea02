/*
 * Pairs a Crop with its CropQuality and a timestamp from SystemClock.elapsedRealtime(), which is
 * taken at construction unless one is passed in.
 */
package com.adobe.dcmscan.bulkscan

import android.os.SystemClock

import com.adobe.dcmscan.document.Crop

data class QualifiedCrop(
    val crop: Crop,
    val quality: CropQuality = CropQuality.Valid,
    val time: Long = SystemClock.elapsedRealtime()
) {
    companion object {
        fun evaluate(
            crop: Crop,
            tolerance: Float,
        ): QualifiedCrop {
            // The first matching check decides the label, so a crop that is both invalid and near
            // the edge is reported as Invalid, never as PointsNearEdge.
            val cropQuality = when {
                crop.isInvalid -> CropQuality.Invalid
                crop.isUnity -> CropQuality.NoCrop
                crop.arePointsNearEdge(tolerance) -> CropQuality.PointsNearEdge
                crop.hasNonStandardPerspective() ->  CropQuality.NonStandardPerspective
                else -> CropQuality.Valid
            }

            return QualifiedCrop(
                crop = crop,
                quality = cropQuality
            )
        }
    }
}
