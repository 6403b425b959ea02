package com.adobe.mellaria.nativesigning

import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.workDataOf
import com.adobe.echosign.nativesigning.pdfrendering.PDFRenderingViewModel
import com.adobe.mellaria.analytics.ESDCMAnalytics
import com.adobe.mellaria.nativesigning.cache.AgreementSigningStatus
import com.adobe.mellaria.nativesigning.cache.AgreementSigningStatusRepository
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetails
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetailsRepository
import com.adobe.mellaria.nativesigning.cache.CachedParticipant
import com.adobe.mellaria.nativesigning.cache.CachedParticipantRepository
import com.adobe.mellaria.nativesigning.cache.NativeSigningPreferenceManager
import com.adobe.mellaria.nativesigning.cache.OfflineSigningDatabase
import com.adobe.mellaria.nativesigning.data.models.PdfDownloadImpl
import com.adobe.mellaria.nativesigning.data.models.SigningParticipantRole
import com.adobe.mellaria.nativesigning.network.SigningAPIsAdapter
import com.adobe.mellaria.nativesigning.offlinesyncing.ESAgreementSigningWorker
import com.adobe.mellaria.nativesigning.offlinesyncing.ESSignatureSyncWorker
import com.adobe.mellaria.nativesigning.signing.SigningController
import com.adobe.mellaria.ui.fragments.CancelReplaceFragment
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

