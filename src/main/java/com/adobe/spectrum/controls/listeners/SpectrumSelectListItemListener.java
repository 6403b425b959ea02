/*
 * Callback a select list uses to report which row was chosen.
 */
package com.adobe.spectrum.controls.listeners;

import android.view.View;
import android.widget.AdapterView;

public interface SpectrumSelectListItemListener {
    void onItemSelect(AdapterView<?> parent, View mView, int position, long id);
}
