/*
 * Loads a cached agreement and routes the user's next action from local participant and document
 * records. The metadata path looks up the cached participant and hands off to a download
 * transaction, which writes progress into the shared state flow. The open-and-sign path picks one
 * of five outcomes: delegation, an info dialog, an acknowledgement or password prompt, or native
 * or web signing. Acknowledgement and password checks report results by posting to a LiveData the
 * caller passes in, not by returning values. Password verification refreshes the signing token and
 * retries once after an HTTP 401.
 */
package com.adobe.echosign.ui.viewmodels

import android.app.Activity
import android.location.Location
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import com.adobe.mellaria.MellaRiaApplication
import com.adobe.echosign.R
import com.adobe.mellaria.analytics.ESDCMAnalytics
import com.adobe.mellaria.echosignutils.CommonHelper
import com.adobe.mellaria.echosignutils.Constants
import com.adobe.mellaria.nativesigning.analytics.ESIPVAnalytics
import com.adobe.mellaria.nativesigning.analytics.NativeSigningContextDataBuilder
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetails
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetailsRepository
import com.adobe.mellaria.nativesigning.cache.CachedParticipant
import com.adobe.mellaria.nativesigning.cache.CachedParticipantRepository
import com.adobe.mellaria.nativesigning.cache.NativeSigningPreferenceManager
import com.adobe.mellaria.nativesigning.data.models.DownloadAgreementDetailsImpl
import com.adobe.mellaria.nativesigning.data.repo.DocumentRepo
import com.adobe.mellaria.nativesigning.network.state.AgreementState
import com.adobe.mellaria.nativesigning.network.state.NetworkUIState
import com.adobe.mellaria.nativesigning.signing.getApplicationDescription
import com.adobe.mellaria.nativesigning.signing.getDeviceDescription
import com.adobe.mellaria.nativesigning.signing.refreshSigningToken
import com.adobe.mellaria.ui.fragments.CancelReplaceFragment
import com.adobe.echosign.util.ASOptionsUtil
import com.adobe.libs.esignservices.services.request.ESAcknowledgementInfoRequest
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequest
import com.adobe.libs.esignservices.services.request.ESPasswordAuthVerificationInfo
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each instance holds its own state flow and its own worker scope, so progress from one instance
 * is not seen by another.
 */
class AgreementDetailDownloadManager {

  private val docRepo = DocumentRepo()
  /**
   * Both repositories come from process-wide getInstance calls on the application context, so all
   * instances share them.
   */
  private val cachedParticipantRepository: CachedParticipantRepository =
      CachedParticipantRepository.getInstance(MellaRiaApplication.getAppContext())
  private val cachedDocumentDetailsRepository: CachedDocumentDetailsRepository =
      CachedDocumentDetailsRepository.getInstance(MellaRiaApplication.getAppContext())

  /**
   * Starts as Idle. The mutable flow itself is passed to DownloadAgreementDetailsImpl, so that
   * transaction can publish later states directly.
   */
  private val _agreementState: MutableStateFlow<AgreementState> = MutableStateFlow(AgreementState.Idle)
  /**
   * Typed as a plain Flow so collectors cannot push states themselves.
   */
  val agreementState: Flow<AgreementState>
    get() = _agreementState

  /**
   * limitedParallelism(3) caps this scope at three concurrently running coroutines on the IO pool,
   * so many metadata requests queue up rather than flooding it.
   */
  private val coroutineScope = CoroutineScope(Dispatchers.IO.limitedParallelism(3))

  /**
   * Seeds the retry counter at 1. The call returns once the work is launched, not when the
   * download finishes; watch agreementState for the outcome.
   */
  suspend fun getAgreementMetadata(
      cachedDocumentDetails: CachedDocumentDetails,
      documentKey: String, email: String,
      latestVersionId: String
  ) {
    getAgreementMetadata(cachedDocumentDetails, documentKey, email, latestVersionId, 1)
  }

