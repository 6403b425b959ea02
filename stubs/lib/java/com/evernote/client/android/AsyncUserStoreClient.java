package com.evernote.client.android;

import com.evernote.edam.type.User;
import com.evernote.edam.userstore.PublicUserInfo;

/**
 * Stand-in for the Evernote SDK's user store client. Without the Evernote service nobody is
 * signed in, so every call reports that.
 */
public class AsyncUserStoreClient {

    private final EvernoteSession mSession;

    AsyncUserStoreClient(EvernoteSession session) {
        mSession = session;
    }

    public void getUser(OnClientCallback<User> callback) {
        callback.onException(new InvalidAuthenticationException("not signed in"));
    }

    public void getPublicUserInfo(String username, OnClientCallback<PublicUserInfo> callback) {
        callback.onException(new InvalidAuthenticationException("not signed in"));
    }
}
