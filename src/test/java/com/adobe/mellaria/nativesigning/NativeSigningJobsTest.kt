package com.adobe.mellaria.nativesigning

import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.platform.ComposeView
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
import androidx.work.workDataOf
import com.adobe.echosign.nativesigning.pdfrendering.PDFRenderingViewModel
import com.adobe.libs.pdfviewer.viewer.ARPageView
import com.adobe.libs.signature.ui.SGSignatureActivity
import com.adobe.mellaria.Screenshots
import com.adobe.mellaria.analytics.ESDCMAnalytics
import com.adobe.mellaria.echosignutils.UserData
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
import com.adobe.mellaria.nativesigning.infoandcontextmenu.InfoAndContextMenuViewModel
import com.adobe.mellaria.nativesigning.network.SigningAPIsAdapter
import com.adobe.mellaria.nativesigning.offlinesyncing.ESAgreementSigningWorker
import com.adobe.mellaria.nativesigning.offlinesyncing.ESSignatureSyncWorker
import com.adobe.mellaria.nativesigning.signformfields.signnative.ESSignableFieldView
import com.adobe.mellaria.nativesigning.signformfields.signnative.ESTextFieldView
import com.adobe.mellaria.nativesigning.signing.SigningController
import com.adobe.mellaria.ui.fragments.CancelReplaceFragment
import com.adobe.libs.esignservices.MellaRiaContext
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequest
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequestV6
import com.adobe.mellaria.nativesigning.data.models.DownloadAgreementDetailsImpl
import com.adobe.mellaria.nativesigning.data.repo.DocumentRepo
import com.adobe.mellaria.nativesigning.network.state.AgreementState
import com.adobe.mellaria.nativesigning.network.state.NetworkUIState
import com.adobe.mellaria.nativesigning.signing.ESSigningHelper
import com.adobe.mellaria.nativesigning.signing.refreshSigningToken
import com.adobe.mellaria.nativesigning.utils.AgreementDownloadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import stubs.esign.EsignServer
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import java.time.Duration
import java.io.File

