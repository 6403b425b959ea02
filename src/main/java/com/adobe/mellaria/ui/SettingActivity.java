/*
 * Runs the settings screen: it binds checkboxes, a spinner and text rows to values kept in two
 * SharedPreferences files ("UserSettingValues" and "UsageSetting") and in singleton managers, and
 * writes each change back when the user clicks. onCreate builds and wires the views through
 * initUI. onResume re-reads the stored values and then reapplies the managed restrictions, so a
 * restriction always wins over the stored state. Cloud-provider checkboxes are not stored on
 * click: they start a login or logout through DocumentProviders, and the result comes back through
 * onProviderAuthentication, which stores it and resyncs every provider box. Per-user values use
 * keys made by appending the current user's email.
 */
package com.adobe.mellaria.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.R;
import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.mellaria.caching.DocumentListItemDownloadManager;
import com.adobe.mellaria.cloud.DocumentProviders;
import com.adobe.mellaria.cloud.IDocumentProvider;
import com.adobe.mellaria.cloud.dropbox.DropboxClient;
import com.adobe.mellaria.cloud.evernote.EvernoteClient;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.echosignutils.Constants;
import com.adobe.mellaria.echosignutils.UserData;
import com.adobe.mellaria.model.RestrictionsInfo;
import com.adobe.mellaria.nativesigning.cache.NativeSigningPreferenceManager;
import com.adobe.mellaria.oauth.ASRefreshAccessTokenAsyncTask;
import com.adobe.mellaria.services.ASServicesAccount;
import com.adobe.mellaria.ui.fragments.ASAboutActivity;
import com.adobe.mellaria.ui.framework.ASPortraitBaseFragmentActivity;
import com.adobe.mellaria.util.Helper;
import com.adobe.libs.buildingblocks.utils.BBSharedPreferencesUtils;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.crashes.model.TestCrashException;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * SettingActivity displays the setting data.
 */
public class SettingActivity extends ASPortraitBaseFragmentActivity implements IDocumentProvider.AuthListener {

    public static final String LOG_TAG = "SettingFragment";

    private LinearLayout llMainContainerLayout;
    private LinearLayout llServiceIntegration;
    private RelativeLayout mAboutContainer;
    private RelativeLayout mPrivacyContainer;
    private TextView tvSignOut;
    private TextView tvAccInfo;
    private TextView tvAccInfoText;
    private TextView tv_acctype;
    private TextView tvIntegrationText;
    private TextView tvProdIMprovmentText;
    private TextView tvScreenTitle;
    /**
     * Shows the stored maximum number of offline downloads; tapping it opens a numeric edit dialog
     * in the click listener.
     */
    private TextView tvDownloadCount;
    /**
     * Tapping this row throws a TestCrashException from the click listener.
     */
    private TextView tvCrash;
    ScrollView sv_parent;

    /**
     * Provider checkboxes show stored results of login or logout calls; the click handler never
     * writes these flags itself.
     */
    private CheckBox tglBtnAcrobat;
    private CheckBox tglBtnDropbox;
    private CheckBox tglBtnGglDrive;
    private CheckBox tglBtnBox;
    private CheckBox tglBtnEvernote;
    /**
     * Mirrors "userCellularDownload", but setDownloadOverCellularRestrictions can force its value
     * and lock it.
     */
    private CheckBox tglBtnDownloadOverCellular;
    private CheckBox tglBtnForceWeb;
    private CheckBox tglBtnUsageData;
    private CheckBox tglBtnQuickExpiry;
    private CheckBox tglBtnEnableVPSign;
    private Spinner spnrScreenType;
    /**
     * Resource id the spinner was last anchored below; -1 matches no resource id, so the first
     * layout pass always applies the params.
     */
    private int mSpinnerPostionId = -1;

    /**
     * Holds the "UserSettingValues" file, opened once in initUI; the shared editor below is reused
     * by every saveToggleButtonsState call, so initUI must run before any save.
     */
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;

    /**
     * Created only while a Dropbox logout runs; any provider callback dismisses it.
     */
    private ProgressDialog mProgressDialog;

