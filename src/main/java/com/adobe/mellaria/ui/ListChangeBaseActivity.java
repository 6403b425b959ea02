package com.adobe.mellaria.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.adobe.mellaria.R;
import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.echosign.ui.widget.ASWidgetProvider;
import com.adobe.mellaria.echosignutils.Constants;
import com.adobe.mellaria.util.ASWidgetUtil;

/**
 * Base for the widget list chooser. List types are 0 for none chosen, 1 for Waiting for You and 2
 * for Waiting for Others, saved per widget under "ADOBE_WIDGET_ID" plus the widget id.
 */
public abstract class ListChangeBaseActivity extends Activity {

    private Context mContext;
    private int mAppWidgetId;
    private int mCurrentListType = 0;
    private AppWidgetManager mAppWidgetManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Display the activity without a title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Use the list chooser layout
        setContentView(R.layout.activity_choose_widget_list);

        // Keeping a reference to the context
        mContext = this;

        // Fetch the widget id
        Bundle extras = getIntent().getExtras();
        // With no extras the id keeps its field default of 0, which equals INVALID_APPWIDGET_ID,
        // so the check below finishes the activity.
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // If they gave us an intent without the widget id, just bail.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
        // Get the widget manager
        mAppWidgetManager = AppWidgetManager.getInstance(this);
        // Retrieve the user settings counters for each widget list
        getCountersFromPrefs();
    }

    private void getCountersFromPrefs() {
        SharedPreferences waitingPrefs = getApplicationContext().getSharedPreferences("UserSettingValues", Context.MODE_PRIVATE);
        // -1 marks a count that was never stored; the view then keeps its layout text.
        int waitingForYouCount = waitingPrefs.getInt("AGREEMENTS_IN_WAITING_FOR_YOU_PREF", -1);
        int waitingForOthersCount = waitingPrefs.getInt("AGREEMENTS_IN_WAITING_FOR_OTHER_PREF", -1);
        TextView waitingForYou = (TextView) findViewById(R.id.waitingForYouNumber);
        if (waitingForYouCount != -1)
            waitingForYou.setText(String.valueOf(waitingForYouCount));
        TextView waitingForOthers = (TextView) findViewById(R.id.waitingForOthersNumber);
        if (waitingForOthersCount != -1)
            waitingForOthers.setText(String.valueOf(waitingForOthersCount));
    }

    // Waiting for you widget selected, set this as the current list
    public void handleWaitingForYou(View v){
        ESDCMAnalytics.getInstance().trackAction("Waiting for you list selected", "Widgets", "Widget List Selection");
        mCurrentListType = Constants.WAITING_FOR_YOU;
        handleWidget();
    }

    // Waiting for others list selected, set this as the current list
    public void handleWaitingForOthers(View v){
        ESDCMAnalytics.getInstance().trackAction("Waiting for others list selected", "Widgets", "Widget List Selection");
        mCurrentListType = Constants.WAITING_FOR_OTHERS;
        handleWidget();
    }

    // Write the current list back to the shared prefs
    private void handleWidget(){
        // Write the prefs
        SharedPreferences widgetPrefs = getApplicationContext().getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = widgetPrefs.edit();
        // For widget id 42 the key is "ADOBE_WIDGET_ID42". apply() writes in the background;
        // refreshing the widget and finishing are left to the caller.
        prefsEditor.putInt("ADOBE_WIDGET_ID" + String.valueOf(mAppWidgetId), mCurrentListType);
        prefsEditor.apply();
    }

    // Close the activity
    public void handleCancel(View v) {
        // Reloads the saved type so the cancel event reports the widget's stored list, not a tap
        // made here. With nothing stored it defaults to 1, and any other value gives an empty
        // label.
        setCurrentListType(this, mAppWidgetId);
        String currentList = "";
        switch (mCurrentListType) {
            case Constants.WAITING_FOR_YOU:
                currentList = "Waiting for You";
                break;
            case Constants.WAITING_FOR_OTHERS:
                currentList = "Waiting for Others";
                break;
        }
        ESDCMAnalytics.getInstance().trackAction("Cancel Tapped", "Widgets", currentList);
        finish();
    }

    // Do the initiation work to setup and add the widget
    protected void initiateWidget(){
        ASWidgetUtil.initiateWidget(mAppWidgetId, mAppWidgetManager, mContext, true, false);
    }

    protected void refreshWidget() {
        // Need to notify the widget to refresh
        Intent refreshWidgetIntent = new Intent(getApplicationContext(), ASWidgetProvider.class);
        refreshWidgetIntent.setAction("LIST_CHANGE");
        // The broadcast extra uses the bare key, unlike the suffixed pref key.
        refreshWidgetIntent.putExtra("ADOBE_WIDGET_ID", mAppWidgetId);
        getApplicationContext().sendBroadcast(refreshWidgetIntent);
        finish();
    }

    @Override
    protected void onResume() {
        // Counters are read again on each resume, so values stored while the activity was hidden
        // appear.
        super.onResume();

        // Get the counters from the shared prefs
        getCountersFromPrefs();
    }

    // Dismiss the activity
    public void dismissActivity(View v) {
        finish();
    }

    // Close the activity whenever the user leaves it
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        finish();
    }

    private void setCurrentListType(Context context, int appWidgetId) {
        SharedPreferences sharedPref = context.getApplicationContext().getSharedPreferences(
                context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        mCurrentListType = sharedPref.getInt("ADOBE_WIDGET_ID" + String.valueOf(appWidgetId), Constants.WAITING_FOR_YOU);
    }
}
