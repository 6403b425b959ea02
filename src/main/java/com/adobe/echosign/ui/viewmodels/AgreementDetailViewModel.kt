/*
 * Backs the agreement detail screen by tying the local cache repositories, the remote DocumentRepo
 * and an AgreementDetailDownloadManager to two LiveData streams. Most methods start a
 * fire-and-forget coroutine in viewModelScope, often on Dispatchers.IO, and report outcomes by
 * posting NetworkUIState values to _networkState. Several manager calls receive _networkState
 * itself, so the manager can post to the same stream the screen observes. Download bookkeeping is
 * split between the in-memory ApplicationData download queue and the persisted download state in
 * CachedDocumentRepository.
 */
package com.adobe.echosign.ui.viewmodels

import android.app.Activity
import android.content.Context
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.adobe.mellaria.model.ApplicationData
import com.adobe.mellaria.model.DocumentListItemInfo
import com.adobe.mellaria.nativesigning.analytics.ESIPVAnalytics
import com.adobe.mellaria.nativesigning.analytics.NativeSigningContextDataBuilder
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetails
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetailsRepository
import com.adobe.mellaria.nativesigning.cache.CachedDocumentRepository
import com.adobe.mellaria.nativesigning.cache.CachedParticipant
import com.adobe.mellaria.nativesigning.cache.CachedParticipantRepository
import com.adobe.mellaria.nativesigning.cache.DownloadState
import com.adobe.mellaria.nativesigning.data.repo.DocumentRepo
import com.adobe.mellaria.nativesigning.network.state.AgreementState
import com.adobe.mellaria.nativesigning.network.state.NetworkUIState
import com.adobe.mellaria.ui.fragments.CancelReplaceFragment
import com.adobe.mellaria.nativesigning.utils.AgreementDownloadManager
import com.adobe.mellaria.nativesigning.utils.LocationManager
import com.adobe.mellaria.util.ApplicationDataHelper
import com.adobe.libs.esignservices.services.request.ESDelegatedParticipantSetInfoRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Unless agreementCategory is passed, the context must be an Activity, because the default value
 * casts it to read the "AgreementsCategory" intent extra; a missing extra gives an empty string.
 */
class AgreementDetailViewModel constructor(context: Context,internal var docRepo: DocumentRepo = DocumentRepo(),private var agreementCategory:String=(context as Activity).intent.extras?.getString("AgreementsCategory")?:""): ViewModel(){
    private val agreementDetailDownloadManager = AgreementDetailDownloadManager()
    internal var cachedParticipantRepository: CachedParticipantRepository =
            CachedParticipantRepository.getInstance(context)
    internal var cachedDocumentDetailsRepository: CachedDocumentDetailsRepository =
            CachedDocumentDetailsRepository.getInstance(context)
    private var cachedDocumentRepository: CachedDocumentRepository =
            CachedDocumentRepository.getInstance(context)
    /**
     * Starts as Idle; updates use postValue so coroutines on any dispatcher can write it, and
     * values posted in quick succession may reach observers only as the last one.
     */
    internal val _networkState = MutableLiveData<NetworkUIState>(NetworkUIState.Idle)
    /**
     * Built from the manager's flow; distinctUntilChanged drops a state equal to the previous one,
     * so observers react only to real changes.
     */
    val agreementState: LiveData<AgreementState> = agreementDetailDownloadManager.agreementState.asLiveData().distinctUntilChanged()


    val networkState: LiveData<NetworkUIState> get() {
        return _networkState
    }

