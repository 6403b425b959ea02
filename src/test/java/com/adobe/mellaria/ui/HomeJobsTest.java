/*
 * Drives the app's start under Robolectric and checks home, its refresh and an agreement
 * category's list. Each step builds the launcher, checks which activity it started, and builds
 * MainActivity from that intent. The process-wide holders (RefreshAgreements, ApplicationData) are
 * reset before each test so no agreement data carries over between tests. Waits poll through
 * SignedIn.waitFor. withFrames also moves the main looper on by 20 ms per poll, for the list test
 * whose Choreographer is paused.
 */
package com.adobe.mellaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.adobe.mellaria.R;
import com.adobe.mellaria.Screenshots;
import com.adobe.mellaria.SignedIn;
import com.adobe.mellaria.model.ApplicationData;
import com.adobe.mellaria.model.DocumentListItemInfo;
import com.adobe.mellaria.oauth.ASLoginActivity;
import com.adobe.mellaria.nativesigning.data.models.PdfDownloadImpl;
import com.adobe.mellaria.ui.fragments.RefreshAgreements;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.esign.EsignServer;

/** Home after sign-in, the refresh of the agreements, the list of a category and its search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {

    /** What an earlier test's application left in the process-wide holders is gone in a new process. */
    @Before
    public void newProcess() {
        // Both holders are reached statically and outlive one test's activities, so each test
        // begins with no fetched agreements and no refresh in progress.
        RefreshAgreements.cancel();
        ApplicationData.getInstance().clearAppData();
    }

    /**
     * Builds the launcher with a MAIN/LAUNCHER intent, as a home-screen tap would, and returns the
     * intent it started. That target depends on the sign-in state at the time of the call, so
     * home() calls it once before signing in and once after.
     */
    private static Intent launch() {
        ASLauncherActivity launcher = Robolectric.buildActivity(ASLauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** The program's start: the launcher sends the user to sign in, then (signed in) to home. */
    private static MainActivity home(String email) throws Exception {
        // A null email skips the sign-in step; the caller must already be signed in, as the second
        // start in the first test is.
        if (email != null) {
            // Signed out, the launcher must route to the login activity; only after that check is
            // the user signed in.
            assertEquals(ASLoginActivity.class.getName(), launch().getComponent().getClassName());
            SignedIn.as(email);
        }
        // Signed in, the launcher must route to MainActivity, and home is built from that exact
        // intent with whatever extras it carries.
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Like {@link SignedIn#waitFor} but the clock moves on, so paused frames and delayed posts run. */
    private static boolean withFrames(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Each poll first advances the main looper clock by 20 ms, so paused Choreographer frames
        // and postDelayed work due in that span run before the condition is read again.
        return SignedIn.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /**
     * Only DocumentListItemInfo items are counted, so any other adapter row is skipped; two
     * agreements plus one other row give a size of 2.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof DocumentListItemInfo) {
                names.add(((DocumentListItemInfo) list.getAdapter().getItem(i)).getAgreementName());
            }
        }
        return names;
    }

    @Test
    public void homeCountsWaitingAgreementsAndOpensItsEntries() throws Exception {
        // The server is started on port 443 before the agreement is sent and before home fetches
        // anything.
        EsignServer.start(443);
        SignedIn.sendAgreement("sender@example.com", "home@example.com", "Lease");
        MainActivity home = home("home@example.com");
        TextView counter = home.findViewById(R.id.waitingForYouCounter);
        // The counter is polled because the list arrives asynchronously; once visible it must show
        // 1, the single Lease agreement.
        assertTrue(SignedIn.waitFor(() -> counter.getVisibility() == View.VISIBLE));
        assertEquals("1", counter.getText().toString());
        Screenshots.save(home, "home-screenshot.png");

        shadowOf(home).clickMenuItem(R.id.help);
        assertEquals(ASHelpActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // the default start screen chosen in the settings opens at once on the next start
        home.getSharedPreferences("UsageSetting", Context.MODE_PRIVATE).edit()
                .putInt("screen_tag_index" + "home@example.com", 4).commit();
        // No email, since the user is still signed in. The pref key is the setting name followed
        // by the email, so the choice is per user. Index 4 must lead MainActivity to start the
        // out-for-signature list, as the extra below checks.
        MainActivity again = home(null);
        Intent list = shadowOf(again).getNextStartedActivity();
        assertEquals(AgreementListActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getStringArrayListExtra("ALLOWED_CATEGORIES").contains("OUT FOR SIGNATURE"));
    }

    @Test
    public void refreshBringsAnAgreementSentByAnotherUser() throws Exception {
        MainActivity home = home("refresh@example.com");
        // Waits until the first fetch is done and no refresh is running, so the zero below is a
        // settled count and the later refresh starts on its own.
        assertTrue(SignedIn.waitFor(() -> ApplicationData.getInstance().ifAgreementListAlreadyFetched()
                && !RefreshAgreements.areAgreementsBeingRefreshed()));
        assertEquals(0, ApplicationData.getInstance().getWaitingForMeToSignAgreements().size());

        // the device is on a cellular network: the user allows downloads over it (a setting)
        home.getSharedPreferences("UserSettingValues", Context.MODE_PRIVATE).edit()
                .putBoolean("userCellularDownload", true).commit();
        // The cellular-download setting is stored before the agreement is sent and refreshed,
        // because the prefetch checked at the end runs during that refresh.
        String id = SignedIn.sendAgreement("sender@example.com", "refresh@example.com", "Contract");
        // The refresh is called directly; its result is read from ApplicationData's waiting-for-me
        // list and from the counter.
        RefreshAgreements.refreshAgreements(home);
        TextView counter = home.findViewById(R.id.waitingForYouCounter);
        assertTrue(SignedIn.waitFor(() -> counter.getVisibility() == View.VISIBLE));
        assertEquals("1", counter.getText().toString());
        DocumentListItemInfo agreement = ApplicationData.getInstance().getWaitingForMeToSignAgreements().get(0);
        assertEquals(id, agreement.getAgreementId());
        assertEquals("Contract", agreement.getAgreementName());
        // the signable PDF is fetched ahead for offline signing
        File pdf = new File(PdfDownloadImpl.Companion.pathForDownload(id, "refresh@example.com"));
        // The file path is built from the agreement id and the user's email. length() is 0 while
        // the file does not exist, so the poll ends only once bytes are written.
        assertTrue(SignedIn.waitFor(() -> pdf.length() > 0));
    }

    @Test
    public void listShowsACategoryAndSearchFiltersIt() throws Exception {
        EsignServer.start(443);
        SignedIn.sendAgreement("sender@example.com", "list@example.com", "Lease");
        SignedIn.sendAgreement("sender@example.com", "list@example.com", "Invoice");
        MainActivity home = home("list@example.com");
        // frames only on clock advances: the list's loading spinner would keep the looper busy forever
        ShadowChoreographer.setPaused(true);
        // The tile's click only starts an intent; the list activity is then built from that intent
        // here.
        home.findViewById(R.id.home_waiting_for_you).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        AgreementListActivity listScreen = Robolectric.buildActivity(AgreementListActivity.class, open).setup().get();
        ListView list = listScreen.findViewById(R.id.lv_agreements);
        // withFrames, not waitFor, because with frames paused the list fills only as the clock
        // moves.
        assertTrue(withFrames(() -> names(list).size() == 2));
        assertTrue(names(list).contains("Lease"));

        // what the action bar's search view hands on as the user types
        SearchView.OnQueryTextListener search = (SearchView.OnQueryTextListener)
                listScreen.getFragmentManager().findFragmentByTag("agreement_list");
        // The fragment tagged agreement_list is the search listener, and this is the call typing
        // "lea" would make. Only Lease must remain, so the filter ignores case and drops Invoice.
        search.onQueryTextChange("lea");
        assertTrue(withFrames(() -> names(list).size() == 1));
        assertEquals("Lease", names(list).get(0));
    }
}
