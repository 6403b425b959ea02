/*
 * Backs the main screen with signing-sync state. Two LiveData values over
 * AgreementSigningStatusRepository flows give the count of scheduled signings and the list of
 * failed ones, and helper methods turn these into message text and a hide animation. Construction
 * registers a connectivity callback that re-posts a positive scheduled count whenever an internet
 * network's capabilities change, and onCleared unregisters that callback. Repository deletes and
 * cache loading run on background dispatchers in viewModelScope, so they are cancelled when the
 * view model is cleared.
 */
package com.adobe.mellaria.ui.viewmodels

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.adobe.mellaria.MellaRiaApplication
import com.adobe.mellaria.R
import com.adobe.mellaria.nativesigning.cache.AgreementSigningStatus
import com.adobe.mellaria.nativesigning.cache.AgreementSigningStatusRepository
import com.adobe.mellaria.nativesigning.cache.CachedDocumentRepository
import com.adobe.mellaria.util.ApplicationDataHelper
import com.adobe.libs.pdfviewer.PVApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The default arguments fetch the shared repository singletons, so construction with no arguments
 * works, and callers can pass other instances.
 */
class MainActivityViewModel(
    internal val agreementSigningStatusRepository: AgreementSigningStatusRepository =
        AgreementSigningStatusRepository.getInstance(),
    private val cachedDocumentRepository: CachedDocumentRepository =
        CachedDocumentRepository.getInstance(MellaRiaApplication.getAppContext())
) : ViewModel() {

    /**
     * Count of scheduled agreement signing statuses
     */
    val countOfScheduledAgreementSigningStatusLiveData: LiveData<Int> =
        agreementSigningStatusRepository.scheduledAgreementSigningStatusCount.asLiveData()

    /**
     * List of Agreements with Status.ERROR
     */
    val errorSigningStatusLiveData: LiveData<List<AgreementSigningStatus>> =
        agreementSigningStatusRepository.errorAgreementSigningStatuses.asLiveData()

    /**
     * Kept so that onCleared can unregister the same callback instance. It is null before
     * registration and after clearing.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    init {
        // Registration happens once per instance, during construction, and onCleared is the
        // matching release.
        startListeningForNetworkChanges()
    }

    fun loadCachedDocuments() {
        // The Default dispatcher keeps the cache load off the main thread, and the job is
        // cancelled along with viewModelScope.
        viewModelScope.launch(Dispatchers.Default) {
            ApplicationDataHelper.loadApplicationDataFromCacheAndNotify()
        }
    }

    /**
     * Deletes the AgreementSigningStatus
     */
    fun deleteAgreementsSigningStatuses(agreementsStatus: List<AgreementSigningStatus>) {
        // Deletes run one after another in list order, each keyed by agreementId and signersEmail.
        // An empty list launches a coroutine that does nothing.
        viewModelScope.launch(Dispatchers.IO) {
            agreementsStatus.forEach {
                agreementSigningStatusRepository.deleteAgreementSigningStatus(it.agreementId, it.signersEmail)
            }
        }
    }

    /**
     * Chooses one of two format strings by isOnline and passes count as its only argument. The
     * count comes from the caller, not from the repository.
     */
    fun getSignatureSyncingMessage(context: Context, isOnline: Boolean, count: Int): String {
        val syncMessageText = if (isOnline) {
            context.resources.getString(
                R.string.IDS_SIGNATURE_SYNCING_MESSAGE_ONLINE,
                count
            )
        } else {
            context.resources.getString(
                R.string.IDS_SIGNATURE_SYNCING_MESSAGE_OFFLINE,
                count
            )
        }

        return syncMessageText
    }

    fun animateAndHideSyncingMessageView(signatureSyncingMessageView: View) {
        val animation = AnimationSet(true)
        // The view stays fully shown for 1000 ms, then slides and fades over 500 ms, so it is gone
        // about 1.5 s after the call.
        animation.startOffset = 1000L
        animation.duration = 500L
        // With fillAfter false the view snaps back when the animation ends, which is why
        // onAnimationEnd sets it to GONE.
        animation.fillAfter = false

        animation.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                signatureSyncingMessageView.visibility = View.GONE
            }
        })

        // Moves from no offset to one view height downward. The height is read now, so a view that
        // has not been laid out yet (height 0) only fades.
        val translateAnimation = TranslateAnimation(
            0F,
            0F,
            0F,
            signatureSyncingMessageView.height.toFloat()
        )

        animation.addAnimation(translateAnimation)

        val alphaAnimation = AlphaAnimation(1.0F, 0.0F)
        animation.addAnimation(alphaAnimation)

        signatureSyncingMessageView.startAnimation(animation)
    }

    /**
     * Each status adds a name line, an error line and a blank line, so two statuses give six
     * lines. An empty list returns an empty string. The labels are English literals, not
     * resources.
     */
    fun createErrorMessageForAgreementsFailedToSync(agreementsStatus: List<AgreementSigningStatus>): String {
        val stringBuilder = StringBuilder()
        agreementsStatus.forEach {
            stringBuilder.append("Agreement Name: ${it.agreementName}\n")
            stringBuilder.append("Error: ${it.errorCode}\n\n")
        }

        return stringBuilder.toString()
    }

    private fun startListeningForNetworkChanges() {
        // Re-post the scheduled count whenever the capabilities of an internet network change
        val networkCallbackRequest = NetworkRequest.Builder().apply {
            addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }.build()

        // Uses the application context, so the system service holds no activity.
        val connectivityManager = PVApp.getAppContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        connectivityManager.registerNetworkCallback(
            networkCallbackRequest, object : ConnectivityManager.NetworkCallback() {

                override fun onCapabilitiesChanged(
                    network: Network,
                    networkCapabilities: NetworkCapabilities
                ) {
                    super.onCapabilitiesChanged(network, networkCapabilities)

                    // A null count (no value yet) or a zero count is left alone, so observers are
                    // woken only while signings are still scheduled.
                    val scheduledCount = countOfScheduledAgreementSigningStatusLiveData.value
                    // postValue hands the value to the main thread, because this callback is not
                    // called on it. If the cast fails, nothing is posted.
                    if (scheduledCount != null && scheduledCount > 0)
                    (countOfScheduledAgreementSigningStatusLiveData as? MutableLiveData<Int>)?.postValue(
                        scheduledCount
                    )
                }

            }.also { networkCallback = it }
        )
    }

    /**
     * Unregisters the exact object stored at registration, then nulls the field so a second call
     * does nothing.
     */
    override fun onCleared() {
        networkCallback?.let {
            (PVApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .unregisterNetworkCallback(it)
        }
        networkCallback = null
        super.onCleared()
    }
}