    /**
     * Loading is posted before any work, so the screen shows progress while the cached participant
     * for this agreement and user is read on IO; that participant must exist, since the result is
     * force-unwrapped.
     */
    fun delegateAgreement(agreementID: String, currentUser: String, email: String) {
        _networkState.postValue(NetworkUIState.Loading)
        viewModelScope.launch {
            val participant = async(Dispatchers.IO) {
                cachedParticipantRepository.fetchCachedParticipant(agreementID, currentUser)
            }.await()!!
            val securityOption = ESDelegatedParticipantSetInfoRequest.ESSecurityOption()
            val memberInfo = ESDelegatedParticipantSetInfoRequest.ESMemberInfo(email, securityOption)
            // Delegation goes to exactly one member, the given email, with a default security
            // option.
            val memberInfos = listOf(memberInfo)
            docRepo.delegateAgreement(memberInfos, agreementID, participant.participantSetId)
                    .collect { response ->
                        val networkContextDataBuilder = NativeSigningContextDataBuilder(participant)
                        // Each emitted response is handled on its own, so a flow that emits more
                        // than once posts one result per emission.
                        if (response.networkResponse.isSuccessful) {
                            ESIPVAnalytics.trackNativeSigningAction("Delegate Agreement Succeeded", networkContextDataBuilder)
                            _networkState.postValue(NetworkUIState.ResultSuccess())
                        } else {
                            // Stays empty when the error body has no "message".
                            val errorMessage = response.error?.data?.get("message")?.toString() ?: ""
                            // The HTTP status is sent to analytics and to ResultError, so the
                            // screen can tell failure kinds apart even when the message is empty.
                            val errorCode = response.networkResponse.code()
                            networkContextDataBuilder.httpResponseCode(errorCode).signingErrorMessage(errorMessage)
                            ESIPVAnalytics.trackNativeSigningAction("Delegate Agreement Failed", networkContextDataBuilder)
                            _networkState.postValue(NetworkUIState.ResultError(errorMessage, errorCode))
                        }
                    }
        }
    }

    fun updateAgreementData(agreementState: AgreementState) {
        viewModelScope.launch(Dispatchers.IO) {
            ApplicationDataHelper.updateAgreementData(agreementState)
        }
    }

    /**
     * The queue entry is updated and removed right away on the caller's thread, but only if it is
     * a DocumentListItemInfo; the persisted Done state is written on IO either way.
     */
    fun markAgreementDownloadedInApplicationData(agreementId: String) {
        (ApplicationData.getInstance().downloadQueue[agreementId] as? DocumentListItemInfo)?.apply {
            downloadState = DownloadState.Done
            ApplicationData.getInstance().downloadQueue.remove(agreementId)
        }
        viewModelScope.launch(Dispatchers.IO) {
            cachedDocumentRepository.updateDownloadStateForAgreementWithId(
                    agreementId,
                    DownloadState.Done
            )
        }
    }

    /**
     * Mirrors markAgreementDownloadedInApplicationData, but marks the queue entry as Error and
     * stores the message on the cached document.
     */
    fun markAgreementError(agreementId: String, errorMessage: String) {
        (ApplicationData.getInstance().downloadQueue[agreementId] as? DocumentListItemInfo)?.apply {
            downloadState = DownloadState.Error
            ApplicationData.getInstance().downloadQueue.remove(agreementId)
        }
        viewModelScope.launch(Dispatchers.IO) {
            cachedDocumentRepository.updateErrorStateAndMessageForDocumentWithId(
                    agreementId,
                    errorMessage
            )
        }
    }

    /**
     * This and the following insert and update methods return before the write finishes and signal
     * nothing back, so a read right after may still see the old row.
     */
    fun updateParticipant(participant: CachedParticipant) {
        viewModelScope.launch(Dispatchers.IO) {
            cachedParticipantRepository.updateParticipant(participant)
        }
    }

    fun updateDocumentDetails(documentDetails: CachedDocumentDetails) {
        viewModelScope.launch(Dispatchers.IO) {
            cachedDocumentDetailsRepository.updateDocumentDetails(documentDetails)
        }
    }

    fun insertParticipant(participant: CachedParticipant) {
        viewModelScope.launch(Dispatchers.IO) {
            cachedParticipantRepository.insertParticipant(participant)
        }
    }

    fun insertDocumentDetails(documentDetails: CachedDocumentDetails) {
        viewModelScope.launch(Dispatchers.IO) {
            cachedDocumentDetailsRepository.insertDocumentDetails(documentDetails)
        }
    }

    /**
     * A cached entry for documentKey must exist because of the force-unwrap; it is posted as
     * ResultFromCache rather than returned.
     */
    fun getDocumentDetails(documentKey: String) {
        viewModelScope.launch {
            val documentDetails = async(Dispatchers.IO) {
                cachedDocumentDetailsRepository.fetchCachedDocumentDetailsUsingDocumentKey(documentKey)
            }.await()
            _networkState.postValue(NetworkUIState.ResultFromCache(documentDetails!!))
        }
    }

    fun updateVersionIDForReplaceSigner(documentKey: String) {
        viewModelScope.launch {
            // A non-null empty string is passed, so the stored version id is always overwritten
            // with an empty value.
            updateAgreementVersionId("", documentKey)
        }
    }

