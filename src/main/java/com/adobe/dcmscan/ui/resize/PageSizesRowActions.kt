/*
 * Holds the row's click callback; by default, clicks do nothing.
 */
package com.adobe.dcmscan.ui.resize

data class PageSizesRowActions(val onItemClickListener: (pageSize: PageSizeData) -> Unit = {})
