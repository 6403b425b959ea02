/*
 * Fetches user information for an access token off the UI thread and reports to an IFetchUserInfo
 * callback. doInBackground first checks connectivity and records when it gave up for lack of a
 * network. It also stamps the token onto successful credentials. onPostExecute then calls either
 * onUserInfoFetched or onFailure, passing the offline flag. Unlike the other tasks here, it
 * extends AsyncTask directly and uses no ASOptionsUtil handler.
 */
package com.adobe.mellaria.services;

import android.os.AsyncTask;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.controller.GetUserInfoController;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.model.UserCredentials;

public class ASGetUserInfoAsyncTask extends
        AsyncTask<String, Void, UserCredentials> {

    public static interface IFetchUserInfo {
        void onUserInfoFetched(UserCredentials userDetails);

        void onFailure(boolean isOfflineFailure);
    }

    private IFetchUserInfo mCallBack;
    /**
     * This is true only when doInBackground found no network. A null or unsuccessful result while
     * online leaves it false, so onFailure can tell the two cases apart.
     */
    private boolean mOfflineFailure;

    public ASGetUserInfoAsyncTask(IFetchUserInfo callBack) {
        mCallBack = callBack;
    }

    @Override
    protected UserCredentials doInBackground(String... params) {
        UserCredentials userCredentials = null;
        if (CommonHelper.isNetworkAvailable(MellaRiaApplication.getAppContext())) {

            long startTime = System.currentTimeMillis();
            // params[0] is the access token, so execute must be given at least one argument.
            userCredentials = new GetUserInfoController(params[0]).getUserInfo();
            MellariaLog
                    .log("ASGetUserInfoAsyncTask : Time taken for fetching userinfo : "
                            + (System.currentTimeMillis() - startTime) + " ms");
            MellariaLog
                    .log("ASGetUserInfoAsyncTask :  userinfo fetched at : "
                            + System.currentTimeMillis());
            if (userCredentials != null && userCredentials.isSuccess()) {
                // The token is attached only to successful credentials; failed results go to
                // onFailure without it.
                userCredentials.setAccessToken(params[0]);
            }
        } else {
            mOfflineFailure = true;
        }
        return userCredentials;
    }

    @Override
    protected void onPostExecute(final UserCredentials userCredentials) {
        // The callback must be non-null. A null or unsuccessful result counts as a failure.
        if (userCredentials != null && userCredentials.isSuccess()) {
            mCallBack.onUserInfoFetched(userCredentials);
        } else {
            mCallBack.onFailure(mOfflineFailure);
        }
    }
}
