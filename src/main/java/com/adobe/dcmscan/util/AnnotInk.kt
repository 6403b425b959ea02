/*
 * Bundles three related ink annotation strings as one immutable value.
 */
package com.adobe.dcmscan.util

data class AnnotInk(val annotInk: String, val annotApparenceInk: String, val incAPContents: String)