    /**
     * The spinner reports programmatic setSelection calls as well as user picks, so the stored
     * index is compared first and the action is tracked only on a real change; the write itself
     * runs on every call and may rewrite the same value.
     */
    private OnItemSelectedListener mChangeScreenTypeSelectionListner = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Position indexes the same screen_type array the adapter was built from, so the label
			// matches the row shown; e.g. stored 0 and a pick of position 2 tracks the third
			// entry's text and stores 2.
			String item = getResources().getStringArray(R.array.screen_type)[position];
			SharedPreferences mPref = getSharedPreferences("UsageSetting", Context.MODE_PRIVATE);
			// Key is "screen_tag_index" plus the current email, so each user keeps a separate
			// default; with nothing stored, Constants.DEFAULT_SCREEN_HOME is used.
			int mDefaultScreen = mPref.getInt("screen_tag_index" + UserData.getInstance().getCurrentUserEmail(), Constants.DEFAULT_SCREEN_HOME);
			if (mDefaultScreen != position){
			    ESDCMAnalytics.getInstance().trackAction("Default Screen Changed " + item, "Settings", "General" ,null);
			}
			saveUserDefaultScreen("screen_tag_index"+UserData.getInstance().getCurrentUserEmail(), position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, because initUI looks up every view by id.
        setContentView(R.layout.fragment_setting);
        Helper.overrideActionBarBackBehavior(this, R.string.IDS_SETTINGS_TITLE, null);
        initUI();
        // Needs tglBtnEvernote, so it must follow initUI; the checkbox follows the live Evernote
        // login check rather than a stored flag.
        setEvernoteToggle();

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        // Re-reads everything on each resume, so values changed on other screens or by provider
        // logins show up when the user returns.
        updateUserInformation();
        // Runs after updateUserInformation, which sets the Evernote box from its stored flag, so
        // the live login check overrides that flag.
        setEvernoteToggle();
        // Restrictions are applied after the stored values are loaded, so managed settings
        // override what the user saved; the cellular one can also write its forced value back to
        // storage.
        setLibraryRestrictions();
        setDownloadOverCellularRestrictions();
        DropboxClient.getInstance().onResumeLogin(this, false);

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // The Up arrow closes the screen through the overridden finish, which adds the exit
        // animation; super still receives the item afterwards.
        if (menuItem.getItemId() == android.R.id.home) {
            /*
             * Called when the up affordance/carat in actionbar is pressed
             */
            finish();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Each provider flag defaults to false, so a provider that was never connected shows
     * unchecked.
     */
    private void updateDocumentProviders() {

        tglBtnAcrobat.setChecked(settings.getBoolean("userAcrobatenabled", false));
        tglBtnDropbox.setChecked(settings.getBoolean("userDropboxenabled", false));
        tglBtnGglDrive.setChecked(settings.getBoolean("userggDriveenabled", false));
        tglBtnBox.setChecked(settings.getBoolean("userBoxenabled", false));
        tglBtnEvernote.setChecked(settings.getBoolean("userEvernoteenabled", false));
    }

    /**
     * Gathers values from UserData, NativeSigningPreferenceManager and both preference files, then
     * pushes them into the views.
     */
    private void updateUserInformation() {
        String email = UserData.getInstance().getCurrentUserEmail();

        // TextUtils.isEmpty treats null and "" alike, so either case shows the not_available
        // string.
        if (!TextUtils.isEmpty(email)) {
            tvAccInfo.setText(email);
        } else {
            tvAccInfo.setText(getString(R.string.not_available));
        }

        tvDownloadCount.setText(String.valueOf(NativeSigningPreferenceManager.INSTANCE.getMaxDownloads()));

        tglBtnForceWeb.setChecked(NativeSigningPreferenceManager.INSTANCE.getForceWebSigning());

        // This local variable shadows the field but opens the same "UserSettingValues" file, so it
        // reads the same values.
        SharedPreferences settings = getSharedPreferences("UserSettingValues", Context.MODE_PRIVATE);
        boolean tglbtnvalue = settings.getBoolean("userCellularDownload", false);

        tglBtnDownloadOverCellular.setChecked(tglbtnvalue);

        boolean tglBtnValueQuickExpiry = settings.getBoolean("quickExpiryEnabled", false);

        tglBtnQuickExpiry.setChecked(tglBtnValueQuickExpiry);

        updateDocumentProviders();

        // Setting the usage data preferences.
        SharedPreferences usageSharedPrefs = getSharedPreferences("UsageSetting", Context.MODE_PRIVATE);
        // Defaults to true: usage data counts as allowed until the user turns it off.
        boolean usageValue = usageSharedPrefs.getBoolean("userUsageDataenabled", true);
        tglBtnUsageData.setChecked(usageValue);
        
        // Setting the virtual panel sign preferences.
        boolean vpSignPref = usageSharedPrefs.getBoolean("vpSignEnabled" + email, false);
        tglBtnEnableVPSign.setChecked(vpSignPref);
        
        // Update screen type spinner.
        int defaultIndex = usageSharedPrefs.getInt("screen_tag_index" + UserData.getInstance().getCurrentUserEmail(), Constants.DEFAULT_SCREEN_HOME);
        // Also fires mChangeScreenTypeSelectionListner, which finds the same index already stored
        // and tracks nothing.
        spnrScreenType.setSelection(defaultIndex);

    }

    /**
     * To init the UI of the activity.
     */
    private void initUI() {

        settings = getSharedPreferences("UserSettingValues", Context.MODE_PRIVATE);
        // Created once and kept in a field; saveToggleButtonsState commits through it for the
        // lifetime of the activity.
        editor = settings.edit();

        llMainContainerLayout = (LinearLayout) findViewById(R.id.ll_maincontainer);
        llServiceIntegration = (LinearLayout) findViewById(R.id.ll_service_integration);
        mAboutContainer = (RelativeLayout) findViewById(R.id.rl_abt);
        // mClickListner is a field initializer, so it already exists here even though it is
        // declared further down; one listener serves every clickable view and dispatches on view
        // id.
        mAboutContainer.setOnClickListener(mClickListner);

        mPrivacyContainer = (RelativeLayout) findViewById(R.id.rl_privacy);
        mPrivacyContainer.setOnClickListener(mClickListner);

        tvAccInfoText = (TextView) findViewById(R.id.tv_accInfo);
        tvIntegrationText = (TextView) findViewById(R.id.tv_integration);
        tvProdIMprovmentText = (TextView) findViewById(R.id.tv_product_improvement);
        tvAccInfo = (TextView) findViewById(R.id.tv_accname);
        tv_acctype = (TextView) findViewById(R.id.tv_acctype);
        tvScreenTitle = (TextView) findViewById(R.id.tv_screen_title);

        tvSignOut = (TextView) findViewById(R.id.tv_signout);
        tvSignOut.setOnClickListener(mClickListner);

        tvDownloadCount = (TextView) findViewById(R.id.tv_downloadCount);
        tvDownloadCount.setOnClickListener(mClickListner);

        tglBtnDownloadOverCellular = (CheckBox) findViewById(R.id.tglbtn_dwnlds);
        tglBtnDownloadOverCellular.setOnClickListener(mClickListner);

        tglBtnForceWeb = (CheckBox) findViewById(R.id.tglbtn_forceweb);
        tglBtnForceWeb.setOnClickListener(mClickListner);

        tglBtnAcrobat = ((CheckBox) findViewById(R.id.tglbtn_acrobat));
        tglBtnDropbox = ((CheckBox) findViewById(R.id.tglbtn_dropbox));
        tglBtnGglDrive = ((CheckBox) findViewById(R.id.tglbtn_googldrive));
        tglBtnBox = ((CheckBox) findViewById(R.id.tglbtn_box));
        tglBtnEvernote = ((CheckBox) findViewById(R.id.tglbtn_evernote));
        tglBtnUsageData = ((CheckBox)findViewById(R.id.tglbtn_userdata));
        sv_parent = (ScrollView)findViewById(R.id.sv_parent);
        tglBtnEnableVPSign = (CheckBox)findViewById(R.id.cb_vpsign);
        spnrScreenType =  (Spinner)findViewById(R.id.spnr_screen_type);
        // Built from R.array.screen_type, the same array the selection listener indexes, so
        // spinner positions and stored indices line up.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.screen_type, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrScreenType.setAdapter(adapter);
        spnrScreenType.setOnItemSelectedListener(mChangeScreenTypeSelectionListner);
        RelativeLayout mScreenType = (RelativeLayout)findViewById(R.id.rl_screenType);
        // Widths are zero before the first layout, so the spinner's placement is re-evaluated on
        // every layout change of its row instead of once here.
        mScreenType.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				updateSpinnerPosition();
			}
		});
        tglBtnAcrobat.setOnClickListener(mClickListner);
        tglBtnDropbox.setOnClickListener(mClickListner);
        tglBtnGglDrive.setOnClickListener(mClickListner);
        tglBtnBox.setOnClickListener(mClickListner);
        tglBtnEvernote.setOnClickListener(mClickListner);
        tglBtnUsageData.setOnClickListener(mClickListner);
        tglBtnEnableVPSign.setOnClickListener(mClickListner);
        findViewById(R.id.tv_feedbacktext).setOnClickListener(mClickListner);
        tvCrash = (TextView)findViewById(R.id.tv_crash);
        tglBtnQuickExpiry = (CheckBox)findViewById(R.id.tglbtn_quickExpiry);
        tvCrash.setOnClickListener(mClickListner);
        // Forces the quick-expiry row visible whatever the layout file sets.
        findViewById(R.id.rl_quickExpiry).setVisibility(View.VISIBLE);
        tglBtnQuickExpiry.setOnClickListener(mClickListner);
        // Applied here so the first frame shows locked controls; onResume applies them again.
        setLibraryRestrictions();
        setDownloadOverCellularRestrictions();

