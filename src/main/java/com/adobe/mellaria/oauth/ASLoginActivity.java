/*
 * Runs sign-in. While a landing page is shown, an OAuth authorization page loads in a WebView in
 * the background. The web login view replaces the landing page once the user asks for it and the
 * page has finished loading. A WebViewClient watches each navigation; a redirect to the app's
 * redirect URI that carries a code starts an ASFetchAccessTokenAsyncTask. Its callbacks,
 * onLoginSuccessful and onLoginFailure, either save the credentials, broadcast the login and open
 * MainActivity, or render an HTML error page into the same WebView. The flags
 * mOAuthLoadingComplete, mOAuthLoadingFailed and mShowOauthLoginPage coordinate the two views, and
 * mCurrentLoadingUrl decides whether a load error belongs to a page the activity itself asked for.
 */
package com.adobe.mellaria.oauth;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adobe.creativesdk.foundation.adobeinternal.auth.AdobeUXAuthManagerRestricted;
import com.adobe.creativesdk.foundation.auth.AdobeAuthSessionLauncher;
import com.adobe.creativesdk.foundation.auth.AdobeUXAuthManager;
import com.adobe.creativesdk.foundation.internal.auth.AdobeDataUsageNoticeViewListDialogFragment;
import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.R;
import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.echosignutils.MellariaConfig;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.echosignutils.UserData;
import com.adobe.mellaria.model.UserCredentials;
import com.adobe.mellaria.services.ASServicesAccount;
import com.adobe.mellaria.services.ASSwitchServerAsyncTask;
import com.adobe.mellaria.ui.ASFirstTimeExperienceLayout;
import com.adobe.mellaria.ui.MainActivity;
import com.adobe.mellaria.ui.PrivacyActivity;
import com.adobe.mellaria.ui.framework.ASBasePortraitActivity;
import com.adobe.mellaria.util.ASScanUtils;
import com.adobe.mellaria.util.ASWebViewUtil;
import com.adobe.mellaria.util.Helper;
import com.adobe.mellaria.util.IntentUtils;
import com.adobe.mellaria.util.ServerUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.Locale;

public class ASLoginActivity extends ASBasePortraitActivity implements ASFetchAccessTokenAsyncTask.IFetchAccessToken {
    /**
     * Action broadcast through LocalBroadcastManager after the new credentials are saved, so only
     * receivers in this process get it.
     */
    public static final String BROADCAST_USER_LOGGED_IN = "com.adobe.mellaria.oauth.userLoggedIn";
    /**
     * Default for mLoginType, sent as the analytics action name until a navigation identifies the
     * SSO, ADOBE, GOOGLE or GOOGLE_APPS flow.
     */
    public static final String LEGACY_LOGIN = "oAuth Login";
    /**
     * The server redirects here with the authorization code; shouldOverrideUrlLoading intercepts
     * URLs starting with this value instead of loading them, and it is URL-encoded into
     * OAUTH_LOGIN_URL.
     */
    public static final String OAUTH_REDIRECT_URI = "https://www.mellaria.adobe.com";
    private static final String OAUTH_RESPONSE_TYPE = "response_type=code";
    private static final String OAUTH_SCOPE = "user_read:self+user_login+user_write+agreement_read+agreement_write+agreement_send+agreement_sign+widget_read+widget_write+library_read+library_write+workflow_read+workflow_write";
    public static final String OAUTH_TOKEN_REQ_URL = "oauth/token";
    private static final String OAUTH_OAUTH_ACCESS_URL = "public/oauth?";
    /**
     * Base URL given to loadDataWithBaseURL for the error page; onPageStarted treats any URL
     * containing it as a failed load, and onPageFinished clears history when it appears.
     */
    private static final String SIGN_ERROR_PAGE_BASE_URL = "file:///android_res/raw/";
    /**
     * A navigation to exactly this URL is handled as a retry request from the error page and is
     * never loaded.
     */
    private static final String SIGN_ERROR_PAGE_RETRY_URL = "signmobile://retry";
    /**
     * Navigations whose URL contains either this or SIGN_ERROR_SEND_FOR_SIGNATURE show the
     * unentitled-account error screen.
     */
    private static final String SIGN_ERROR_INVALID_ENTITLEMENT = "provisioning_code=INVALID_ENTITLEMENT";
    private static final String SIGN_ERROR_SEND_FOR_SIGNATURE = "/sendforsignature";
    private static final String BLANK_URL = "about:blank";
    /**
     * Built once when the class loads; onPageStarted, onPageFinished and onBackPressed compare
     * against this exact string to recognise the login page itself.
     */
    private static final String OAUTH_LOGIN_URL = ServerUtils.OAUTH_BASE_URL + OAUTH_OAUTH_ACCESS_URL + "redirect_uri=" + Uri.encode
            (OAUTH_REDIRECT_URI) + "&" + OAUTH_RESPONSE_TYPE + "&client_id=" + ASServicesAccount.NATIVE_CLIENT_ID + "&scope=" +
            OAUTH_SCOPE + "&showFooter=false&showTrial=false&nochrome=true";

