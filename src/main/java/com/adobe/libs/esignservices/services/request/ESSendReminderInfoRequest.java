/*
 * Builds the body for setting up a reminder. The builder requires a status, takes the other
 * settings through chained setters, and build() copies all five values into a request whose
 * constructor is private. Gson writes them under their @SerializedName keys and, under its default
 * settings, leaves out the null ones.
 */
package com.adobe.libs.esignservices.services.request;

import com.google.gson.annotations.SerializedName;

public class ESSendReminderInfoRequest
{
    @SerializedName("status")
    private String mStatus;
    /**
     * An Integer rather than an int, so an unset delay stays null and is omitted instead of being
     * sent as 0.
     */
    @SerializedName("firstReminderDelay")
    private Integer mFirstReminderDelay;
    @SerializedName("frequency")
    private String mFrequency;
    @SerializedName("note")
    private String mNote;
    @SerializedName("startReminderCounterFrom")
    private START_REMINDER_CREATION_FROM mStartReminderCounterFrom;

    private ESSendReminderInfoRequest(ESSendReminderInfoBuilder sendReminderInfoBuilder)
    {
        mStatus = sendReminderInfoBuilder.mStatus;
        mFirstReminderDelay = sendReminderInfoBuilder.mFirstReminderDelay;
        mFrequency = sendReminderInfoBuilder.mFrequency;
        mNote = sendReminderInfoBuilder.mNote;
        mStartReminderCounterFrom = sendReminderInfoBuilder.mStartReminderCounterFrom;
    }

    /**
     * Public, so callers of the builder can name its constants. Gson sends the
     * constant's name.
     */
    public enum START_REMINDER_CREATION_FROM
    {
        AGREEMENT_AVAILABILITY,
        REMINDER_CREATION
    }

    /**
     * Setters return the builder for chaining. Each build() copies the current values, so one
     * builder can produce several requests that differ only in later changes.
     */
    public static class ESSendReminderInfoBuilder
    {
        @SerializedName("status")
        private String mStatus;
        @SerializedName("firstReminderDelay")
        private Integer mFirstReminderDelay;
        @SerializedName("frequency")
        private String mFrequency;
        @SerializedName("note")
        private String mNote;
        @SerializedName("startReminderCounterFrom")
        private START_REMINDER_CREATION_FROM mStartReminderCounterFrom;

        /**
         * Status is the only value the constructor requires; it is stored as given, including
         * null.
         */
        public ESSendReminderInfoBuilder(String status)
        {
            this.mStatus = status;
        }

        public ESSendReminderInfoRequest build()
        {
            return new ESSendReminderInfoRequest(this);
        }

        public ESSendReminderInfoBuilder setFirstReminderDelay(Integer firstReminderDelay)
        {
            this.mFirstReminderDelay = firstReminderDelay;
            return this;
        }

        public ESSendReminderInfoBuilder setFrequency(String frequency)
        {
            this.mFrequency = frequency;
            return this;
        }

        public ESSendReminderInfoBuilder setNote(String note)
        {
            this.mNote = note;
            return this;
        }

        public ESSendReminderInfoBuilder setStartReminderCounterFrom(START_REMINDER_CREATION_FROM startReminderCounterFrom)
        {
            this.mStartReminderCounterFrom = startReminderCounterFrom;
            return this;
        }

    }
}
