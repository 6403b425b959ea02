/*
 * Background task that refreshes the cloud sign-in tokens through ARCloudNetworkManager when the
 * network is available, then logs how the attempt ended. It runs an optional completion handler
 * whatever the outcome. Results pass from doInBackground to onPostExecute in fields: a flag for
 * offline or timeout, a success flag, and the status and error codes taken from any other
 * exception.
 */
package com.example.acrobatandroidlib;

import android.content.Context;
import android.os.AsyncTask;

import java.net.SocketTimeoutException;

public class ARRefreshAuthenticationAsyncTask extends AsyncTask<Void, Void, Void>
{
    public interface RefreshAuthenticationCompletionHandler
    {
        public void execute();
    }
    
    /**
     * Stays -1 unless a failed refresh records a status code.
     */
    private int                                     mStatusCode                     = -1;
    private String                                  mErrorCode                      = null;
    private boolean                                 mShowProgress;
    /**
     * Starts true, so it is still true both when the refresh succeeds and when it is skipped as
     * offline or timed out.
     */
    private boolean                                 mTaskSuccess                    = true;
    private boolean                                 mIsOfflineOrTimeOutError        = false;
    protected RefreshAuthenticationCompletionHandler        mCompletionHandler;
    private boolean                                 mCloudAvailable;
    
    public ARRefreshAuthenticationAsyncTask(Context context, boolean showProgress, RefreshAuthenticationCompletionHandler completionHandler)
    {
        super();
        mCompletionHandler = completionHandler;
        mShowProgress = showProgress;
    }
    
    @Override
    protected void onPreExecute()
    {
        // Network availability is sampled once here on the UI thread. The same value decides
        // whether the refresh runs and whether progress is shown and later dismissed, so show and
        // dismiss always pair up.
        mCloudAvailable =  ARCloudUtilities.isNetworkAvailable();
        if (mShowProgress && mCloudAvailable)
        {
            showProgress();
        }
    }
    
    @Override
    protected Void doInBackground(Void... voids)
    {
        if (mCloudAvailable)
        {
            // A cancelled task makes AsyncTask call onCancelled instead of onPostExecute, so
            // neither the log nor the completion handler runs.
            if (!isCancelled())
             {
                    try
                    {
                        ARCloudNetworkManager.refreshTokens();
                    }
                    catch (SocketTimeoutException e)
                    {
                        // A timeout is reported the same way as being offline, not as a failure
                        // with status and error codes.
                        mIsOfflineOrTimeOutError = true;
                    }
                    catch (Exception e)
                    {
                        mStatusCode = ARCloudNetworkManager.getStatusCodeFromException(e);
                        mErrorCode = ARCloudNetworkManager.getErrorCodeFromException(e);
                        mTaskSuccess = false;
                        ARCloudUtilities.logit("ARRefreshAuthenticationAsyncTask not succeeded " + mStatusCode + " " + mErrorCode);
                   }
            }
        }
        else
        {
            mIsOfflineOrTimeOutError = true;
        }
            
        return null;
    }
    
    @Override
    protected void onPostExecute(Void param)
    {
            // Offline or timeout must be checked first, because mTaskSuccess is still true in that
            // case.
            if (mIsOfflineOrTimeOutError)
            {
                ARCloudUtilities.logit("refresh authentication  Offline/Time out error");
                
            }
            else if (mTaskSuccess)
            {
                ARCloudUtilities.logit("refresh authentication success");
            }
            else
            {
                ARCloudUtilities.logit("refresh authentication failure - statusCode: " + mStatusCode);
            }
        
        if (mShowProgress && mCloudAvailable)
        {
            dismissProgress();
        }
        
        // The handler receives no result, so it runs the same way after success, failure, offline
        // or timeout.
        if (null != mCompletionHandler)
        {
            mCompletionHandler.execute();
        }
    }
    
    private void showProgress()
    {
    }
    
    private void dismissProgress()
    {
    }
}
