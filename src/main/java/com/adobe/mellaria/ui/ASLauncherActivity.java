package com.adobe.mellaria.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.services.ASServicesAccount;
import com.adobe.mellaria.util.Helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's launcher (also started by the home-screen widget and by other apps sharing a file).
 * Routes a signed-out user to ASLoginActivity and a signed-in one to MainActivity, handing on the
 * widget extras (WIDGET_LAUNCH_SCREEN, LIST_TYPE, ...). A file shared in is kept in
 * Helper.sImported* and flagged with the extra ComingFromThirdParty for MainActivity.
 */
public class ASLauncherActivity extends Activity {

    private static final String TAG = "ASLauncherActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Intent forwardIntent = new Intent();
        if (intent != null && intent.getExtras() != null) {
            forwardIntent.putExtras(intent.getExtras());
        }
        if (intent != null && !intent.getBooleanExtra("IS_INTENT_FROM_WIDGET", false)
                && readImportedFile(intent)) {
            forwardIntent.removeExtra(Intent.EXTRA_STREAM);
            forwardIntent.putExtra("ComingFromThirdParty", true);
        }

        ASServicesAccount account = ASServicesAccount.getInstance();
        if (account.isSignedIn() && MellaRiaApplication.shouldLogoutUser()) {
            // After an update that needs a fresh sign-in (or with no refresh token) the user signs in again.
            MellaRiaApplication.resetShouldLogoutUser();
            account.applicationLogout(false, this);
        } else if (!account.isSignedIn()) {
            // No session to discard: the sign-in that follows is a fresh one.
            MellaRiaApplication.resetShouldLogoutUser();
            account.initiateLoginWorkflow(this, forwardIntent);
        } else {
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.putExtras(forwardIntent);
            startActivity(mainIntent);
        }
        finish();
    }

    /**
     * Reads a document sent (ACTION_SEND) or opened (ACTION_VIEW) from another app into
     * Helper.sImportedFileBytes/Name/Mime. Returns false when the intent carries none.
     */
    private boolean readImportedFile(Intent intent) {
        Uri uri = null;
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            uri = intent.getData();
        }
        if (uri == null) {
            return false;
        }
        String name = uri.getLastPathSegment();
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            MellariaLog.d(TAG, "no display name for " + uri);
        }
        String mime = intent.getType() != null ? intent.getType() : getContentResolver().getType(uri);
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return false;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            Helper.sImportedFileBytes = out.toByteArray();
            Helper.sImportedFileName = name;
            Helper.sImportedFileMime = mime;
            return true;
        } catch (IOException | SecurityException e) {
            MellariaLog.d(TAG, "cannot read shared file " + uri);
            return false;
        }
    }
}
