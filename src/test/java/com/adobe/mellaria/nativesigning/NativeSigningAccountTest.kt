package com.adobe.mellaria.nativesigning

import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.EditText
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.adobe.echosign.nativesigning.pdfrendering.PDFRenderingViewModel
import com.adobe.libs.signature.SGSignatureData
import com.adobe.libs.signature.SGSignatureData.SIGNATURE_INTENT
import com.adobe.libs.signature.SGSignatureManager
import com.adobe.libs.signature.ui.dcscribble.DCScribbleUtils
import com.adobe.libs.signature.ui.dcscribble.DCScribbleVectorData
import com.adobe.mellaria.SignedIn
import com.adobe.mellaria.model.ApplicationData
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetails
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetailsRepository
import com.adobe.mellaria.nativesigning.cache.CachedParticipant
import com.adobe.mellaria.nativesigning.cache.CachedParticipantRepository
import com.adobe.mellaria.nativesigning.cache.NativeSigningPreferenceManager
import com.adobe.mellaria.nativesigning.cache.OfflineSigningDatabase
import com.adobe.mellaria.nativesigning.data.models.PdfDownloadImpl
import com.adobe.mellaria.nativesigning.data.models.SigningParticipantRole
import com.adobe.mellaria.nativesigning.formfillinghelpermenu.FormFillingHelperWidgetViewModel
import com.adobe.mellaria.nativesigning.infoandcontextmenu.InfoAndContextMenuViewModel
import com.adobe.mellaria.nativesigning.offlinesyncing.ESSignatureSyncWorker
import com.adobe.mellaria.nativesigning.signing.refreshSigningToken
import com.adobe.mellaria.ui.MainActivity
import com.adobe.mellaria.ui.fragments.RefreshAgreements
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.Duration

