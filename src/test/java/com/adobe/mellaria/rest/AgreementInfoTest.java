/*
 * Checks the agreement details header end to end against the local e-sign server. One user sends
 * an agreement to another, the recipient signs in, and the home screen's waiting-for-you tile
 * leads to the list and then to the details. Control passes between screens through the intent
 * each activity starts, which the test then builds into the next activity itself. The list and the
 * header fill from network calls, so both are polled with SignedIn.within before they are read.
 */
package com.adobe.mellaria.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.adobe.echosign.ui.AgreementDetailActivity;
import com.adobe.mellaria.R;
import com.adobe.mellaria.SignedIn;
import com.adobe.mellaria.model.DocumentListItemInfo;
import com.adobe.mellaria.ui.AgreementListActivity;
import com.adobe.mellaria.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import stubs.esign.EsignServer;

/** Agreement details: a row of the agreement list opens its details, whose header the service fills. */
@RunWith(RobolectricTestRunner.class)
public class AgreementInfoTest {

    @Test
    public void listRowOpensDetailsWithSenderSignerAndStatus() throws Exception {
        EsignServer.start(443);
        SignedIn.sendAgreement("sender@example.com", "details@example.com", "Lease");
        SignedIn.as("details@example.com");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowChoreographer.setPaused(true); // frames only as the clock moves (the list's spinner never idles)
        home.findViewById(R.id.home_waiting_for_you).performClick();
        AgreementListActivity listScreen = Robolectric.buildActivity(AgreementListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = listScreen.findViewById(R.id.lv_agreements);
        // More than one item is required because the list may hold items that are not agreements;
        // the loop below steps past them to the first DocumentListItemInfo.
        assertTrue(SignedIn.within(() -> list.getAdapter().getCount() > 1));
        int row = 0;
        while (!(list.getAdapter().getItem(row) instanceof DocumentListItemInfo)) {
            row++;
        }
        // A click at that position runs the list's item listener as a tap would; the null view and
        // zero id are not needed to pick the row.
        list.performItemClick(null, row, 0);

        AgreementDetailActivity details = Robolectric.buildActivity(AgreementDetailActivity.class,
                shadowOf(listScreen).getNextStartedActivity()).setup().get();
        // The header fills only after the screen loads the agreement, so the sender line is
        // polled, and once it is set the other fields are read directly.
        TextView from = details.findViewById(R.id.details_from);
        assertTrue(SignedIn.within(() -> "Sender".contentEquals(from.getText()))); // the service names users
        assertEquals("Lease", details.getActionBar().getTitle().toString());
        assertEquals("Details", ((TextView) details.findViewById(R.id.details_to)).getText().toString());
        // Seen by its recipient, an agreement that is out for signature shows the
        // waiting-for-me-to-sign status.
        assertEquals(details.getString(R.string.IDS_WAITING_FOR_ME_TO_SIGN),
                ((TextView) details.findViewById(R.id.details_status)).getText().toString());
    }
}
