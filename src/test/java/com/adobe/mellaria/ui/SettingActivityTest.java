/*
 * Walks a signed-in user from home to settings, picks a start screen in its spinner, opens the
 * terms link from Legal and Privacy, and then starts again through the launcher. Each screen is
 * built from the intent the previous one started. The final check is that the new MainActivity
 * opens the list for the chosen category at once.
 */
package com.adobe.mellaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.adobe.mellaria.R;
import com.adobe.mellaria.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A start screen chosen in the settings (home → settings) is the screen the next start opens; the settings'
 * Legal and Privacy screen opens its links.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void chosenStartScreenOpensOnNextStartAndLegalPrivacyOpens() throws Exception {
        SignedIn.as("settings@example.com");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent none = shadowOf(home).getNextStartedActivity();
        // Before any choice, home may start nothing or some other activity, but not the agreement
        // list.
        assertTrue(none == null || !AgreementListActivity.class.getName().equals(none.getComponent().getClassName()));

        shadowOf(home).clickMenuItem(R.id.action_settings);
        Intent toSettings = shadowOf(home).getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
        Spinner screens = settings.findViewById(R.id.spnr_screen_type);
        screens.setSelection(3); // "Waiting for you"
        // A second of looper time lets the spinner's selection callback run before the next start
        // reads the choice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settings.findViewById(R.id.rl_privacy).performClick();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        privacy.findViewById(R.id.tv_terms_of_use).performClick();
        Intent terms = shadowOf(privacy).getNextStartedActivity();
        // The link is checked through the url extra of the started intent against the string
        // resource, not a literal.
        assertEquals(privacy.getString(R.string.IDS_TERMS_OF_USE_URL), terms.getStringExtra("url"));

        Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ASLauncherActivity launcher = Robolectric.buildActivity(ASLauncherActivity.class, start).setup().get();
        // This MainActivity, built from the launcher's intent, starts the chosen list by itself,
        // so its first started intent is that list.
        MainActivity next = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity())
                .setup().get();
        Intent opened = shadowOf(next).getNextStartedActivity();
        assertEquals(AgreementListActivity.class.getName(), opened.getComponent().getClassName());
        // The categories extra is read as a Serializable List, so the check does not depend on the
        // concrete list type.
        assertTrue(((java.util.List<?>) opened.getSerializableExtra("ALLOWED_CATEGORIES")).contains("WAITING FOR ME TO SIGN"));
    }
}
