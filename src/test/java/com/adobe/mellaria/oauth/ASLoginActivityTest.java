/*
 * Drives a fresh install through sign-in under Robolectric, where no real page ever loads. The
 * launcher's next started intent builds the login activity, and the test plays the browser by
 * calling the web view's WebViewClient directly, first with the URLs the pages would reach and
 * then with onPageFinished. Each step relies on the state the one before left behind: the card
 * hides only after SIGN IN, the retry works only from the error page, and the code exchange needs
 * the redirect the server returns. The exchange, the following screens and the consent finish
 * asynchronously, so SignedIn.waitFor gates each of those checks.
 */
package com.adobe.mellaria.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adobe.creativesdk.foundation.auth.AdobeDataUsageNoticeActivity;
import com.adobe.mellaria.R;
import com.adobe.mellaria.SignedIn;
import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.mellaria.echosignutils.UserData;
import com.adobe.mellaria.services.ASServicesAccount;
import com.adobe.mellaria.ui.ASLauncherActivity;
import com.adobe.mellaria.ui.MainActivity;
import com.adobe.mellaria.util.Helper;
import com.adobe.mellaria.util.ServerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.esign.EsignServer;

/**
 * From a fresh install the first-time card's SIGN IN opens the service's sign-in page; a refused sign-in shows
 * the error page, whose retry shows the card again; a redirect with a code is traded for tokens and the user's info;
 * home opens with the data-usage notice, whose dismissal opts in.
 */
@RunWith(RobolectricTestRunner.class)
public class ASLoginActivityTest {

    @Test
    public void signInFromTheFirstTimeCardOpensHomeAndTheDataUsageNotice() throws Exception {
        // 443 is the standard HTTPS port, so service URLs that name no port reach the server
        // started here.
        EsignServer.start(443);
        // With nothing saved, the launcher's only job is to start the sign-in screen, and the
        // intent it starts becomes that screen's launch intent.
        ASLauncherActivity launcher = Robolectric.buildActivity(ASLauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ASLoginActivity login = Robolectric.buildActivity(ASLoginActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        WebView webView = login.findViewById(R.id.wv_login);
        // Robolectric's web view renders nothing, so the finished-load callback is fired by hand
        // with the last URL the activity asked the view to load.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertTrue(login.findViewById(R.id.landing_page).isShown()); // the card stays over the loaded page

        login.findViewById(R.id.sign_fte_page_sign_in_button).performClick();
        assertFalse(login.findViewById(R.id.landing_page).isShown());
        // a refused sign-in shows the error page, whose retry brings the card back
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // An error query on the redirect URI is what the sign-in page reaches on refusal; the
        // client takes it instead of letting the view load it.
        client.shouldOverrideUrlLoading(webView, ASLoginActivity.OAUTH_REDIRECT_URI + "?error=access_denied");
        client.onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        // The error page is loaded as inline HTML through loadDataWithBaseURL, so its data is
        // searched for the retry text rather than a URL being compared.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains(login.getString(R.string.IDS_CLOUD_TAP_TO_RETRY_STR)));
        // The retry tap is simulated by handing its link to the client, followed by the
        // load-finished call that a real reload would bring.
        client.shouldOverrideUrlLoading(webView, "signmobile://retry");
        client.onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertTrue(login.findViewById(R.id.landing_page).isShown());

        login.findViewById(R.id.sign_fte_page_sign_in_button).performClick();
        assertFalse(login.findViewById(R.id.landing_page).isShown());
        // The server signs the user in at the given base and returns the redirect a browser would
        // then follow, carrying the code.
        String redirect = EsignServer.signIn(ServerUtils.OAUTH_BASE_URL, ASLoginActivity.OAUTH_REDIRECT_URI,
                "signer@example.com");
        // True means the client intercepted the redirect instead of loading it; the token exchange
        // it starts completes later, hence the wait on a started activity.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect));
        assertTrue(SignedIn.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));

        // Robolectric returns started intents newest first, so the notice, started after home, is
        // popped before home.
        Intent notice = shadowOf(login).getNextStartedActivity(); // over home
        assertEquals(AdobeDataUsageNoticeActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ASServicesAccount.getInstance().isSignedIn());
        assertEquals("signer@example.com", UserData.getInstance().getCurrentUserEmail());
        // Setting up the notice activity shows its alert, and the positive button is the dismissal
        // that records consent.
        Robolectric.buildActivity(AdobeDataUsageNoticeActivity.class, notice).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Consent is saved asynchronously, so it is polled before the analytics opt-in is read.
        assertTrue(SignedIn.waitFor(() -> Helper.getUserConsentAcceptedStatus(login)));
        assertTrue(ESDCMAnalytics.getInstance().isUserOptedIn());
    }
}
