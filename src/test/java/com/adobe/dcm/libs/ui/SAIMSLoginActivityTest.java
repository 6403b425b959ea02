/*
 * Starts SAIMSLoginActivity twice through Robolectric in one test. The first run has no saved
 * account. It checks that the activity finishes, the result code, the error stored in the result
 * intent under SAConstants.RESULT_STR, and the sign-in flag of the shared SAAuthManager. The
 * second run comes after auth info is saved and expects RESULT_OK with the flag set. Because both
 * runs share the auth singletons, the order of steps and the final logout matter.
 */
package com.adobe.dcm.libs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.adobe.creativesdk.foundation.adobeinternal.auth.AdobeUXAuthManagerRestricted;
import com.adobe.dcm.libs.adobeinternal.SAAuthManager;
import com.adobe.dcm.libs.auth.SAAuthError;
import com.adobe.dcm.libs.utils.SAConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The IMS sign-in screen on the sign-in stand-in. A new sign-in cannot reach the identity
 * service and ends with the network error result; an account already saved is signed in at once.
 */
@RunWith(RobolectricTestRunner.class)
public class SAIMSLoginActivityTest {

    @Test
    public void signInFailsWithoutServiceAndSucceedsForSavedAccount() {
        // setup() runs create, start, resume and visible, so the activity has already set its
        // result and begun finishing by the time it is checked.
        ActivityController<SAIMSLoginActivity> controller = Robolectric.buildActivity(SAIMSLoginActivity.class).setup();
        SAIMSLoginActivity activity = controller.get();
        assertTrue(activity.isFinishing());
        assertEquals(SAIMSLoginActivity.RESULT_LOGIN_ERROR, shadowOf(activity).getResultCode());
        assertEquals(SAAuthError.AUTH_ERROR_NO_NETWORK_ERROR,
                shadowOf(activity).getResultIntent().getSerializableExtra(SAConstants.RESULT_STR));
        // After the failure, the shared manager must not still report a sign-in in progress.
        assertEquals(false, SAAuthManager.getSharedInstance().isUserIsSigningIn());
        // The first activity is torn down before auth info is saved, so its lifecycle does not
        // overlap the second run.
        controller.pause().stop().destroy();

        AdobeUXAuthManagerRestricted.getSharedAuthManagerRestricted().saveAuthInfo("device-token", "id@AdobeID", "access", "a@b.c", null);
        SAIMSLoginActivity signedIn = Robolectric.buildActivity(SAIMSLoginActivity.class).setup().get();
        assertTrue(signedIn.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signedIn).getResultCode());
        assertTrue(SAAuthManager.getSharedInstance().isUserIsSigningIn());
        // Logging out removes the saved account, so it does not carry over to other tests through
        // the shared auth manager.
        AdobeUXAuthManagerRestricted.getSharedAuthManagerRestricted().logout();
    }
}
