/*
 * Base activity that wires crash reporting on start and, while in the foreground, collects
 * lifecycle analytics (only after the user has consented) and listens for local broadcasts that
 * report a failed token refresh. handleErrorCodes routes server errors to one outcome: a pending
 * illegal-argument flag logs the user out, an API-key error starts a token refresh, and anything
 * else shows a dialog with the short message or, if that is blank, the long one. On a refresh
 * failure with HTTP 401 a session-expired dialog is shown and its button logs out; every refresh
 * failure is also tracked as an analytics action.
 */
package com.adobe.mellaria.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adobe.mellaria.R;
import com.adobe.mellaria.analytics.CrashDialogListener;
import com.adobe.mellaria.analytics.ESCrashManager;
import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.oauth.ASRefreshAccessTokenAsyncTask;
import com.adobe.mellaria.services.ASServicesAccount;
import com.adobe.mellaria.util.Helper;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.crashes.Crashes;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends FragmentActivity implements CrashDialogListener
{
	/**
	 * Kept so the anonymous dialog listener inside the receiver can hand this activity to logout.
	 */
	private final Activity mActivity = this;

	@Override
	protected void onStart()
	{
		super.onStart();
		// The crash listener (the user's send/don't send choice) is set before App Center looks at
		// the reports of an earlier crash.
		ESCrashManager.Companion.init(this, this);
		AppCenter.start(getApplication(), "YOUR_APPCENTER_APP_SECRET", Crashes.class);
	}
    
    @Override
    protected void onResume() {
        super.onResume();
        if (Helper.getUserConsentAcceptedStatus(getApplicationContext())) {
            ESDCMAnalytics.getInstance().collectLifecycleData(this);
        }
        // Registered here and unregistered in onPause, so refresh-failure dialogs only appear
        // while this activity is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver_handleRefreshFailed, new IntentFilter("com.adobe.mellaria.services.ASServicesAccount.handleRefreshfailed"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paused on every pause, even when consent was not given and collection never started.
        ESDCMAnalytics.getInstance().pauseCollectingLifecycleData();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver_handleRefreshFailed);
    }
    
    /**
     * displays a dialog with text message corresponding to the passed error code/ server response message
     * @param errorCode
     * @param errorShortMessage
     * @param errorLongMessage
     * @param iDialogButtonOnlickListener
     */
    protected void handleErrorCodes(final String errorCode, final String errorShortMessage, String errorLongMessage, DialogInterface.OnClickListener iDialogButtonOnlickListener, boolean finishActivity)
    {
    	// The flag is static state in Helper; it is cleared before logging out so one flagged
    	// error causes one logout, and no dialog is shown.
    	if(Helper.IsIllegalArgumentException)
    	{
    		Helper.IsIllegalArgumentException = false;
    		ASServicesAccount.getInstance().applicationLogout(false, this);
    		return;
    	}
    	else if(errorCode != null)
    	{
    		// A case-insensitive match on the code starts a token refresh instead of showing a
    		// dialog.
    		if(errorCode.toString().compareToIgnoreCase("INVALID_API_KEY") == 0)
    		{
			   new ASRefreshAccessTokenAsyncTask(null).execute();
    		}
			else if(errorShortMessage !=null && (errorShortMessage.contains("Invalid apiKey") || errorShortMessage.contains("Invalid API Key")))
			{
				new ASRefreshAccessTokenAsyncTask(null).execute();
			}
			else if(errorShortMessage != null && errorShortMessage.trim().length() > 0)
			{
				Helper.showErrorMessage(errorCode,errorShortMessage, this, iDialogButtonOnlickListener, finishActivity);
			}
			else
			{
		   /**
	        * Show Error message corresponding to the error code  
	        */
		   	Helper.showErrorMessage(errorCode, errorLongMessage, this, iDialogButtonOnlickListener, finishActivity);
			}
        }
        else
        {
        	// A null code still shows a dialog, built from the long message.
        	Helper.showErrorMessage(errorCode, errorLongMessage, this, iDialogButtonOnlickListener, finishActivity);
        }
     
    }
    
    BroadcastReceiver broadcastReceiver_handleRefreshFailed = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra yields -1, which never matches 401, so only the analytics below run.
            int errorCode = intent.getIntExtra("Error Code", -1);

            if (errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                CommonHelper.showInfo(BaseActivity.this, R.string.IDS_SESSION_EXPIRED, false,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ASServicesAccount.getInstance().applicationLogout(false, mActivity);
                            }
                        });


            }

            // Tracked for every refresh failure, whatever the code; the reason may be null when
            // the extra is absent.
            String errorReason = intent.getStringExtra("Error Reason");
            final HashMap<String, Object> ADBContextData = new HashMap<>();
            ADBContextData.put("adb.event.eventInfo.eSignManager.loginErrorMessage",
                    errorReason);
            ESDCMAnalytics.getInstance().trackAction("Logout",
                    "Login", "oAuth Refresh Failure",
                    ADBContextData);

        }
    };

    @Override
    public void onNewCrashDialogCreated(AlertDialog alertDialog) {
        // The crash dialog is only shown while the activity is not finishing, so it is never
        // attached to a window that is going away.
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

}
