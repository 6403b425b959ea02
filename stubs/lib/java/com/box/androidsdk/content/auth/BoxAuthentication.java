package com.box.androidsdk.content.auth;

import android.content.Context;

import com.box.androidsdk.content.models.BoxMapJsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the Box SDK's authentication manager: holds the app's auth storage, keeps the tokens the sign-in
 * screen hands it there (by user id, the last user remembered) and tells the sessions listening.
 */
public class BoxAuthentication {

    private static final BoxAuthentication sInstance = new BoxAuthentication();
    private AuthStorage mAuthStorage = new AuthStorage();
    private final Set<AuthListener> mListeners = new CopyOnWriteArraySet<AuthListener>();

    public static BoxAuthentication getInstance() {
        return sInstance;
    }

    public void setAuthStorage(AuthStorage storage) {
        mAuthStorage = storage;
    }

    public AuthStorage getAuthStorage() {
        return mAuthStorage;
    }

    public void addListener(AuthListener listener) {
        mListeners.add(listener);
    }

    /** The stored tokens of a user, or null. */
    public BoxAuthenticationInfo getAuthInfo(String userId, Context context) {
        return userId == null ? null : mAuthStorage.loadAuthInfoMap(context).get(userId);
    }

    public String getLastAuthenticatedUserId(Context context) {
        return mAuthStorage.getLastAuthentictedUserId(context);
    }

    /** A user signed in: the tokens are stored under the user's id, the user is remembered, the sessions told. */
    public void onAuthenticated(BoxAuthenticationInfo info, Context context) {
        Map<String, BoxAuthenticationInfo> map = mAuthStorage.loadAuthInfoMap(context);
        map.put(info.getUserId(), info);
        mAuthStorage.storeAuthInfoMap(map, context);
        mAuthStorage.storeLastAuthenticatedUserId(info.getUserId(), context);
        for (AuthListener listener : mListeners) {
            listener.onAuthCreated(info);
        }
    }

    public void onAuthenticationFailure(BoxAuthenticationInfo info, Exception ex) {
        for (AuthListener listener : mListeners) {
            listener.onAuthFailure(info, ex);
        }
    }

    /**
     * This stub never calls onRefreshed or onLoggedOut, as it neither refreshes tokens nor logs
     * users out, unlike the Box SDK, which calls them on refresh and logout.
     */
    public interface AuthListener {
        void onRefreshed(BoxAuthenticationInfo info);

        void onAuthCreated(BoxAuthenticationInfo info);

        void onAuthFailure(BoxAuthenticationInfo info, Exception ex);

        void onLoggedOut(BoxAuthenticationInfo info, Exception ex);
    }

    /** The tokens of one signed-in Box user. */
    public static class BoxAuthenticationInfo implements Serializable, BoxMapJsonObject.BoxAuthenticationInfoJson {

        private String mAccessToken;
        private String mRefreshToken;
        private String mUserId;

        public String accessToken() {
            return mAccessToken;
        }

        public void setAccessToken(String accessToken) {
            mAccessToken = accessToken;
        }

        public void setRefreshToken(String refreshToken) {
            mRefreshToken = refreshToken;
        }

        public String getUserId() {
            return mUserId;
        }

        public void setUserId(String userId) {
            mUserId = userId;
        }

        public void createFromJson(String json) {
            try {
                JSONObject object = new JSONObject(json);
                mAccessToken = object.optString("access_token", null);
                mRefreshToken = object.optString("refresh_token", null);
                mUserId = object.optString("user_id", null);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public String toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put("access_token", mAccessToken);
                object.put("refresh_token", mRefreshToken);
                object.put("user_id", mUserId);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return object.toString();
        }
    }

    /** Where the signed-in users are kept; the app supplies an encrypted one. */
    public static class AuthStorage {

        /**
         * This stub keeps users only in memory, so they are gone when the process ends, unlike the
         * Box SDK's default storage, which writes them to shared preferences.
         */
        private final ConcurrentHashMap<String, BoxAuthenticationInfo> mMap = new ConcurrentHashMap<String, BoxAuthenticationInfo>();
        private String mLastUserId;

        protected void storeAuthInfoMap(Map<String, BoxAuthenticationInfo> authInfo, Context context) {
            mMap.clear();
            mMap.putAll(authInfo);
        }

        public void clearAuthInfoMap(Context context) {
            mMap.clear();
        }

        protected void storeLastAuthenticatedUserId(String userId, Context context) {
            mLastUserId = userId;
        }

        protected String getLastAuthentictedUserId(Context context) {
            return mLastUserId;
        }

        protected ConcurrentHashMap<String, BoxAuthenticationInfo> loadAuthInfoMap(Context context) {
            return new ConcurrentHashMap<String, BoxAuthenticationInfo>(mMap);
        }
    }
}
