package com.box.androidsdk.content.models;

import android.content.Context;

import com.box.androidsdk.content.BoxFutureTask;
import com.box.androidsdk.content.auth.BoxAuthentication;
import com.box.androidsdk.content.requests.BoxResponse;

import java.io.Serializable;
import java.util.concurrent.Callable;

/**
 * Stand-in for the Box SDK's session. The Box sign-in service can't be had here: authenticate()
 * reports a failure to the session's listener, so no user is ever signed in.
 */
public class BoxSession implements Serializable {

    private final transient Context mContext;
    private transient BoxAuthentication.AuthListener mAuthListener;
    private BoxAuthentication.BoxAuthenticationInfo mAuthInfo;

    public BoxSession(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getApplicationContext() {
        return mContext;
    }

    /** The signed-in user; none without the Box service. */
    public Object getUser() {
        return mAuthInfo;
    }

    public BoxAuthentication.BoxAuthenticationInfo getAuthInfo() {
        return mAuthInfo;
    }

    public void setSessionAuthListener(BoxAuthentication.AuthListener listener) {
        mAuthListener = listener;
    }

    public void authenticate() {
        if (mAuthListener != null) {
            mAuthListener.onAuthFailure(null, new IllegalStateException("Box sign-in not available"));
        }
    }

    public BoxFutureTask<BoxSession> refresh() {
        final BoxSession session = this;
        BoxFutureTask<BoxSession> task = new BoxFutureTask<BoxSession>(new Callable<BoxResponse<BoxSession>>() {
            @Override
            public BoxResponse<BoxSession> call() {
                return new BoxResponse<BoxSession>(session, null);
            }
        });
        task.run();
        return task;
    }

    public void logout() {
        BoxAuthentication.BoxAuthenticationInfo info = mAuthInfo;
        mAuthInfo = null;
        if (mAuthListener != null) {
            mAuthListener.onLoggedOut(info, null);
        }
    }
}
