/*
 * Immutable holder for a user's email, company and full name, each read once through
 * JsonHelper.getString when constructed and returned unchanged by the getters.
 */
package com.adobe.mellaria.rest;

import org.json.simple.JSONObject;

public final class DisplayUserInfo
{
    private final String mCompany;
    private final String mEmail;
    private final String mFullName;

    public DisplayUserInfo(JSONObject o)
    {
        mEmail = JsonHelper.getString(o, "email");
        mCompany = JsonHelper.getString(o, "company");
        mFullName = JsonHelper.getString(o, "fullName");
    }

    public String getCompany()
    {
        return mCompany;
    }

    public String getEmail()
    {
        return mEmail;
    }

    public String getFullName()
    {
        return mFullName;
    }
}
