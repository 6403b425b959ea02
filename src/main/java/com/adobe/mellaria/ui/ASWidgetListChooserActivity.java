package com.adobe.mellaria.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The widget's configure screen (APPWIDGET_CONFIGURE): the chosen list is saved and the new widget
 * drawn; leaving without a choice cancels the widget.
 */
public class ASWidgetListChooserActivity extends ListChangeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host drops the widget unless RESULT_OK comes back with its id.
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void handleWaitingForYou(View v) {
        super.handleWaitingForYou(v);
        initiateWidget();
    }

    @Override
    public void handleWaitingForOthers(View v) {
        super.handleWaitingForOthers(v);
        initiateWidget();
    }
}
