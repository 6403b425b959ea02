/*
 * Drives the home screen: a welcome line plus two badge counters, one for agreements waiting for
 * the user and one for agreements waiting for others. On resume, when the user is signed in, the
 * counters are computed from ApplicationData's cached lists. A delayed refreshAgreements is also
 * posted, which starts a network refresh through RefreshAgreements or, when offline, asks the
 * activity-scoped view model to reload cached documents. A local broadcast receiver, created in
 * onCreate, registered in onViewCreated and unregistered in onDestroy, recomputes the counters
 * when a refresh finishes. The options menu opens settings or help.
 */
package com.adobe.mellaria.ui.fragments;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adobe.mellaria.R;
import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.echosignutils.Constants;
import com.adobe.mellaria.echosignutils.UserData;
import com.adobe.mellaria.model.ApplicationData;
import com.adobe.mellaria.model.RestrictionsInfo;
import com.adobe.mellaria.services.ASServicesAccount;
import com.adobe.mellaria.ui.ASHelpActivity;
import com.adobe.mellaria.ui.MainActivity;
import com.adobe.mellaria.ui.SettingActivity;
import com.adobe.mellaria.ui.viewmodels.MainActivityViewModel;
import com.adobe.mellaria.util.Helper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * UI's home/landing screen.
 *
 */
@SuppressWarnings("deprecation")
public class HomeFragment extends BaseFragment {

