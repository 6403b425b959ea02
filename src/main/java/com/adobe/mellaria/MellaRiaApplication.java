/*
 * Sets up the app process at start: onCreate stores the application context in a static field and
 * initializes scanning, analytics, restrictions, the account, document providers, the SDK
 * foundation and native signing. In between, it records whether this launch is a fresh install, an
 * update or a regular start. That record lives in a private preferences file as an AppInstallState
 * ordinal plus the last seen version string. The static helpers read and clear it, along with
 * first-time-experience (FTE) keys in the usage preferences file. The class also receives activity
 * lifecycle callbacks, so it can change the back behavior of library activities and set
 * FLAG_SECURE while an activity is paused.
 */
package com.adobe.mellaria;

import static com.adobe.mellaria.analytics.AnalyticsConstants.PREF_USAGE;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.multidex.MultiDexApplication;

import com.adobe.creativesdk.foundation.auth.IAdobeAuthClientCredentials;
import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthIMSEnvironment;
import com.adobe.creativesdk.foundation.internal.common.AdobeCSDKFoundationInternal;
import com.adobe.creativesdk.foundation.paywall.PayWallController;
import com.adobe.dcmscan.ScanContext;
import com.adobe.mellaria.analytics.AnalyticsConstants;
import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.mellaria.cloud.DocumentProviders;
import com.adobe.mellaria.config.ASConfig;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.feature.ESScanSDKManager;
import com.adobe.mellaria.model.RestrictionsInfo;
import com.adobe.mellaria.nativesigning.NativeSigning;
import com.adobe.mellaria.rest.ESSigningAPIsAdapter;
import com.adobe.mellaria.services.ASServicesAccount;
import com.adobe.echosign.ui.AgreementDetailActivity;
import com.adobe.mellaria.ui.BaseSignActivity;
import com.adobe.mellaria.ui.send.SendAgreementActivity;
import com.adobe.mellaria.util.Helper;
import com.adobe.libs.pdfviewer.PVApp;
import com.box.androidsdk.content.auth.OAuthActivity;
import com.mellaria.evernote.EvernoteActivity;
import com.evernote.client.android.EvernoteOAuthActivity;
import com.example.acrobatandroidlib.ARFilePickerActivity;
import com.example.acrobatandroidlib.AROAuthActivity;

import java.util.Objects;

