/*
 * Connects the app's document-provider interface to Dropbox. It signs the user in through the
 * Dropbox OAuth2 flow, keeps the access token encrypted in shared preferences with a static
 * in-memory copy, and builds an SDK client from that token. Picking a file starts FileChooser for
 * a result; the chosen local path comes back through handleFileActivityResult, where a background
 * task reads it into bytes, hands them to the listener and deletes the copy. Login results arrive
 * through handleActivityResult or onResumeLogin, with mLoginForFileBrowse telling
 * getRequestCodeForLogin whether to continue into the file picker.
 */
package com.adobe.mellaria.cloud.dropbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.R;
import com.adobe.mellaria.cloud.DocumentProviders;
import com.adobe.mellaria.cloud.IDocumentProvider;
import com.adobe.mellaria.echosignutils.ASSecurityManager;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.echosignutils.Constants;
import com.adobe.mellaria.util.Helper;
import com.adobe.mellaria.util.ServerUtils;
import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.android.AuthActivity;
import com.dropbox.core.v2.DbxClientV2;

import java.io.File;
import java.lang.ref.WeakReference;

import org.apache.commons.io.FilenameUtils;

public class DropboxClient implements IDocumentProvider {

    /**
     * Reads the downloaded file into bytes off the main thread, then reports it with a MIME type
     * derived from the display name; the listener is held weakly so a finished task does not keep
     * a closed activity alive.
     */
    private class SaveDropboxFileTask extends AsyncTask<String, Void, byte[]> {
        final String                                  filename;
        File                                          file                 = null;
        WeakReference<IDocumentProvider.FileListener> mListener;

        SaveDropboxFileTask(IDocumentProvider.FileListener listener, final String fname) {
            mListener = new WeakReference<IDocumentProvider.FileListener>(listener);
            filename = fname;
        }

        protected byte[] doInBackground(String... params) {
            // Kept in a field so onPostExecute can delete the local copy afterwards.
            file = new File(params[0]);
            return Helper.convertToByteArr(params[0], file);
        }

        @Override
        protected void onPostExecute(byte[] result) {
            final IDocumentProvider.FileListener listener = mListener.get();
            if ( listener != null ) {
                // Ends the busy state started in onPreExecute before success or failure is
                // reported.
                listener.onGetFileEvent(DropboxClient.PROVIDER_NAME, false);
                if (result != null && result.length != 0) {
                    final String extension = FilenameUtils.getExtension(filename);
                    final MimeTypeMap mime = MimeTypeMap.getSingleton();
                    // Example: "Contract.PDF" gives extension "PDF", lowercased to "pdf", which
                    // maps to application/pdf; an unknown extension gives a null fileType.
                    final String fileType = mime.getMimeTypeFromExtension(extension.toLowerCase());
                    listener.onFileReceived(DropboxClient.PROVIDER_NAME, result, filename, fileType);
                }
                else {
                    // Null or zero-length bytes are treated as a failed read.
                    listener.onNoFile(DropboxClient.PROVIDER_NAME, R.string.EXCEPTION, true);
                }
            }

            // Runs even when the listener is gone, so the copy under the app's files directory is
            // removed in every case where it exists.
            if (file != null && file.exists()) {
                file.delete();
            }
        }

        @Override
        protected void onPreExecute() {
            final IDocumentProvider.FileListener listener = mListener.get();
            if ( listener != null ) {
                listener.onGetFileEvent(DropboxClient.PROVIDER_NAME, true);
            }
        }
    }

    /**
     * Revokes the token on the server off the main thread; a DbxException is returned rather than
     * thrown, so onPostExecute still runs after a failure.
     */
    class SignOutTask extends AsyncTask<IDocumentProvider.AuthListener, Void, DbxException> {
        IDocumentProvider.AuthListener mAuthListener;

