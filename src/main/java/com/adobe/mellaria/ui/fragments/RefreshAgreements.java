package com.adobe.mellaria.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.controller.GetUserDocuments;
import com.adobe.mellaria.model.AgreementResult;
import com.adobe.mellaria.model.ApplicationData;
import com.adobe.mellaria.services.ASServicesAccount;
import com.adobe.mellaria.util.Helper;

/**
 * Refresh the agreement list on remote asynchronously. Once the refresh is completed a local broadcast
 * notifies listeners with the result.
 */
public class RefreshAgreements  extends AsyncTask<Void, Void, AgreementResult>{

    public static final String REFRESH_AGREEMENTS = "RefreshAgreements";

    /**
     * These fields are static and shared across the process, so only one refresh is tracked at a
     * time.
     */
    private static boolean sIsRefreshing;
    private static boolean sNotifyWidget;
    private static RefreshAgreements sRefreshAgreements;

    private Context mContext;

    /**
     * Static method to trigger a refresh on agreements, it also has a check to avoid
     * creating multiple requests.
     * @param context
     */
    public static void refreshAgreements(Context context) {
        // The flag is set before the task starts and cleared in onPostExecute or cancel(). While
        // it is set, further calls do nothing.
        if (!sIsRefreshing) {
            sIsRefreshing = true;
            sRefreshAgreements = new RefreshAgreements(context);
            // A task that was just created is always PENDING, so this check always passes.
            if (sRefreshAgreements.getStatus() != Status.RUNNING) {
                sRefreshAgreements.execute();
            }
        }
    }

    /**
     * Refresh Agreements constructor
     *
     * @param context
     */
    public RefreshAgreements(Context context) {
        mContext = context;
    }

    @Override
    protected AgreementResult doInBackground(Void... params) {
        AgreementResult results;
        // Runs on a background thread.
        results = new GetUserDocuments().getEnvelopes(ASServicesAccount.getInstance().getAccessToken(), mContext);
        return results;
    }

    @Override
    protected void onPostExecute(AgreementResult agreementResult) {
        super.onPostExecute(agreementResult);
        // Cleared before the broadcast so that receivers can start another refresh.
        sIsRefreshing = false;
        ApplicationData.getInstance().setAgreementListAlreadyFetched(true);
        Intent refreshAgreementsIntent = new Intent(REFRESH_AGREEMENTS);
        refreshAgreementsIntent.putExtra(REFRESH_AGREEMENTS, agreementResult);
        LocalBroadcastManager.getInstance(MellaRiaApplication.getAppContext()).sendBroadcast(refreshAgreementsIntent);
        // Widgets are updated through the application context when it exists, and the task's own
        // context otherwise.
        if (MellaRiaApplication.getAppContext() != null) {
            Helper.updateWidgets(MellaRiaApplication.getAppContext().getApplicationContext());
        }
        else if (mContext != null) {
            Helper.updateWidgets(mContext);
        }
        sNotifyWidget = false;
        // Dropped because the static sRefreshAgreements keeps the finished task reachable.
        mContext = null;
    }

    /**
     * Called to cancel any pending/running request.
     */
    public static void cancel() {
        if (sRefreshAgreements != null) {
            // A cancelled task skips onPostExecute, so no broadcast is sent; the flags are reset
            // here.
            sRefreshAgreements.cancel(true);
            sIsRefreshing = false;
            sNotifyWidget = false;
        }
    }

    /**
     * Checks if there is still a request running.
     *
     * @return
     */
    public static boolean isStillAlive() {
        // Reports RUNNING only. It is false while the task is still PENDING, unlike
        // areAgreementsBeingRefreshed.
        return (sRefreshAgreements != null) && sRefreshAgreements.getStatus() == Status.RUNNING;
    }

    /**
     * Used to keep track of the refresh request. This is set in the static method refreshAgreements().
     * If this is TRUE do not trigger refresh request again it means one is already in progress or waiting to finish.
     *
     * @return
     */
    public static boolean areAgreementsBeingRefreshed() {
        return sIsRefreshing;
    }

    /**
     * For widget notifier, this static method marks that the widget should be notified.
     */
    public static void setShouldNotifyWidget() {
        sNotifyWidget = true;
    }

    /**
     * Checks whether the widget should be notified.
     *
     * @return
     */
    public static boolean shouldNotifyWidget() {
        return sNotifyWidget;
    }
}