  private suspend fun getAgreementMetadata(
      cachedDocumentDetails: CachedDocumentDetails,
      documentKey: String, email: String,
      latestVersionId: String,
      counter: Int
  ) {

    // Launched on the capped scope, so the suspend caller is not held while the repository lookup
    // and transaction run.
    coroutineScope.launch {
      // The async is awaited at once, so the lookup runs in sequence with the rest of this block.
      val cachedParticipant = async {
        cachedParticipantRepository.fetchCachedParticipant(documentKey, email)
      }.await()


      // If no participant is cached, the method calls itself with counter + 1 while counter < 3.
      // Counter values 1, 2 and 3 give at most three lookups, each in a fresh launch with no
      // delay. After the third miss nothing is emitted and the state stays where it was.
      if (cachedParticipant != null) {
        val finalDocumentKey = cachedParticipant.documentKey
        // The key comes from the cached record, not from the documentKey argument, and a null key
        // ends the attempt with ResultError.
        if (finalDocumentKey == null) {
          _agreementState.update { AgreementState.ResultError("Document Key Missing", cachedParticipant, cachedDocumentDetails) }
          return@launch
        } else {
          // Loading is emitted before the transaction is built, so collectors see it ahead of any
          // state the transaction writes.
          _agreementState.update { AgreementState.Loading(finalDocumentKey) }
          val transaction =
              DownloadAgreementDetailsImpl(docRepo, cachedParticipant, cachedDocumentDetails, _agreementState)
          transaction.startTransaction(latestVersionId)
        }
      } else if (counter < 3) {
        // participant not cached yet, retry a limited number of times
        getAgreementMetadata(cachedDocumentDetails, documentKey, email, latestVersionId, counter + 1)
      }
    }
  }

  /**
   * Checks run in a fixed order, and the first match wins: delegation, signing not permitted,
   * offline while an online flow is needed, acknowledgement, then password, and native or web
   * signing last.
   */
  fun handleOpenAndSign(
      activity: Activity,
      isParticipantDelegator: Boolean,
      documentKey: String,
      email: String,
      agreementTitle: String,
      agreementCategory: String,
      cancelOrReplaceListener: CancelReplaceFragment.CancelOrReplaceDocumentListener?,
      networkState: MutableLiveData<NetworkUIState>
  ) {
    GlobalScope.launch {
      // Both lookups run in parallel on IO. awaitAll returns an untyped list, which is why the
      // results are cast by position below.
      val deferredResult = listOf(
          async(Dispatchers.IO) { cachedDocumentDetailsRepository.fetchCachedDocumentDetailsUsingDocumentKey(documentKey) },
          async(Dispatchers.IO) { cachedParticipantRepository.fetchCachedParticipant(documentKey, email) }
      ).awaitAll()

      // A missing record for either the document or the participant ends the flow with no dialog
      // and no state posted.
      val cachedDocumentDetails = deferredResult[0] as? CachedDocumentDetails ?: return@launch
      val cachedParticipant = deferredResult[1] as? CachedParticipant ?: return@launch
      // Activity and dialog calls are switched onto the main thread.
      withContext(Dispatchers.Main) {
        // Delegators go straight to the cancel/replace task, skipping every signing-permission and
        // network check below.
        if (isParticipantDelegator) {
          ASOptionsUtil.startCancelReplaceTask(
              activity,
              cancelOrReplaceListener,
              CancelReplaceFragment.AgreementAction.DELEGATE,
              agreementCategory,
              cachedParticipant.signingParticipantRole
          )
        } else {
          // Signing-not-permitted blocks only when no acknowledgement is pending; with one
          // pending, control falls through to the acknowledgement branches.
          if (cachedParticipant.signingNotPermitted && !cachedDocumentDetails.needsAcknowledgment) {
            CommonHelper.showInfo(
                activity,
                "This agreement cannot be completed in the mobile app. Please sign it using a browser.",
                true,
                null
            )
          } else if ((cachedDocumentDetails.requiresWebViewForFeatures || cachedDocumentDetails.needsAcknowledgment || NativeSigningPreferenceManager.getForceWebSigning())
              && !CommonHelper.isNetworkAvailable(activity)
          ) {
            // Reached when web features, a pending acknowledgement or forced web signing need a
            // connection and none is available. The wording depends on the agreement category.
            CommonHelper.showInfo(
                activity,
                getOfflineMessageByStatus(agreementCategory),
                true,
                null
            )
          } else if (cachedDocumentDetails.needsAcknowledgment) {
            // The true flag marks the acknowledgement prompt. Because this branch comes before the
            // password check, acknowledgement is asked for first.
            networkState.postValue(
                NetworkUIState.NeedsAgreementAction(true, cachedParticipant, cachedDocumentDetails)
            )
          } else if (cachedParticipant.requiresPasswordToSign) {
            // A password check needs the server, so offline users get a dedicated message instead
            // of the prompt.
            if (!CommonHelper.isNetworkAvailable(activity)) {
              CommonHelper.showInfo(activity, activity.resources.getString(
                  R.string.PASSWORD_REQUIRED_TO_SIGN_NO_NETWORK_MESSAGE), true, null)
            } else {
              // The false flag marks the password prompt, as opposed to the true used for
              // acknowledgement.
              networkState.postValue(
                  NetworkUIState.NeedsAgreementAction(false, cachedParticipant, cachedDocumentDetails)
              )
            }
          } else {
            // The final argument chooses the web flow when the document needs web-only features or
            // web signing is forced in preferences.
            ASOptionsUtil.startAgreementSigning(
                activity,
                agreementTitle,
                documentKey,
                email,
                Constants.RC_FROM_DOCUMENT_SIGN_TO_REFRESH_LIST,
                null,
                agreementCategory,
                cachedDocumentDetails.requiresWebViewForFeatures || NativeSigningPreferenceManager.getForceWebSigning()
            )
          }
        }
      }
    }
  }

