package com.evernote.client.android;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Stand-in for the Evernote SDK's client factory: the note and user store clients of a session.
 */
public class ClientFactory {

    private final EvernoteSession mSession;

    ClientFactory(EvernoteSession session) {
        mSession = session;
    }

    public AsyncNoteStoreClient createNoteStoreClient() {
        return new AsyncNoteStoreClient(mSession);
    }

    public AsyncUserStoreClient createUserStoreClient() {
        return new AsyncUserStoreClient(mSession);
    }

    /** Runs a store call on a background thread and hands its result or failure to the callback on the main thread. */
    static <T> void call(final Callable<T> call, final OnClientCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final T data = call.call();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onException(e);
                        }
                    });
                }
            }
        }).start();
    }
}
