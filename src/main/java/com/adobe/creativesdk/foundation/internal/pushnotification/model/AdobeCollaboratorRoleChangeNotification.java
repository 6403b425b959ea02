package com.adobe.creativesdk.foundation.internal.pushnotification.model;

import com.adobe.creativesdk.foundation.internal.collaboration.models.AdobeCollaborationRole;

/**
 * An instance of {@link AdobePushNotification} that represents a "Role Change" notification.
 * <br>
 * Apart from the metadata associated with any push notification, this notification includes information about:
 * <br>
 * {@link #senderName} - The name of the sender.
 * <br>
 * {@link #avatarUrl} - The avatar URL of the sender
 * <br>
 * {@link #previousRole} - Previous role of the collaborator.
 * <br>
 * {@link #updatedRole} - Updated role of the collaborator.
 * <br>
 * {@link #isSender} - Flag to indicate if current user is sender.
 */

public class AdobeCollaboratorRoleChangeNotification extends AdobePushNotification {

    /**
     * All fields start null or false and are filled only through the setters. No constructor sets
     * them.
     */
    private String avatarUrl;
    private AdobeCollaborationRole previousRole;
    private String senderName;
    private AdobeCollaborationRole updatedRole;

    /**
     * The explicit false matches the default, so isSender() reports false until setSender is
     * called.
     */
    private boolean isSender = false;

    /**
     * Get the avatar URL for the sender of the role change.
     *
     * @return The URL for the profile picture for the sender.
     */
    public String getAvatarUrl() {
        // Returns whatever was last set, with no URL validation, and may be null.
        return avatarUrl;
    }

    /**
     * Get the previous role before permission change by end user
     *
     * @return Previous role.
     */
    public AdobeCollaborationRole getPreviousRole() {
        // previousRole and updatedRole are independent. Nothing stops them from being equal or
        // from either being null.
        return previousRole;
    }

    /**
     * Get the name of user who initiated the role change.
     *
     * @return Sender name
     */
    public String getSenderName() {
        return senderName;
    }

    /**
     * Updated role by end user
     *
     * @return updated role.
     */
    public AdobeCollaborationRole getUpdatedRole() {
        return updatedRole;
    }

    /**
     * Returns true if current user is the user who initiated the role change otherwise false
     *
     * @return flag is sender or not.
     */
    public boolean isSender() {
        return isSender;
    }

    /**
     * Sets avatar url
     *
     * @param avatarUrl Avatar Url
     */
    public void setAvatarUrl(String avatarUrl) {
        // Setters accept null and overwrite the previous value without checks.
        this.avatarUrl = avatarUrl;
    }

    /**
     * Sets previous role
     *
     * @param previousRole Previous role
     */
    public void setPreviousRole(AdobeCollaborationRole previousRole) {
        this.previousRole = previousRole;
    }

    /**
     * Sets is sender true or false
     *
     * @param isSender is Sender flag
     */
    public void setSender(boolean isSender) {
        this.isSender = isSender;
    }

    /**
     * Sets name of user who initiated the role change operation
     *
     * @param senderName Sender name by end user
     */
    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    /**
     * Sets updated role of user
     *
     * @param updatedRole updated role by end user
     */
    public void setUpdatedRole(AdobeCollaborationRole updatedRole) {
        this.updatedRole = updatedRole;
    }
}
