/*
 * Follows one session through token expiry, refresh, refusal and a restart. Setting the stored
 * expiry to 0 makes the next getAccessToken refresh, and the test proves the new token works by
 * calling the REST API with it. After the server revokes the refresh token, a second forced expiry
 * makes the refresh fail, which leads to a session-expired alert, sign-out and the sign-in screen.
 * Re-initialising the account and launching again shows that nothing left in storage signs the
 * user back in. All of these checks share the ASServicesAccount and ApplicationData singletons, so
 * the order of steps matters.
 */
package com.adobe.mellaria.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.R;
import com.adobe.mellaria.SignedIn;
import com.adobe.mellaria.model.ApplicationData;
import com.adobe.mellaria.oauth.ASLoginActivity;
import com.adobe.mellaria.ui.ASLauncherActivity;
import com.adobe.mellaria.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

import stubs.keystore.AndroidKeyStore;

/**
 * An expired token is refreshed on the stand-in; a refused refresh signs the user out, and the next start of
 * the application opens the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ASServicesAccountTest {

    /**
     * Calls getAccessToken on a new worker thread and blocks until it returns, so any refresh it
     * triggers runs off the test's main thread; failures come back from get wrapped in
     * ExecutionException.
     */
    private static String tokenFromBackground() throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> ASServicesAccount.getInstance().getAccessToken()).get();
    }

    @Test
    public void expiredTokenIsRefreshedAndARefusedRefreshSignsOut() throws Exception {
        // Installed before the sign-in that stores the session, so the keystore is present
        // whenever account data is written.
        AndroidKeyStore.install();
        SignedIn.as("session@example.com");
        ASServicesAccount account = ASServicesAccount.getInstance();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        String first = ApplicationData.getInstance().getCurrentUserAccessToken();

        // An expiry of 0 seconds since the epoch is always in the past, so the next token request
        // must refresh.
        ApplicationData.getInstance().setCurrentAccessTokenExpiryTime(0);
        String refreshed = tokenFromBackground();
        // A different token proves that a refresh happened, and the settings call shows that the
        // service accepts the new one.
        assertNotEquals(first, refreshed);
        assertTrue(SignedIn.call("GET", SignedIn.REST + "users/me/settings", refreshed, null, null)
                .has("libraryIntegrationsEnabled"));
        // Expiry is kept in seconds, hence the division, e.g. 1 700 000 000 123 ms gives 1 700 000
        // 000.
        assertTrue(ApplicationData.getInstance().getAccessTokenExpiryTime() > System.currentTimeMillis() / 1000);

        // The service drops the session (the refresh token is revoked) and the token expires again.
        SignedIn.call("POST", SignedIn.SERVICE + "oauth/revoke", null, "application/x-www-form-urlencoded",
                ("token=" + account.getRefreshToken()).getBytes(StandardCharsets.UTF_8));
        ApplicationData.getInstance().setCurrentAccessTokenExpiryTime(0);
        // The return value is ignored: with the refresh token revoked, the refresh fails, and only
        // what that failure sets off is checked below.
        tokenFromBackground();
        String sessionExpired = home.getString(R.string.IDS_SESSION_EXPIRED);
        // The alert is raised asynchronously after the failed refresh, so it is polled until its
        // message matches.
        assertTrue(SignedIn.within(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && sessionExpired.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.within(() -> true);

        assertFalse(account.isSignedIn());
        // Home may have started other screens as well, so intents are popped until the sign-in one
        // turns up or none are left.
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && !ASLoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(ASLoginActivity.class.getName(), next.getComponent().getClassName());

        // The application starts again (a new process reads the saved account): nothing stored signs the user in.
        MellaRiaApplication.resetShouldLogoutUser();
        // Reloads the account as a new process would, from whatever was saved at sign-out.
        account.initAccount();
        ASLauncherActivity launcher = Robolectric.buildActivity(ASLauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        assertEquals(ASLoginActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
