/*
 * Connects the app to Box as a document source. A single instance configures the Box SDK, keeps
 * one BoxSession and installs an auth storage that encrypts the token map into SharedPreferences.
 * getFileAsync checks the network, then either opens the Box file browser under request code 12 or
 * starts a login with mLoginForFileBrowse set, so the anonymous auth listener reopens the browser
 * once login succeeds. The browser result reaches handleFileActivityResult, which checks the
 * extension and runs AttachBoxFileTask to download the file in the background and hand its bytes
 * and MIME type to the FileListener. Listeners are held only through weak references, in
 * mDocumentProviderListener and inside each task.
 */
package com.adobe.mellaria.cloud.box;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.R;
import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.mellaria.cloud.IDocumentProvider;
import com.adobe.mellaria.echosignutils.ASSecurityManager;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.ui.send.SendAgreementActivity;
import com.adobe.mellaria.util.Helper;
import com.adobe.mellaria.util.ServerUtils;
import com.box.androidsdk.browse.activities.BoxBrowseFileActivity;
import com.box.androidsdk.content.BoxApiFile;
import com.box.androidsdk.content.BoxConfig;
import com.box.androidsdk.content.BoxFutureTask;
import com.box.androidsdk.content.auth.BoxAuthentication;
import com.box.androidsdk.content.auth.BoxAuthentication.AuthStorage;
import com.box.androidsdk.content.auth.BoxAuthentication.BoxAuthenticationInfo;
import com.box.androidsdk.content.models.BoxFile;
import com.box.androidsdk.content.models.BoxFolder;
import com.box.androidsdk.content.models.BoxMapJsonObject;
import com.box.androidsdk.content.models.BoxSession;
import com.box.androidsdk.content.requests.BoxResponse;
import com.box.androidsdk.content.utils.SdkUtils;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FilenameUtils;

/**
 * An IDocumentProvider implementation for use with files hosted on Box.
 */
public class BoxClient implements IDocumentProvider {

    private static final String LOG_TAG = "BoxClient";
    public static final String PROVIDER_NAME = "BOX";
    /**
     * Created once by getInstance; the context passed on the first call builds the storage and
     * session, and contexts passed later are ignored.
     */
    private static BoxClient sInstance;
    /**
     * Replaced by login whenever there is no authenticated session, so getSession can return
     * different objects over time.
     */
    private BoxSession mSession;
    private MellaRiaAuthStorage mAuthStorage;

    /**
     * Returned as is by getDocumentProviderRequestCodes so callers know which activity results to
     * route here; it holds only REQUEST_CHOOSE_BOX_FILE (12).
     */
    private final int[] mRequestCodes = new int[]{REQUEST_CHOOSE_BOX_FILE};
    /**
     * Starts as an empty reference, so provideResult finds no listener if auth events arrive
     * before login or getFileAsync has stored one.
     */
    private WeakReference<AuthListener> mDocumentProviderListener = new WeakReference<>(null);
    private static final int REQUEST_CHOOSE_BOX_FILE = 12;
    /**
     * Set by getFileAsync just before it calls login, then read and reset by provideResult to
     * decide whether to reopen the file browser.
     */
    private boolean mLoginForFileBrowse = false;

    /**
     * Writes the static BoxConfig fields, which every Box SDK user in the process shares, and
     * installs the storage on the BoxAuthentication singleton before the first session is built.
     */
    private BoxClient(Context context) {
        BoxConfig.CLIENT_ID = ServerUtils.getDecodedString("XjNAFxM3YCJ1LlZrdBpndgQ-RGV7CF9HPV1vUSZjAC0");
        BoxConfig.CLIENT_SECRET = ServerUtils.getDecodedString("ZEhqzpOqGlEqSXODTQC5PdUnYRw7FkqSX8cSRHuCFnE");
        BoxConfig.REDIRECT_URL = "signmobile://path";
        BoxConfig.IS_DEBUG = false;
        mAuthStorage = new MellaRiaAuthStorage(context);
        BoxAuthentication.getInstance().setAuthStorage(mAuthStorage);
        mSession = new BoxSession(context);
    }