/** Native signing for a user signed in through the app, on agreements other users send: field navigation, forwarding, signature and initials sync, and the lists. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = ["com.adobe.mellaria.nativesigning", "com.adobe.libs.pdfviewer", "com.adobe.t5"])
class NativeSigningAccountTest {

    /**
     * The application context shared by the repositories, WorkManager and the signing screen's
     * intent.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Every Compose root created during the test, added by the callback set in setUp. click
     * searches only those still attached, so roots of closed screens stay in the list but are
     * ignored.
     */
    private val roots = mutableListOf<ViewRootForTest>()

    @Before
    fun setUp() {
        // The test WorkManager must be in place before the app enqueues work; its test driver is
        // what lets the signing test mark constraints as met.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // A new process starts signed out: an earlier test's user stays in this singleton.
        ApplicationData.getInstance().clearAppData()
        SignedIn.`as`(SIGNER)
        // Frames only on clock advances (endless spinner animation).
        ShadowChoreographer.setPaused(true)
        // The clear runs on a separate thread that is joined before the test goes on, so no
        // participant or details cached by an earlier test remain.
        Thread { OfflineSigningDatabase.clearCache() }.apply { start(); join() }
        // The hook is static; tearDown resets it so later tests don't add to this instance's list.
        ViewRootForTest.onViewCreatedCallback = { roots.add(it) }
    }

    @After
    fun tearDown() {
        ViewRootForTest.onViewCreatedCallback = null
    }

    /**
     * Each step moves the main looper's clock 20 ms, which also lets frames run while the
     * choreographer is paused. It then sleeps 20 ms of real time so background threads progress.
     * After 500 steps, about 10 s of looper time, it returns without failing, so callers assert
     * afterwards.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
    }

    /**
     * The block runs on the IO dispatcher while the main looper keeps turning, since it may post
     * work to the main thread. runBlocking then only picks up the finished result or rethrows the
     * block's exception. If the block is still running when waitFor gives up, await waits for it
     * without idling the looper.
     */
    private fun <T> io(block: suspend () -> T): T {
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        waitFor { result.isCompleted }
        return runBlocking { result.await() }
    }

    private fun details(id: String): JSONObject =
        SignedIn.call("GET", SignedIn.REST + "agreements/$id", SignedIn.token(SIGNER), null, null)

    /**
     * Another user sends [pdf] for the signer's signature; the details screen has cached the signer's
     * participant with a signing token and the downloaded PDF. Returns the agreement's id.
     */
    private fun agreementToSign(pdf: String = SignedIn.PDF): String {
        val id = SignedIn.sendAgreement("sender@example.com", SIGNER, "Lease")
        // The second participant set is taken as the signer's; the forwarding test reads the same
        // index.
        val set = details(id).getJSONArray("participantSetInfos").getJSONObject(1)
        val participant = CachedParticipant(documentKey = id, email = SIGNER, name = "Pat Signer",
            signingParticipantRole = SigningParticipantRole.SIGNER, participantSetId = set.getString("participantSetId"),
            participantId = set.getJSONArray("participantSetMemberInfos").getJSONObject(0).getString("participantId"))
        // The participant gets a signing token before it is stored. The details are stored with
        // the agreement's latestVersionId as their downloadTag.
        io {
            refreshSigningToken(participant)
            CachedParticipantRepository.getInstance(app).insertParticipant(participant)
            CachedDocumentDetailsRepository.getInstance(app)
                .insertDocumentDetails(CachedDocumentDetails(documentKey = id, agreementLocale = "en_US",
                    downloadTag = details(id).getString("latestVersionId")))
        }
        // Writes the PDF at the same path the signing screen's intent names, so the screen finds
        // it already downloaded.
        File(PdfDownloadImpl.pathForDownload(id, SIGNER)).apply { parentFile?.mkdirs(); writeText(pdf) }
        return id
    }

    private fun openSigningScreen(id: String): PDFViewerActivity {
        val intent = Intent(app, PDFViewerActivity::class.java)
            .putExtra("title", "Lease")
            .putExtra("DocKey", id)
            .putExtra("email", SIGNER)
            .putExtra("AgreementsCategory", "WAITING FOR ME TO SIGN")
            .putExtra("isHostSigning", false)
            .putExtra("agreement_download_path", PdfDownloadImpl.pathForDownload(id, SIGNER))
        // Opened the way an agreement waiting for the signer would be. waitFor doesn't fail if
        // loading never finishes, so a later assertion catches that.
        val activity = Robolectric.buildActivity(PDFViewerActivity::class.java, intent).setup().get()
        waitFor { ViewModelProvider(activity)[PDFRenderingViewModel::class.java].hasAgreementLoaded }
        return activity
    }

    /** Taps the composed button that shows [label] (text or content description). */
    private fun click(label: String) {
        // The node is looked up again on every step until one appears. It needs a click action and
        // either text equal to label or a content description that contains it. If none appears in
        // time, node!! throws.
        var node: androidx.compose.ui.semantics.SemanticsNode? = null
        waitFor {
            node = roots.filter { it.view.isAttachedToWindow }
                .flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
                .firstOrNull { n ->
                    n.config.getOrNull(SemanticsActions.OnClick) != null &&
                        ((n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } ?: false) ||
                            (n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(label) ?: false))
                }
            node != null
        }
        // The click action is invoked directly, not through a touch.
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        // With a condition that is already true, this runs exactly one 20 ms looper step so the
        // click's effects settle.
        waitFor { true }
    }

    // The instruction card's link goes to the first required field; the helper bar over the
    // keyboard then moves to the next field, and at the last field only "previous" is left.
    @Test
    fun fieldNavigationMovesBetweenTheFormFields() {
        // TWO_FIELDS_PDF sets flag bit 2 (required) on both fields, giving the count of 2.
        val activity = openSigningScreen(agreementToSign(TWO_FIELDS_PDF))
        val infoMenu = ViewModelProvider(activity)[InfoAndContextMenuViewModel::class.java]
        val helper = ViewModelProvider(activity)[FormFillingHelperWidgetViewModel::class.java]
        assertEquals(2, infoMenu.countOfRequiredFields)

        // Focus lands on the first field of two, so only "next" is enabled.
        infoMenu.gotoFirstRequiredField()
        waitFor { helper.userInteractingWithFormFields }
        assertTrue(helper.userInteractingWithFormFields)
        assertFalse(helper.previousButtonEnabled)
        assertTrue(helper.nextButtonEnabled)

        // Moving to the second field, the last one, enables "previous" and disables "next".
        click(activity.getString(com.adobe.echosign.nativesigning.R.string.IDS_NEXT))
        assertTrue(helper.previousButtonEnabled)
        assertFalse(helper.nextButtonEnabled)
    }

    // "Forward agreement" in the signing screen's menu sheet asks for the new signer and
    // delegates the signer's participant set to that person on the service.
    @Test
    fun forwardingFromTheMenuSheetDelegatesOnTheService() {
        val id = agreementToSign()
        val activity = openSigningScreen(id)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // Gives the active network Wi-Fi transport before the menu is used, so the forward is made
        // online.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })

        click(activity.getString(com.adobe.echosign.nativesigning.R.string.IDS_ACCESSIBILITY_CONTEXT_MENU_BUTTON_TITLE))
        click(activity.getString(com.adobe.echosign.nativesigning.R.string.IDS_SIGNVIEW_FORWARD_AGREEMENT))
        // The dialog is shown through a fragment transaction; running pending transactions makes
        // it the latest dialog before it is read.
        activity.fragmentManager.executePendingTransactions()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(com.adobe.mellaria.R.id.et_newSigner)!!.setText("delegate@example.com")
        dialog.findViewById<EditText>(com.adobe.mellaria.R.id.et_reason)!!.setText("On leave this week")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The screen finishes once the delegation has gone through, so its finishing marks the end
        // of the exchange.
        waitFor { activity.isFinishing }

        assertTrue(activity.isFinishing)
        // The signer has left the set, so the sender reads it.
        val sent = SignedIn.call("GET", SignedIn.REST + "agreements/$id", SignedIn.token("sender@example.com"), null, null)
        // The same second set now holds only the delegate.
        val members = sent.getJSONArray("participantSetInfos").getJSONObject(1).getJSONArray("participantSetMemberInfos")
        assertEquals(listOf("delegate@example.com"), (0 until members.length()).map { members.getJSONObject(it).getString("email") })
        val events = sent.getJSONArray("events")
        assertTrue((0 until events.length()).any { events.getJSONObject(it).getString("type") == "DELEGATED" })
    }

    // A drawn signature and image initials saved on the device go to the account; home on a
    // device with nothing saved fetches them back as the account defaults.
    @Test
    fun savedSignatureAndInitialsGoToTheAccountAndComeBackOnHome() {
        // The signature files are encrypted with a key wrapped by the device keystore.
        stubs.keystore.AndroidKeyStore.install()
        // A 300 by 100 vector scribble of one stroke with three points, at times 0, 40 and 80.
        SGSignatureManager.saveSignatureData(SGSignatureData().apply {
            mIntent = SIGNATURE_INTENT.SIGNATURE
            mType = SGSignatureData.SIGNATURE_TYPE.VECTOR
            mVectorData = DCScribbleVectorData(DCScribbleUtils.ScribbleProperties().apply { intent = DCScribbleUtils.ScribbleIntent.SIGNATURE },
                300f, 100f, arrayListOf(arrayListOf(DCScribbleUtils.ScribblePoint(10f, 50f, 0), DCScribbleUtils.ScribblePoint(150f, 20f, 40),
                    DCScribbleUtils.ScribblePoint(290f, 80f, 80))))
        })
        // The save completes asynchronously, so the test waits until the signature can be read
        // back.
        waitFor { SGSignatureManager.signatureExists(SIGNATURE_INTENT.SIGNATURE) }
        SGSignatureManager.saveSignatureData(SGSignatureData().apply {
            mIntent = SIGNATURE_INTENT.INITIALS
            mType = SGSignatureData.SIGNATURE_TYPE.BITMAP
            // 60 by 30 solid blue image initials.
            mBitmap = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        })
        waitFor { SGSignatureManager.signatureExists(SIGNATURE_INTENT.INITIALS) }
        assertEquals(SGSignatureData.SIGNATURE_TYPE.BITMAP, SGSignatureManager.getSignatureData(SIGNATURE_INTENT.INITIALS)?.mType)
        // Both flags mark the saved items for upload; the sync worker reads them.
        NativeSigningPreferenceManager.setShouldSyncSignature(true)
        NativeSigningPreferenceManager.setShouldSyncInitials(true)

        // The worker is built and run directly, not through the WorkManager queue.
        val worker = TestListenableWorkerBuilder<ESSignatureSyncWorker>(app).build()
        assertEquals(ListenableWorker.Result.success(), io { worker.doWork() })
        val token = SignedIn.token(SIGNER)
        val v6 = "https://api.mellaria.com/api/rest/v6/users/me/signatures/"
        // On the service a vector signature is stored as SCRIBBLE_SMOOTHED and a bitmap as IMAGE.
        assertEquals("SCRIBBLE_SMOOTHED", SignedIn.call("GET", v6 + "defaultSignature", token, null, null)
            .getJSONObject("content").getString("type"))
        assertEquals("IMAGE", SignedIn.call("GET", v6 + "defaultInitial", token, null, null)
            .getJSONObject("content").getString("type"))

        // Deleting both locally leaves a device with nothing saved. Home then has to fetch the
        // account defaults, which come back with their original types.
        SGSignatureManager.deleteSignatureData(SIGNATURE_INTENT.SIGNATURE)
        SGSignatureManager.deleteSignatureData(SIGNATURE_INTENT.INITIALS)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { SGSignatureManager.signatureExists(SIGNATURE_INTENT.SIGNATURE) && SGSignatureManager.signatureExists(SIGNATURE_INTENT.INITIALS) }
        assertEquals(SGSignatureData.SIGNATURE_TYPE.VECTOR, SGSignatureManager.getSignatureData(SIGNATURE_INTENT.SIGNATURE)!!.mType)
        assertEquals(SGSignatureData.SIGNATURE_TYPE.BITMAP, SGSignatureManager.getSignatureData(SIGNATURE_INTENT.INITIALS)!!.mType)
    }

    // A signed agreement shows as signed in the app's lists afterwards: finish on the signing
    // screen, the queued signing goes through, and the next refresh lists the agreement as signed.
    @Test
    fun signedAgreementShowsAsSignedInTheListsAfterRefresh() {
        val id = agreementToSign()
        val activity = openSigningScreen(id)
        // Finishing enqueues unique work named "ESAgreementSigningWorker" plus the id. It doesn't
        // run until the test driver reports its constraints as met.
        ViewModelProvider(activity)[PDFRenderingViewModel::class.java].finishAgreementSigning(activity)
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("ESAgreementSigningWorker $id").get() }
        waitFor { work().isNotEmpty() }
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work().single().id)
        waitFor { work().single().state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, work().single().state)

        RefreshAgreements.refreshAgreements(app)
        // The agreement must have moved from the waiting-for-me list into the signed list.
        waitFor { !RefreshAgreements.areAgreementsBeingRefreshed() }
        assertTrue(ApplicationData.getInstance().signedAgreements.any { it.agreementId == id })
        assertFalse(ApplicationData.getInstance().waitingForMeToSignAgreements.any { it.agreementId == id })
    }

    companion object {
        /**
         * The account every test signs in as, and the recipient of every agreement sent here.
         */
        private const val SIGNER = "signer@example.com"
        // One letter-size page with two required text fields, one above the other.
        private const val TWO_FIELDS_PDF = "%PDF-1.4\n1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n" +
            "2 0 obj\n<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 612 792] >>\nendobj\n" +
            "3 0 obj\n<< /Type /Page /Parent 2 0 R /Annots [4 0 R 5 0 R] >>\nendobj\n" +
            "4 0 obj\n<< /Type /Annot /Subtype /Widget /FT /Tx /Ff 2 /T (name) /Rect [100 400 300 430] >>\nendobj\n" +
            "5 0 obj\n<< /Type /Annot /Subtype /Widget /FT /Tx /Ff 2 /T (city) /Rect [100 300 300 330] >>\nendobj\n" +
            "trailer\n<< /Root 1 0 R /Size 6 >>\n%%EOF\n"
    }
}
