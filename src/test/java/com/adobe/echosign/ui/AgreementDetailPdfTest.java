/*
 * Walks through Robolectric from the home screen to one agreement's detail screen. Each screen is
 * built from the intent the previous one started. The share item is pressed first with the default
 * network state and expected to be refused. The shadow ConnectivityManager is then switched to
 * connected Wi-Fi, after which share yields a send intent and get-PDF yields a view intent. Both
 * helpers rely on SignedIn.within to poll until a condition holds.
 */
package com.adobe.echosign.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ListView;

import com.adobe.mellaria.R;
import com.adobe.mellaria.SignedIn;
import com.adobe.mellaria.model.ApplicationData;
import com.adobe.mellaria.model.DocumentListItemInfo;
import com.adobe.mellaria.ui.AgreementListActivity;
import com.adobe.mellaria.ui.MainActivity;
import com.adobe.mellaria.ui.fragments.RefreshAgreements;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The agreement's PDF is downloaded from the service and handed to other apps through the app's
 * FileProvider (share, open); on a mobile network with cellular downloads off nothing is downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementDetailPdfTest {

    /**
     * Stores the intent in a one-element array because a lambda cannot assign a local variable.
     * getNextStartedActivity removes the intent it returns, so each started activity is read only
     * once.
     */
    private static Intent next(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        SignedIn.within(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Reads the file through the content resolver, as a receiving app would. The \A delimiter
     * makes next() return the whole stream. ISO-8859-1 maps each byte to one char, so binary PDF
     * bytes compare unchanged with SignedIn.PDF. An empty stream makes next() throw.
     */
    private static String read(Context context, Uri uri) throws Exception {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             Scanner s = new Scanner(in, "ISO-8859-1").useDelimiter("\\A")) {
            return s.next();
        }
    }

    @Test
    public void pdfIsSharedAndOpenedThroughTheFileProvider() throws Exception {
        SignedIn.as("pdf.signer@example.com");
        SignedIn.sendAgreement("pdf.sender@example.com", "pdf.signer@example.com", "Lease");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RefreshAgreements.refreshAgreements(home);
        // The refresh is not awaited, so the loop polls until the waiting-for-you list is filled
        // before opening it.
        SignedIn.within(() -> !ApplicationData.getInstance().getWaitingForYouList().isEmpty());

        home.waitingToSign(null);
        AgreementListActivity list = Robolectric.buildActivity(AgreementListActivity.class, next(home)).setup().get();
        ListView rows = list.findViewById(R.id.lv_agreements);
        SignedIn.within(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // Clicks the first row that holds a DocumentListItemInfo and skips rows of other types. If
        // no such row exists, no click happens and next(list) has no started intent to return.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof DocumentListItemInfo) {
                rows.performItemClick(null, i, i);
                break;
            }
        }
        AgreementDetailActivity detail = Robolectric.buildActivity(AgreementDetailActivity.class, next(list))
                .setup().get();
        // The menu is invalidated on every poll so it is rebuilt until it contains the share item.
        SignedIn.within(() -> {
            detail.invalidateOptionsMenu();
            return shadowOf(detail).getOptionsMenu() != null
                    && shadowOf(detail).getOptionsMenu().findItem(R.id.btn_share) != null;
        });

        // On a mobile network with cellular downloads off (the default) the app refuses to download.
        shadowOf(detail).clickMenuItem(R.id.btn_share);
        // The refusal appears as the latest alert dialog, and no activity is started.
        assertEquals(detail.getString(R.string.not_connected_wifi_download),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // A connected Wi-Fi network becomes the active network, which lifts the cellular
        // restriction for the next share.
        ConnectivityManager cm = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(detail).clickMenuItem(R.id.btn_share);
        Intent share = next(detail);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI under the app's FileProvider authority, together with the read-grant flag,
        // is what lets the receiving app open a file that lives in the app's private storage.
        assertEquals("content", shared.getScheme());
        assertEquals("com.adobe.mellaria.fileprovider", shared.getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(SignedIn.PDF, read(detail, shared));

        // Get-PDF goes through the same provider, with the URI in the intent's data instead of an
        // extra.
        shadowOf(detail).clickMenuItem(R.id.btn_get_pdf);
        Intent open = next(detail);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(SignedIn.PDF, read(detail, open.getData()));
    }
}
