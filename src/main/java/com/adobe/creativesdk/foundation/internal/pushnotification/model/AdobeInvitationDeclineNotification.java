package com.adobe.creativesdk.foundation.internal.pushnotification.model;

import com.adobe.creativesdk.foundation.internal.collaboration.models.AdobeCollaborationRole;

/**
 * An instance of a {@link AdobePushNotification} that indicates that a collaborator declined a collaboration invitation.
 * <br>
 * Apart from the metadata associated with any push notification, this notification includes:
 * <br>
 * {@link #isSender} and {@link #isRecipient} that indicate if the current user is the sender or the recipient of the invitation.
 * <br>
 * {@link #avatarUrl} that has the avatar picture for the collaborator.
 * <br>
 * {@link #recipientDisplayName} and {@link #recipientRole} that represent the collaborators information.
 */

public class AdobeInvitationDeclineNotification extends AdobePushNotification {

    /**
     * All fields default to null or false until the matching setter runs.
     */
    private String avatarUrl;

    /**
     * isRecipient and isSender are set independently. Both may be true or both false, because no
     * setter enforces exclusivity.
     */
    private boolean isRecipient;
    private String recipientDisplayName;
    private AdobeCollaborationRole recipientRole;
    private boolean isSender;

    /**
     * Returns the avatar pic URL for the user who declined the invitation
     *
     * @return Avatar URL
     */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Returns the display name for the user who declined the invitation
     *
     * @return Name of user who decline the invitation
     */
    public String getRecipientDisplayName() {
        // Returns the value as last set, possibly null if the notification never received a name.
        return recipientDisplayName;
    }

    /**
     * Returns role of the user who declined the invitation
     *
     * @return User role
     */
    public AdobeCollaborationRole getRecipientRole() {
        // May be null when no role was supplied, so callers should check before switching on it.
        return recipientRole;
    }

    /**
     * Returns true if current user is the recipient of the invitation otherwise false
     *
     * @return true if current user is receipient of the invitation
     */
    public boolean isRecipient() {
        return isRecipient;
    }

    /**
     * Returns true if current user is the sender of the invitation otherwise false
     *
     * @return true if current user is sender of the invitation
     */
    public boolean isSender() {
        return isSender;
    }

    /**
     * Sets Avatar URL
     *
     * @param avatarUrl : Avatar URL
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Sets isReceipient flag
     *
     * @param recipient true if current user is reciepient of the invitation otherwise false
     */
    public void setRecipient(boolean recipient) {
        // The parameter name differs from the field, so the assignment needs no this qualifier.
        isRecipient = recipient;
    }

    /**
     * Sets name of the user who declined the collaboration invitation
     *
     * @param recipientDisplayName : Name of user who declined the invitation
     */
    public void setRecipientDisplayName(String recipientDisplayName) {
        // No trimming or validation; the string is stored as given.
        this.recipientDisplayName = recipientDisplayName;
    }

    /**
     * Sets role of the user who declined the collaboration invitation
     *
     * @param recipientRole : User role
     */
    public void setRecipientRole(AdobeCollaborationRole recipientRole) {
        this.recipientRole = recipientRole;
    }

    /**
     * Sets isSender flag
     *
     * @param isSender : is sender
     */
    public void setSender(boolean isSender) {
        this.isSender = isSender;
    }
}
