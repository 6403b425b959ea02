/*
 * Holds an immutable view of one participant set, built once in the constructor from a JSON
 * object. Security option and role strings become int codes through GetParticipantSecurityOptions
 * and GetParticipantRole, and the status through GetUserAgreementStatus. Each member entry becomes
 * a ParticipantInfo, which can again contain participant sets. Every list is wrapped as
 * unmodifiable after filling, and the getters return the stored values.
 */
package com.adobe.mellaria.rest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * A participant data container with abstract data about the participant set.
 */
public final class ParticipantSetInfo {
    @ParticipantSecurityOptions
    private final List<Integer> mSecurityOptions;

    /**
     * Holds a UserAgreementStatus code, not an AgreementStatus code; a missing or non-string
     * "status" gives UserAgreementStatus.OTHER.
     */
    private final int mStatus;

    @ParticipantRole
    private final List<Integer> mParticipantRoles;

    private final String mParticipantSetID;

    private final List<ParticipantInfo> mParticipantSetMemberInfos;

    /**
     * Boxed so that absence stays visible: null when "signingOrder" is missing or is not stored as
     * an Integer instance.
     */
    private final Integer mSigningOrder;


    /**
     * @param inObj JSON object holding participant set data
     */
    public ParticipantSetInfo(@NonNull final JSONObject inObj) {

        // Security Options
        final List<Integer> secOptsTemp = new ArrayList<>(); // temporary list to hold new value
        // Yields one code per element, in array order; a missing array gives an empty list.
        final JSONArray securityOptions = JsonHelper.getArray(inObj, "securityOptions");
        if (securityOptions != null) {
            for (int i = 0; i < securityOptions.size(); i++) {
                secOptsTemp.add(GetParticipantSecurityOptions.fromString(JsonHelper.getIndexedString(securityOptions, i)));
            }
        }
        mSecurityOptions = Collections.unmodifiableList(secOptsTemp);


        // Status
        mStatus = GetUserAgreementStatus.fromString(JsonHelper.getString(inObj, "status"));

        // Participant Roles
        final List<Integer> partRolesTemp = new ArrayList<>(); // temporary list to hold new value
        // The role list keeps order and duplicates from the JSON. For example, ["SIGNER",
        // "SIGNER", 3] gives [4, 4, 3], because the number reads as null and maps to OTHER (3).
        final JSONArray partRoles = JsonHelper.getArray(inObj, "roles");
        if (partRoles != null) {
            for (int i = 0; i < partRoles.size(); i++) {
                partRolesTemp.add(GetParticipantRole.fromString(JsonHelper.getIndexedString(partRoles, i)));
            }
        }
        mParticipantRoles = Collections.unmodifiableList(partRolesTemp);

        final List<ParticipantInfo> tempInfos = new ArrayList<>(); // temporary list to hold new value
        mParticipantSetID = JsonHelper.getString(inObj, "participantSetId");
        final JSONArray info = JsonHelper.getArray(inObj, "participantSetMemberInfos");
        if (info != null) {
            // Unlike alternateParticipants in ParticipantInfo, elements here are not skipped. A
            // non-object element gives null here and so a ParticipantInfo whose strings are null,
            // whose company is the placeholder and whose lists are empty, because every JsonHelper
            // getter accepts a null object.
            for (int participant = 0; participant < info.size(); participant++) {
                JSONObject curpartic = JsonHelper.getIndexedObject(info, participant);
                tempInfos.add(new ParticipantInfo(curpartic));
            }
        }
        mParticipantSetMemberInfos = Collections.unmodifiableList(tempInfos);

        mSigningOrder = JsonHelper.getInteger(inObj, "signingOrder");
    }

    @ParticipantRole
    @NonNull
    public List<Integer> getParticipantRoles() {
        return mParticipantRoles;
    }

    @Nullable
    public String getParticipantSetID() {
        return mParticipantSetID;
    }

    @NonNull
    public List<ParticipantInfo> getParticipantSetMemberInfos() {
        return mParticipantSetMemberInfos;
    }

    @ParticipantSecurityOptions
    @NonNull
    public List<Integer> getSecurityOptions() {
        return mSecurityOptions;
    }

    @Nullable
    public Integer getSigningOrder() {
        return mSigningOrder;
    }

    @UserAgreementStatus
    public int getStatus() {
        return mStatus;
    }
}
