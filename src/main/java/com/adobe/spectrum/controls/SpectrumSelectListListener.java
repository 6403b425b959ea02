package com.adobe.spectrum.controls;

import android.view.View;
import android.widget.AdapterView;

/**
 * <p>SpectrumSelectListListener interface holds the on item click method.</p>
 * <p>This class expose the method which can be implemented so on click detection for the child items can be performed</p>
 *
 */
@Deprecated
public interface SpectrumSelectListListener {
    //Interface event which user can implement to get the item selection callback.
    public void onItemSelect(AdapterView<?> parent, View view,
                             int position, long id);
}
