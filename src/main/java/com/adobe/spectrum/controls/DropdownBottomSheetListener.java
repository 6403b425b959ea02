/*
 * Callbacks that a DropDownButton forwards from its bottom sheet: shown, item selected with its
 * position, and dismissed.
 */
package com.adobe.spectrum.controls;

import android.view.MenuItem;

public interface DropdownBottomSheetListener {
    int DISMISS_EVENT_MANUAL = -5;
    int DISMISS_EVENT_SWIPE = -4;

    void onTrayShown(BottomSheet bs);

    void onTrayItemSelected(BottomSheet bs, MenuItem sparrowMenuItem, Object o, int position);

    void onTrayDismissed(BottomSheet bs);
}
