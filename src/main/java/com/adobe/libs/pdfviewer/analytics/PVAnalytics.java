/*
 * String keys for analytics reporting: two context-variable names, short keys for reflow
 * statistics splits, and labels for font scaling, reflow and TalkBack accessibility events.
 * getAnalyticsInstance returns whatever IPVAnalytics the client app handler supplies, so the
 * reporter is chosen outside this class.
 */
package com.adobe.libs.pdfviewer.analytics;

import com.adobe.libs.pdfviewer.PVApp;

public class PVAnalytics
{
    public static final String eventEvar = "adb.event.context.ra.event_info";
    public static final String timeEvar = "adb.event.context.dv.time_event_info";

    public static final String numOfNodeSplit = "NumNodes";
    public static final String algoUsedSplit = "Algo";
    public static final String avgWordPerNodeSplit = "AvgWord";
    public static final String perPageTimeSplit = "PTime";


    public static final String SCALE_FONT_UP = "Scale Font Up";
    public static final String SCALE_FONT_DOWN = "Scale Font Down";
    public static final String INCREMENT_FONT = "Increment Font";
    public static final String DOCUMENT_CANNOT_REFLOW = "Page Too Complex";
    public static final String REFLOW = "Reflow";
    public static final String talkBackPageAccessibilityInfo = "Talk Back:Page Accessibility Info";
    public static final String talkBackEmptyPageAccessibilityInfo = "Talk Back:Empty Page Accessibility Info";

    /**
     * Looked up again on each call rather than cached, so it follows the client app handler's
     * current answer.
     */
    public static IPVAnalytics getAnalyticsInstance()
    {
        return PVApp.getClientAppHandler().getAnalyticsInstance();
    }
}
