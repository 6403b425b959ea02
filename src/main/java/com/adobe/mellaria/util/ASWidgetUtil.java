/*
 * Builds the RemoteViews for the agreement-list home-screen widget and pushes them through
 * AppWidgetManager. initiateWidget picks one of three states: the sign-in layout when signed out,
 * an offline layout with a refresh button, or the list layout fed by ASListWidgetService. A
 * refresh click instead goes to handleForceRefresh, which shows a spinner and starts or joins a
 * RefreshAgreements run. Click targets get PendingIntents from private helpers, most aimed at
 * ASLauncherActivity with extras naming the screen to open. Each widget's list type is read from
 * shared preferences keyed by widget id. When a configuring activity is the caller, finishActivity
 * returns its result and closes it.
 */
package com.adobe.mellaria.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.adobe.mellaria.R;
import com.adobe.mellaria.services.ASListWidgetService;
import com.adobe.mellaria.services.ASServicesAccount;
import com.adobe.mellaria.ui.ASLauncherActivity;
import com.adobe.mellaria.ui.ASListChangeActivity;
import com.adobe.mellaria.ui.ASWidgetListChooserActivity;
import com.adobe.mellaria.ui.fragments.RefreshAgreements;
import com.adobe.echosign.ui.widget.ASWidgetProvider;

public class ASWidgetUtil {

    /**
     * When toStartInView is true, context must be an Activity, or the cast below throws.
     */
    public static void initiateWidget(final int appWidgetId, final AppWidgetManager appWidgetManager , Context context, boolean toStartInView, boolean itWasRefreshClicked) {

        Activity contextAsActivity = null;

        if(toStartInView) {
            //Context object is representing the Activity here
            contextAsActivity = (Activity) context;
        }

        // Connectivity is read up front but only consulted for signed-in users.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (!ASServicesAccount.getInstance().isSignedIn()) {

            RemoteViews signInloginViews = new RemoteViews(context.getPackageName(),R.layout.widget_signin);

            signInloginViews.setOnClickPendingIntent(R.id.widget_app_icon, getPendingIntentForHomeScreen(context));
            signInloginViews.setOnClickPendingIntent(R.id.sign_in_text, getPendingIntentForLoginScreen(context));

            // A full update replaces whatever layout the widget showed with the sign-in layout.
            appWidgetManager.updateAppWidget(appWidgetId, signInloginViews);

            if(toStartInView) {
                finishActivity(contextAsActivity,appWidgetId,context);
            }
            return;
        }

        //User is already signed in, so show the agreements

        RemoteViews widgetViews = initWidgetUI(context,appWidgetId);

