/*
 * Routes the PDF viewer's analytics calls to `ESDCMAnalytics`. The three-category `trackAction` is
 * passed through unchanged. The map overload wraps the map in a `NativeSigningContextDataBuilder`
 * seeded from a new `CachedParticipant`. Signing code can also call `trackNativeSigningAction`
 * with its own builder. Both of these paths end in the private overload, which sends the action
 * under primary category "Signing", with no secondary category, plus the built context data.
 */
package com.adobe.mellaria.nativesigning.analytics

import com.adobe.mellaria.analytics.ESDCMAnalytics
import com.adobe.mellaria.nativesigning.cache.CachedParticipant
import com.adobe.libs.pdfviewer.analytics.IPVAnalytics

object ESIPVAnalytics: IPVAnalytics {

    /**
     * Fixed action names and error messages, kept as `const` values so callers can pass them as
     * event strings.
     */
    const val ACTION_SIGNING_INFO_SUCCEEDED = "Get Signing Info Succeeded"
    const val ACTION_SIGNING_INFO_FAILED = "Get Signing Info Failed"
    const val ACTION_POST_SIGNING_TOKENS_SUCCEEDED = "Get Post Signing Tokens Succeeded"
    const val ACTION_POST_SIGNING_TOKENS_FAILED = "Get Post Signing Tokens Failed"

    const val SIGNING_SUCCESS = "Signing Success"
    const val SIGNING_FAILURE = "Signing Failure"
    const val INVALID_PASSWORD = "Invalid password"
    const val INVALID_PARTICIPANT_AUTH_TOKEN = "Invalid participation auth token"
    const val INVALID_SIGNATURE_SCRIBBLE = "Invalid signature scribble"
    const val INVALID_INITIALS_SCRIBBLE = "Invalid initials scribble"
    const val NULL_SIGNING_TOKEN = "Null signing token"
    const val FAILED_TO_REFRESH_SIGNING_TOKEN = "Failed to refresh signing token"
    const val AGREEMENT_DOWNLOAD = "Agreement Download"

    override fun trackAction(action: String, primaryCategory: String, secondaryCategory: String) {
        ESDCMAnalytics.getInstance().trackAction(action, primaryCategory, secondaryCategory)
    }

    override fun trackAction(event: String, contextData: Map<String, Any>) {
        // The second argument is a builder, so this resolves to the private overload, not to
        // itself. The seeded participant fields come first and are then overwritten by any caller
        // entry with the same key.
        trackAction(event, NativeSigningContextDataBuilder(CachedParticipant()).contextData(contextData))
    }

    /**
     * Public entry point for a builder the caller has already filled, such as one with error codes
     * or an HTTP status added.
     */
    fun trackNativeSigningAction(action: String, contextDataBuilder: NativeSigningContextDataBuilder) {
        trackAction(action, contextDataBuilder)
    }

    /**
     * `build()` runs here at send time, so the offline flag falls back to the network state at
     * that moment.
     */
    private fun trackAction(action: String?, contextDataBuilder: NativeSigningContextDataBuilder) {
        ESDCMAnalytics.getInstance().trackAction(
            action,
            "Signing",
            null,
            contextDataBuilder.build()
        )
    }
}