    /**
     * Login-type labels stored in mLoginType and reported as analytics action names for start,
     * success, failure and performance events.
     */
    private final String SSO_LOGIN = "SSO";
    private final String ADOBE_LOGIN = "ADOBE";
    private final String GOOGLE_LOGIN = "GOOGLE";
    private final String GOOGLE_APPS_LOGIN = "GOOGLE_APPS";

    private ASServicesAccount mServicesAccount = ASServicesAccount.getInstance();
    /**
     * Kept so onPause can cancel a server switch that is still running.
     */
    private ASSwitchServerAsyncTask mSwitchServerAsyncTask = null;
    private ProgressDialog mProgressDialog;
    private WebView mLoginWebView;

    private ASFirstTimeExperienceLayout mLandingPageView;
    private View mLoginView;

    /**
     * Set by every finished page load, and reset before each new login-page load; onFTEButtonClick
     * uses it to decide whether the login view can be shown at once.
     */
    private boolean mOAuthLoadingComplete;
    /**
     * Set when a page under the error-page base URL starts loading; only resetState clears it
     * again.
     */
    private boolean mOAuthLoadingFailed;
    /**
     * A request to reveal the login view when the next page finishes;
     * onOAuthWebViewLoadingComplete consumes it by setting it back to false.
     */
    private boolean mShowOauthLoginPage;
    /**
     * URL the activity last asked the WebView to load; handleLogInFailure raises a server error
     * only when the failing URL matches it, so failures of other resources do not replace the
     * page.
     */
    private String mCurrentLoadingUrl;
    private View mLegalAndPrivacyView;
    /**
     * Together with mLoginPageStartTime this measures how long the exact login URL takes from
     * start to finish.
     */
    private long mLoginPageStartTime;
    private long mLoginPageEndTime;

    private String mLoginType = LEGACY_LOGIN;

