package com.evernote.client.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Stand-in for the Evernote Android SDK session (not on Maven Central): the auth token is kept in the
 * "evernote.session" preferences under "authToken" (sign-in runs EvernoteOAuthActivity: the service's
 * OAuth, whose token the session keeps); its clients call the service's Thrift user and note stores on
 * www.evernote.com (sandbox.evernote.com for SANDBOX). Only the members the app calls.
 */
public class EvernoteSession {

    public static final int REQUEST_CODE_OAUTH = 14390;

    public enum EvernoteService {
        SANDBOX,
        PRODUCTION
    }

    static EvernoteSession sInstance;

    private final String mConsumerKey;
    private final EvernoteService mService;
    private SharedPreferences mPrefs;
    private String mNoteStoreUrl;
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
        sInstance.mPrefs = context.getApplicationContext().getSharedPreferences("evernote.session", Context.MODE_PRIVATE);
        return sInstance;
    }

    String getConsumerKey() {
        return mConsumerKey;
    }

    /** Keeps the token and note store address a sign-in got. */
    synchronized void signedIn(String authToken, String noteStoreUrl) {
        mPrefs.edit().putString("authToken", authToken).commit();
        mNoteStoreUrl = noteStoreUrl;
    }

    public boolean isLoggedIn() {
        return getAuthToken() != null;
    }

    public String getAuthToken() {
        return mPrefs.getString("authToken", null);
    }

    /** https://host of the service this session signs in to. */
    String getServiceUrl() {
        return "https://" + (mService == EvernoteService.SANDBOX ? "sandbox.evernote.com" : "www.evernote.com");
    }

    /** The signed-in user's note store address, asked of the user store once. */
    synchronized String getNoteStoreUrl() throws Exception {
        if (mNoteStoreUrl == null) {
            mNoteStoreUrl = mClientFactory.createUserStoreClient().getClient().getNoteStoreUrl(getAuthToken());
        }
        return mNoteStoreUrl;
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
        mPrefs.edit().remove("authToken").commit();
        mNoteStoreUrl = null;
    }

    public ClientFactory getClientFactory() {
        return mClientFactory;
    }
}
