/*
 * Wraps the single "id" value returned when a library document is created; the id stays null if
 * the payload omits that key.
 */
package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.SerializedName;

public class ESLibraryDocumentCreationResponse
{
    @SerializedName("id")
    private String mId;

    @Override
    public String toString()
    {
        return "ReminderCreationResult{" +
                "mId='" + mId + '\'' +
                '}';
    }

    public String getId()
    {
        return mId;
    }
}
