package com.adobe.dcmscan

//file:noinspection unused

/**
 * This class holds the results of the QuickActions OCR
 *
 * @see [QuickActionsButton]
 */
data class QuickActionsOCRResult(
    /** The state of the OCR processing, one of the QUICK_ACTIONS_* constants */
    val resultType: Int = QUICK_ACTIONS_OCR_PROCESSING,
    /** Holds the current quick actions buttons */
    val buttons: List<QuickActionsButton> = listOf(),
    /** Holds all the recognized text */
    val fullText: String = "",
    /** The OCR context of this result */
    val ocrContext: QuickActionsOCRContext? = null) {

    /**
     * Codes zero and above are normal OCR outcomes, and negative codes mean OCR did not finish or
     * failed outright. resultType is a plain Int, so any value is accepted.
     */
    companion object {
        /** QuickActions OCR failed */
        const val QUICK_ACTIONS_OCR_FAILED = 0

        /** QuickActions OCR is processing */
        const val QUICK_ACTIONS_OCR_PROCESSING = 1

        /** QuickActions OCR did not find anything */
        const val QUICK_ACTIONS_OCR_EMPTY = 2

        /** QuickActions OCR succeeded */
        const val QUICK_ACTIONS_OCR_SUCCESS = 3

        /** QuickActions OCR was not completed */
        const val QUICK_ACTIONS_OCR_NOT_COMPLETED = -1

        /** QuickActions general error */
        const val QUICK_ACTIONS_GENERAL_ERROR = -2
    }
}
