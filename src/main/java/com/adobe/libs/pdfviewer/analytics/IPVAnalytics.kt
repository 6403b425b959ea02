/*
 * Declares two ways to report an action: with category strings, or with an event and context data.
 */
package com.adobe.libs.pdfviewer.analytics

interface IPVAnalytics {
    fun trackAction(action: String, primaryCategory: String, secondaryCategory: String)
    fun trackAction(event: String, contextData: Map<String, Any>)
}
