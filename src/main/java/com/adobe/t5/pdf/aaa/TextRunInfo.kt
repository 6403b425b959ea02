/*
 * Memberless interface used as the type of a text run's optional info.
 */
package com.adobe.t5.pdf.aaa

interface TextRunInfo {
}
