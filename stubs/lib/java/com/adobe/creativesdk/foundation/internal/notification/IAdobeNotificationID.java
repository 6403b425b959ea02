/*
 * Stand-in for the vendor SDK (not served by any registry): marker of a notification id.
 */
package com.adobe.creativesdk.foundation.internal.notification;

public interface IAdobeNotificationID {
}