  /**
   * Matching is exact and case-sensitive. For example, "OUT FOR DELIVERY" maps to
   * NEEDS_ONLINE_CERTIFY, while "out for delivery" or any unknown category falls to
   * NEEDS_ONLINE_SIGN.
   */
  @VisibleForTesting
  fun getOfflineMessageByStatus(agreementCategory: String): String {
    return when (agreementCategory) {
      "OUT FOR APPROVAL",
      "WAITING FOR ME TO APPROVE" -> MellaRiaApplication.getAppContext().resources.getString(
          R.string.NEEDS_ONLINE_APPROVE
      )

      "OUT FOR ACCEPTANCE",
      "WAITING FOR ME TO ACCEPT" -> MellaRiaApplication.getAppContext().resources.getString(
          R.string.NEEDS_ONLINE_ACCEPT
      )

      "OUT FOR DELIVERY",
      "WAITING FOR ME TO ACKNOWLEDGE" -> MellaRiaApplication.getAppContext().resources.getString(
          R.string.NEEDS_ONLINE_CERTIFY
      )

      "OUT FOR FORM FILLING",
      "WAITING FOR ME TO FILL" -> MellaRiaApplication.getAppContext().resources.getString(
          R.string.NEEDS_ONLINE_FILL_FORM
      )

      else -> MellaRiaApplication.getAppContext().resources.getString(R.string.NEEDS_ONLINE_SIGN)
    }
  }