    /**
     * Listens for RefreshAgreements.REFRESH_AGREEMENTS broadcasts and is registered against the
     * application context, so the same manager instance is used to unregister it.
     */
    private BroadcastReceiver mRefreshAgreementsReceiver = null;
    /**
     * Obtained with the activity as owner, so the instance is shared with anything else in
     * MainActivity that asks for the same class.
     */
    private MainActivityViewModel mainActivityViewModel = null;

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, after onCreateView, so getView inside welcomeMessage returns the
        // inflated layout.
        welcomeMessage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The cast requires the host activity to be MainActivity; any other host throws a
        // ClassCastException here.
        mainActivityViewModel = new ViewModelProvider((MainActivity)getActivity()).get(MainActivityViewModel.class);
        mRefreshAgreementsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The isAdded check is needed because a broadcast can arrive while the fragment is
                // detached but the receiver is still registered, which lasts until onDestroy.
                // refreshCounters needs getActivity.
                if (isAdded()) {
                    refreshCounters();
                }
            }
        };
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mRefreshAgreementsReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(mRefreshAgreementsReceiver, new IntentFilter(RefreshAgreements.REFRESH_AGREEMENTS));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home_fragment_menu, menu);
        // The fragment's items are inflated before the superclass call, which adds nothing to the
        // menu in the Fragment base implementation.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
            case R.id.action_settings:
                ESDCMAnalytics.getInstance().trackAction("Settings", "Home Screen", "Settings", null);
                final Intent intent = new Intent(getActivity(), SettingActivity.class);
                // Request code 1 identifies the settings screen's result when it comes back
                // through onActivityResult.
                startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                return true;
            case R.id.help:
                ESDCMAnalytics.getInstance().trackAction("Help Tapped", "Home Screen", null, null);
                Intent helpIntent = new Intent(getActivity(), ASHelpActivity.class);
                startActivity(helpIntent);
                getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_from_top);
                return true;
		}
		// Returning false for other ids lets the activity or other fragments handle the item.
		return false;
	}

    /**
     * Sets the fixed welcome heading and, only when signed in, replaces every "$USER$" token in
     * IDS_MESSAGE_USER with the current email. When signed out, the message view keeps whatever
     * text it already had.
     */
    public void welcomeMessage()
    {
        View mRootView = getView();
        TextView tvWelcomeEmail = (TextView)mRootView.findViewById(R.id.tvWelcomeEmail);
        TextView tvMessageUser = (TextView)mRootView.findViewById(R.id.tvMessageUser);

        // Returns early when the layout lacks either view, leaving both views untouched.
        if(tvWelcomeEmail == null || tvMessageUser == null)
            return;
        
        tvWelcomeEmail.setText(getResources().getString(R.string.IDS_WELCOME_USER));

        if (ASServicesAccount.getInstance().isSignedIn()) {
            if ( UserData.getInstance().getCurrentUserEmail() != null ){
                tvMessageUser.setText(getResources().getString(R.string.IDS_MESSAGE_USER).replace("$USER$", UserData.getInstance().getCurrentUserEmail()));
            } else {
                tvMessageUser.setText("");
            }
        }
    }

    /**
     * Builds one map per badge, keyed by folder name, with the size of each cached agreement list
     * as the value. Only folders that appear in the restrictions' allowed list count toward the
     * badge.
     */
    private void refreshCounters() {
        ApplicationData applicationData = ApplicationData.getInstance();
        HashMap<String, Integer> waitingForYouAgreements = new HashMap<String, Integer>();
        waitingForYouAgreements.put("Waiting for Me to Sign", applicationData.getWaitingForMeToSignAgreements().size());
        waitingForYouAgreements.put("Waiting for Me to Approve", applicationData.getWaitingForMeToApproveAgreements().size());
        waitingForYouAgreements.put("Waiting for Me to Delegate", applicationData.getWaitingForMeToDelegateAgreements().size());
        waitingForYouAgreements.put("Waiting for Me to Fill", applicationData.getWaitingForMeToFillAgreements().size());
        waitingForYouAgreements.put("Waiting for Me to Accept", applicationData.getWaitingForMeToAcceptAgreements().size());
        waitingForYouAgreements.put("Waiting for Me to Acknowledge", applicationData.getWaitingForMeToAcknowledgeAgreements().size());
        // Found through the activity's view hierarchy. A null result, when the view is absent,
        // makes updateCounter do nothing.
        TextView waitingForYouCounter = (TextView) getActivity().findViewById(R.id.waitingForYouCounter);
        updateCounter(waitingForYouCounter, waitingForYouAgreements);


        HashMap<String, Integer> waitingForOthersAgreements = new HashMap<String, Integer>();
        waitingForOthersAgreements.put("Out for Signature", applicationData.getOutForSignatureAgreements().size());
        waitingForOthersAgreements.put("Out for Approval", applicationData.getOutForApprovalAgreements().size());
        waitingForOthersAgreements.put("Out for Form Filling", applicationData.getWaitingForOthersToFillAgreements().size());
        waitingForOthersAgreements.put("Out for Acceptance", applicationData.getWaitingForOthersToAcceptAgreements().size());
        waitingForOthersAgreements.put("Out for Delivery", applicationData.getWaitingForOthersToAcknowledgeAgreements().size());
        TextView waitingForOthersCounter = (TextView) getActivity().findViewById(R.id.waitingForOthersCounter);
        updateCounter(waitingForOthersCounter, waitingForOthersAgreements);
    }

    /**
     * Sums the values whose keys are in the allowed folders. For example, with allowed folders
     * {"Out for Signature", "Out for Approval"} and sizes 1200 and 34, the badge shows 1234
     * formatted with the locale's grouping, such as "1,234". A sum of 0 hides the badge.
     */
    private void updateCounter(TextView counter, HashMap<String, Integer> agreements) {
        if (counter != null) {
            RestrictionsInfo restrictionsInfo = RestrictionsInfo.getRestrictionsInfo(counter.getContext());
            String[] restrictedFolders = restrictionsInfo.getAllowedFolders();
            int counterNumber = 0;
            for (Map.Entry<String, Integer> entry : agreements.entrySet()) {
                String key = entry.getKey();
                // Empty keys are skipped before the membership test, so an empty folder name never
                // matches.
                if (!key.isEmpty() && Arrays.asList(restrictedFolders).contains(key)) {
                    counterNumber += entry.getValue();
                }
            }

            if (counterNumber > 0) {
                counter.setText(String.format("%,d", counterNumber));
                counter.setVisibility(View.VISIBLE);
            } else {
                counter.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs from a delayed post, so the activity may already be gone or finishing by then; in
     * either case the method returns without doing anything.
     */
    private void refreshAgreements() {
        MainActivity mainActivity = (MainActivity)getActivity();
        if (mainActivity == null || mainActivity.isFinishing()) {
            return;
        }
        if(CommonHelper.isNetworkAvailable(getActivity()))
        {
            // RefreshAgreements.refreshAgreements ignores the call while a refresh is already in
            // flight, so repeated resumes do not stack requests.
            RefreshAgreements.refreshAgreements(mainActivity);
        }
        else
        {
            //Without network connectivity, ask the view model to load the cached documents again.
            mainActivityViewModel.loadCachedDocuments();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        MainActivity mainActivity = (MainActivity)getActivity();
        ActionBar actionbar = getActivity().getActionBar();
        if(actionbar != null) {
            actionbar.setTitle(R.string.IDS_HOME_TITLE);
        }
        // When the screen was opened to return to another app, the action bar's back behavior is
        // overridden. Otherwise the default behavior is restored with the launcher icon.
        if (!mainActivity.isBackToThirdPartyApp()) {
            Helper.revertActionBarBackBehavior(getActivity(), R.mipmap.ic_launcher);
        } else {
            Helper.overrideActionBarBackBehavior(getActivity());
        }
        if (ASServicesAccount.getInstance().isSignedIn()) {
            refreshCounters();
            // Refreshes immediately when no agreements are known yet; otherwise it waits
            // Constants.DELAY_BEFORE_REFRESH milliseconds so the cached counters show first.
            int waitingTime = (ApplicationData.getInstance().getmNumberOfAgreements() == 0) ? 0 : Constants.DELAY_BEFORE_REFRESH;
            // The Handler binds to the main looper because onResume runs on the main thread. The
            // post is never removed, which is why refreshAgreements rechecks the activity.
            new Handler().postDelayed(this::refreshAgreements, waitingTime);
        }
    }

    @Override
    public void onDestroy() {
        if (mRefreshAgreementsReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(mRefreshAgreementsReceiver);
        }
        super.onDestroy();
    }
}