        @Override
        protected DbxException doInBackground(IDocumentProvider.AuthListener... params) {
            mAuthListener = params[0];
            // With no client built there is nothing to revoke and the task goes straight to
            // onPostExecute.
            DbxClientV2 client = DropboxClient.this.getClient();
            if (client != null) {
                try {
                    client.auth().tokenRevoke();
                }
                catch (DbxException e) {
                    return e;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(DbxException exception) {
            super.onPostExecute(exception);
            if (mAuthListener != null) {
                // The listener hears "not authenticated" with no error message, whatever the
                // revoke outcome was.
                mAuthListener.onProviderAuthentication(DropboxClient.PROVIDER_NAME, false, 0);
                DropboxClient.this.mDbxClient = null;
                AuthActivity.result = null;
            }
        }
    }

    /**
     * Lazily created singleton, guarded by the class lock in getInstance.
     */
    private static DropboxClient sInstance;

    /**
     * Decrypted token cached for the process; null means it has not been read from preferences
     * yet, so loadDbxAuth will read it.
     */
    private static String        sAccessToken;

    public static final String   PROVIDER_NAME = "DROPBOX";

    private final int[]          mRequestCodes = new int[] { Constants.RC_DROPBOX_FILE_CHOSEN, Constants.RC_LOGIN_TO_DROPBOX, Constants.RC_LOGIN_TO_DROPBOX_FOR_FILE };

    /**
     * Each call also tries to build the SDK client if none exists, so a token stored since the
     * last call is picked up here.
     */
    public static DropboxClient getInstance() {
        synchronized ( DropboxClient.class ) {
            if ( sInstance == null ) {
                sInstance = new DropboxClient();
            }
            if ( sInstance != null && sInstance.mDbxClient == null ) {
                sInstance.initSDKClient();
            }
        }
        return sInstance;
    }


    private DropboxClient() {
    }

    private DbxClientV2 mDbxClient;
    private boolean     mLoginForFileBrowse = false;
    /**
     * Encrypts the token with a key under its own alias, whose data lives in a preferences file
     * separate from "UserSettingValues".
     */
    private ASSecurityManager mSecurityManager = new ASSecurityManager(MellaRiaApplication.getAppContext(),
            new ASSecurityManager.ASKeystoreHandler() {
                private final static String DROPBOX_TOKEN_KEY_PREFERENCES = "DropboxTokenKeyPreferences";
                private final static String DROPBOX_SECRET_KEY_ALIAS = "dropboxSecretKeyAlias";

                @Override
                public SharedPreferences getKeyStorePreferences() {
                    return MellaRiaApplication.getAppContext().getSharedPreferences(DROPBOX_TOKEN_KEY_PREFERENCES,
                            Context.MODE_PRIVATE);
                }

                @Override
                public String getKeyStoreSecretKeyAlias() {
                    return DROPBOX_SECRET_KEY_ALIAS;
                }
            });

    /**
     * Returns true when the request code was handled here, false to let the caller try other
     * providers.
     */
    @Override
    public boolean handleFileActivityResult(FileListener listener, int requestcode, int resultcode, Intent data) {
        if (requestcode == Constants.RC_LOGIN_TO_DROPBOX_FOR_FILE) {
            // A login started for browsing is first processed as a plain login; if it leaves a
            // token, the file picker opens at once.
            if (handleActivityResult(listener, Constants.RC_LOGIN_TO_DROPBOX, resultcode, data)) {
                if (isLoggedIn()) {
                    getFileAsync(listener);
                }
                // True even when login failed, because the listener has already been told the auth
                // result.
                return true;
            }
        }
        else if (requestcode == Constants.RC_DROPBOX_FILE_CHOSEN) {
            if (data == null) {
                // With no data, a cancel shows the no-file message and any other result code the
                // generic error.
                listener.onNoFile(PROVIDER_NAME, resultcode == Activity.RESULT_CANCELED ? R.string.dropbox_no_file_chosen_error
                        : R.string.EXCEPTION, true);
                return true;
            }
            // The "filename" and "file" extras are set by FileChooser's DownloadFile: the display
            // name and the local cached path.
            SaveDropboxFileTask task = new SaveDropboxFileTask(listener, data.getStringExtra("filename"));

            task.execute(data.getStringExtra("file"));
            return true;
        }
        return false;
    }

    @Override
    public boolean handleActivityResult(AuthListener listener, int requestcode, int resultcode, Intent data) {
        if (requestcode == Constants.RC_LOGIN_TO_DROPBOX) {
            // The token travels in the "at" extra; missing data stores null, which clears the
            // stored login.
            storeDbxAuth(data != null ? data.getStringExtra("at") : null);
            listener.onProviderAuthentication(PROVIDER_NAME, isLoggedIn(), 0);
            return true;
        }
        return false;
    }

    /**
     * A null or empty token both count as logged out.
     */
    public boolean isLoggedIn() {
        String token = loadDbxAuth();
        return !TextUtils.isEmpty(token);
    }

    /**
     * Preferences are read and decrypted only while the static cache is null; later calls return
     * the cached value.
     */
    public String loadDbxAuth() {
        if (sAccessToken == null) {
            SharedPreferences preferences = MellaRiaApplication.getAppContext().getSharedPreferences("UserSettingValues", Context.MODE_PRIVATE);
            String accessToken = preferences.getString("DbxAccessToken", null);
            String decryptedToken = mSecurityManager.decrypt(accessToken);
            sAccessToken = decryptedToken;
        }

        return sAccessToken;
    }

    /**
     * Updates the memory cache first, then writes the encrypted token and the enabled flag
     * synchronously with commit.
     */
    public void storeDbxAuth(String token) {
        sAccessToken = token;
        SharedPreferences.Editor editor = MellaRiaApplication.getAppContext().getSharedPreferences("UserSettingValues", Context.MODE_PRIVATE).edit();
        String encrpytedKey = mSecurityManager.encrypt(token);
        editor.putString("DbxAccessToken", encrpytedKey);
        editor.putBoolean("userDropboxenabled", !TextUtils.isEmpty(token));
        editor.commit();
    }

    /**
     * Meant for resume after the OAuth flow: if no token is stored yet but the SDK has a new one,
     * it is fed through the normal activity-result path as if the login screen returned RESULT_OK.
     */
    public void onResumeLogin(final AuthListener ols, final boolean loginForFileBrowse) {
        if ( !isLoggedIn() ) {
            final String token = getNewAccessToken();
            if ( token != null ) {
                final Intent data = new Intent();
                data.putExtra("at", token);
                // Set before routing so getRequestCodeForLogin can choose
                // RC_LOGIN_TO_DROPBOX_FOR_FILE; that method clears the flag once read.
                mLoginForFileBrowse = loginForFileBrowse;
                DocumentProviders.handleActivityResult(ols, getRequestCodeForLogin(), Activity.RESULT_OK, data);
                // Builds the client from whatever token is stored once routing has returned.
                initSDKClient();
            }
        }
    }

    public String getNewAccessToken() {
        return Auth.getOAuth2Token();
    }

    @Override
    public void login(AuthListener listener) {
        // An already logged-in user gets an immediate success callback and no OAuth screen.
        if (!isLoggedIn()) {
            // Do login
            Activity parent = listener.getActivity();
            if ( !CommonHelper.isNetworkAvailable(parent) ) {
                listener.onProviderAuthentication(PROVIDER_NAME, false, R.string.IDS_FEATURE_REQUIRES_INTERNET_CONNECTION);
            } else {
                final String l = ServerUtils.getDecodedString("egFjHmkiD0BeJE5qAHQk");
                Auth.startOAuth2Authentication(parent, l);
            }
        } else {
        	listener.onProviderAuthentication(PROVIDER_NAME, true, 0);
        }
        mLoginForFileBrowse = false;
    }

    /**
     * Checks the network first, then either starts login or opens FileChooser; the chosen file
     * returns as RC_DROPBOX_FILE_CHOSEN.
     */
    @Override
    public void getFileAsync(IDocumentProvider.FileListener listener) {
        final Activity parent = listener.getActivity();

        if ( !CommonHelper.isNetworkAvailable(parent) ) {
            listener.onNoFile(getProviderName(), R.string.IDS_FEATURE_REQUIRES_INTERNET_CONNECTION, false);
            return;
        }

        if (!isLoggedIn()) {
            // Do login
            mLoginForFileBrowse = true;
            login(listener);
        }
        else {
            Intent intent = new Intent();
            intent.setClass(parent, FileChooser.class);
            // The presence of this extra makes FileChooser start at the Dropbox root.
            intent.putExtra("accessToken", loadDbxAuth());
            parent.startActivityForResult(intent, Constants.RC_DROPBOX_FILE_CHOSEN);
        }

    }

    @Override
    public void logout(AuthListener listener) {
        // Clearing the stored token first makes isLoggedIn false at once, while SignOutTask still
        // revokes through the client built from the old token.
        storeDbxAuth(null);
        initLogout(listener);
        mSecurityManager.removeSecretKey();
    }

    public void initLogout(AuthListener listener){
    	new SignOutTask().execute(listener);
    }

    /**
     * Without a token mDbxClient stays null, so getInstance tries again on its next call.
     */
    private void initSDKClient() {
        final String accessToken = loadDbxAuth();
        if (accessToken != null) {
            final DbxRequestConfig requestConfig = new DbxRequestConfig("Name/Version");
            mDbxClient = new DbxClientV2(requestConfig, accessToken);
        }
    }

    public DbxClientV2 getClient() {
        return mDbxClient;
    }

    @Override
    public int[] getDocumentProviderRequestCodes() {
        return mRequestCodes;
    }

    @Override
    public String getProviderName() {
        return PROVIDER_NAME;
    }

    /**
     * Reading the code also resets the flag, so each setting of it applies to one login only.
     */
    public int getRequestCodeForLogin() {
        final int ret = mLoginForFileBrowse ? Constants.RC_LOGIN_TO_DROPBOX_FOR_FILE : Constants.RC_LOGIN_TO_DROPBOX;
        mLoginForFileBrowse = false;
        return ret;
    }

}
