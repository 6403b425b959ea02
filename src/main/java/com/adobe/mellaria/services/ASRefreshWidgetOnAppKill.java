/*
 * Unbound service that reacts when the app's task is removed. When
 * RefreshAgreements.shouldNotifyWidget() is true, it cancels the refresh and resets every
 * ASWidgetProvider instance so the progress bar is hidden and the refresh control is shown. In all
 * cases it then stops itself. onStartCommand returns START_NOT_STICKY, so the system does not
 * recreate the service after killing it.
 */
package com.adobe.mellaria.services;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.adobe.mellaria.R;
import com.adobe.mellaria.ui.fragments.RefreshAgreements;
import com.adobe.echosign.ui.widget.ASWidgetProvider;

public class ASRefreshWidgetOnAppKill extends Service {

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (RefreshAgreements.shouldNotifyWidget()) {
            RefreshAgreements.cancel();

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            ComponentName componentName = new ComponentName(this, ASWidgetProvider.class);
            final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

            final RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.widget);
            remoteViews.setViewVisibility(R.id.refresh_progress_bar, View.GONE);
            remoteViews.setViewVisibility(R.id.list_widget_refresh,
                    View.VISIBLE);
            // A partial update changes only these two view visibilities and leaves the rest of
            // each widget's layout as it was.
            appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, remoteViews);
        }
        // The service stops whether or not the widget was updated.
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
