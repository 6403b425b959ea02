/*
 * Immutable model of one agreement, built from a json-simple JSONObject. The constructor reads
 * every field once through JsonHelper and converts the status and security-option strings to int
 * constants. It builds child models for events, participant sets and next participants, and wraps
 * each list as unmodifiable. The getters then return these values without further work.
 */
package com.adobe.mellaria.rest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public final class AgreementInfo
{
    private final String mMessage;
    private final List<Integer> mSecurityOptions; // [ DocSecurityOption ]
    @AgreementStatus private final int mStatus;
    private final Boolean mModifiable;
    private final String mExpiration;
    private final List<DocumentHistoryEvent> mEvents;
    private final List<ParticipantSetInfo> mParticipantSetInfos;
    private final String mName;
    private final String mLocale;
    private final String mLatestVersionId;
    private final String mAgreementId;
    /**
     * One flat list of members drawn from all next participant sets; the grouping into sets is not
     * kept.
     */
    private final List<NextParticipantInfo> mNextParticipantSetInfos;

    public AgreementInfo(JSONObject o)
    {
        mMessage = JsonHelper.getString(o, "message");
        final List<Integer> securityOptions = new ArrayList<>();
        final JSONArray securityOptionsArray = JsonHelper.getArray(o, "securityOptions");
        // Entries that JsonHelper reads as null are skipped, so the list can be shorter than the
        // JSON array; every other string becomes a DocSecurityOption constant through
        // GetDocSecurityOption.
        for (int i = 0; i < securityOptionsArray.size(); ++i)
        {
            final String s = JsonHelper.getIndexedString(securityOptionsArray, i);
            if (null != s)
            {
                securityOptions.add(GetDocSecurityOption.fromString(s));
            }
        }
        // The wrapped list is a local that no other code holds, so callers of the getter can read
        // the options but never change them.
        mSecurityOptions = Collections.unmodifiableList(securityOptions);
        // The status string becomes an AgreementStatus int through GetAgreementStatus.
        mStatus = GetAgreementStatus.fromString(JsonHelper.getString(o, "status"));
        mModifiable = JsonHelper.getBoolean(o, "modifiable");
        mExpiration = JsonHelper.getString(o, "expiration");
        final List<DocumentHistoryEvent> events = new ArrayList<>();
        final JSONArray eventsArray = JsonHelper.getArray(o, "events");
        for (int i = 0; i < eventsArray.size(); ++i)
        {
            // Null entries are skipped; every other object becomes its own DocumentHistoryEvent,
            // kept in array order.
            final JSONObject e = JsonHelper.getIndexedObject(eventsArray, i);
            if (null != e)
            {
                events.add(new DocumentHistoryEvent(e));
            }
        }
        mEvents = Collections.unmodifiableList(events);
        final List<ParticipantSetInfo> participantSetInfos = new ArrayList<>();
        final JSONArray psiArray = JsonHelper.getArray(o, "participantSetInfos");
        for (int i = 0; i < psiArray.size(); ++i)
        {
            final JSONObject psi = JsonHelper.getIndexedObject(psiArray, i);
            if (null != psi)
            {
                participantSetInfos.add(new ParticipantSetInfo(psi));
            }
        }
        mParticipantSetInfos = Collections.unmodifiableList(participantSetInfos);
        mName = JsonHelper.getString(o, "name");
        mLocale = JsonHelper.getString(o, "locale");
        mLatestVersionId = JsonHelper.getString(o, "latestVersionId");
        mAgreementId = JsonHelper.getString(o, "agreementId");
        final List<NextParticipantInfo> nextParticipantSetInfos = new ArrayList<>();
        final JSONArray nextParticipantSetInfosArray = JsonHelper.getArray(o, "nextParticipantSetInfos");
        // Flattens two levels: every member object of every set is added in array order, so sets
        // with 2 and 1 members give a list of 3 NextParticipantInfo entries.
        for (int i = 0; i < nextParticipantSetInfosArray.size(); ++i)
        {
            final JSONObject npsi = JsonHelper.getIndexedObject(nextParticipantSetInfosArray, i);
            final JSONArray nextParticipantSetMemberInfos =
                    JsonHelper.getArray(npsi, "nextParticipantSetMemberInfos");
            for (int j = 0; j < nextParticipantSetMemberInfos.size(); ++j)
            {
                final JSONObject npsmi = JsonHelper.getIndexedObject(nextParticipantSetMemberInfos, j);
                // Null members are skipped, as with the other arrays.
                if (null != npsmi)
                {
                    nextParticipantSetInfos.add(new NextParticipantInfo(npsmi));
                }
            }
        }
        mNextParticipantSetInfos = Collections.unmodifiableList(nextParticipantSetInfos);
    }

    public String getAgreementId()
    {
        return mAgreementId;
    }

    public List<DocumentHistoryEvent> getEvents()
    {
        return mEvents;
    }

    public String getExpiration()
    {
        return mExpiration;
    }

    public String getLatestVersionId()
    {
        return mLatestVersionId;
    }

    public String getLocale()
    {
        return mLocale;
    }

    public String getMessage()
    {
        return mMessage;
    }

    public Boolean getModifiable()
    {
        return mModifiable;
    }

    public String getName()
    {
        return mName;
    }

    /**
     * Returns the flattened member list built in the constructor, not one entry per set.
     */
    public List<NextParticipantInfo> getNextParticipantInfo()
    {
        return mNextParticipantSetInfos;
    }

    public List<ParticipantSetInfo> getParticipantSetInfos()
    {
        return mParticipantSetInfos;
    }

    public List<Integer> getSecurityOptions()
    {
        return mSecurityOptions;
    }

    @AgreementStatus
    public int getStatus()
    {
        return mStatus;
    }
}
