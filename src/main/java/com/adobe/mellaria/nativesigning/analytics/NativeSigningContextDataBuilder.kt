/*
 * Assembles the context-data map for signing analytics events. The constructor seeds the cached
 * participant's role, company, category and agreement ID when present, plus a native flag that is
 * always true and the force-web-signing preference. Each fluent setter adds its entry only when
 * its argument is non-null and returns the builder for chaining. `build` fills in the offline flag
 * if nothing set it, then returns the builder's own map rather than a copy.
 */
package com.adobe.mellaria.nativesigning.analytics

import com.adobe.mellaria.analytics.ESDCMAnalytics
import com.adobe.mellaria.echosignutils.CommonHelper
import com.adobe.mellaria.nativesigning.cache.CachedParticipant
import com.adobe.mellaria.nativesigning.cache.NativeSigningPreferenceManager
import com.adobe.libs.pdfviewer.PVApp

class NativeSigningContextDataBuilder(cachedParticipant: CachedParticipant) {

    /**
     * Values are never null: every write skips null input, so a missing key means "not supplied".
     */
    private val contextData: HashMap<String, Any>

    init {
        contextData = hashMapOf()
        // Absent participant fields are left out instead of stored as null. The role is stored as
        // its `value`, not as the role object.
        cachedParticipant.signingParticipantRole?.let {
            contextData[SIGNING_PARTICIPANT_ROLE] = it.value
        }
        cachedParticipant.senderCompanyName?.let {
            contextData[COMPANY_NAME] = it
        }
        cachedParticipant.agreementCategory?.let {
            // The raw category is mapped through the `ESDCMAnalytics` helper before it is stored.
            contextData[AGREEMENT_CATEGORY] = ESDCMAnalytics.getAgreementCategoryForAnalytics(it)
        }
        cachedParticipant.documentKey?.let {
            contextData[AGREEMENT_ID] = it
        }
        contextData[WAS_ACTION_PERFORMED_USING_NATIVE] = true
        contextData[FORCE_WEB_SIGNING] = NativeSigningPreferenceManager.getForceWebSigning()
    }

    /**
     * Inverts the flag: online `true` stores offline `false`. A `null` argument leaves the key
     * unset, so `build` checks the network instead.
     */
    fun wasUserOnlineDuringSigning(wasUserOnlineDuringSigning: Boolean?): NativeSigningContextDataBuilder {
        wasUserOnlineDuringSigning?.let {
            contextData[WAS_USER_OFFLINE_DURING_ACTION] = !it
        }
        return this
    }

    fun httpResponseCode(httpResponseCode: Int?): NativeSigningContextDataBuilder {
        httpResponseCode?.let {
            contextData[NETWORK_RESPONSE_CODE] = it
        }
        return this
    }

    fun signingErrorMessage(signingErrorMessage: String?): NativeSigningContextDataBuilder {
        signingErrorMessage?.let {
            contextData[SIGNING_ERROR_MESSAGE] = it
        }
        return this
    }

    fun isImsUser(isImsUser: Boolean?): NativeSigningContextDataBuilder {
        isImsUser?.let {
            contextData[IS_IMS_USER] = it
        }
        return this
    }

    fun signingErrorCode(signingErrorCode: Int?): NativeSigningContextDataBuilder {
        signingErrorCode?.let {
            contextData[SIGNING_ERROR_STATUS_CODE] = it
        }
        return this
    }

    fun signingErrorAdditionalCode(signingErrorAdditionalCode: String?): NativeSigningContextDataBuilder {
        signingErrorAdditionalCode?.let {
            contextData[SIGNING_ERROR_ADDITIONAL_STATUS_CODE] = it
        }
        return this
    }

    /**
     * Entries with null values are dropped, and the rest overwrite any existing key, seeded ones
     * included. For example, `{"a" to 1, "b" to null}` adds only `a = 1`.
     */
    fun contextData(contextData: Map<String, Any?>?): NativeSigningContextDataBuilder {
        contextData?.let {
            this.contextData.putAll(contextData.mapNotNull {
                it.value?.let { value ->
                    it.key to value
                }
            }.toMap())
        }
        return this
    }

    fun build(): HashMap<String, Any> {
        // Only an unset key triggers this check. After `wasUserOnlineDuringSigning(true)` stored
        // `false`, it stays `false` even if the network is down at build time.
        if (contextData[WAS_USER_OFFLINE_DURING_ACTION] == null) {
            contextData[WAS_USER_OFFLINE_DURING_ACTION] = !CommonHelper.isNetworkAvailable(PVApp.getAppContext())
        }
        return contextData
    }

    companion object {

        /**
         * Map keys for the event; caller maps passed to `contextData` may use these same strings
         * and overwrite them.
         */
        private const val NETWORK_RESPONSE_CODE =
            "adb.event.eventinfo.esignmanager.networkresponsecode"
        private const val SIGNING_PARTICIPANT_ROLE =
            "es.user.attribute.signingparticipantrole"
        private const val WAS_USER_OFFLINE_DURING_ACTION =
            "adb.event.eventinfo.esignmanager.offline"
        private const val WAS_ACTION_PERFORMED_USING_NATIVE =
            "adb.event.eventinfo.esignmanager.native"
        private const val COMPANY_NAME =
            "es.agreement.attribute.companyname"
        private const val AGREEMENT_CATEGORY =
            "es.agreement.attribute.agreementcategory"
        private const val AGREEMENT_ID =
            "es.agreement.attribute.agreementid"
        private const val IS_IMS_USER =
            "es.user.attribute.isimsuser"
        private const val FORCE_WEB_SIGNING =
            "es.user.settings.forcewebsigning"
        private const val SIGNING_ERROR_MESSAGE =
            "adb.event.eventinfo.esignmanager.signingerrormessage"
        private const val SIGNING_ERROR_STATUS_CODE =
            "adb.event.eventinfo.esignmanager.signingerrorstatuscode"
        private const val SIGNING_ERROR_ADDITIONAL_STATUS_CODE =
            "adb.event.eventinfo.esignmanager.signingerroradditionalstatuscode"
    }
}
