/*
 * Exchanges an OAuth authorization code for tokens and turns them into logged-in user credentials.
 * doInBackground runs on a worker thread, posts the code with the client details to the token
 * endpoint and hands the JSON reply to onPostExecute on the UI thread. When the reply carries an
 * access token, onPostExecute starts ASGetUserInfoAsyncTask with that token. Its callback attaches
 * the tokens and an expiry time to the returned credentials before reporting success. Failures
 * reach the caller's IFetchAccessToken as onLoginFailure, flagged offline only when no network was
 * found.
 */
package com.adobe.mellaria.oauth;

import android.net.Uri;
import android.os.AsyncTask;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.model.UserCredentials;
import com.adobe.mellaria.services.ASGetUserInfoAsyncTask;
import com.adobe.mellaria.services.ASServicesAccount;
import com.adobe.mellaria.ui.SettingActivity;
import com.adobe.mellaria.util.ASServicesUtil;
import com.adobe.mellaria.util.ServerUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ASFetchAccessTokenAsyncTask extends AsyncTask<String,Void,JSONObject>
{
    public static final String OAUTH_GRANT_TYPE = "authorization_code";

    /**
     * Set only by doInBackground when no network is available, and read later on the UI thread so
     * failure callbacks can tell offline from other errors.
     */
    private boolean mOfflineFailure = false;
    private IFetchAccessToken mLoginCallBack;

    public ASFetchAccessTokenAsyncTask(IFetchAccessToken loginCallback)
    {
        super();
        this.mLoginCallBack = loginCallback;
    }

    /**
     * Receives the login outcome; onPostExecute either calls one of these directly or leaves it to
     * the user-info task's callbacks.
     */
    public interface IFetchAccessToken
    {
        void onLoginSuccessful(UserCredentials cred);
        void onLoginFailure(boolean aOfflineFailure);
    }

    @Override
    protected JSONObject doInBackground(String... params)
    {
        JSONObject result = null;

        if(CommonHelper.isNetworkAvailable(MellaRiaApplication.getAppContext()))
        {

            String accessTokenUrl = ServerUtils.OAUTH_BASE_URL + "oauth/token";

                //Construct the Request Body
                Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("grant_type", OAUTH_GRANT_TYPE)
                    .appendQueryParameter("client_id", ASServicesAccount.NATIVE_CLIENT_ID)
                    .appendQueryParameter("client_secret", ASServicesAccount.NATIVE_CLIENT_SECRET)
                    .appendQueryParameter("redirect_uri", "https://www.signing-service.example")
                    .appendQueryParameter("code", params[0]);


            // Wall-clock time around the blocking POST, logged in milliseconds for diagnostics.
            long beforeServiceCallTime = System.currentTimeMillis();

            // Blocking network call, which is why it runs here off the UI thread; the query
            // parameters built above are what this helper sends.
            result = ASServicesUtil.executeHTTPPost(accessTokenUrl, builder);

            long afterServiceCallTime = System.currentTimeMillis();

            long timeTakenForServiceCall = afterServiceCallTime - beforeServiceCallTime;

            MellariaLog.log("ASFetchAccessTokenAsyncTask : Time taken for fetching access token : " + timeTakenForServiceCall + " ms");
        }
        else
        {
            mOfflineFailure = true;
        }

        return result;

    }

    @Override
    protected void onPostExecute(final JSONObject result)
    {
        try {
            if(result!=null && result.has("access_token")) {
                final String accessToken = result.getString("access_token");
                final String refreshToken = result.getString("refresh_token");
                final long expireIn = result.getInt("expires_in");

                // A second request made with the new access token; the tokens are only attached to
                // credentials when that fetch succeeds, so a token reply alone never counts as a
                // login.
                new ASGetUserInfoAsyncTask(new ASGetUserInfoAsyncTask.IFetchUserInfo() {
                    @Override
                    public void onUserInfoFetched(UserCredentials userCred) {

                        if (userCred != null && userCred.isSuccess()) {
                            userCred.setAccessToken(accessToken);
                            userCred.setRefreshToken(refreshToken);
                            // Expiry is absolute seconds since the epoch: at 1,000,000 s with
                            // expires_in 3600 it becomes 1,003,600, or 1,000,060 when the
                            // quick-expiry setting is on.
                            long currSysTimeInSecs = (new Date().getTime())/1000;
                            if(SettingActivity.getQuickExpiryStatus()){
                                //Token expiry will be of 60secs, means after 1 minute it will do login again.
                                userCred.setExpiryTime(currSysTimeInSecs + 60);
                            } else{
                                //int expiryTime get converted into long.
                                userCred.setExpiryTime(currSysTimeInSecs + expireIn);
                            }
                            mLoginCallBack.onLoginSuccessful(userCred);
                        } else {
                            // mOfflineFailure is still false here, because a reply only exists
                            // when the network branch ran.
                            mLoginCallBack.onLoginFailure(mOfflineFailure);
                        }
                    }

                    @Override
                    public void onFailure(boolean aOfflineFailure) {
                        mLoginCallBack.onLoginFailure(aOfflineFailure);
                    }
                }).execute(accessToken);
            }
            else {
                // A null result comes from the offline branch or from a POST that produced
                // nothing. A reply without access_token is logged by its error_description, and if
                // that key is missing getString throws and the catch below reports the failure
                // instead.
                String errorMsg="result is null";
                if(result!=null)
                    errorMsg=result.getString("error_description");
                MellariaLog.log("ASFetchAccessTokenAsyncTask: " + errorMsg);
                mLoginCallBack.onLoginFailure(mOfflineFailure);
            }
        } catch (JSONException e) {
            MellariaLog.log("ASFetchAccessTokenAsyncTask: " + e.toString());
            mLoginCallBack.onLoginFailure(mOfflineFailure);
        }
    }
}
