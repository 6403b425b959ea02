/*
 * Finishes one signer's signature on an agreement in the background from locally cached data, then
 * records the outcome. doWork reads the agreement and signer details from the worker's input and
 * loads the cached participant. It passes the participant's form fields to the signing controller.
 * A network error asks WorkManager to retry with the cache intact. A signing error stores an ERROR
 * status, clears the cache and logs a failure; any other status removes the stored status, clears
 * the cache and logs a success.
 */
package com.adobe.mellaria.nativesigning.offlinesyncing

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.adobe.mellaria.nativesigning.NativeSigningInstanceManager
import com.adobe.mellaria.nativesigning.analytics.ESIPVAnalytics
import com.adobe.mellaria.nativesigning.analytics.NativeSigningContextDataBuilder
import com.adobe.mellaria.nativesigning.cache.AgreementSigningStatusRepository
import com.adobe.mellaria.nativesigning.cache.CachedParticipant
import com.adobe.mellaria.nativesigning.cache.CachedParticipantRepository
import com.adobe.mellaria.nativesigning.signing.ESSigningHelper
import com.adobe.mellaria.nativesigning.signing.SigningController
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.UNKNOWN_AGREEMENT_CATEGORY
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.UNKNOWN_AGREEMENT_ID
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.UNKNOWN_AGREEMENT_NAME
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.UNKNOWN_AGREEMENT_STATUS
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.UNKNOWN_LATEST_AGREEMENT_VERSION
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.UNKNOWN_SIGNERS_EMAIL
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.UNKNOWN_SIGNING_ERROR_MESSAGE
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ESAgreementSigningWorker (context: Context, workerParam: WorkerParameters) : CoroutineWorker(context, workerParam) {

    companion object {
        const val TAG = "ESAgreementSigningWorker_TAG"
        /**
         * Keys under which doWork reads its input Data; the enqueuing side must use the same
         * strings, or the fallback constants take over.
         */
        const val AGREEMENT_ID_KEY = "AGREEMENT_ID_KEY"
        const val SIGNERS_EMAIL = "SIGNERS_EMAIL"
        const val AGREEMENT_STATUS = "AGREEMENT_STATUS"
        const val AGREEMENT_NAME = "AGREEMENT_NAME"
        const val AGREEMENT_CATEGORY_KEY = "AGREEMENT_CATEGORY"
        const val AGREEMENT_LATEST_VERSION = "AGREEMENT_LATEST_VERSION"
        const val IS_ONLINE_SIGNING = "IS_ONLINE_SIGNING"
    }

    /**
     * Assigned at the start of doWork and read by the private helpers, so those helpers may only
     * run after doWork has set them.
     */
    private lateinit var agreementId: String
    private lateinit var signersEmail: String
    private lateinit var agreementStatus: String
    private lateinit var agreementName: String
    private lateinit var agreementCategory: String
    private lateinit var latestAgreementVersion: String
    /**
     * Only feeds the analytics context, and stays false when the key is absent.
     */
    private var isOnlineSigning: Boolean = false

    override suspend fun doWork(): Result {
        // getString returns null for a missing key, and the fallback constant is used instead; a
        // key that is present but empty keeps the empty string and fails the checks below.
        agreementId = inputData.getString(AGREEMENT_ID_KEY) ?: UNKNOWN_AGREEMENT_ID
        signersEmail = inputData.getString(SIGNERS_EMAIL) ?: UNKNOWN_SIGNERS_EMAIL
        agreementStatus = inputData.getString(AGREEMENT_STATUS) ?: UNKNOWN_AGREEMENT_STATUS
        agreementName = inputData.getString(AGREEMENT_NAME) ?: UNKNOWN_AGREEMENT_NAME
        agreementCategory = inputData.getString(AGREEMENT_CATEGORY_KEY) ?: UNKNOWN_AGREEMENT_CATEGORY
        latestAgreementVersion = inputData.getString(AGREEMENT_LATEST_VERSION) ?: UNKNOWN_LATEST_AGREEMENT_VERSION
        isOnlineSigning =  inputData.getBoolean(IS_ONLINE_SIGNING, false)
        //Check validity
        if(agreementId.isEmpty()) {
            return Result.failure()
        } else if(signersEmail.isEmpty()) {
            return Result.failure()
        }
        else if(agreementStatus.isEmpty()) {
            return Result.failure()
        }
        // The cache lookup runs on the IO dispatcher; because of the non-null assertion, doWork
        // throws instead of returning a Result when no participant is cached for this agreement
        // and email.
        val participant = withContext(Dispatchers.IO) {
            CachedParticipantRepository.getInstance(applicationContext).fetchCachedParticipant(agreementId, signersEmail)!!
        }

        val currentStatus: SigningController.Companion.SigningWorkFlowStatus = NativeSigningInstanceManager.signingController.completeSigning(participant.formFields, participant, agreementStatus, agreementName, latestAgreementVersion)

        val errorMessage = currentStatus.errorMessage ?: UNKNOWN_SIGNING_ERROR_MESSAGE
        val httpResponseCode = currentStatus.httpResponseCode
        // Retry leaves the cache and status record untouched, so the next run can load the same
        // participant again.
        if(currentStatus == SigningController.Companion.SigningWorkFlowStatus.NETWORK_ERROR) {
            return Result.retry()
        } else if(currentStatus == SigningController.Companion.SigningWorkFlowStatus.SIGNING_ERROR) {
            handleSigningError(errorMessage, httpResponseCode, participant)
            return Result.failure()
        } else {
            handleSigningSuccess(participant)
            return Result.success()
            }
        }

        private suspend fun handleSigningError(errorMessage: String, httpResponseCode: Int, participant: CachedParticipant) {
            // The ERROR status and its message are written before the cache is cleared, so the
            // failure reason outlasts the cleanup.
            AgreementSigningStatusRepository.getInstance().updateAgreementSigningStatus(agreementId, signersEmail,
                SigningController.Companion.SigningStatus.ERROR, errorMessage)
            deleteCachedDataForAgreement(applicationContext)
            val logDataBuilder = NativeSigningContextDataBuilder(participant)
                .signingErrorMessage(errorMessage)
                .wasUserOnlineDuringSigning(isOnlineSigning)
                .httpResponseCode(httpResponseCode)
            ESIPVAnalytics.trackNativeSigningAction(ESIPVAnalytics.SIGNING_FAILURE, logDataBuilder)
        }

        private suspend fun handleSigningSuccess(participant: CachedParticipant) {
            // On success the status record is removed rather than updated.
            AgreementSigningStatusRepository.getInstance().deleteAgreementSigningStatus(
                agreementId, signersEmail)
            deleteCachedDataForAgreement(applicationContext)
            val logDataBuilder = NativeSigningContextDataBuilder(participant)
                .wasUserOnlineDuringSigning(isOnlineSigning)
            ESIPVAnalytics.trackNativeSigningAction(ESIPVAnalytics.SIGNING_SUCCESS, logDataBuilder)
        }

        private suspend fun deleteCachedDataForAgreement(context: Context) {
            // Runs on the IO dispatcher and uses the agreementId and signersEmail fields, so both
            // outcomes delete data for the same pair that doWork fetched.
            withContext(Dispatchers.IO) {
                ESSigningHelper.clearCachedAgreementData(agreementId, signersEmail, context)
            }
        }
}
