/*
 * Background task that sends one prepared POST request and hands the JSON reply to
 * ARCloudNetworkManager to set up the cloud account. Back on the UI thread, it tells the sign-in
 * web view either to show its error screen or that login succeeded. The failure flag is written in
 * doInBackground and read in onPostExecute.
 */
package com.example.acrobatandroidlib;

import android.os.AsyncTask;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

public class ARInitiateServicesAccountAsyncTask extends AsyncTask<HttpPost, Void, JSONObject>
{
    private ARServicesBaseWebView       mInitiatingSignInWebView;
    private boolean                     mTaskFailed = false;

    public ARInitiateServicesAccountAsyncTask(ARServicesBaseWebView signInWebView)
    {
        mInitiatingSignInWebView = signInWebView;
    }
    
    @Override
    protected JSONObject doInBackground(HttpPost... httpPostEntity)
    {
        JSONObject jObject = null;
        try
        {
            // Only the first request is sent; if none was passed, the index error is caught below
            // like a network failure and jObject stays null.
            jObject = ARCloudNetworkManager.executeHttpRequest(httpPostEntity[0], ARConstants.CloudConstants.HTTP_METHOD_TYPE.POST);
        }
        catch (Exception e)
        {
            mTaskFailed = true;
        }        

        return jObject;
    }
    
    @Override
    protected void onPreExecute() { }
    
    @Override
    protected void onPostExecute(JSONObject jObject)
    {
        // A failed request and a failed account setup both end on the same error screen, with no
        // detail passed on.
        if (mTaskFailed)
        {
            mInitiatingSignInWebView.showErrorScreen(ARApp.getSingletonInstance().getAppContext().getString(
                    R.string.IDS_CLOUD_TRANSFER_ERROR_WITH_TITLE), null);
        }
        else
        {
            try
            {
                ARCloudNetworkManager.initiateCloudAccount(jObject);
            }
            catch (Exception e)
            {
                mInitiatingSignInWebView.showErrorScreen(ARApp.getSingletonInstance().getAppContext().getString(
                        R.string.IDS_CLOUD_TRANSFER_ERROR_WITH_TITLE), null);
                // Returning here keeps onLoginSuccess from running after a setup error; success is
                // reported only when initiateCloudAccount returns normally.
                return;
            }
            
            mInitiatingSignInWebView.onLoginSuccess();
        }
    }
}
