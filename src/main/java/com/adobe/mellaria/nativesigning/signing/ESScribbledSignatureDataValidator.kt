/*
 * Checks scribbled signature data through a chain of three private validators: dimensions
 * (baseline ratio and height), then vector data (pen width ratio and sequences), then every point.
 * Each one returns ValidationResult(false) on its first failed rule, otherwise it calls
 * checkNext() to pass control on. All three read the same SGSignatureData given to the outer
 * validator.
 */
package com.adobe.mellaria.nativesigning.signing

import com.adobe.mellaria.echosignutils.MellariaLog
import com.adobe.libs.signature.SGSignatureData
import com.adobe.libs.signature.ui.dcscribble.DCScribbleUtils

/**
 * Class to validate scribbled signature data before applying the same in signature box
 * 1. Validate Vector data dimensions object
 *  (baselineRatio, penWidthRatio, sequences, signature height)
 * 2. Validate Points objects
 */
class ESScribbledSignatureDataValidator(signatureData: SGSignatureData) :
    ScribbledSignatureDataValidator(signatureData, null) {
    /**
     * A new chain is built on every call. The points validator comes last because it iterates
     * sequences without a null check, which the vector validator has already done.
     */
    override fun validate(): ValidationResult {
        return ScribbledDataDimensionValidator(signatureData)
            .link(
                ScribbledVectorDataValidator(signatureData)
                    .link(ScribbledVectorDataPointsValidator(signatureData))
            )
            .validate()
    }

    companion object {
        // A scribble taller than this many pixels cannot come from any screen.
        private const val largerThanLargestScreenSizeHeight = 10_000
        /**
         * The 100L makes this a Long: 3,153,600,000,000 ms, far above Int's maximum of about 2.1
         * billion.
         */
        private const val oneHundredYearsInMilliseconds = 100L * 365 * 24 * 60 * 60 * 1000

        private class ScribbledDataDimensionValidator(signatureData: SGSignatureData) :
            ScribbledSignatureDataValidator(signatureData, null) {
            override fun validate(): ValidationResult {
                // The baseline ratio must lie in 0..1 inclusive, and the height must not be zero
                // or above the cap. For example, a height of 10,000 passes and 10,001 fails.
                if (signatureData.mVectorData.baseLineRatio < 0 || signatureData.mVectorData.baseLineRatio > 1.0f
                    || signatureData.mHeight == 0 || signatureData.mHeight > largerThanLargestScreenSizeHeight
                ) {
                    MellariaLog.d(
                        "ScribbledDataDimensionValidator",
                        "INDEX OUT OF BOUND ERROR"
                    )
                    return ValidationResult(false)
                }
                return checkNext()
            }
        }

        private class ScribbledVectorDataValidator(signatureData: SGSignatureData) :
            ScribbledSignatureDataValidator(signatureData, null) {
            override fun validate(): ValidationResult {
                // The pen width ratio must lie in (0, 1], so 0 fails and 1.0 passes. Sequences
                // must be non-null and non-empty.
                return if (signatureData.mVectorData.penWidthRatio <= 0 || signatureData.mVectorData.penWidthRatio > 1.0f
                    || signatureData.mVectorData.sequences == null || signatureData.mVectorData.sequences.isEmpty()
                ) {
                    MellariaLog.d(
                        "ScribbledVectorDataValidator",
                        "INDEX OUT OF BOUND ERROR"
                    )
                    ValidationResult(false)
                } else {
                    checkNext()
                }
            }
        }

        private class ScribbledVectorDataPointsValidator(signatureData: SGSignatureData) :
            ScribbledSignatureDataValidator(signatureData, null) {
            override fun validate(): ValidationResult {
                // The return inside forEach exits validate itself, so the first invalid point ends
                // the scan.
                signatureData.mVectorData.sequences.forEach { sequence ->
                    sequence.forEach { point ->
                        if (!isValidDataPoint(
                                point,
                                signatureData.mVectorData.renderWidth,
                                signatureData.mVectorData.renderHeight
                            )
                        ) {
                            return ValidationResult(false)
                        }
                    }
                }
                return checkNext()
            }

            private fun isValidDataPoint(
                scribblePoint: DCScribbleUtils.ScribblePoint?,
                signatureWidth: Float,
                signatureHeight: Float
            ): Boolean {
                // A null point is invalid. Otherwise x must lie within 0..renderWidth, y within
                // 0..renderHeight, and t must not exceed the time cap. For example, with
                // renderWidth 300, x = 300 passes and 300.5 fails.
                return scribblePoint != null && !(scribblePoint.x < 0
                        || scribblePoint.y < 0 || scribblePoint.t > oneHundredYearsInMilliseconds || scribblePoint.x > signatureWidth
                        || scribblePoint.y > signatureHeight)
            }
        }
    }
}
