package com.adobe.dcmscan.util

import android.app.Activity
import androidx.activity.result.ActivityResult

/**
 * ScanUpSellInterface should be implemented in consuming apps where "upsell" features are allowed.
 *
 * The implementer is responsible for defining what types of upsell scenarios the app handles and
 * how those scenarios should be handled.
 */
interface ScanUpsellInterface {

    /**
     * Values travel between activities as the serializable PAYWALL_TYPE extra.
     */
    enum class PaywallType {
        /**
         * Please show some sort of paywall relevant to Premium status. The user
         * may have been trying to use a premium feature.
         */
        GENERIC,
        /**
         * The user has been trying to protect a PDF. Please launch relevant paywall
         * for that case.
         */
        PROTECT,
        /**
         * The user has been trying to unprotect a PDF. Please launch relevant paywall
         * for that case.
         */
        UNPROTECT,
        /**
         * This paywall occurred because of the OCR limit, whether that's the base free amount
         * or the higher premium amount.
         */
        OCR_LIMIT,
        /**
         * Paywall for an unspecified reason
         */
        DEFAULT
    }

    /**
     * A default-constructed result means the paywall did not succeed, with type DEFAULT.
     */
    data class PaywallResult(
        val success: Boolean = false,
        val paywallType: PaywallType = PaywallType.DEFAULT
    )

    /**
     * Scan will message this method when an action requires that the consuming
     * app to decide whether or not further action should be allowed. For example,
     * if the user should be allowed to perform OCR on a PDF.
     *
     * @param activity An instance of the currently active activity
     */
    fun launchPaywall(activity: Activity?, paywallType: PaywallType, isFromSavePDF: Boolean = false)

    /**
     * Gets the upper page limit that the user will have treated during OCR operations. This could
     * be either a free limit or a premium limit.
     *
     * Setting the latestOCRLimit to be <= 0 signifies that the user is entitled to OCR and will
     * result in no OCR page limitations. If a page limit > 0 is set, the limit typically
     * represents the upper page limit the user is entitled to OCR.
     */
    val latestOcrPageLimit: Int

    /**
     * Whether the user is entitled to protect a PDF based on the app's needs.
     *
     * @return true if the user is entitled to protect a PDF, false otherwise
     */
    val isEntitledToProtect: Boolean

    /**
     * Method called when scan has handled a protection operation - the implementation
     * should decide whether or not the user is still entitled to protection beyond what
     * it was already entitled to before.
     */
    fun resetProtectPaywall()

    companion object {
        // Null until initialize() is called, and a later call replaces it. Callers of get() must
        // handle null.
        private var sUpsellInterface: ScanUpsellInterface? = null

        const val PREMIUM_USER_OCR_PAGE_LIMIT = 100
        const val FREE_USER_OCR_PAGE_LIMIT = 25

        // Name of the serializable extra shared between different activities
        const val PAYWALL_TYPE = "paywallType"

        /**
         * @return The [ScanUpsellInterface] that was set during initialization
         */
        fun get(): ScanUpsellInterface? {
            return sUpsellInterface
        }

        /**
         * Saves a [ScanUpsellInterface] for later use by calls to [.get]
         *
         * @param scanUpsellInterface
         */
        fun initialize(scanUpsellInterface: ScanUpsellInterface) {
            sUpsellInterface = scanUpsellInterface
        }

        fun parseResult(activityResult: ActivityResult): PaywallResult {
            return if (activityResult.resultCode == Activity.RESULT_OK) {
                // A RESULT_OK result must carry a PaywallType under PAYWALL_TYPE. If the intent or
                // the extra is missing, the cast to a non-null type throws.
                val paywallType = activityResult.data?.getSerializableExtra(PAYWALL_TYPE) as PaywallType
                PaywallResult(true, paywallType)
            } else {
                // Any other result code, including cancellation, gives success false with type
                // DEFAULT.
                PaywallResult(false)
            }
        }

        const val LAUNCH_PREMIUM_MARKETING_PAGE_ACTIVITY = 1000
    }
}