        if (networkInfo != null && networkInfo.isConnected()) {
            // This return skips finishActivity, so a caller passing true for both flags keeps its
            // activity open.
            if(itWasRefreshClicked) {
                handleForceRefresh(context, appWidgetId, appWidgetManager);
                return;
            }

            retrieveList(context, appWidgetManager, appWidgetId, widgetViews);
            if(toStartInView)
                finishActivity(contextAsActivity,appWidgetId,context);
        } else {

            // In the offline state the list and spinner are hidden, and the error text and refresh
            // icon are shown, so tapping refresh can retry.
            widgetViews.setViewVisibility(R.id.listView, View.GONE);
            widgetViews.setViewVisibility(R.id.networkerror, View.VISIBLE);
            widgetViews.setViewVisibility(R.id.refresh_progress_bar, View.GONE);
            widgetViews.setViewVisibility(R.id.list_widget_refresh, View.VISIBLE);


            appWidgetManager.updateAppWidget(appWidgetId, widgetViews);
            if(toStartInView)
                finishActivity(contextAsActivity,appWidgetId,context);
        }
    }

    private static void handleForceRefresh(final Context context, final int appWidgetId, final AppWidgetManager appWidgetManager) {
        //Change the visibility of the refresh image and add a progress bar in its place
        RemoteViews widgetViews = new RemoteViews(context.getPackageName(), R.layout.widget);
        widgetViews.setViewVisibility(R.id.refresh_progress_bar, View.VISIBLE);
        widgetViews.setViewVisibility(R.id.list_widget_refresh, View.GONE);
        widgetViews.setViewVisibility(R.id.listView, View.VISIBLE);
        widgetViews.setViewVisibility(R.id.networkerror, View.GONE);

        // A partial update merges only these visibility changes into the views already shown. The
        // adapter and click intents set earlier are kept, whereas a full update with this bare
        // layout would replace them.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, widgetViews);

        // If a refresh is already running, no second one is started, and only the notify flag is
        // set. The flag is set on both paths.
        if(RefreshAgreements.areAgreementsBeingRefreshed()) {
            //A refresh is already running, just ask it to notify the widget
            RefreshAgreements.setShouldNotifyWidget();
            return;
        }

        RefreshAgreements.refreshAgreements(context);
        RefreshAgreements.setShouldNotifyWidget();
    }

    private static void retrieveList(Context context, AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews widgetViews) {
        // Create an Intent to start the ListWidgetService

        Intent widgetServiceIntent = new Intent(context, ASListWidgetService.class);
        // The list type is put on the service intent so the factory knows which list to load.
        widgetServiceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        widgetServiceIntent.putExtra("LIST_TYPE", getCurrentListType(context,appWidgetId));
        // Intent comparison ignores extras. Turning the intent into its own data URI makes service
        // intents for different widget ids or list types compare as different, instead of sharing
        // one adapter.
        widgetServiceIntent.setData(Uri.parse(widgetServiceIntent.toUri(Intent.URI_INTENT_SCHEME)));

        widgetViews.setViewVisibility(R.id.listView, View.VISIBLE);
        widgetViews.setViewVisibility(R.id.networkerror, View.GONE);

        //Displaying the list View
        widgetViews.setRemoteAdapter(R.id.widget_list_view, widgetServiceIntent);

        // Set up the pending intent template returned by clicking list item
        Intent clickIntentTemplate = new Intent(context, ASLauncherActivity.class);

        // This is the template that per-item fill-in intents are merged into. Every row therefore
        // opens ASLauncherActivity on the agreement detail screen for this widget.
        clickIntentTemplate.putExtra("WIDGET_LAUNCH_SCREEN", Helper.LAUNCH_SCREEN_TYPE.AGREEMENT_DETAIL.getValue());
        clickIntentTemplate.putExtra("IS_INTENT_FROM_WIDGET",true);
        clickIntentTemplate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        clickIntentTemplate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                |Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Gives the service intent an action that varies on each call and rebuilds its data URI to
        // include that action.
        widgetServiceIntent.setAction(Long.toString(System.currentTimeMillis()));
        widgetServiceIntent.setData(Uri.parse(widgetServiceIntent.toUri(Intent.URI_INTENT_SCHEME)));

        // Request code 0 with no action or data means this PendingIntent is shared by every
        // widget. FLAG_UPDATE_CURRENT makes the latest call's widget id replace earlier ones.
        PendingIntent clickPendingIntentTemplate = PendingIntent.getActivity(context, 0, clickIntentTemplate, PendingIntent.FLAG_UPDATE_CURRENT);


        widgetViews.setPendingIntentTemplate(R.id.widget_list_view, clickPendingIntentTemplate);
        // The progress view is displayed while the adapter has no items.
        widgetViews.setEmptyView(R.id.widget_list_view, R.id.progress);

        appWidgetManager.updateAppWidget(appWidgetId, widgetViews);
    }

    /**
     * contextAsActivity must be non-null. The exact-class comparison means subclasses of the
     * chooser activity do not log the widget-added analytics.
     */
    public static void finishActivity(Activity contextAsActivity, int appWidgetId, Context context) {

        if(contextAsActivity.getClass() == ASWidgetListChooserActivity.class)
        {
            Helper.logAnalyticsOnWidgetAddedOrDeleted(context,true);
        }

        // Create the result Intent and include the widget ID
        Intent resultValue = new Intent();
        // Returning RESULT_OK with EXTRA_APPWIDGET_ID is what the widget configuration flow
        // expects before placing the widget.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // Set the result

        contextAsActivity.setResult(Activity.RESULT_OK, resultValue);

        contextAsActivity.finish();
    }

    private static RemoteViews initWidgetUI(Context context, int appWidgetId) {
        RemoteViews signedInViews = new RemoteViews(context.getPackageName(),R.layout.widget);

        // Any stored type other than WAITING_FOR_OTHERS, including the default, shows the
        // waiting-for-you title.
        int listType = getCurrentListType(context,appWidgetId);

        //Title of the current list
        String listTitle = listType == Constants.WAITING_FOR_OTHERS ? context.getResources().getString(R.string.homeScreen_button_waitingForOthers) : context.getResources().getString(R.string.homeScreen_button_waitingForYou);

        signedInViews.setOnClickPendingIntent(R.id.list_widget_refresh,getPendingIntentForRefresh(context,listType));
        signedInViews.setOnClickPendingIntent(R.id.widget_send,getPendingIntentForSendForSignature(context, listType));
        signedInViews.setOnClickPendingIntent(R.id.widget_host, getPendingIntentForHostSigning(context,listType));
        signedInViews.setOnClickPendingIntent(R.id.dropdown_area,getPendingIntentForDropdown(context,appWidgetId));
        signedInViews.setOnClickPendingIntent(R.id.list_widget_app_icon,getPendingIntentForHomeScreen(context));

        signedInViews.setTextViewText(R.id.widget_list_name, listTitle);

        return signedInViews;
    }

    private static int getCurrentListType(Context context, int appWidgetId) {
        // The preference file name comes from the preference_file_key string resource.
        SharedPreferences widgetSharedPrefs = context.getApplicationContext().getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // For widget id 42 the key is "ADOBE_WIDGET_ID42".
        String key = "ADOBE_WIDGET_ID"+String.valueOf(appWidgetId);
        // A widget with no stored entry defaults to WAITING_FOR_YOU.
        int listType = widgetSharedPrefs.getInt(key, Constants.WAITING_FOR_YOU);

        return listType;
    }


    private static PendingIntent getPendingIntentForHomeScreen(Context context)

    {
        Intent intentToGoHome = getLauncherActivityIntent(context);
        // All launcher PendingIntents use request code 0 and the same component. Their distinct
        // actions keep them from collapsing into one PendingIntent whose extras would be
        // overwritten by FLAG_UPDATE_CURRENT.
        intentToGoHome.setAction("WIDGET_HOME_INTENT");
        intentToGoHome.putExtra("WIDGET_LAUNCH_SCREEN",Helper.LAUNCH_SCREEN_TYPE.HOME.getValue());
        PendingIntent homeScreenIntent = PendingIntent.getActivity(context,0, intentToGoHome, PendingIntent.FLAG_UPDATE_CURRENT);
        return homeScreenIntent;
    }

    private static PendingIntent getPendingIntentForLoginScreen(Context context)

    {
        Intent intentToLogin = getLauncherActivityIntent(context);
        intentToLogin.setAction("WIDGET_LOGIN_INTENT");
        intentToLogin.putExtra("IS_LOGIN_INTENT", true);
        PendingIntent loginScreenIntent = PendingIntent.getActivity(context,0, intentToLogin, PendingIntent.FLAG_UPDATE_CURRENT);
        return loginScreenIntent;
    }

    private static PendingIntent getPendingIntentForSendForSignature(Context context, int listType)
    {

            Intent sendIntent = getLauncherActivityIntent(context);
            sendIntent.setAction("WIDGET_SEND_INTENT");
            sendIntent.putExtra("WIDGET_LAUNCH_SCREEN", Helper.LAUNCH_SCREEN_TYPE.SEND.getValue());
            // The current list type travels with the send request.
            sendIntent.putExtra("LIST_TYPE",listType);

            PendingIntent sendScreenIntent = PendingIntent.getActivity(context, 0, sendIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            return sendScreenIntent;
    }

    private static PendingIntent getPendingIntentForHostSigning(Context context,int listType) {
        Intent hostIntent = getLauncherActivityIntent(context);
        hostIntent.setAction("WIDGET_HOST_INTENT");
        hostIntent.putExtra("WIDGET_LAUNCH_SCREEN",Helper.LAUNCH_SCREEN_TYPE.HOST.getValue());
        // The current list type travels with the host request as well.
        hostIntent.putExtra("LIST_TYPE",listType);

        PendingIntent hostScreenIntent = PendingIntent.getActivity(context,0,hostIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return hostScreenIntent;
    }

    /**
     * The refresh tap is a broadcast to ASWidgetProvider with action "REFRESH" and no widget id.
     * Every widget shares this PendingIntent, and the list type from the latest call wins.
     */
    private static PendingIntent getPendingIntentForRefresh(Context context,int listType){
        Intent refreshIntent = new Intent(context, ASWidgetProvider.class);
        refreshIntent.setAction("REFRESH");
        refreshIntent.putExtra("LIST_TYPE",listType);

        PendingIntent refreshIntentPending = PendingIntent.getBroadcast(context,0,refreshIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        return refreshIntentPending;
    }

    private static PendingIntent getPendingIntentForDropdown(Context context,int appWidgetId){
        Intent dropdownIntent = new Intent(context, ASListChangeActivity.class);

        Bundle mBundle = new Bundle();
        mBundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // Suffixing the widget id gives a distinct action, for example "WIDGET_DROPDOWN_INTENT42".
        // Each widget then gets its own PendingIntent carrying its own id.
        dropdownIntent.setAction("WIDGET_DROPDOWN_INTENT"+ String.valueOf(appWidgetId));
        // NEW_TASK is required to start an activity from outside an activity context, as a widget
        // click is.
        dropdownIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The data URI is built before the extras are added, so it encodes only the action and
        // component.
        dropdownIntent.setData(Uri.parse(dropdownIntent.toUri(Intent.URI_INTENT_SCHEME)));

        dropdownIntent.putExtras(mBundle);
        PendingIntent dropdownIntentPending = PendingIntent.getActivity(context,0,dropdownIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return dropdownIntentPending;
    }

    private static Intent getLauncherActivityIntent(Context context){
        Intent intentToLaunchApp = new Intent(context, ASLauncherActivity.class);
        // CLEAR_TASK with NEW_TASK starts ASLauncherActivity in a fresh task, discarding any
        // activities already there.
        intentToLaunchApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentToLaunchApp.putExtra("IS_INTENT_FROM_WIDGET", true);

        return intentToLaunchApp;
    }

}
