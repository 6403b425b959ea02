/*
 * Keeps a stack of activities with the newest at index 0, so callers can find the topmost one.
 * Pushing an activity already present, or popping one that is absent, only logs an error and
 * leaves the list unchanged.
 */
package com.adobe.dcmscan.util

import android.app.Activity

object ActivityTracker {

    private val trackedActivityList = ArrayList<Activity>()
    private const val LOG_TAG = "ActivityTracker"


    fun getCurrentActivity(): Activity? {
        // returns the current topmost Activity on the stack
        if (trackedActivityList.size > 0) {
            return trackedActivityList[0]
        }
        return null
    }

    fun pushCurrentActivity(activity: Activity) {
        if (activity in trackedActivityList) {
            ScanLog.e(LOG_TAG, "double pushing current Activity")
        } else {
            // Inserting at index 0 makes getCurrentActivity return the most recent push.
            trackedActivityList.add(0, activity)
        }
    }

    fun popCurrentActivity(activity: Activity) {
        if (activity !in trackedActivityList) {
            ScanLog.e(LOG_TAG, "popping current Activity doesn't exist")
        } else {
            trackedActivityList.remove(activity)
        }
    }

}
