/*
 * Keeps the current user's email in one lazily created shared instance. clearUserData drops that
 * instance, so the next getInstance call builds a fresh one whose email is null.
 */
package com.adobe.mellaria.echosignutils;

public class UserData {

    private String mCurrentUserEmail;

    private static UserData _instance;

    private UserData() {
        // prevent creating instances of this class
    }

    public static UserData getInstance() {
        if (_instance == null) {
            _instance = new UserData();
        }
        return _instance;
    }

    public String getCurrentUserEmail() {
        return mCurrentUserEmail;
    }

    public void setCurrentUserEmail(String email) {
        mCurrentUserEmail = email;
    }

    public void clearUserData() {
        _instance = null;
    }
}
