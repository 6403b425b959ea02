package com.evernote.client.android;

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
}