    fun isAgreementCached(
        context: Context,
        documentKey: String,
        latestVersionId: String,
        isHostSigning: Boolean
    ) {
        // Only the details read runs on IO; the AgreementDownloadManager check runs in
        // viewModelScope's default context.
        viewModelScope.launch {
            val fetchedDocumentDetails = async(Dispatchers.IO) {
                cachedDocumentDetailsRepository.fetchCachedDocumentDetailsUsingDocumentKey(documentKey)
            }.await()
            val requiresDownload = !AgreementDownloadManager.isAgreementCached(context, documentKey, latestVersionId, isHostSigning)
            // Example: if the check reports the agreement as cached, requiresDownload is false, so
            // latestVersionId is stored and the queue entry is marked Done before
            // AgreementCache(false, details) is posted; otherwise only AgreementCache(true,
            // details) is posted.
            if (!requiresDownload) {
                updateAgreementVersionId(latestVersionId, documentKey)
                markAgreementDownloadedInApplicationData(documentKey)
            }
            // fetchedDocumentDetails is passed through unchecked and may be null when nothing is
            // cached for documentKey.
            _networkState.postValue(NetworkUIState.AgreementCache(requiresDownload, fetchedDocumentDetails))
        }
    }

    fun getAgreementMetadata(
        cachedDocumentDetails: CachedDocumentDetails,
        documentKey: String,
        email: String,
        latestVersionId: String
    ) {
        // Runs the manager's metadata request on IO; any result comes through agreementState or
        // the manager's own handling, not through a return value.
        viewModelScope.launch(Dispatchers.IO) {
        agreementDetailDownloadManager.getAgreementMetadata(
            cachedDocumentDetails,
            documentKey,
            email,
            latestVersionId
        )
        }
    }

    internal fun updateAgreementVersionId(versionId: String?, documentKey: String) {
        // A null versionId skips the write entirely, while an empty string is still stored.
        versionId?.let {
            viewModelScope.launch(Dispatchers.IO) {
                cachedDocumentDetailsRepository.updateVersionIdForDocumentWithId(
                    documentKey,
                    versionId
                )
            }
        }
    }

    fun handleOpenAndSign(
        activity: Activity,
        isParticipantDelegator: Boolean,
        documentKey: String,
        email: String,
        agreementTitle: String,
        agreementCategory: String,
        cancelOrReplaceListener:  CancelReplaceFragment.CancelOrReplaceDocumentListener
    ){
        // Runs on the caller's thread with no coroutine; the manager gets _networkState so it can
        // post its own progress and results.
        agreementDetailDownloadManager.handleOpenAndSign(activity,isParticipantDelegator,documentKey,email,agreementTitle,agreementCategory, cancelOrReplaceListener,_networkState)
    }

    fun acknowledgeModification(location: Location?, cachedParticipant: CachedParticipant, cachedDocumentDetails: CachedDocumentDetails){
        // The manager posts the outcome of the acknowledgement to _networkState; the location may
        // be null.
        viewModelScope.launch(Dispatchers.IO) {
            agreementDetailDownloadManager.acknowledgeModification(location,cachedParticipant,cachedDocumentDetails,_networkState)
        }
    }

    fun postSigningSecurityTokenForPassword(password:String,cachedParticipant: CachedParticipant){
        // The password check runs on IO, and the manager reports success or failure through
        // _networkState.
        viewModelScope.launch(Dispatchers.IO) {
            agreementDetailDownloadManager.verifyPassword(password,cachedParticipant,_networkState)
        }
    }

    fun handleWebFlowForInvalidToken(activity: Activity, agreementTitle: String, documentKey: String, email: String, agreementCategory: String){
        // Passed straight to the manager on the caller's thread; nothing is posted to
        // _networkState here.
        agreementDetailDownloadManager.handleWebFlowForInvalidToken(activity,agreementTitle,documentKey,email,agreementCategory)
    }

    fun requestLocationUpdates(requestCode: Int, permissions: Array<String>, grantResults: IntArray){
       // Forwards the permission result to the LocationManager singleton; this view model keeps no
       // location state of its own.
       LocationManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun showHistoryDetails(activity: Activity, agreementTitle: String, documentKey: String) {
        // Passed straight to the manager on the caller's thread, with no coroutine and no state
        // update.
        agreementDetailDownloadManager.showHistoryDetails(activity,agreementTitle, documentKey)
    }
}
