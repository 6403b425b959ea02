/*
 * Holds an immutable snapshot of one participant, filled once in the constructor from a JSON
 * object through JsonHelper. Security option strings become ParticipantSecurityOptions codes. Each
 * alternate participant object becomes a ParticipantSetInfo, which in turn builds ParticipantInfo
 * members, so the nesting follows the depth of the JSON. Getters only return the stored fields.
 */
package com.adobe.mellaria.rest;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * A participant data container with abstract data about the participant
 */
public final class ParticipantInfo {
    /**
     * Never null: a missing, non-string or empty company is replaced by the literal "COMPANY
     * UNKNOWN".
     */
    private final String mCompany;
    private final String mEmail;
    private final String mName;
    private final String mParticipantID;
    private final String mTitle;

    /**
     * Both lists are unmodifiable wrappers over lists that only the constructor ever held, so
     * neither callers nor later code can change their contents.
     */
    private final List<ParticipantSetInfo> mAlternateParticipants;
    private final List<Integer> mSecurityOptions;

    /**
     * Creates a new instance of this data container and populates it with the data provided by the REST API.
     *
     * @param inData JSON object with participant data
     */
    public ParticipantInfo(@NonNull final JSONObject inData) {

        mTitle = JsonHelper.getString(inData, "title");

        // Builds one code per array element. For example, ["PHONE", 7, "XYZ"] becomes [0, 1, 1],
        // because a non-string element reads as null and maps to OTHER.
        final List<Integer> tempSecOps = new ArrayList<>();
        final JSONArray arr = JsonHelper.getArray(inData, "securityOptions");
        if (arr != null) {
            for (int ii = 0; ii < arr.size(); ii++) {
                tempSecOps.add(GetParticipantSecurityOptions.fromString(JsonHelper
                        .getIndexedString(arr, ii)));
            }
        }
        mSecurityOptions = Collections.unmodifiableList(tempSecOps);

        mEmail = JsonHelper.getString(inData, "email");
        mName = JsonHelper.getString(inData, "name");

        final String company = JsonHelper.getString(inData, "company");
        // TextUtils.isEmpty is true for both null and "", so both cases take the placeholder.
        mCompany = (TextUtils.isEmpty(company)) ? "COMPANY UNKNOWN" : company;

        mParticipantID = JsonHelper.getString(inData, "participantId");

        final List<ParticipantSetInfo> tempParticipants = new ArrayList<>();
        final JSONArray apArray = JsonHelper.getArray(inData, "alternateParticipants");
        // Elements that are not JSON objects are skipped, so this list can be shorter than the
        // JSON array.
        for (int ap = 0; ap < apArray.size(); ap++) {
            JSONObject curpartic = JsonHelper.getIndexedObject(apArray, ap);
            if (curpartic != null) {
                tempParticipants.add(new ParticipantSetInfo(curpartic));
            }
        }
        mAlternateParticipants = Collections.unmodifiableList(tempParticipants);
    }

    @NonNull
    public List<ParticipantSetInfo> getAlternateParticipants() {
        return mAlternateParticipants;
    }

    @Nullable
    public String getCompany() {
        return mCompany;
    }

    @Nullable
    public String getEmail() {
        return mEmail;
    }

    @Nullable
    public String getName() {
        return mName;
    }

    @Nullable
    public String getParticipantID() {
        return mParticipantID;
    }

    @NonNull
    @ParticipantSecurityOptions
    public List<Integer> getSecurityOptions() {
        return mSecurityOptions;
    }

    @Nullable
    public String getTitle() {
        return mTitle;
    }
}
