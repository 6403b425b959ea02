/*
 * Drives a home-screen agreements widget. Standard widget broadcasts go through the base provider
 * into onUpdate and onDeleted, and onReceive then handles three custom action strings. Every
 * redraw goes through ASWidgetUtil.initiateWidget, called once per widget id, with its last flag
 * false for normal updates and true for the user-tapped refresh. Scheduled updates either start
 * the shared agreements refresh in RefreshAgreements or join one already running, and they mark
 * that the widget should be notified when it finishes.
 */
package com.adobe.echosign.ui.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.mellaria.echosignutils.Constants;
import com.adobe.mellaria.ui.fragments.RefreshAgreements;
import com.adobe.mellaria.util.ASWidgetUtil;
import com.adobe.mellaria.util.Helper;

public class ASWidgetProvider extends AppWidgetProvider {

    /**
     * Custom intent actions matched in onReceive; a broadcast is handled only if it carries
     * exactly one of these strings.
     */
    public static final String REFRESH_ACTION = "REFRESH";
    public static final String ACTION_LIST_CHANGE = "LIST_CHANGE";
    public static final String ACTION_UPDATE_FROM_APP = "UPDATE_FROM_APP";

    public ASWidgetProvider() {
        super();
    }

    /**
     * Normal redraw of one widget; it differs from forceRefreshAppWidget only in passing false as
     * the final argument.
     */
    private void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                 int appWidgetId) {
        ASWidgetUtil.initiateWidget(appWidgetId, appWidgetManager, context, false, false);
    }

    private void forceRefreshAppWidget(Context context, AppWidgetManager appWidgetManager,
                                       int appWidgetId) {
        ASWidgetUtil.initiateWidget(appWidgetId, appWidgetManager, context, false, true);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The notify flag is set on both branches, so the widget learns of the result however the
        // refresh began; a new refresh is started only when none is already running.
        if (RefreshAgreements.areAgreementsBeingRefreshed()) {
            // the widget will refresh itself once the agreements refresh is complete.
            RefreshAgreements.setShouldNotifyWidget();
        } else {
            RefreshAgreements.refreshAgreements(context);
            RefreshAgreements.setShouldNotifyWidget();
        }
        // Perform this loop procedure for each App Widget that belongs to this
        // provider
        for (int appWidgetId : appWidgetIds) {
            // Widgets are redrawn at once with whatever data is available, without waiting for the
            // refresh to complete.
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Entry point for the tapped refresh; an empty id array does nothing.
     */
    public void onForceUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            forceRefreshAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    private void onRefreshFromApp(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base call comes first so standard widget broadcasts still reach onUpdate and
        // onDeleted; the custom actions below are not handled by it.
        super.onReceive(context, intent);
        final String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            if (action.equals(REFRESH_ACTION)) {
                // Analytics label: a missing list type (default -1), or one matching neither
                // constant, sends an empty string.
                int listType = intent.getIntExtra("LIST_TYPE", -1);
                String type = "";
                if (listType == Constants.WAITING_FOR_YOU) {
                    type = "Waiting for You";
                } else if (listType == Constants.WAITING_FOR_OTHERS) {
                    type = "Waiting for Others";
                }
                ESDCMAnalytics.getInstance().trackAction("Refresh Tapped",
                                                      "Widgets",
                                                      type);
                forceRefreshAllWidgets(context);
            } else if (action.equals(ACTION_LIST_CHANGE)) {
                // Only the widget named in the extra is redrawn; a missing extra yields
                // INVALID_APPWIDGET_ID and nothing happens.
                int widgetID = intent.getIntExtra("ADOBE_WIDGET_ID",
                                                  AppWidgetManager.INVALID_APPWIDGET_ID);
                if (widgetID != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    updateAppWidget(context, appWidgetManager, widgetID);
                }
            }else if (action.equals(ACTION_UPDATE_FROM_APP)){
                refreshWidgetFromApp(context);
            }
        }
    }

    private void forceRefreshAllWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, ASWidgetProvider.class);
        // Asks the manager for every widget id bound to this provider class, so all placed
        // instances are refreshed, or none if none is placed.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        onForceUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Same lookup as forceRefreshAllWidgets, but it ends in the normal, non-forced redraw.
     */
    private void refreshWidgetFromApp(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, ASWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        onRefreshFromApp(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        // Logs the removal with a false flag before the base handling runs.
        Helper.logAnalyticsOnWidgetAddedOrDeleted(context, false);
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

}
