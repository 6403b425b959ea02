package com.adobe.creativesdk.foundation.internal.pushnotification.model;

import com.adobe.creativesdk.foundation.internal.collaboration.models.AdobeCollaborationRole;

/**
 * An instance of {@link AdobePushNotification} that represents an "Invitation Revoke" notification.
 * <br>
 * Apart from the metadata associated with any push notification, this notification includes information about:
 * <br>
 * {@link #avatarUrl} - The avatar URL of the sender of the invitation.
 * <br>
 * {@link #recipientDisplayName}, {@link #recipientRole} - Information about the previous user which is revoked.
 * <br>
 * {@link #recipient} and {@link #sender} - Flags indicating if the current user is the sender or the recipient of the invitation.
 */

public class AdobeInvitationRevokeNotification extends AdobePushNotification {

    /**
     * Every field stays null or false until its setter is called.
     */
    private String avatarUrl;
    private String recipientDisplayName;
    private AdobeCollaborationRole recipientRole;
    /**
     * recipient and sender are plain flags about the current user, not user objects. They are set
     * separately and may both be true or both false.
     */
    private boolean recipient;
    private boolean sender;

    /**
     * Get the avatar URL for the user who invitation is revoked.
     *
     * @return The URL for the profile picture for the sender of the invitation.
     */
    public String getAvatarUrl() {
        // Returns the value last passed to setAvatarUrl, possibly null.
        return avatarUrl;
    }

    /**
     * Returns name of the user whose collaboration invitation is revoked
     *
     * @return Display name
     */
    public String getRecipientDisplayName() {
        return recipientDisplayName;
    }

    /**
     * Returns role of the user whose collaboration invitation is revoked
     *
     * @return Recipient Role
     */
    public AdobeCollaborationRole getRecipientRole() {
        // May be null if no role was supplied; callers should check before use.
        return recipientRole;
    }

    /**
     * Returns true if current user is recipient of the collaboration invitation otherwise false
     *
     * @return Is recipient flag
     */
    public boolean isRecipient() {
        return recipient;
    }

    /**
     * Returns true if current user is sender of the collaboration invitation otherwise false
     *
     * @return Is sender flag
     */
    public boolean isSender() {
        return sender;
    }

    /**
     * Sets avatar url
     *
     * @param avatarUrl Avatar Url
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Sets isReceipient true or false
     *
     * @param recipient Receipient
     */
    public void setRecipient(boolean recipient) {
        // Overwrites the flag unconditionally and does not touch sender.
        this.recipient = recipient;
    }

    /**
     * Sets name of the user whose invitation is revoked
     *
     * @param recipientDisplayName Recipient display name
     */
    public void setRecipientDisplayName(String recipientDisplayName) {
        // Stored as given, with no trimming or null check.
        this.recipientDisplayName = recipientDisplayName;
    }

    /**
     * Sets role of the user whose invitation is revoked
     *
     * @param recipientRole Recipient role
     */
    public void setRecipientRole(AdobeCollaborationRole recipientRole) {
        this.recipientRole = recipientRole;
    }

    /**
     * Set is sender Flag
     *
     * @param sender Is sender
     */
    public void setSender(boolean sender) {
        // Overwrites the flag unconditionally and does not touch recipient.
        this.sender = sender;
    }
}
