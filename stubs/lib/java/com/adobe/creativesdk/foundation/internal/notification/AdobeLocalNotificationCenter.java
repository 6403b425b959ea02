/*
 * Stand-in for the vendor SDK (not served by any registry): an in-process notification centre.
 * Observers are java.util.Observer, keyed by notification id; a post reaches them synchronously
 * with the AdobeNotification as the data argument.
 */
package com.adobe.creativesdk.foundation.internal.notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

public class AdobeLocalNotificationCenter {
    private static final AdobeLocalNotificationCenter DEFAULT = new AdobeLocalNotificationCenter();

    private final Map<IAdobeNotificationID, List<Observer>> observers = new HashMap<>();

    public static AdobeLocalNotificationCenter getDefaultNotificationCenter() {
        return DEFAULT;
    }

    public synchronized void addObserver(IAdobeNotificationID id, Observer observer) {
        if (observer == null) {
            return;
        }
        List<Observer> list = observers.get(id);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(id, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void removeObserver(IAdobeNotificationID id, Observer observer) {
        List<Observer> list = observers.get(id);
        if (list != null) {
            list.remove(observer);
        }
    }

    public void postNotification(AdobeNotification notification) {
        List<Observer> copy;
        synchronized (this) {
            List<Observer> list = observers.get(notification.getId());
            copy = list == null ? new ArrayList<Observer>() : new ArrayList<>(list);
        }
        for (Observer observer : copy) {
            observer.update(null, notification);
        }
    }
}
