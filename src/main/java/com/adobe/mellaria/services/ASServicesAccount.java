/*
 * Manages the signed-in user's OAuth session through one lazily created instance whose
 * ASSecurityManager does all encryption. saveUserInfo encrypts the token, refresh token and email
 * into the "UserSettingValues" preferences and copies every value into ApplicationData and
 * UserData, and initAccount reads them back at startup. getAccessToken returns the in-memory token
 * while its expiry, in seconds since the epoch, lies in the future. Otherwise refreshAccessToken
 * posts the stored refresh token to the refresh endpoint, and onAccessTokenRefreshed saves the new
 * token and expiry. Logout can revoke the token, clears keys, cookies, caches and downloads, and
 * then opens the login activity.
 */
package com.adobe.mellaria.services;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.R;
import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.mellaria.cloud.DocumentProviders;
import com.adobe.mellaria.cloud.IDocumentProvider;
import com.adobe.mellaria.cloud.dropbox.DropboxClient;
import com.adobe.mellaria.echosignutils.ASSecurityManager;
import com.adobe.mellaria.echosignutils.MellariaConfig;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.echosignutils.UserData;
import com.adobe.mellaria.model.ApplicationData;
import com.adobe.mellaria.model.UserCredentials;
import com.adobe.mellaria.nativesigning.cache.NativeSigningPreferenceManager;
import com.adobe.mellaria.nativesigning.cache.OfflineSigningDatabase;
import com.adobe.mellaria.nativesigning.utils.AgreementDownloadManager;
import com.adobe.mellaria.oauth.ASLoginActivity;
import com.adobe.mellaria.ui.SettingActivity;
import com.adobe.mellaria.util.ASServicesUtil;
import com.adobe.mellaria.util.Helper;
import com.adobe.mellaria.util.IntentUtils;
import com.adobe.mellaria.util.ServerUtils;
import com.adobe.libs.esignservices.MellaRiaContext;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * This class is responsible for saving the user credentials,
 * maintaining the access token, getting the refresh token and logging out the
 * user.
 * </p>
 */
public class ASServicesAccount {

    public static String NATIVE_CLIENT_ID = "";
    public static String NATIVE_CLIENT_SECRET = "";
    /**
     * Action of the local broadcast sent on the main thread when a refresh response carries a
     * status code instead of a token; the ERROR_REASON and ERROR_CODE extras hold the server's
     * error text and code.
     */
    public static final String BROADCAST_REFRESH_FAILED = "com.adobe.mellaria.services.ASServicesAccount.handleRefreshfailed";
    public static final String ERROR_REASON = "Error Reason";
    public static final String ERROR_CODE = "Error Code";

    private static ASServicesAccount sInstance = null;

    private static final String OAUTH_TOKEN_REFRESH_URL = "oauth/refresh";
    private static final String OAUTH_TOKEN_REVOKE_URL = "oauth/revoke";

    private static final String OAUTH_GRANT_TYPE_REFRESH_TOKEN = "refresh_token";
    /**
     * Seconds used in place of the server's expires_in when the quick-expiry setting is on, so
     * isAccessTokenValid turns false one minute after each refresh.
     */
    public static final int QUICK_TIME_EXPIRY_TIME = 60; // 1 minute

    private ASSecurityManager mSecurityManager;

    public static final int STATUS_CODE_401 = 401;
    /**
     * Last refresh failure, kept in fields so the main-thread Runnable in refreshAccessToken can
     * read them after the request has returned.
     */
    String errorReason = "";
    int errCode;

    /**
     * Synchronized so that concurrent first calls build only one instance, and so only one
     * ASSecurityManager.
     */
    public static synchronized ASServicesAccount getInstance() {

        if (sInstance == null) {

            sInstance = new ASServicesAccount();
        }

        return sInstance;
    }

    private ASServicesAccount() {

        // The handler gives the security manager a private preference file and a key alias;
        // removeSignAccount later calls removeSecretKey on this same manager.
        mSecurityManager = new ASSecurityManager(MellaRiaApplication.getAppContext(),
                new ASSecurityManager.ASKeystoreHandler() {

                    private static final String SIGN_SERVICE_TOKEN_PREFERENCES = "SignServiceTokenPreferences";
                    private static final String SIGN_SERVICE_SECRET_KEY_ALIAS = "signServiceSecretKeyAlias";

                    @Override
                    public SharedPreferences getKeyStorePreferences() {

                        return MellaRiaApplication.getAppContext().getSharedPreferences(
                                SIGN_SERVICE_TOKEN_PREFERENCES, Context.MODE_PRIVATE);
                    }

                    @Override
                    public String getKeyStoreSecretKeyAlias() {

                        return SIGN_SERVICE_SECRET_KEY_ALIAS;
                    }
                });
    }

