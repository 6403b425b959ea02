/*
 * Value pairing an index with an item count, compared by content.
 */
package com.adobe.dcmscan.ui

data class PageState(
    val index: Int,
    val numItems: Int,
)