@SuppressWarnings("checkstyle:finalclass")
public class MellaRiaApplication extends MultiDexApplication
    implements Application.ActivityLifecycleCallbacks, IAdobeAuthClientCredentials {

  /**
   * Private preferences file that holds the last seen app version and the AppInstallState ordinal.
   */
  private static final String ADOBE_SIGN_PREFERENCES = "com.adobe.sign.preferences";
  private static final String ADOBE_SIGN_VERSION_NUMBER = "adobeSignVersion";
  private static final String ADOBE_SIGN_CURRENT_STATE_PREF = "adobeSignState";
  private static Context sApplicationContext;
  PVApp pvapp;

  /**
   * Saved by ordinal and read back by indexing values(), so reordering or inserting constants
   * changes the meaning of values already saved on a device.
   */
  public enum AppInstallState {
    FRESH_INSTALL,
    UPDATE,
    REGULAR
  }

  /**
   * Set only by checkAndHandleFirstLaunch and never persisted, so it lasts for this process alone;
   * callers read it through shouldLogoutUser and clear it with resetShouldLogoutUser.
   */
  private static boolean sShouldLogoutUser = false;

  @Override
  public void onCreate() {
    super.onCreate();
    // Must come before checkAndHandleFirstLaunch and the other steps that reach preferences
    // through getAppContext(), which returns null until this assignment.
    sApplicationContext = getApplicationContext();
    registerActivityLifecycleCallbacks(this);

    ScanContext.INSTANCE.initialize(getApplicationContext());
    ESDCMAnalytics.getInstance()
        .initializeAnalytics(
            getApplicationContext(), Helper.getAppVersion(), Helper.isProdBuild(), BuildConfig.DIST_TYPE);
    RestrictionsInfo.initializeRestrictionsInfo(getApplicationContext());

    // When the stored version equals the current one this writes nothing; otherwise it records the
    // install state, may set the logout flag and clears FTE keys.
    checkAndHandleFirstLaunch();
    ASServicesAccount.getInstance().initAccount();
    DocumentProviders.initialize(getApplicationContext());
    ESDCMAnalytics.getInstance().pauseCollectingLifecycleData();
    cleanAppTempFiles();
    AdobeCSDKFoundationInternal.initializeCSDKFoundation(
        this,null, PayWallController.AppStoreName.ANDROID, null, AdobeAuthIMSEnvironment.AdobeAuthIMSEnvironmentProductionUS);
    NativeSigning.INSTANCE.init(this, new ESSigningAPIsAdapter());
    ASServicesAccount.getInstance().registerESignServicesLibrary();

    intializeScanSDK();
  }

  /**
   * Runs on every launch from onCreate, before any activity starts, so files left by earlier
   * sessions in the send, agreement-detail and signing caches are removed.
   */
  private void cleanAppTempFiles() {
    SendAgreementActivity.cleanUpAgreementsCache();
    AgreementDetailActivity.downloadedFileCleanup();
    BaseSignActivity.deleteFilesInTempDirectory();
  }

  /**
   * depending on first launch and update, sets/resets preferences
   *
   */
  private void checkAndHandleFirstLaunch() {

    SharedPreferences preferences =
        getAppContext().getSharedPreferences(ADOBE_SIGN_PREFERENCES, Context.MODE_PRIVATE);

    // -1 is the default when no version was ever stored and marks a fresh install; any stored
    // value that differs from the current version marks an update, e.g. stored 5.0.6 with current
    // 5.0.7 writes UPDATE.
    String currentReadversion = preferences.getString(ADOBE_SIGN_VERSION_NUMBER, "-1");
    SharedPreferences.Editor editor = preferences.edit();
    String thisVersion = Helper.getAppVersion();

    if (currentReadversion.equals("-1") || !currentReadversion.equals(thisVersion)) {

      if (currentReadversion.equals("-1")) {
        editor.putInt(ADOBE_SIGN_CURRENT_STATE_PREF, AppInstallState.FRESH_INSTALL.ordinal());
      } else {
        editor.putInt(ADOBE_SIGN_CURRENT_STATE_PREF, AppInstallState.UPDATE.ordinal());
      }

      // Saving the current version means the next launch of the same version skips this whole
      // block.
      editor.putString(ADOBE_SIGN_VERSION_NUMBER, thisVersion);
      editor.apply();

      SharedPreferences sharedPreferences =
          getAppContext()
              .getSharedPreferences("UserSettingValues", Context.MODE_PRIVATE);
      // a token expiry stored with another type is reset to a long
      try {
        sharedPreferences.getLong("AccessTokenExpiry", 0);
      } catch (ClassCastException e) {
        sharedPreferences.edit().putLong("AccessTokenExpiry", 0).apply();
      }
      setFTERelatedPrefsOnFirstLaunchOrUpdate(currentReadversion);

      // compareVersion is true when the stored version is lower than 5.0.7. A fresh install passes
      // -1, which parses to -1 and is below 5, so fresh installs set the flag too. An empty
      // refresh token sets it whatever the version.
      if (compareVersion(currentReadversion, "5.0.7")
          || TextUtils.isEmpty(ASServicesAccount.getInstance().getRefreshToken())) {
        sShouldLogoutUser = true;
      }
      // Runs after every install or update, so later reads of the saved FTE page and the
      // sign-in-seen key fall back to their defaults.
      clearFTEData();
    }
  }

  private void setFTERelatedPrefsOnFirstLaunchOrUpdate(String currentReadversion) {
    SharedPreferences usagePrefs =
            getAppContext()
                    .getSharedPreferences(AnalyticsConstants.PREF_USAGE, MODE_PRIVATE);

    SharedPreferences.Editor editor = usagePrefs.edit();

    // The FTE card version this build expects. Because getInt defaults to the same value, an
    // absent key never triggers the update below; only a stored value under 1, e.g. 0, does.
    final int lastFteVersion = 1;

    int currentFTEVersion =
            usagePrefs.getInt("fteVersion", lastFteVersion);

    if (currentFTEVersion < lastFteVersion) {

      editor.putBoolean("FTECardsVersionUpdated", true);
      editor.putInt("fteVersion", lastFteVersion);
    }
    // for updating users with version 2.9.0, the scan fte is not shown
    if(Objects.equals(currentReadversion, "2.9.0") && !shouldShowFTE()){
      editor.putBoolean("hasSeenScanFTE", true);
    }
    editor.apply();
  }

  /**
   * Returns the stored ordinal, or REGULAR's ordinal when the key is absent, as it is after
   * resetAppInstallState removes it.
   */
  public static int getCurrentAppState() {
    SharedPreferences preferences =
        getAppContext().getSharedPreferences(ADOBE_SIGN_PREFERENCES, Context.MODE_PRIVATE);
    return preferences.getInt(ADOBE_SIGN_CURRENT_STATE_PREF, AppInstallState.REGULAR.ordinal());
  }

  public static void resetFTEPrefsOnSuccessfulLogIn() {
    int currentState = getCurrentAppState();
    // REGULAR means the state was already cleared. The rest therefore runs once per fresh install
    // or update: it drops the updated-cards flag, marks the scan FTE as seen, then removes the
    // state key so later calls return here.
    if (AppInstallState.values()[currentState] == AppInstallState.REGULAR) return;

    SharedPreferences sharedPreferences =
        getAppContext().getSharedPreferences(PREF_USAGE, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.remove("FTECardsVersionUpdated");
    editor.putBoolean("hasSeenScanFTE", true);
    editor.apply();
    resetAppInstallState();
  }

  public static void resetAppInstallState() {
    SharedPreferences preferences =
        getAppContext().getSharedPreferences(ADOBE_SIGN_PREFERENCES, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.remove(MellaRiaApplication.ADOBE_SIGN_CURRENT_STATE_PREF);
    editor.apply();
  }

  /**
   * Writes the given state only when ASConfig.AUTOMATION_ENABLED is true; otherwise the call has
   * no effect.
   */
  public static void setAppInstallStatus(AppInstallState appState) {
    if (ASConfig.AUTOMATION_ENABLED) {
      SharedPreferences preferences =
          getAppContext().getSharedPreferences(ADOBE_SIGN_PREFERENCES, Context.MODE_PRIVATE);
      SharedPreferences.Editor edit = preferences.edit();
      edit.putInt(ADOBE_SIGN_CURRENT_STATE_PREF, appState.ordinal());
      edit.apply();
    }
  }

  private void clearFTEData() {
    SharedPreferences preferences =
        getAppContext().getSharedPreferences(PREF_USAGE, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.remove("fteCurrPage");
    editor.remove("hasSeenSignIn");
    editor.apply();
  }

  /**
   * Compare Two Strings
   *
   * @param olderversion Older Version.
   * @param newVersion Changed Version.
   * @return this returns true iff olderversion is less than newversion
   */
  private static boolean compareVersion(String olderversion, String newVersion) {
    // Null or empty input gives false. Parts are compared numerically from left to right, and the
    // shorter version is padded with 0: 5.0.6 vs 5.0.7 is true at the third part, 5.1 vs 5.0.7 is
    // false at the second, and 5.0 vs 5.0.0 is equal and false.
    if (olderversion == null
        || newVersion == null
        || olderversion.isEmpty()
        || newVersion.isEmpty()) return false;
    String[] olderversionParts = olderversion.split("\\.");
    String[] newversionParts = newVersion.split("\\.");
    int length = Math.max(olderversionParts.length, newversionParts.length);
    int i = 0;
    // A non-numeric part such as 7-beta throws NumberFormatException. i is declared outside the
    // loop so the log can name the failing part, and the method then returns false.
    try {
      for (; i < length; i++) {
        int oldPart = i < olderversionParts.length ? Integer.parseInt(olderversionParts[i]) : 0;
        int newPart = i < newversionParts.length ? Integer.parseInt(newversionParts[i]) : 0;
        if (oldPart < newPart) {
          return true;
        }
        if (oldPart > newPart) {
          return false;
        }
      }
    } catch (NumberFormatException e) {
      MellariaLog.log(
          "In compareVersion"
              + " OlderversionParts -->"
              + (i < olderversionParts.length ? olderversionParts[i] : "")
              + "newVersionParts --> "
              + (i < newversionParts.length ? newversionParts[i] : "")
              + " "
              + e.toString());
      return false;
    }
    return false;
  }

  /**
   * True when the FTE card version was raised, or when hasLoggedIn is absent or false.
   */
  public static boolean shouldShowFTE() {
    SharedPreferences usage =
        getAppContext().getSharedPreferences(PREF_USAGE, Context.MODE_PRIVATE);
    return usage != null
        && (usage.getBoolean("FTECardsVersionUpdated", false)
            || !usage.getBoolean("hasLoggedIn", false));
  }

  @Override
  public void onTerminate() {

    super.onTerminate();

    // The platform calls onTerminate only in emulated processes, so this teardown does not run on
    // real devices.
    RestrictionsInfo.terminateRestrictionsInfo(getApplicationContext());
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {

    // Library sign-in and file-picker activities get an action-bar back behavior with a title. The
    // file picker gets a back-pressed listener; the others get a listener that finishes the
    // activity.
    if (activity instanceof OAuthActivity) {
      Helper.overrideActionBarBackBehavior(
          activity, "Box", Helper.getFinishListener(activity));
    } else if (activity instanceof ARFilePickerActivity) {
      Helper.overrideActionBarBackBehavior(
          activity, "Document Cloud", Helper.getBackPressedListener(activity));
    } else if (activity instanceof AROAuthActivity) {
      Helper.overrideActionBarBackBehavior(
          activity, "Document Cloud", Helper.getFinishListener(activity));
    } else if (activity instanceof EvernoteActivity) {
      Helper.overrideActionBarBackBehavior(
          activity, R.string.select_file, Helper.getFinishListener(activity));
    }
  }

  @Override
  public void onActivityStarted(Activity activity) {
    // This activity is handled when it starts, unlike the ones handled in onActivityCreated.
    if (activity instanceof EvernoteOAuthActivity) {
      Helper.overrideActionBarBackBehavior(
          activity, "Evernote", Helper.getFinishListener(activity));
    }
  }

  /**
   * Intialize Scan SDK
   *
   */
  public void intializeScanSDK() {
    // A new manager is created on each call and is not kept.
    ESScanSDKManager scanSDKManager = new ESScanSDKManager();
    scanSDKManager.intializeScanSDK(this);
  }

  @Override
  public void onActivityPrePaused(Activity activity) {
    ActivityLifecycleCallbacks.super.onActivityPrePaused(activity);
    // Hides the window content from the recents preview and from screenshots while the activity is
    // paused; these pre-callbacks are delivered only on API 29 and above.
    makeScreenSecure(activity);
  }

  @Override
  public void onActivityPreResumed(Activity activity) {
    ActivityLifecycleCallbacks.super.onActivityPreResumed(activity);
    // Cleared before each resume, so FLAG_SECURE is set only between a pause and the next resume.
    clearSecureFlags(activity);
  }

  @Override
  public void onActivityDestroyed(Activity activity) {}

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

  @Override
  public void onActivityResumed(Activity activity) {}

  @Override
  public void onActivityPaused(Activity activity) {}

  /**
   * making an Activity's window secure so that screen cant be visible in recents
   *
   * @param activity
   */
  private void makeScreenSecure(Activity activity) {

    activity
        .getWindow()
        .setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
  }

  /**
   * clearing screen secure flags so that app screen visible again in recents
   *
   * @param activity
   */
  private void clearSecureFlags(Activity activity) {
    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
  }

  public static Context getAppContext() {
    return sApplicationContext;
  }

  public static void resetShouldLogoutUser() {
    sShouldLogoutUser = false;
  }

  public static boolean shouldLogoutUser() {
    return sShouldLogoutUser;
  }

  @Override
  public String getClientID() {
    return "";
  }

  @Override
  public String getClientSecret() {
    return "";
  }

  @Override
  public String[] getAdditionalScopesList() {
    return new String[0];
  }

  @Override
  public String getRedirectURI() {
    return "";
  }

}
