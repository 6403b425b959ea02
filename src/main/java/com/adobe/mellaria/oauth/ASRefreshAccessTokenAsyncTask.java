/*
 * Refreshes the stored access token on a worker thread and reports the outcome to an
 * IRefreshAccessToken on the UI thread. ASServicesAccount performs the refresh itself. This task
 * adds the network check, turns a JSONException into a plain failure and flags offline failures.
 */
package com.adobe.mellaria.oauth;

import android.os.AsyncTask;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.services.ASServicesAccount;

import org.json.JSONException;

public class ASRefreshAccessTokenAsyncTask extends AsyncTask<Void,Void, Boolean> {

    public interface IRefreshAccessToken {
        void onRefreshSuccessful();

        void onRefreshFailed(boolean aOfflineFailure);
    }

    /**
     * True only when the network check failed, so the handler can tell an offline failure from a
     * refresh that was tried and failed.
     */
    private boolean mOfflineFailure = false;
    private IRefreshAccessToken mRefreshTokenHandler;

    public ASRefreshAccessTokenAsyncTask(IRefreshAccessToken aRefreshTokenHandler) {
        super();
        this.mRefreshTokenHandler = aRefreshTokenHandler;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Refresh Access Token
        boolean success = false;
        if(CommonHelper.isNetworkAvailable(MellaRiaApplication.getAppContext())) {
            try {
                success = ASServicesAccount.getInstance().refreshAccessToken();
            } catch (JSONException e) {
                MellariaLog.log(e.toString());
            }
        } else {
            mOfflineFailure = true;
        }

        return success;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        // A null handler is allowed: the refresh still runs, but nobody is told the result.
        if (null != mRefreshTokenHandler) {
            if (success)
                mRefreshTokenHandler.onRefreshSuccessful();
            else
                mRefreshTokenHandler.onRefreshFailed(mOfflineFailure);
        }
    }
}