// Native methods of instrumented classes run as no-ops unless a shadow implements them.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.adobe.mellaria.nativesigning", "com.adobe.libs.pdfviewer", "com.adobe.t5"])
class NativeSigningJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val agreementId = "CBJCHBCAABAA-agreement-1"
    private val email = "signer@example.com"

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // The libraries accept one registration per process, and the sandbox keeps statics across tests.
        if (!initialized) {
            NativeSigning.init(app, object : SigningAPIsAdapter {
                override suspend fun getAgreementsLatestVersion(agreementId: String): String? = null
            })
            initialized = true
        }
        ESDCMAnalytics.getInstance().initializeAnalytics(app, "1.0", false, "test")
        // The database object outlives a single test; Room refuses to clear it on the main thread.
        Thread { OfflineSigningDatabase.clearCache() }.apply { start(); join() }
    }

    private fun cacheAgreement(signingToken: String? = "signing-token") = runBlocking {
        CachedParticipantRepository.getInstance(app).insertParticipant(
            CachedParticipant(
                documentKey = agreementId,
                email = email,
                name = "Pat Signer",
                signingParticipantRole = SigningParticipantRole.SIGNER,
                signingToken = signingToken,
                participantSetId = "ps-1",
                participantId = "p-1"
            )
        )
        CachedDocumentDetailsRepository.getInstance(app)
            .insertDocumentDetails(CachedDocumentDetails(documentKey = agreementId, agreementLocale = "en_US"))
    }

    private fun openSigningScreen(): PDFViewerActivity {
        val pdf = File(PdfDownloadImpl.pathForDownload(agreementId, email))
        pdf.parentFile?.mkdirs()
        pdf.writeText("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[]/Count 0>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n")
        val intent = Intent(app, PDFViewerActivity::class.java)
            .putExtra("title", "Lease")
            .putExtra("DocKey", agreementId)
            .putExtra("email", email)
            .putExtra("AgreementsCategory", "WAITING FOR ME TO SIGN")
            .putExtra("isHostSigning", false)
            .putExtra("agreement_download_path", pdf.absolutePath)
        return Robolectric.buildActivity(PDFViewerActivity::class.java, intent).setup().get()
    }

    private fun viewModelOf(activity: PDFViewerActivity) =
        ViewModelProvider(activity)[PDFRenderingViewModel::class.java]

    private fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    // N1: the prepared agreement lands in the offline cache and is found again by the signer's
    // email in any case, as the generated DAO matches it.
    @Test
    fun preparedAgreementIsReadBackFromTheOfflineCache() = runBlocking {
        cacheAgreement()
        val participant = CachedParticipantRepository.getInstance(app)
            .fetchCachedParticipant(agreementId, "Signer@Example.COM")
        assertEquals("ps-1", participant?.participantSetId)
        assertEquals(SigningParticipantRole.SIGNER, participant?.signingParticipantRole)
        assertEquals("en_US", CachedDocumentDetailsRepository.getInstance(app).getCachedDocumentDetails(agreementId).data?.agreementLocale)
    }

    // N2: the signing screen opens the downloaded agreement in the viewer.
    @Test
    fun signingScreenOpensTheDownloadedAgreement() {
        cacheAgreement()
        val viewModel = viewModelOf(openSigningScreen())
        waitFor { viewModel.documentOpenStateLiveData.value == PDFRenderingViewModel.DocumentOpenState.SUCCESS }
        assertEquals(PDFRenderingViewModel.DocumentOpenState.SUCCESS, viewModel.documentOpenStateLiveData.value)
        assertEquals("en_US", viewModel.getAgreementLocale())
    }

    // N3: a queued signing whose status payload is missing fails, is recorded as an error and its
    // cached data is cleared.
    @Test
    fun queuedSigningWithoutStatusPayloadFailsAndIsRecorded() = runBlocking {
        cacheAgreement()
        AgreementSigningStatusRepository.getInstance().insertAgreementSigningStatus(
            AgreementSigningStatus(agreementId, email, "Lease", ESParticipantSigningInfoRequest.STATUS.SIGNED,
                SigningController.Companion.SigningStatus.SCHEDULED)
        )
        val worker = TestListenableWorkerBuilder<ESAgreementSigningWorker>(app)
            .setInputData(workDataOf(
                ESAgreementSigningWorker.AGREEMENT_ID_KEY to agreementId,
                ESAgreementSigningWorker.SIGNERS_EMAIL to email,
                ESAgreementSigningWorker.AGREEMENT_STATUS to "SIGNED",
                ESAgreementSigningWorker.AGREEMENT_NAME to "Lease",
                ESAgreementSigningWorker.AGREEMENT_LATEST_VERSION to ""
            )).build()

        assertEquals(ListenableWorker.Result.failure(), worker.doWork())
        assertEquals(0, AgreementSigningStatusRepository.getInstance()
            .getAgreementScheduleStatusCountForDocumentKeyAndEmailId(agreementId, email))
        assertNull(CachedParticipantRepository.getInstance(app).fetchCachedParticipant(agreementId, email))
    }

    // N4: with nothing left to sync the signature sync job ends successfully.
    @Test
    fun signatureSyncWithNothingPendingSucceeds() = runBlocking {
        NativeSigningPreferenceManager.setShouldSyncSignature(false)
        NativeSigningPreferenceManager.setShouldSyncInitials(false)
        val worker = TestListenableWorkerBuilder<ESSignatureSyncWorker>(app).build()
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
    }

    // N5: declining from the signing screen asks for a reason only.
    @Test
    fun declineFromSigningScreenAsksForAReasonOnly() {
        cacheAgreement()
        val activity = openSigningScreen()
        viewModelOf(activity).startCancelReplaceTask(activity, CancelReplaceFragment.AgreementAction.DECLINE, "WAITING FOR ME TO SIGN")
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(com.adobe.mellaria.R.string.IDS_DECLINE_SIGNER),
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        val newSigner = dialog.findViewById<EditText>(com.adobe.mellaria.R.id.et_newSigner)
        assertNotNull(newSigner)
        assertEquals(View.GONE, newSigner!!.visibility)
    }

    // The signing screen hands the finished signing to the background worker.
    @Test
    fun finishingQueuesTheSigningWorker() {
        cacheAgreement()
        val activity = openSigningScreen()
        val viewModel = viewModelOf(activity)
        waitFor { viewModel.hasAgreementLoaded }
        viewModel.finishAgreementSigning(activity)
        val workInfos = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("ESAgreementSigningWorker $agreementId").get() }
        waitFor { workInfos().isNotEmpty() }
        assertEquals(WorkInfo.State.ENQUEUED, workInfos().single().state)
    }

    companion object {
        private var initialized = false
    }
}
