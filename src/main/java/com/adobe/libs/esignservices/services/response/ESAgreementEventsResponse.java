/*
 * Gson fills this model from a JSON reply whose "events" array becomes a list of Event objects,
 * and each Event may nest a DeviceLocation and a DigitalSignatureInfo. Every field is bound by its
 * @SerializedName key, so renaming a Java field is harmless but changing a key string breaks the
 * mapping. Values are only read back through getters. Nothing here parses, checks or converts
 * them, so a key missing from the JSON leaves its field null.
 */
package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This class has various fields of
 * Get Agreement Events response
 */
public class ESAgreementEventsResponse {

    /**
     * Stays null, not an empty list, when the reply has no "events" key, so callers should check
     * for null before iterating.
     */
    @SerializedName("events")
    private List<Event> mEvents = null;

    /**
     * Returns the list held by this object, not a copy, so changes a caller makes are seen by
     * every later caller.
     */
    public List<Event> getEvents() {
        return mEvents;
    }

    /**
     * One entry of the events array; all of its scalar values, including the date, are kept as raw
     * strings exactly as they appear in the JSON.
     */
    public class Event {

        @SerializedName("actingUserEmail")
        private String actingUserEmail;
        @SerializedName("actingUserIpAddress")
        private String actingUserIpAddress;
        @SerializedName("actingUserName")
        private String actingUserName;
        @SerializedName("comment")
        private String comment;
        /**
         * Kept as the unparsed text from the reply; a caller that needs a date object must parse
         * it itself.
         */
        @SerializedName("date")
        private String date;
        @SerializedName("description")
        private String description;
        /**
         * Nested object that is null whenever the event carries no "deviceLocation" key.
         */
        @SerializedName("deviceLocation")
        private DeviceLocation deviceLocation;
        @SerializedName("devicePhoneNumber")
        private String devicePhoneNumber;
        /**
         * Nested object with company, email and name; it is null when the event has no
         * "digitalSignatureInfo" key.
         */
        @SerializedName("digitalSignatureInfo")
        private DigitalSignatureInfo digitalSignatureInfo;
        @SerializedName("initiatingUserEmail")
        private String initiatingUserEmail;
        @SerializedName("initiatingUserName")
        private String initiatingUserName;
        @SerializedName("participantEmail")
        private String participantEmail;
        @SerializedName("participantId")
        private String participantId;
        @SerializedName("participantRole")
        private String participantRole;
        @SerializedName("synchronizationId")
        private String synchronizationId;
        /**
         * Free-form string from the reply; no enum or check limits which values it may hold.
         */
        @SerializedName("type")
        private String type;
        @SerializedName("vaultEventId")
        private String vaultEventId;
        @SerializedName("vaultProviderName")
        private String vaultProviderName;
        @SerializedName("versionId")
        private String versionId;

        public String getActingUserEmail() {
            return actingUserEmail;
        }

        public String getActingUserIpAddress() {
            return actingUserIpAddress;
        }

        public String getActingUserName() {
            return actingUserName;
        }

        public String getComment() {
            return comment;
        }

        public String getDate() {
            return date;
        }

        public String getDescription() {
            return description;
        }

        public DeviceLocation getDeviceLocation() {
            return deviceLocation;
        }

        public String getDevicePhoneNumber() {
            return devicePhoneNumber;
        }

        public DigitalSignatureInfo getDigitalSignatureInfo() {
            return digitalSignatureInfo;
        }

        public String getInitiatingUserEmail() {
            return initiatingUserEmail;
        }

        public String getInitiatingUserName() {
            return initiatingUserName;
        }

        public String getParticipantEmail() {
            return participantEmail;
        }

        public String getParticipantId() {
            return participantId;
        }

        public String getParticipantRole() {
            return participantRole;
        }

        public String getSynchronizationId() {
            return synchronizationId;
        }

        public String getType() {
            return type;
        }

        public String getVaultEventId() {
            return vaultEventId;
        }

        public String getVaultProviderName() {
            return vaultProviderName;
        }

        public String getVersionId() {
            return versionId;
        }
    }

    /**
     * Latitude and longitude are held as strings, so numeric work needs an explicit parse such as
     * Double.parseDouble, which throws on null or non-numeric text.
     */
    public class DeviceLocation {

        @SerializedName("latitude")
        private String latitude;
        @SerializedName("longitude")
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }

    /**
     * Identity fields taken from the "digitalSignatureInfo" object of an event.
     */
    public class DigitalSignatureInfo {

        @SerializedName("company")
        private String company;
        @SerializedName("email")
        private String email;
        @SerializedName("name")
        private String name;

        public String getCompany() {
            return company;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }
    }
}
