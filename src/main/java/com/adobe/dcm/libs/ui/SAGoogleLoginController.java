/*
 * Keeps one process-wide GoogleApiClient, built for the activity that asks for it, and signs the
 * current Google account out of that client. createGoogleApiClient rebuilds the client only when
 * the requesting activity differs from the one held by weak reference. signOutGoogleAccount signs
 * out at once when the client is connected; otherwise it connects first and signs out from a
 * one-shot connection callback. Every method reads the client and its activity reference as shared
 * state without locking, and only the singleton's creation is synchronized.
 */
package com.adobe.dcm.libs.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

import com.adobe.dcm.libs.auth.SAAuthContext;
import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class SAGoogleLoginController
{

    /**
     * Null until createGoogleApiClient runs; each method that uses it checks for null and then
     * does nothing.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Held weakly so the singleton does not keep a finished activity alive; a cleared reference
     * also forces a rebuild.
     */
    private WeakReference<AppCompatActivity> mClientActivity;
    /**
     * volatile is needed for the double-checked locking in getSharedInstance to publish a fully
     * built instance.
     */
    private static volatile SAGoogleLoginController sSharedInstatnce;
    private static final String TAG = "SAGoogleLoginController";

    private SAGoogleLoginController()
    {
    }

    private interface AuthGoogleConnectionCallback
    {
        void onConnected();

        void onSuspended();
    }

    private GoogleSignInOptions getGoogleSignInOptions()
    {
        // Asks for an ID token for the client ID from the auth context, and for the account's
        // email.
        return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(SAAuthContext.getsAuthClientHandler().getGoogleAndroidClientId())
                .requestEmail()
                .build();
    }

    private void connect(AuthGoogleConnectionCallback callback)
    {
        if (mGoogleApiClient != null)
        {
            // The listener is registered before connect so the connection event cannot be missed.
            listenGoogleConnection(callback);
            mGoogleApiClient.connect();
        }
    }

    private void disconnect(AuthGoogleConnectionCallback callback)
    {
        if (mGoogleApiClient != null)
        {
            listenGoogleConnection(callback);
            mGoogleApiClient.disconnect();
        }
    }

    private void listenGoogleConnection(final AuthGoogleConnectionCallback googleConnectionCallback)
    {
        if(mGoogleApiClient != null)
        {
            final GoogleApiClient client = mGoogleApiClient;
            client.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks()
            {

                @Override
                public void onConnected(Bundle bundle)
                {
                    // Unregisters itself on the first connect so a later connect does not run the
                    // same callback again; the suspended path stays registered.
                    client.unregisterConnectionCallbacks(this);
                    googleConnectionCallback.onConnected();
                }

                @Override
                public void onConnectionSuspended(int i)
                {
                    googleConnectionCallback.onSuspended();
                }
            });
        }
    }

    private void signOutGoogle()
    {
        // Returns quietly when the client is missing or not connected; the result callback only
        // logs the status.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
        {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>()
                    {
                        @Override
                        public void onResult(Status status)
                        {
                            BBLogUtils.logFlow(TAG + " Successfully logged out from Google account " + status.getStatus());
                        }
                    });
        }
    }

    /**
     * Built again whenever the activity changes; calls from the same activity return the same client.
     * enableAutoManage ties connection to that activity's lifecycle. Its failure listener
     * only logs.
     */
    GoogleApiClient createGoogleApiClient(AppCompatActivity activity)
    {
        // The options are built on every call, even when the existing client is returned.
        GoogleSignInOptions googleSignInOptions = getGoogleSignInOptions();

        // For example, a first call from activity A builds a client; a second call from A returns
        // that same client; a call from B builds a new one and points the weak reference at B.
        if(mGoogleApiClient == null || mClientActivity == null || mClientActivity.get() != activity)
        {
            mClientActivity = new WeakReference<>(activity);
            mGoogleApiClient = new GoogleApiClient.Builder(activity)
                    .enableAutoManage(activity, new GoogleApiClient.OnConnectionFailedListener()
                    {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult)
                        {
                            BBLogUtils.logFlow(TAG + "Connection Failed " + connectionResult.getErrorMessage());
                        }
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                    .build();
        }
        return mGoogleApiClient;
    }

    public void signOutGoogleAccount()
    {
        if(mGoogleApiClient != null)
        {
            if(!mGoogleApiClient.isConnected())
            {
                // Sign out only once the client has connected
                connect(new AuthGoogleConnectionCallback()
                {
                    @Override
                    public void onConnected()
                    {
                        BBLogUtils.logFlow(TAG + " onConnected.");
                        signOutGoogle();
                    }

                    @Override
                    public void onSuspended()
                    {
                        BBLogUtils.logFlow(TAG + " onSuspended.");
                    }
                });
            }
            else
            {
                signOutGoogle();
            }
        }
    }

    public static SAGoogleLoginController getSharedInstance()
    {
        // The outer check avoids taking the lock once the instance is set, and the inner check
        // stops two threads from both creating one.
        if (sSharedInstatnce == null)
        {
            synchronized (SAGoogleLoginController.class)
            {
                if (sSharedInstatnce == null)
                    sSharedInstatnce = new SAGoogleLoginController();
            }
        }
        return sSharedInstatnce;
    }
}
