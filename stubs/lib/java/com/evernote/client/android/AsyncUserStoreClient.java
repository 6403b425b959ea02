package com.evernote.client.android;

import com.evernote.edam.type.User;
import com.evernote.edam.userstore.PublicUserInfo;
import com.evernote.edam.userstore.UserStore;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.transport.THttpClient;
import com.evernote.thrift.transport.TTransportException;

import java.util.concurrent.Callable;

/**
 * Stand-in for the Evernote SDK's user store client: the service's user store (/edam/user), Thrift
 * binary over HTTPS, with the session's auth token; results come back on the main thread.
 */
public class AsyncUserStoreClient {

    private final EvernoteSession mSession;

    AsyncUserStoreClient(EvernoteSession session) {
        mSession = session;
    }

    public UserStore.Client getClient() throws TTransportException {
        return new UserStore.Client(new TBinaryProtocol(new THttpClient(mSession.getServiceUrl() + "/edam/user")));
    }

    public void getUser(OnClientCallback<User> callback) {
        ClientFactory.call(new Callable<User>() {
            @Override
            public User call() throws Exception {
                return getClient().getUser(mSession.getAuthToken());
            }
        }, callback);
    }

    public void getPublicUserInfo(final String username, OnClientCallback<PublicUserInfo> callback) {
        ClientFactory.call(new Callable<PublicUserInfo>() {
            @Override
            public PublicUserInfo call() throws Exception {
                return getClient().getPublicUserInfo(username);
            }
        }, callback);
    }
}
