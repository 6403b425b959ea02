/*
 * Builds an immutable view of one agreement from its JSON object, reading every field once in the
 * constructor and exposing them through getters. Recipients are nested as sets of members, and the
 * constructor flattens them into one list.
 */
package com.adobe.mellaria.rest;

import com.adobe.mellaria.util.Profiler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public final class UserAgreement {
    private final String mDisplayDate;
    /**
     * Numeric status produced by GetUserDocumentStatus.fromString from the "status" string.
     */
    private final int mStatus;
    private final String mName;
    private final List<DisplayUserInfo> mDisplayUserInfos;
    private final String mAgreementId;
    private final Boolean mEsign;
    private final String mLatestVersionId;
    /**
     * Reads all fields eagerly; the Profiler only times the construction.
     */
    public UserAgreement(JSONObject json) {
        Profiler profiler = new Profiler("UserAgreement.UserAgreement");
        mDisplayDate = JsonHelper.getString(json, "displayDate");
        mStatus = GetUserDocumentStatus.fromString(JsonHelper.getString(json, "status"));
        mName = JsonHelper.getString(json, "name");
        List<DisplayUserInfo> infos = new ArrayList<DisplayUserInfo>();
        JSONArray displayUserSetInfos = JsonHelper.getArray(json, "displayUserSetInfos");
        // Flattens in order: for example, two sets holding 2 and 1 members give a list of 3, with
        // the first set's members first. Null member entries are skipped.
        for (int i = 0; i < displayUserSetInfos.size(); i++) {
            JSONArray member_infos = JsonHelper.getArray(JsonHelper.getIndexedObject(displayUserSetInfos, i), "displayUserSetMemberInfos");
            for (int j = 0; j < member_infos.size(); j++) {
                JSONObject org_recipient = JsonHelper.getIndexedObject(member_infos, j);
                if (null != org_recipient)
                    infos.add(new DisplayUserInfo(org_recipient));
            }
        }
        // Wrapped unmodifiable so that callers of getDisplayUserInfo cannot change the agreement's
        // recipient list.
        mDisplayUserInfos = Collections.unmodifiableList(infos);
        mAgreementId = JsonHelper.getString(json, "agreementId");
        mEsign = JsonHelper.getBoolean(json, "esign");
        mLatestVersionId = JsonHelper.getString(json, "latestVersionId");
        profiler.end();
    }

    public String getAgreementId() {
        return mAgreementId;
    }
    public String getDisplayDate() {
        return mDisplayDate;
    }
    public List<DisplayUserInfo> getDisplayUserInfo() {
        return mDisplayUserInfos;
    }
    public Boolean getEsign() {
        return mEsign;
    }
    public String getLatestVersionId() { return mLatestVersionId; }
    public String getName() { return mName; }
    public int getStatus() {
        return mStatus;
    }
}
