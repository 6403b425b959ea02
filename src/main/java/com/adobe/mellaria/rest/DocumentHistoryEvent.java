/*
 * Immutable model of one event in an agreement's history, which AgreementInfo builds from each
 * entry of its events array. The constructor keeps the strings as read and converts the type
 * string through GetAgreementEventType. It also builds a nested DeviceLocation, and the getters
 * return all these values unchanged.
 */
package com.adobe.mellaria.rest;

import org.json.simple.JSONObject;

public final class DocumentHistoryEvent
{
    private final String mVaultEventId;
    private final String mParticipantEmail;
    private final String mSynchronizationId;
    private final String mDescription;
    private final String mVersionId;
    /**
     * A null or unrecognised type string is stored as OTHER, because GetAgreementEventType falls
     * back to it.
     */
    @AgreementEventType private final int mType;
    /**
     * Kept as the raw string from JSON; no date parsing happens in this class.
     */
    private final String mDate;
    private final String mComment;
    private final String mActingUserIpAddress;
    private final DeviceLocation mDeviceLocation;
    private final String mActingUserEmail;

    public DocumentHistoryEvent(JSONObject o)
    {
        mVaultEventId = JsonHelper.getString(o, "vaultEventId");
        mParticipantEmail = JsonHelper.getString(o, "participantEmail");
        mSynchronizationId = JsonHelper.getString(o, "synchronizationId");
        mDescription = JsonHelper.getString(o, "description");
        mVersionId = JsonHelper.getString(o, "versionId");
        mType = GetAgreementEventType.fromString(JsonHelper.getString(o, "type"));
        mDate = JsonHelper.getString(o, "date");
        mComment = JsonHelper.getString(o, "comment");
        mActingUserIpAddress = JsonHelper.getString(o, "actingUserIpAddress");
        // A DeviceLocation is created for every event, so getDeviceLocation never returns null;
        // what it holds depends on what JsonHelper.getObject returns for this key.
        mDeviceLocation =
                new DeviceLocation(
                        JsonHelper.getObject(o, "deviceLocation"));
        mActingUserEmail = JsonHelper.getString(o, "actingUserEmail");
    }

    public String getActingUserEmail()
    {
        return mActingUserEmail;
    }

    public String getActingUserIpAddress()
    {
        return mActingUserIpAddress;
    }

    public String getComment()
    {
        return mComment;
    }

    public String getDate()
    {
        return mDate;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public DeviceLocation getDeviceLocation()
    {
        return mDeviceLocation;
    }

    public String getParticipantEmail()
    {
        return mParticipantEmail;
    }

    public String getSynchronizationId()
    {
        return mSynchronizationId;
    }

    @AgreementEventType
    public int getType()
    {
        return mType;
    }

    public String getVaultEventId()
    {
        return mVaultEventId;
    }

    public String getVersionId()
    {
        return mVersionId;
    }
}
