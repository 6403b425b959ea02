package com.adobe.mellaria.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.util.Helper;

import java.text.ParseException;

/**
 * Represents an entry in the history of a document: event description and date
 */
public class DocumentHistoryListItem implements Parcelable {


    /**
     * Rebuilds items through the Parcel constructor, which must read fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<DocumentHistoryListItem> CREATOR = new
            Creator<DocumentHistoryListItem>() {
                @Override
                public DocumentHistoryListItem createFromParcel(Parcel in) {
                    return new DocumentHistoryListItem(in);
                }

                @Override
                public DocumentHistoryListItem[] newArray(int size) {
                    return new DocumentHistoryListItem[size];
                }
            };
    String mHistoryDescription;
    String mHistoryDate;

    public DocumentHistoryListItem(String mHistoryDescription, String mHistoryDate) {
        this.mHistoryDescription = mHistoryDescription;
        this.mHistoryDate = mHistoryDate;
    }

    /**
     * Convert the Event Date to a localized date and time string
     *
     * @return - converted Date, or an empty string if it cannot be parsed
     */
    public String getHistoryDate() {
        // Parses on every call, and the stored raw date is never changed. A parse failure is
        // logged instead of thrown.
        String strHistoryDate;
        try {
            strHistoryDate = Helper.convertDateToLocalizedDateAndTime(this.mHistoryDate, true, true);
        } catch (ParseException e) {
            strHistoryDate = "";
            MellariaLog.printStackTrace(e);
        }

        return strHistoryDate;
    }

    /**
     * Description then date: this must match the write order in writeToParcel, or the two strings
     * swap.
     */
    protected DocumentHistoryListItem(Parcel in) {
        mHistoryDescription = in.readString();
        mHistoryDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mHistoryDescription);
        dest.writeString(mHistoryDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Get the History Description which corresponds to the Event Desc
     * in the History Item
     *
     * @return - History Description
     */
    public String getHistoryDescription() {
        return mHistoryDescription;
    }

    public void setHistoryDate(String mHistoryDate) {
        this.mHistoryDate = mHistoryDate;
    }

    public void setHistoryDescription(String mHistoryDescription) {
        this.mHistoryDescription = mHistoryDescription;
    }
}
