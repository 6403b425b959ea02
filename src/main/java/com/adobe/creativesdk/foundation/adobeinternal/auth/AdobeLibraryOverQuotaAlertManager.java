package com.adobe.creativesdk.foundation.adobeinternal.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.adobe.creativesdk.foundation.auth.R;
import com.adobe.creativesdk.foundation.internal.common.AdobeCommonApplicationContextHolder;
import com.adobe.creativesdk.foundation.internal.utils.logging.AdobeLogger;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.adobe.spectrum.spectrumtoast.SpectrumToast;
import com.adobe.spectrum.spectrumtoast.SpectrumToastType;
import com.adobe.spectrum.spectrumtoast.ToastListener;

import java.lang.ref.WeakReference;

/**
 * Shows a library-over-quota alert as a SpectrumToast. Only one alert is shown at a time, tracked
 * by a flag on the shared AdobeLibraryOverQuotaHelper.
 */
public class AdobeLibraryOverQuotaAlertManager {

    private static final String TAG = AdobeLibraryOverQuotaAlertManager.class.getSimpleName();
    /**
     * Builder default for how long the toast stays up, e.g. 5000 ms is five seconds.
     */
    private static final int DEFAULT_ALERT_TIMEOUT_IN_MILLISECONDS = 5000;

    /**
     * Listener class to listen to the the user actions on the alert view.
     */
    public interface AdobeLibraryOverQuotaAlertUserActionListener{
        /**
         * Callback for an Action button click on the library over quota alert.
         */
        void onUpgradeButtonClicked();

        /**
         * Callback for close button click on library over quota alert.
         */
        void onCloseButtonClicked();
    }

    /**
     * Listener to get notified of the display state of the Library Over Quota Alert.
     * Listeners are taken from {@link AdobeLibraryOverQuotaHelper#getAlertViewStateChangeListeners()}.
     */
    public interface AdobeLibraryOverQuotaAlertViewStateChangeListener {

        /**
         * The Library Over Quota Alert view has been displayed.
         */
        void onDisplayed();

        /**
         * The Library Over Quota Alert view has been dismissed.
         */
        void onDismissed();
    }

    private final boolean upgradeEnabled;
    private final AdobeLibraryOverQuotaAlertUserActionListener userActionListener;
    private final SpectrumToastType alertType;
    private final int alertTimeoutInMilliSeconds;
    // Usage of weak references to prevent having direct references to Activity and View,
    // which could lead to memory leaks.
    private final WeakReference<View> parentViewForAlertView;
    private final WeakReference<Activity> parentActivityForAlertView;

    private AdobeLibraryOverQuotaAlertManager(WeakReference<View> parentViewForAlertView,
                                              WeakReference<Activity> parentActivityForAlertView,
                                              boolean upgradeEnabled,
                                              AdobeLibraryOverQuotaAlertUserActionListener userActionListener,
                                              SpectrumToastType alertType,
                                              int alertTimeoutInMilliSeconds) {
        this.parentViewForAlertView = parentViewForAlertView;
        this.parentActivityForAlertView = parentActivityForAlertView;
        this.upgradeEnabled = upgradeEnabled;
        this.userActionListener = userActionListener;
        this.alertType = alertType;
        this.alertTimeoutInMilliSeconds = alertTimeoutInMilliSeconds;
    }

    /**
     * Present the Quota Exceeded for Shared Library alert
     */
    public void presentAlertForSharedLibrary(){
        presentQuotaExceededAlertForLibrary(true);
    }

    /**
     * Present the Quota Exceeded for User's own Library alert
     */
    public void presentAlertForUserOwnedLibrary(){
        presentQuotaExceededAlertForLibrary(false);
    }


    /**
     * Post the task to display the alert to the main thread.
     *
     * If a quota exceeded alert is already being displayed, the new alert is not shown.
     *
     * If no alert is being presented, a new alert will be displayed
     * @param isShared whether Shared Library alert or a User owned library alert
     */
    private void presentQuotaExceededAlertForLibrary(final boolean isShared) {

        // The task is posted to the main looper, so callers may present from any thread; the toast
        // is built and shown on the UI thread. The weak references are read only when the task
        // runs, so they may already be cleared by then.
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable task = new Runnable() {
            @Override
            public void run() {
                AdobeLibraryOverQuotaHelper helper = AdobeLibraryOverQuotaHelper.getSharedInstance();
                Activity presenterActivity;
                // A cleared reference, or a null Activity passed to the Builder, falls back to the
                // helper's top activity.
                if(parentActivityForAlertView.get() == null){
                    presenterActivity = AdobeLibraryOverQuotaHelper.getSharedInstance().getTopActivity();
                }else{
                    presenterActivity = parentActivityForAlertView.get();
                }
                // This runs before the null check, so getParentView must accept a null activity.
                View parentView = getParentView(presenterActivity);
                if(presenterActivity == null || parentView == null) {
                    AdobeLogger.log(Level.DEBUG, TAG, "parentView and/or parentActivity is null");
                    return;
                }

                // The toast and its listeners are built even when the checks below skip showing
                // it. getToastMessage is evaluated first and throws IllegalStateException on the
                // main thread if there is no application context.
                SpectrumToast spectrumToast = initSpectrumToast(presenterActivity, parentView,
                        getToastMessage(isShared));

                // The check and the set both run on the main looper here, so posted tasks run one
                // after another. Only the first passes while the flag stays true. A finishing
                // activity never gets the alert.
                if(!helper.isShowingLibraryOverQuotaAlert() && !presenterActivity.isFinishing()) {
                    // Set before show. It is cleared again on close or when the toast view
                    // detaches from the window.
                    helper.setShowingLibraryOverQuotaAlert(true);
                    AdobeLogger.log(Level.DEBUG, TAG, "Launching Library Over Quota Alert");
                    spectrumToast.show(alertTimeoutInMilliSeconds);
                }
            }
        };
        handler.post(task);
    }