        // These integration names differ from the provider keys used elsewhere ("DOCUMENTCLOUD"
        // against "ACROBAT", "BOXNET" against "BOX", "GOOGLE" against "GOOGLE_DRIVE").
        Set<String> integrationList = ASServicesAccount.getInstance().getLibraryIntegrationsEnabledList();
        boolean isDocCloudHidden = !integrationList.contains("DOCUMENTCLOUD");
        boolean isDropBoxHidden = !integrationList.contains("DROPBOX");
        boolean isBOXHidden = !integrationList.contains("BOXNET");
        boolean isEvernoteHidden = !integrationList.contains("EVERNOTE");
        boolean isGDriveHidden = !integrationList.contains("GOOGLE");

        // With all five integrations missing, the whole section is hidden; otherwise each row is
        // shown or hidden on its own. This check runs only in onCreate.
        if (isDocCloudHidden && isDropBoxHidden && isBOXHidden && isEvernoteHidden && isGDriveHidden) {
            llServiceIntegration.setVisibility(View.GONE);
        } else {
            llServiceIntegration.setVisibility(View.VISIBLE);
            setDocumentCloudOptionVisibility(isDocCloudHidden ? View.GONE : View.VISIBLE);
            setDropboxOptionVisibility(isDropBoxHidden ? View.GONE : View.VISIBLE);
            setBoxOptionVisibility(isBOXHidden ? View.GONE : View.VISIBLE);
            setEvernoteOptionVisibility(isEvernoteHidden ? View.GONE : View.VISIBLE);
            setGoogleDriveOptionVisibility(isGDriveHidden ? View.GONE : View.VISIBLE);
        }
    }
    
    /**
     * Places the spinner beside the label when both fit on one line, otherwise below the label.
     * E.g. label 300 px plus spinner 200 px plus a 5 px gap is 505; an available width of 600
     * anchors it below v_accline2, while 480 anchors it below the label.
     */
    private void updateSpinnerPosition()
    {
    	TextView defaultScreen = (TextView)findViewById(R.id.tv_static_text_default_screen);
    	int defaultScreenTextWidth = defaultScreen.getWidth();
    	int spnrWidth = spnrScreenType.getWidth();
    	int mAvailableWidth = findViewById(R.id.v_accline2).getWidth();
    	
    	// Copies the spinner's current params so its size is kept, then adds the anchor and
    	// right-align rules.
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(spnrScreenType.getLayoutParams());
    	
    	int nPositionId = R.id.tv_static_text_default_screen;
    	if (defaultScreenTextWidth + spnrWidth + 5 < mAvailableWidth)
    	{
    		nPositionId = R.id.v_accline2;
    	}
    	
    	params.addRule(RelativeLayout.BELOW, nPositionId);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	
		// setLayoutParams requests a new layout, so params are replaced only when the anchor
		// changes; this keeps repeated layout passes from resetting the spinner each time.
		if (nPositionId != mSpinnerPostionId) {
			spnrScreenType.setLayoutParams(params);
			mSpinnerPostionId = nPositionId;
		}
    }

    /**
     * Static so other code can read the flag through the application context without this screen;
     * it reads the same key the quick-expiry toggle writes.
     */
    public static boolean getQuickExpiryStatus(){
        SharedPreferences settings = MellaRiaApplication.getAppContext().getSharedPreferences("UserSettingValues", Context.MODE_PRIVATE);
        return settings.getBoolean("quickExpiryEnabled", false);
    }
    
    /**
     * Stores the choice in "UsageSetting" and writes the same value into a second preferences file
     * under "useroptinstatus", so both files stay in step.
     */
    private void saveUsageDataAllowed(String key, boolean value)
    {
        SharedPreferences settings = getSharedPreferences("UsageSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
        SharedPreferences optinPreferences = getSharedPreferences("com.adobe.dcmanalytics.useroptinstatus", MODE_PRIVATE);
        BBSharedPreferencesUtils.putBoolean(optinPreferences, "useroptinstatus", value);
    }
    
    /**
     * Used both by the spinner listener and by sign-out, which resets the current user's entry to
     * the home screen.
     */
    private void saveUserDefaultScreen(String key, int value)
    {
    	SharedPreferences settings = getSharedPreferences("UsageSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    // Documentproviders call back
    @Override
    public void onProviderAuthentication(String docLibrary, boolean authenticated, int errorMessageId) {

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        String preference = null;

        switch (docLibrary) {
            case "ACROBAT":
                if (authenticated) {
                    ESDCMAnalytics.getInstance().trackAction("Connected to Document Cloud", "Settings", "General", null);
                }

                preference = "userAcrobatenabled";
                break;
            case "DROPBOX":
                if (authenticated) {
                    ESDCMAnalytics.getInstance().trackAction("Connected to Dropbox", "Settings", "General", null);
                }
                preference = "userDropboxenabled";
                break;
            case "GOOGLE_DRIVE":
                if (authenticated) {
                    ESDCMAnalytics.getInstance().trackAction("Connected to Google Drive", "Settings", "General", null);
                }
                preference = "userggDriveenabled";
                break;
            case "BOX":
                if (authenticated) {
                    ESDCMAnalytics.getInstance().trackAction("Connected to Box", "Settings", "General", null);
                }
                preference = "userBoxenabled";
                break;
            case "EVERNOTE":
                if (authenticated) {
                    ESDCMAnalytics.getInstance().trackAction("Connected to Evernote", "Settings", "General", null);
                }
                preference = "userEvernoteenabled";
                break;
        }

        if (preference != null) {
            // Stores the outcome and then re-reads all five flags, so a failed login
            // (authenticated false) unchecks the box the user had just checked.
            saveToggleButtonsState(preference, authenticated);
            updateDocumentProviders();
        }

        // Zero means no message; any other value is a string resource id.
        if (errorMessageId != 0) {
            Helper.showToast(this, getResources().getString(errorMessageId));
        }
    }

    /**
     * Event for sign out.
     */
    private void userSignout() {
    	
    	// Runs only when the user confirms the sign-out dialog; the default-screen reset and
    	// analytics are done first, then logout, then the consent flag is cleared.
    	DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveUserDefaultScreen("screen_tag_index"+UserData.getInstance().getCurrentUserEmail(), Constants.DEFAULT_SCREEN_HOME);
                ESDCMAnalytics.getInstance().trackAction("Signed Out", "Settings", "General", null);
                ASServicesAccount.getInstance().applicationLogout(false, SettingActivity.this);
                //To reset the acceptance if user decides to logout
                Helper.setUserConsentAccepted(getApplicationContext(), false);
            }
        };
        CommonHelper.showInfo(this, getResources().getString(R.string.IDS_SIGN_OUT_MSG), false, onClickListener, true);
    }

    /**
     * Method to save toggle buttons status.
     * @param key : Key to identify toggle type
     * @param keyValue : To save toggle value
     */
    private void saveToggleButtonsState(String key, boolean keyValue) {

        // Commits through the shared editor on "UserSettingValues"; commit writes synchronously,
        // so the value is on disk before the next read.
        editor.putBoolean(key, keyValue);
        editor.commit();

    }
    
    /**
     * Method to save toggle buttons status.
     * @param key : Key to identify toggle type
     * @param keyValue : To save toggle value
     */
    private void saveToggleButtonsStatePermanent(String key, boolean keyValue) {

        // Same as saveToggleButtonsState but writes to "UsageSetting", where the per-user
        // vpSignEnabled flag lives.
        SharedPreferences settings = getSharedPreferences("UsageSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, keyValue);
        editor.commit();
    }
    

    /**
     * Listener for click event.
     */
    private OnClickListener mClickListner = new OnClickListener() {

        @Override
        public void onClick(View v) 
        {
            switch (v.getId()) {
                case android.R.id.home:
                    finish();
                    break;
                case R.id.tglbtn_dwnlds:
                    setCellularDownloadState();
                    break;

                case R.id.tv_signout:
                    userSignout();
                    break;

                case R.id.rl_abt:
                    ESDCMAnalytics.getInstance().trackAction("About", "Settings", "General" ,null);
                    startActivity(new Intent(SettingActivity.this, ASAboutActivity.class));
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                    break;

                case R.id.rl_privacy:
                    ESDCMAnalytics.getInstance().trackAction("Legal and Privacy", "Settings", "General" ,null);
                    startActivity(new Intent(SettingActivity.this, PrivacyActivity.class));
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                    break;
                case R.id.tglbtn_forceweb:
                    setForceWebSigning();
                    break;
                // Opens a numeric input prefilled with the current limit; only the OK button
                // changes anything.
                case R.id.tv_downloadCount:
                    AlertDialog.Builder alert = new AlertDialog.Builder(SettingActivity.this);

                    alert.setTitle(R.string.IDS_MAX_OFFLINE_AGREEMENTS_TITLE);

                    final EditText input = new EditText(SettingActivity.this);
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    input.setText(String.valueOf(NativeSigningPreferenceManager.INSTANCE.getMaxDownloads()));
                    alert.setView(input);

                    alert.setPositiveButton(R.string.IDS_OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            String text = input.getText().toString();
                            Integer numDownloads;
                            // Empty, non-numeric or out-of-range text throws
                            // NumberFormatException; e.g. "25" sets the limit to 25, while
                            // "99999999999" exceeds int and leaves every value unchanged.
                            try {
                                numDownloads = Integer.parseInt(text);
                            } catch (NumberFormatException e) {
                                // Empty or out-of-range input keeps the current setting
                                return;
                            }
                            tvDownloadCount.setText(text);
                            // The stored preference and the download manager singleton receive the
                            // same value, so both hold one limit.
                            NativeSigningPreferenceManager.INSTANCE.setMaxDownloads(numDownloads);
                            DocumentListItemDownloadManager.INSTANCE.setMaxDownloadCount(numDownloads);
                        }
                    });

                    alert.setNegativeButton(R.string.IDS_CANCEL, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });

                    alert.show();

                    break;
                case R.id.tglbtn_acrobat:
                    // After a click the checked state is the state the user wants; the box is
                    // rewritten once onProviderAuthentication stores the real outcome.
                    if (tglBtnAcrobat.isChecked()) {
                        DocumentProviders.login("ACROBAT", SettingActivity.this);
                    } else {
                        DocumentProviders.logout("ACROBAT", SettingActivity.this);
                    }
                    break;
                case R.id.tglbtn_dropbox:
                    if (tglBtnDropbox.isChecked()) {
                        DocumentProviders.login("DROPBOX", SettingActivity.this);
                    } else {

                        // Only the Dropbox logout shows a progress dialog; setContentView is
                        // called after show() so it replaces the content ProgressDialog installs
                        // when shown.
                        mProgressDialog = new ProgressDialog(SettingActivity.this, android.R.style.Theme_Translucent);
                        mProgressDialog.show();
                        mProgressDialog.setContentView(getLayoutInflater().inflate(R.layout.progress_layout, new LinearLayout(SettingActivity.this), false));
                        DocumentProviders.logout("DROPBOX", SettingActivity.this);

                    }
                    break;
                case R.id.tglbtn_googldrive:
                    if (tglBtnGglDrive.isChecked()) {
                        DocumentProviders.login("GOOGLE_DRIVE", SettingActivity.this);
                    } else {
                        DocumentProviders.logout("GOOGLE_DRIVE", SettingActivity.this);

                    }
                    break;
                case R.id.tglbtn_box:
                    if (tglBtnBox.isChecked()) {
                        DocumentProviders.login("BOX", SettingActivity.this);
                    } else {
                        DocumentProviders.logout("BOX", SettingActivity.this);
                    }
                    break;
                case R.id.tglbtn_evernote:
                    if (tglBtnEvernote.isChecked()) {
                        DocumentProviders.login("EVERNOTE", SettingActivity.this);
                    } else {
                        DocumentProviders.logout("EVERNOTE", SettingActivity.this);
                    }
                    break;
                case R.id.tglbtn_userdata:
                    // The same choice also switches App Center crash reporting on or off, then the
                    // change is tracked.
                    boolean value = tglBtnUsageData.isChecked();
                    saveUsageDataAllowed("userUsageDataenabled", value);
                    Crashes.setEnabled(value);
                    ESDCMAnalytics.getInstance().trackAction(value ? "Usage Data On" : "Usage Data Off", "Settings", "General", null);
                    break;
                case R.id.cb_vpsign:
                    boolean boolValue = tglBtnEnableVPSign.isChecked();
                    // Per-user key stored through saveToggleButtonsStatePermanent in
                    // "UsageSetting".
                    saveToggleButtonsStatePermanent("vpSignEnabled"+UserData.getInstance().getCurrentUserEmail(), boolValue);
                    ESDCMAnalytics.getInstance().trackAction(boolValue ? 
                    		"Batch Signing On" : "Batch Signing Off", 
                    				"Settings", "General", null);
                    break;
                case R.id.tv_feedbacktext:
                    // The feedback page opens in WebViewActivity with its url, title and reverse
                    // animation ids as extras; with no network an info dialog is shown instead.
                    if (CommonHelper.isNetworkAvailable(SettingActivity.this)) {

                        Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
                        intent.putExtra("url", getString(R.string.IDS_MOBILE_USAGE_URL));
                        intent.putExtra("title", getResources().getString(R.string.IDS_PRODUCT_IMPROVEMENT_PROGRAM));
                        intent.putExtra("enterAnim", R.anim.in_from_left);
                        intent.putExtra("exitAnim", R.anim.out_to_right);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                    } else {
                        CommonHelper.showInfo(SettingActivity.this, R.string.IDS_FEATURE_REQUIRES_INTERNET_CONNECTION, false, null);
                    }
                    break;
                case R.id.tv_crash:
                    // Throws App Center's TestCrashException out of the click handler; nothing
                    // catches it, so the app crashes.
                    throw new TestCrashException();
                case R.id.tglbtn_quickExpiry:
                    boolean quickexpiryvalue = tglBtnQuickExpiry.isChecked();
                    // Stored before the token refresh runs; turning the option off just stores
                    // false with no refresh.
                    SettingActivity.this.saveToggleButtonsState("quickExpiryEnabled", quickexpiryvalue);
                    if(quickexpiryvalue){
                        new ASRefreshAccessTokenAsyncTask(new ASRefreshAccessTokenAsyncTask.IRefreshAccessToken() {
                            @Override
                            public void onRefreshSuccessful() {

                            }

                            @Override
                            public void onRefreshFailed(boolean status) {
                                // A failed refresh undoes the earlier save, unchecks the box and
                                // shows an error toast; a successful refresh leaves the stored
                                // true in place.
                                SettingActivity.this.saveToggleButtonsState("quickExpiryEnabled",false);
                                tglBtnQuickExpiry.setChecked(false);
                                Helper.showToast(MellaRiaApplication.getAppContext(), getResources().getString(R.string.IDS_QUICK_EXPIRY_ERROR));
                            }
                        }).execute();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Downloads via cellular options
     */
    private void setCellularDownloadState() {
        // Reads the checkbox rather than taking a parameter, so restriction code can set the box
        // first and then call this to store the forced value and track it.
        SharedPreferences settings = getSharedPreferences("UserSettingValues", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        boolean value = tglBtnDownloadOverCellular.isChecked();
        editor.putBoolean("userCellularDownload", value);
        editor.commit();
        ESDCMAnalytics.getInstance().trackAction(value ? "Allow Download over Cellular On" : "Allow Download over Cellular Off", "Settings", "General", null);
    }

    private void setForceWebSigning() {
        boolean value = tglBtnForceWeb.isChecked();
        // Stored only in NativeSigningPreferenceManager; no analytics action is sent for this
        // toggle.
        NativeSigningPreferenceManager.INSTANCE.setForceWebSigning(value);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // DocumentProviders gets the first chance at provider sign-in results; super runs only
        // when it does not claim the request.
        if (DocumentProviders.handleActivityResult(this, requestCode, resultCode, data)) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reflects the live Evernote login state, overriding whatever the stored "userEvernoteenabled"
     * flag says.
     */
    public void setEvernoteToggle() {
        if (EvernoteClient.checkEvernoteLogin(this)) {
            tglBtnEvernote.setChecked(true);
        } else {
            tglBtnEvernote.setChecked(false);
        }
    }

    @Override
    public Activity getActivity() {
        // AuthListener asks for the hosting activity; this screen is that activity.
        return this;
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit path, including Up, goes through here, so the reverse slide animation always
        // plays.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Disables (but does not hide or uncheck) each provider checkbox whose key is missing from the
     * allowed list; these keys match those passed to DocumentProviders.
     */
    private void setLibraryRestrictions() {

        RestrictionsInfo appRestrictions = RestrictionsInfo.getRestrictionsInfo(getApplicationContext());
        List<String> allowedLibs = Arrays.asList(appRestrictions.getAllowedLibraries());

        tglBtnAcrobat.setEnabled(allowedLibs.contains("ACROBAT"));
        tglBtnDropbox.setEnabled(allowedLibs.contains("DROPBOX"));
        tglBtnGglDrive.setEnabled(allowedLibs.contains("GOOGLE_DRIVE"));
        tglBtnBox.setEnabled(allowedLibs.contains("BOX"));
        tglBtnEvernote.setEnabled(allowedLibs.contains("EVERNOTE"));

    }

    private void setDownloadOverCellularRestrictions() {

        RestrictionsInfo appRestrictions = RestrictionsInfo.getRestrictionsInfo(getApplicationContext());
        String allowDownloadOverCellular = appRestrictions.getAllowDownloadOverCellular();

        // "Allowed" forces the box checked and locked, "Not Allowed" forces it unchecked and
        // locked, and both store the forced value; any other value unlocks the box and keeps the
        // user's choice.
        if (allowDownloadOverCellular.equals("Allowed")) {
            tglBtnDownloadOverCellular.setChecked(true);
            tglBtnDownloadOverCellular.setEnabled(false);
            setCellularDownloadState();
        } else if (allowDownloadOverCellular.equals("Not Allowed")) {
            tglBtnDownloadOverCellular.setChecked(false);
            tglBtnDownloadOverCellular.setEnabled(false);
            setCellularDownloadState();
        } else {
            tglBtnDownloadOverCellular.setEnabled(true);
        }
    }

    /**
     * Each row helper toggles the label, checkbox and divider line together so hidden rows leave
     * no stray separators.
     */
    private void setDocumentCloudOptionVisibility(int visibility) {
        findViewById(R.id.tv_acrobat).setVisibility(visibility);
        tglBtnAcrobat.setVisibility(visibility);
        findViewById(R.id.v_line1).setVisibility(visibility);
    }

    private void setDropboxOptionVisibility(int visibility) {
        findViewById(R.id.tv_dropbox).setVisibility(visibility);
        tglBtnDropbox.setVisibility(visibility);
        findViewById(R.id.v_line2).setVisibility(visibility);
    }

    private void setBoxOptionVisibility(int visibility) {
        findViewById(R.id.tv_box).setVisibility(visibility);
        tglBtnBox.setVisibility(visibility);
        findViewById(R.id.v_line3).setVisibility(visibility);
    }

    private void setEvernoteOptionVisibility(int visibility) {
        findViewById(R.id.tv_evernote).setVisibility(visibility);
        tglBtnEvernote.setVisibility(visibility);
        findViewById(R.id.v_line4).setVisibility(visibility);
    }

    /**
     * Unlike the other four row helpers, this one has no divider line to toggle.
     */
    private void setGoogleDriveOptionVisibility(int visibility) {
        findViewById(R.id.tv_googldrive).setVisibility(visibility);
        tglBtnGglDrive.setVisibility(visibility);
    }
}