    /**
     * Synchronized, so concurrent first calls still build only one instance.
     */
    public static synchronized BoxClient getInstance(Context context) {

        if (sInstance == null) {
            sInstance = new BoxClient(context);
        }
        return sInstance;
    }

    /**
     * True only when the session has a user and a non-empty access token; the token's expiry is
     * not checked here.
     */
    public boolean hasAuthenticatedSession() {
        if (mSession != null && mSession.getUser() != null) {
            BoxAuthenticationInfo authInfo = mSession.getAuthInfo();

            if (authInfo != null) {
                String accessToken = authInfo.accessToken();
                if (accessToken != null && accessToken.length() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Box login finishes through the session's auth listener, not an activity result, so this
     * always reports the result as unhandled.
     */
    @Override
    public boolean handleActivityResult(AuthListener listener, int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Claims every result for request code 12 by returning true; other codes return false. An
     * unsupported extension reports onNoFile with false, while a cancel or missing data reports
     * no_file_chosen with true. Data that carries no file produces no callback.
     */
    @Override
    public boolean handleFileActivityResult(FileListener listener, int requestCode, int resultCode, Intent data) {
        Activity a = listener.getActivity();
        switch (requestCode) {
            case REQUEST_CHOOSE_BOX_FILE:
                if (resultCode != Activity.RESULT_CANCELED && data != null) {
                    // Reads the file the browse activity returned under the extra named
                    // extraBoxFile.
                    BoxFile file = (BoxFile) data.getSerializableExtra("extraBoxFile");
                    if (file != null) {
                        String filename = file.getName();
                        MellariaLog.d(LOG_TAG, "file name is " + filename);
                        // For "Report.PDF" this yields "PDF", which goes to
                        // Helper.isFormatSupported without changing case.
                        String extension = FilenameUtils.getExtension(filename);
                        if (!Helper.isFormatSupported(a, extension)) {
                            listener.onNoFile(PROVIDER_NAME, R.string.IDS_SIGNVIEW_ATTACH_SINGULAR, false);
                        } else {
                            // Downloads with the current session; the task keeps its own weak
                            // reference to the listener.
                            new AttachBoxFileTask(getSession(), listener).execute(file);
                        }
                    }
                } else {
                    listener.onNoFile(PROVIDER_NAME, R.string.no_file_chosen, true);
                }
                return true;
        }
        return false;
    }

    @Override
    public void login(AuthListener listener) {

        // Stored first so that whichever auth callback follows reports to this listener.
        mDocumentProviderListener = new WeakReference<>(listener);

        if (!hasAuthenticatedSession()) {
            MellariaLog.d(LOG_TAG, "Box Authenticating ......");
            // Detaches the old session's listener before the session is replaced, so its late
            // events no longer reach provideResult.
            mSession.setSessionAuthListener(null);
            mSession = new BoxSession(listener.getActivity());
            mSession.setSessionAuthListener(mAuthListener);
            mSession.authenticate();
        } else {
            // Already signed in: success is reported at once and provideResult does not run, so
            // mLoginForFileBrowse is left as it is.
            listener.onProviderAuthentication(PROVIDER_NAME, true, 0);
        }
    }

    /**
     * One listener shared by every session that login creates; every event ends in provideResult.
     */
    BoxAuthentication.AuthListener mAuthListener = new BoxAuthentication.AuthListener() {

        private void provideResult(boolean success, int errorRes) {
            AuthListener l = mDocumentProviderListener.get();
            // The flag is copied and cleared before the listener is notified, so a login started
            // again by the nested getFileAsync can set it without being overwritten afterwards.
            boolean loginForFileBrowse = mLoginForFileBrowse;
            mLoginForFileBrowse = false;
            if (l != null) {
                l.onProviderAuthentication(PROVIDER_NAME, success, errorRes);
                // The browser reopens only after a successful login that getFileAsync started, and
                // only when the listener is also a FileListener.
                if (success && loginForFileBrowse && l instanceof FileListener) {
                    getFileAsync((FileListener) l);
                    if (l instanceof SendAgreementActivity) {
                        // The analytics label depends on whether the SendAgreementActivity is in
                        // in-person signing mode.
                        ESDCMAnalytics.getInstance().trackAction("Connected to Box",
                                (((SendAgreementActivity)l).getIsInPersonSigning()) ? "In-Person Signing" : "Send for Signature",
                                "Document Pane", null);
                    }
                }
            }
            // Detaches after every outcome, so later events on this session, such as refreshes, do
            // not notify the listener again.
            mSession.setSessionAuthListener(null);
        }

        public void onRefreshed(BoxAuthenticationInfo info) {
            provideResult(true, 0);
        }

        public void onAuthCreated(BoxAuthenticationInfo info) {
            provideResult(true, 0);
        }

        // Failure and logout both report box_error to the listener.
        public void onAuthFailure(BoxAuthenticationInfo info, Exception e) {
            provideResult(false, R.string.box_error);
        }

        public void onLoggedOut(BoxAuthenticationInfo info, Exception e) {
            provideResult(false, R.string.box_error);
        }
    };

    @Override
    public void getFileAsync(FileListener listener) {

        // Overwrites any listener stored by an earlier login or getFileAsync call.
        mDocumentProviderListener = new WeakReference<>(listener);

        Activity a = listener.getActivity();
        // The connectivity check comes before any auth attempt; offline callers get onNoFile with
        // false.
        if (!CommonHelper.isNetworkAvailable(a)) {
            listener.onNoFile(getProviderName(), R.string.IDS_FEATURE_REQUIRES_INTERNET_CONNECTION, false);
        } else {
            if (!hasAuthenticatedSession()) {
                // login; the auth listener calls getFileAsync again once authenticated
                mLoginForFileBrowse = true;
                login(listener);
            } else {
                try {
                    // Browsing starts at folder id "0", Box's root folder.
                    BoxFolder folder = BoxFolder.createFromId("0");
                    a.startActivityForResult(BoxBrowseFileActivity.getLaunchIntent(mSession.getApplicationContext(), folder, getSession()), REQUEST_CHOOSE_BOX_FILE);
                } catch (Exception e) {
                    // Launch failures are only printed; the listener gets no callback.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void logout(AuthListener listener) {

        // Also runs when the app says the user must be logged out, even if no session is
        // authenticated.
        if (hasAuthenticatedSession() || MellaRiaApplication.shouldLogoutUser()) {
            try {
                // The SDK logout runs only after the refresh completes, but the stored map is
                // cleared straight away without waiting for it.
                mSession.refresh().addOnCompletedListener(new BoxFutureTask.OnCompletedListener<BoxSession>() {
                    @Override
                    public void onCompleted(BoxResponse<BoxSession> response) {
                        mSession.logout();
                    }
                });
                mAuthStorage.clearAuthInfoMap(mSession.getApplicationContext());
            } catch (Exception e) {
                MellariaLog.e(LOG_TAG, "Box logout exception", e);
            }
        }
        // Reached on every path, including exceptions, so the listener always ends up
        // unauthenticated.
        listener.onProviderAuthentication(PROVIDER_NAME, false, 0);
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
     * An AsyncTask that downloads the specified file from the cloud and passes it back to the
     * FileListener that called this Provider.
     */
    private class AttachBoxFileTask extends AsyncTask<BoxFile, Void, byte[]> {

        /**
         * Weak, so a finished activity can be collected while the download is still running.
         */
        WeakReference<FileListener> mListener;
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes fields written in the
         * background visible on the UI thread.
         */
        BoxFile mFile;
        BoxSession mSession;

        /**
         * Constructor
         * @param session Active BoxSession
         * @param listener FileListener that called getFileAsync
         */
        AttachBoxFileTask(BoxSession session, FileListener listener) {
            mSession = session;
            mListener = new WeakReference<>(listener);
        }

        /**
         * Runs on the UI thread and signals that fetching has started (true).
         */
        protected void onPreExecute() {
            FileListener l = mListener.get();
            if (l != null) {
                l.onGetFileEvent(PROVIDER_NAME, true);
            }
        }

        /**
         * Only params[0] is downloaded, and the whole file is buffered in memory. Any exception is
         * logged and returns null.
         */
        @Override
        protected byte[] doInBackground(BoxFile... params) {

            try {
                mFile = params[0];
                BoxApiFile fileAPI = new BoxApiFile(mSession);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                fileAPI.getDownloadRequest(bytes, mFile.getId()).send();
                return bytes.toByteArray();
            } catch (Exception e) {
                MellariaLog.printStackTrace(e);
                MellariaLog.e(LOG_TAG, "An error occurred when downloading a file.", e);
            }
            return null;
        }

        /**
         * Always signals that fetching has ended (false) while the listener is alive. Null or
         * empty bytes end silently, with no onFileReceived and no error callback.
         */
        protected void onPostExecute(byte[] bytes) {
            FileListener l = mListener.get();
            if (l != null) {
                l.onGetFileEvent(PROVIDER_NAME, false);
                if (bytes != null && bytes.length != 0) {
                    String filename = mFile.getName();
                    String extension = FilenameUtils.getExtension(filename);
                    MimeTypeMap mimeMap = MimeTypeMap.getSingleton();
                    // Lowercasing makes "Doc.PDF" look up "pdf"; an unknown extension gives a null
                    // mimeType, which is passed on unchanged.
                    String mimeType = mimeMap.getMimeTypeFromExtension(extension.toLowerCase());
                    l.onFileReceived(PROVIDER_NAME, bytes, filename, mimeType);
                }
            }
        }
    }

    public BoxSession getSession(){
        return mSession;
    }

    /**
     * Persists the Box SDK's map of user ids to auth info, with the map encrypted through
     * ASSecurityManager, plus the id of the last user to sign in.
     */
    class MellaRiaAuthStorage extends AuthStorage {

        private ASSecurityManager mSecurityManager;

        MellaRiaAuthStorage(Context context) {
            // The security manager keeps its key under the alias returned below and its own data
            // in a separate preferences file.
            mSecurityManager =
                    new ASSecurityManager(context, new ASSecurityManager.ASKeystoreHandler() {

                        @Override
                        public String getKeyStoreSecretKeyAlias() {
                            return "boxSecretKeyAlias";
                        }

                        private static final String BOX_CLIENT_TOKEN_KEY_PREFERENCES =
                                "BoxClientTokenKeyPreferences";

                        @Override
                        public SharedPreferences getKeyStorePreferences() {
                            // Uses the application context rather than the constructor's, so the
                            // handler holds no reference to an activity.
                            Context context = MellaRiaApplication.getAppContext();
                            return context.getSharedPreferences(BOX_CLIENT_TOKEN_KEY_PREFERENCES,
                                    Context.MODE_PRIVATE);
                        }
                    });
        }

        private static final String AUTH_PREFIX = "MellaRiaBoxAuthStorage";
        private static final String AUTH_STORAGE_NAME = AUTH_PREFIX + "_" + "SharedPref";
        private static final String AUTH_MAP_STORAGE_KEY = AUTH_PREFIX + "_" + "authInfoMap";
        private static final String AUTH_STORAGE_LAST_AUTH_USER_ID_KEY =
                AUTH_PREFIX + "_" + "lastAuthUserId";

        /**
         * Copies the entries into an Object-valued map for BoxMapJsonObject, serializes it to
         * JSON, encrypts it and stores it under AUTH_MAP_STORAGE_KEY; apply writes to disk
         * asynchronously.
         */
        @Override
        protected void storeAuthInfoMap(Map<String, BoxAuthenticationInfo> authInfoMap,
                                        Context context) {
            HashMap<String, Object> map = new HashMap<>();
            for (String key : authInfoMap.keySet()) {
                map.put(key, authInfoMap.get(key));
            }
            String metadataStr = (new BoxMapJsonObject(map)).toJson();
            String encryptedMetadataStr = mSecurityManager.encrypt(metadataStr);

            SharedPreferences.Editor editor =
                    context.getSharedPreferences(AUTH_STORAGE_NAME, Context.MODE_PRIVATE).edit();

            editor.putString(AUTH_MAP_STORAGE_KEY, encryptedMetadataStr);
            editor.apply();
            SharedPreferences prefs =
                    context.getSharedPreferences("UserSettingValues", Context.MODE_PRIVATE);
            // Mirrors whether any account is stored into the userBoxenabled setting; an empty map
            // stores false.
            prefs.edit().putBoolean("userBoxenabled", !authInfoMap.isEmpty()).apply();
        }

        /**
         * Returns "" when nothing is stored or when reading or decryption throws, so
         * loadAuthInfoMap treats either case as having no accounts.
         */
        private String getDecryptedAuthStorage(Context context) {
            String metadataStr = "";
            try {
                SharedPreferences prefs =
                        context.getSharedPreferences(AUTH_STORAGE_NAME,
                                Context.MODE_PRIVATE);
                String encryptedMetadataStr = prefs.getString(AUTH_MAP_STORAGE_KEY, "");
                if (encryptedMetadataStr.length() > 0) {
                    metadataStr = mSecurityManager.decrypt(encryptedMetadataStr);
                }
            } catch (Exception e) {
                MellariaLog.e(LOG_TAG, "Couldn't decrypt Box authentication storage", e);
            }
            return metadataStr;
        }

        @Override
        protected ConcurrentHashMap<String, BoxAuthenticationInfo> loadAuthInfoMap(
                Context context) {
            ConcurrentHashMap<String, BoxAuthenticationInfo> map =
                    new ConcurrentHashMap<>();
            String metadataStr = null;

            // While the app wants the user logged out, stored tokens are not read at all and the
            // map stays empty.
            if (!MellaRiaApplication.shouldLogoutUser()) {
                metadataStr = getDecryptedAuthStorage(context);
            }
            if (metadataStr != null && metadataStr.length() > 0) {
                BoxMapJsonObject metadata = new BoxMapJsonObject();
                metadata.createFromJson(metadataStr);
                for (Map.Entry<String, Object> entry : metadata.getPropertiesAsHashMap().entrySet()) {
                    BoxAuthenticationInfo value = null;
                    // Values may come back as JSON strings or as already-parsed auth info, so both
                    // forms are handled.
                    if (entry.getValue() instanceof String) {
                        value = new BoxAuthenticationInfo();
                        value.createFromJson((String) entry.getValue());
                    } else if (entry.getValue() instanceof BoxAuthenticationInfo) {
                        value = (BoxAuthenticationInfo) entry.getValue();
                    }
                    map.put(entry.getKey(), value);
                }
            }
            SharedPreferences prefs =
                    context.getSharedPreferences("UserSettingValues", Context.MODE_PRIVATE);
            // Refreshed on every load, so an empty result also turns userBoxenabled off.
            prefs.edit().putBoolean("userBoxenabled", !map.isEmpty()).apply();
            return map;
        }

        @Override
        public void clearAuthInfoMap(Context context) {
            // Removes the key along with the stored map; the last user id and userBoxenabled are
            // left unchanged.
            mSecurityManager.removeSecretKey();
            SharedPreferences.Editor editor =
                    context.getSharedPreferences(AUTH_STORAGE_NAME, Context.MODE_PRIVATE).edit();

            editor.remove(AUTH_MAP_STORAGE_KEY).apply();
        }

        @Override
        protected void storeLastAuthenticatedUserId(String userId, Context context) {
            // An empty id removes the entry instead of storing an empty string.
            if (SdkUtils.isEmptyString(userId)) {
                SharedPreferences.Editor editor =
                        context.getSharedPreferences(AUTH_STORAGE_NAME, Context.MODE_PRIVATE).edit();

                editor.remove(AUTH_STORAGE_LAST_AUTH_USER_ID_KEY).apply();
            } else {
                SharedPreferences.Editor editor =
                        context.getSharedPreferences(AUTH_STORAGE_NAME, Context.MODE_PRIVATE).edit();

                editor.putString(AUTH_STORAGE_LAST_AUTH_USER_ID_KEY, userId).apply();
            }
        }

        @Override
        protected String getLastAuthentictedUserId(Context context) {
            SharedPreferences pref =
                    context.getSharedPreferences(AUTH_STORAGE_NAME,
                            Context.MODE_PRIVATE);
            // Returns null when no user id has been stored.
            return pref.getString(AUTH_STORAGE_LAST_AUTH_USER_ID_KEY, null);
        }
    }

}
