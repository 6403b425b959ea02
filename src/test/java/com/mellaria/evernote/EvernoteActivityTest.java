package com.mellaria.evernote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.evernote.client.android.EvernoteOAuthActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubs.cloud.CloudServer;

/**
 * Evernote: a new user signs in (the service's OAuth page), the notebooks of the signed-in user are listed, a notebook shows its notes with their attachments,
 * and tapping an attachment hands its download address and name back (one of a type the app does not take is
 * refused). Runs on the cloud stand-in
 * (www.evernote.com, where each top-level folder is a notebook).
 */
@RunWith(RobolectricTestRunner.class)
public class EvernoteActivityTest {

    private static File root;

    @BeforeClass
    public static void startCloud() throws Exception {
        root = CloudServer.start();
    }

    @Before
    public void setUp() throws Exception {
        File notebook = new File(root, "Cloud Notebook");
        notebook.mkdirs();
        Files.write(new File(notebook, "Notebook Scan.pdf").toPath(), "%PDF-1.4 notebook scan".getBytes(StandardCharsets.US_ASCII));
        Files.write(new File(notebook, "Notebook Tool.bin").toPath(), new byte[]{1, 2, 3});
    }

    @Test
    public void picksAttachmentOfNoteInNotebook() throws Exception {
        EvernoteActivity activity = signIn().get();

        waitFor(() -> activity.findViewById(R.id.mellaria_evernote_notebook_listview) != null);
        ListView notebooks = activity.findViewById(R.id.mellaria_evernote_notebook_listview);
        waitFor(() -> notebooks.getAdapter() != null && row(notebooks, "Cloud Notebook") != null);
        waitFor(() -> activity.getSharedPreferences("evernote.preferences", Context.MODE_PRIVATE)
                .getString("NoteWebApiUrlPrefix", null) != null);
        View notebookRow = row(notebooks, "Cloud Notebook");
        int at = (Integer) notebookRow.getTag(R.id.mellaria_evernote_notebook_listview);
        notebooks.performItemClick(notebookRow, at, notebooks.getAdapter().getItemId(at));

        waitFor(() -> activity.findViewById(R.id.mellaria_evernote_note_listview) != null);
        ExpandableListView notes = activity.findViewById(R.id.mellaria_evernote_note_listview);
        ExpandableListAdapter adapter = notes.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        // an attachment of a type the app does not take is refused with a notice, and the pick goes on
        attachment(notes, "Notebook Tool.bin").performClick();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.download_not_allowed), ShadowToast.getTextOfLatestToast());

        attachment(notes, "Notebook Scan.pdf").performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Notebook Scan.pdf", result.getStringExtra("resourceFileName"));
        assertTrue(result.getStringExtra("resourceFileUrl"), result.getStringExtra("resourceFileUrl").startsWith("https://www.evernote.com/shard/s1/res/"));
    }

    @Test
    public void notebooksAnsweredAfterScreenIsGoneAreLeft() throws Exception {
        ActivityController<EvernoteActivity> controller = signIn();
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        // the notebook list is added, shows its spinner and sends its request; the answer waits for the main looper
        controller.get().getFragmentManager().executePendingTransactions();
        Set<Thread> request = new HashSet<>(Thread.getAllStackTraces().keySet());
        request.removeAll(running);

        Dialog spinner = ShadowDialog.getLatestDialog();
        controller.pause().stop().destroy();
        // the platform then removes the windows the activity left (WindowManagerGlobal.closeAll); Robolectric does not
        spinner.getWindow().getWindowManager().removeViewImmediate(spinner.getWindow().getDecorView());
        // the request's thread posts the answer before it ends; the main looper then runs it
        waitFor(() -> !request.isEmpty() && request.stream().noneMatch(Thread::isAlive));
    }

    /** Opens the screen with no one signed in and signs in; the result is handed back to the screen. */
    private static ActivityController<EvernoteActivity> signIn() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), EvernoteActivity.class)
                .putExtra("EVERNOTE_KEY", "key").putExtra("EVERNOTE_SECRET", "secret");
        ActivityController<EvernoteActivity> controller = Robolectric.buildActivity(EvernoteActivity.class, intent).setup();
        EvernoteActivity activity = controller.get();

        // no one is signed in: the sign-in screen shows the service's page, which sends the user on to the callback
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        EvernoteOAuthActivity oauth = Robolectric.buildActivity(EvernoteOAuthActivity.class, signIn.intent).setup().get();
        WebView page = (WebView) ((ViewGroup) oauth.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        c.setInstanceFollowRedirects(false);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, c.getHeaderField("Location"));
        waitFor(oauth::isFinishing);
        shadowOf(activity).receiveResult(signIn.intent, shadowOf(oauth).getResultCode(), null);
        return controller;
    }

    /** The row of the attachment with the given name, or null. */
    private static View attachment(ExpandableListView notes, String name) {
        ExpandableListAdapter adapter = notes.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View v = adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, notes);
                if (name.contentEquals(((TextView) v.findViewById(R.id.mellaria_evernote_resource_name)).getText())) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The notebook list's row with the given name, built by its adapter (its position kept in a tag), or null. */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            TextView text = v.findViewById(R.id.mellaria_evernote_notebook_name);
            if (text != null && name.contentEquals(text.getText())) {
                v.setTag(R.id.mellaria_evernote_notebook_listview, i);
                return v;
            }
        }
        return null;
    }

    /** Runs the main looper while the store calls run in the background against the stand-in. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
