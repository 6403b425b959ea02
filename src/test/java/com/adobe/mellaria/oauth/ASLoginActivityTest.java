package com.adobe.mellaria.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import com.adobe.mellaria.R;
import com.adobe.mellaria.echosignutils.UserData;
import com.adobe.mellaria.services.ASServicesAccount;
import com.adobe.mellaria.ui.MainActivity;
import com.adobe.mellaria.util.ServerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.esign.EsignServer;

/** A2: the service's sign-in page redirects with a code; the screen trades it for tokens and the user's info. */
@RunWith(RobolectricTestRunner.class)
public class ASLoginActivityTest {

    @Test
    public void signInOnTheServiceOpensHome() throws Exception {
        EsignServer.start(443);
        ASLoginActivity login = Robolectric.buildActivity(ASLoginActivity.class).setup().get();
        WebView webView = login.findViewById(R.id.wv_login);
        String redirect = EsignServer.signIn(ServerUtils.OAUTH_BASE_URL, ASLoginActivity.OAUTH_REDIRECT_URI,
                "signer@example.com");

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect));
        Intent next = null;
        for (long end = SystemClock.uptimeMillis() + 20000; next == null && SystemClock.uptimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(login).getNextStartedActivity();
            Thread.sleep(50);
        }

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ASServicesAccount.getInstance().isSignedIn());
        assertEquals("signer@example.com", UserData.getInstance().getCurrentUserEmail());
    }
}
