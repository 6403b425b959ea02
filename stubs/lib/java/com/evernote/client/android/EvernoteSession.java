package com.evernote.client.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Evernote Android SDK session (not on Maven Central; the Evernote service can't
 * be had here): sign-in runs EvernoteOAuthActivity, which can't sign anyone in, so the session stays
 * signed out and its clients report that. Only the members the app calls.
 */
public class EvernoteSession {

    public static final int REQUEST_CODE_OAUTH = 14390;

    public enum EvernoteService {
        SANDBOX,
        PRODUCTION
    }

    private static EvernoteSession sInstance;

    private final String mConsumerKey;
    private final EvernoteService mService;
    private String mAuthToken;
    private final ClientFactory mClientFactory = new ClientFactory(this);

    private EvernoteSession(String consumerKey, EvernoteService service) {
        mConsumerKey = consumerKey;
        mService = service;
    }

    public static synchronized EvernoteSession getInstance(Context context, String consumerKey, String consumerSecret,
                                                           EvernoteService service, boolean supportAppLinkedNotebooks) {
        if (sInstance == null) {
            sInstance = new EvernoteSession(consumerKey, service);
        }
        return sInstance;
    }

    public boolean isLoggedIn() {
        return mAuthToken != null;
    }

    public String getAuthToken() {
        return mAuthToken;
    }

    public void authenticate(Context context) {
        Intent intent = new Intent(context, EvernoteOAuthActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_OAUTH);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void logOut(Context context) throws InvalidAuthenticationException {
        if (!isLoggedIn()) {
            throw new InvalidAuthenticationException("not signed in");
        }
        mAuthToken = null;
    }

    public ClientFactory getClientFactory() {
        return mClientFactory;
    }
}
