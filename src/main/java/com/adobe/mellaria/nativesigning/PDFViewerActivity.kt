/*
 * Hosts the native signing screen. It composes PDFViewerScreen inside a Scaffold with the
 * form-filling helper as its bottom bar, and it observes three LiveData streams of
 * PDFRenderingViewModel to drive loading, signing prompts and network results. Loading runs in
 * order: onCreate calls initSignerAndDocumentData, the DOCUMENT_DATA_LOADED state starts
 * initSignAgreementLoading with the download path, and the viewer then calls onDocLoaded, which
 * wires the form widget handler and the field counts. Signature capture runs in
 * SGSignatureActivity, and the signature manager's completion handler is held until
 * onActivityResult. The screen closes with RESULT_OK once signing is scheduled or a
 * non-participant network call succeeds, and with RESULT_CANCELED on Back.
 */
package com.adobe.mellaria.nativesigning

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.Scaffold
import androidx.fragment.app.FragmentManager
import com.adobe.echosign.nativesigning.composables.pdfviewerscreen.PDFViewerScreen
import com.adobe.echosign.nativesigning.formfillinghelpermenu.FormFillingHelperWidget
import com.adobe.echosign.nativesigning.pdfrendering.PDFRenderingViewModel
import com.adobe.libs.esignservices.services.response.ESGetParticipantSetResponse
import com.adobe.libs.pdfviewer.PVDocLoaderManager
import com.adobe.libs.pdfviewer.PVError
import com.adobe.libs.pdfviewer.config.PVTypes
import com.adobe.libs.pdfviewer.core.PVDocViewHandlerImpl
import com.adobe.libs.pdfviewer.viewer.PVNativeDocViewer
import com.adobe.libs.pdfviewer.viewer.PVNativeViewer
import com.adobe.libs.pdfviewer.viewer.PVReflowViewPager
import com.adobe.libs.pdfviewer.viewer.PVViewPager
import com.adobe.libs.signature.SGSignatureData
import com.adobe.libs.signature.SGSignatureManager
import com.adobe.libs.signature.ui.SGSignatureActivity
import com.adobe.mellaria.echosignutils.CommonHelper
import com.adobe.mellaria.echosignutils.UserData
import com.adobe.mellaria.nativesigning.databinding.PdfViewerBinding
import com.adobe.mellaria.nativesigning.formfillinghelpermenu.FormFillingHelperWidgetViewModel
import com.adobe.mellaria.nativesigning.infoandcontextmenu.InfoAndContextMenuViewModel
import com.adobe.mellaria.nativesigning.network.state.NetworkUIState
import com.adobe.mellaria.nativesigning.pdf.ESDocLoaderInterface
import com.adobe.mellaria.nativesigning.signformfields.config.ESConstants
import com.adobe.mellaria.nativesigning.signformfields.signnative.ESFieldManager
import com.adobe.mellaria.nativesigning.signing.SigningController.Companion.SigningStatus
import com.adobe.mellaria.util.Helper
import java.io.File

/**
 * The native signing screen. Started by ASOptionsUtil.startPDFViewerActivity with the extras
 * title, DocKey, email, AgreementsCategory, isHostSigning and agreement_download_path. It loads the
 * cached signer and document, opens the downloaded PDF in the viewer, reports the fields that need
 * attention, captures signatures and hands the finished signing to the background worker.
 */
