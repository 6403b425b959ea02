/*
 * Drives the send-for-signature screen under Robolectric. openSendScreen signs a sender in and
 * opens the screen from home. The tests fill its sections by clicking views and handing activity
 * results back by hand. Waits go through until, which moves the main looper clock and sleeps
 * between polls, since server calls and list updates finish later. Rows are found by laying lists
 * out at phone size and searching the view tree for text or hints. Covered are the created
 * agreement on the service and its authoring page, saved-state restore, e-mail checks,
 * recipient-list rows and the scan flow.
 */
package com.adobe.mellaria.ui.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.adobe.mellaria.R;
import com.adobe.mellaria.SignedIn;
import com.adobe.dcmscan.CaptureActivity;
import com.adobe.dcmscan.CreatePdfActivity;
import com.adobe.dcmscan.ReviewActivity;
import com.adobe.dcmscan.ScanScreens;
import com.adobe.dcmscan.ScanScreensKt;
import com.adobe.mellaria.model.Agreement;
import com.adobe.mellaria.model.ApplicationData;
import com.adobe.mellaria.ui.fragments.RefreshAgreements;
import com.adobe.mellaria.model.FileInfo;
import com.adobe.mellaria.services.ASServicesAccount;
import com.adobe.scan.implementation.scan.ScanActivity;
import com.adobe.mellaria.ui.ASLauncherActivity;
import com.adobe.mellaria.ui.DocumentInteractiveActivity;
import com.adobe.mellaria.ui.MainActivity;
import com.adobe.mellaria.ui.RecipientOptionsActivity;
import com.adobe.mellaria.util.ServerUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubs.keystore.AndroidKeyStore;

/** Send for signature from the home screen (a device PDF and a library template); a scan from the send screen. */
@RunWith(RobolectricTestRunner.class)
public class SendAgreementActivityTest {

