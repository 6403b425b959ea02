package com.adobe.mellaria.nativesigning.utils

/**
 * Agreement list categories as the app names them.
 */
object AgreementStatus {
    private val OUT_FOR_ACTION_CATEGORIES = listOf(
        "OUT FOR SIGNATURE",
        "OUT FOR APPROVAL",
        "OUT FOR ACCEPTANCE",
        "OUT FOR DELIVERY",
        "OUT FOR FORM FILLING"
    )

    /**
     * True for the categories where the user signs for others (host signing).
     */
    fun isOutForAction(agreementCategory: String?): Boolean =
        OUT_FOR_ACTION_CATEGORIES.any { it.equals(agreementCategory, ignoreCase = true) }
}
