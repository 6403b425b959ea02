/*
 * Process-wide entry point to native offline-review work: a lazily created singleton exposes
 * native methods to sync reviews and pending comments, clear caches, manage pinned collections and
 * register login state. The network-available callbacks sync pending comments only when PVApp
 * reports offline review as enabled. The static notify methods post a local broadcast to the main
 * thread carrying the asset URN, plus an error code on failure, so app components can react to
 * sync results. Each tagged sync call records its caller in a shared CallInfo and logs it beside
 * the previous one.
 */
package com.adobe.libs.pdfviewer.review;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.adobe.libs.pdfviewer.PVApp;
import com.adobe.libs.pdfviewer.core.PVJNIInitializer;

public class PVOfflineReviewClient {

    static {
        // Runs PVJNIInitializer.ensureInit once, when the class is first loaded, before any native
        // method here is used.
        PVJNIInitializer.ensureInit();
    }

    /**
     * Intent actions and extra keys for the sync broadcasts; receivers must match these exact
     * strings.
     */
    public static String REVIEW_SYNC_SUCCESSFUL = "com.adobe.libs.pdfviewer.review.sync_successful";
    public static String REVIEW_SYNC_FAILED = "com.adobe.libs.pdfviewer.review.sync_failed";
    public static String REVIEW_SYNC_FAILURE_CODE = "com.adobe.libs.pdfviewer.review.sync_failure_code";
    public static String ASSET_URN = "com.adobe.libs.pdfviewer.asset_urn";

    /**
     * Last CallInfo recorded by the tagged syncAllLocalPendingComments; read and replaced without
     * a lock and used only for the log line.
     */
    private static CallInfo sCallInfo = null;
    // BEGIN_INCLUDE(singleton)
    private static volatile PVOfflineReviewClient sOfflineReviewClient = null;

    private PVOfflineReviewClient() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads that both saw null from
     * creating two clients.
     */
    public static PVOfflineReviewClient getInstance() {

        if (sOfflineReviewClient == null) {
            synchronized (PVOfflineReviewClient.class) {
                if (sOfflineReviewClient == null) {
                    sOfflineReviewClient = new PVOfflineReviewClient();
                }
            }
        }
        return sOfflineReviewClient;
    }
    // END_INCLUDE(singleton)

    public native void setShouldPostCommentDirectlyToServer(boolean enable);

    public native void syncReview(String collectionId, String reviewId);

    public native void syncReviewCommentsFromCollection(String collectionId, String assetId,
                                                                                   String userId);

    public native void syncAllLocalPendingComments();

    public native void clearCacheForAllUsers();
    public native void clearCacheForCurrentUser();

    // Register/Unregister login info with the native side.
    public native void registerLoginInfo(boolean isGuest);
    public native void unregisterLoginInfo();
    /**
     * Does nothing when offline review is disabled.
     */
    public void onNetworkAvailable() {
        if(PVApp.isOfflineReviewEnabled()) {
            syncAllLocalPendingComments();
        }
    }

    public void onNetworkAvailable(boolean executeSync, String sourceOfEvent) {
        if(PVApp.isOfflineReviewEnabled()) {
            syncAllLocalPendingComments(executeSync, sourceOfEvent);
        }
    }

    /**
     * Logs the current and previous caller before syncing. With executeSync true the native call
     * runs inside synchronized(this), so two such calls on the singleton run one after the other;
     * with false it takes no lock and may overlap other calls.
     */
    public void syncAllLocalPendingComments(boolean executeSync, String sourceOfEvent) {

        // For debugging purposes
        String previousCallInfoText = "";
        // Reads the shared field once into a local, so the null check and toString use the same
        // object even if another thread replaces it.
        CallInfo previousCallInfo = sCallInfo;
        if(previousCallInfo != null){
            previousCallInfoText = previousCallInfo.toString();
        }
        sCallInfo = new CallInfo(sourceOfEvent);
        BBLogUtils.logWithTag("PVOfflineReviewClient", "CurrentCallInfo=" + sCallInfo + " PreviousCallInfo=" + previousCallInfoText, BBLogUtils.LogLevel.INFO);

        if(executeSync){
            synchronized (this) {
                syncAllLocalPendingComments();
            }
        } else {
            syncAllLocalPendingComments();
        }
    }

    /**
     * Posts the broadcast to the main looper, so it is sent on the main thread whichever thread
     * calls this; the URN is captured as a final parameter for the Runnable.
     */
    public static void notifyAppSyncSuccessful(final String urn) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(REVIEW_SYNC_SUCCESSFUL);
                intent.putExtra(ASSET_URN, urn);
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(PVApp.getAppContext());
                localBroadcastManager.sendBroadcast(intent);
            }
        };

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }

    /**
     * Works like notifyAppSyncSuccessful but sends the REVIEW_SYNC_FAILED action and adds the
     * integer errorCode as an extra.
     */
    public static void notifyAppSyncFailed(final String urn, final int errorCode) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(REVIEW_SYNC_FAILED);
                intent.putExtra(REVIEW_SYNC_FAILURE_CODE, errorCode);
                intent.putExtra(ASSET_URN, urn);
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(PVApp.getAppContext());
                localBroadcastManager.sendBroadcast(intent);
            }
        };

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }

    public native void migrateFromOldToNewCollection();

    public native void unpinOlderCollections();
    public native void unpinCollection(String collectionId);
    public native void postReplyFromNotification(String collid, String annotId, String comment, String authorId, String authorName);

    /**
     * Snapshot of one sync request; the field initialisers capture the clock, the calling thread's
     * name and the client's identity when the object is built.
     */
    private class CallInfo {

        String mEntryPoint;
        /**
         * Milliseconds since boot, counting sleep, so values compare across calls but are not
         * wall-clock times.
         */
        long mTime = SystemClock.elapsedRealtime();
        String mThread = Thread.currentThread().getName();
        String mClient = PVOfflineReviewClient.this.toString();

        CallInfo(String sourceOfEvent) {

            mEntryPoint = sourceOfEvent;
        }

        @Override
        public String toString() {

            return "Time: " + mTime + " Thread: " + mThread +  " Client: " + mClient + " EntryPoint: " + mEntryPoint;
        }
    }
}
