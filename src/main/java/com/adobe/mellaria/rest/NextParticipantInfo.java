package com.adobe.mellaria.rest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.simple.JSONObject;

/**
 * Each field is null when its key is missing or not a string. waitingSince is kept as the raw
 * string and is never parsed here.
 */
public class NextParticipantInfo {
    private final String mEmail;
    private final String mName;
    private final String mWaitingSince;

    /**
     * @param inObj JSON Object with information about the next participant
     */
    public NextParticipantInfo(@NonNull final JSONObject inObj) {
        mWaitingSince = JsonHelper.getString(inObj, "waitingSince");
        mEmail = JsonHelper.getString(inObj, "email");
        mName = JsonHelper.getString(inObj, "name");
    }

    /**
     * @return email address
     */
    @Nullable
    public String getEmail() {
        return mEmail;
    }

    /**
     * @return full name
     */
    @Nullable
    public String getName() {
        return mName;
    }

    /**
     * @return time the next participant started waiting
     */
    @Nullable
    public String getWaitingSince() {
        return mWaitingSince;
    }
}
