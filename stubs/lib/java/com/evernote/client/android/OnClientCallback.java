package com.evernote.client.android;

/**
 * Stand-in for the Evernote SDK's asynchronous result callback.
 */
public interface OnClientCallback<T> {

    void onSuccess(T data);

    void onException(Exception exception);
}
