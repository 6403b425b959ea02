/*
 * Runs the native signing screen for one agreement. It reads the agreement id, signer email and
 * flags from the launching activity's intent extras, then loads the cached participant and
 * document details. It reports network, signing and document-open states through LiveData, and
 * keeps Compose state for the signature options sheet. Finish signing checks the generated field
 * payload and any initials or signature scribbles, may ask for the signer's full name and
 * location, saves the participant and status locally, and then enqueues WorkManager jobs that need
 * a connected network. initSignerAndDocumentData must finish before signing, loading or the dialog
 * actions, because they read the lateinit fields it sets.
 */
package com.adobe.echosign.nativesigning.pdfrendering

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.adobe.mellaria.echosignutils.CommonHelper
import com.adobe.mellaria.echosignutils.MellariaLog
import com.adobe.mellaria.echosignutils.UserData
import com.adobe.mellaria.nativesigning.NativeSigningInstanceManager
import com.adobe.mellaria.nativesigning.PDFViewerActivity
import com.adobe.echosign.nativesigning.R
import com.adobe.mellaria.nativesigning.analytics.ESIPVAnalytics
import com.adobe.mellaria.nativesigning.analytics.NativeSigningContextDataBuilder
import com.adobe.mellaria.nativesigning.cache.AgreementSigningStatus
import com.adobe.mellaria.nativesigning.cache.AgreementSigningStatusRepository
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetails
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetailsRepository
import com.adobe.mellaria.nativesigning.cache.CachedParticipant
import com.adobe.mellaria.nativesigning.cache.CachedParticipantRepository
import com.adobe.mellaria.nativesigning.cache.NativeSigningPreferenceManager
import com.adobe.mellaria.nativesigning.cache.SignersLocation
import com.adobe.mellaria.nativesigning.data.repo.DocumentRepo
import com.adobe.mellaria.nativesigning.extension.isNullOrEmpty
import com.adobe.mellaria.nativesigning.network.NetworkResponse
import com.adobe.mellaria.nativesigning.network.state.NetworkUIState
import com.adobe.mellaria.nativesigning.offlinesyncing.ESAgreementSigningWorker
import com.adobe.mellaria.nativesigning.offlinesyncing.ESSignatureSyncWorker
import com.adobe.mellaria.nativesigning.pdf.ESDocLoaderManager
import com.adobe.mellaria.nativesigning.signformfields.SigningDataObject
import com.adobe.mellaria.nativesigning.signformfields.agreement.ESAgreementDetailsInfo
import com.adobe.mellaria.nativesigning.signformfields.agreement.ESAgreementSigningInfo
import com.adobe.mellaria.nativesigning.signformfields.signnative.ESFieldManager
import com.adobe.mellaria.nativesigning.signing.ESSigningHelper
import com.adobe.mellaria.nativesigning.signing.SignatureSyncController
import com.adobe.mellaria.nativesigning.signing.SigningController
import com.adobe.mellaria.nativesigning.signing.SigningController.Companion.SigningStatus
import com.adobe.mellaria.nativesigning.signing.getReadableForm
import com.adobe.mellaria.nativesigning.signing.validate
import com.adobe.mellaria.nativesigning.pdfrendering.isScribbleType
import com.adobe.mellaria.ui.fragments.CancelReplaceFragment
import com.adobe.mellaria.nativesigning.utils.AgreementStatus
import com.adobe.mellaria.nativesigning.utils.LocationManager
import com.adobe.libs.esignservices.services.request.ESAgreementRejectionInfoRequest
import com.adobe.libs.esignservices.services.request.ESDelegatedParticipantSetInfoRequest
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequest
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequest.STATUS
import com.adobe.libs.esignservices.services.response.ESGetParticipantSetResponse
import com.adobe.libs.pdfviewer.PVApp
import com.adobe.libs.pdfviewer.viewer.PVNativeViewer
import com.adobe.libs.signature.SGSignatureData
import com.adobe.libs.signature.SGSignatureManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor defaults pull shared repositories and controllers from the given context. That
 * context must be an Activity, because init casts it to read the intent extras.
 */