    /**
     * With a saved Dropbox session, account removal waits for the Dropbox logout callback while a
     * progress dialog is shown; otherwise removal and the move to login happen at once. When
     * isCalledFromSwitchServer is true, as ASSwitchServerAsyncTask passes it, the process is
     * killed after the login activity is started.
     */
    public void applicationLogout(final boolean isCalledFromSwitchServer, final Activity activity) {

        ESDCMAnalytics.getInstance().trackAuthenticationReport("Logout Success", null);

        String dbx = DropboxClient.getInstance().loadDbxAuth();
        if (dbx != null && !dbx.trim().isEmpty()) {
            final ProgressDialog mProgressDialog = new ProgressDialog(activity, android.R.style.Theme_Translucent);
            mProgressDialog.show();
            mProgressDialog.setContentView(activity.getLayoutInflater().inflate(
                    R.layout.progress_layout, new LinearLayout(activity), false));
            DropboxClient.getInstance().logout(new IDocumentProvider.AuthListener() {
                @Override
                public Activity getActivity() {
                    return activity;
                }

                @Override
                public void onProviderAuthentication(String authenticator, boolean success, int error) {
                    mProgressDialog.dismiss();

                    removeAccountAndInitiateLoginWorkflow(activity);

                    if(isCalledFromSwitchServer)
                        android.os.Process.killProcess(android.os.Process.myPid());
                }
            });

            ActivityManager am = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            am.clearApplicationUserData();

        } else {
            removeAccountAndInitiateLoginWorkflow(activity);

            if(isCalledFromSwitchServer)
                android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Checks only that a token is loaded in memory, not that it is unexpired; expiry is handled by
     * isAccessTokenValid.
     */
    public boolean isSignedIn() {

        String token = ApplicationData.getInstance().getCurrentUserAccessToken();
        return (token != null);
    }

    /**
     * Checks if access token is valid
     *
     * @return true if access token is valid else false
     */
    private boolean isAccessTokenValid() {

        // Expiry is stored in seconds, so the milliseconds are divided by 1000 first; for example,
        // 1,000,500 ms becomes 1000 s, and an expiry of 1000 gives diff 0, so the token counts as
        // expired from its expiry second.
        Date date = new Date();
        long currentTime = date.getTime();
        currentTime = currentTime / 1000;

        // Is access token valid.
        long expiryTime = ApplicationData.getInstance().getAccessTokenExpiryTime();
        long diff = expiryTime - currentTime;
        return (diff > 0);
    }

    /**
     * Removes the saved account settings.
     */
    public void removeAccount(Activity activity) {

        // Sign account data is cleared first, then every cloud provider is logged out and the
        // native signing preferences are cleared.
        removeSignAccount(activity.getApplicationContext());
        DocumentProviders.logoutAllProviders(activity);
        NativeSigningPreferenceManager.INSTANCE.clearAllPreferences();
    }

    public void removeSignAccount(Context context) {

        // The token is read here, before clearAppData runs, and the revoke task captures it as a
        // final value; when PRE_RC is set, nothing is revoked.
        if (!MellariaConfig.PRE_RC) {
            revokeTokens(ApplicationData.getInstance().getCurrentUserAccessToken());
        }

        mSecurityManager.removeSecretKey();
        Helper.clearCookies(context);
        Helper.clearAppData(context);
        Helper.updateWidgets(context);
        OfflineSigningDatabase.Companion.clearCache();
        AgreementDownloadManager.INSTANCE.deleteAllDownloadedPDFs();
    }

    /**
     * The POST runs on an AsyncTask background thread and its response is ignored; a null token
     * sends no request.
     */
    private void revokeTokens(final String token) {

        if (token != null) {
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {

                    String revokeUrl = ServerUtils.OAUTH_BASE_URL + OAUTH_TOKEN_REVOKE_URL;
                    Uri.Builder requestParams = new Uri.Builder().appendQueryParameter(
                            "token", token);
                    MellariaLog.log("revoke tokens with url : " + revokeUrl);

                    ASServicesUtil.executeHTTPPost(revokeUrl, requestParams);
                    return null;
                }
            };

            task.execute();
        }
    }

    /**
     * The two flags make the login activity the root of a fresh task and clear the activities
     * already in it, so Back cannot return to screens of the old session.
     */
    public void initiateLoginWorkflow(Activity activity, Intent startActivityIntent) {

        ESDCMAnalytics.getInstance().trackActionDeferred("oAuth Login", "Login", "Start", null);

        Intent i = new Intent(activity, ASLoginActivity.class);
        IntentUtils.passAttrsBetweenIntents(i, startActivityIntent);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
    }


    /**
     * Restores the session that saveUserInfo wrote, and returns false when no token is stored,
     * when email decryption fails with anything but a NullPointerException (which is rethrown), or
     * when token decryption throws a NullPointerException. A decrypted token that is not US-ASCII
     * still returns true, but leaves the in-memory token and email empty.
     */
    public boolean initAccount() {
        ServerUtils.initializeEnvironment();

        ApplicationData applicationData = ApplicationData.getInstance();

        SharedPreferences preferences = MellaRiaApplication.getAppContext().getSharedPreferences(
                "UserSettingValues", Context.MODE_PRIVATE);

        String accessToken = preferences.getString("AccessToken", "");
        // An empty or whitespace-only stored token means no session was saved, so nothing else is
        // loaded.
        if (accessToken.trim().length() > 0) {

            String userEmail = preferences.getString("email", "");

            // The permission flags default to true when absent and are set before any decryption,
            // so they stay set even if the method then returns false.
            Set<String> methods = preferences.getStringSet("verificationTypes", new HashSet<String>());
            applicationData.setCurrentUserVerificationMethods(new ArrayList<String>(methods));

            applicationData.setCurrentUserCanApprove(preferences.getBoolean("canApprove", true));
            applicationData.setCurrentUserCanDelegateToSigner(preferences.getBoolean("canDelegateToSigner", true));
            applicationData.setCurrentUserCanDelegateToApprover(preferences.getBoolean("canDelegateToApprover", true));

            try {
                userEmail = mSecurityManager.decrypt(userEmail);
            } catch (Exception e) {
                if (e instanceof NullPointerException) {
                    throw (NullPointerException) e;
                } else {
                    e.printStackTrace();
                    return false;
                }
            }

            try {
                accessToken = mSecurityManager.decrypt(accessToken);

                // The token is accepted only if every character encodes as US-ASCII; in the other
                // case, the stored expiry is not loaded.
                CharsetEncoder enc = Charset.forName("US-ASCII").newEncoder();
                if (enc.canEncode(accessToken)) {
                    applicationData.setCurrentUserAccessToken(accessToken);
                    UserData.getInstance().setCurrentUserEmail(userEmail);

                    // A missing expiry defaults to 0, which isAccessTokenValid treats as expired,
                    // so the first getAccessToken call refreshes.
                    long accessTokensExpTime = preferences.getLong("AccessTokenExpiry", 0);
                    applicationData.setCurrentAccessTokenExpiryTime(accessTokensExpTime);
                } else {
                    applicationData.setCurrentUserAccessToken("");
                    UserData.getInstance().setCurrentUserEmail("");
                }
            } catch (NullPointerException e) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Get access token. if access token is already fetched and is valid return
     * the locally stored access token. Else try to query the server and fetch
     * it again.
     *
     * @return valid access token string
     */
    public String getAccessToken() {

        // Returns null if the refresh throws a JSONException. After any refresh that does not
        // throw, the in-memory token is returned whether or not the refresh succeeded, so a failed
        // refresh yields the previous token.
        String retAccessToken = null;

        boolean valid = isAccessTokenValid();
        if (!valid) {

            try {
                refreshAccessToken();
                retAccessToken = ApplicationData.getInstance().getCurrentUserAccessToken();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            retAccessToken = ApplicationData.getInstance().getCurrentUserAccessToken();
        }

        return retAccessToken;
    }

    /**
     * Read from preferences and decrypted on each call rather than held in memory; returns null
     * when nothing is stored.
     */
    public String getRefreshToken() {

        String retRefreshToken = null;

        SharedPreferences preferences = MellaRiaApplication.getAppContext().getSharedPreferences("UserSettingValues",
                Context.MODE_PRIVATE);
        retRefreshToken = preferences.getString("RefreshToken", "");
        if (retRefreshToken != null && retRefreshToken.trim().length() > 0) {
            retRefreshToken = mSecurityManager.decrypt(retRefreshToken);
        } else {
            retRefreshToken = null;
        }

        return retRefreshToken;
    }

    /**
     * The encrypted token and the absolute expiry are written with commit(), which writes
     * synchronously, before memory is updated. Example: at 5,000 s with expires_in 3600 the stored
     * expiry is 8,600; with quick expiry on, expires_in becomes 60 and the expiry 5,060.
     */
    private void onAccessTokenRefreshed(String accessToken, int expiresIn) {

        String encAccessToken = mSecurityManager.encrypt(accessToken);

        SharedPreferences preferences = MellaRiaApplication.getAppContext().getSharedPreferences("UserSettingValues",
                Context.MODE_PRIVATE);
        preferences.edit().putString("AccessToken", encAccessToken)
                .commit();

        long accessTokensExpTime;
        Date date = new Date();
        long currentTime = date.getTime();
        currentTime = currentTime / 1000;

        if (SettingActivity.getQuickExpiryStatus()) {
            expiresIn = QUICK_TIME_EXPIRY_TIME;
        }

        accessTokensExpTime = currentTime + expiresIn;
        preferences.edit().putLong("AccessTokenExpiry", accessTokensExpTime)
                .commit();
        ApplicationData.getInstance().setCurrentUserAccessToken(accessToken);
        ApplicationData.getInstance().setCurrentAccessTokenExpiryTime(accessTokensExpTime);

    }


    /**
     * Returns true only when the response has access_token. A missing refresh token or a null
     * response returns false with no broadcast, and a response with "status code" also broadcasts
     * BROADCAST_REFRESH_FAILED. A JSONException propagates when access_token comes without a
     * usable expires_in, or a status code comes without error.
     */
    public boolean refreshAccessToken() throws JSONException {

        String refreshToken = getRefreshToken();
        if (refreshToken == null || refreshToken.isEmpty()) {
            return false;
        }

        String grant_type = OAUTH_GRANT_TYPE_REFRESH_TOKEN;
        String refreshUrl = ServerUtils.OAUTH_BASE_URL + OAUTH_TOKEN_REFRESH_URL;

        Uri.Builder requestParams = new Uri.Builder().appendQueryParameter("grant_type",
                grant_type)
                .appendQueryParameter("client_id", NATIVE_CLIENT_ID)
                .appendQueryParameter("client_secret", NATIVE_CLIENT_SECRET)
                .appendQueryParameter("refresh_token", refreshToken);

        JSONObject jsonObject = ASServicesUtil.executeHTTPPost(refreshUrl, requestParams);
        Helper.printJSON(jsonObject);

        if (jsonObject != null) {
            if (jsonObject.has("access_token")) {
                String accessToken = jsonObject.getString("access_token");
                int expiresIn = jsonObject.getInt("expires_in");
                getInstance().onAccessTokenRefreshed(accessToken, expiresIn);
                return true;
            } else if (jsonObject.has("status code")) {
                errorReason = jsonObject.getString("error");
                errCode = jsonObject.getInt("status code");
                // Posting to the main looper lets this method run on a background thread while the
                // broadcast is still sent from the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {

                        Intent i = new Intent(BROADCAST_REFRESH_FAILED);
                        i.putExtra(ERROR_REASON, errorReason);
                        i.putExtra(ERROR_CODE, errCode);
                        LocalBroadcastManager.getInstance(MellaRiaApplication.getAppContext()).sendBroadcast(i);
                    }
                });
            }
        }

        return false;
    }

    /**
     * Tokens and email are stored encrypted, and the expiry, account type, flags and lists are
     * stored plain. getExpiryTime must be an absolute time in seconds since the epoch, since
     * isAccessTokenValid compares it with the current time in seconds. An exception in the try
     * block is only printed, so the writes after it are skipped, while the in-memory values below
     * are still set.
     */
    public void saveUserInfo(UserCredentials userCredentials) {
        /**
         * User credentials are saved for using later in application
         */
        SharedPreferences settings = MellaRiaApplication.getAppContext().getSharedPreferences(
                "UserSettingValues", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        ApplicationData applicationData = ApplicationData.getInstance();

        applicationData.setCurrentUserAccessToken(userCredentials.getAccessToken());

        editor.putString("AccessToken",
                mSecurityManager.encrypt(userCredentials.getAccessToken())).apply();

        editor.putLong("AccessTokenExpiry", userCredentials.getExpiryTime())
                .apply();

        editor.putString("RefreshToken",
                mSecurityManager.encrypt(userCredentials.getRefreshToken())).apply();

        editor.putString("userAccType", userCredentials.getAccountType()).apply();

        try {

            editor.putString("email",
                    mSecurityManager.encrypt(userCredentials.getEmail())).apply();

            editor.putStringSet("verificationTypes", new HashSet<>(userCredentials.getVerificationMethods())).apply();

            editor.putBoolean("canApprove", userCredentials.getCanApprove()).apply();
            editor.putBoolean("canDelegateToSigner", userCredentials.getCanDelegateToSigner()).apply();
            editor.putBoolean("canDelegateToApprover", userCredentials.getCanDelegateToApprover()).apply();
            editor.putStringSet("libraryIntegrationsEnabledList", new HashSet<>(userCredentials.getLibraryIntegrationsEnabledList())).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        applicationData.setCurrentAccessTokenExpiryTime(userCredentials.getExpiryTime());
        applicationData.setCurrentUserAccessToken(userCredentials.getAccessToken());
        applicationData.setmAccType(userCredentials.getAccountType());
        UserData.getInstance().setCurrentUserEmail(userCredentials.getEmail());
        applicationData.setCurrentUserVerificationMethods(userCredentials.getVerificationMethods());
        applicationData.setCurrentUserCanApprove(userCredentials.getCanApprove());
        applicationData.setCurrentUserCanDelegateToSigner(userCredentials.getCanDelegateToSigner());
        applicationData.setCurrentUserCanDelegateToApprover(userCredentials.getCanDelegateToApprover());

    }

    public void registerESignServicesLibrary() {
        // The library gets its tokens through getAccessToken, which may run a refresh request on
        // the calling thread.
        Context mContext = MellaRiaApplication.getAppContext();

        MellaRiaContext.register(mContext,
                mContext.getResources().getString(R.string.SERVER_X_API_CLIENT_ID),
                mContext.getResources().getString(R.string.SERVER_API_USER_AGENT),
                new MellaRiaContext.ESClientHandler() {

                    @Override
                    public void getAccessToken(MellaRiaContext.AccessTokenFetchListener listener) {
                        listener.onFetchAccessToken(ASServicesAccount.getInstance().getAccessToken());
                    }

                    @Override
                    public MellaRiaContext.ES_ENVIRONMENT getESignCloudEnvironment() {
                        // Server type "AWS Preview" maps to PREVIEW and "Staging" to STAGE; every
                        // other value gives PRODUCTION.
                        MellaRiaContext.ES_ENVIRONMENT esEnvironment = MellaRiaContext.ES_ENVIRONMENT.PRODUCTION;

                        switch (ServerUtils.getServerType()) {
                            case "AWS Preview":
                                esEnvironment = MellaRiaContext.ES_ENVIRONMENT.PREVIEW;
                                break;

                            case "Staging":
                                esEnvironment = MellaRiaContext.ES_ENVIRONMENT.STAGE;
                                break;
                        }

                        return esEnvironment;
                    }

                    @Override
                    public MellaRiaContext.IMS_ENVIRONMENT getIMSCloudEnvironment() {
                        // Only "Production" gives IMS PRODUCTION; every other value gives STAGE,
                        // so "AWS Preview" pairs ES PREVIEW with IMS STAGE.
                        MellaRiaContext.IMS_ENVIRONMENT imsEnvironment = MellaRiaContext.IMS_ENVIRONMENT.STAGE;

                        switch (ServerUtils.getServerType()) {
                            case "Production":
                                imsEnvironment = MellaRiaContext.IMS_ENVIRONMENT.PRODUCTION;
                                break;
                        }

                        return imsEnvironment;
                    }
                });
    }

    public Set<String> getLibraryIntegrationsEnabledList() {
        SharedPreferences preferences = MellaRiaApplication.getAppContext().getSharedPreferences("UserSettingValues", Context.MODE_PRIVATE);
        // Returns a new empty set when no list was ever saved.
        return preferences.getStringSet("libraryIntegrationsEnabledList", new HashSet<String>());
    }

    /**
     * Stored as a set, so duplicates in enabledList collapse and their order is not kept.
     */
    public void saveLibraryIntegrationEnabledList(List<String> enabledList) {
        SharedPreferences.Editor editor = MellaRiaApplication.getAppContext().getSharedPreferences("UserSettingValues", Context.MODE_PRIVATE).edit();
        editor.putStringSet("libraryIntegrationsEnabledList", new HashSet<String>(enabledList)).apply();
    }

    /**
     * Shared by both branches of applicationLogout; the login activity is started with no intent
     * to copy attributes from.
     */
    private void removeAccountAndInitiateLoginWorkflow(Activity activity){
        removeAccount(activity);
        initiateLoginWorkflow(activity, null);
    }

    /**
     * Uses the same security manager as token storage, whose secret key removeSignAccount removes.
     */
    public byte[] encryptFile(byte[] data) {
        return mSecurityManager.encrypt(data);
    }

    public byte[] decryptFile(byte[] encryptedData) {
        return mSecurityManager.decrypt(encryptedData);
    }
}
