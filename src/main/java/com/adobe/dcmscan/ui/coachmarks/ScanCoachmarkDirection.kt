/*
 * Lists the two directions, up and down, for a scan coachmark.
 */
package com.adobe.dcmscan.ui.coachmarks

enum class ScanCoachmarkDirection {
    COACHMARK_UP,
    COACHMARK_DOWN
}
