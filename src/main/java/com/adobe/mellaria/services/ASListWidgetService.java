/*
 * Supplies the home-screen list widget with a ListRemoteViewsFactory built from the application
 * context and the binding intent.
 */
package com.adobe.mellaria.services;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class ASListWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ListRemoteViewsFactory(this.getApplicationContext(), intent);
    }
}
