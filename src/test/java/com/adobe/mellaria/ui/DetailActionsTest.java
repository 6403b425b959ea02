/*
 * Runs the details screen's actions and batch signing against the local e-sign server, then checks
 * each result by reading the agreement back over the REST API as its sender. Each test signs a
 * user in, has SignedIn send agreements, opens the screen with the same extras a list row gives,
 * taps menu items through click and answers the dialogs that follow. Work runs on background
 * threads while Robolectric's looper clock stands still, so every wait goes through waitFor, which
 * gives up after 30 seconds of wall time. Signing pages are never rendered: signOnPage posts the
 * form a browser would, and sign hands the resulting redirect to the page's WebViewClient.
 */
package com.adobe.mellaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.adobe.echosign.ui.AgreementDetailActivity;
import com.adobe.mellaria.R;
import com.adobe.mellaria.SignedIn;
import com.adobe.mellaria.echosignutils.Constants;
import com.adobe.mellaria.model.ApplicationData;
import com.adobe.mellaria.model.DocumentHistoryListItem;
import com.adobe.mellaria.model.DocumentListItemInfo;
import com.adobe.mellaria.nativesigning.cache.NativeSigningPreferenceManager;
import com.adobe.mellaria.rest.UserDocumentStatus;
import com.adobe.mellaria.ui.fragments.RefreshAgreements;
import com.adobe.mellaria.util.Helper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * What the agreement details screen (and the list's batch button) do, on the e-sign stand-in:
 * in-person and web signing, batch signing, a reminder with a note, the history, replacing the signer and
 * cancelling.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActionsTest {


    private static Context app() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Each test's user signs in anew: the one an earlier test signed in is signed out first, as the app does. */
    @Before
    public void signOutEarlierUser() {
        ApplicationData.getInstance().clearUserData(app());
    }

    /** SignedIn.waitFor, bounded by the wall clock (the looper's clock does not move by itself). */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is fixed once, 30 000 ms from now. Past it the inner condition turns true
        // so SignedIn.waitFor returns, and the condition is checked once more so that a timeout
        // yields false.
        long end = System.currentTimeMillis() + 30000;
        SignedIn.waitFor(() -> condition.getAsBoolean() || System.currentTimeMillis() > end);
        return condition.getAsBoolean();
    }

    /** Opens an agreement's details with the extras a row of the agreement list gives, once they have loaded. */
    private static AgreementDetailActivity open(String id, String name, String category) throws Exception {
        // Helper.getAgreementStatus derives the status extra from the category label, the same way
        // the list does.
        Intent intent = new Intent(app(), AgreementDetailActivity.class)
                .putExtra("AgreementId", id)
                .putExtra("AgreementName", name)
                .putExtra("AgreementsCategory", category)
                .putExtra("AgreementsStatus", Helper.getAgreementStatus(app(), category))
                .putExtra("DisplayDate", "today")
                .putExtra("megasign", false);
        AgreementDetailActivity details = Robolectric.buildActivity(AgreementDetailActivity.class, intent).setup().get();
        TextView to = details.findViewById(R.id.details_to);
        // The recipient line stays empty until the service's data arrives, so its text length
        // signals that the details have loaded.
        assertTrue("details loaded", waitFor(() -> to.getText().length() > 0));
        // the participants and details reach the screen's cache on background threads
        long settle = System.currentTimeMillis() + 2000;
        // A fixed two-second wall-clock pause: the condition becomes true only once that time has
        // passed.
        waitFor(() -> System.currentTimeMillis() > settle);
        // The menu is rebuilt after the cache fills, and idle runs the main-looper work this
        // queues, so click sees the items the loaded state allows.
        details.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        return details;
    }

    /** Taps an item of the screen's options menu, after checking the screen offers it in its present state. */
    private static void click(Activity activity, int item) {
        // The menu starts empty, so the check relies on onPrepareOptionsMenu itself adding and
        // showing the item; a failure names the item's resource entry.
        RoboMenu menu = new RoboMenu(activity);
        activity.onPrepareOptionsMenu(menu);
        assertNotNull("menu offers " + activity.getResources().getResourceEntryName(item), menu.findItem(item));
        assertTrue(menu.findItem(item).isVisible());
        // Only after the checks is the real menu handler run, through the shadow.
        shadowOf(activity).clickMenuItem(item);
    }

    private static JSONObject agreement(String sender, String id) throws Exception {
        // Read with the sender's token, which returns the agreement's status, participants and
        // events.
        return SignedIn.call("GET", SignedIn.REST + "agreements/" + id, SignedIn.token(sender), null, null);
    }

    /** A shown alert with this message, or null. */
    private static AlertDialog shown(String message) {
        // Scans every dialog Robolectric recorded as shown, skips dismissed ones and those without
        // a message, and compares the CharSequence message with contentEquals.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && shadowOf((AlertDialog) d).getMessage() != null
                    && message.contentEquals(shadowOf((AlertDialog) d).getMessage())) {
                return (AlertDialog) d;
            }
        }
        // Null lets callers poll with shown(message) != null.
        return null;
    }

    /**
     * Joins the messages of all recorded alerts, dismissed ones included, each after " | ", and
     * serves as failure text so a wrong assert shows which alerts did appear.
     */
    private static String messages() {
        StringBuilder all = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog) {
                all.append(" | ").append(shadowOf((AlertDialog) d).getMessage());
            }
        }
        return all.toString();
    }

    private static Dialog fragmentDialog(Activity activity, String tag) throws InterruptedException {
        // The fragment is added before its dialog exists, so both conditions are awaited; the cast
        // assumes the tag names a DialogFragment.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static Intent next(Activity activity) throws InterruptedException {
        // getNextStartedActivity removes what it returns, so the one-element array keeps the first
        // non-null intent and stops further pops.
        Intent[] started = new Intent[1];
        waitFor(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The page the signing screen shows, once it is a signing page other than {@code not}. */
    private static WebView signingPage(BaseSignActivity screen, String not) throws InterruptedException {
        WebView[] page = new WebView[1];
        waitFor(() -> {
            ViewGroup container = screen.getWebViewContainer();
            // The last child of the container is the page on top; a missing or empty container
            // gives null, so the wait continues.
            WebView shown = container == null || container.getChildCount() == 0 ? null
                    : (WebView) container.getChildAt(container.getChildCount() - 1);
            String url = shown == null ? null : shadowOf(shown).getLastLoadedUrl();
            // Only a URL containing /public/esign counts, and one equal to not is skipped, so in a
            // batch the page just signed is ignored until the next one loads.
            page[0] = url != null && url.contains("/public/esign") && !url.equals(not) ? shown : null;
            return page[0] != null;
        });
        assertNotNull("a signing page is shown", page[0]);
        return page[0];
    }

    /** What a browser does when the signer fills in the name on the signing page and signs: where it goes next. */
    private static String signOnPage(String pageUrl, String fullName) throws Exception {
        URL url = new URL(pageUrl);
        // The form goes to host and path only, dropping any port and the query, whose parameters
        // move into the body instead.
        HttpURLConnection c = (HttpURLConnection) new URL(url.getProtocol() + "://" + url.getHost() + url.getPath())
                .openConnection();
        // Redirects are not followed, so the 302's Location (the page the service sends the signer
        // to next) is returned rather than fetched.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // For example, a query id=7&noChrome=true with the name Web Signer becomes
            // id=7&action=sign&fullName=Web+Signer.
            out.write((url.getQuery().replace("&noChrome=true", "") + "&action=sign&fullName="
                    + fullName.replace(' ', '+')).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    /** Signs on the page a signing screen shows, and hands the page the service goes to next back to the screen. */
    private static String sign(BaseSignActivity screen, String not, String fullName) throws Exception {
        WebView page = signingPage(screen, not);
        String url = shadowOf(page).getLastLoadedUrl();
        String next = signOnPage(url, fullName);
        // True means the screen took the redirect as its own navigation instead of loading it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, next));
        // The signed page's URL is returned so that a batch can pass it as not when waiting for
        // the next page.
        return url;
    }

    private static void refresh() throws InterruptedException {
        // Starts a refresh and then waits for its flag to clear, so the lists in ApplicationData
        // hold the service's current agreements.
        RefreshAgreements.refreshAgreements(app());
        assertTrue("refreshed", waitFor(() -> !RefreshAgreements.areAgreementsBeingRefreshed()));
    }

    @Test
    public void inPersonSigningHandsTheDeviceToTheSigner() throws Exception {
        SignedIn.as("host.sender@example.com");
        String id = SignedIn.sendAgreement("host.sender@example.com", "host.signer@example.com", "Host lease");
        // Web signing is forced so the signing screen shows a web page that signingPage can find.
        NativeSigningPreferenceManager.INSTANCE.setForceWebSigning(true);
        // The signed-in user is the sender here, so the agreement belongs to the out-for-signature
        // category.
        AgreementDetailActivity details = open(id, "Host lease", "OUT FOR SIGNATURE");

        click(details, R.id.btn_host_sign);
        // The two confirmations come in order: the hand-over prompt is built with String.format,
        // and the affirm prompt below with a plain replacement of %s.
        String pass = String.format(details.getString(R.string.IDS_PREVIEW_CHROME_PASS_DEVICE_SIGNER),
                "host.signer@example.com");
        assertTrue(messages(), waitFor(() -> shown(pass) != null));
        shown(pass).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String affirm = details.getString(R.string.IDS_SIGNVIEW_AFFIRM_SIGN).replace("%s", "host.signer@example.com");
        assertTrue(messages(), waitFor(() -> shown(affirm) != null));
        shown(affirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent signing = next(details);
        assertNotNull(messages(), signing);
        assertEquals(DocumentSignActivity.class.getName(), signing.getComponent().getClassName());
        // The signing screen gets the signer's address, not that of the host holding the device.
        assertEquals("host.signer@example.com", signing.getStringExtra("email"));
        DocumentSignActivity sign = Robolectric.buildActivity(DocumentSignActivity.class, signing).setup().get();
        sign(sign, null, "Host Signer");

        assertTrue(sign.isFinishing());
        assertEquals("SIGNED", agreement("host.sender@example.com", id).getString("status"));
    }

    @Test
    public void webSigningWithTheSigningUrl() throws Exception {
        SignedIn.as("web.signer@example.com");
        String id = SignedIn.sendAgreement("web.sender@example.com", "web.signer@example.com", "Web lease");
        NativeSigningPreferenceManager.INSTANCE.setForceWebSigning(true);
        // Here the signed-in user is the signer, hence the waiting-for-me-to-sign category.
        AgreementDetailActivity details = open(id, "Web lease", "WAITING FOR ME TO SIGN");

        click(details, R.id.btn_open_sign);
        Intent signing = next(details);
        assertNotNull(messages(), signing);
        assertEquals(DocumentSignActivity.class.getName(), signing.getComponent().getClassName());
        DocumentSignActivity sign = Robolectric.buildActivity(DocumentSignActivity.class, signing).setup().get();
        sign(sign, null, "Web Signer");

        assertTrue(sign.isFinishing());
        // 110 makes the agreement list refresh (AgreementListFragment.onActivityResult)
        assertEquals(110, shadowOf(sign).getResultCode());
        JSONObject signed = agreement("web.sender@example.com", id);
        assertEquals("SIGNED", signed.getString("status"));
        JSONArray events = signed.getJSONArray("events");
        // The event second from last, at index length - 2 (2 of 4, for example), is the one
        // checked to name the signer.
        assertEquals("web.signer@example.com", events.getJSONObject(events.length() - 2).getString("actingUserEmail"));
    }

    @Test
    public void batchSigningSignsEachAgreementInTurn() throws Exception {
        SignedIn.as("batch.signer@example.com");
        String first = SignedIn.sendAgreement("batch.sender@example.com", "batch.signer@example.com", "Batch one");
        String second = SignedIn.sendAgreement("batch.sender@example.com", "batch.signer@example.com", "Batch two");
        BatchDocumentSignActivity batch = batchSigning(waitingToSign(first, second));

        // The first page has no predecessor, so null; the URL returned is the page to skip next.
        String signed = sign(batch, null, "Batch Signer");
        // The looper clock is paused, so it is moved on two seconds to run the delayed removal of
        // the signed agreement and the move to the next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(!batch.isFinishing());
        sign(batch, signed, "Batch Signer");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(batch.isFinishing());
        assertEquals(Constants.RESULT_FROM_BATCH_SIGN_TO_REFRESH_LIST, shadowOf(batch).getResultCode());
        assertEquals("SIGNED", agreement("batch.sender@example.com", first).getString("status"));
        assertEquals("SIGNED", agreement("batch.sender@example.com", second).getString("status"));
    }

    @Test
    public void nextRightAfterSigningKeepsTheUnsignedAgreement() throws Exception {
        SignedIn.as("next.signer@example.com");
        String first = SignedIn.sendAgreement("next.sender@example.com", "next.signer@example.com", "Next one");
        String second = SignedIn.sendAgreement("next.sender@example.com", "next.signer@example.com", "Next two");
        ArrayList<DocumentListItemInfo> toSign = waitingToSign(first, second);
        // The batch shows toSign in order, so signing the first page signs index 0 and leaves
        // index 1 to remain.
        String unsigned = toSign.get(1).getAgreementName();
        BatchDocumentSignActivity batch = batchSigning(toSign);

        sign(batch, null, "Next Signer");
        // Next before the signed agreement's delayed removal
        click(batch, R.id.btn_next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(!batch.isFinishing());
        // Only the signed agreement is dropped; the unsigned one stays as the single entry and
        // becomes the title.
        assertEquals(1, batch.adapter.getCount());
        assertEquals(unsigned, batch.getActionBar().getTitle().toString());
    }

    /** The agreements [ids] as the refreshed "waiting for me to sign" list holds them. */
    private static ArrayList<DocumentListItemInfo> waitingToSign(String... ids) throws Exception {
        // Refreshed first so that the waiting list holds the agreements just sent.
        refresh();
        ArrayList<DocumentListItemInfo> toSign = new ArrayList<>();
        for (DocumentListItemInfo each : ApplicationData.getInstance().getWaitingForYouList()) {
            // Keeps only the given ids, in the list's own order; the count check then requires
            // every id to be present.
            if (Arrays.asList(ids).contains(each.getAgreementId())) {
                toSign.add(each);
            }
        }
        assertEquals(ids.length, toSign.size());
        return toSign;
    }

    /** The batch signing screen as the list opens it for [toSign]. */
    private static BatchDocumentSignActivity batchSigning(ArrayList<DocumentListItemInfo> toSign) {
        Intent intent = new Intent(app(), BatchDocumentSignActivity.class)
                .putParcelableArrayListExtra("agreementListArray", toSign)
                .putExtra("AgreementsCategory", "WAITING FOR ME TO SIGN")
                .putExtra("AgreementsStatus", Helper.getAgreementStatus(app(), "WAITING FOR ME TO SIGN"));
        return Robolectric.buildActivity(BatchDocumentSignActivity.class, intent).setup().get();
    }

    @Test
    public void reminderWithNoteIsRecorded() throws Exception {
        SignedIn.as("rem.sender@example.com");
        String id = SignedIn.sendAgreement("rem.sender@example.com", "rem.signer@example.com", "Reminder lease");
        AgreementDetailActivity details = open(id, "Reminder lease", "OUT FOR SIGNATURE");

        click(details, R.id.btn_send_reminder);
        // The reminder dialog is found by its fragment tag once it has been built.
        Dialog ask = fragmentDialog(details, "reminderFragment");
        ((EditText) ask.findViewById(R.id.et_reminder_note)).setText("Please sign by Friday");
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        String sent = details.getString(R.string.reminder_sent);
        assertTrue(messages(), waitFor(() -> shown(sent) != null));
        JSONArray events = agreement("rem.sender@example.com", id).getJSONArray("events");
        // The newest event is the reminder: its comment is the note, and its description names the
        // signer who was reminded.
        JSONObject last = events.getJSONObject(events.length() - 1);
        assertEquals("Please sign by Friday", last.getString("comment"));
        assertTrue(last.getString("description").contains("rem.signer@example.com"));
    }

    @Test
    public void historyListsTheServicesEvents() throws Exception {
        SignedIn.as("hist.signer@example.com");
        String id = SignedIn.sendAgreement("hist.sender@example.com", "hist.signer@example.com", "History lease");
        // The events are read before the screen opens, so the history must match them one for one,
        // in the same order.
        JSONArray events = agreement("hist.sender@example.com", id).getJSONArray("events");
        AgreementDetailActivity details = open(id, "History lease", "WAITING FOR ME TO SIGN");

        click(details, R.id.btn_view_history);
        // This fragment's tag is the localised history title, not a fixed name.
        Dialog history = fragmentDialog(details, details.getString(R.string.IDS_PREVIEW_CHROME_DOCUMENT_HISTORY));
        ListView rows = history.findViewById(R.id.lvDocumentHistory);
        // The adapter is set only after the history loads.
        assertTrue(waitFor(() -> rows.getAdapter() != null));
        assertEquals(events.length(), rows.getAdapter().getCount());
        for (int i = 0; i < events.length(); i++) {
            assertEquals(events.getJSONObject(i).getString("description"),
                    ((DocumentHistoryListItem) rows.getAdapter().getItem(i)).getHistoryDescription());
        }
    }

    @Test
    public void replaceSignerNeedsAReasonThenReplaces() throws Exception {
        SignedIn.as("rep.sender@example.com");
        String id = SignedIn.sendAgreement("rep.sender@example.com", "rep.signer@example.com", "Replace lease");
        AgreementDetailActivity details = open(id, "Replace lease", "OUT FOR SIGNATURE");

        click(details, R.id.btn_replace_signer);
        // Replace and cancel share this fragment tag and differ in their fields.
        AlertDialog ask = (AlertDialog) fragmentDialog(details, "cancelReplaceFragment");
        ((EditText) ask.findViewById(R.id.et_newSigner)).setText("rep.new@example.com");
        // The first press leaves the reason empty, which must be refused.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // No reason: the dialog says so and nothing is sent.
        EditText reason = ask.findViewById(R.id.et_reason);
        // String.valueOf turns a missing error into "null", so the assert fails instead of
        // throwing.
        assertEquals(details.getString(R.string.IDS_DELEGATE_PLEASE_ENTER_A_MESSAGE), String.valueOf(reason.getError()));
        assertTrue(ask.isShowing());

        reason.setText("Signer left the company");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String replaced = details.getString(R.string.IDS_REPLACE_SUCCESS) + " rep.new@example.com";
        assertTrue(messages(), waitFor(() -> shown(replaced) != null));

        JSONObject after = agreement("rep.sender@example.com", id);
        // The new signer must be the first member of the first next participant set.
        assertEquals("rep.new@example.com", after.getJSONArray("nextParticipantSetInfos").getJSONObject(0)
                .getJSONArray("nextParticipantSetMemberInfos").getJSONObject(0).getString("email"));
        JSONArray events = after.getJSONArray("events");
        boolean recorded = false;
        for (int i = 0; i < events.length(); i++) {
            // The flags are ORed across all events, so any one matching event sets recorded;
            // optString gives "" for events with no comment.
            recorded |= "REPLACED_SIGNER".equals(events.getJSONObject(i).getString("type"))
                    && "Signer left the company".equals(events.getJSONObject(i).optString("comment"));
        }
        assertTrue(events.toString(), recorded);
    }

    @Test
    public void cancelledAgreementShowsCancelledAfterRefresh() throws Exception {
        SignedIn.as("can.sender@example.com");
        String id = SignedIn.sendAgreement("can.sender@example.com", "can.signer@example.com", "Cancel lease");
        AgreementDetailActivity details = open(id, "Cancel lease", "OUT FOR SIGNATURE");

        click(details, R.id.btn_cancel_doc);
        AlertDialog ask = (AlertDialog) fragmentDialog(details, "cancelReplaceFragment");
        ((EditText) ask.findViewById(R.id.et_reason)).setText("Terms changed");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String cancelled = details.getString(R.string.document_cancelled);
        assertTrue(messages(), waitFor(() -> shown(cancelled) != null));
        // Confirming the alert finishes the screen, and idle runs that finish before it is
        // checked.
        shown(cancelled).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(details.isFinishing());

        refresh();
        DocumentListItemInfo row = null;
        for (DocumentListItemInfo each : ApplicationData.getInstance().getCancelledAgreements()) {
            // If the id appeared more than once, the last match would be kept.
            row = id.equals(each.getAgreementId()) ? each : row;
        }
        assertNotNull(row);
        // An agreement the sender cancelled is listed with status RECALLED.
        assertEquals(UserDocumentStatus.RECALLED, row.getAgreementStatus());
        // It must also have left the waiting-for-others list.
        for (DocumentListItemInfo each : ApplicationData.getInstance().getWaitingForOthersList()) {
            assertTrue(!id.equals(each.getAgreementId()));
        }
    }
}
