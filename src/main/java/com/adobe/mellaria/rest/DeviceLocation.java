/*
 * Immutable longitude and latitude pair, each read as a Float through JsonHelper.getNumber;
 * DocumentHistoryEvent builds one for each event.
 */
package com.adobe.mellaria.rest;

import org.json.simple.JSONObject;

public final class DeviceLocation
{
    private final Float mLongitude;
    private final Float mLatitude;

    public DeviceLocation(JSONObject o)
    {
        mLongitude = JsonHelper.getNumber(o, "longitude");
        mLatitude = JsonHelper.getNumber(o, "latitude");
    }

    public Float getLatitude()
    {
        return mLatitude;
    }

    public Float getLongitude()
    {
        return mLongitude;
    }
}
