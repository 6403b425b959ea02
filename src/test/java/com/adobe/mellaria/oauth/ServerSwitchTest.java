package com.adobe.mellaria.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.adobe.mellaria.R;
import com.adobe.mellaria.echosignutils.Constants;
import com.adobe.mellaria.ui.ASLauncherActivity;
import com.adobe.mellaria.util.ServerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The server switch belongs to pre-release builds only; this build leaves it off the sign-in screen. A server it
 * sets keeps its whole host name, and its domain the host less the first label.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSwitchTest {

    @Test
    public void switchIsAbsentOutsidePreReleaseBuilds() {
        ASLauncherActivity launcher = Robolectric.buildActivity(ASLauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        ASLoginActivity login = Robolectric.buildActivity(ASLoginActivity.class, next).setup().get();

        View serverSwitch = login.findViewById(R.id.tv_serverSwitch);
        assertEquals(View.GONE, serverSwitch.getVisibility());
        assertFalse(serverSwitch.hasOnClickListeners());

        // what the switch sets in a pre-release build: the sign-in base keeps the server's whole host
        ServerUtils.setServer(ServerUtils.PREVIEW_SERVER);
        String preview = ServerUtils.OAUTH_BASE_URL;
        String previewDomain = Constants.MELLARIA_APPLICATION_DEFAULT_DOMAIN;
        ServerUtils.setServer(ServerUtils.PRODUCTION_SERVER);
        assertTrue(preview, preview.endsWith(".com/"));
        // and the default domain is the host less its first label, as for production
        assertEquals("echosignpreview.com", previewDomain);
    }
}
