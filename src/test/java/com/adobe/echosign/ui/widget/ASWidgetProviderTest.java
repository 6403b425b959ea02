/*
 * Follows a home-screen widget from start to finish in Robolectric. ShadowAppWidgetManager creates
 * the widget, and the configure and list-change activities are driven directly. The list service's
 * row factory is run by hand, and a row's click intent is sent through the list's PendingIntent to
 * reach the agreement detail. Order matters here: the agreement is sent and the user signed in
 * before the widget exists, and the list must be fetched before the drop-down is used. With no
 * launcher process present, the test plays the home screen's part and builds each started activity
 * from the intent it took from the queue.
 */
package com.adobe.echosign.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.adobe.echosign.ui.AgreementDetailActivity;
import com.adobe.mellaria.R;
import com.adobe.mellaria.SignedIn;
import com.adobe.mellaria.model.ApplicationData;
import com.adobe.mellaria.services.ASListWidgetService;
import com.adobe.mellaria.ui.ASLauncherActivity;
import com.adobe.mellaria.ui.ASListChangeActivity;
import com.adobe.mellaria.ui.ASWidgetListChooserActivity;
import com.adobe.mellaria.ui.AgreementListActivity;
import com.adobe.mellaria.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import stubs.esign.EsignServer;

/**
 * A placed widget is configured to a list, switched to another through its drop-down, lists the
 * agreements waiting for the user, and a tapped row opens that agreement in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ASWidgetProviderTest {

    /**
     * The application and each activity keep separate queues of started intents, hence the two
     * overloads. Each successful poll removes the intent it returns.
     */
    private static Intent nextStarted(Application app) throws InterruptedException {
        Intent[] started = new Intent[1];
        SignedIn.within(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        SignedIn.within(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void configuredWidgetListsAgreementsAndOpensTheTappedOne() throws Exception {
        EsignServer.start(443);
        String agreementId = SignedIn.sendAgreement("widget.sender@example.com", "widget.signer@example.com",
                "Widget lease");
        Robolectric.buildActivity(ASLauncherActivity.class).setup(); // the user opens the app and signs in
        SignedIn.as("widget.signer@example.com");
        Application app = RuntimeEnvironment.getApplication();
        // Drops intents queued while the launcher ran, so nextStarted(app) later sees only the
        // ones the widget causes.
        shadowOf(app).clearNextStartedActivities();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Rebuilds the widget view on every update, so getViewFor returns the latest RemoteViews
        // and not an old view with changes reapplied.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);

        // The home screen places the widget and opens its configure screen.
        int id = widgets.createWidget(ASWidgetProvider.class, R.layout.widget);
        // Started with the configure action and the widget id, the way a home screen starts it;
        // the id tells the chooser which widget to set.
        ASWidgetListChooserActivity chooser = Robolectric.buildActivity(ASWidgetListChooserActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        chooser.handleWaitingForOthers(null);
        // RESULT_OK tells the host the configuration succeeded. The title check that follows shows
        // the chooser also pushed an update to the widget.
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(app.getString(R.string.homeScreen_button_waitingForOthers),
                ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_list_name)).getText().toString());

        // The drop-down switches the widget to the agreements waiting for the user.
        SignedIn.within(() -> ApplicationData.getInstance().ifAgreementListAlreadyFetched());
        // The drop-down's click intent is sent from the widget, so the activity it starts is read
        // from the application's queue rather than from an activity's.
        widgets.getViewFor(id).findViewById(R.id.dropdown_area).performClick();
        ASListChangeActivity change = Robolectric.buildActivity(ASListChangeActivity.class, nextStarted(app))
                .setup().get();
        change.handleWaitingForYou(null);
        SignedIn.within(() -> true);
        View widget = widgets.getViewFor(id);
        assertEquals(app.getString(R.string.homeScreen_button_waitingForYou),
                ((TextView) widget.findViewById(R.id.widget_list_name)).getText().toString());

        ListView rows = widget.findViewById(R.id.widget_list_view);
        // The home screen's list host asks the app's list service for each row, a collection item.
        Intent service = ReflectionHelpers.callInstanceMethod(rows.getAdapter(), "getRemoteViewsServiceIntent");
        // The adapter's service intent is the one a host would bind. Building ASListWidgetService
        // with it and calling onGetViewFactory gives the same factory a launcher would use.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(ASListWidgetService.class, service)
                .create().get().onGetViewFactory(service);
        // onCreate and then onDataSetChanged must run before getCount or getViewAt, as a host
        // calls them. A count of 1 expects only the agreement sent above.
        factory.onCreate();
        factory.onDataSetChanged();
        assertEquals(1, factory.getCount());
        RemoteViews rowViews = factory.getViewAt(0);
        // Marks the row as a collection child, as the host does, so that apply stores its fill-in
        // intent as a view tag instead of installing a click handler.
        ReflectionHelpers.callInstanceMethod(rowViews, "addFlags", ReflectionHelpers.ClassParameter.from(int.class,
                (int) ReflectionHelpers.getStaticField(RemoteViews.class, "FLAG_WIDGET_IS_COLLECTION_CHILD")));
        View row = rowViews.apply(app, rows);
        assertEquals("Widget lease", ((TextView) row.findViewById(R.id.widget_agreement_name)).getText().toString());

        // A tap on the row: the home screen fills the list's click template in with the row's intent and sends it.
        Object rowResponse = row.getTag(ReflectionHelpers.getStaticField(Class.forName("com.android.internal.R$id"),
                "fillInIntent"));
        ((PendingIntent) rows.getTag()).send(app, 0, ReflectionHelpers.getField(rowResponse, "mFillIntent"));
        // The list's click template merged with the row's fill-in intent targets
        // ASLauncherActivity. From there each hop is read from the queue of the activity that
        // started it: launcher to MainActivity, then to the list, then to the detail.
        Intent launch = nextStarted(app);
        assertEquals(ASLauncherActivity.class.getName(), launch.getComponent().getClassName());
        ASLauncherActivity launcher = Robolectric.buildActivity(ASLauncherActivity.class, launch).setup().get();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, nextStarted(launcher)).setup().get();
        AgreementListActivity list = Robolectric.buildActivity(AgreementListActivity.class, nextStarted(home))
                .setup().get();
        Intent detail = nextStarted(list);
        assertEquals(AgreementDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The agreement id has to survive every hop, under the "AgreementId" extra.
        assertEquals(agreementId, detail.getStringExtra("AgreementId"));
    }
}
