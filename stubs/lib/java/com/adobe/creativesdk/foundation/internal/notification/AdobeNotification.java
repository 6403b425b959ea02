/*
 * Stand-in for the vendor SDK (not served by any registry): one in-process notification, an id
 * and an optional info map (e.g. "Error" -> AdobeAuthException).
 */
package com.adobe.creativesdk.foundation.internal.notification;

import java.util.Map;

public class AdobeNotification {
    private final IAdobeNotificationID id;
    private final Map<String, Object> info;

    public AdobeNotification(IAdobeNotificationID id, Map<String, Object> info) {
        this.id = id;
        this.info = info;
    }

    public IAdobeNotificationID getId() {
        return id;
    }

    public Map<String, Object> getInfo() {
        return info;
    }
}