    /**
     * Get the parent view to display the alert on.
     * The order of priority to get a view to anchor the alert view is,
     * parentViewForAlertView passed in to AdobeLibraryOverQuotaAlertManager instance.
     * Else, Top view set on AdobeLibraryOverQuotaHelper
     * Else, content view of the Activity.
     * @param presenterActivity the Activity to present the alert on.
     * @return View to attach the Library Over Quota Alert to.
     */
    private View getParentView(Activity presenterActivity){
        View parentView;
        // Resolution order is the Builder's view, then the helper's top view, then the activity's
        // content view.
        if(parentViewForAlertView.get() == null){
            parentView = AdobeLibraryOverQuotaHelper.getSharedInstance().getTopView();
        }else{
            parentView = parentViewForAlertView.get();
        }

        // if parentView still turns out to be null, then fetch the content view of the presenter activity
        if(parentView == null && presenterActivity != null && presenterActivity.getWindow() != null){
            parentView = presenterActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return parentView;
    }

    /**
     * @param isSharedLibrary whether message is to be shown for Shared Library vs User Owned Library
     * @return the message to display on the Library Over Quota Alert based on WHICH library is over quota
     */
    private String getToastMessage(boolean isSharedLibrary) {
        Context context = AdobeCommonApplicationContextHolder.getSharedApplicationContextHolder().getApplicationContext();
        // Caught by no one here; the exception propagates out of the posted task.
        if (context == null) {
            throw new IllegalStateException("Context should not be null");
        } else {
            return isSharedLibrary ?
                    context.getString(R.string.quota_exceeded_message_for_shared_library) :
                    context.getString(R.string.quota_exceeded_message_for_owned_library);
        }
    }

    /**
     * Init a SpectrumToast with toast listeners, toast type and visibility of action button.
     * The toast is not invoked here.
     *
     * @param presenterActivity The activity on which the alert is to be presented
     * @param toastParentView parent view for the alert toast
     * @param toastMessage Message to be displayed on the alert toast
     * @return SpectrumToast instance.
     */
    private SpectrumToast initSpectrumToast(Activity presenterActivity, View toastParentView,
                                            String toastMessage) {
        final SpectrumToast spectrumToast = new SpectrumToast(toastParentView, presenterActivity, toastMessage);
        spectrumToast.setType(alertType);

        if(upgradeEnabled){
            // The button text is taken from the application context rather than the activity context.
            spectrumToast.setActionButtonText(AdobeCommonApplicationContextHolder.getSharedApplicationContextHolder().
                    getApplicationContext().getString(R.string.upgrade_button));
            // The action button is not meant to dismiss the toast, hence turn off dismissing the toast
            // when the action button is tapped on.
            spectrumToast.dismissActionButton(false);
        }
        // Display and dismiss notifications come from window attachment, not from show(), so they
        // fire only if the view really reaches a window.
        spectrumToast.getToastView().addOnAttachStateChangeListener(getToastAttachmentStateListener());

        spectrumToast.setToastListener(getSpectrumToastListener(spectrumToast));
        return spectrumToast;
    }

    /**
     * Get the Spectrum Toast listener to listen to toast and action button click callbacks.
     * @param spectrumToast the spectrum toast to be presented
     * @return Spectrum Toast Listener
     */
    private ToastListener getSpectrumToastListener(final SpectrumToast spectrumToast) {
        return new ToastListener() {
            @Override
            public void onClose() {
                AdobeLogger.log(Level.DEBUG, TAG, "Toast closed");
                spectrumToast.dismiss();
                // The flag is cleared after the user callback, so a callback that presents again
                // is still blocked until then.
                userActionListener.onCloseButtonClicked();
                // Detaching also clears the flag, so after a close it is cleared twice; setting
                // false twice has no further effect.
                AdobeLibraryOverQuotaHelper.getSharedInstance().setShowingLibraryOverQuotaAlert(false);
            }

            @Override
            public void onActionButtonClicked() {
                AdobeLogger.log(Level.DEBUG, TAG, "Action button clicked");
                // The toast stays up and the flag stays true, since the action button does not
                // dismiss.
                userActionListener.onUpgradeButtonClicked();
            }
        };
    }

    /**
     * Get the ToastAttachmentStateListener to be notified when the quota exceeded alert is attached
     * or detached from the window
     * @return View.OnAttachStateChangeListener listener for toast life cycle
     */
    private View.OnAttachStateChangeListener getToastAttachmentStateListener(){
        return new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AdobeLogger.log(Level.DEBUG, TAG, "Toast attached to window");
                notifyAlertDisplayListeners();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                AdobeLogger.log(Level.DEBUG, TAG, "Toast detached from window");
                // Clearing on detach covers any removal of the toast view, not only the close
                // button, so the next alert can show.
                AdobeLibraryOverQuotaHelper.getSharedInstance().setShowingLibraryOverQuotaAlert(false);
                notifyAlertDismissListeners();
            }
        };
    }

    /**
     * Trigger callbacks for AdobeLibraryOverQuotaAlertViewStateChangeListener
     */
    private void notifyAlertDisplayListeners(){
        // Listeners are fetched from the helper at notification time, so ones registered after the
        // toast was built are notified too.
        for(AdobeLibraryOverQuotaAlertViewStateChangeListener listener: AdobeLibraryOverQuotaHelper.getSharedInstance().getAlertViewStateChangeListeners()){
            listener.onDisplayed();
        }
    }

    /**
     * Trigger callbacks for AdobeLibraryOverQuotaAlertViewStateChangeListener
     */
    private void notifyAlertDismissListeners(){
        for(AdobeLibraryOverQuotaAlertViewStateChangeListener listener: AdobeLibraryOverQuotaHelper.getSharedInstance().getAlertViewStateChangeListeners()){
            listener.onDismissed();
        }
    }


    /**
     * Builder to build AdobeLibraryOverQuotaAlertManager instance
     */
    public static class Builder{

        private final boolean enableUpgradeButtonInAlert;
        private final AdobeLibraryOverQuotaAlertUserActionListener userActionListener;
        private final WeakReference<View> parentViewForAlertView;
        private final WeakReference<Activity> parentActivityForAlertView;
        private SpectrumToastType alertType;
        private int alertTimeoutInMilliSeconds;

        /**
         * AdobeLibraryOverQuotaAlertManager builder constructor
         *
         * @param parentViewForAlertView View to anchor the alert view to. Could be passed as null, in which case AdobeLibraryOverQuotaHelper's
         *                               top view is used or, a view retrieved
         *                               from Activity.getWindow().getDecorView().followed by findViewById(android.R.id.content) is used.
         * @param parentActivityForAlertView The parent activity in which the alert is to be displayed
         * @param enableUpgradeButtonInAlert Setting it to true will enable the Upgrade action button in the alert
         * @param userActionListener Set the AdobeLibraryOverQuotaAlertUserActionListener to listen to user actions on the alert buttons
         */
        public Builder(View parentViewForAlertView,
                       Activity parentActivityForAlertView,
                       boolean enableUpgradeButtonInAlert,
                       AdobeLibraryOverQuotaAlertUserActionListener userActionListener){

            // Nulls are still wrapped. get() then returns null, which triggers the fallbacks in
            // the posted task and in getParentView.
            this.parentActivityForAlertView = new WeakReference<>(parentActivityForAlertView);
            this.parentViewForAlertView = new WeakReference<>(parentViewForAlertView);
            this.enableUpgradeButtonInAlert = enableUpgradeButtonInAlert;
            this.userActionListener = userActionListener;

            // Defaults can be overridden by withAlertType and withAlertTimeout before build().
            this.alertType = SpectrumToastType.NEGATIVE;
            this.alertTimeoutInMilliSeconds = DEFAULT_ALERT_TIMEOUT_IN_MILLISECONDS;
        }

        public AdobeLibraryOverQuotaAlertManager build(){
            return new AdobeLibraryOverQuotaAlertManager(parentViewForAlertView,
                    parentActivityForAlertView,
                    enableUpgradeButtonInAlert,
                    userActionListener,
                    alertType,
                    alertTimeoutInMilliSeconds);
        }

        /**
         * Set the alert timeout. Default value is 5000ms;
         * @param milliSeconds the alert timeout in milliseconds
         * @return the builder for chaining.
         */
        public Builder withAlertTimeout(int milliSeconds){
            // No range check; the value goes straight to SpectrumToast.show.
            this.alertTimeoutInMilliSeconds = milliSeconds;
            return this;
        }

        /**
         * Set the alert type. Default value is {@link SpectrumToastType#NEGATIVE}.
         * @param alertType the alert type
         * @return the builder for chaining.
         */
        public Builder withAlertType(SpectrumToastType alertType){
            this.alertType = alertType;
            return this;
        }
    }
}