class PDFRenderingViewModel(
    context: Context,
    private val docRepo: DocumentRepo = DocumentRepo(),
    private val cachedParticipantRepository: CachedParticipantRepository = CachedParticipantRepository.getInstance(
        context
    ),
    private val cachedDocumentDetailsRepository: CachedDocumentDetailsRepository = CachedDocumentDetailsRepository.getInstance(
        context
    ),
    private val signatureSyncController: SignatureSyncController =
        NativeSigningInstanceManager.signatureSyncController,
    private val workManager: WorkManager = WorkManager.getInstance(context),
) : ViewModel() {

    /**
     * Set only in initSignerAndDocumentData, when the participant's role maps to a status. The
     * signing paths read it for messages, the full-name check and the work input, and reading it
     * before it is set throws UninitializedPropertyAccessException.
     */
    private lateinit var agreementStatus: ESParticipantSigningInfoRequest.STATUS
    /**
     * Its participantSetId and participantId address the decline, delegate and replace calls.
     * Signing writes form fields, status payload, name and location into it before it is saved to
     * the repository.
     */
    internal lateinit var cachedParticipant: CachedParticipant
        private set
    /**
     * Supplies downloadTag for the signing work, agreementLocale, and the flag that decides
     * whether device location is captured.
     */
    internal lateinit var cachedDocumentDetails: CachedDocumentDetails
        private set
    /**
     * Written by the replace-signer dialog answer. The public putParticipants appends a member
     * with this email, so it has to run after that answer.
     */
    private lateinit var newRecipientEmail: String
    /**
     * Created in initSignAgreementLoading; destroyPVNativeViewer reads it, so it must not run
     * before loading.
     */
    internal lateinit var pvNativeViewer: PVNativeViewer
    private var location: Location? = null
    /**
     * Null until finishAgreementSigning generates the payload. The full-name check and
     * updateCachedParticipant read it afterwards.
     */
    private var signingDataObject: SigningDataObject? = null
    /**
     * Both callbacks are replaced together by each showSignatureOptions call.
     */
    var signatureChangeCallback: View.OnClickListener? = null
    var signatureClearCallback: View.OnClickListener? = null
    var formFieldValidationErrorMessage  by mutableStateOf("")

    /**
     * These five values are filled in init from intent extras; a missing extra leaves an empty
     * string or false.
     */
    var agreementID: String = ""
    var email: String = ""
    var isHostSigning = false
    var agreementCategory: String = ""
    var agreementName: String = ""

    /**
     * Compose state: showSignatureOptions sets it true, and hideSignatureOptionsBottomSheet sets
     * it false without touching the stored callbacks.
     */
    var showSignatureOptionsBottomSheet by mutableStateOf(false)
    /**
     * closeAgreementDocument acts only while this is true, and resets it to false after closing.
     */
    var hasAgreementLoaded by mutableStateOf(false)

    /**
     * Starts at Idle. Each network call posts Loading first, then one ResultSuccess or ResultError
     * for every item the repository flow emits.
     */
    private val _networkState = MutableLiveData<NetworkUIState>(NetworkUIState.Idle)
    val networkState: LiveData<NetworkUIState> = _networkState

    /**
     * Has no initial value. This class posts PREPARING, SCHEDULED, ERROR, PROMPT_MESSAGE and
     * ASK_FOR_FULLNAME to it, the last three carrying text on the enum constant.
     */
    private val _signingStatusLiveData = MutableLiveData<SigningStatus>()
    val signingStatusLiveData: LiveData<SigningStatus> = _signingStatusLiveData

    /**
     * Carries the outcome of the data load (DOCUMENT_DATA_LOADED or DOCUMENT_DATA_LOADING_FAILED)
     * and of initSignAgreementLoading (SUCCESS).
     */
    private val _documentOpenStateLiveData = MutableLiveData<DocumentOpenState>()
    val documentOpenStateLiveData: LiveData<DocumentOpenState> = _documentOpenStateLiveData

    init {
        // A context that is not an Activity throws ClassCastException here. Null extras make each
        // field below fall back to its default.
        val intentExtras = (context as Activity).intent.extras
        agreementID = intentExtras?.getString("DocKey") ?: ""
        // With no email extra, the signer is taken to be the currently logged-in user.
        email =
            intentExtras?.getString("email") ?: UserData.getInstance().currentUserEmail
        // Bundle.getBoolean returns false for a missing key, and the elvis covers null extras.
        isHostSigning = intentExtras?.getBoolean("isHostSigning") ?: false
        agreementCategory = intentExtras?.getString("AgreementsCategory") ?: ""
        agreementName = intentExtras?.getString("title") ?: ""

        // Passes the host-signing flag to the shared signing helper before any signing call;
        // onCleared clears that helper's data.
        ESSigningHelper.init(isHostSigning)
    }

    /**
     * Runs on the IO dispatcher, which is why postValue is used. Success carries the response
     * body; failure carries the error body text (empty when absent) and the HTTP code.
     */
    fun getParticipantSets(agreementID: String, participantsetID: String) {
        _networkState.postValue(NetworkUIState.Loading)
        viewModelScope.launch(Dispatchers.IO) {
            docRepo.getParticipantSets(null, agreementID, participantsetID).collect { result ->
                if (result.networkResponse.isSuccessful) {
                    _networkState.postValue(NetworkUIState.ResultSuccess(result.networkResponse.body()))
                } else {
                    _networkState.postValue(NetworkUIState.ResultError(result.networkResponse.errorBody()?.string() ?: "", result.networkResponse.code()))
                }
            }
        }
    }

    /**
     * Sends an edited participant set back. The public overload below builds the set and calls
     * this one.
     */
    private fun putParticipants(participantSet: ESGetParticipantSetResponse, agreementID: String, participantsetID: String) {
        _networkState.postValue(NetworkUIState.Loading)
        viewModelScope.launch(Dispatchers.IO) {
            docRepo.putParticipantSets(participantSet, null, agreementID, participantsetID)
                .collect { result ->
                    if (result.networkResponse.isSuccessful) {
                        _networkState.postValue(NetworkUIState.ResultSuccess(result.networkResponse.body()))
                    } else {
                        _networkState.postValue(NetworkUIState.ResultError(result.networkResponse.errorBody()?.string() ?: "", result.networkResponse.code()))
                    }
                }
        }
    }

    /**
     * Sends the reason as an ESAgreementRejectionInfoRequest for the given participant. The result
     * reaches observers only through networkState.
     */
    fun declineAgreement(agreementID: String, participantsetID: String, participantID: String, reason: String) {
        _networkState.postValue(NetworkUIState.Loading)
        viewModelScope.launch(Dispatchers.IO) {
            docRepo.declineAgreement(ESAgreementRejectionInfoRequest(reason), agreementID, participantsetID, participantID).collect { result ->
                if (result.networkResponse.isSuccessful) {
                    _networkState.postValue(NetworkUIState.ResultSuccess(result.networkResponse.body()))
                } else {
                    _networkState.postValue(NetworkUIState.ResultError(result.networkResponse.errorBody()?.string() ?: "", result.networkResponse.code()))
                }
            }
        }
    }

    /**
     * Same state handling as getParticipantSets, for delegating the signer's participant set to
     * one new member, as the details screen's delegation does.
     */
    private fun delegateAgreement(email: String) {
        _networkState.postValue(NetworkUIState.Loading)
        viewModelScope.launch(Dispatchers.IO) {
            // A single member with a default-constructed security option.
            val memberInfo = ESDelegatedParticipantSetInfoRequest.ESMemberInfo(email, ESDelegatedParticipantSetInfoRequest.ESSecurityOption())
            // Reads cachedParticipant, so the data load must already have completed.
            docRepo.delegateAgreement(listOf(memberInfo), agreementID, cachedParticipant.participantSetId).collect { result ->
                if (result.networkResponse.isSuccessful) {
                    // Unlike the other calls, success here posts no response body.
                    _networkState.postValue(NetworkUIState.ResultSuccess())
                } else {
                    _networkState.postValue(NetworkUIState.ResultError(result.networkResponse.errorBody()?.string() ?: "", result.networkResponse.code()))
                }
            }
        }
    }

    /**
     * Opens the bottom sheet. Omitting either callback stores null, which drops any callback left
     * from an earlier call.
     */
    fun showSignatureOptions(
        signatureChangeCallback: View.OnClickListener? = null,
        signatureClearCallback: View.OnClickListener? = null
    ) {
        showSignatureOptionsBottomSheet = true
        this.signatureChangeCallback = signatureChangeCallback
        this.signatureClearCallback = signatureClearCallback
    }

    fun hideSignatureOptionsBottomSheet() {
        showSignatureOptionsBottomSheet = false
    }

    /**
     * Built on first use by startCancelReplaceTask, then reused for every later dialog.
     */
    private val mCancelReplaceListener: CancelReplaceFragment.CancelOrReplaceDocumentListener by lazy {
        CancelReplaceListener(this)
    }

    /**
     * Answers the dialog opened from the signing screen: decline sends the reason, forward
     * delegates the signer's participant set, a new participant is added to the signer's
     * participant set once that set has been fetched.
     */
    private class CancelReplaceListener(private val viewModel: PDFRenderingViewModel) :
        CancelReplaceFragment.CancelOrReplaceDocumentListener {
        /**
         * The dialog message is ignored. The email is stored first so that the later public
         * putParticipants can add that member.
         */
        override fun onReplaceSignerDialogBtnClick(message: String, signer: String) {
            viewModel.newRecipientEmail = signer
            viewModel.getParticipantSets(viewModel.agreementID, viewModel.cachedParticipant.participantSetId)
        }

        override fun onDelegateSignerDialogBtnClick(message: String, signer: String) {
            viewModel.delegateAgreement(signer)
        }

        /**
         * Cancel only logs; nothing is sent.
         */
        override fun onCancelDialogBtnClick(message: String, isNotify: Boolean) {
            MellariaLog.d(TAG, "Cancel is not offered from the signing screen")
        }

        /**
         * The dialog message becomes the decline reason.
         */
        override fun onDeclineSignerDialogBtnClick(message: String) {
            viewModel.declineAgreement(
                viewModel.agreementID,
                viewModel.cachedParticipant.participantSetId,
                viewModel.cachedParticipant.participantId,
                message
            )
        }
    }

    /**
     * Creates fragment for cancel replace and shows the same
     *
     * @param activity the Activity to create prompt fragment
     * @param documentOperation the action to perform
     */
    fun startCancelReplaceTask(
        activity: Activity,
        documentOperation: CancelReplaceFragment.AgreementAction?,
        agreementCategory: String?
    ) {
        // Offline, no dialog is shown; an information message says the feature needs an internet
        // connection.
        if (CommonHelper.isNetworkAvailable(activity)) {
            val cancelReplaceFragment = CancelReplaceFragment.newInstance()
            val fragmentArguments = Bundle()
            // The action and the category travel to the fragment as arguments under these keys.
            fragmentArguments.putSerializable("AgreementAction", documentOperation)
            fragmentArguments.putString("agreementCategory", agreementCategory)
            cancelReplaceFragment.arguments = fragmentArguments
            // Attaching the shared listener routes the dialog's buttons to the repository calls
            // above.
            cancelReplaceFragment.setmCancelOrReplaceListener(mCancelReplaceListener)
            cancelReplaceFragment.show(activity.fragmentManager, "cancelReplaceFragment")
        } else {
            CommonHelper.showInfo(
                activity,
                activity.resources
                    .getString(R.string.IDS_FEATURE_REQUIRES_INTERNET_CONNECTION),
                false,
                null
            )
        }
    }

    /**
     * The gates run in order: signing token, initials scribble, signature scribble, then either
     * the full-name prompt or continueSigning. The first failing gate posts a status, records an
     * analytics event and returns. For example, a valid token, no initial fields, a signature
     * field with an invalid scribble, and signature data present end at PROMPT_MESSAGE.
     */
    fun finishAgreementSigning(context: Context) {
        MellariaLog.d(TAG, "finishAgreementSigning clicked by user")
        val builder = NativeSigningContextDataBuilder(cachedParticipant)
        ESIPVAnalytics.trackNativeSigningAction("Finish Signing Clicked", builder)
        // Field states are updated before the payload is generated from them.
        ESFieldManager.getInstance()?.updateFieldsState()
        // A missing signing token posts ERROR with the agreement status in readable form.
        if (cachedParticipant.signingToken.isNullOrEmpty()) {
            MellariaLog.d(TAG, "Aborting signing, signing token is null")
            val message = String.format(
                PVApp.getAppContext().resources.getString(R.string.IDS_SIGNING_TOKEN_NULL),
                getReadableForm(agreementStatus)
            )
            postSigningError(message)
            builder.signingErrorMessage(message)
            ESIPVAnalytics.trackNativeSigningAction(ESIPVAnalytics.NULL_SIGNING_TOKEN, builder)
            return
        }
        // The payload's field values drive both scribble checks and the full-name decision.
        signingDataObject = ESFieldManager.getInstance().generateSoapPayload()
        // The flag turns true if any field has the initial content type.
        var hasInitialFields = false
        signingDataObject?.let {
            it.signingData?.fieldValues?.fieldValues?.forEach { fieldValue ->
                if (fieldValue.contentType.equals(SigningController.Companion.FieldContentType.INITIAL.contentType))
                    hasInitialFields = true
            }
            if (hasInitialFields) {
                // Only initials of scribble type are validated; other kinds, or no stored
                // initials, pass this gate.
                ESSigningHelper.getInitials()?.let { scribble ->
                    if (scribble.isScribbleType()) {
                        val validationResult = ESSigningHelper.getInitials()?.validate()
                        validationResult?.let { result ->
                            if (!result.isValid) {
                                MellariaLog.d(TAG, "Aborting signing, initial scribble is invalid")
                                val message =
                                    PVApp.getAppContext().resources.getString(R.string.IDS_SIGNVIEW_INVALID_INITIAL_SCRIBBLE)
                                // An invalid scribble posts PROMPT_MESSAGE rather than ERROR, so
                                // the signer can redraw and finish again.
                                postSignerMessage(message)
                                builder.signingErrorMessage(message)
                                ESIPVAnalytics.trackNativeSigningAction(ESIPVAnalytics.INVALID_INITIALS_SCRIBBLE, builder)
                                return
                            }
                        }
                    }
                }
            }
        }
        // Same check as for initials, applied to fields with the signature content type.
        var needsSignature = false
        signingDataObject?.let {
            it.signingData?.fieldValues?.fieldValues?.forEach { fieldValue ->
                if (fieldValue.contentType.equals(SigningController.Companion.FieldContentType.SIGNATURE.contentType)) {
                    needsSignature = true
                }
            }
            if (needsSignature) {
                ESSigningHelper.getSignature()?.let { scribble ->
                    if (scribble.isScribbleType()) {
                        val validationResult =
                            ESSigningHelper.getSignature()?.validate()
                        validationResult?.let { result ->
                            if (!result.isValid) {
                                MellariaLog.d(TAG, "Aborting signing, signature scribble is invalid")
                                val message =
                                    PVApp.getAppContext().resources.getString(R.string.IDS_SIGNVIEW_INVALID_SIGNATURE_SCRIBBLE)
                                postSignerMessage(message)
                                builder.signingErrorMessage(message)
                                ESIPVAnalytics.trackNativeSigningAction(ESIPVAnalytics.INVALID_SIGNATURE_SCRIBBLE, builder)
                                return
                            }
                        }
                    }
                }
            }
        }

        // The signer is asked for a name only when there is no signing data. For example, a
        // DELIVERED status with an empty name posts ASK_FOR_FULLNAME; with signing data present,
        // signing always continues.
        if (signingDataObject?.signingData == null && shouldAskSignersFullName()) {
            askForSignersFullName()
        } else {
            continueSigning(context)
        }
    }

    /**
     * The order matters. PREPARING is posted, the participant is updated, then it is saved and a
     * SCHEDULED status row is stored before the signing work is enqueued. Signature sync follows
     * on Main, and SCHEDULED reaches observers last.
     */
    private fun continueSigningWorkflow() {
        MellariaLog.d(TAG, "Continuing signing workflow")
        _signingStatusLiveData.postValue(SigningStatus.PREPARING)
        viewModelScope.launch(Dispatchers.Default) {
            // Must run before the save, so the stored participant carries the form fields and the
            // status payload.
            updateCachedParticipant()

            withContext(Dispatchers.IO) {
                cachedParticipantRepository.updateParticipant(cachedParticipant)
                // The local status row is written before the worker is enqueued.
                AgreementSigningStatusRepository.getInstance().insertAgreementSigningStatus(
                    AgreementSigningStatus(agreementID, cachedParticipant.email, agreementName, agreementStatus, SigningStatus.SCHEDULED)
                )
                scheduleAgreementSigningWork()
            }
            withContext(Dispatchers.Main) {
                scheduleSignatureAndInitilSyncWorkIfNeeded()
            }
            withContext(Dispatchers.IO) {
                // SCHEDULED is posted only after both work requests have been enqueued.
                _signingStatusLiveData.postValue(SigningStatus.SCHEDULED)
            }
        }

    }

    /**
     * formFields becomes null when no payload was generated. The status payload records whether
     * the network was available at this moment.
     */
    private fun updateCachedParticipant() {
        cachedParticipant.formFields = signingDataObject?.signingData?.fieldValues?.fieldValues
        cachedParticipant.statusPayload = ESSigningHelper.createParticipantSigningInfoRequestV6(
            CommonHelper.isNetworkAvailable(PVApp.getAppContext()),
            signingDataObject,
            cachedParticipant,
            agreementStatus
        )
    }

    /**
     * The worker gets everything it needs as input data and runs only when a network is connected.
     */
    private fun scheduleAgreementSigningWork() {
        val agreementSigningWorkRequest = OneTimeWorkRequest.Builder(ESAgreementSigningWorker::class.java)
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        agreementSigningWorkRequest.setConstraints(constraints)
        val inputData = Data.Builder()
        inputData.putString(ESAgreementSigningWorker.AGREEMENT_ID_KEY, agreementID)
        inputData.putString(ESAgreementSigningWorker.SIGNERS_EMAIL, cachedParticipant.email)
        inputData.putString(ESAgreementSigningWorker.AGREEMENT_STATUS, agreementStatus.name)
        inputData.putString(ESAgreementSigningWorker.AGREEMENT_NAME, agreementName)
        // Records whether the device was online when the work was scheduled, not when the work
        // runs.
        inputData.putBoolean(
            ESAgreementSigningWorker.IS_ONLINE_SIGNING,
            CommonHelper.isNetworkAvailable(PVApp.getAppContext())
        )
        // A null downloadTag is sent as an empty string.
        inputData.putString(ESAgreementSigningWorker.AGREEMENT_LATEST_VERSION, cachedDocumentDetails.downloadTag ?: "")
        inputData.putString(ESAgreementSigningWorker.AGREEMENT_CATEGORY_KEY, agreementCategory)
        agreementSigningWorkRequest.setInputData(inputData.build())
        agreementSigningWorkRequest.addTag(ESAgreementSigningWorker.TAG)
        val workRequest = agreementSigningWorkRequest.build()
        // Unique per agreement, for example "ESAgreementSigningWorker A1". With KEEP, finishing
        // again while a request for A1 is still pending keeps that request and drops the new one.
        workManager.enqueueUniqueWork("ESAgreementSigningWorker $agreementID", ExistingWorkPolicy.KEEP, workRequest)
        MellariaLog.d(TAG, "Agreement signing work scheduled")
    }

    /**
     * True only when all three hold: no signing data, a status of APPROVED, ACCEPTED, FORM_FILLED
     * or DELIVERED, and an empty participant name. Any other status returns false.
     */
    private fun shouldAskSignersFullName(): Boolean {
        if (signingDataObject?.signingData == null && (agreementStatus == STATUS.APPROVED || agreementStatus == STATUS.ACCEPTED
                    || agreementStatus == STATUS.FORM_FILLED || agreementStatus == STATUS.DELIVERED)
            && cachedParticipant.name.isNullOrEmpty()
        ) {
            return true
        }
        return false
    }

    private fun askForSignersFullName() {
        MellariaLog.d(TAG, "Asking for signers full name")
        // One prompt per status. Any other status yields null and leads to the error branch.
        val message =
            when (agreementStatus) {
                STATUS.APPROVED -> PVApp.getAppContext().resources.getString(R.string.IDS_SIGNVIEW_ENTER_NAME_TO_APPROVE)
                STATUS.ACCEPTED -> PVApp.getAppContext().resources.getString(R.string.IDS_SIGNVIEW_ENTER_NAME_TO_ACCEPT)
                STATUS.DELIVERED -> PVApp.getAppContext().resources.getString(R.string.IDS_SIGNVIEW_ENTER_NAME_TO_ACKNOWLEDGE)
                STATUS.FORM_FILLED -> PVApp.getAppContext().resources.getString(R.string.IDS_SIGNVIEW_ENTER_NAME_TO_FILL_FORM)
                else -> {
                    null
                }
            }
        if (!message.isNullOrEmpty()) {
            // The text travels on the enum constant itself, so observers read it from
            // SigningStatus.ASK_FOR_FULLNAME.message.
            SigningStatus.ASK_FOR_FULLNAME.message = message
            _signingStatusLiveData.postValue(SigningStatus.ASK_FOR_FULLNAME)
        } else {
            val errorMessage =
                PVApp.getAppContext().resources.getString(R.string.IDS_SIGNING_ERROR_AGREEMENT_STATUS_NULL)
            postSigningError(errorMessage)
        }
    }

    /**
     * A non-empty name is stored on the participant, which continueSigningWorkflow later saves,
     * and signing resumes without repeating the scribble checks. A null or empty name posts ERROR
     * instead.
     */
    fun proceedWithSigningAfterSignerEnteredFullName(signersFullName: String?, context: Context) {
        MellariaLog.d(TAG, "Proceeding with signing after signer entered full name")
        if (!signersFullName.isNullOrEmpty()) {
            cachedParticipant.name = signersFullName
            continueSigning(context)
        } else {
            val message = String.format(
                PVApp.getAppContext().resources.getString(R.string.IDS_SIGNING_ERROR_NAME_ENTERED_IS_INVALID),
                getReadableForm(agreementStatus)
            )
            postSigningError(message)
        }
    }

    private fun scheduleSignatureAndInitilSyncWorkIfNeeded() {
        // Either pending flag triggers a single sync request covering both.
        if (signatureSyncController.needsToSyncSignature || signatureSyncController.needsToSyncInitials) {
            MellariaLog.d(TAG, "Scheduling Signature and Initials syncing")
            scheduleSignatureSyncWork()
        }
    }

    /**
     * A plain enqueue, not unique work, so each call adds another request.
     */
    private fun scheduleSignatureSyncWork() {
        val signatureSyncWorkRequest = OneTimeWorkRequest.Builder(ESSignatureSyncWorker::class.java)
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        signatureSyncWorkRequest.setConstraints(constraints)
        signatureSyncWorkRequest.addTag(ESSignatureSyncWorker.TAG)
        workManager.enqueue(signatureSyncWorkRequest.build())
        MellariaLog.d(TAG, "Signature and Initials syncing scheduled")
    }

    private fun postSigningError(errorMessage: String) {
        // apply writes the text onto the shared ERROR constant before it is posted.
        _signingStatusLiveData.postValue(SigningStatus.ERROR.apply { message = errorMessage })
    }

    private fun postSignerMessage(message: String) {
        SigningStatus.PROMPT_MESSAGE.message = message
        _signingStatusLiveData.postValue(SigningStatus.PROMPT_MESSAGE)
    }

    /**
     * Creates the viewer, ties it to the activity and builds the document loader. SUCCESS is
     * posted as soon as the loader exists, and cachedParticipant must already be loaded.
     */
    fun initSignAgreementLoading(agreementDownloadPath: String, activity: PDFViewerActivity) {
        pvNativeViewer = PVNativeViewer()
        pvNativeViewer.onCreate(activity)
        docLoaderManager = ESDocLoaderManager(
            agreementDownloadPath,
            activity,
            createAgreementSigningInfo()
        )
        _documentOpenStateLiveData.postValue(DocumentOpenState.SUCCESS)
    }

    /**
     * Packs the agreement and participant identifiers plus the host flag into the info object
     * handed to the document loader.
     */
    private fun createAgreementSigningInfo(): ESAgreementSigningInfo {
        val agreementSigningInfo = ESAgreementSigningInfo()
        val agreementDetailsInfo = ESAgreementDetailsInfo()
        agreementDetailsInfo.mAgreementId = agreementID
        agreementDetailsInfo.mAgreementName = agreementName
        agreementDetailsInfo.mParticipantSetId = cachedParticipant.participantSetId
        agreementDetailsInfo.mParticipantId = cachedParticipant.participantId
        agreementDetailsInfo.email = email
        agreementDetailsInfo.isHostSigning = isHostSigning
        agreementSigningInfo.setAgreementDetails(agreementDetailsInfo)

        return agreementSigningInfo
    }

    /**
     * Takes the cached participant of this agreement with the signer's email. The `!!` throws if
     * none is cached or the document details come back with no data. A null status from the role
     * posts DOCUMENT_DATA_LOADING_FAILED, and agreementStatus stays unset.
     */
    fun initSignerAndDocumentData() {
        // viewModelScope runs on the main dispatcher. Each fetch switches to IO, and the
        // participant is read before the document details.
        viewModelScope.launch {
            cachedParticipant = withContext(Dispatchers.IO) {
                cachedParticipantRepository.fetchCachedParticipant(agreementID, email)!!
            }
            cachedDocumentDetails = withContext(Dispatchers.IO) {
                cachedDocumentDetailsRepository.getCachedDocumentDetails(agreementID).data!!
            }
            // The agreement status is derived from the participant's signing role.
            val status = SigningController.getAgreementStatus(cachedParticipant.signingParticipantRole)
            if (status != null && cachedDocumentDetails != null && cachedParticipant != null) {
                agreementStatus = status
                _documentOpenStateLiveData.postValue(DocumentOpenState.DOCUMENT_DATA_LOADED)
            } else {
                _documentOpenStateLiveData.postValue(DocumentOpenState.DOCUMENT_DATA_LOADING_FAILED)
            }
        }
    }

    /**
     * Location is captured only when the flag is exactly true. Null or false goes straight to the
     * workflow.
     */
    private fun continueSigning(context: Context) {
        if (cachedDocumentDetails.recordParticipantDeviceLocation == true) {
            captureUsersLocation(context)
        } else {
            continueSigningWorkflow()
        }
    }

    /**
     * When the alert is shown, positive sets the skip preference and requests location, negative
     * requests location without setting it, and cancel signs without location. When no alert is
     * needed, the skip preference is already true, so the else-if branch requests location
     * directly.
     */
    private fun captureUsersLocation(context: Context) {
        if (shouldAskForLocationApproval()) {
            val turnOnLocationPositiveClickListener =
                DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                    NativeSigningPreferenceManager.setShouldSkipLocationAlert(true)
                    askForLocationApproval(context)
                }
            val turnOnLocationNegativeClickListener =
                DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                    askForLocationApproval(
                        context
                    )
                }
            val locationCancelClickListener = DialogInterface.OnClickListener { dialogInterface, i ->
                continueSigningWorkflow()
            }
            // The context must be a PDFViewerActivity here, or the cast throws.
            CommonHelper.showLocationApprovalAlert(
                context as PDFViewerActivity,
                AgreementStatus.isOutForAction(agreementCategory),
                turnOnLocationPositiveClickListener,
                turnOnLocationNegativeClickListener,
                locationCancelClickListener
            )
        } else if (NativeSigningPreferenceManager.getShouldSkipLocationAlert()) {
            askForLocationApproval(context)
        }
    }

    /**
     * The listener is one-shot: it removes itself on the first callback, stores the coordinates
     * and then continues signing. A null location is saved as (0.0, 0.0), so signing continues
     * only once this callback fires.
     */
    private fun askForLocationApproval(context: Context) {
        val locationManager = LocationManager.getInstance()
        locationManager.addLocationListener(object : LocationManager.LocationListener {
            override fun onLocationChanged(location: Location?) {
                this@PDFRenderingViewModel.location = location
                locationManager.removeLocationListener(this)
                cachedParticipant.signingLocation = SignersLocation(
                    location?.latitude ?: 0.0,
                    location?.longitude ?: 0.0

                )
                continueSigningWorkflow()
            }
        })
        // The context is cast to Activity for the location request.
        locationManager.getCurrentLocation(context as Activity)
    }

    /**
     * Out-for-action agreements always get the alert. Otherwise the alert shows until the skip
     * preference is set, for example after the alert's positive button.
     */
    private fun shouldAskForLocationApproval(): Boolean {
        return AgreementStatus.isOutForAction(agreementCategory) || !NativeSigningPreferenceManager.getShouldSkipLocationAlert()
    }

    /**
     * Appends one member with authentication method "NONE" and newRecipientEmail, then sends the
     * set for the signer's participant set. If memberInfos is null, nothing is added, but the set
     * is still sent.
     */
    fun putParticipants(participantSet: ESGetParticipantSetResponse) {
        val emptySecurityOption = ESGetParticipantSetResponse.ParticipantSecurityOption()
        emptySecurityOption.setAuthenticationMethod("NONE")

        val memberInfo = ESGetParticipantSetResponse.DetailedParticipantInfo()
        memberInfo.email = newRecipientEmail
        memberInfo.securityOption = emptySecurityOption

        val memberInfos = participantSet.memberInfos
        memberInfos?.add(memberInfo)
        participantSet.memberInfos = memberInfos

        putParticipants(participantSet, agreementID, cachedParticipant.participantSetId)
    }

    fun getAgreementLocale(): String {
        // A null locale falls back to "en_US".
        return cachedDocumentDetails.agreementLocale ?: "en_US"
    }

    /**
     * Initials are marked for sync only when saving them is allowed and this is not host signing.
     */
    fun enableInitialsNeedsToSyncIfRequired() {
        NativeSigningPreferenceManager.setShouldSyncInitials(
            SGSignatureManager.saveSignatureAllowed(SGSignatureData.SIGNATURE_INTENT.INITIALS) && !isHostSigning)
    }


    /**
     * Same rule as for initials, applied to the signature.
     */
    fun enableSignatureNeedsToSyncIfRequired() {
        NativeSigningPreferenceManager.setShouldSyncSignature(
            SGSignatureManager.saveSignatureAllowed(SGSignatureData.SIGNATURE_INTENT.SIGNATURE) && !isHostSigning)
    }

    /**
     * Closing is skipped while nothing is loaded. After a close, the loader is dropped and the
     * loaded flag cleared, so a second call does nothing.
     */
    fun closeAgreementDocument(shouldSaveChanges: Boolean) {
        if (hasAgreementLoaded) {
            docLoaderManager?.closeDocument(shouldSaveChanges)
            docLoaderManager = null
            hasAgreementLoaded = false
        }
    }
    /**
     * Needs initSignAgreementLoading to have created the viewer.
     */
    fun destroyPVNativeViewer() {
        pvNativeViewer.onDestroy()
    }

    /**
     * Passing null clears the needs-attention client on the shared field manager.
     */
    fun clearFormFieldNeedAttentionClient() {
        ESFieldManager.getInstance()?.setNeedsAttentionClient(null)
    }

    /**
     * Forwards the permission result to the shared LocationManager.
     */
    fun requestLocationUpdates(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        LocationManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults)

    }

    /**
     * Set in initSignAgreementLoading and cleared by closeAgreementDocument.
     */
    internal var docLoaderManager: ESDocLoaderManager? = null
    /**
     * Clears the shared signing helper data and the field manager instance when this view model is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        ESSigningHelper.clearData()
        ESFieldManager.clearInstance()
    }

    companion object {
        const val TAG = "PDFRenderingViewModel"
        /**
         * Ignores the key and the saved state handle. Each create builds a new view model from the
         * captured context, which must be the activity.
         */
        fun provideViewModelFactory(context: Context): AbstractSavedStateViewModelFactory {
            return object : AbstractSavedStateViewModelFactory() {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(
                    key: String,
                    modelClass: Class<T>,
                    handle: SavedStateHandle
                ): T {
                    return PDFRenderingViewModel(context) as T
                }
            }
        }
    }

    /**
     * The first two values come from initSignerAndDocumentData, and SUCCESS comes from
     * initSignAgreementLoading.
     */
    enum class DocumentOpenState {
        DOCUMENT_DATA_LOADED,
        DOCUMENT_DATA_LOADING_FAILED,
        SUCCESS
    }
}
