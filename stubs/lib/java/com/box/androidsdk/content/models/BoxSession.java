package com.box.androidsdk.content.models;

import android.content.Context;
import android.content.Intent;

import com.box.androidsdk.content.BoxFutureTask;
import com.box.androidsdk.content.auth.BoxAuthentication;
import com.box.androidsdk.content.auth.OAuthActivity;
import com.box.androidsdk.content.requests.BoxResponse;

import java.io.Serializable;
import java.util.concurrent.Callable;

/**
 * Stand-in for the Box SDK's session: the last signed-in user's tokens from the auth storage; authenticate() opens
 * the sign-in screen (OAuthActivity) and the session takes the tokens it hands to BoxAuthentication.
 */
public class BoxSession implements Serializable, BoxAuthentication.AuthListener {

    private final transient Context mContext;
    private transient BoxAuthentication.AuthListener mAuthListener;
    private BoxAuthentication.BoxAuthenticationInfo mAuthInfo;

    public BoxSession(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        BoxAuthentication auth = BoxAuthentication.getInstance();
        mAuthInfo = auth.getAuthInfo(auth.getLastAuthenticatedUserId(mContext), mContext);
    }

    public Context getApplicationContext() {
        return mContext;
    }

    /** The signed-in user's id, or null. */
    public Object getUser() {
        // Gives the stored user id, where the Box SDK returns a BoxUser.
        return mAuthInfo != null ? mAuthInfo.getUserId() : null;
    }

    public BoxAuthentication.BoxAuthenticationInfo getAuthInfo() {
        return mAuthInfo;
    }

    public void setSessionAuthListener(BoxAuthentication.AuthListener listener) {
        mAuthListener = listener;
    }

    public void authenticate() {
        BoxAuthentication.getInstance().addListener(this);
        mContext.startActivity(new Intent(mContext, OAuthActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Refreshes no tokens: the task runs at once on the calling thread and yields this session
     * unchanged.
     */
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

    /**
     * Only drops this object's tokens and tells the listener; it clears no stored auth and returns
     * no task, unlike the Box SDK.
     */
    public void logout() {
        BoxAuthentication.BoxAuthenticationInfo info = mAuthInfo;
        mAuthInfo = null;
        if (mAuthListener != null) {
            mAuthListener.onLoggedOut(info, null);
        }
    }

    @Override
    public void onRefreshed(BoxAuthentication.BoxAuthenticationInfo info) {
        mAuthInfo = info;
        if (mAuthListener != null) {
            mAuthListener.onRefreshed(info);
        }
    }

    @Override
    public void onAuthCreated(BoxAuthentication.BoxAuthenticationInfo info) {
        mAuthInfo = info;
        if (mAuthListener != null) {
            mAuthListener.onAuthCreated(info);
        }
    }

    @Override
    public void onAuthFailure(BoxAuthentication.BoxAuthenticationInfo info, Exception ex) {
        if (mAuthListener != null) {
            mAuthListener.onAuthFailure(info, ex);
        }
    }

    @Override
    public void onLoggedOut(BoxAuthentication.BoxAuthenticationInfo info, Exception ex) {
        if (mAuthListener != null) {
            mAuthListener.onLoggedOut(info, ex);
        }
    }
}
