/*
 * Robolectric tests for the file picker activity against a local cloud server whose files live in
 * the directory that CloudServer.start returns. setUp writes a PDF, a .bin file and a folder
 * there, then gives the library its context, keystore, base URI and a security manager backed by
 * token preferences. The first two tests build the activity with an access token and poll with
 * waitFor until the background listing fills the list view. They then click an entry and inspect
 * the result intent. The third test checks that cancelling the progress dialog cancels the task
 * most recently passed to enterFileManageOperationInProgress.
 */
package com.example.acrobatandroidlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.adobe.mellaria.echosignutils.ASSecurityManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.cloud.CloudServer;
import stubs.keystore.AndroidKeyStore;

/**
 * Document cloud: the picker lists the cloud's root folder, the user taps a file, the picker hands back its
 * name and id, and the library downloads that asset; a folder gone from the cloud ends the pick with an error.
 * Runs on the cloud stand-in (files.acrobat.com); sign-in is a stored token.
 */
@RunWith(RobolectricTestRunner.class)
public class ARFilePickerActivityTest {

    /**
     * Static because the server starts once for the class, so files outlive a single test; setUp
     * rewrites them each time.
     */
    private static File root;
    private final byte[] pdf = "%PDF-1.4 cloud contract".getBytes(StandardCharsets.US_ASCII);

    @BeforeClass
    public static void startCloud() throws Exception {
        root = CloudServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // Rewritten before each test because the folder test deletes Cloud Folder, which mkdirs
        // below recreates.
        Files.write(new File(root, "Cloud Contract.pdf").toPath(), pdf);
        Files.write(new File(root, "Cloud data.bin").toPath(), new byte[]{1, 2, 3});
        new File(root, "Cloud Folder").mkdirs();
        final Context context = ApplicationProvider.getApplicationContext();
        ARApp.getSingletonInstance().setContext(context);
        AndroidKeyStore.install();
        // what the app's document-cloud provider sets up before it starts the picker
        ARConstants.MASTER_URI_PRODUCTION = "https://files.acrobat.com/api";
        // The security manager keeps token keys in the named preferences file under the given key
        // alias.
        ARServicesAccount.setSecurityManager(new ASSecurityManager(context, new ASSecurityManager.ASKeystoreHandler() {
            @Override
            public SharedPreferences getKeyStorePreferences() {
                return context.getSharedPreferences("DocumentCloudTokenKeySettings", Context.MODE_PRIVATE);
            }

            @Override
            public String getKeyStoreSecretKeyAlias() {
                return "documentCloudSecretKeyAlias";
            }
        }));
    }

    @Test
    public void picksFileFromRootAndDownloadsIt() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        ARFilePickerActivity activity = Robolectric.buildActivity(ARFilePickerActivity.class,
                ARFilePickerActivity.createFilePickerActivityIntent(context, "token-cloud")).setup().get();
        ListView list = activity.findViewById(R.id.rightPaneListViewBH);
        waitFor(() -> position(list, "Cloud Contract.pdf") >= 0);
        // a file type the browser has no icon for is left out of the listing
        assertEquals(-1, position(list, "Cloud data.bin"));
        assertTrue(position(list, "Cloud Folder") >= 0);

        int at = position(list, "Cloud Contract.pdf");
        // The item id is taken from the adapter so the click matches what a real tap would pass.
        list.performItemClick(null, at, list.getAdapter().getItemId(at));

        // Picking a file finishes the activity synchronously, so no waiting is needed before these
        // checks.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Cloud Contract.pdf", result.getStringExtra(ARFilePickerActivity.FILENAME));
        // The token given to createFilePickerActivityIntent comes back unchanged under this key.
        assertEquals("token-cloud", result.getStringExtra("ar_Access_token"));
        String fileId = result.getStringExtra(ARFilePickerActivity.FILEID);
        assertNotNull(fileId);

        // Blocks for at most 20 seconds, and the bytes must equal those written to the root in
        // setUp.
        byte[] data = new ARBlueHeronFileDownloadAsyncTask("Cloud Contract.pdf", fileId, -1L, false, null)
                .execute().get(20, TimeUnit.SECONDS);
        assertArrayEquals(pdf, data);
    }

    @Test
    public void folderGoneFromCloudEndsPickWithError() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        ARFilePickerActivity activity = Robolectric.buildActivity(ARFilePickerActivity.class,
                ARFilePickerActivity.createFilePickerActivityIntent(context, "token-cloud")).setup().get();
        ListView list = activity.findViewById(R.id.rightPaneListViewBH);
        waitFor(() -> position(list, "Cloud Folder") >= 0);
        File folder = new File(root, "Cloud Folder");
        // File.delete fails on a non-empty directory, so its contents go first.
        for (File left : folder.listFiles()) {
            // a document another test put in the folder goes with it
            assertTrue(left.delete());
        }
        assertTrue(folder.delete());

        int at = position(list, "Cloud Folder");
        list.performItemClick(null, at, list.getAdapter().getItemId(at));
        // The failed listing of the missing folder is reported asynchronously, so the test polls
        // until the activity finishes.
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // An error result carries a message but no file id.
        assertTrue(shadowOf(activity).getResultIntent().hasExtra(ARFilePickerActivity.ERROR_MESSAGE));
        assertFalse(shadowOf(activity).getResultIntent().hasExtra(ARFilePickerActivity.FILEID));
    }

    @Test
    public void cancellingProgressCancelsLaterOperation() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        ARFilePickerActivity activity = Robolectric.buildActivity(ARFilePickerActivity.class,
                ARFilePickerActivity.createFilePickerActivityIntent(context, "token-cloud")).setup().get();
        ARBlueHeronFileListViewManager files = new ARBlueHeronFileListViewManager(null, activity);
        AsyncTask<Void, Void, Void> first = new IdleTask();
        AsyncTask<Void, Void, Void> second = new IdleTask();

        // a first operation runs to its end, then a second one starts and the user cancels its progress
        files.enterFileManageOperationInProgress("Moving", first);
        // Idling the looper runs what the exit posted, so the first dialog is gone before the
        // second opens.
        files.exitFileManageOperationInProgress();
        shadowOf(Looper.getMainLooper()).idle();
        files.enterFileManageOperationInProgress("Copying", second);
        // The latest dialog is the one opened for the second operation.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(second.isCancelled());
        ShadowDialog.getLatestDialog().cancel();
        // Idling runs the dialog's cancel handling, which must cancel the second task.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(second.isCancelled());
    }

    /** A file operation that has nothing to do. */
    private static class IdleTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }

    /**
     * A linear scan that casts every adapter item to ARFileEntry and returns -1 when no name
     * matches.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ARFileEntry entry = (ARFileEntry) list.getAdapter().getItem(i);
            if (name.equals(entry.getFileName())) {
                return i;
            }
        }
        return -1;
    }

    /** Runs the main looper while the library's background tasks talk to the stand-in. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds with 50 ms sleeps, about 20 seconds in all; each round idles the main
        // looper so callbacks posted from background threads run.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle and check, so a condition that became true during the final sleep still
        // passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
