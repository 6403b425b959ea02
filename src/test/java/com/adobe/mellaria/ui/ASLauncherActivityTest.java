/*
 * Checks the launcher's routing twice in one test: with nothing saved it starts sign-in, and after
 * credentials are saved it starts home. launch builds the launcher from the system's MAIN/LAUNCHER
 * intent and returns the intent it starts next.
 */
package com.adobe.mellaria.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.model.UserCredentials;
import com.adobe.mellaria.oauth.ASLoginActivity;
import com.adobe.mellaria.services.ASServicesAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher sends a signed-out user to sign-in and a signed-in one to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ASLauncherActivityTest {

    private static Intent launch() {
        ASLauncherActivity launcher = Robolectric.buildActivity(ASLauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void routesBySignInState() {
        assertEquals(ASLoginActivity.class.getName(), launch().getComponent().getClassName());

        UserCredentials credentials = new UserCredentials();
        credentials.setEmail("user@example.com");
        credentials.setAccessToken("token");
        credentials.setRefreshToken("refresh");
        // The expiry is in epoch seconds, one hour ahead (now / 1000 + 3600), so the token is
        // still valid at the second launch.
        credentials.setExpiryTime(System.currentTimeMillis() / 1000 + 3600);
        ASServicesAccount.getInstance().saveUserInfo(credentials);
        // Reset before relaunching, in the same order ASServicesAccountTest uses after
        // re-initialising the account.
        MellaRiaApplication.resetShouldLogoutUser();

        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
