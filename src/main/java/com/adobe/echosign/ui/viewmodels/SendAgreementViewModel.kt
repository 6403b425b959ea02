/*
 * Acts as the bridge between signing screens, the local cache repositories and an
 * AgreementDetailDownloadManager. Cache writes are fire-and-forget coroutines in viewModelScope,
 * so they are cancelled when the ViewModel is cleared and return nothing to the caller. Network
 * actions are delegated to the manager along with the private MutableLiveData, which the manager
 * can then update for screens observing networkState. Agreement results come back separately, as
 * the manager's agreementState converted to LiveData.
 */
package com.adobe.echosign.ui.viewmodels

import android.app.Activity
import android.content.Context
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetails
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetailsRepository
import com.adobe.mellaria.nativesigning.cache.CachedDocumentRepository
import com.adobe.mellaria.nativesigning.cache.CachedParticipant
import com.adobe.mellaria.nativesigning.cache.CachedParticipantRepository
import com.adobe.mellaria.nativesigning.cache.DownloadState
import com.adobe.mellaria.nativesigning.network.state.AgreementState
import com.adobe.mellaria.nativesigning.network.state.NetworkUIState
import com.adobe.mellaria.ui.fragments.CancelReplaceFragment
import com.adobe.mellaria.nativesigning.utils.LocationManager
import com.adobe.mellaria.util.ApplicationDataHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The context is used only to fetch the default singleton repositories, and callers may pass other
 * instances in their place.
 */
class SendAgreementViewModel(
    context: Context,
    private val cachedParticipantRepository: CachedParticipantRepository = CachedParticipantRepository.getInstance(context),
    private val cachedDocumentDetailsRepository: CachedDocumentDetailsRepository = CachedDocumentDetailsRepository.getInstance(context),
    private val cachedDocumentRepository: CachedDocumentRepository = CachedDocumentRepository.getInstance(context)
) : ViewModel() {

    /**
     * Each ViewModel builds its own manager, so any state the manager holds lasts only as long as
     * this ViewModel.
     */
    private val agreementDetailDownloadManager = AgreementDetailDownloadManager()

    /**
     * Starts as Idle. This class never sets a new value itself; it hands this mutable instance to
     * the manager methods below.
     */
    private val _networkState = MutableLiveData<NetworkUIState>(NetworkUIState.Idle)
    val networkState: LiveData<NetworkUIState> get() = _networkState

    /**
     * asLiveData collects the manager's stream only while observers are active.
     * distinctUntilChanged suppresses an emission equal to the previous one, so observers are not
     * re-run for a repeated state.
     */
    val agreementState = agreementDetailDownloadManager.agreementState.asLiveData().distinctUntilChanged()

    fun updateAgreementDownloadSuccess(agreementId: String) {
        // No dispatcher is given, so this runs on viewModelScope's default main dispatcher, unlike
        // the IO launches used by the other cache writes.
        viewModelScope.launch {
            ApplicationDataHelper.updateAgreementDownloadState(
                agreementId,
                DownloadState.Done
            )
        }
    }

    fun updateAgreementDownloadStateError(agreementId: String, errorMessage: String) {
        // Records the failure message against the cached document whose id matches agreementId.
        viewModelScope.launch(Dispatchers.IO) {
            cachedDocumentRepository.updateErrorStateAndMessageForDocumentWithId(
                agreementId,
                errorMessage
            )
        }
    }

    fun updateAgreementData(agreementState: AgreementState){
        viewModelScope.launch (Dispatchers.IO){
            ApplicationDataHelper.updateAgreementData(agreementState)
        }
    }

    fun updateParticipant(participant: CachedParticipant) {
        viewModelScope.launch(Dispatchers.IO) {
            cachedParticipantRepository.updateParticipant(participant)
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

    fun getAgreementMetadata(
        cachedDocumentDetails: CachedDocumentDetails,
        documentKey: String,
        email: String,
        latestVersionId: String
    ) {
        // Nothing is returned here; the fetched metadata reaches the UI only through
        // agreementState.
        viewModelScope.launch(Dispatchers.IO) {
            agreementDetailDownloadManager.getAgreementMetadata(
                cachedDocumentDetails,
                documentKey,
                email,
                latestVersionId
            )
        }
    }

    fun handleOpenAndSign(
        activity: Activity,
        isParticipantDelegator: Boolean,
        documentKey: String,
        email: String,
        agreementTitle: String,
        agreementCategory: String,
        cancelOrReplaceListener: CancelReplaceFragment.CancelOrReplaceDocumentListener?,
    ) {
        // Runs directly on the caller's thread rather than in a coroutine, with the Activity and
        // the optional listener passed through. A null listener is forwarded unchanged.
        agreementDetailDownloadManager.handleOpenAndSign(
            activity,
            isParticipantDelegator,
            documentKey,
            email,
            agreementTitle,
            agreementCategory,
            cancelOrReplaceListener,
            _networkState
        )
    }

    fun acknowledgeModification(
        location: Location?,
        cachedParticipant: CachedParticipant,
        cachedDocumentDetails: CachedDocumentDetails
    ) {
        // Runs on the IO dispatcher, and the outcome is reported through _networkState rather than
        // returned. A null location is passed through as is.
        viewModelScope.launch(Dispatchers.IO) {
            agreementDetailDownloadManager.acknowledgeModification(
                location,
                cachedParticipant,
                cachedDocumentDetails,
                _networkState
            )
        }
    }
    fun postSigningSecurityTokenForPassword(password: String, cachedParticipant: CachedParticipant) {
        // The password goes to the manager's verifyPassword, and success or failure is reported
        // only through _networkState.
        viewModelScope.launch(Dispatchers.IO) {
            agreementDetailDownloadManager.verifyPassword(
                password,
                cachedParticipant,
                _networkState
            )
        }
    }

    fun handleWebFlowForInvalidToken(
        activity: Activity,
        agreementTitle: String,
        documentKey: String,
        email: String,
        agreementCategory: String
    ) {
        // Runs synchronously on the caller's thread, and unlike handleOpenAndSign it does not
        // receive _networkState.
        agreementDetailDownloadManager.handleWebFlowForInvalidToken(
            activity,
            agreementTitle,
            documentKey,
            email,
            agreementCategory
        )
    }

    fun requestLocationUpdates(requestCode: Int, permissions:Array<String>, grantResults:IntArray) {
        // Despite its name, this only forwards the permission callback's arguments unchanged to
        // the shared LocationManager instance.
        LocationManager.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults)
    }
}