  /**
   * Sends the acknowledgement with device info and posts Loading, then either
   * ResultSuccessForAcknowledgement or ResultError, to networkState.
   */
  fun acknowledgeModification(
      location: Location?,
      cachedParticipant: CachedParticipant,
      cachedDocumentDetails: CachedDocumentDetails,
      networkState: MutableLiveData<NetworkUIState>
  ) {
    // Loading is posted before launching, so the UI updates even if the request never starts.
    networkState.postValue(NetworkUIState.Loading)

    GlobalScope.launch {
      val esLocation: ESParticipantSigningInfoRequest.ESLocation = ESParticipantSigningInfoRequest.ESLocation()
      // With no location, an empty ESLocation is still attached to the device info.
      if (location != null) {
        esLocation.setLatitude(location.latitude)
        esLocation.setLongitude(location.longitude)
      }

      val deviceInfo: ESParticipantSigningInfoRequest.ESDeviceInfo = ESParticipantSigningInfoRequest.ESDeviceInfo().apply {
        setLocation(esLocation)
        setDeviceDescription(getDeviceDescription())
        setApplicationDescription(getApplicationDescription())
      }

      val request = ESAcknowledgementInfoRequest().apply {
        setAckDeviceInfo(deviceInfo)
      }

      val signingToken = cachedParticipant.signingToken
      // Without a signing token, no request is sent: an error with ERROR_CODE_SIGNING_TOKEN_NULL
      // is posted and the failure is tracked.
      if (signingToken == null) {
        networkState.postValue(NetworkUIState.ResultError("ACK_FAILED_SIGNINIG_TOKEN_NULL", Constants.ERROR_CODE_SIGNING_TOKEN_NULL))
        val contextDataBuilder = NativeSigningContextDataBuilder(cachedParticipant)
            .signingErrorAdditionalCode(Constants.ERROR_CODE_SIGNING_TOKEN_NULL.toString())
            .signingErrorMessage("Agreement Modification Acknowledgement Failed")
        ESIPVAnalytics.trackNativeSigningAction("ACK_FAILED_SIGNINIG_TOKEN_NULL", contextDataBuilder)
        return@launch
      }

      // The request goes without an eTag, identified by the agreement, participant set and
      // participant IDs from the cached participant.
      val acknowledgeModificationResponse = docRepo.acknowledgeModification(
          request = request,
          eTag = null,
          signingTokenID = signingToken,
          agreementID = cachedParticipant.documentKey,
          participantsetID = cachedParticipant.participantSetId,
          participantID = cachedParticipant.participantId
      )
      val networkResponse = acknowledgeModificationResponse.networkResponse

      // Only the in-memory object is changed on success; nothing in this method writes it back to
      // the repository.
      if (networkResponse.isSuccessful) {
        // Updating cachedDocumentDetails to reflect needsAcknowledgment=false
        cachedDocumentDetails.needsAcknowledgment = false

        ESDCMAnalytics.getInstance().trackAction(
            "Agreement Modification Acknowledgement Succeeded",
            "Signing",
            ESDCMAnalytics.getAgreementCategoryForAnalytics(cachedParticipant.agreementCategory),
            null
        )

        networkState.postValue(NetworkUIState.ResultSuccessForAcknowledgement(cachedParticipant, cachedDocumentDetails))
      } else {
        ESDCMAnalytics.getInstance().trackAction(
            "Agreement Modification Acknowledgement Failed",
            "Signing",
            ESDCMAnalytics.getAgreementCategoryForAnalytics(cachedParticipant.agreementCategory),
            null
        )

        // The message is taken from the error's "message" entry and defaults to an empty string.
        // The HTTP status code is still reported alongside it.
        val errorData = acknowledgeModificationResponse.error
        var errorMsg = ""
        if (errorData != null) {
          errorMsg = errorData.data?.let { it["message"]?.toString() } ?: ""
        }

        networkState.postValue(NetworkUIState.ResultError(errorMsg, networkResponse.code()))
      }
    }
  }

