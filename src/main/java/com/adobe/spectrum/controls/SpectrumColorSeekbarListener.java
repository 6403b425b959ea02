/*
 * Callbacks for a SpectrumColorSeekbar owner; the seekbar itself only calls onUpdateProgress.
 */
package com.adobe.spectrum.controls;

import android.widget.SeekBar;

public interface SpectrumColorSeekbarListener {
    void onStartTrackingTouch(SeekBar seekBar);
    void onStopTrackingTouch(SeekBar seekBar);
    void onUpdateProgress(SeekBar seekBar, int progress, boolean fromUser);
}
