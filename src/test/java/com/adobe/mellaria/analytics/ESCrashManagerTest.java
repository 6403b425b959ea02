package com.adobe.mellaria.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.adobe.mellaria.R;
import com.adobe.mellaria.SignedIn;
import com.adobe.mellaria.oauth.ASLoginActivity;
import com.adobe.mellaria.ui.ASLauncherActivity;
import com.adobe.mellaria.ui.MainActivity;
import com.adobe.mellaria.ui.SettingActivity;
import com.microsoft.appcenter.crashes.model.ErrorReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The answer to the crash-report question is kept and decides what happens to the next report;
 * switching usage data off and on in the settings opts the user out of analytics and in again.
 */
@RunWith(RobolectricTestRunner.class)
public class ESCrashManagerTest {

    @Test
    public void crashConsentAndUsageDataOptOutAreKept() throws Exception {
        // The launcher opens the sign-in screen, whose start sets the crash listener; App Center holds an
        // earlier crash's report and asks.
        ASLauncherActivity launcher = Robolectric.buildActivity(ASLauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ASLoginActivity first = Robolectric.buildActivity(ASLoginActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ESCrashManager crashes = ESCrashManager.Companion.getInstance();
        assertTrue(crashes.shouldAwaitUserConfirmation());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // don't send
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ESCrashManager.CrashReportOption.NEVER.getValue(), first.getSharedPreferences("UsageSetting",
                Context.MODE_PRIVATE).getInt(ESCrashManager.KEY_CRASH_PREF, -1));
        assertFalse(crashes.shouldAwaitUserConfirmation());
        assertFalse(crashes.shouldProcess(new ErrorReport()));

        SignedIn.as("consent@example.com");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        shadowOf(home).clickMenuItem(R.id.action_settings);
        Intent toSettings = shadowOf(home).getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
        CheckBox usageData = settings.findViewById(R.id.tglbtn_userdata);
        assertTrue(usageData.isChecked());
        usageData.performClick();
        assertFalse(ESDCMAnalytics.getInstance().isUserOptedIn());
        usageData.performClick();
        assertTrue(ESDCMAnalytics.getInstance().isUserOptedIn());
    }
}
