package com.adobe.mellaria.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.cloud.dropbox.DropboxClient;
import com.adobe.mellaria.cloud.dropbox.FileChooser;
import com.adobe.mellaria.cloud.dropbox.Option;
import com.adobe.mellaria.model.FileInfo;
import com.adobe.mellaria.model.UserCredentials;
import com.adobe.mellaria.services.ASServicesAccount;
import com.adobe.mellaria.ui.send.SendAgreementActivity;
import com.adobe.mellaria.util.ObservableList;
import com.box.androidsdk.browse.activities.BoxBrowseFileActivity;
import com.box.androidsdk.content.auth.OAuthActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.cloud.CloudServer;
import stubs.keystore.AndroidKeyStore;

/**
 * The send screen picks a file from Dropbox, Box and Google Drive through DocumentProviders; the picked file's
 * bytes end up in the agreement's document list. Dropbox and Box run on the cloud stand-in (Dropbox signed in with a
 * stored token, Box through its sign-in page); Google Drive's files come through the system document picker
 * (answered here with a Drive content address) for an account Play services keeps as signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentProvidersPickTest {

    private static File root;
    private final byte[] pdf = "%PDF-1.4 cloud pick".getBytes(StandardCharsets.US_ASCII);
    private SendAgreementActivity send;

    @BeforeClass
    public static void startCloud() throws Exception {
        root = CloudServer.start();
    }

    @Before
    public void setUp() throws Exception {
        new File(root, "Cloud Folder").mkdirs();
        Files.write(new File(root, "Cloud Folder/Cloud Pick.pdf").toPath(), pdf);
        Files.write(new File(root, "Cloud Pick.pdf").toPath(), pdf);
        AndroidKeyStore.install();
        UserCredentials credentials = new UserCredentials();
        credentials.setEmail("sender@example.com");
        credentials.setAccessToken("token");
        credentials.setRefreshToken("refresh");
        credentials.setExpiryTime(System.currentTimeMillis() / 1000 + 3600);
        ASServicesAccount.getInstance().saveUserInfo(credentials);
        MellaRiaApplication.resetShouldLogoutUser();
        send = Robolectric.buildActivity(SendAgreementActivity.class).setup().get();
    }

    @Test
    public void picksFileFromDropbox() throws Exception {
        DropboxClient.getInstance().storeDbxAuth("dbx-token");
        send.onDocumentSelectionChanged("DROPBOX");

        ShadowActivity.IntentForResult chooser = shadowOf(send).getNextStartedActivityForResult();
        FileChooser files = Robolectric.buildActivity(FileChooser.class, chooser.intent).setup().get();
        click(files.getListView(), "Cloud Pick.pdf");
        assertTrue(waitFor(files::isFinishing));
        shadowOf(send).receiveResult(chooser.intent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());

        assertPicked("DROPBOX");
    }

    @Test
    public void signsInToBoxAndPicksFile() throws Exception {
        send.onDocumentSelectionChanged("BOX");

        // Box's sign-in page: the user signs in there and the page sends the web view on to the app's address
        Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OAuthActivity oauth = Robolectric.buildActivity(OAuthActivity.class, signIn).setup().get();
        WebView page = (WebView) ((ViewGroup) oauth.findViewById(android.R.id.content)).getChildAt(0);
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, c.getHeaderField("Location"));
        assertTrue(waitFor(oauth::isFinishing));

        // signed in, the pick goes on in Box's file browser
        ShadowActivity.IntentForResult browse = shadowOf(send).getNextStartedActivityForResult();
        BoxBrowseFileActivity browser = Robolectric.buildActivity(BoxBrowseFileActivity.class, browse.intent).setup().get();
        click(browser.getListView(), "Cloud Folder");
        click(browser.getListView(), "Cloud Pick.pdf");
        assertTrue(browser.isFinishing());
        shadowOf(send).receiveResult(browse.intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());

        assertPicked("BOX");
    }

    @Test
    public void picksDriveFileInDocumentPicker() throws Exception {
        // the system document picker, on Drive's PDFs; the user picks one
        ShadowActivity.IntentForResult open = openDrivePicker();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.intent.getAction());
        assertEquals("application/pdf", open.intent.getType());
        Uri picked = Uri.parse("content://" + DriveDocuments.AUTHORITY + "/Cloud Folder/Cloud Pick.pdf");
        shadowOf(send).receiveResult(open.intent, Activity.RESULT_OK, new Intent().setData(picked));

        assertPicked("GOOGLE_DRIVE");
    }

    @Test
    public void driveFileGoneSinceListingAddsNothing() throws Exception {
        // the picked file was removed from Drive meanwhile: its provider finds no row for it
        ShadowActivity.IntentForResult open = openDrivePicker();
        Uri picked = Uri.parse("content://" + DriveDocuments.AUTHORITY + "/Cloud Folder/Removed.pdf");
        shadowOf(send).receiveResult(open.intent, Activity.RESULT_OK, new Intent().setData(picked));

        for (int i = 0; i < 40; i++) { // the read runs off the main thread; its result is posted back
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, send.getAgreement().getAgreementDocuments().size());
    }

    /** Drive chosen on the send screen, signed in to Google before: the document picker it opens. */
    private ShadowActivity.IntentForResult openDrivePicker() {
        Robolectric.setupContentProvider(DriveDocuments.class, DriveDocuments.AUTHORITY);
        // Play services keeps the account with the Drive scope
        GoogleSignInAccount account = GoogleSignInAccount.fromAccountAndScopes(
                new Account("sender@example.com", "com.google"), new Scope(Scopes.DRIVE_FILE));
        Storage.getInstance(send).saveDefaultGoogleSignInAccount(account, GoogleSignInOptions.DEFAULT_SIGN_IN);
        send.onDocumentSelectionChanged("GOOGLE_DRIVE");
        return shadowOf(send).getNextStartedActivityForResult();
    }

    /** The agreement holds the picked file from the provider, with the bytes the cloud holds. */
    private void assertPicked(String provider) throws InterruptedException {
        ObservableList<FileInfo> documents = send.getAgreement().getAgreementDocuments();
        assertTrue("no document", waitFor(() -> documents.size() == 1));
        FileInfo document = documents.get(0);
        assertEquals("Cloud Pick.pdf", document.getName());
        assertEquals(provider, document.getProvider());
        assertEquals("application/pdf", document.getMimeType());
        assertArrayEquals(pdf, ASServicesAccount.getInstance().decryptFile(document.getFileBytes()));
    }

    /** Runs the main looper while the background tasks talk to the stand-in (20 s at most). */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    /** Taps the list row with the given name once the list shows it. */
    private static void click(ListView list, String name) throws InterruptedException {
        assertTrue("no " + name, waitFor(() -> position(list, name) >= 0));
        int at = position(list, name);
        list.performItemClick(null, at, list.getAdapter().getItemId(at));
    }

    private static int position(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (name.equals(item instanceof Option ? ((Option) item).getName() : String.valueOf(item))) {
                return i;
            }
        }
        return -1;
    }

    /** Drive's document provider (part of the Drive app): the files of the cloud folder by their path. */
    public static class DriveDocuments extends ContentProvider {
        static final String AUTHORITY = "com.google.android.apps.docs.storage";

        private static File file(Uri uri) {
            return new File(root, uri.getPath());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            File f = file(uri);
            if (f.isFile()) {
                cursor.addRow(new Object[]{f.getName(), f.length()});
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "application/pdf";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