class PDFViewerActivity : AppCompatActivity(), PVNativeDocViewer, ESDocLoaderInterface,
    SGSignatureManager.SGSignatureClient, ESFieldManager.ESFieldManagerHelperClient,
    ESFieldManager.ESNeedsAttentionDelegateClient {

    /**
     * Inflated in onCreate and handed to PDFViewerScreen rather than set as the content view.
     * viewPager and reflowViewPager return its pagers.
     */
    private lateinit var binding: PdfViewerBinding
    /**
     * Empty when the extra is missing; it is passed unchanged to initSignAgreementLoading.
     */
    private var agreementDownloadPath: String = ""
    /**
     * Set when signature capture starts and cleared when its result comes back, so only one
     * capture is pending at a time.
     */
    private var signatureCompletionHandler: SGSignatureManager.SGCompletionHandler? = null

    /**
     * viewModels keeps these across configuration changes. The factory receives this activity.
     */
    private val pdfRenderingViewModel: PDFRenderingViewModel by viewModels {
        PDFRenderingViewModel.provideViewModelFactory(this)
    }
    private val infoAndContextMenuViewModel: InfoAndContextMenuViewModel by viewModels {
        InfoAndContextMenuViewModel.provideViewModelFactory(this)
    }
    /**
     * Uses the default factory, which needs no arguments.
     */
    private val formFillingHelperWidgetViewModel: FormFillingHelperWidgetViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PdfViewerBinding.inflate(layoutInflater)
        // Read before the observers are attached, because the DOCUMENT_DATA_LOADED handler uses
        // it.
        agreementDownloadPath = intent.getStringExtra("agreement_download_path") ?: ""

        setContent {
            // innerPadding leaves room for the helper bar, so the document is not drawn underneath
            // it.
            Scaffold(bottomBar = { FormFillingHelperWidget(formFillingHelperWidgetViewModel) }) { innerPadding ->
                PDFViewerScreen(
                    innerPadding = innerPadding,
                    pvViewerBinding = binding,
                    pdfRenderingViewModel = pdfRenderingViewModel,
                    onBackClicked = { closeSigning(RESULT_CANCELED) },
                    onFinishedClicked = {
                        // With a field still needing the signer, Finish goes to the first such field.
                        if (infoAndContextMenuViewModel.hasUserFilledAllRequiredFields()) {
                            // Reached only after every required field is filled; this activity is
                            // passed to the view model.
                            pdfRenderingViewModel.finishAgreementSigning(this)
                        } else {
                            // The signer is taken to the first required field that is still empty
                            // instead of finishing.
                            infoAndContextMenuViewModel.goToFirstEmptyRequiredFormField()
                        }
                    },
                    bottomSheetOptionSelected = { action ->
                        pdfRenderingViewModel.startCancelReplaceTask(this, action, pdfRenderingViewModel.agreementCategory)
                    },
                    infoAndContextMenuViewModel = infoAndContextMenuViewModel
                )
            }
        }

        // Observed with this activity as lifecycle owner, so updates arrive only while it is
        // active. States other than these two are ignored.
        pdfRenderingViewModel.documentOpenStateLiveData.observe(this) { state ->
            when (state) {
                PDFRenderingViewModel.DocumentOpenState.DOCUMENT_DATA_LOADED ->
                    pdfRenderingViewModel.initSignAgreementLoading(agreementDownloadPath, this)
                PDFRenderingViewModel.DocumentOpenState.DOCUMENT_DATA_LOADING_FAILED ->
                    CommonHelper.showInfo(this, getString(R.string.IDS_SIGNING_ERROR_AGREEMENT_STATUS_NULL), true, null)
                else -> Unit
            }
        }
        pdfRenderingViewModel.signingStatusLiveData.observe(this) { status ->
            when (status) {
                // The view model's message becomes the dialog text; a null message shows an empty
                // one.
                SigningStatus.ASK_FOR_FULLNAME -> askForFullName(status.message ?: "")
                SigningStatus.ERROR, SigningStatus.PROMPT_MESSAGE ->
                    CommonHelper.showInfo(this, status.message ?: "", false, null)
                // Signing has been handed off, so the screen closes with RESULT_OK.
                SigningStatus.SCHEDULED -> closeSigning(RESULT_OK)
                else -> Unit
            }
        }
        pdfRenderingViewModel.networkState.observe(this) { state ->
            when (state) {
                is NetworkUIState.ResultSuccess -> {
                    // A fetched participant set gets the new participant; any other success
                    // (decline, participant update) ends the signing screen.
                    val data = state.data
                    // A participant-set response feeds the participant data back into the view
                    // model, and the screen stays open.
                    if (data is ESGetParticipantSetResponse) {
                        pdfRenderingViewModel.putParticipants(data)
                    } else {
                        closeSigning(RESULT_OK)
                    }
                }
                is NetworkUIState.ResultError -> CommonHelper.showInfo(this, state.errorMessage, false, null)
                else -> Unit
            }
        }
        // Called after all observers are attached, so the states it produces reach them.
        pdfRenderingViewModel.initSignerAndDocumentData()
    }

    /**
     * OK passes the typed text, which may be empty, to the view model. Cancel only closes the
     * dialog and does not resume signing.
     */
    private fun askForFullName(message: String) {
        val nameField = EditText(this)
        AlertDialog.Builder(this)
            .setMessage(message)
            .setView(nameField)
            .setPositiveButton(R.string.IDS_OK_STR) { _, _ ->
                pdfRenderingViewModel.proceedWithSigningAfterSignerEnteredFullName(nameField.text.toString(), this)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * The result is set before finish so the starting activity receives the code.
     */
    private fun closeSigning(resultCode: Int) {
        setResult(resultCode)
        finish()
    }

    /** The doc view handler of the open document; the link handler reads its active page. */
    val docViewHandler: PVDocViewHandlerImpl
        get() = docLoaderManager.docViewManager.docViewHandler

    // ESDocLoaderInterface

    override val locale: String?
        get() = pdfRenderingViewModel.getAgreementLocale()

    /**
     * The loaded flag is set, the widget handler is taken from the doc view manager (null if that
     * manager is absent), and then the field counts are initialised.
     */
    override fun onDocLoaded() {
        pdfRenderingViewModel.hasAgreementLoaded = true
        formFillingHelperWidgetViewModel.arWidgetHandler = docLoaderManager.docViewManager?.formsWidgetHandler
        infoAndContextMenuViewModel.initializeFieldCounts()
    }

    /**
     * Full display size in pixels, taken from the current display metrics.
     */
    override val displaySize: PVTypes.PVSize
        get() = resources.displayMetrics.let { PVTypes.PVSize(it.widthPixels, it.heightPixels) }

    /**
     * Valid only once the view model holds a doc loader manager.
     */
    override val docLoaderManager: PVDocLoaderManager
        get() = pdfRenderingViewModel.docLoaderManager!!

    override val viewPager: PVViewPager
        get() = binding.pvViewPager

    override val reflowViewPager: PVReflowViewPager
        get() = binding.pvReflowViewPager

    override val nativeViewer: PVNativeViewer
        get() = pdfRenderingViewModel.pvNativeViewer

    override val viewerActivity: Activity
        get() = this

    override val fragmentManagerToUse: FragmentManager
        get() = supportFragmentManager

    override fun ShowErrorDlgUsingKey(
        error: PVError?,
        errString: String?,
        errLevel: Int,
        userCancelled: Boolean,
        msg: String?
    ) {
        // Shows msg first, then errString, then the generic signing error when both are null.
        CommonHelper.showInfo(this, msg ?: errString ?: getString(R.string.IDS_GENERIC_SIGNING_ERROR), true, null)
    }

    // PVNativeDocViewer

    override fun getContext(): Context = this

    override fun emailFile(filePath: String, fileName: String) {
        // The file is shared as a FileProvider content URI with a read grant, so the receiving app
        // can open a file from this app's storage.
        val shareIntent = Intent(Intent.ACTION_SEND)
            .setType("application/pdf")
            .putExtra(Intent.EXTRA_SUBJECT, fileName)
            .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, Helper.getFileProviderAuthority(), File(filePath)))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(shareIntent, fileName))
    }

    /**
     * A smallest screen width of at least 600dp counts as a tablet.
     */
    override fun isRunningOnTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

    /**
     * Pages are never repainted for night mode on this screen.
     */
    override fun shouldPaintCanvasForNightMode(): Boolean = false

    // SGSignatureManager.SGSignatureClient

    override fun startSignatureCreationWorkflow(
        signatureIntent: SGSignatureData.SIGNATURE_INTENT,
        completionHandler: SGSignatureManager.SGCompletionHandler?,
        venusUrl: String?
    ) {
        // Stored before the launch so onActivityResult can deliver the signature to it.
        signatureCompletionHandler = completionHandler
        // Passes the intent's ordinal, marks the user as signed in unless this is host signing,
        // and sets the analytics category to "Signing".
        val intent = Intent(this, SGSignatureActivity::class.java)
            .putExtra(SGSignatureActivity.SIGNATURE_INTENT_KEY, signatureIntent.ordinal)
            .putExtra(SGSignatureActivity.USER_IS_SIGNED_IN_KEY, !pdfRenderingViewModel.isHostSigning)
            .putExtra(SGSignatureActivity.ANALYTICS_PRIMARY_CATEGORY, "Signing")
        startActivityForResult(intent, SIGNATURE_CREATION_REQUEST_CODE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes leave the pending handler untouched.
        if (requestCode != SIGNATURE_CREATION_REQUEST_CODE) return
        val handler = signatureCompletionHandler
        // Cleared before the checks, so a cancelled or failed capture drops the handler without
        // calling it.
        signatureCompletionHandler = null
        if (resultCode == RESULT_OK && data != null && handler != null) {
            // A missing extra falls back to INVALID's ordinal.
            val intentOrdinal = data.getIntExtra(
                SGSignatureActivity.SIGNATURE_INTENT_KEY, SGSignatureData.SIGNATURE_INTENT.INVALID.ordinal
            )
            // The ordinal maps back by position, so the enum order must be the same where it was
            // written and here.
            val signatureIntent = SGSignatureData.SIGNATURE_INTENT.values()[intentOrdinal]
            // The signature data is read from SGSignatureManager for that intent and handed to the
            // handler with null as its second argument.
            handler.onSignatureCreated(SGSignatureManager.getSignatureData(signatureIntent), null)
            // Initials and signatures set separate sync flags in the view model.
            if (signatureIntent == SGSignatureData.SIGNATURE_INTENT.INITIALS) {
                pdfRenderingViewModel.enableInitialsNeedsToSyncIfRequired()
            } else {
                pdfRenderingViewModel.enableSignatureNeedsToSyncIfRequired()
            }
        }
    }

    // ESFieldManager.ESFieldManagerHelperClient

    override fun showContextMenuForSignatureOptions(
        view: View?,
        onClickListener: View.OnClickListener?,
        onClickListener2: View.OnClickListener?
    ) {
        // The anchor view is not used; the view model shows the options with both click listeners.
        pdfRenderingViewModel.showSignatureOptions(onClickListener, onClickListener2)
    }

    // ESFieldManager.ESNeedsAttentionDelegateClient

    override fun updateErrorMessage(errorMessage: String?, view: View?) {
        // A null message is stored as an empty string.
        pdfRenderingViewModel.formFieldValidationErrorMessage = errorMessage ?: ""
    }

    // Needs-attention types as InfoAndContextMenuViewModel numbers them: 0 required, 1 attachment,
    // 2 signature, 3 initials, 5 invalid.
    override fun updateNeedsAttentionCount(count: Int, needsAttentionType: Int) {
        // Any type other than these five is ignored.
        when (needsAttentionType) {
            ESConstants.ES_NEEDSATTENTION_REQUIRED -> infoAndContextMenuViewModel.setRequiredFieldsCount(count)
            ESConstants.ES_NEEDSATTENTION_ATTACHMENT -> infoAndContextMenuViewModel.setRequiredAttachmentFieldsCount(count)
            ESConstants.ES_NEEDSATTENTION_SIGNATURE -> infoAndContextMenuViewModel.setSignatureFieldsCount(count)
            ESConstants.ES_NEEDSATTENTION_INITIALS -> infoAndContextMenuViewModel.setInitialsFieldsCount(count)
            ESConstants.ES_NEEDSATTENTION_INVALID -> infoAndContextMenuViewModel.setInvalidFieldsCount(count)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded after super, so the view model handles the grant for its location updates.
        pdfRenderingViewModel.requestLocationUpdates(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        // The document is closed and the needs-attention client cleared only when the activity is
        // really finishing. On a configuration change the retained view model keeps the document
        // open.
        if (isFinishing) {
            pdfRenderingViewModel.closeAgreementDocument(false)
            pdfRenderingViewModel.clearFormFieldNeedAttentionClient()
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Identifies the signature-capture result in onActivityResult.
         */
        private const val SIGNATURE_CREATION_REQUEST_CODE = 1001
    }
}