// Native methods of instrumented classes run as no-ops unless a shadow implements them.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = ["com.adobe.mellaria.nativesigning", "com.adobe.libs.pdfviewer", "com.adobe.t5"])
class NativeSigningJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val agreementId = "CBJCHBCAABAA-agreement-1"
    private val email = "signer@example.com"

    private var signerToken = ""

    @Before
    fun setUp() {
        EsignServer.start(443)
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // The application of the manifest registers the native-signing libraries at its start.
        NativeSigning.signingAPIsAdapter = object : SigningAPIsAdapter {
            override suspend fun getAgreementsLatestVersion(agreementId: String): String? = null
        }
        ESDCMAnalytics.getInstance().initializeAnalytics(app, "1.0", false, "test")
        UserData.getInstance().setCurrentUserEmail(email)
        // Frames only on clock advances: the loading spinner's endless animation would otherwise
        // keep the looper busy forever.
        ShadowChoreographer.setPaused(true)
        // The database object outlives a single test; Room refuses to clear it on the main thread.
        Thread { OfflineSigningDatabase.clearCache() }.apply { start(); join() }
    }

    private fun cacheAgreement(signingToken: String? = "signing-token", id: String = agreementId,
                               participantSetId: String = "ps-1", participantId: String = "p-1") = runBlocking {
        CachedParticipantRepository.getInstance(app).insertParticipant(
            CachedParticipant(
                documentKey = id,
                email = email,
                name = "Pat Signer",
                signingParticipantRole = SigningParticipantRole.SIGNER,
                signingToken = signingToken,
                participantSetId = participantSetId,
                participantId = participantId
            )
        )
        CachedDocumentDetailsRepository.getInstance(app)
            .insertDocumentDetails(CachedDocumentDetails(documentKey = id, agreementLocale = "en_US"))
    }

    /** Sends and answers JSON on the e-sign stand-in, as the other users and the sign-in page do. */
    private fun call(method: String, url: String, token: String?, type: String? = null, body: ByteArray? = null): JSONObject {
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = method
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", type)
            c.outputStream.use { it.write(body) }
        }
        return JSONObject((if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText())
    }

    private fun accessToken(user: String): String {
        val code = EsignServer.signIn(SERVICE, "https://app.example/done", user).substringAfter("code=")
        return call("POST", SERVICE + "oauth/token", null, "application/x-www-form-urlencoded",
            "grant_type=authorization_code&code=$code".toByteArray()).getString("access_token")
    }

    /**
     * A sender sends [PDF] for the user's signature; the user is signed in to the v6 client and the
     * details screen has cached the user's participant. Returns the agreement's id.
     */
    private fun agreementWaitingForSigner(): String {
        val sender = accessToken("sender@example.com")
        val upload = ("--b\r\nContent-Disposition: form-data; name=\"File\"; filename=\"lease.pdf\"\r\n" +
            "Content-Type: application/pdf\r\n\r\n$PDF\r\n--b--\r\n").toByteArray()
        val document = call("POST", REST + "transientDocuments", sender, "multipart/form-data; boundary=b", upload)
        val id = call("POST", REST + "agreements", sender, "application/json", JSONObject(mapOf("documentCreationInfo" to mapOf(
            "name" to "Lease", "fileInfos" to listOf(mapOf("transientDocumentId" to document.getString("transientDocumentId"))),
            "recipientSetInfos" to listOf(mapOf("recipientSetRole" to "SIGNER", "recipientSetMemberInfos" to listOf(mapOf("email" to email)))))))
            .toString().toByteArray()).getString("agreementId")
        signerToken = accessToken(email)
        MellaRiaContext.register(app, "client-id", "agent", object : MellaRiaContext.ESClientHandler {
            override fun getESignCloudEnvironment() = MellaRiaContext.ES_ENVIRONMENT.PRODUCTION
            override fun getIMSCloudEnvironment() = MellaRiaContext.IMS_ENVIRONMENT.PRODUCTION
            override fun getAccessToken(listener: MellaRiaContext.AccessTokenFetchListener) = listener.onFetchAccessToken(signerToken)
        })
        val set = signersSet(id)
        cacheAgreement(null, id, set.getString("participantSetId"),
            set.getJSONArray("participantSetMemberInfos").getJSONObject(0).getString("participantId"))
        return id
    }

    private fun signersSet(id: String) = call("GET", REST + "agreements/$id", signerToken)
        .getJSONArray("participantSetInfos").getJSONObject(1)

    /** Runs a suspending call off the main thread while the main looper delivers the client's callbacks. */
    private fun <T> io(block: suspend () -> T): T {
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        waitFor { result.isCompleted }
        return runBlocking { result.await() }
    }

    private fun openSigningScreen(id: String = agreementId): PDFViewerActivity {
        val pdf = File(PdfDownloadImpl.pathForDownload(id, email))
        pdf.parentFile?.mkdirs()
        pdf.writeText(PDF)
        val intent = Intent(app, PDFViewerActivity::class.java)
            .putExtra("title", "Lease")
            .putExtra("DocKey", id)
            .putExtra("email", email)
            .putExtra("AgreementsCategory", "WAITING FOR ME TO SIGN")
            .putExtra("isHostSigning", false)
            .putExtra("agreement_download_path", pdf.absolutePath)
        return Robolectric.buildActivity(PDFViewerActivity::class.java, intent).setup().get()
    }

    private fun viewModelOf(activity: PDFViewerActivity) =
        ViewModelProvider(activity)[PDFRenderingViewModel::class.java]

    private fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
    }

    // The prepared agreement lands in the offline cache and is found again by the signer's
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

    // Preparing an agreement that waits for the user's signature fetches its signing info and a
    // signing token, downloads its PDF from the token's URL, and the details screen caches the result.
    @Test
    fun preparingAnAgreementDownloadsItsPdfAndCachesTheSigningToken() {
        val id = agreementWaitingForSigner()
        val repository = CachedParticipantRepository.getInstance(app)
        val state = MutableStateFlow<AgreementState>(AgreementState.Idle)
        val done = io {
            DownloadAgreementDetailsImpl(DocumentRepo(), repository.fetchCachedParticipant(id, email)!!,
                CachedDocumentDetails(documentKey = id), state).startTransaction("$id-v1")
            state.first { it !is AgreementState.Idle } as AgreementState.AgreementDataDownloaded
        }
        // What the details screen's observer stores for offline signing.
        io { repository.updateParticipant(done.cachedParticipant) }

        assertFalse(done.cachedDocumentDetails.requiresWebViewForFeatures)
        assertNotNull(io { repository.fetchCachedParticipant(id, email) }?.signingToken)
        assertEquals(PDF, File(PdfDownloadImpl.pathForDownload(id, email)).readText())
    }

    // The signing screen opens the downloaded agreement in the viewer.
    @Test
    fun signingScreenOpensTheDownloadedAgreement() {
        cacheAgreement()
        val activity = openSigningScreen()
        val viewModel = viewModelOf(activity)
        waitFor { viewModel.hasAgreementLoaded }
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        Screenshots.save(activity, "screenshots/signing_screen.png")
        assertEquals(PDFRenderingViewModel.DocumentOpenState.SUCCESS, viewModel.documentOpenStateLiveData.value)
        assertTrue(viewModel.hasAgreementLoaded)
        assertEquals("en_US", viewModel.getAgreementLocale())
    }

    // A queued signing whose status payload is missing fails, is recorded as an error and its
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

    // With nothing left to sync the signature sync job ends successfully.
    @Test
    fun signatureSyncWithNothingPendingSucceeds() = runBlocking {
        NativeSigningPreferenceManager.setShouldSyncSignature(false)
        NativeSigningPreferenceManager.setShouldSyncInitials(false)
        val worker = TestListenableWorkerBuilder<ESSignatureSyncWorker>(app).build()
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
    }

    // The signer has two agreements waiting; declining the second from its signing screen asks
    // for a reason only and declines that agreement on the service, leaving the other one as it was.
    @Test
    fun declineFromSigningScreenDeclinesThatAgreementWithAReason() {
        val other = agreementWaitingForSigner()
        val id = agreementWaitingForSigner()
        val activity = openSigningScreen(id)
        // The device is online on Wi-Fi.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        val viewModel = viewModelOf(activity)
        waitFor { viewModel.hasAgreementLoaded }
        viewModel.startCancelReplaceTask(activity, CancelReplaceFragment.AgreementAction.DECLINE, "WAITING FOR ME TO SIGN")
        shadowOf(Looper.getMainLooper()).idle()

        activity.fragmentManager.executePendingTransactions()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(com.adobe.mellaria.R.string.IDS_DECLINE_SIGNER),
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        assertEquals(View.GONE, dialog.findViewById<EditText>(com.adobe.mellaria.R.id.et_newSigner)!!.visibility)
        dialog.findViewById<EditText>(com.adobe.mellaria.R.id.et_reason)!!.setText("The rent is wrong")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { viewModel.networkState.value.let { it is NetworkUIState.ResultSuccess || it is NetworkUIState.ResultError } }

        assertTrue(activity.isFinishing)
        val declined = call("GET", REST + "agreements/$id", signerToken)
        assertEquals("ABORTED", declined.getString("status"))
        val events = declined.getJSONArray("events")
        assertTrue((0 until events.length()).any { events.getJSONObject(it).optString("comment") == "The rent is wrong" })
        assertEquals("OUT_FOR_SIGNATURE", call("GET", REST + "agreements/$other", signerToken).getString("status"))
    }

    /** The first view of [type] on the screen, e.g. the field view the engine put on the page. */
    private fun <T : View> viewOf(root: View, type: Class<T>): T? = if (type.isInstance(root)) type.cast(root)
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { viewOf(g.getChildAt(it), type) } }

    /** Taps the composed button that shows [label]. */
    private fun click(activity: PDFViewerActivity, label: String) {
        val root = viewOf(activity.window.decorView, ComposeView::class.java)!!.getChildAt(0) as ViewRootForTest
        val node = { root.semanticsOwner.getAllSemanticsNodes(true).firstOrNull { n -> n.config.getOrNull(SemanticsActions.OnClick) != null &&
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true } }
        waitFor { node() != null }
        node()!!.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { true }
    }

    /** The text field view on the page, once it is laid out. */
    private fun fieldView(activity: PDFViewerActivity): ESTextFieldView {
        waitFor { (viewOf(activity.window.decorView, ESTextFieldView::class.java)?.width ?: 0) > 0 }
        return viewOf(activity.window.decorView, ESTextFieldView::class.java)!!
    }

    /**
     * Draws [view] as its page view does (clipped to its bounds, at its scroll) and finds text
     * pixels, at the field's font size: 12 of the tenant's 30 units of height, the city's automatic
     * size two thirds of it.
     */
    private fun assertTextDrawnInside(view: ESTextFieldView, heightShare: Float) {
        assertEquals(view.height * heightShare, view.textSize, 0.5f)
        view.isCursorVisible = false
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap).apply { translate(-view.scrollX.toFloat(), -view.scrollY.toFloat()) })
        val pixels = IntArray(view.width * view.height).also { bitmap.getPixels(it, 0, view.width, 0, 0, view.width, view.height) }
        assertTrue("'${view.text}' at ${view.textSize} px in ${view.width}x${view.height}", pixels.any { Color.alpha(it) > 0 })
    }

    // The signer types into the text fields and signs the signature field through the field
    // views on the page; Finish with a required field left empty goes to that field; once all are
    // filled, Finish queues the signing worker, which submits the values and the signer's name, and
    // the service counts the user as signed.
    @Test
    fun finishingSubmitsTheSigningToTheService() {
        val id = agreementWaitingForSigner()
        io { CachedParticipantRepository.getInstance(app).run {
            updateParticipant(fetchCachedParticipant(id, email)!!.also { refreshSigningToken(it) }) } }
        val activity = openSigningScreen(id)
        // The page is on the screen.
        waitFor { viewOf(activity.window.decorView, ARPageView::class.java) != null }
        val next = activity.getString(com.adobe.echosign.nativesigning.R.string.IDS_NEXT)
        val finish = activity.getString(com.adobe.echosign.nativesigning.R.string.IDS_SIGNVIEW_COMPLETE_SHORT)
        ViewModelProvider(activity)[InfoAndContextMenuViewModel::class.java].gotoFirstRequiredField()
        fieldView(activity).setText("Pat Tenant")
        assertTextDrawnInside(fieldView(activity), 12f / 30)
        click(activity, next)
        fieldView(activity).setText("X")
        assertTextDrawnInside(fieldView(activity), 2f / 3)
        fieldView(activity).setText("") // left empty for Finish
        click(activity, activity.getString(com.adobe.echosign.nativesigning.R.string.IDS_PREVIOUS))
        assertTextDrawnInside(fieldView(activity), 12f / 30) // the tenant's kept value
        click(activity, next)
        click(activity, next)
        val t = SystemClock.uptimeMillis()
        viewOf(activity.window.decorView, ESSignableFieldView::class.java)!!
            .dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        val panel = shadowOf(activity).nextStartedActivityForResult
        val signature = Robolectric.buildActivity(SGSignatureActivity::class.java, panel.intent).setup().get()
        val ink = signature.findViewById<View>(com.adobe.libs.signature.R.id.ink_signature_scribble_view)!!
        waitFor { ink.width > 0 }
        ink.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
        (1..10).forEach { ink.dispatchTouchEvent(MotionEvent.obtain(t, t + it * 10, MotionEvent.ACTION_MOVE, 20f + it * 15, 20f + (it % 3) * 10, 0)) }
        ink.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 170f, 30f, 0))
        signature.findViewById<View>(com.adobe.libs.signature.R.id.action_done)!!.performClick()
        shadowOf(activity).receiveResult(panel.intent, shadowOf(signature).resultCode, shadowOf(signature).resultIntent)

        click(activity, finish)
        // Finish went to the empty city field instead of submitting.
        fieldView(activity).setText("Springfield")
        assertTextDrawnInside(fieldView(activity), 2f / 3)
        click(activity, finish)
        val workInfos = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("ESAgreementSigningWorker $id").get() }
        waitFor { workInfos().isNotEmpty() }
        assertEquals(WorkInfo.State.ENQUEUED, workInfos().single().state)

        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(workInfos().single().id)
        waitFor { workInfos().single().state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, workInfos().single().state)
        val set = signersSet(id)
        assertEquals("SIGNED", set.getString("status"))
        val fields = call("GET", "${REST_V6}agreements/$id/members/participantSets/" +
            "${set.getString("participantSetId")}/participants/" +
            "${set.getJSONArray("participantSetMemberInfos").getJSONObject(0).getString("participantId")}/formFieldValues",
            signerToken).getJSONArray("dataFields")
        val values = (0 until fields.length()).map { fields.getJSONObject(it) }.filter { it.has("value") && it.getJSONObject("value").has("text") }
            .associate { it.getString("name") to it.getJSONObject("value").getString("text") }
        assertEquals(mapOf("tenant" to "Pat Tenant", "city" to "Springfield"), values)
        val events = call("GET", REST + "agreements/$id", signerToken).getJSONArray("events")
        assertTrue((0 until events.length()).any { events.getJSONObject(it).getString("description").contains("e-signed by Pat Signer") })
    }

    /** The signing of [id] as the signing screen queues it, with [signingToken] cached; returns its worker. */
    private fun queuedSigning(id: String, signingToken: String,
                              payload: (CachedParticipant) -> ESParticipantSigningInfoRequestV6 = {
                                  ESSigningHelper.createParticipantSigningInfoRequestV6(true, null, it,
                                      ESParticipantSigningInfoRequest.STATUS.SIGNED) }): ESAgreementSigningWorker {
        io { CachedParticipantRepository.getInstance(app).run {
            updateParticipant(fetchCachedParticipant(id, email)!!.also {
                it.signingToken = signingToken
                it.statusPayload = payload(it)
            }) } }
        return TestListenableWorkerBuilder<ESAgreementSigningWorker>(app)
            .setInputData(workDataOf(
                ESAgreementSigningWorker.AGREEMENT_ID_KEY to id,
                ESAgreementSigningWorker.SIGNERS_EMAIL to email,
                ESAgreementSigningWorker.AGREEMENT_STATUS to "SIGNED"
            )).build()
    }

    // A signing token the service no longer accepts is answered 401; the worker gets a new one
    // once and the signing goes through.
    @Test
    fun expiredSigningTokenIsRefreshedOnceAndTheSigningGoesThrough() {
        val id = agreementWaitingForSigner()
        val worker = queuedSigning(id, "expired-signing-token")
        assertEquals(ListenableWorker.Result.success(), io { worker.doWork() })
        assertEquals("SIGNED", signersSet(id).getString("status"))
    }

    // A signature drawn as an image is uploaded once; after the 401 the status goes again with
    // the image's transient id and the signing goes through.
    @Test
    fun expiredSigningTokenWithAnImageSignatureIsRefreshedAndTheSigningGoesThrough() {
        val id = agreementWaitingForSigner()
        val image = File(app.cacheDir, "signature_temp.png").apply {
            outputStream().use { Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val worker = queuedSigning(id, "expired-signing-token") {
            ESParticipantSigningInfoRequestV6.ESParticipantSigningInfoRequestV6Builder()
                .setStatus(ESParticipantSigningInfoRequest.STATUS.SIGNED)
                .setParticipantFullName(it.name)
                .setDeviceInfo(ESParticipantSigningInfoRequestV6.ESDeviceInfoV6())
                .apply { setSignatureFields(ESParticipantSigningInfoRequestV6.SignatureFields().apply {
                    signature = ESParticipantSigningInfoRequestV6.SignatureField().apply {
                        setFieldNames(listOf("signature"))
                        value = ESParticipantSigningInfoRequestV6.SignatureFieldValue().apply {
                            signatureInfo = ESParticipantSigningInfoRequestV6.SignatureInfo().apply {
                                content = ESParticipantSigningInfoRequestV6.SignatureContent().apply {
                                    type = "IMAGE"
                                    imageData = ESParticipantSigningInfoRequestV6.ImageData().apply { imageUrl = image.path }
                                } } } } }) }
                .build()
        }
        assertEquals(ListenableWorker.Result.success(), io { worker.doWork() })
        assertEquals("SIGNED", signersSet(id).getString("status"))
    }

    // Host signing: the agreement counts as downloaded only when every participant's PDF is there,
    // not just the last one's.
    @Test
    fun hostSignedAgreementIsNotDownloadedWhileAParticipantsPdfIsMissing() = runBlocking {
        val other = "cosigner@example.com"
        cacheAgreement()
        CachedParticipantRepository.getInstance(app).insertParticipant(CachedParticipant(documentKey = agreementId,
            email = other, name = "Cory Signer", signingParticipantRole = SigningParticipantRole.SIGNER))
        CachedDocumentDetailsRepository.getInstance(app).updateDocumentDetails(CachedDocumentDetails(
            documentKey = agreementId, agreementLocale = "en_US", participants = arrayListOf(email, other)))
        File(PdfDownloadImpl.pathForDownload(agreementId, email)).delete()
        File(PdfDownloadImpl.pathForDownload(agreementId, other)).apply { parentFile?.mkdirs(); writeText(PDF) }

        assertFalse(AgreementDownloadManager.isDocumentDownloaded(app, agreementId, true))
    }

    // With the service out of reach the worker asks to run again and keeps the signing it holds.
    @Test
    fun unreachableServiceLeavesTheSigningForARetry() {
        val id = agreementWaitingForSigner()
        val worker = queuedSigning(id, "signing-token")
        EsignServer.stop()
        assertEquals(ListenableWorker.Result.retry(), io { worker.doWork() })
        assertNotNull(io { CachedParticipantRepository.getInstance(app).fetchCachedParticipant(id, email) }?.statusPayload)
    }

    companion object {
        private const val SERVICE = "https://secure.mellaria.com/"
        private const val REST = "https://api.mellaria.com/api/rest/v5/"
        private const val REST_V6 = "https://api.mellaria.com/api/rest/v6/"
        // One letter-size page with two required text fields and a signature field.
        private const val PDF = "%PDF-1.4\n1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n" +
            "2 0 obj\n<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 612 792] >>\nendobj\n" +
            "3 0 obj\n<< /Type /Page /Parent 2 0 R /Annots [4 0 R 5 0 R 6 0 R] >>\nendobj\n" +
            "4 0 obj\n<< /Type /Annot /Subtype /Widget /FT /Tx /Ff 2 /T (tenant) /DA (/Helv 12 Tf 0 g) /Rect [100 500 300 530] >>\nendobj\n" +
            "5 0 obj\n<< /Type /Annot /Subtype /Widget /FT /Tx /Ff 2 /T (city) /Rect [100 400 300 430] >>\nendobj\n" +
            "6 0 obj\n<< /Type /Annot /Subtype /Widget /FT /Sig /T (signature) /Rect [100 250 300 300] >>\nendobj\n" +
            "trailer\n<< /Root 1 0 R /Size 7 >>\n%%EOF\n"
    }
}