    /**
     * Authorization code taken from the redirect URL and passed to the token task.
     */
    private String mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mellaria_web_login);

        mLoginWebView = findViewById(R.id.wv_login);
        mLoginView = findViewById(R.id.login_view);
        mLandingPageView = findViewById(R.id.landing_page);

        mLegalAndPrivacyView = findViewById(R.id.rl_bottomview);
        findViewById(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ESDCMAnalytics.getInstance().trackActionDeferred(
                        "Legal and Privacy",
                        "Login Screen",
                        "General",null);
                Intent launchPrivacyActivity = new Intent(ASLoginActivity.this, PrivacyActivity.class);
                startActivity(launchPrivacyActivity);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        View serverSwitchTV = findViewById(R.id.tv_serverSwitch);
        // The server-switch control is visible and wired up only when MellariaConfig.PRE_RC is
        // true.
        if (MellariaConfig.PRE_RC) {
            serverSwitchTV.setVisibility(View.VISIBLE);
            serverSwitchTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSwitchServerAsyncTask = new ASSwitchServerAsyncTask(ASLoginActivity.this);
                    mSwitchServerAsyncTask.execute();
                }
            });
        }

        // Decided before loading starts, so the first finished page already knows whether to
        // reveal the login view automatically.
        setShowOauthLoginPage();

        // The page is loaded only for signed-out users; for signed-in users the landing button
        // goes straight to MainActivity.
        if (!ASServicesAccount.getInstance().isSignedIn()) {
            setUpOAuthWebView();
            startLoadingOAuthWebViewInBackground();
        }
    }

    /**
     * Maps the stored app state, used as an ordinal of AppInstallState, to whether the login view
     * should open by itself. A fresh install always stays on the landing page. A regular launch
     * opens it when online. An update opens it only when online and neither first-time screen is
     * due. Any other state leaves the field as it was.
     */
    private void setShowOauthLoginPage() {
        boolean isOnline = CommonHelper.isNetworkAvailable(MellaRiaApplication.getAppContext());
        final int currentApplicationState = MellaRiaApplication.getCurrentAppState();
        // The stored int must be a valid ordinal index, or values() indexing throws.
        MellaRiaApplication.AppInstallState appState = MellaRiaApplication.AppInstallState.values()[currentApplicationState];
        switch (appState) {
            case FRESH_INSTALL:
                mShowOauthLoginPage = false;
                break;
            case REGULAR:
                mShowOauthLoginPage = isOnline;
                break;
            case UPDATE:
                mShowOauthLoginPage = (!MellaRiaApplication.shouldShowFTE() && !ASScanUtils.shouldAddScanFTE()) && isOnline;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(Helper.getUserConsentAcceptedStatus(getApplicationContext())) //if user hasn't accepted privacy policy yet, dont log analytics
            ESDCMAnalytics.getInstance().collectLifecycleData(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // The landing page is told about the split-view change before the framework handles it.
        mLandingPageView.onSplitViewModeChanged();
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed first.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        clearWebView();
        // The client is detached before destroy so no further page callbacks reach this activity;
        // the field is null afterwards.
        mLoginWebView.setWebViewClient(null);
        mLoginWebView.destroy();
        mLoginWebView = null;

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        String currentUrlLoading = mLoginWebView.getUrl();
        // Three cases. With the landing page visible, the default back leaves the activity. On the
        // login page itself, or after a failure, Back returns to the landing page. Anywhere deeper
        // in the web flow, Back reloads the login page with mShowOauthLoginPage set, so the login
        // view is shown again when loading finishes.
        if (mLandingPageView.isShown()) {
            super.onBackPressed();
        } else if (currentUrlLoading != null && (currentUrlLoading.equals(OAUTH_LOGIN_URL) || mOAuthLoadingFailed)) {
            showLandingPage();
        } else {
            showProgress(true);
            mShowOauthLoginPage = true;
            startLoadingOAuthWebViewInBackground();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ESDCMAnalytics.getInstance().pauseCollectingLifecycleData();
        // Cancelling with interruption stops a server switch that started from this screen.
        if (mSwitchServerAsyncTask != null) {
            mSwitchServerAsyncTask.cancel(true);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUpOAuthWebView() {


        // The WebView gets wide-viewport overview layout, JavaScript, DOM storage and
        // script-opened windows for the hosted login pages, with scroll bars hidden.
        if (mLoginWebView != null) {
            mLoginWebView.getSettings().setLoadWithOverviewMode(true);
            mLoginWebView.getSettings().setUseWideViewPort(true);
            mLoginWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            mLoginWebView.getSettings().setJavaScriptEnabled(true);
            mLoginWebView.getSettings().setDomStorageEnabled(true);
            mLoginWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mLoginWebView.setVerticalScrollBarEnabled(false);
            mLoginWebView.setHorizontalScrollBarEnabled(false);
            mLoginWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            if (MellariaConfig.PRE_RC) {
                // Remote debugging of WebView contents is turned on only in PRE_RC builds, and
                // applies to every WebView in the process.
                WebView.setWebContentsDebuggingEnabled(true);
            }

            // Captured so the anonymous client can pass the activity as the token task's callback.
            final ASLoginActivity mAuthCallback = this;
            WebViewClient loginWebViewClient = new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap facIcon) {
                    super.onPageStarted(view, url, facIcon);
                    // Timing starts only for the exact login URL, not for later pages of the flow.
                    if (TextUtils.equals(url, OAUTH_LOGIN_URL)) {
                        mLoginPageStartTime = System.currentTimeMillis();
                    }
                    MellariaLog.log("ASLoginActivity: Page with url " + url + " started loading at time " +System.currentTimeMillis());

                    // An error page loading marks the whole flow as failed, which changes what
                    // Back and the landing button do.
                    if(url != null && url.contains(SIGN_ERROR_PAGE_BASE_URL)) {
                        mOAuthLoadingFailed = true;
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // On every finished page whose URL lacks that substring, the social sign-in
                    // block and its separator are hidden by CSS class name.
                    if (!url.contains("uscellular")) {
                        ASWebViewUtil.hideElementByClassName(view, "EmailPage__social-signin");
                        ASWebViewUtil.hideElementByClassName(view, "RuleWithText EmailPage__social-separator mt-xs-3");
                    }
                    MellariaLog.log("ASLoginActivity: Page with url " + url + " finished loading at time " +System.currentTimeMillis());
                    // When the login page finishes, the progress dialog from a back-press reload
                    // is dismissed and the load time is reported.
                    if (TextUtils.equals(url, OAUTH_LOGIN_URL)) {
                        mLoginPageEndTime = System.currentTimeMillis();
                        showProgress(false);
                        trackLoginPerformance();
                    }
                    URI uri = URI.create(url);
                    String fragment = uri.getFragment();

                    // Reaching the password_label fragment hides the soft keyboard and the legal
                    // bar.
                    if (fragment != null && fragment.equals("password_label")) {
                        //hide soft keyboard if its showing
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        showLegalAndPrivacyView(false);
                    }

                    // History is cleared on the error page so the WebView holds no earlier pages,
                    // while an access_denied redirect shows the server error screen.
                    if(url.contains(SIGN_ERROR_PAGE_BASE_URL)) {
                        //Clear all history of webview on the error page.
                        mLoginWebView.clearHistory();
                    } else if(url.contains("error=access_denied")) {
                        onLoginFailure(false);
                    }
                    // Every finished page, the error page included, marks loading complete and may
                    // reveal the login view if one was requested.
                    onOAuthWebViewLoadingComplete();
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    MellariaLog.log("ASLoginActivity: Inside onReceivedError: error: " + error.getDescription() + " : requestUrl : " + request.getUrl().toString());
                    handleLogInFailure(request.getUrl().toString());
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    MellariaLog.log("ASLoginActivity: Inside onReceivedError: error: " + description + " : failingUrl : " + failingUrl);
                    handleLogInFailure(failingUrl);
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    MellariaLog.log("ASLoginActivity: Inside onReceivedHttpError: error: " + errorResponse.getReasonPhrase() + " : requestUrl : " + request.getUrl().toString() + " Code " + errorResponse.getStatusCode());
                    // An HTTP 401 is ignored only while mLoginType holds the SSO label; every
                    // other HTTP error goes through handleLogInFailure.
                    if(mLoginType != SSO_LOGIN || errorResponse == null || errorResponse.getStatusCode() != ASServicesAccount.STATUS_CODE_401 ) {
                        handleLogInFailure(request.getUrl().toString());
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Only records a deferred analytics event after the default handling.
                    super.onReceivedSslError(view, handler, error);
                    MellariaLog.log("ASLoginActivity: Inside onReceivedSslError: error: " + error.toString());
                    ESDCMAnalytics.getInstance().trackActionDeferred("SSL Exception", "Login", "Failure");
                }

                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                    // the auth code is left out of the log
                    MellariaLog.log("ASLoginActivity: inside shouldOverrideUrlLoading: url = "
                            + (url != null && url.contains("?code=") ? url.substring(0, url.indexOf("?code=")) : url));
                    // Any navigation hides the legal bar; only resetState shows it again.
                    showLegalAndPrivacyView(false);

                    // Retry from the error page: when online, go back to the landing page and
                    // reload; when offline, show the offline error again.
                    if (TextUtils.equals(url, SIGN_ERROR_PAGE_RETRY_URL)) {
                        if (CommonHelper.isNetworkAvailable(getApplicationContext())) {
                            showLandingPage();
                        } else {
                            onLoginFailure(true);
                        }
                    } else if (url.contains(SIGN_ERROR_INVALID_ENTITLEMENT) || url.contains(SIGN_ERROR_SEND_FOR_SIGNATURE)) {
                        showErrorScreen(getResources().getString(R.string.IDS_LOGIN_SERVER_ERROR_TITLE), getResources().getString(R.string.IDS_LOGIN_UNENTITLED), new ErrorPageRetryHandler() {
                            @Override
                            public void execute() {
                                showLandingPage();
                            }
                        });
                    } else if(url.startsWith(OAUTH_REDIRECT_URI) && url.contains("?code=")) {
                        MellariaLog.log("ASLoginActivity : auth code fetched at : " + System.currentTimeMillis());
                        showProgress(true);
                        int codeStringLength = 5; // "code=" length is 5.
                        String authCode = url.substring(url.indexOf("code=") + codeStringLength);
                        if (authCode.endsWith("#")) {
                            authCode = authCode.substring(0, authCode.lastIndexOf("#"));
                        } else if (authCode.contains("&")) {
                            authCode = authCode.substring(0, authCode.indexOf("&"));
                        }
                        mCode = authCode;
    
                        // The task reports back through onLoginSuccessful or onLoginFailure on
                        // this activity.
                        new ASFetchAccessTokenAsyncTask(mAuthCallback).execute(mCode);
                    } else {
                        // Example: with a French default locale, "locale=en" becomes "locale=fr"
                        // before the page is loaded.
                        if (url.contains("locale=en")) { // Query strings to force web pages to return string values in given locale
                            String lang = Locale.getDefault().getLanguage();
                            url = url.replace("locale=en", "locale=" + lang);
                        }

                        // The login path chosen on the web page sets mLoginType, which every later
                        // analytics event for this attempt uses, and logs a start event.
                        if (url.contains("/public/samlLogin")) {
                            mLoginType = SSO_LOGIN;
                            ESDCMAnalytics.getInstance().trackActionDeferred(mLoginType, "Login", "Start", null);
                        } else if (url.contains("/public/adobeLogin")) {
                            mLoginType = ADOBE_LOGIN;
                            ESDCMAnalytics.getInstance().trackActionDeferred(mLoginType, "Login", "Start", null);
                        } else if (url.contains("/oauth2/login?login_type=google")) {
                            mLoginType = GOOGLE_LOGIN;
                            ESDCMAnalytics.getInstance().trackActionDeferred(mLoginType, "Login", "Start", null);
                        } else if (url.contains("/oauth2/login?domain=qa-domain") || url.contains("/oauth2/login?domain=qa-universe")) {
                            mLoginType = GOOGLE_APPS_LOGIN;
                            ESDCMAnalytics.getInstance().trackActionDeferred(mLoginType, "Login", "Start", null);
                        }

                        // Recorded before loading so handleLogInFailure can match errors for this
                        // URL.
                        mCurrentLoadingUrl = url;
                        view.loadUrl(url);
                    }
                    return true;
                }
            };
            mLoginWebView.setWebViewClient(loginWebViewClient);
        }
    }

    private void showLegalAndPrivacyView(boolean shown) {
        if (mLegalAndPrivacyView != null) {
            mLegalAndPrivacyView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Showing reuses an existing dialog that is hidden, or else builds a translucent,
     * non-cancelable dialog with a custom layout. A hide request, or any request while finishing,
     * dismisses a dialog that is showing.
     */
    private void showProgress(boolean show) {
        if (!isFinishing() && show) {
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            } else {
                mProgressDialog = new ProgressDialog(this, android.R.style.Theme_Translucent);
                mProgressDialog.show();
                mProgressDialog.setContentView(getLayoutInflater().inflate(R.layout.progress_layout,
                        new LinearLayout(getApplicationContext()), false));
                mProgressDialog.setCancelable(false);
            }
        } else if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Signed-in users go straight to MainActivity. Otherwise the login view is requested: it opens
     * now if the page has loaded without failure. If not, a spinner shows, and
     * onOAuthWebViewLoadingComplete reveals the view once loading ends, with a failed flow also
     * restarting the load.
     */
    public void onFTEButtonClick(View v) {
        if (ASServicesAccount.getInstance().isSignedIn()) {
            ESDCMAnalytics.getInstance().trackActionDeferred("Tapped", "First Time Experience", "Continue");
            startMainActivity();
        } else {
            ESDCMAnalytics.getInstance().trackActionDeferred("Tapped", "First Time Experience", "Sign In");
            mShowOauthLoginPage = true;
            if (mOAuthLoadingComplete && !mOAuthLoadingFailed) {
                showLoginView();
            } else {
                mLandingPageView.showLoadingSpinner(true);
                if(mOAuthLoadingFailed) {
                    startLoadingOAuthWebViewInBackground();
                }
            }
        }
    }

    private void startLoadingOAuthWebViewInBackground() {
        // Cookies are cleared so each attempt starts without an earlier session's cookies.
        Helper.clearCookies(this);
        // Reset so the landing button waits for this new load rather than an earlier one.
        mOAuthLoadingComplete = false;
        if (CommonHelper.isNetworkAvailable(MellaRiaApplication.getAppContext())) {
            mLoginWebView.stopLoading();
            mCurrentLoadingUrl = OAUTH_LOGIN_URL;
            mLoginWebView.loadUrl(OAUTH_LOGIN_URL);
        } else {
            // When offline, the offline error page is rendered instead, and its own finish marks
            // loading complete and failed.
            onLoginFailure(true);
        }
    }

    private void onOAuthWebViewLoadingComplete() {
        mOAuthLoadingComplete = true;
        // The request flag is cleared before the view switch so later page loads in the web flow
        // don't trigger it again.
        if (mShowOauthLoginPage) {
            mShowOauthLoginPage = false;
            showLoginView();
        }
    }

    private void showLoginView() {
        mLandingPageView.setVisibility(View.INVISIBLE);
        mLoginView.setVisibility(View.VISIBLE);
        // Checked after the switch so the offline error page appears inside the now-visible login
        // view.
        if (!CommonHelper.isNetworkAvailable(ASLoginActivity.this)) {
            onLoginFailure(true);
        }
    }

    /**
     * Used by retry handlers and Back: returns to the landing page with state reset and starts a
     * fresh background load of the login page.
     */
    private void showLandingPage() {
        mLandingPageView.setVisibility(View.VISIBLE);
        mLoginView.setVisibility(View.INVISIBLE);
        mLandingPageView.showLoadingSpinner(false);
        resetState();
        startLoadingOAuthWebViewInBackground();
    }

    /**
     * Clears request, failure and URL state plus the WebView contents, and shows the legal bar
     * again.
     */
    private void resetState() {
        mShowOauthLoginPage = false;
        mOAuthLoadingFailed = false;
        mCurrentLoadingUrl = null;
        clearWebView();
        showLegalAndPrivacyView(true);
    }

    @Override
    public void onLoginSuccessful(UserCredentials userCredentials) {
        if(userCredentials == null) {
            onLoginFailure(false);
            return;
        }
        
        // The old account is removed before the new credentials are saved; then the activity
        // updates prefs, broadcasts the login, refreshes widgets and starts MainActivity.
        if (userCredentials.isSuccess()) {
            // remove the old credentials
            ASServicesAccount.getInstance().removeAccount(this);
            //Save User Info
            mServicesAccount.saveUserInfo(userCredentials);
            showProgress(false);
            setPrefsOnLoginSuccessful();

            // Broadcast user login
            Context context = MellaRiaApplication.getAppContext();
            Intent broadcastIntent = new Intent(BROADCAST_USER_LOGGED_IN);
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);

            Helper.updateWidgets(this);
            startMainActivity();
           
            /* Register Library Services */
            ASServicesAccount.getInstance().registerESignServicesLibrary();
            AdobeUXAuthManagerRestricted.getSharedAuthManagerRestricted().setAdditionalAuthenticationParameters(null, 
                    UserData.getInstance().getCurrentUserEmail(), null, null, null);

            // Deferred analytics are flushed, and consent is recorded, only after the user
            // dismisses the data-usage notice.
            AdobeUXAuthManager.getSharedAuthManager().launchUserDataConsentNoticeDialog(
                    new AdobeAuthSessionLauncher.Builder().withActivity(ASLoginActivity.this).withRequestCode(101).build(),
                    new AdobeDataUsageNoticeViewListDialogFragment.AdobeDataUsageNoticeDialogObserver() {
                        @Override
                        public void dataUsageNoticeDismissed() { 


                            ESDCMAnalytics.getInstance().initializeAnalytics(getApplicationContext(),Helper.getAppVersion(),Helper.isProdBuild(), "release");
                            ESDCMAnalytics.getInstance().setUserOptIn(getApplicationContext());
                            ESDCMAnalytics.getInstance().logDeferredAnalyticsAndClearCache();
            
                            ESDCMAnalytics.getInstance().trackAction(mLoginType, "Login", "Success", null);
                            ESDCMAnalytics.getInstance().trackAction("Sign In", "UserInfo", "User Data Consent Dialogue shown and dismissed", null);
                            Helper.setUserConsentAccepted(getApplicationContext(), true);
                        }
                    });
        } else {
            onLoginFailure(false);
        }
    }

    private void startMainActivity() {
        // FTE preferences are reset, and the incoming intent's attributes carried over, before
        // this activity finishes.
        MellaRiaApplication.resetFTEPrefsOnSuccessfulLogIn();
        Intent launchMainActivity = new Intent(this, MainActivity.class);
        IntentUtils.passAttrsBetweenIntents(launchMainActivity, getIntent());
        startActivity(launchMainActivity);
        finish();

    }

    /**
     * Static so it can be called from elsewhere; it writes hasLoggedIn=true to the "UsageSetting"
     * preferences through the application context, with an asynchronous apply.
     */
    public static void setPrefsOnLoginSuccessful() {
        final Context context = MellaRiaApplication.getAppContext();
        SharedPreferences pref = context.getSharedPreferences("UsageSetting", Context.MODE_PRIVATE);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            if (editor != null) {
                editor.putBoolean("hasLoggedIn", true);
                editor.apply();
            }
        }
    }

    @Override
    public void onLoginFailure(boolean notReachable) {
        ESDCMAnalytics.getInstance().trackActionDeferred(mLoginType, "Login", "Failure", null);
        // Clearing the URL means a later error from a load still in flight can't match in
        // handleLogInFailure and stack another error screen while online.
        mCurrentLoadingUrl = null;

        String errorTitle;
        String errorDesc;
        // notReachable selects the offline title and text; otherwise the generic server error
        // strings are used.
        if (notReachable) {
            errorTitle = getResources().getString(R.string.IDS_LOGIN_OFFLINE_ERROR_TITLE);
            errorDesc = getResources().getString(R.string.IDS_LOGIN_OFFLINE_ERROR_DESC);
        } else {
            errorTitle = getResources().getString(R.string.IDS_LOGIN_SERVER_ERROR_TITLE);
            errorDesc = getResources().getString(R.string.IDS_LOGIN_SERVER_ERROR_DESC);
        }

        ErrorPageRetryHandler retryHandler = new ErrorPageRetryHandler() {
            @Override
            public void execute() {
                showLandingPage();
            }
        };
        showErrorScreen(errorTitle, errorDesc, retryHandler);
    }

    /**
     * When offline, any failure shows the offline error. When online, only a failure of the URL
     * this activity requested counts: with mCurrentLoadingUrl equal to the login URL, an error on
     * another resource is ignored.
     */
    private void handleLogInFailure(String failingUrl) {
        if (!CommonHelper.isNetworkAvailable(MellaRiaApplication.getAppContext())) {
            onLoginFailure(true);
        } else {
            if( mCurrentLoadingUrl != null && mCurrentLoadingUrl.equals(failingUrl)) {
                 onLoginFailure(false);
            }
        }
    }

    /**
     * Stops loading and clears form data, the cache including disk files, and history.
     */
    protected void clearWebView() {
        if (mLoginWebView != null) {
            mLoginWebView.stopLoading();
            mLoginWebView.clearFormData();
            mLoginWebView.clearCache(true);
            mLoginWebView.clearHistory();
        }
    }

    /**
     * Passing a non-null handler to showErrorScreen makes the page show tap-to-retry text; the
     * retry navigation itself arrives in shouldOverrideUrlLoading.
     */
    public interface ErrorPageRetryHandler {
        void execute();
    }

    /**
     * Fills the raw HTML template's $ERROR_STRING$, $ERROR_TITLE$ and $RETRY_STRING$ placeholders.
     * If the resource can't be read, a network-error string is used instead. A null handler turns
     * the retry placeholder into empty text. Loading under SIGN_ERROR_PAGE_BASE_URL is what lets
     * onPageStarted flag the failure.
     */
    private void showErrorScreen(String errorTitle, String errorDesc, ErrorPageRetryHandler retryHandler) {
        clearWebView();
        showProgress(false);
        String errorPage = Helper.readRawResourceInMemory(R.raw.sign_errorpage);
        if (null == errorPage) {
            errorPage = getString(R.string.IDS_NETWORK_ERROR);
        }
        errorPage = errorPage.replace("$ERROR_STRING$", errorDesc).replace
                ("$ERROR_TITLE$", errorTitle);
        errorPage = errorPage.replace("$RETRY_STRING$", (null != retryHandler ?
                getString(R.string.IDS_CLOUD_TAP_TO_RETRY_STR) : ""));
        mLoginWebView.loadDataWithBaseURL(SIGN_ERROR_PAGE_BASE_URL, errorPage, MimeTypeMap
                .getSingleton().getMimeTypeFromExtension(".html"), "utf-8", "");
    }

    /**
     * Buckets the load time in milliseconds at 1, 2, 3, 5, 8, 13, 21, 34, 55, 89, 144 and 233
     * seconds, each lower bound inclusive. For example, 4200 ms falls in "Between 3 & 5 Seconds",
     * and exactly 1000 ms in "Between 1 & 2 Seconds".
     */
    private void trackLoginPerformance() {
        long loginTime = (mLoginPageEndTime - mLoginPageStartTime);
        MellariaLog.log("ASLoginActivity: oAuth Login page finished loading in : " + loginTime);

        String bucket;
        if (1000 > loginTime) {
            bucket = "Less Than 1 Second";
        } else if (2000 > loginTime) {
            bucket = "Between 1 & 2 Seconds";
        }  else if (3000 > loginTime) {
            bucket = "Between 2 & 3 Seconds";
        }  else if (5000 > loginTime) {
            bucket = "Between 3 & 5 Seconds";
        }  else if (8000 > loginTime) {
            bucket = "Between 5 & 8 Seconds";
        }  else if (13000 > loginTime) {
            bucket = "Between 8 & 13 Seconds";
        }  else if (21000 > loginTime) {
            bucket = "Between 13 & 21 Seconds";
        }  else if (34000 > loginTime) {
            bucket = "Between 21 & 34 Seconds";
        }  else if (55000 > loginTime) {
            bucket = "Between 34 & 55 Seconds";
        }  else if (89000 > loginTime) {
            bucket = "Between 55 & 89 Seconds";
        }  else if (144000 > loginTime) {
            bucket = "Between 89 & 144 Seconds";
        }  else if (233000 > loginTime) {
            bucket = "Between 144 & 233 Seconds";
        } else {
            bucket = "More than 233 Seconds";
        }

        // The bucket travels as context data under this key with a deferred performance event for
        // the current login type.
        HashMap<String, Object> context = new HashMap<String, Object>();
        context.put("adb.event.eventInfo.eSignManager.ElapsedTimeSignInToHomeScreen",bucket);

        ESDCMAnalytics.getInstance().trackActionDeferred(mLoginType, "Performance", "Login Screen", context);
    }

}
