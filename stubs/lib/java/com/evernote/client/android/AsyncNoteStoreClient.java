package com.evernote.client.android;

import com.evernote.edam.notestore.NoteStore;
import com.evernote.edam.type.Notebook;

import java.util.List;

/**
 * Stand-in for the Evernote SDK's note store client. Without the Evernote service nobody is
 * signed in, so every call reports that.
 */
public class AsyncNoteStoreClient {

    private final EvernoteSession mSession;

    AsyncNoteStoreClient(EvernoteSession session) {
        mSession = session;
    }

    public NoteStore.Client getClient() {
        throw new IllegalStateException("Evernote service not available");
    }

    public void listNotebooks(OnClientCallback<List<Notebook>> callback) {
        callback.onException(new InvalidAuthenticationException("not signed in"));
    }
}
