package com.adobe.mellaria.ui.viewmodels

import com.adobe.echosign.ui.viewmodels.AgreementDetailDownloadManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.adobe.mellaria.MellaRiaApplication
import com.adobe.mellaria.caching.DocumentListItemDownloadManager
import com.adobe.mellaria.model.AgreementResult
import com.adobe.mellaria.model.ApplicationData
import com.adobe.mellaria.model.DocumentListItemInfo
import com.adobe.mellaria.nativesigning.cache.AgreementSigningStatusRepository
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetails
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetailsRepository
import com.adobe.mellaria.nativesigning.cache.CachedDocumentRepository
import com.adobe.mellaria.nativesigning.cache.CachedParticipant
import com.adobe.mellaria.nativesigning.cache.CachedParticipantRepository
import com.adobe.mellaria.nativesigning.cache.DownloadState
import com.adobe.mellaria.nativesigning.network.state.AgreementState
import com.adobe.mellaria.nativesigning.network.state.NetworkUIState
import com.adobe.mellaria.nativesigning.utils.AgreementDownloadManager
import com.adobe.mellaria.nativesigning.utils.LocationManager
import com.adobe.mellaria.util.ApplicationDataHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AgreementListViewModel(
    context: Context,
    private val cachedDocumentRepository: CachedDocumentRepository = CachedDocumentRepository.getInstance(context),
    private val cachedParticipantRepository: CachedParticipantRepository = CachedParticipantRepository.getInstance(context),
    private val cachedDocumentDetailsRepository: CachedDocumentDetailsRepository = CachedDocumentDetailsRepository.getInstance(context)
) : ViewModel() {

/**
 * Every request yields an AgreementListViewModel with the default repositories. The cast is
 * unchecked, so this factory must only be asked for that class.
 */
class AgreementListViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return AgreementListViewModel(context) as T
    }
}

    /**
     * One manager per ViewModel. Its agreementState flow backs agreementState below, and its
     * results are posted into _networkState.
     */
    private val agreementDetailDownloadManager = AgreementDetailDownloadManager()


    /**
     * This is the same LiveData instance held by DocumentListItemDownloadManager, so values posted
     * there reach observers here.
     */
    val agreementDownloadingStateRefreshLiveData: MutableLiveData<AgreementState> = DocumentListItemDownloadManager.agreementStateLiveData

    /**
     * Starts as Idle so a new observer gets a value at once.
     */
    private val _networkState = MutableLiveData<NetworkUIState>(NetworkUIState.Idle)
    /**
     * asLiveData collects only while observed, and distinctUntilChanged drops consecutive equal
     * states so observers are not re-run for repeats.
     */
    val agreementState: LiveData<AgreementState> =
        agreementDetailDownloadManager.agreementState
            .asLiveData()
            .distinctUntilChanged()

    val networkState: LiveData<NetworkUIState>
        get() = _networkState

    fun updateParticipant(participant: CachedParticipant) {
        // Each write is its own IO coroutine. IO is multi-threaded, so separate calls such as an
        // insert followed by an update have no guaranteed order.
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

    fun updateNetworkState(
        context: Context,
        documentKey: String,
        latestVersionId: String,
        isHostSigning: Boolean
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Awaited at once, so the details fetch finishes before the cache check runs.
            val cachedDocumentDetails = async(Dispatchers.IO) {
                cachedDocumentDetailsRepository.fetchCachedDocumentDetailsUsingDocumentKey(documentKey)
            }.await()

            // A download is needed only when a version is known and it is not cached yet
            updateNetworkState(
                if (latestVersionId.isEmpty()) false else !AgreementDownloadManager.isAgreementCached(context, documentKey, latestVersionId, isHostSigning),
                cachedDocumentDetails
            )
        }
    }

    fun updateNetworkState(isDownloadNeeded: Boolean, cachedDocumentDetails: CachedDocumentDetails?) {
        viewModelScope.launch {
            // postValue works from any thread. If several values are posted before the main thread
            // runs, only the last is delivered.
            _networkState.postValue(
                NetworkUIState.AgreementCache(
                    isDownloadNeeded,
                    cachedDocumentDetails
                )
            )
        }
    }

    fun getAgreementMetadata(
        cachedDocumentDetails: CachedDocumentDetails,
        documentKey: String,
        email: String,
        latestVersionId: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            agreementDetailDownloadManager.getAgreementMetadata(
                cachedDocumentDetails,
                documentKey,
                email,
                latestVersionId
            )
        }
    }

    fun updateAgreementData(agreementState: AgreementState) {
        // No dispatcher is given, so this runs on viewModelScope's main dispatcher.
        viewModelScope.launch {
            ApplicationDataHelper.updateAgreementData(agreementState)
        }
    }

    fun updateAgreementDownloadSuccess(agreementId: String) {
        viewModelScope.launch {
            ApplicationDataHelper.updateAgreementDownloadState(agreementId, DownloadState.Done)
        }
    }

    fun updateAgreementDownloadStateError(agreementId: String, errorMessage: String) {
        viewModelScope.launch(Dispatchers.IO) {
            cachedDocumentRepository.updateErrorStateAndMessageForDocumentWithId(agreementId, errorMessage)
        }
    }

    fun handleOpenAndSign(activity: Activity, documentKey: String, email: String, agreementTitle: String, agreementCategory: String) {
        // Runs on the caller's thread. _networkState lets the manager report results to this
        // ViewModel's observers.
        agreementDetailDownloadManager.handleOpenAndSign(activity, false, documentKey, email, agreementTitle, agreementCategory, null, _networkState)
    }
    fun acknowledgeModification(location: Location?,cachedParticipant: CachedParticipant,cachedDocumentDetails: CachedDocumentDetails) {
        viewModelScope.launch(Dispatchers.IO) {
            agreementDetailDownloadManager.acknowledgeModification(location,cachedParticipant,cachedDocumentDetails,_networkState)
        }
    }

    fun verifyPassword(password: String, cachedParticipant: CachedParticipant) {
        viewModelScope.launch(Dispatchers.IO) {
        agreementDetailDownloadManager.verifyPassword(password, cachedParticipant, _networkState)
        }
    }

    fun handleWebFlowForInvalidToken(
        activity: Activity, agreementTitle: String,
        documentKey: String, email: String, agreementCategory: String
    ) {
        agreementDetailDownloadManager.handleWebFlowForInvalidToken(
            activity, agreementTitle,
            documentKey, email, agreementCategory
        )
    }

    /**
     * Each call starts another collector that lives until the ViewModel is cleared. Call it once,
     * or every change is broadcast more than once.
     */
    fun observeSyncingAgreementsChanges() {
        viewModelScope.launch {
            AgreementSigningStatusRepository.getInstance().getSyncingAgreementIdsFlow()
                .flowOn(Dispatchers.IO)
                .collect { syncingAgreementIdsList ->
                    val cachedDocuments = withContext(Dispatchers.IO){
                        cachedDocumentRepository.getCachedDocumentsWithIds(syncingAgreementIdsList)
                    }
                    val documentListItems = cachedDocuments.map { DocumentListItemInfo(it) }
                    ApplicationData.getInstance().setSyncingAgreements(documentListItems as ArrayList<DocumentListItemInfo>)
                    // The application context is used so the broadcast keeps no Activity alive.
                    // Receivers get a successful AgreementResult under the "RefreshAgreements"
                    // key.
                    LocalBroadcastManager.getInstance(MellaRiaApplication.getAppContext()).sendBroadcast(
                        Intent("RefreshAgreements").apply {
                            val agreementResult = AgreementResult()
                            agreementResult.success = true
                            putExtra("RefreshAgreements", agreementResult)
                        }
                    )
                }
        }
    }

    fun requestLocationUpdates(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        LocationManager.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults)
    }

    fun showHistoryDetails(activity: Activity, agreementTitle: String, documentKey: String) {
        agreementDetailDownloadManager.showHistoryDetails(activity, agreementTitle, documentKey)
    }
}
