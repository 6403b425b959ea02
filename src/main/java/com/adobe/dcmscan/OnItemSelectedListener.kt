/*
 * Callback that receives the chosen SelectableItem, which may be null.
 */
package com.adobe.dcmscan

interface OnItemSelectedListener {
    fun onItemSelected(selectedItem: SelectableItem?)
}
