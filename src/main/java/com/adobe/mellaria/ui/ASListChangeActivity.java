package com.adobe.mellaria.ui;

import android.view.View;

/**
 * Opened from a widget's list drop-down: the chosen list is saved for that widget, which is then
 * asked to redraw.
 */
public class ASListChangeActivity extends ListChangeBaseActivity {

    @Override
    public void handleWaitingForYou(View v) {
        super.handleWaitingForYou(v);
        refreshWidget();
    }

    @Override
    public void handleWaitingForOthers(View v) {
        super.handleWaitingForOthers(v);
        refreshWidget();
    }
}
