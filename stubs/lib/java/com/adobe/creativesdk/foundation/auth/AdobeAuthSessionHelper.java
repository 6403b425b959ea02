/*
 * Stand-in for the vendor sign-in SDK (not served by any registry): follows the sign-in state for
 * one screen. While the screen exists it listens to the sign-in notifications of
 * AdobeUXAuthManagerRestricted and turns them into status callbacks; on resume it reports whether
 * a user is signed in.
 */
package com.adobe.creativesdk.foundation.auth;

import android.content.Intent;
import android.os.Bundle;

import com.adobe.creativesdk.foundation.adobeinternal.auth.AdobeUXAuthManagerRestricted;
import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.AdobeLocalNotificationCenter;
import com.adobe.creativesdk.foundation.internal.notification.AdobeNotification;
import com.adobe.creativesdk.foundation.paywall.PayWallData;

import java.util.Observable;
import java.util.Observer;

public class AdobeAuthSessionHelper {

    public enum AdobeAuthStatus {
        AdobeAuthLoggedIn,
        AdobeAuthLoggedOut,
        AdobeAuthLoginAttemptFailed,
        AdobeAuthContinuableEvent
    }

    public interface IAdobeAuthStatusCallback {
        void call(AdobeAuthStatus status, AdobeAuthException e);

        void call(PayWallData payWallData);
    }

    private final IAdobeAuthStatusCallback callback;

    private final Observer loginObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            AdobeAuthException error = errorOf(data);
            if (error == null) {
                callback.call(AdobeAuthStatus.AdobeAuthLoggedIn, null);
            } else {
                callback.call(AdobeAuthStatus.AdobeAuthLoginAttemptFailed, error);
            }
        }
    };

    private final Observer continuableObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            AdobeAuthException error = errorOf(data);
            if (error != null) {
                callback.call(AdobeAuthStatus.AdobeAuthContinuableEvent, error);
            }
        }
    };

    public AdobeAuthSessionHelper(IAdobeAuthStatusCallback callback) {
        this.callback = callback;
    }

    private static AdobeAuthException errorOf(Object data) {
        AdobeNotification notification = (AdobeNotification) data;
        if (notification.getInfo() == null) {
            return null;
        }
        return (AdobeAuthException) notification.getInfo().get("Error");
    }

    public void onCreate(Bundle savedInstanceState) {
        AdobeLocalNotificationCenter.getDefaultNotificationCenter()
                .addObserver(AdobeInternalNotificationID.AdobeAuthLoginNotification, loginObserver);
        AdobeLocalNotificationCenter.getDefaultNotificationCenter()
                .addObserver(AdobeInternalNotificationID.AdobeAuthContiuableEventNotification, continuableObserver);
    }

    public void onStart() {
    }

    public void onResume() {
        if (AdobeUXAuthManagerRestricted.getSharedAuthManagerRestricted().isAuthenticated()) {
            callback.call(AdobeAuthStatus.AdobeAuthLoggedIn, null);
        } else {
            callback.call(AdobeAuthStatus.AdobeAuthLoggedOut, null);
        }
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        AdobeLocalNotificationCenter.getDefaultNotificationCenter()
                .removeObserver(AdobeInternalNotificationID.AdobeAuthLoginNotification, loginObserver);
        AdobeLocalNotificationCenter.getDefaultNotificationCenter()
                .removeObserver(AdobeInternalNotificationID.AdobeAuthContiuableEventNotification, continuableObserver);
    }

    /**
     * The stand-in starts no sign-in screen of its own, so there is no result to read here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
