/*
 * Enumerates the five strategies an accessibility query can choose between.
 */
package com.adobe.t5.pdf.aaa

internal enum class AccessibilityQueryStrategy {
    TAGGED_STRUCTURE,
    INFERRED_STRUCTURE,
    PAGE_AS_SINGLE_NODE,
    EMPTY_NODE,
    HYBRID_STRUCTURE
}
