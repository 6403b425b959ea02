/*
 * Refreshes the user's tokens in the background by handing the callback to
 * SAAuthManagerImpl.refreshTokens, which reports success or failure through it. If the network is
 * down, refreshTokens is skipped, and once the background step ends onPostExecute reports
 * AUTH_ERROR_NO_NETWORK_ERROR through the same callback.
 */
package com.adobe.dcm.libs.adobeinternal;

import com.adobe.dcm.libs.adobeinternal.impl.SAAuthManagerImpl;
import com.adobe.dcm.libs.auth.ILoginResponseCallback;
import com.adobe.dcm.libs.auth.SAAuthContext;
import com.adobe.dcm.libs.auth.SAAuthError;
import com.adobe.dcm.libs.auth.SAAuthException;
import com.adobe.libs.buildingblocks.utils.BBAsyncTask;
import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.adobe.libs.buildingblocks.utils.BBNetworkUtils;

public class SARefreshAccessTokenAsyncTask extends BBAsyncTask<Void, Void, Void> {

    private static final String TAG = "[SARefreshAccessTokenAsyncTask]";

    private final ILoginResponseCallback mLoginResponseCallback;
    /**
     * Set in doInBackground and read in onPostExecute. It carries the offline case over so the
     * error is sent only after the background step ends.
     */
    private boolean mIsNetworkUnavailable;

    public SARefreshAccessTokenAsyncTask(final ILoginResponseCallback inLoginResponseCallback) {
        mLoginResponseCallback = inLoginResponseCallback;
    }

    @Override
    protected Void doInBackground(final Void... params) {
        // The network check runs right before the refresh, so a device that goes offline between
        // checks still goes through refreshTokens.
        if (BBNetworkUtils.isNetworkAvailable(SAAuthContext.getAppContext())) {
            SAAuthManagerImpl.getSharedInstance().refreshTokens(mLoginResponseCallback);
        } else {
            mIsNetworkUnavailable = true;
        }
        return null;
    }

    @Override
    protected void onPostExecute(final Void result) {
        super.onPostExecute(result);

        // onPostExecute handles only the offline case; when the network was up, refreshTokens has
        // already reported through the callback.
        if (mIsNetworkUnavailable) {
            BBLogUtils.logError(TAG + " Network is not present.");
            mLoginResponseCallback.onLoginError(
                    new SAAuthException(SAAuthError.AUTH_ERROR_NO_NETWORK_ERROR,
                            "For re-auth network is required"));
        }
    }
}
