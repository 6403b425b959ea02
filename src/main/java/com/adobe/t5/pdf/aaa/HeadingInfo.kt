/*
 * Carries a heading level as text-run information, defaulting to H_0.
 */
package com.adobe.t5.pdf.aaa

internal data class HeadingInfo(val headingLevel: HeadingLevel = HeadingLevel.H_0): TextRunInfo {

}
