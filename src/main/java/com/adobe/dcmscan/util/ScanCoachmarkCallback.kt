package com.adobe.dcmscan.util

/**
 * Implemented by the context passed to ScanCoachmark; any other context receives no callbacks.
 */
public interface ScanCoachmarkCallback {

    // ScanCoachmarkCallback    used by coachmarks to communicate with the containing activity
    //                          - control when a coachmark is allowed to be shown
    //                          - coachmark dismiss to allow next to be shown

    // coachmark has been dismissed by user or dismiss-timeout - so get the next coachmark set up and ready to hit the screen
    fun ScanCoachmarkDismissCallbackCall(coachmarkEnum: Helper.CoachmarkEnum)

    fun ScanCoachmarkShownCallbackCall(coachmarkEnum: Helper.CoachmarkEnum, shouldIncrement: Boolean)

    // log in analytics that a coachmark has been shown
    fun ScanCoachmarkAnalyticsCallbackCall(coachmarkEnum: Helper.CoachmarkEnum)

    // called to check if the coachmark is cleared to be shown
    fun ScanCoachmarkClearedToShowCallbackCall(coachmarkEnum: Helper.CoachmarkEnum): Boolean
}
