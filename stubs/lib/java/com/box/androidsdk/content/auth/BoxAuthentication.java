package com.box.androidsdk.content.auth;

import android.content.Context;

import com.box.androidsdk.content.models.BoxMapJsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Box SDK's authentication manager: holds the app's auth storage.
 */
public class BoxAuthentication {

    private static final BoxAuthentication sInstance = new BoxAuthentication();
    private AuthStorage mAuthStorage = new AuthStorage();

    public static BoxAuthentication getInstance() {
        return sInstance;
    }

    public void setAuthStorage(AuthStorage storage) {
        mAuthStorage = storage;
    }

    public AuthStorage getAuthStorage() {
        return mAuthStorage;
    }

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

        public String accessToken() {
            return mAccessToken;
        }

        public void createFromJson(String json) {
            try {
                JSONObject object = new JSONObject(json);
                mAccessToken = object.optString("access_token", null);
                mRefreshToken = object.optString("refresh_token", null);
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
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return object.toString();
        }
    }

    /** Where the signed-in users are kept; the app supplies an encrypted one. */
    public static class AuthStorage {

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
