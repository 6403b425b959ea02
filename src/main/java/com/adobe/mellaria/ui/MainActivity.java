/*
 * Hosts the home screen fragment and routes the user from it to the send, in-person signing and
 * agreement-list screens, each gated by a network check and by the folder and feature restrictions
 * in RestrictionsInfo. onCreate and onNewIntent share one path: read the launch intent, handle
 * widget shortcuts first, then open the user's saved default screen and offer any document
 * imported from another app. Imported files reach this class only through static fields on Helper,
 * and the attachment dialog calls back into sendDoc or saveFileToDevice to send or store them. Two
 * LiveData observers on MainActivityViewModel report failed signature syncs in a dialog and show
 * or hide the syncing banner.
 */
package com.adobe.mellaria.ui;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.adobe.mellaria.R;
import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.mellaria.cloud.repository.RepositoryManager;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.echosignutils.Constants;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.echosignutils.UserData;
import com.adobe.mellaria.model.RestrictionsInfo;
import com.adobe.mellaria.model.UserCredentials;
import com.adobe.mellaria.nativesigning.NativeSigningInstanceManager;
import com.adobe.mellaria.nativesigning.analytics.ESIPVAnalytics;
import com.adobe.mellaria.services.ASGetUserInfoAsyncTask;
import com.adobe.mellaria.services.ASRefreshWidgetOnAppKill;
import com.adobe.mellaria.services.ASServicesAccount;
import com.adobe.mellaria.ui.fragments.HomeFragment;
import com.adobe.mellaria.ui.fragments.ImportedAttachmentDocumentDialogFragment;
import com.adobe.mellaria.ui.framework.ASPortraitBaseFragmentActivity;
import com.adobe.mellaria.ui.send.SendAgreementActivity;
import com.adobe.mellaria.ui.viewmodels.MainActivityViewModel;
import com.adobe.mellaria.util.FileUtils;
import com.adobe.mellaria.util.Helper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The <code>MainActivity</code> class hosts the <code>HomeFragment</code>
 */
public class MainActivity extends ASPortraitBaseFragmentActivity implements ImportedAttachmentDocumentDialogFragment.ISendAttachedDoc {

    /**
     * Tag passed to MellariaLog for every debug and error line written by this activity.
     */
    public static final String LOG_TAG = "MainActivity";

    /**
     * Read from the "ComingFromThirdParty" intent extra; decides whether the action bar back arrow
     * returns to the calling app and whether getImportedData looks for an imported file.
     */
    private boolean mIsComingFromThirdPartyApp = false;

    /**
     * Points at whichever HomeFragment was created last; addContentView, addHomeFragment and
     * onBackPressedHelper each create a new one and store it here.
     */
    private HomeFragment mHomeFragment;

    /**
     * Bundle key under which mDefaultScreenLaunched is saved and restored across recreation; it is
     * not used as a SharedPreferences key.
     */
    private static final String DEFAULT_SCREEN_PREF = "DEFAULT_LAUNCHED";
    /**
     * True once setDefaultView has opened a saved default screen, so a recreated activity does not
     * open it again.
     */
    private boolean mDefaultScreenLaunched;
    /**
     * Set by setActionBarBackEnabled when the back arrow is redirected to the calling app; while
     * true, setDefaultView opens no default screen.
     */
    private boolean mBackToThirdPartyApp = false;
    /**
     * Obtained in onCreate before addAgreementSigningStatusObserver runs, because the observers
     * read its LiveData.
     */
    private MainActivityViewModel mainActivityViewModel;
    private final String TAG = "MainActivity";

    /*
    The below views belonging to signature_syncing_message_layout.xml are observed for the changes in LiveData
    MainActivityViewModel#countOfScheduledAgreementSigningStatusLiveData.
    These views inform users about the syncing of sign documents.
     */
    private View signatureSyncingMessageLayout;
    /**
     * Icon inside the syncing banner that is shown only while there is no network connection.
     */
    private View offlineIndicatorView;
    /**
     * Holds the syncing text built by the view model from the pending count and the connection
     * state.
     */
    private TextView signatureSyncingMessageTextView;