    /** Signs the sender in from the launcher and opens the send screen from the home screen's Send button. */
    private static SendAgreementActivity openSendScreen(String sender) throws Exception {
        // Signed out, this first launcher build only runs the path to sign-in; its started intent
        // is not used.
        Robolectric.buildActivity(ASLauncherActivity.class).setup(); // the program's start: to sign in
        SignedIn.as(sender);
        // Built again after sign-in, the launcher's next started intent leads to home.
        ASLauncherActivity launcher = Robolectric.buildActivity(ASLauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Home's setup work gets 100 ms before its Send button is clicked.
        idle();
        home.findViewById(R.id.btn_send_signature).performClick();
        Intent sendIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(SendAgreementActivity.class.getName(), sendIntent.getComponent().getClassName());
        return Robolectric.buildActivity(SendAgreementActivity.class, sendIntent).setup().get();
    }

    @Test
    public void sendsAgreementWithRecipientsAndOptions() throws Exception {
        SendAgreementActivity send = openSendScreen("send.sender@example.com");
        // This is the screen's own agreement object, so each section's edits are read from it
        // directly below.
        Agreement agreement = send.getAgreement();

        // documents: a PDF from the device
        openSection(send, R.id.send_document_card);
        // Media read permissions are granted first, so choosing the device source goes on to the
        // document picker asserted next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        pickSource(send, "On this device");
        ShadowActivity.IntentForResult open = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.intent.getAction());
        // A PDF in the cache dir is returned through the app's FileProvider authority, as a
        // content URI like a picker's result.
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Lease.pdf");
        Files.write(pdf.toPath(), SignedIn.PDF.getBytes(StandardCharsets.US_ASCII));
        shadowOf(send).receiveResult(open.intent, Activity.RESULT_OK, new Intent().setData(
                androidx.core.content.FileProvider.getUriForFile(send, "com.adobe.mellaria.fileprovider", pdf)));
        assertEquals(1, agreement.getAgreementDocuments().size());
        // and a template of the sender's library: empty at first, then one the sender made on the service
        pickSource(send, "Library templates");
        // The sender has no templates yet, so the list is empty. The dialog is dismissed before a
        // template is made and the source is picked again.
        assertEquals(0, ((RecyclerView) libraryList()).getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().dismiss();
        makeTemplate("send.sender@example.com", "Lease Template");
        pickSource(send, "Library templates");
        // Clicking the row found by the template's text adds its document as the second one.
        clickRow(find(laidOut(libraryList()), v -> v instanceof TextView && "Lease Template".equals(((TextView) v).getText().toString())));
        assertEquals(2, agreement.getAgreementDocuments().size());
        // Back closes the section, and the idle lets the screen settle before the next card opens;
        // every section below ends the same way.
        send.onBackPressed();
        idle();

        // recipients: a signer, made a delegate with password authentication, and a CC
        openSection(send, R.id.send_recipients_card);
        // The hint selects the signer input among the list's inputs. type() sends IME_ACTION_DONE,
        // which submits the address.
        type(input(send, R.string.email_message), "send.signer@example.com");
        // The signer is added only after the screen's lookup finishes, hence the polling.
        assertTrue("no recipient", until(() -> agreement.getAgreementTo().size() == 1));
        idle();
        // The row is searched for after idling so the new signer's row is bound; clickRow climbs
        // from the text to the clickable row.
        clickRow(find(laidOut(send.findViewById(R.id.recipients_list)), v -> v instanceof TextView
                && "send.signer@example.com".equals(((TextView) v).getText().toString())));
        ShadowActivity.IntentForResult options = shadowOf(send).getNextStartedActivityForResult();
        RecipientOptionsActivity recipient = Robolectric.buildActivity(RecipientOptionsActivity.class,
                options.intent).setup().get();
        // Delegate role, then password authentication with both fields matching, then OK, which
        // must finish the options screen with a result.
        recipient.findViewById(R.id.delegateToSignerButton).performClick();
        recipient.findViewById(R.id.passwordButton).performClick();
        ((EditText) recipient.findViewById(R.id.passwordEdit)).setText("Secret123");
        ((EditText) recipient.findViewById(R.id.confirmEdit)).setText("Secret123");
        recipient.findViewById(R.id.okButton).performClick();
        assertTrue("recipient options open", until(recipient::isFinishing));
        // The options screen's result code and data are handed to the send screen with the intent
        // that started it.
        shadowOf(send).receiveResult(options.intent, shadowOf(recipient).getResultCode(),
                shadowOf(recipient).getResultIntent());
        // The CC input exists among the rows only after the CC button is pressed.
        send.findViewById(R.id.ccButton).performClick();
        idle();
        type(input(send, R.string.cc_message), "send.cc@example.com");
        assertTrue("no cc", until(() -> agreement.getAgreementCc().size() == 1));
        send.onBackPressed();
        idle();

        // message
        openSection(send, R.id.send_message_card);
        ((EditText) send.findViewById(R.id.agreement_name)).setText("Flat Lease");
        ((EditText) send.findViewById(R.id.agreement_body)).setText("Please sign the lease.");
        send.onBackPressed();
        idle();

        // options: a password to open the PDF, and a preview before sending
        openSection(send, R.id.send_options_card);
        send.findViewById(R.id.btn_password_protect).performClick();
        ((EditText) send.findViewById(R.id.agreement_password)).setText("Open1234");
        ((EditText) send.findViewById(R.id.agreement_confirm_password)).setText("Open1234");
        // With the preview chosen, sending must open DocumentInteractiveActivity, which the poll
        // below waits for.
        send.findViewById(R.id.btn_tagging_interface).performClick();
        send.onBackPressed();
        idle();

        shadowOf(send).clickMenuItem(R.id.action_send);
        Intent[] authoring = new Intent[1];
        // Pops started activities until one targets DocumentInteractiveActivity, skipping any
        // others. The one-element array lets the lambda keep the match.
        assertTrue("not sent", until(() -> (authoring[0] = shadowOf(send).getNextStartedActivity()) != null
                && new android.content.ComponentName(send, DocumentInteractiveActivity.class).equals(authoring[0].getComponent())));
        assertEquals(DocumentInteractiveActivity.class.getName(), authoring[0].getComponent().getClassName());
        // DocKey carries the id of the agreement the service created.
        String id = authoring[0].getStringExtra("DocKey");
        assertNotNull(id);

        // the agreement on the service, with its recipients, message and options
        JSONObject details = SignedIn.call("GET", SignedIn.REST + "agreements/" + id,
                SignedIn.token("send.sender@example.com"), null, null);
        System.out.println("Agreement on the service: " + details);
        assertEquals("Flat Lease", details.getString("name"));
        assertEquals("Please sign the lease.", details.getString("message"));
        // Participants are searched in the whole JSON text, so their place in the response does
        // not matter. The role and authentication appear as DELEGATE_TO_SIGNER and PASSWORD.
        String participants = details.toString();
        assertTrue(participants.contains("send.signer@example.com"));
        assertTrue(participants.contains("DELEGATE_TO_SIGNER"));
        assertTrue(participants.contains("PASSWORD"));
        assertTrue(participants.contains("send.cc@example.com"));

        // the authoring page: the sender sends it there; the agreement then shows in the sender's list
        DocumentInteractiveActivity page = Robolectric.buildActivity(DocumentInteractiveActivity.class,
                authoring[0]).setup().get();
        // The WebView is found by type anywhere in the decor view; its last loaded URL is the
        // compose page.
        WebView web = (WebView) find(page.getWindow().getDecorView(), v -> v instanceof WebView);
        String url = shadowOf(web).getLastLoadedUrl();
        // the agreement holds the device PDF and the template's, as the service's downloads give them
        try (Scanner compose = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // With \A as delimiter, next() returns the whole body, which must report both
            // documents.
            assertTrue(compose.useDelimiter("\\A").next().contains("2 document(s)"));
        }
        Set<String> documents = new HashSet<>();
        // Documents 0 and 1 are fetched from the compose URL's base path, reusing its t query
        // parameter.
        for (int i = 0; i < 2; i++) {
            try (InputStream in = new URL(url.split("public/compose")[0] + "document/" + id + "/" + i + "?t="
                    + Uri.parse(url).getQueryParameter("t")).openStream()) {
                documents.add(new String(in.readAllBytes(), StandardCharsets.US_ASCII));
            }
        }
        // Compared as a set, so the order of the device PDF and the template does not matter.
        assertEquals(Set.of(SignedIn.PDF, TEMPLATE_PDF), documents);
        // the page's form posts the agreement's id and key back to the page
        HttpURLConnection c = (HttpURLConnection) new URL(url.split("\\?")[0]).openConnection();
        // Redirects are not followed, so the Location header can be read and handed to the
        // WebView's client.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is the compose URL's query string, posted form-encoded to the same path.
        c.getOutputStream().write(url.split("\\?")[1].getBytes(StandardCharsets.UTF_8));
        url = c.getHeaderField("Location");
        // Calling onPageFinished with the redirect target is what must make the authoring activity
        // finish.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertTrue("authoring page open", until(page::isFinishing));
        // A refresh fetches the sender's lists again; the agreement must then be out for signature
        // under its new name.
        RefreshAgreements.refreshAgreements(send);
        assertTrue("not in the list", until(() -> ApplicationData.getInstance().getOutForSignatureAgreements().stream()
                .anyMatch(a -> "Flat Lease".equals(a.getAgreementName()))));
    }

    @Test
    public void keepsDocumentWhenScreenIsRestored() throws Exception {
        AndroidKeyStore.install(); // the screen keeps a document's bytes encrypted
        SendAgreementActivity send = openSendScreen("restore.sender@example.com");
        openSection(send, R.id.send_document_card);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        pickSource(send, "On this device");
        ShadowActivity.IntentForResult open = shadowOf(send).getNextStartedActivityForResult();
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Lease.pdf");
        Files.write(pdf.toPath(), SignedIn.PDF.getBytes(StandardCharsets.US_ASCII));
        shadowOf(send).receiveResult(open.intent, Activity.RESULT_OK, new Intent().setData(
                androidx.core.content.FileProvider.getUriForFile(send, "com.adobe.mellaria.fileprovider", pdf)));

        // the saved state goes through a parcel, as when the system restarts the screen
        Bundle state = new Bundle();
        // The state is written to a parcel and read back, so it is really serialized rather than
        // passed as the same Bundle; anything that lives only in memory fails here.
        send.onSaveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Position goes back to 0; otherwise reading would start at the end of the written data.
        parcel.setDataPosition(0);
        Bundle saved = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Set so the Agreement and its files can be unparceled from the Bundle.
        saved.setClassLoader(Agreement.class.getClassLoader());
        // setup(saved) builds the screen from the original intent plus the saved state, as a
        // restart does.
        SendAgreementActivity restored = Robolectric.buildActivity(SendAgreementActivity.class, send.getIntent())
                .setup(saved).get();
        FileInfo document = restored.getAgreement().getAgreementDocuments().get(0);
        byte[] content = ASServicesAccount.getInstance().decryptFile(document.getFileBytes()); // as the upload reads it
        assertEquals(SignedIn.PDF, new String(content, StandardCharsets.US_ASCII));
    }

    @Test
    public void keepsPlusSignOfRecipientEmail() throws Exception {
        // A + must survive encode then decode; URLDecoder turns an unescaped + into a space.
        assertEquals("send.signer+lease@example.com", URLDecoder.decode(
                ServerUtils.urlEncodeEmailString("send.signer+lease@example.com"), "UTF-8"));
    }

    @Test
    public void refusesBadEmail() throws Exception {
        SendAgreementActivity send = openSendScreen("send.sender@example.com");
        openSection(send, R.id.send_recipients_card);
        AutoCompleteTextView input = input(send, R.string.email_message);
        type(input, "not-an-email");
        idle();
        // The error must be the resource's message, and no signer may be added.
        assertEquals(send.getString(R.string.IDS_ENTER_VALID_EMAIL_ADDRESS), String.valueOf(input.getError()));
        assertEquals(0, send.getAgreement().getAgreementTo().size());
    }

    @Test
    public void addsSignerAsTypedWhenFieldChangesDuringLookup() throws Exception {
        SendAgreementActivity send = openSendScreen("send.sender@example.com");
        openSection(send, R.id.send_recipients_card);
        AutoCompleteTextView input = input(send, R.string.email_message);
        type(input, "send.signer@example.com");
        // The text changes right after DONE, before the lookup returns; the signer added must be
        // the submitted address, not the field's current text.
        input.setText("send.other"); // the user types on while the recipient's settings are looked up
        assertTrue("no recipient", until(() -> send.getAgreement().getAgreementTo().size() == 1));
        assertEquals("send.signer@example.com", send.getAgreement().getAgreementTo().get(0).getEmailId());
    }

    @Test
    public void orderToggleRebindKeepsAddMySignature() throws Exception {
        SendAgreementActivity send = openSendScreen("order.sender@example.com");
        openSection(send, R.id.send_recipients_card);
        RecyclerView list = send.findViewById(R.id.recipients_list);
        laidOut(list);
        Agreement agreement = send.getAgreement();
        // The flow and addMySignature change on the agreement itself, then the adapter is told.
        // Binding the toggle row again must leave addMySignature false.
        agreement.setSignatureFlow("Any Order"); // the flow changes elsewhere than on the toggle row
        agreement.setAddMySignature(false);
        ((RecipientsRecyclerAdapter) list.getAdapter()).agreementChangedExternally();
        laidOut(list);
        assertTrue("addMySignature set", !agreement.getAddMySignature());
    }

    @Test
    public void showsAndHidesCcRows() throws Exception {
        SendAgreementActivity send = openSendScreen("cc.sender@example.com");
        openSection(send, R.id.send_recipients_card);
        RecyclerView list = send.findViewById(R.id.recipients_list);
        RecipientsRecyclerAdapter adapter = (RecipientsRecyclerAdapter) list.getAdapter();
        List<String> changes = new ArrayList<>();
        // Each insert and removal is recorded as +start,count or -start,count, so the exact
        // notifications can be compared.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                changes.add("+" + positionStart + "," + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                changes.add("-" + positionStart + "," + itemCount);
            }
        });
        // The row count before any CC rows exist; CC rows are inserted at this position.
        int rows = adapter.getItemCount();

        // the cc button adds the cc header and input after the signers' rows
        send.findViewById(R.id.ccButton).performClick();
        idle();
        // Two rows are inserted at the end, the CC header and input; with 4 rows the record is
        // +4,2.
        assertEquals(List.of("+" + rows + ",2"), changes);
        type(input(send, R.string.cc_message), "cc.one@example.com");
        assertTrue("no cc", until(() -> send.getAgreement().getAgreementCc().size() == 1));

        // hiding takes the cc block out, with its entry; showing it again brings all three rows back
        changes.clear();
        adapter.showCc(false);
        laidOut(list);
        // With one CC entry the block is three rows (header, input and the entry), all removed
        // from the old end; with 4 rows, -4,3.
        assertEquals(List.of("-" + rows + ",3"), changes);
        // The list is laid out tall enough to bind all remaining rows, so its child count equals
        // the non-CC rows.
        assertEquals(rows, list.getChildCount());
        changes.clear();
        adapter.showCc(true);
        laidOut(list);
        assertEquals(List.of("+" + rows + ",3"), changes);
        assertEquals(rows + 3, list.getChildCount());
    }

    @Test
    public void addsScannedPdfToDocuments() throws Exception {
        // An arm64 ABI and one camera are set before the scan button is used.
        ShadowBuild.setSupportedAbis(new String[]{"arm64-v8a"});
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        SendAgreementActivity send = openSendScreen("scan.sender@example.com");
        openSection(send, R.id.send_document_card);
        send.findViewById(R.id.btn_scan).performClick();
        Intent scan = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());

        // the scan screen opens the scan session, which opens the camera; the camera (stand-in) films a page, the
        // review's Save writes the PDF; endless animations (progress, shutter) run only as the clock moves
        ScanScreens screens = new ScanScreens();
        // Frames run only as idle() moves the clock, so the endless animations cannot keep the
        // looper busy for good.
        ShadowChoreographer.setPaused(true);
        try {
            ScanActivity scanner = screens.open(ScanActivity.class, scan, false);
            idle();
            Intent session = shadowOf(scanner).getNextStartedActivityForResult().intent;
            ReviewActivity review = screens.open(ReviewActivity.class, session, false);
            idle();
            Intent capture = shadowOf(review).getNextStartedActivityForResult().intent;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            System.setProperty("robolectric.createActivityContexts", "true"); // the camera preview reads its display
            CaptureActivity camera = screens.open(CaptureActivity.class, capture, true);
            // The camera produces pages by itself; the count is polled until there is one.
            assertTrue("no page filmed", until(() -> camera.getNumPages() > 0));
            ScanScreensKt.click(camera.getWindow(), camera.getString(R.string.save_pdf));
            Intent save = shadowOf(camera).getNextStartedActivityForResult().intent;
            CreatePdfActivity pdf = screens.open(CreatePdfActivity.class, save, false);

            // each screen hands its result back to the one that opened it
            Activity[] opened = {send, scanner, review, camera, pdf};
            // requests[i] is the intent with which opened[i] started opened[i + 1].
            Intent[] requests = {scan, session, capture, save};
            // Results travel backwards from the PDF screen to the send screen. Each screen must
            // finish before its code and data go to the screen before it with the matching
            // request; i = 4 passes CreatePdfActivity's result to the camera with the save intent.
            for (int i = opened.length - 1; i > 0; i--) {
                assertTrue(opened[i] + " open", until(opened[i]::isFinishing));
                shadowOf(opened[i - 1]).receiveResult(requests[i - 1], shadowOf(opened[i]).getResultCode(),
                        shadowOf(opened[i]).getResultIntent());
            }
        } finally {
            // In finally, so the property and the screens do not carry into later tests when an
            // assertion fails.
            System.clearProperty("robolectric.createActivityContexts");
            screens.close();
        }

        assertEquals(1, send.getAgreement().getAgreementDocuments().size());
        FileInfo document = send.getAgreement().getAgreementDocuments().get(0);
        assertTrue(document.getName(), document.getName().endsWith(".pdf"));
        assertEquals("application/pdf", document.getMimeType());
        byte[] content = ASServicesAccount.getInstance().decryptFile(document.getFileBytes()); // as the upload reads it
        // ISO-8859-1 maps every byte to one char, so binary PDF content decodes and the %PDF
        // header can be checked.
        assertTrue(new String(content, StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    // ---- helpers ----

    /** Idles the main looper (its clock goes on) until {@code condition} holds, 10 s at most. */
    static boolean until(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds: each idles 100 ms of looper time, checks, then sleeps 50 ms of real
        // time so server threads can progress; 200 × 50 ms is the 10 s.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static void idle() {
        // Runs the posted and delayed work due within the next 100 ms of looper time, and any
        // paused frames in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the send screen's attach button and the document source {@code name} in its list. */
    private static void pickSource(SendAgreementActivity send, String name) {
        send.findViewById(R.id.btn_attach).performClick();
        idle();
        // The source list is a DialogFragment tagged Select Library; its recycler view is laid out
        // before rows are searched.
        DialogFragment sourcesDialog = (DialogFragment) send.getFragmentManager().findFragmentByTag("Select Library");
        assertNotNull("no source list", sourcesDialog);
        View sources = laidOut(sourcesDialog.getDialog().findViewById(R.id.library_items_container_recycler_view));
        clickRow(find(sources, v -> v instanceof TextView && name.equals(((TextView) v).getText().toString())));
    }

    /** The list of the library-templates dialog, once it shows. */
    private static View libraryList() throws InterruptedException {
        View[] list = new View[1];
        // Done once the latest dialog is showing and holds a RecyclerView; the array keeps the
        // match out of the lambda.
        assertTrue("no template list", until(() -> ShadowDialog.getLatestDialog().isShowing() && (list[0] = find(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof RecyclerView)) != null));
        return list[0];
    }

    /** A PDF of its own for the library template: one letter-size page with one signature field. */
    private static final String TEMPLATE_PDF = SignedIn.PDF.replace("/FT /Tx /T (name)", "/FT /Sig /T (signature)");

    /** {@code owner} makes a library template {@code name} of {@link #TEMPLATE_PDF} on the service (REST v5), as on its website. */
    private static void makeTemplate(String owner, String name) throws Exception {
        // Two REST calls: the PDF is uploaded as a transient document, then a library document is
        // created from its id.
        String token = SignedIn.token(owner);
        // Multipart body with boundary b: one File part named after the template, CRLF line ends,
        // closed by --b--.
        byte[] upload = ("--b\r\nContent-Disposition: form-data; name=\"File\"; filename=\"" + name + ".pdf\"\r\n"
                + "Content-Type: application/pdf\r\n\r\n" + TEMPLATE_PDF + "\r\n--b--\r\n").getBytes(StandardCharsets.UTF_8);
        String document = SignedIn.call("POST", SignedIn.REST + "transientDocuments", token,
                "multipart/form-data; boundary=b", upload).getString("transientDocumentId");
        JSONObject info = new JSONObject().put("name", name)
                .put("fileInfos", new JSONArray().put(new JSONObject().put("transientDocumentId", document)));
        SignedIn.call("POST", SignedIn.REST + "libraryDocuments", token, "application/json",
                new JSONObject().put("libraryDocumentCreationInfo", info).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void openSection(SendAgreementActivity send, int card) {
        send.findViewById(card).performClick();
        idle();
    }

    private static void type(AutoCompleteTextView input, String text) {
        input.setText(text);
        // DONE is sent on the input, as the keyboard's action key would; setting the text alone
        // does not submit it.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static AutoCompleteTextView input(SendAgreementActivity send, int hint) {
        // Inputs are told apart by their hint, read from the same string resource the screen uses.
        String wanted = send.getString(hint);
        View found = find(laidOut(send.findViewById(R.id.recipients_list)), v -> v instanceof AutoCompleteTextView
                && wanted.equals(String.valueOf(((AutoCompleteTextView) v).getHint())));
        assertNotNull("no input " + wanted, found);
        return (AutoCompleteTextView) found;
    }

    /** Measures and lays out {@code view} (a list) on a phone-sized screen, so that its rows are bound. */
    private static View laidOut(View view) {
        // Exact 1080 × 2400 specs give the list a fixed size, so its rows are bound and appear as
        // children to search.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2400);
        return view;
    }

    /** Clicks the nearest clickable view holding {@code view}. */
    private static void clickRow(View view) {
        // Climbs from the found view, often a TextView, to the first ancestor with a click
        // listener, the row itself.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View find(View root, Predicate<View> test) {
        // Depth-first, a parent before its children; the first match wins, and null means no view
        // matched.
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
