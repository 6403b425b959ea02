package com.evernote.client.android;

import com.evernote.edam.notestore.NoteStore;
import com.evernote.edam.type.Notebook;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.transport.THttpClient;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Stand-in for the Evernote SDK's note store client: the signed-in user's note store (its address
 * from the user store), Thrift binary over HTTPS; asynchronous results come back on the main thread.
 */
public class AsyncNoteStoreClient {

    private final EvernoteSession mSession;

    AsyncNoteStoreClient(EvernoteSession session) {
        mSession = session;
    }

    /** The synchronous client; it asks the user store for the note store's address, so call it off the main thread. */
    public NoteStore.Client getClient() {
        try {
            return new NoteStore.Client(new TBinaryProtocol(new THttpClient(mSession.getNoteStoreUrl())));
        } catch (Exception e) {
            throw new IllegalStateException("note store not available", e);
        }
    }

    public void listNotebooks(OnClientCallback<List<Notebook>> callback) {
        ClientFactory.call(new Callable<List<Notebook>>() {
            @Override
            public List<Notebook> call() throws Exception {
                return getClient().listNotebooks(mSession.getAuthToken());
            }
        }, callback);
    }
}
