/*
 * Background task that calls ARBlueHeronAPI.getBaseURIs off the UI thread. Afterwards it reports
 * success or failure, on the UI thread, to the handler given at construction.
 */
package com.example.acrobatandroidlib;

import android.os.AsyncTask;

public class ARPopulateBaseURIsAsyncTask extends AsyncTask<Void, Void, Void>
{
    public interface PopulateBaseURIsInterface
    {
        public void onPopulateBaseURIsSuccess();
        public void onPopuplateBaseURIsFailure();
    }
    
    private boolean                 mTaskFailed = false;
    /**
     * Must not be null, since onPostExecute calls it without a check.
     */
    private PopulateBaseURIsInterface mHandler;
    
    public ARPopulateBaseURIsAsyncTask(PopulateBaseURIsInterface handle)
    {
        mHandler = handle;
    }
    
    @Override
    protected Void doInBackground(Void... voids)
    {
        try
        {
            ARBlueHeronAPI.getBaseURIs();
        }
        catch (Exception e)
        {
            // Any exception counts as failure; its detail is dropped, and only the flag reaches
            // onPostExecute.
            mTaskFailed = true;
        }

        return null;
    }
    
    @Override
    protected void onPostExecute(Void param)
    {
        if (mTaskFailed)
        {
            mHandler.onPopuplateBaseURIsFailure();
        }
        else
        {
            mHandler.onPopulateBaseURIsSuccess();
        }
    }
}