  /**
   * count tracks token-refresh retries: 0 on the first call, 1 on the single allowed retry.
   */
  suspend fun verifyPassword(
      password: String,
      cachedParticipant: CachedParticipant,
      networkState: MutableLiveData<NetworkUIState>,
      count: Int = 0
  ) {
    networkState.postValue(NetworkUIState.Loading)
    val info = ESPasswordAuthVerificationInfo(password)
    // A missing participation auth token posts ResultFromPasswordAuthentication(true), is tracked,
    // and returns without calling the server.
    val participationAuthToken = cachedParticipant.participationAuthToken
        ?: kotlin.run {
          networkState.postValue(NetworkUIState.ResultFromPasswordAuthentication(true))
          val builder = NativeSigningContextDataBuilder(cachedParticipant)
          ESIPVAnalytics.trackNativeSigningAction(
              "Invalid participation auth token",
              builder
          )
          /* report invalid auth token, it shouldn't be null on password authentication*/
          return
        }
    val response = docRepo.postSigningSecurityTokenForPassword(
        agreementID = cachedParticipant.documentKey,
        participantSetID = cachedParticipant.participantSetId,
        participantID = cachedParticipant.participantId,
        passwordAuthToken = participationAuthToken,
        passwordInfo = info
    )

    val networkResponse = response.networkResponse
    // Success posts ResultFromPasswordAuthentication(false).
    if (networkResponse.isSuccessful) {
      networkState.postValue(NetworkUIState.ResultFromPasswordAuthentication(false))
    } else {
      // On failure the user always sees the generic invalid-password string. The server's message
      // and code go only to analytics.
      val defaultErrorMessage = MellaRiaApplication.getAppContext().resources.getString(R.string.PASSWORD_INVALID)
      val errorCode = networkResponse.code()
      val esError = response.error
      val errorMessage = esError?.data?.get("message") as? String
      val errorAdditionalCode = esError?.data?.get("code") as? String
      val builder = NativeSigningContextDataBuilder(cachedParticipant)
          .signingErrorMessage(errorMessage)
          .httpResponseCode(errorCode)
          .signingErrorAdditionalCode(errorAdditionalCode)
      // Example: the first call gets a 401 with count 0, so the token is refreshed and the call
      // repeats with count 1. If that call also gets a 401, it takes the invalid-password branch
      // instead of refreshing again.
      if (errorCode == HttpURLConnection.HTTP_UNAUTHORIZED && count < 1) {
        // this API needs to match the signing token
        val refreshTokenSuccessful = refreshSigningToken(cachedParticipant)
        if (refreshTokenSuccessful) {
          // Update cache
          cachedParticipantRepository.updateParticipant(cachedParticipant)
          verifyPassword(password, cachedParticipant, networkState, count + 1)
        } else {
          // A failed refresh reports the same generic message and the original 401 code.
          networkState.postValue(NetworkUIState.ResultError(defaultErrorMessage, errorCode))
          ESIPVAnalytics.trackNativeSigningAction(
              "Failed to refresh signing token",
              builder
          )
        }
      } else {
        // Non-401 failures, and a 401 on the retry, end here.
        networkState.postValue(NetworkUIState.ResultError(defaultErrorMessage, errorCode))
        ESIPVAnalytics.trackNativeSigningAction(
            "Invalid password",
            builder
        )
      }
    }
  }

  /**
   * The lookup and the ASOptionsUtil call both run on this IO-dispatched coroutine, which is not
   * tied to any lifecycle.
   */
  fun showHistoryDetails(activity: Activity, agreementTitle: String, documentKey: String) {
    CoroutineScope(Dispatchers.IO).launch {
      val cachedDocumentDetails = async(Dispatchers.IO) {
        cachedDocumentDetailsRepository.fetchCachedDocumentDetailsUsingDocumentKey(documentKey)
      }.await()
      ASOptionsUtil.showHistoryDetails(activity, agreementTitle, cachedDocumentDetails)
    }
  }

  /**
   * Always requests the web flow, whatever the cached document flags, when a network is available.
   */
  fun handleWebFlowForInvalidToken(
      activity: Activity,
      agreementTitle: String,
      documentKey: String,
      email: String,
      agreementCategory: String
  ) {
    if (CommonHelper.isNetworkAvailable(activity)) {
      ASOptionsUtil.startAgreementSigning(
          activity,
          agreementTitle,
          documentKey,
          email,
          Constants.RC_FROM_DOCUMENT_SIGN_TO_REFRESH_LIST,
          null,
          agreementCategory,
          true
      )
    } else {
      // The offline message passes false as the third argument, where the other dialogs in this
      // class pass true.
      CommonHelper.showInfo(
        activity,
        activity.resources.getString(R.string.IDS_FEATURE_REQUIRES_INTERNET_CONNECTION),
        false, null
      )
    }
  }
}