    /**
     * Order matters here: the third-party flag must be read before initUIView uses it, and the
     * view model must exist before the observers are added at the end.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);
        // Resets the widget's refresh state if the app's task is removed while a refresh runs.
        startService(new Intent(this, ASRefreshWidgetOnAppKill.class));

        if (savedInstanceState != null) {
            // Restore whether the default screen was already launched
            mDefaultScreenLaunched = savedInstanceState.getBoolean(DEFAULT_SCREEN_PREF);
        }

        MellariaLog.d(LOG_TAG, "Inside on create");

        // Must run before initUIView, which passes mIsComingFromThirdPartyApp to
        // setActionBarBackEnabled.
        setIsComingFromThirdParty();
        //Initialize all views
        initUIView();
        mainActivityViewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);

        // When a widget intent is handled, onCreate returns here, so on this creation the default
        // screen, the imported-data dialog, the user-info fetch, the signature caching and both
        // syncing observers are not set up.
        if (handleIntentsFromWidget(getIntent())) {
            return;
        }

        // After a recreation the restored flag is true, so the default screen is not opened a
        // second time.
        if (!mDefaultScreenLaunched) {
            setDefaultView();
        }

        // Shows the imported-document dialog only when the intent says the launch came from a
        // third-party app.
        getImportedData();
        /*
        Fetch user info to save the enabled library integrations, and fetch the default
        workflow when the user is signed in.
         */
        new Handler().post(new Runnable() {

            // Posting to a Handler made on the main thread delays this work until onCreate has
            // returned.
            @Override
            public void run() {
                // The access token is the task's only argument; results come back through the
                // IFetchUserInfo callback.
                new ASGetUserInfoAsyncTask(new ASGetUserInfoAsyncTask.IFetchUserInfo() {

                    @Override
                    public void onUserInfoFetched(UserCredentials userCredentials) {
                        // Only a successful response replaces the stored list of enabled library
                        // integrations; a failed one leaves the earlier list as it was.
                        if (userCredentials.isSuccess()) {
                            // Save the integrations list locally
                            ASServicesAccount.getInstance().saveLibraryIntegrationEnabledList
                                    (userCredentials.getLibraryIntegrationsEnabledList());
                        }
                    }

                    // Failures, including authentication errors, are ignored here and nothing is
                    // shown to the user.
                    @Override
                    public void onFailure(boolean isAuthError) {
                    }
                }).execute(ASServicesAccount.getInstance().getAccessToken());

                // The default workflow is requested only for a signed-in user; a null callback
                // means the result is not handled in this class.
                if(ASServicesAccount.getInstance().isSignedIn()){
                    RepositoryManager.getWorkflowRepo().getDefaultAsync(null);
                }
            }
        });
        // Asks the signature sync controller to fetch and cache the user's default signature and
        // initials.
        getAndCacheDefaultSignatureAndInitialForLoggedInUsers();
        // Observers are tied to this activity's lifecycle, so they stop delivering once it is
        // destroyed.
        addAgreementSigningStatusObserver();
    }

    /**
     * Resets the flag to false first, so a new intent without the extra clears a value left over
     * from an earlier launch.
     */
    private void setIsComingFromThirdParty() {
        mIsComingFromThirdPartyApp = false;
        Intent intent = getIntent();
        if (intent != null) {
            mIsComingFromThirdPartyApp = intent.getBooleanExtra("ComingFromThirdParty", false);
        }
    }

    /**
     * Opens the screen the user saved as default, read from the "UsageSetting" preferences under
     * keys suffixed with the current user's email.
     */
    private void setDefaultView() {
        if (!mBackToThirdPartyApp) {
            mDefaultScreenLaunched = true;
            // The numeric index defaults to DEFAULT_SCREEN_HOME, which matches none of the
            // branches below.
            int screenTagIndex = this.getSharedPreferences("UsageSetting", Context.MODE_PRIVATE).getInt(
                    "screen_tag_index" + UserData.getInstance().getCurrentUserEmail(), Constants.DEFAULT_SCREEN_HOME);
            String defaultTag = getResources().getString(R.string.IDS_NONE);
            // The string tag defaults to IDS_NONE; the index and the tag are both checked, and
            // either one alone can pick a screen.
            String screenTag = this.getSharedPreferences("UsageSetting", Context.MODE_PRIVATE).getString(
                    "screen_tag" + UserData.getInstance().getCurrentUserEmail(), defaultTag);
            // Open the screen saved as default by its index or tag
            if (screenTagIndex == Constants.DEFAULT_SCREEN_SEND_FOR_SIGNATURE || screenTag.equals(getResources().getString(R.string.IDS_SEND_FOR_SIGNATURE))) {
                sendSignature(null);
            } else if (screenTagIndex == Constants.DEFAULT_SCREEN_IN_PERSON_SIGNING || screenTag.equals(getResources().getString(R.string.IDS_IN_PERSON_SIGNING))) {
                inPersonSign(null);
            } else if (screenTagIndex == Constants.DEFAULT_SCREEN_WAITING_FOR_YOU || screenTag.equals(getResources().getString(R.string.homeScreen_button_waitingForYou))
                    || screenTag.equals(getResources().getString(R.string.IDS_WAITING_FOR_ME_TO_SIGN))
                    || screenTag.equals(getResources().getString(R.string.IDS_WAITING_FOR_ME_TO_APPROVE))) {
                waitingToSign(null);
            } else if (screenTagIndex == Constants.DEFAULT_SCREEN_WAITING_FOR_OTHERS || screenTag.equals(getResources().getString(R.string.homeScreen_button_waitingForOthers))
                    || screenTag.equals(getResources().getString(R.string.IDS_OUT_FOR_SIGNATURE))
                    || screenTag.equals(getResources().getString(R.string.IDS_OUT_FOR_APPROVAL))) {
                outForSignature(null);
            } else {
                // Example: index DEFAULT_SCREEN_HOME with tag IDS_NONE matches no branch, so the
                // flag is cleared again and a later call may still open a default screen.
                mDefaultScreenLaunched = false;
            }
        }
    }

    /**
     * This method initialize all the views
     */
    private void initUIView() {

        // The home fragment is put in place before any default screen is launched on top of this
        // activity.
        addContentView();
        setActionBarBackEnabled(mIsComingFromThirdPartyApp);

        // These banner views are used by the count observer, which is registered at the end of
        // onCreate, so they must be found first.
        signatureSyncingMessageLayout = findViewById(R.id.signature_syncing_message_layout);
        offlineIndicatorView = findViewById(R.id.signature_syncing_offline_icon);
        signatureSyncingMessageTextView = (TextView) findViewById(R.id.signature_syncing_message);

    }

    /**
     * true redirects the action bar back arrow to the calling app and blocks default screens;
     * false restores the launcher icon as the action bar home icon.
     */
    private void setActionBarBackEnabled(boolean actionBarBackEnabled) {
        if (actionBarBackEnabled) {
            Helper.overrideActionBarBackBehavior(this);
            mBackToThirdPartyApp = true;
        } else {
            Helper.revertActionBarBackBehavior(this, R.mipmap.ic_launcher);
        }
    }

    /**
     * This method initializes home Fragment
     */
    private void addContentView() {

        // The fragment gets the launch intent's extras as its arguments, so it sees the same flags
        // as this activity.
        mHomeFragment = new HomeFragment();
        Bundle bundle = getIntent().getExtras();
        mHomeFragment.setArguments(bundle);
        // A plain commit is enough here because onCreate runs before any state has been saved.
        getFragmentManager().beginTransaction().replace(R.id.home_layout, mHomeFragment, "home_tag").commit();
    }

    /**
     * This method will commit the home fragment
     */
    private void addHomeFragment() {

        // Same setup as addContentView, but this version is reached from onConfigurationChanged.
        mHomeFragment = new HomeFragment();
        Bundle bundle = getIntent().getExtras();
        mHomeFragment.setArguments(bundle);
        // commitAllowingStateLoss does not throw if the activity's state has already been saved
        // when the configuration change arrives.
        getFragmentManager().beginTransaction().replace(R.id.home_layout, mHomeFragment, "home_tag")
                .commitAllowingStateLoss();
    }

    /**
     * Android calls this only for the configuration changes the activity declares it handles
     * itself; the home fragment is rebuilt only while it is visible.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HomeFragment homeFragment = (HomeFragment) getFragmentManager().findFragmentByTag("home_tag");
        if (homeFragment != null && homeFragment.isVisible()) {
            addHomeFragment();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything lets the options menu be shown, but no items
        // are added to it here.
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved so that onCreate can restore the flag after recreation and skip setDefaultView.
        savedInstanceState.putBoolean(DEFAULT_SCREEN_PREF, mDefaultScreenLaunched);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // With the back arrow redirected by setActionBarBackEnabled, the home item is sent through
        // onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed(); // the same as tapping the action bar back arrow
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent, which setIsComingFromThirdParty and
        // later fragment rebuilds read.
        setIntent(intent);
        if (handleIntentsFromWidget(intent)) {
            return;
        }
        setIsComingFromThirdParty();
        getImportedData();
        MellariaLog.d(LOG_TAG, "On New Intent");
    }

    /**
     * Called with a view from the home screen button, and with null from a widget or from
     * setDefaultView.
     */
    public void sendSignature(View view) {

        // With no connection, a toast is shown and no screen is opened, even when the caller is a
        // widget.
        if (!CommonHelper.isNetworkAvailable(this)) {
            Helper.showToast(this, getResources().getString(R.string.IDS_FEATURE_REQUIRES_INTERNET_CONNECTION));
            return;
        }
        /* check Restrictions - should send analytics only if view is not null as View is null when Send tapped from widget*/
        if (RestrictionsInfo.getRestrictionsInfo(getApplicationContext()).getAllowSendForSignature() == true) {

            // Analytics are logged before the send screen is started, and only when sending is
            // allowed.
            ESDCMAnalytics.getInstance().trackAction("Send for Signature", "Home Screen", "New", null);
            Intent intent = new Intent();
            intent.setClass(this, SendAgreementActivity.class);
            this.startActivityForResult(intent, Constants.RC_DO_NOT_PERFORM_ANY_ACTION);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        } else {

            // With a null view the call came from a widget or the default screen, so a restricted
            // send is dropped with no message and no analytics.
            if(view != null) {
                ESDCMAnalytics.getInstance().trackAction("Send for Signature", "Restrictions", "Disallowed", null);
                CommonHelper.showInfo(this, R.string.restriction_message, false, null);
            }
        }
    }

    /**
     * Invoked when tapped on host button, this method starts
     * SendAgreementActivity for in-person signing.
     */
    public void inPersonSign(View view) {

        // Same flow as sendSignature, but the send screen is opened in in-person mode.
        if (!CommonHelper.isNetworkAvailable(this)) {
            Helper.showToast(this, getResources().getString(R.string.IDS_FEATURE_REQUIRES_INTERNET_CONNECTION));
            return;
        }
        /* check Restrictions  - should send analytics only if view is not null as View is null when Host tapped from widget*/
        if (RestrictionsInfo.getRestrictionsInfo(getApplicationContext()).getAllowHostSigning() == true) {

            ESDCMAnalytics.getInstance().trackAction("In-Person Signing", "Home Screen", "New", null);
            Intent intent = new Intent();
            // This extra switches SendAgreementActivity into in-person signing; sendSignature
            // leaves it unset.
            intent.putExtra("InPersonSigning", true);
            intent.setClass(this, SendAgreementActivity.class);
            this.startActivityForResult(intent, Constants.RC_DO_NOT_PERFORM_ANY_ACTION);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            if(view != null) {
                ESDCMAnalytics.getInstance().trackAction("Host Signing", "Restrictions", "Disallowed", null);
                CommonHelper.showInfo(this, R.string.restriction_message, false, null);
            }
        }
    }

    /**
     * This method will start agreement list activity for selected category
     */
    private void showAgreementList(ArrayList<String> filterCategauries, Bundle bundle) {

        // Opens AgreementListActivity filtered to the given category names; the optional bundle's
        // extras are merged into the same intent.
        Intent intent = new Intent();
        // The list is passed as-is, so an empty list opens the agreement list with no category
        // allowed.
        intent.putExtra("ALLOWED_CATEGORIES", filterCategauries);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(this, AgreementListActivity.class);
        this.startActivityForResult(intent, Constants.RC_DO_NOT_PERFORM_ANY_ACTION);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * This method will start agreement list activity for the categories allowed by restrictions.
     * If all categories are restricted and a view was tapped, a restriction message is shown instead.
     */
    private void showAgreementListWithRestriction(View view, ArrayList<String> AllowedCategories, Bundle bundle) {

        // Keeps only the categories named in the restrictions' allowed folders, uppercases them
        // and opens the list, logging an analytics event for each category that is dropped.
        String restrictionsMessage;
        // Stays true only while no category has matched, and decides whether the restriction
        // message is shown.
        boolean allRestricted = true;

        // get the allowed folders specified in restrictions
        String[] restrictedFolderArray =  RestrictionsInfo.getRestrictionsInfo(getApplicationContext()).getAllowedFolders();
        ArrayList<String> filterCategories = new ArrayList<String>();
        String key;

        /* going through the allowed categories brought from waitingToSign, outForSignature methods
         * For "Waiting For Me to.." and "Out for signature" we will have allowed categories more than one,
         * that's why logging analytics separately for each disallowed category
         */
        for(int i=0; i<AllowedCategories.size(); ++i) {
            // Despite its name, this holds the current category name, which is also the analytics
            // action for a dropped category.
            restrictionsMessage = AllowedCategories.get(i);

            // matching allowed categories with the categories allowed in restrictions
            if(!restrictionsMessage.isEmpty() && Arrays.asList(restrictedFolderArray).contains(restrictionsMessage)) {
                // The match is exact and case-sensitive against the allowed folders, but the
                // stored key is uppercased. Example: allowed folders ["Waiting for Me to Sign"]
                // turn the waitingToSign list into ["WAITING FOR ME TO SIGN"], and the other five
                // are logged as disallowed.
                key = restrictionsMessage.toUpperCase();

                // this keyword is in allowed list of restrictions, so add it in FilterCategories list
                filterCategories.add(key);
                allRestricted = false;

            } else {
                // if allowed folders does not contain this keyword ---- log analytics for restriction
                ESDCMAnalytics.getInstance().trackAction(restrictionsMessage, "Restrictions", "Disallowed", null);
            }
        }
        // If tapped from a view and all categories are restricted, show restriction info instead of the agreement list
        if(view != null && allRestricted == true ) {
            // When everything is restricted and a view was tapped, the message replaces the list.
            CommonHelper.showInfo(this, R.string.restriction_message, false, null);
        } else {
            // With a null view the list is opened even when filterCategories is empty, which
            // happens when a widget or the default screen asks for a fully restricted category.
            showAgreementList(filterCategories, bundle);
        }
    }

    /**
     * Requests the six "Waiting for Me to ..." categories; the bundle carries widget extras such
     * as IS_FROM_WIDGET through to the list screen.
     */
    public void waitingToSign(View v, Bundle bundle) {

            /*  For tracking analytics in document list */
            ESDCMAnalytics.getInstance().trackAction("Waiting for me to Sign/Approve", "Home Screen", "Waiting for You", null);
            ESDCMAnalytics.getInstance().trackAction("Category Opened", "Document List", "Waiting for You", null);
            /* We are not sure of the category belonging to a particular document, so bringing all the categories having to sign aspect */
            ArrayList<String> AllowedCategories = new ArrayList<String>();

            // These exact strings must match the allowed folder names in the restrictions for the
            // category to survive filtering.
            AllowedCategories.add("Waiting for Me to Sign");
            AllowedCategories.add("Waiting for Me to Approve");
            AllowedCategories.add("Waiting for Me to Accept");
            AllowedCategories.add("Waiting for Me to Acknowledge");
            AllowedCategories.add("Waiting for Me to Fill");
            AllowedCategories.add("Waiting for Me to Delegate");

            // Analytics have already been logged above, even when every category is then filtered
            // out.
            showAgreementListWithRestriction(v, AllowedCategories, bundle);
    }

    /**
     * Button and default-screen entry point with no extra bundle.
     */
    public void waitingToSign(View v) {
        waitingToSign(v,null);
    }

    /**
     * Same flow as waitingToSign for the five "Out for ..." categories, but analytics go through
     * ESIPVAnalytics.
     */
    public void outForSignature(View v, Bundle bundle) {

            /*  For tracking analytics in document list */
            ESIPVAnalytics.INSTANCE.trackAction("Out for Signature/Approval", "Home Screen", "Waiting for Others");
            ESIPVAnalytics.INSTANCE.trackAction("Category Opened", "Document List", "Waiting for Others");
            /* We are not sure of the category belonging to a particular document, so bringing all the categories having to sign aspect */
            ArrayList<String> AllowedCategories = new ArrayList<String>();

            AllowedCategories.add("Out for Signature");
            AllowedCategories.add("Out for Approval");
            AllowedCategories.add("Out for Acceptance");
            AllowedCategories.add("Out for Delivery");
            AllowedCategories.add("Out for Form Filling");

            showAgreementListWithRestriction(v, AllowedCategories, bundle);
    }

    /**
     * Button and default-screen entry point with no extra bundle.
     */
    public void outForSignature(View v) {
        outForSignature(v, null);
    }

    /**
     * Opens the completed categories with restriction filtering and no extra bundle.
     */
    public void signed(View v) {
            /*  For tracking analytics */
            ESDCMAnalytics.getInstance().trackAction("Signed/Approved", "Home Screen", "Completed", null);
            ESDCMAnalytics.getInstance().trackAction("Category Opened", "Document List", "Completed", null);
            ArrayList<String> AllowedCategories = new ArrayList<String>();

            AllowedCategories.add("Signed");
            AllowedCategories.add("Approved");
            AllowedCategories.add("Accepted");
            AllowedCategories.add("Delivered");
            AllowedCategories.add("Form Filled");

            showAgreementListWithRestriction(v, AllowedCategories, null);
    }

    /**
     * Bypasses restriction filtering and passes one category that is already uppercase, matching
     * the form the filter produces.
     */
    public void cancelled(View v) {
            /*  For tracking analytics */
            ESDCMAnalytics.getInstance().trackAction("Cancelled/Declined/Archived", "Home Screen", "Completed", null);
            ESDCMAnalytics.getInstance().trackAction("Category Opened", "Document List", "Cancelled/Declined", null);

            ArrayList<String> AllowedCategories = new ArrayList<String>();
            // A single combined category name stands for both cancelled and declined agreements.
            AllowedCategories.add("CANCELLED / DECLINED");
            showAgreementList(AllowedCategories, null);

    }

    /**
     * Opens the list of agreements whose signatures are still syncing, again without restriction
     * filtering.
     */
    public void showSyncingAgreementsList(View v) {
    /*  For tracking analytics */
        ESDCMAnalytics.getInstance().trackAction("Syncing", "Home Screen", "Completed", null);
        ESDCMAnalytics.getInstance().trackAction("Category Opened", "Document List", "Syncing", null);

        ArrayList<String> AllowedCategories = new ArrayList<String>();
        AllowedCategories.add("SYNCING");
        showAgreementList(AllowedCategories, null);

    }

    /**
     * When the top back-stack entry is named "about_tag" only that entry is popped; in every other
     * case the home-screen check below decides.
     */
    @Override
    public void onBackPressed() {

        if (getFragmentManager().getBackStackEntryCount() > 0) {
            if (getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName()
                    .equalsIgnoreCase("about_tag")) {
                // popBackStackImmediate runs the pop at once instead of scheduling it.
                getFragmentManager().popBackStackImmediate();
            } else {
                onBackPressedHelper();
            }
        } else {
            onBackPressedHelper();
        }
    }

    /**
     * When the home fragment is visible, back closes the activity; otherwise a new home fragment
     * replaces the current content with a fade.
     */
    private void onBackPressedHelper() {
        HomeFragment homeFragment = (HomeFragment) getFragmentManager().findFragmentByTag("home_tag");
        if (homeFragment != null && homeFragment.isVisible()) {
            finish();
        } else {
            // A fresh fragment is built with the current intent's extras rather than reusing
            // mHomeFragment.
            mHomeFragment = new HomeFragment();
            Bundle bundle = getIntent().getExtras();
            mHomeFragment.setArguments(bundle);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
            transaction.replace(R.id.home_layout, mHomeFragment, "home_tag").commit();
        }
    }

    /**
     * Reads the imported file that the third-party launch path stored in Helper's static fields
     * and offers it in a dialog.
     */
    private void getImportedData() {

        if (mIsComingFromThirdPartyApp) {
            long fileLength = 0;
            // With null bytes the length stays 0, so the error branch below is taken.
            if (Helper.sImportedFileBytes != null) {
                fileLength = Helper.sImportedFileBytes.length;
            }
            // Both a name and at least one byte are needed; an empty file shows the import error
            // instead of the dialog.
            if (Helper.sImportedFileName != null && fileLength > 0) {
                ImportedAttachmentDocumentDialogFragment ataachFileDialog = new ImportedAttachmentDocumentDialogFragment();
                // Only these two escapes are decoded, and the stored name is overwritten. Example:
                // "My%20Doc%2C v2.pdf" becomes "My Doc, v2.pdf"; any other percent escape is left
                // as it is.
                Helper.sImportedFileName = Helper.sImportedFileName.replace("%20", " ");
                Helper.sImportedFileName = Helper.sImportedFileName.replace("%2C", ",");
                ataachFileDialog.setFileName(Helper.sImportedFileName);
                ataachFileDialog.show(getFragmentManager(), "importedDocAttach");
            } else {
                CommonHelper
                        .showInfo(this, getResources().getString(R.string.import_error), false, null);
            }
        }

    }

    /**
     * Starts SendAgreementActivity with the imported document attached; forSend false switches it
     * to in-person signing.
     */
    private void SendAttachedDoc(String MimeType, String FileName, boolean forSend) {
        Intent intent = new Intent();
        intent.setClass(this, SendAgreementActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a SendAgreementActivity already on the back stack and
        // removes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("attachFileMime", MimeType);
        intent.putExtra("attachFileProvider", "On this device");
        intent.putExtra("attachFileName", FileName);
        // The intent carries only the MIME type, name and provider label, not the file bytes.
        intent.putExtra("attachFileDataContained", true);

        // Only the in-person case sets this extra; for a send it stays absent.
        if (!forSend)
            intent.putExtra("InPersonSigning", true);

        this.startActivityForResult(intent, Constants.RC_DO_NOT_PERFORM_ANY_ACTION);
    }

    @Override
    public void sendDoc(boolean send) {
        // Callback from the attachment dialog; the MIME type and name come from the same static
        // fields as the file bytes.
        SendAttachedDoc(Helper.sImportedFileMime, Helper.sImportedFileName, send);

    }

    /**
     * Callback from the attachment dialog that writes the imported bytes into a folder under the
     * app's external files directory.
     */
    @Override
    public void saveFileToDevice() {
        File importFile = null;
        String importedDownloadPath = null;
        try {
            // A SecurityException here ends the save after logging and showing the exception
            // message.
            importFile = new File(getExternalFilesDir(null).getAbsolutePath() + File.separator + getString(R.string.import_folder_name));
        } catch (SecurityException e) {
            MellariaLog.d(LOG_TAG, e.getMessage());
            CommonHelper
                    .showInfo(this, e.getMessage(), false, null);
            return;
        }
        // mkdirs also creates any missing parent folders.
        if (!importFile.exists()) {
            importFile.mkdirs();
        }
        // The name is sanitized first, and then the joined path is checked against the import
        // folder before any write.
        String fileDestinationName = FileUtils.sanitizeFileName(Helper.sImportedFileName);
        importedDownloadPath = importFile.getAbsolutePath() + File.separator + fileDestinationName;

        File fileStorageLocation = new File(importedDownloadPath);
        // Writing happens only when FileUtils reports the destination as clear relative to the
        // import folder; otherwise a warning is shown and nothing is written.
        boolean isPathClear = FileUtils.isFileNameFreeFromTraversalAttack(importFile, fileStorageLocation);

        if (isPathClear) {
            downloadFile(fileStorageLocation);

        } else {
            CommonHelper.showInfo(this, R.string.IDS_PATH_TRAVERSAL_ATTACK_WARNING, false, null);
        }

    }

    /**
     * Overwrites any existing file of the same name with the full imported byte array, then shows
     * the saved path.
     */
    private void downloadFile(File fileDestination) {
        try {
            // The old file is deleted first so that createNewFile starts from an empty file.
            if (fileDestination.exists()) {
                fileDestination.delete();
            }
            fileDestination.createNewFile();

            // try-with-resources closes the stream even when write throws.
            try (FileOutputStream fileOutputStream = new FileOutputStream(fileDestination.getAbsolutePath())) {
                fileOutputStream.write(Helper.sImportedFileBytes);
            }

            CommonHelper
                    .showInfo(this, getResources().getString(R.string.save_file) + fileDestination + " ", false, null);
        } catch (FileNotFoundException e) {
            // FileNotFoundException is caught before IOException because it is a subclass of it;
            // both are logged and shown the same way.
            MellariaLog.d(LOG_TAG, e.getMessage());
            CommonHelper
                    .showInfo(this, e.getMessage(), false, null);
        } catch (IOException e) {
            MellariaLog.d(LOG_TAG, e.getMessage());
            CommonHelper
                    .showInfo(this, e.getMessage(), false, null);

        }
    }


    /**
     * Returns true when the intent carried a known widget launch screen, which tells the caller to
     * skip its normal launch steps.
     */
    public boolean handleIntentsFromWidget(Intent intent) {
        boolean intentHandledInWidget = false;

        if (intent != null) {
            Bundle intentExtras = intent.getExtras();
            if (intentExtras != null) {
                // A missing "WIDGET_LAUNCH_SCREEN" extra reads as 0, and only a non-null result
                // from fromInt counts as a widget launch.
                Helper.LAUNCH_SCREEN_TYPE launchScreenType = Helper.LAUNCH_SCREEN_TYPE.fromInt(intentExtras.getInt("WIDGET_LAUNCH_SCREEN"));
                if (launchScreenType != null) {
                    intentHandledInWidget = true;
                    switch (launchScreenType) {
                        case SEND:
                            logAnalyticsForSendOrHostFromWidget(true, intentExtras.getInt("LIST_TYPE"));
                            sendSignature(null);
                            break;
                        case HOST:
                            logAnalyticsForSendOrHostFromWidget(false, intentExtras.getInt("LIST_TYPE"));
                            inPersonSign(null);
                            break;
                        case AGREEMENT_DETAIL:
                            if (CommonHelper.isNetworkAvailable(this)) {
                                // The flag is added to the intent's own extras, which are then
                                // forwarded to the agreement list.
                                intentExtras.putBoolean("IS_FROM_WIDGET", true);
                                if (intentExtras.getInt("IS_WAITING_FOR_YOU_LIST") == Constants.WAITING_FOR_YOU) {
                                    waitingToSign(null, intentExtras);
                                } else if (intentExtras.getInt("IS_WAITING_FOR_YOU_LIST") == Constants.WAITING_FOR_OTHERS) {
                                    outForSignature(null, intentExtras);
                                }
                            } else {
                                Helper.showToast(this, getResources().getString(R.string.IDS_FEATURE_REQUIRES_INTERNET_CONNECTION));
                            }
                            break;
                        // HOME counts as handled but does nothing, so the caller still skips the
                        // default screen and the import steps.
                        case HOME:
                            break;
                        // Any other enum value counts as not handled, and normal launch continues.
                        default:
                            intentHandledInWidget = false;
                            break;
                    }
                }
            }
        }

        return intentHandledInWidget;
    }

    /**
     * Logs a widget Send or Host tap, with the list the widget was showing as the stage.
     */
    private void logAnalyticsForSendOrHostFromWidget(boolean isSend, int listType) {

        String actionName = isSend ? "Send Tapped" : "Host Tapped";
        String actionStage = "";

        // Example: Constants.WAITING_FOR_OTHERS gives the stage "Waiting for Others"; an unknown
        // list type gives an empty stage.
        switch (listType) {
            case Constants.WAITING_FOR_YOU:
                actionStage = "Waiting for You";
                break;
            case Constants.WAITING_FOR_OTHERS:
                actionStage = "Waiting for Others";
                break;
            default:
                actionStage = "";

        }

        // This uses the three-argument trackAction form, unlike the other ESDCMAnalytics calls in
        // this class.
        ESDCMAnalytics.getInstance().trackAction(actionName, "Widgets", actionStage);
    }

    /**
     * Reports whether the back arrow was redirected to the calling app during initUIView.
     */
    public boolean isBackToThirdPartyApp() {
        return mBackToThirdPartyApp;
    }

    /**
     * Delegates to the shared NativeSigningInstanceManager; the result is cached there, not kept
     * in this activity.
     */
    private void getAndCacheDefaultSignatureAndInitialForLoggedInUsers() {
        NativeSigningInstanceManager.INSTANCE.getSignatureSyncController().getAndCacheDefaultSignatureAndInitial();
    }

    private void addAgreementSigningStatusObserver() {

        // Agreements whose signatures failed to sync are reported in a single dialog built by the
        // view model.
        mainActivityViewModel.getErrorSigningStatusLiveData().observe(this, errorSigningAgreements -> {

            if (errorSigningAgreements != null && !errorSigningAgreements.isEmpty()) {

                CommonHelper.showInfo(MainActivity.this,
                        getString(R.string.IDS_SIGNATURE_SYNCING_ERROR_TITLE),
                        mainActivityViewModel.createErrorMessageForAgreementsFailedToSync(errorSigningAgreements),
                        false, false,
                        "OK",
                        (dialog, which) -> {
                            dialog.dismiss();
                        }, dialogInterface -> {
                            // Only when alert dialog is dismissed by the user, call the API to change status in DB.
                            // Otherwise on orientation change (Configuration change), when this activity is recreated, the
                            // error messages are lost.
                            mainActivityViewModel.deleteAgreementsSigningStatuses(errorSigningAgreements);
                        });
            }

        });

        // Drives the syncing banner from the number of agreements still scheduled for signature
        // syncing.
        mainActivityViewModel.getCountOfScheduledAgreementSigningStatusLiveData().observe(this, countOfScheduledAgreementSigningStatus -> {

            // Hiding is animated, and only a visible banner is hidden, so a count of 0 on first
            // load leaves a hidden banner alone.
            if (countOfScheduledAgreementSigningStatus == 0) {
                /* Agreements are no longer in processing queue/state.
                Hide syncing message if it is visible.*/
                if (signatureSyncingMessageLayout.getVisibility() == View.VISIBLE) {
                    mainActivityViewModel.animateAndHideSyncingMessageView(signatureSyncingMessageLayout);
                }
            } else {
                // The connection state is checked only when the count changes, so the offline icon
                // is not refreshed when the network alone changes.
                signatureSyncingMessageLayout.setVisibility(View.VISIBLE);

                //If the internet is connected, hide or show OfflineSyncingView accordingly.
                boolean internetConnectionAvailable = CommonHelper.isNetworkAvailable(this);
                if (internetConnectionAvailable) {
                    offlineIndicatorView.setVisibility(View.GONE);
                } else {
                    offlineIndicatorView.setVisibility(View.VISIBLE);
                }

                // The message depends on both the count and the connection state; the icon and the
                // text read the same connection check.
                signatureSyncingMessageTextView.setText(mainActivityViewModel.getSignatureSyncingMessage(this,
                        internetConnectionAvailable,
                        countOfScheduledAgreementSigningStatus));
                // Each non-zero count asks the view model to reload its cached documents.
                mainActivityViewModel.loadCachedDocuments();
            }

        });
    }

}
