/*
 * Shows the agreements of the categories given in the "ALLOWED_CATEGORIES" argument as one
 * searchable list read from ApplicationData, with a popup of history, reminder and sign or host
 * options for each row. An overflow tap fills the shared mAgreementAttributes, shows the popup
 * with its actions blocked and starts a details task. AgreementListViewModel turns that result
 * into LiveData states observed here, which either reuse cached details or cache new ones before
 * the actions unlock. Refreshes arrive as a local "RefreshAgreements" broadcast and are applied at
 * once or after the popup closes. mPrevDocumentKey lets a repeat tap on the same agreement skip
 * the network.
 */
package com.adobe.mellaria.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.R;
import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.echosignutils.Constants;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.echosignutils.UserData;
import com.adobe.mellaria.echosignutils.UserInputDialog;
import com.adobe.mellaria.model.ASRESTResponse;
import com.adobe.mellaria.model.AgreementResult;
import com.adobe.mellaria.model.ApplicationData;
import com.adobe.mellaria.model.DocumentListItemInfo;
import com.adobe.mellaria.model.RestrictionsInfo;
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetails;
import com.adobe.mellaria.nativesigning.cache.CachedParticipant;
import com.adobe.mellaria.nativesigning.cache.DownloadState;
import com.adobe.mellaria.nativesigning.cache.NativeSigningPreferenceManager;
import com.adobe.mellaria.nativesigning.network.state.AgreementState;
import com.adobe.mellaria.nativesigning.network.state.NetworkUIState;
import com.adobe.mellaria.nativesigning.utils.LocationManager;
import com.adobe.mellaria.rest.AgreementInfo;
import com.adobe.mellaria.rest.DocumentHistoryEvent;
import com.adobe.mellaria.rest.NextParticipantInfo;
import com.adobe.mellaria.rest.ParticipantInfo;
import com.adobe.mellaria.rest.ParticipantRole;
import com.adobe.mellaria.rest.ParticipantSetInfo;
import com.adobe.mellaria.services.ASGetAgreementDetailsAsyncTask;
import com.adobe.mellaria.services.ASGetSigningUrlAsyncTask;
import com.adobe.mellaria.services.ASSendReminderAsyncTask;
import com.adobe.mellaria.ui.AgreementListActivity;
import com.adobe.mellaria.ui.adapter.AgreementListAdapter;
import com.adobe.mellaria.ui.interfaces.ISearchListener;
import com.adobe.mellaria.ui.viewmodels.AgreementListViewModel;
import com.adobe.mellaria.util.ASHostSigningManager;
import com.adobe.echosign.util.ASOptionsUtil;
import com.adobe.mellaria.util.ASSignUtils;
import com.adobe.mellaria.util.Helper;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.SigningUrlResult;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

/**

 the agreement fragments , which shows "Waiting for you" , "Completed",
 "Waiting for others" , "Cancelled" Agreements

 Uses the Action bar menu for implementing the Search functionality

 */
public class AgreementListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, ISearchListener, SearchView.OnQueryTextListener {

    public static final String TAG = "AgreementListFragment";

    /**
     * Interface implemented by the Activity to handle the events triggered by the
     * Agreements List Fragment
     */
    public interface IAgreementClickListener {
        /**
         * Called when a list row itself is tapped. fragmentId is the category list the item was
         * found in, and selectedDocumentPos is its index inside that category list, not its
         * position in the adapter.
         */
        void onAgreementSelected(String fragmentId, String agreementId, String selectedDocDate, String selectedDocTitle,
                                 int selectedDocumentPos, boolean isMegaSign);

        /**
         * Called by the batch sign and batch approve buttons with the whole list of that category
         * and position 0. Both calls in this fragment pass isMegaSign as false.
         */
        void onBatchSignDocClicked(String fragmentId, ArrayList<DocumentListItemInfo> agreementListAdapter, int selectedDocumentPos, boolean isMegaSign);

        /**
         * Called when a refresh broadcast carries no result or a failed one. When no result was
         * present at all, the first two arguments are null and only the generic failure text is
         * given.
         */
        void logOutCallDueToRefreshTokenFail(String errorCode, String errorMessage, String errMesg);
    }

	/** Information of the Agreement
	 * 
	 */
    public class AgreementAttributes
    {
        //host signing stays disabled until the agreement details enable it
        boolean mShowHostSigning = false;
        /* initially delegate feature button is hidden.
				Only user need to show when category is selected as 'wait for other',
				and if the current user is the participant of the waiting for other agreement,
				then only need to show Delegate Feature Button*/
        boolean mHideDelegateButton = true;

        public String getAgreementCategory() {
            return mAgreementCategory;
        }

        public AgreementInfo getAgreementInfo() {
            return mAgreementInfo;
        }

        public String getAgreementTitle() {
            return mAgreementTitle;
        }

        public String getDocumentKey() {
            return mDocumentKey;
        }

        public Boolean getMegaSign() {
            return mMegaSign;
        }

        public List<ParticipantSetInfo> getParticipants() {
            return mParticipants;
        }

        public List<String> getRecipients() {
            return mRecipients;
        }

        public int getSelectedDocPos() {
            return mSelectedDocPos;
        }

        public ArrayList<String> getSigningUrls() {
            return mSigningUrls;
        }

        /**
         * setAgreementOptions reads this flag to choose between two menus: true gives only the
         * reminder, and false enables the host option as well as the reminder.
         */
        public boolean hideDelegateButton() {
            return mHideDelegateButton;
        }

        public void setAgreementCategory(String agreementCategory) {
            this.mAgreementCategory = agreementCategory;
        }

        public void setAgreementInfo(AgreementInfo agreementInfo) {
            this.mAgreementInfo = agreementInfo;
        }

        public void setAgreementTitle(String agreementTitle) {
            this.mAgreementTitle = agreementTitle;
        }

        public void setDocumentKey(String documentKey) {
            this.mDocumentKey = documentKey;
        }

        public void setHideDelegateButton(boolean hideDelegateButton) {
            this.mHideDelegateButton = hideDelegateButton;
        }

        public void setMegaSign(Boolean megaSign) {
            mMegaSign = megaSign;
        }

        public void setParticipants(List<ParticipantSetInfo> mParticipants2) {
            this.mParticipants = mParticipants2;
        }

        public void setRecipients(List<String> mRecipients2) {
            this.mRecipients = mRecipients2;
        }

        public void setSelectedDocPos(int selectedDocPos) {
            this.mSelectedDocPos = selectedDocPos;
        }

        public void setShowHostSigning(boolean showHostSigning) {
            this.mShowHostSigning = showHostSigning;
        }

        public void setSigningUrls(ArrayList<String> mSigningUrls) {
            this.mSigningUrls = mSigningUrls;
        }

        /**
         * Set true when the history events show that the current user is the sender, or by
         * initUIFromCache for waiting-for-others agreements. While it is false,
         * setAgreementOptions leaves only the error listeners on the options.
         */
        public boolean showHostSigning() {
            return mShowHostSigning;
        }

        /**
         * State of the agreement currently chosen from an overflow icon. resetAgreementOptions
         * replaces the whole object when a different agreement is picked, so values filled by an
         * earlier detail load, such as mCachedDocumentDetails or the host-signing flag, survive
         * only while the same agreement is tapped again.
         */
        AgreementInfo mAgreementInfo;
        List<ParticipantSetInfo> mParticipants;
        List<String> mRecipients;
        ArrayList<String> mSigningUrls;
        int mSelectedDocPos;
        String mDocumentKey;
        String mAgreementCategory;
        String mAgreementTitle;
        Boolean mMegaSign;
        /**
         * Filled either by processAgreementDetails or from the view model's cache state. The host
         * listener reads its participant list, so it has to be set before the host option can be
         * used.
         */
        CachedDocumentDetails mCachedDocumentDetails;
    }

    /**
     * ON CLICK LISTENERS FOR THE AGREEMENT OPTIONS
     *
     */
    public class AgreementOptionsListeners {

        /**
         * Holds the five click actions the popup hands its taps to. initAgreementListeners fills
         * them once in onCreate, and the popup's own row listeners look them up at click time, so
         * each action reads the fragment's current mAgreementAttributes rather than a copy taken
         * when the popup was built.
         */
        private OnClickListener mErrorListener;
        private OnClickListener mHistoryListener;
        private OnClickListener mHostListener;
        private OnClickListener mSendReminderListener;
        private OnClickListener mSignListener;

        public OnClickListener getErrorListener() {
            return mErrorListener;
        }

        public OnClickListener getHistoryListener() {
            return mHistoryListener;
        }

        public OnClickListener getHostListener() {
            return mHostListener;
        }

        public OnClickListener getSendReminderListener() {
            return mSendReminderListener;
        }

        public OnClickListener getSignListener() {
            return mSignListener;
        }

        public void setErrorListener(OnClickListener errorListener) {
            this.mErrorListener = errorListener;
        }

        public void setHistoryListener(OnClickListener mHistoryListener) {
            this.mHistoryListener = mHistoryListener;
        }

        public void setHostListener(OnClickListener hostListener) {
            this.mHostListener = hostListener;
        }

        public void setSendReminderListener(OnClickListener mReminderListener) {
            this.mSendReminderListener = mReminderListener;
        }

        public void setSignListener(OnClickListener signListener) {
            this.mSignListener = signListener;
        }
    }

    /**
     * POPWINDOW THAT IS SHOWN ON CLICK OF THE AGREEMENT ROW
     *
     */
    private class AgreementOptionsViewManager {
        /**
         * One popup serves every row. The view and the PopupWindow are inflated on the first
         * showOptions call, and each later call only resets and repaints the same views for the
         * newly chosen agreement.
         */
        public AgreementOptionsViewManager(Activity activity) {
            mActivity = activity;
        }

        /**
         * The order matters: the popup view must exist before the reset, the reset returns every
         * option to a disabled look with no listeners, the visibility step then decides which
         * options apply to the category and may start a details request, and only then is the
         * popup placed on screen.
         */
        public void showOptions(View optionsTriggerView, int x, int y) {
            if (mActivity == null)
                return;
            if (mAgreementOptionsView == null)
                initAgreementOptionsMenu();
            resetAgreementOptionsView();
            setVisibilityForOptions();
            setLocation(optionsTriggerView, x, y);
        }

        /** diable progress bar of all action icons
         *
         */
        private void stopAllProgressBar() {
            // Hides the spinners over the reminder and sign options. The view model observers also
            // call it when a detail, metadata or download request ends or fails.
            mReminderProgressBarLayout.setVisibility(View.INVISIBLE);
            mSignProgressBarLayout.setVisibility(View.INVISIBLE);
        }

        /** enable progress bar of all action icons
         *
         */
        private void showAllProgressBar() {
            // The spinners stay visible until a detail load finishes, an error state arrives, or
            // cached data is reused.
            mReminderProgressBarLayout.setVisibility(View.VISIBLE);
            mSignProgressBarLayout.setVisibility(View.VISIBLE);
        }

        /**
         * set the Visiblity for the Options in agreement operations
         * and does process of Access Server for Participants details and Agreement Details
         */
        private void setVisibilityForOptions() {
            // Three branches: waiting-for-you categories show Sign, or no sign option for
            // delegation, and fetch details; completed or cancelled ones keep only History and
            // fetch nothing; waiting-for-others categories fetch details to decide on host signing
            // and reminders. setSignText runs first so label and icon match the category before
            // any details arrive.
            String category = mAgreementAttributes.getAgreementCategory();
            setSignText(category);
            if (isCategoryWaitingForYou()) {
                // Until details load, both sign and reminder only show the "action not available"
                // message.
                setDefaultListener();
                //Reminder Icon will be disable, default listener will be set to it
                mReminderLayout.setVisibility(LinearLayout.GONE);
                mSignProgressBarLayout.setVisibility(View.INVISIBLE);
                if (category.equals("WAITING FOR ME TO DELEGATE")) {
                    //waiting for delegation will not have Sign option. It will have only Delegation Feature
                    mSignLayout.setVisibility(View.GONE);
                } else {
                    mSignLayout.setVisibility(View.VISIBLE);
                }
                // Blocks taps on the sign option until enableTouchesForActionIcons runs after the
                // details or the cache are ready, so the sign option receives no clicks while its
                // listener may still belong to the loading state.
                disableTouchesForActionIcons();
                showAllProgressBar();

                getAgreementDetails();
            } else if (isCategoryCompletedOrCancelled()) {
                // Completed, cancelled and every category not matched above get neither sign nor
                // reminder. Only History stays usable, and no details are requested.
                setDefaultListener();
                mReminderLayout.setVisibility(LinearLayout.GONE);
                mSignLayout.setVisibility(LinearLayout.GONE);
            } else {
                // Waiting-for-others path: the reminder and host options are enabled later by
                // setAgreementOptions, once the details show whether the user may act on the
                // agreement.
                disableTouchesForActionIcons();
                showAllProgressBar();
                getAgreementDetails();
            }
        }

		/**
		 * to see the sign icon of the various states 
		 * called once per agreement click
		 */
		private void enableSignIcon() {
			// Only the five signable waiting-for-me categories get an active sign option. "WAITING
			// FOR ME TO DELEGATE" and every other category leave the sign option as it was set
			// earlier. The category is upper-cased before matching and handed to waitingForSign in
			// that form.
			String category = mAgreementAttributes.getAgreementCategory();
			switch (category.toUpperCase()) {
               case "WAITING FOR ME TO ACCEPT":
               case "WAITING FOR ME TO FILL":
               case "WAITING FOR ME TO SIGN":
               case "WAITING FOR ME TO APPROVE":
               case "WAITING FOR ME TO ACKNOWLEDGE":
                    waitingForSign(category.toUpperCase());
                    break;
            }
        }

        /** enable the touches for action icons
         *
         */
        private void enableTouchesForActionIcons() {
            // Returning false lets the layout's normal click handling run again, which undoes
            // disableTouchesForActionIcons.
            mSignLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }

        /**
         * disable touches for the options action icons
         */
        private void disableTouchesForActionIcons() {
            // Returning true consumes every touch, so the sign layout's click listener never fires
            // while this listener is installed. Only the sign option is blocked; the reminder
            // option keeps whatever listener it currently has.
            mSignLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }

        /** reset the agreement options view before next agreement selected
         *
         */
        private void resetAgreementOptionsView() {
            // Marks that a plain dismissal of the popup should cancel the running details task.
            // dismissAgreementOptionsMenu clears this flag before dismissing when an option is
            // picked.
            mDismissDetailTask = true;
            // Dropping the previous agreement's listeners means a tap does nothing until new
            // listeners are set for the agreement now shown.
            mReminderLayout.setOnClickListener(null);
            mSignLayout.setOnClickListener(null);
            stopAllProgressBar();
            mReminderTxt.setTextColor(ContextCompat.getColor(mActivity.getApplicationContext(),
                R.color.options_disabled_text_color));
            mReminderImage
                    .setImageResource(R.drawable.a12_esign_reminder_option_disabled);
            mSignTxt.setTextColor(ContextCompat.getColor(mActivity.getApplicationContext(),
                R.color.options_disabled_text_color));
            mSignImage
                    .setImageResource(R.drawable.a12_esign_sign_option_disabled);
            // The label falls back to Sign for categories that setSignText does not match.
            mSignTxt.setText(mActivity.getResources().getString(
                    R.string.IDS_OPTIONS_SIGN));
        }

        /**
         * initalize the options of the agreements with their listeners
         */
        private void initAgreementOptionsMenu() {
            // Inflated without a parent because it becomes the PopupWindow's content view.
            mAgreementOptionsView = ((LayoutInflater) mActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.as_overflow_menu, null, false);

            // History Feature
            mHistoryLayout = (LinearLayout) mAgreementOptionsView
                    .findViewById(R.id.history_menu);
            // History is the one option wired to a real action for every category. It closes the
            // popup first, which keeps any running details task alive, and then runs the shared
            // history listener.
            mHistoryLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAgreementOptionsMenu();
                    mListeners.getHistoryListener().onClick(v);
                }
            });

            // Reminder Feature
            mReminderLayout = (LinearLayout) mAgreementOptionsView
                    .findViewById(R.id.reminder_menu);
            mReminderImage = (ImageView) mAgreementOptionsView
                    .findViewById(R.id.iv_reminder);
            mReminderTxt = (TextView) mAgreementOptionsView
                    .findViewById(R.id.reminder_txt);
            mReminderProgressBarLayout = (LinearLayout) mAgreementOptionsView
                    .findViewById(R.id.reminder_pbar_layout);

            // Sign Feature
            mSignLayout = (LinearLayout) mAgreementOptionsView
                    .findViewById(R.id.sign_menu);
            mSignImage = (ImageView) mAgreementOptionsView
                    .findViewById(R.id.iv_sign);
            mSignTxt = (TextView) mAgreementOptionsView
                    .findViewById(R.id.sign_txt);
            mSignProgressBarLayout = (LinearLayout) mAgreementOptionsView
                    .findViewById(R.id.sign_pbar_layout);

            // initialize pop up window
            initAgreementOptionsPopUpWindow();
        }

        /**
         * initialize the DropDown options of the agreements row
         */
        private void initAgreementOptionsPopUpWindow() {
            // Creating the PopupWindow
            mAgreementOptionsPopupWindow = new PopupWindow(mAgreementOptionsView);
            // A focusable popup takes key events and, together with the background drawable set
            // below, is closed by the back key or a touch outside it.
            mAgreementOptionsPopupWindow.setFocusable(true);
            mAgreementOptionsPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mAgreementOptionsPopupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.dialog_holo_light_frame));
            // OnDismissListener for popup
            PopupWindow.OnDismissListener popUpDismissListener = new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // A dismissal by an outside touch or the back key leaves mDismissDetailTask
                    // true, so an unfinished details task is cancelled. When an option was chosen,
                    // dismissAgreementOptionsMenu cleared the flag first and the task keeps
                    // running.
                    if (mDismissDetailTask && mAgreementDetailTask != null) {
                        mAgreementDetailTask.cancel(true);
                    }
                    // Applies a refresh broadcast that arrived while the popup was open and was
                    // held back by the receiver created in onCreate.
                    if (mShouldRefreshListUI)
                        updateListOnRefreshCall();

                    // Restores the default so the next dismissal cancels again unless an option is
                    // chosen.
                    mDismissDetailTask = true;
                    mAgreementOptionsPopupWindow.dismiss();
                }
            };
            mAgreementOptionsPopupWindow.setOnDismissListener(popUpDismissListener);
            mAgreementOptionsPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mAgreementOptionsPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * set the location where it has to shown on the screen. it shows below the button of the row
         * @param settingsButton button that was clicked to show the drop down
         * @param x x pos of button
         * @param y y pos of button
         */
        private void setLocation(View settingsButton, int x, int y) {
            // The same content view is set again each time before the popup is shown.
            mAgreementOptionsPopupWindow.setContentView(mAgreementOptionsView);
            if (settingsButton != null) {
                int pos = settingsButton.getHeight();
                // x and y are the overflow icon's window coordinates, and with Gravity.NO_GRAVITY
                // they are offsets from the window's top-left corner, so the popup's corner lands
                // on the icon's top-left corner.
                mAgreementOptionsPopupWindow.showAtLocation(settingsButton, Gravity.NO_GRAVITY, x, y);
            }
        }

        /**
         * helper method to dismiss the agreement options menu
         */
        public void dismissAgreementOptionsMenu() {
            // Clearing the flag before dismissing makes the dismiss listener keep any running
            // details task. Nothing is dismissed until the popup view has been inflated by the
            // first showOptions call.
            mDismissDetailTask = false;
            if (mAgreementOptionsView != null)
                mAgreementOptionsPopupWindow.dismiss();
        }

        /**
         * helper method if the options are visiable to user
         * @return
         */
        public boolean isAgreementOptionsMenuVisible() {
            // False until the popup has been built by the first showOptions call.
            if (mAgreementOptionsPopupWindow != null)
                return mAgreementOptionsPopupWindow.isShowing();
            return false;
        }

        /**
         * Need to perform the post process of the get agreement details
         *
         * @param stopProgressBars
         */
        public void onDetailTaskFinished(boolean stopProgressBars) {
            // Remembers whose details are now loaded so getAgreementDetails can skip the network
            // on the next tap of the same agreement. stopProgressBars is false when metadata
            // requests are still running and the spinners must stay up.
            mPrevDocumentKey = mAgreementAttributes.getDocumentKey();
            setAgreementOptions();
            if (stopProgressBars)
                stopAllProgressBar();
        }

        /**
         * set agreement options depending on the states
         */
        private void setAgreementOptions() {
            // Acts only for waiting-for-others categories. With host signing off, only the error
            // listeners remain. With it on, a true delegate flag gives just the reminder, while
            // false enables the host option for the five "OUT FOR" categories plus the reminder.
            // Example: "OUT FOR APPROVAL" with showHostSigning true and the flag false calls
            // outForSignature, which activates the approve icon and the reminder.
            String category = mAgreementAttributes.getAgreementCategory();
            boolean showHostSigning = mAgreementAttributes.showHostSigning();
            boolean hideDelegateButton = mAgreementAttributes.hideDelegateButton();

            if (category != null && isCategoryWaitingForOthers()) {
                setDefaultListener();
                if (showHostSigning) {
                    if (hideDelegateButton) {
                        outForDelegation();
                    } else {
                        switch (category.toUpperCase()) {
                            case "OUT FOR SIGNATURE":
                            case "OUT FOR FORM FILLING":
                            case "OUT FOR ACCEPTANCE":
                            case "OUT FOR APPROVAL":
                            case "OUT FOR DELIVERY":
                                outForSignature(category.toUpperCase());
                                break;
                        }
                    }
                }
            }
        }

       /**
        * set default listeners for the agreement options
        */
        private void setDefaultListener() {
            // Captures the error listener once. Both sign and reminder then close the popup and
            // show the "action not available" message until a later call installs real listeners.
            final OnClickListener errorListener = mListeners.getErrorListener();
            mSignLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAgreementOptionsMenu();
                    errorListener.onClick(v);
                }
            });
            mReminderLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAgreementOptionsMenu();
                    errorListener.onClick(v);
                }
            });
        }

        /**
         * set agreement sign option txt and image depending on the states
         * @param category
         */
        private void setSignText(String category) {
            // Sets only the icon and the label; colours and listeners are set elsewhere. The "OUT
            // FOR" categories start with inactive icons that outForSignature later swaps for
            // active ones. Unmatched categories keep the label and disabled icon left by
            // resetAgreementOptionsView.
            switch (category.toUpperCase()) {
                case "WAITING FOR ME TO SIGN":
                    mSignImage
                            .setImageResource(R.drawable.a12_esign_sign_option);
                    mSignTxt.setText(getResources().getString(
                            R.string.IDS_OPTIONS_SIGN));
                    break;
                case "WAITING FOR ME TO DELEGATE":
                    mSignImage
                            .setImageResource(R.drawable.a12_esign_delegate_option);
                    mSignTxt.setText(getResources().getString(
                            R.string.IDS_OPTIONS_DELEGATE));
                    break;
                case "WAITING FOR ME TO ACKNOWLEDGE":
                    mSignImage
                            .setImageResource(R.drawable.a12_esign_acknowledge_receipt_option);
                    mSignTxt.setText(getResources().getString(
                            R.string.IDS_OPTIONS_ACKNOWLEDGE));
                    break;
                case "WAITING FOR ME TO ACCEPT":
                    mSignImage.setImageResource(R.drawable.a12_esign_accept_option);
                    mSignTxt.setText(getResources().getString(
                            R.string.IDS_OPTIONS_ACCEPT));
                    break;
                case "WAITING FOR ME TO APPROVE":
                    mSignImage
                            .setImageResource(R.drawable.a12_esign_approve_option);
                    mSignTxt.setText(getResources().getString(
                            R.string.IDS_OPTIONS_APPROVE));
                    break;
                case "WAITING FOR ME TO FILL":
                    mSignImage.setImageResource(R.drawable.a12_esign_fill_option);
                    mSignTxt.setText(getResources().getString(
                            R.string.IDS_OPTIONS_FILL_FORM));
                    break;
                case "OUT FOR SIGNATURE":
                    mSignImage.setImageResource(R.drawable.a12_esign_sign_option_disabled);
                    mSignTxt.setText(getResources().getString(
                            R.string.IDS_OPTIONS_HOST_SIGN));
                    break;
                case "OUT FOR FORM FILLING":
                    mSignImage.setImageResource(R.drawable.a12_esign_fill_inactive);
                    mSignTxt.setText(getResources().getString(
                            R.string.IDS_OPTIONS_HOST_FILL));
                    break;
                case "OUT FOR ACCEPTANCE":
                    mSignImage.setImageResource(R.drawable.a12_esign_accept_inactive);
                    mSignTxt.setText(getResources().getString(
                            R.string.IDS_OPTIONS_HOST_ACCEPT));
                    break;
                case "OUT FOR APPROVAL":
                    mSignImage.setImageResource(R.drawable.a12_esign_approve_option_disabled);
                    mSignTxt.setText(getResources().getString(
                            R.string.IDS_OPTIONS_HOST_APPROVE));
                    break;
                case "OUT FOR DELIVERY":
                    mSignImage
                            .setImageResource(R.drawable.a12_esign_acknowledge_receipt_inactive);
                    mSignTxt.setText(getResources().getString(
                            R.string.IDS_OPTIONS_HOST_ACKNOWLEDGE));
                    break;
            }
            // Copies the visible label into the content description so accessibility services
            // announce the current action.
            mSignTxt.setContentDescription(mSignTxt.getText());
        }

        /**
         * enable the sign option for the given category
         * @param category
         */
        private void waitingForSign(final String category) {
            // The active text colour replaces the disabled colour applied on reset.
            mSignTxt.setTextColor(ContextCompat.getColor(mActivity.getApplicationContext(),
                R.color.options_text_color));
            // The upper-cased category is stored as the tag of the view that is then passed to the
            // sign listener.
            mSignLayout.setTag(category);
            mSignLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAgreementOptionsMenu();
                    // Logged as not restricted; only the host path checks restrictions.
                    logAgreementDiscoverabilityOptionsClickAnalytics(category, false);
                    mListeners.getSignListener().onClick(v);
                }
            });
        }

        /**
         * only the send reminder option is enabled
         */
        private void outForDelegation() {
            // Enables only the reminder. The sign option keeps the error listener installed by
            // setDefaultListener.
            updateReminderOption();
        }

        /**
         * for the "Out for ..." categories enable host signing and send reminder
         * @param category holds the filter of the agreement list
         */
        private void outForSignature(final String category) {
            // Replaces the inactive icon chosen by setSignText with the active icon for the same
            // action.
            mSignTxt.setTextColor(ContextCompat.getColor(mActivity.getApplicationContext(),
                R.color.options_text_color));
            switch (category) {
                case "OUT FOR ACCEPTANCE":
                    mSignImage.setImageResource(R.drawable.a12_esign_accept_option);
                    break;
                case "OUT FOR APPROVAL":
                    mSignImage.setImageResource(R.drawable.a12_esign_approve_option);
                    break;
                case "OUT FOR FORM FILLING":
                    mSignImage.setImageResource(R.drawable.a12_esign_fill_option);
                    break;
                case "OUT FOR DELIVERY":
                    mSignImage.setImageResource(R.drawable.a12_esign_acknowledge_receipt_option);
                    break;
                case "OUT FOR SIGNATURE":
                    mSignImage.setImageResource(R.drawable.a12_esign_sign_option);
                    break;
            }
            mSignLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAgreementOptionsMenu();

                    // The host-signing restriction is read when the option is tapped. When host
                    // signing is disallowed, the denial is logged and the restriction message is
                    // shown instead of starting a host workflow.
                    if (RestrictionsInfo.getRestrictionsInfo(mActivity.getApplicationContext())
                            .getAllowHostSigning()) {
                        AgreementListFragment.this.logAgreementDiscoverabilityOptionsClickAnalytics(category, false);
                        mListeners.getHostListener().onClick(v);
                    } else {
                        AgreementListFragment.this.logAgreementDiscoverabilityOptionsClickAnalytics(category, true);
                        CommonHelper.showInfo(mActivity, R.string.restriction_message, false, null);
                    }
                }
            });
            updateReminderOption();
        }

        /**
         * enable the send reminder option
         */
        private void updateReminderOption() {
            // Shared by both waiting-for-others paths. A tap closes the popup and then opens the
            // reminder flow through the shared listener.
            mReminderTxt.setTextColor(ContextCompat.getColor(mActivity.getApplicationContext(),
                R.color.options_text_color));
            mReminderImage.setImageResource(R.drawable.a12_esign_reminder_option);
            mReminderLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAgreementOptionsMenu();
                    mListeners.getSendReminderListener().onClick(v);
                }
            });
        }

        /**
         * Views inside the popup, assigned once by initAgreementOptionsMenu. The progress layouts
         * cover the reminder and sign options while data loads.
         */
        private ImageView mReminderImage;
        private LinearLayout mReminderProgressBarLayout;

        private LinearLayout mHistoryLayout;

        private LinearLayout mSignLayout;
        private ImageView mSignImage;
        private LinearLayout mSignProgressBarLayout;
        private TextView mSignTxt;
        private TextView mReminderTxt;
        private LinearLayout mReminderLayout;
        private View mAgreementOptionsView;
        private PopupWindow mAgreementOptionsPopupWindow;
        /**
         * True means a dismissal of the popup cancels the details task; see the dismiss listener.
         */
        private boolean mDismissDetailTask = true;
        private Activity mActivity;
    }

    public interface HistoryDetailListener {
        void updateHistoryDetails(CachedDocumentDetails cachedDocumentDetails);

        void cancel();
    }

    /**
     * One list per entry of mCategories, at the same index. The click handlers, batch buttons and
     * the refresh path all rely on this pairing to map an item back to its category.
     */
    private ArrayList<ArrayList<DocumentListItemInfo>> mAgreementLists = new ArrayList<ArrayList<DocumentListItemInfo>>();
    /**
     * Read from the "ALLOWED_CATEGORIES" argument in onActivityCreated. The first entry decides
     * the action bar title, which row the tooltip points at, and whether syncing changes are
     * observed.
     */
    private ArrayList<String> mCategories;
    private AgreementListAdapter mAgreementListAdapter;
    private ListView mAgreementListView;
    public IAgreementClickListener mCallback;
    private HistoryDetailListener mHistoryCallBack;
    private Activity mActivity;
    private SwipeRefreshLayout mSwipeLayout;
    private ProgressDialog mProgressDialog;
    private String mCurrentUser;
    /**
     * Document key whose details were last loaded into the popup. Null forces the next tap to
     * fetch the details again.
     */
    private String mPrevDocumentKey;
    private TextView mBtnSignDocList, mBtnApproveDocList;
    private View mNoDocumentFooterView, mLoadingFooterView,
            mBatchSignButtonLeftSpace, mBatchButtonCenterSpace,
            mBatchApproveButtonRightSpace;
    private ReminderFragment.SendReminderListener mSendReminderListener;
    private AgreementOptionsListeners mListeners;
    /**
     * Replaced for each newly chosen agreement in resetAgreementOptions. The popup, the listeners
     * and the observers all read this shared field rather than keeping their own copy.
     */
    private AgreementAttributes mAgreementAttributes;
    private AgreementOptionsViewManager mAgreementOptionsViewManager;

    //UI FOR FTE feature
    private View.OnLayoutChangeListener mLayoutChangeListener;
    private PopupWindow mFTEPopupWindow;
    private MenuItem mSearchMenuItem;

    /**
     * Kept so that stopAllBackgroundTasks and the popup's dismiss listener can cancel them.
     */
    private ASGetAgreementDetailsAsyncTask mAgreementDetailTask;
    private ASGetSigningUrlAsyncTask mSigningUrlsTask;
    private ASSendReminderAsyncTask mSendReminderTask;

    private ASOptionsUtil.AsyncTaskHandler mGetAgreementDetailsHandler;
    private ASOptionsUtil.AsyncTaskHandler mSendReminderHandler;
    private ASOptionsUtil.AsyncTaskHandler mGetSigningUrlHandler;
    /**
     * Scoped to the activity's ViewModelStore, so it outlives this fragment and is the same
     * instance for anything else in the activity that requests this class.
     */
    private AgreementListViewModel listViewModel;
    private ASHostSigningManager hostSigningManager;
    /**
     * Last agreement delivered by the details task. The AgreementCache observer processes this
     * value when the view model reports that a download is needed.
     */
    private AgreementInfo agreementInfo;

    private BroadcastReceiver mRefreshAgreementsReceiver = null;
    /**
     * Set by the refresh broadcast and cleared by updateListOnRefreshCall. While it is true,
     * closing the popup applies the held refresh.
     */
    private boolean mShouldRefreshListUI = false;
    /**
     * The broadcast intent whose AgreementResult extra is read when the refresh is applied.
     */
    private Intent mIntentReceivedOnRefreshList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // mActivity is taken here, so the handlers, view model and observers created below all
        // bind to the activity hosting the fragment at creation.
        mActivity = getActivity();
        // Handlers and listeners are built before any task or click can use them. They read
        // mAgreementAttributes only when they run, so creating that object afterwards is enough.
        initHandlers();
        initAgreementListeners();
        mAgreementAttributes = new AgreementAttributes();
        mCurrentUser = UserData.getInstance().getCurrentUserEmail();
        // Registered in onActivityCreated and unregistered in onDestroy. When the popup is open,
        // the refresh is only recorded and later applied by the popup's dismiss listener, so the
        // list is not replaced under an open popup. mAgreementOptionsViewManager is built in
        // onCreateView, which runs before registration, so it exists whenever this receiver runs.
        mRefreshAgreementsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mIntentReceivedOnRefreshList = intent;
                mShouldRefreshListUI = true;
                if (!mAgreementOptionsViewManager
                        .isAgreementOptionsMenuVisible())
                    updateListOnRefreshCall();
            }
        };
        AgreementListViewModel.AgreementListViewModelFactory agreementListViewModelFactory =
                new AgreementListViewModel.AgreementListViewModelFactory(mActivity);
        // The cast fails unless the host activity is a ViewModelStoreOwner; the factory also
        // receives the activity.
        listViewModel = new ViewModelProvider((ViewModelStoreOwner) mActivity, agreementListViewModelFactory).get(AgreementListViewModel.class);
        hostSigningManager = new ASHostSigningManager();
        // The observers need listViewModel and hostSigningManager, so they are attached last.
        initObservers();
        initAgreementDownloadObserver();
    }

    private void initObservers() {
        // Observed with the activity as LifecycleOwner, so these observers follow the activity's
        // lifecycle rather than the fragment's.
        listViewModel.getNetworkState().observe((LifecycleOwner) mActivity, uiStateNetworkState -> {
            if (uiStateNetworkState instanceof NetworkUIState.ResultError) {
                // This loading state is for agreement and participant metadata, so if there is an
                // error we should disable the loading ui and show the error
                mPrevDocumentKey = null;
                mAgreementOptionsViewManager.stopAllProgressBar();
                CommonHelper.showInfo(mActivity,
                  ((NetworkUIState.ResultError) uiStateNetworkState).getErrorMessage(),
                  false, null);
            } else if (uiStateNetworkState instanceof NetworkUIState.NeedsAgreementAction){
                NetworkUIState.NeedsAgreementAction action = (NetworkUIState.NeedsAgreementAction) uiStateNetworkState;
                // The view model asks for one of two user steps: confirming a modified agreement,
                // which then sends an acknowledgement tagged with the current location, or
                // entering a password.
                if (action.getNeedsAcknowledgement()) {
                    userDidAcknowledgeModification(action.getCachedParticipant(), action.getCachedDocumentDetails());
                } else {
                    startPasswordAuthenticationFlow(action.getCachedParticipant());
                }
            } else if (uiStateNetworkState instanceof NetworkUIState.ResultSuccessForAcknowledgement) {
                NetworkUIState.ResultSuccessForAcknowledgement successForAcknowledgement =
                  (NetworkUIState.ResultSuccessForAcknowledgement) uiStateNetworkState;
                // The updated participant and details are stored before signing starts. The title
                // passed below is the agreement title.
                listViewModel.updateParticipant(successForAcknowledgement.getCachedParticipant());
                listViewModel.updateDocumentDetails(successForAcknowledgement.getCachedDocumentDetails());
                mAgreementOptionsViewManager.stopAllProgressBar();
                ASOptionsUtil.startAgreementSigning(mActivity, mAgreementAttributes.getAgreementTitle(), mAgreementAttributes.getDocumentKey(),
                  mCurrentUser, Constants.RC_FROM_DOCUMENT_SIGN_TO_REFRESH_LIST, null,
                  mAgreementAttributes.getAgreementCategory(),
                  successForAcknowledgement.getCachedDocumentDetails().getRequiresWebViewForFeatures() ||
                  NativeSigningPreferenceManager.INSTANCE.getForceWebSigning());
            }
            else if (uiStateNetworkState instanceof NetworkUIState.ResultFromPasswordAuthentication) {
                // After password authentication the spinners stop and signing starts for the
                // selected agreement, again choosing the web flow when the result requires it or
                // it is forced.
                mAgreementOptionsViewManager.stopAllProgressBar();
                NetworkUIState.ResultFromPasswordAuthentication result = (NetworkUIState.ResultFromPasswordAuthentication) uiStateNetworkState;
                ASOptionsUtil.startAgreementSigning(mActivity, mAgreementAttributes.getAgreementTitle(),
                  mAgreementAttributes.getDocumentKey(), mCurrentUser,
                  Constants.RC_FROM_DOCUMENT_SIGN_TO_REFRESH_LIST, null, mAgreementAttributes.getAgreementCategory(),
                  result.getRequiresWebSigning() || NativeSigningPreferenceManager.INSTANCE.getForceWebSigning());
            } else if (uiStateNetworkState instanceof NetworkUIState.AgreementCache) {
                NetworkUIState.AgreementCache agreementCache = (NetworkUIState.AgreementCache) uiStateNetworkState;
                // Reached after the details task completes or, offline, right after
                // getAgreementDetails. A needed download processes the stored agreementInfo;
                // otherwise the cached details fill mAgreementAttributes and the popup unlocks
                // without further requests.
                if (agreementCache.isDownloadNeeded()) {
                    // Cache needs update, process agreement details
                    processAgreementDetails(agreementInfo);
                } else {
                    // Cache is ready, use it instead
                    mAgreementAttributes.mCachedDocumentDetails = agreementCache.getCachedDocumentDetails();
                    initUIFromCache();
                }
            }
        });
        // When the host signing manager changes the current user, the selected agreement is opened
        // for signing as that user, and later signing states also use the new mCurrentUser.
        hostSigningManager.currentUser.observe((LifecycleOwner) mActivity, new Observer<String>() {
            @Override
            public void onChanged(String updatedUser) {
                AgreementListFragment.this.mCurrentUser = updatedUser;
                listViewModel.handleOpenAndSign(mActivity, mAgreementAttributes.getDocumentKey(),
                  mCurrentUser, mAgreementAttributes.getAgreementTitle(),
                  mAgreementAttributes.getAgreementCategory());
            }
        });
    }

    /**
     * Cached details are enough to enable options directly. For waiting-for-others agreements, the
     * host-signing and delegate flags are forced to true and false so setAgreementOptions enables
     * the host option and reminder; any other category goes to enableSignIcon, which acts only for
     * the five signable waiting-for-me categories.
     */
    public void initUIFromCache() {
        // Cache is already available, enable options
        mAgreementOptionsViewManager.stopAllProgressBar();
        if (ASOptionsUtil.isWaitingForOthersCategory(mAgreementAttributes.mAgreementCategory)) {
            mAgreementAttributes.setShowHostSigning(true);
            mAgreementAttributes.setHideDelegateButton(false);
            mAgreementOptionsViewManager.setAgreementOptions();
        } else {
            mAgreementOptionsViewManager.enableSignIcon();
        }
        // Lifts the touch block that was set while loading.
        mAgreementOptionsViewManager.enableTouchesForActionIcons();
    }

    /**
     * Method to show the search icon at right side of the action bar
     * and Set the search view on that
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

        // The search item is kept in mSearchMenuItem so onResume and onStop can show, hide and
        // collapse it.
        menuInflater.inflate(R.menu.agreement_list_fragment_menu, menu);
        // Getting reference to the SearchView
        final SearchManager searchManager = (SearchManager) mActivity
                .getSystemService(Context.SEARCH_SERVICE);

        mSearchMenuItem = menu.findItem(R.id.search);

        // Maintaining an reference to the SearchView
        SearchView searchView = (SearchView) mSearchMenuItem.getActionView();
        // Ties the search view to the activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(mActivity
                .getComponentName()));
        searchView.setOnQueryTextListener(this);
        mSearchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // Runs on both expand and collapse so the action bar back behaviour follows the
                // search state; returning true lets the expand or collapse happen.
                Helper.overrideActionBarBackBehavior(mActivity);
                return true;  // Return true to expand action view
            }
            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                Helper.overrideActionBarBackBehavior(mActivity);
                return true;  // Return true for collapsing action view
            }
        });

        super.onCreateOptionsMenu(menu, menuInflater);
    }
    @Override
    public boolean onQueryTextChange(String query) {
        // Every change of the query text filters the adapter; returning true marks the change as
        // handled.
        onSearchQueryTextChange(query);
        return true;
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        onSearchQueryTextSubmit(query);
        // Returning false leaves the submit to the SearchView's default handling, which can launch
        // the activity's search intent.
        return false;
    }

    /**
     * Applies a refresh broadcast. The key is cleared so the next popup opens with freshly fetched
     * details, and the swipe spinner stops whatever the result is.
     */
    private void updateListOnRefreshCall() {
        mPrevDocumentKey = null;
        mShouldRefreshListUI = false;
        mSwipeLayout.setRefreshing(false);
        if (mIntentReceivedOnRefreshList != null) {
            AgreementResult reqResult = mIntentReceivedOnRefreshList
                    .getParcelableExtra("RefreshAgreements");
            // getResources and the callback need the fragment to be attached, so nothing is
            // applied when it is not.
            if (isAdded()) {
                // A missing result is reported to the activity in the same way as a failed token
                // refresh.
                if (reqResult == null) {
                    mCallback.logOutCallDueToRefreshTokenFail(null, null,
                            getResources().getString(
                                    R.string.refresh_failed));
                    return;
                } else {
                    if (reqResult.getSuccess()) {
                        // Each category list is read again from ApplicationData at the same index,
                        // keeping the pairing with mCategories, and a new adapter replaces the old
                        // one.
                        for (int i = 0; i < mCategories.size(); i++) {
                            mAgreementLists.set(i, getAgreementsList(mCategories.get(i)));
                        }
                        mAgreementListAdapter = new AgreementListAdapter(mActivity, mCategories,
                                mAgreementLists, overFlowListener);
                        if (mAgreementListAdapter.getCount() == 0) {
                            // Both footers are removed before one is added back, so no footer is
                            // attached twice. An empty result shows the no-documents footer;
                            // otherwise the tooltip may be scheduled.
                            mAgreementListView.removeFooterView(mLoadingFooterView);
                            mAgreementListView.removeFooterView(mNoDocumentFooterView);
                            mAgreementListView.addFooterView(mNoDocumentFooterView);
                        } else {
                            mAgreementListView.removeFooterView(mLoadingFooterView);
                            mAgreementListView.removeFooterView(mNoDocumentFooterView);
                            showToolTip();
                        }
                        mAgreementListView.setAdapter(mAgreementListAdapter);
                        mAgreementListAdapter.notifyDataSetChanged();
                        mAgreementListView.refreshDrawableState();
                        enableDisableBatchButton();
                    } else {
                        // A failed refresh passes the server error code and message to the
                        // activity together with the generic failure text.
                        mCallback.logOutCallDueToRefreshTokenFail(
                                reqResult.getErrorCode(),
                                reqResult.getErrorMessage(),
                                mActivity.getString(R.string.refresh_failed));
                    }
                }
            }
            mIntentReceivedOnRefreshList = null;
        }
    }

    /**
     * Static lookup from a category name, matched case-insensitively through toUpperCase, to the
     * matching list in ApplicationData. A null or unknown category gives a new empty list.
     * Example: "out for delivery" maps to getWaitingForOthersToAcknowledgeAgreements().
     */
    public static ArrayList<DocumentListItemInfo> getAgreementsList(String category) {
        if (category == null)
            return new ArrayList<DocumentListItemInfo>();
        switch (category.toUpperCase()) {
            case "WAITING FOR ME TO SIGN":
                return ApplicationData.getInstance().getWaitingForMeToSignAgreements();
            case "WAITING FOR ME TO DELEGATE":
                return ApplicationData.getInstance().getWaitingForMeToDelegateAgreements();
            case "WAITING FOR ME TO ACKNOWLEDGE":
                return ApplicationData.getInstance().getWaitingForMeToAcknowledgeAgreements();
            case "WAITING FOR ME TO ACCEPT":
                return ApplicationData.getInstance().getWaitingForMeToAcceptAgreements();
            case "WAITING FOR ME TO APPROVE":
                return ApplicationData.getInstance().getWaitingForMeToApproveAgreements();
            case "WAITING FOR ME TO FILL":
                return ApplicationData.getInstance().getWaitingForMeToFillAgreements();
            case "OUT FOR SIGNATURE":
                return ApplicationData.getInstance().getOutForSignatureAgreements();
            case "OUT FOR ACCEPTANCE":
                return ApplicationData.getInstance().getWaitingForOthersToAcceptAgreements();
            case "OUT FOR APPROVAL":
                return ApplicationData.getInstance().getOutForApprovalAgreements();
            case "OUT FOR DELIVERY":
                return ApplicationData.getInstance().getWaitingForOthersToAcknowledgeAgreements();
            case "OUT FOR FORM FILLING":
                return ApplicationData.getInstance().getWaitingForOthersToFillAgreements();
            case "SIGNED":
                return ApplicationData.getInstance().getSignedAgreements();
            case "ACCEPTED":
                return ApplicationData.getInstance().getAcceptedAgreements();
            case "APPROVED":
                return ApplicationData.getInstance().getApprovedAgreements();
            case "DELIVERED":
                return ApplicationData.getInstance().getAcknowledgedAgreements();
            case "FORM FILLED":
                return ApplicationData.getInstance().getFilledAgreements();
            case "SYNCING":
                return ApplicationData.getInstance().getSyncingAgreements();
            case "CANCELLED / DECLINED":
                return ApplicationData.getInstance().getCancelledAgreements();
            case "ARCHIVED":
                return ApplicationData.getInstance().getArchivedAgreements();
            case "EXPIRED":
                return ApplicationData.getInstance().getExpiredAgreements();
        }
        return new ArrayList<DocumentListItemInfo>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered with the application context's LocalBroadcastManager, which matches the
        // unregister call in onDestroy.
        if (mRefreshAgreementsReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity.getApplicationContext())
                    .registerReceiver(mRefreshAgreementsReceiver,
                            new IntentFilter("RefreshAgreements"));
        }
        // The argument must hold a non-empty list of strings, because its first entry is read
        // below.
        mCategories = (ArrayList<String>) this.getArguments().get(
                "ALLOWED_CATEGORIES");
        // Builds mAgreementLists in the same order as mCategories.
        for (int i = 0; i < mCategories.size(); i++) {
            mAgreementLists.add(i, getAgreementsList(mCategories.get(i)));
        }
        // The first category alone sets the action bar title and back behaviour. Matching here is
        // case-sensitive, and categories such as "ARCHIVED" or "EXPIRED" change nothing.
        switch (mCategories.get(0)) {
            case "SIGNED":
            case "DELIVERED":
            case "ACCEPTED":
            case "APPROVED":
            case "FORM FILLED":
                Helper.overrideActionBarBackBehavior(mActivity, getString(R.string.homeScreen_section_completed), null);
                break;
            case "OUT FOR SIGNATURE":
            case "OUT FOR ACCEPTANCE":
            case "OUT FOR APPROVAL":
            case "OUT FOR DELIVERY":
            case "OUT FOR FORM FILLING":
                Helper.overrideActionBarBackBehavior(mActivity, getString(R.string.homeScreen_button_waitingForOthers), null);
                break;
            case "WAITING FOR ME TO SIGN":
            case "WAITING FOR ME TO ACKNOWLEDGE":
            case "WAITING FOR ME TO ACCEPT":
            case "WAITING FOR ME TO APPROVE":
            case "WAITING FOR ME TO FILL":
            case "WAITING FOR ME TO DELEGATE":
                Helper.overrideActionBarBackBehavior(mActivity, getString(R.string.homeScreen_button_waitingForYou), null);
                break;
            case "SYNCING":
                Helper.overrideActionBarBackBehavior(mActivity, getString(R.string.IDS_SYNCING), null);
                break;
            case "CANCELLED / DECLINED":
                Helper.overrideActionBarBackBehavior(mActivity, getString(R.string.IDS_CANCELLED_DECLINED), null);
                break;
        }
        mAgreementListAdapter = new AgreementListAdapter(mActivity, mCategories, mAgreementLists,
                overFlowListener);
        // Looked up through the activity, so the list view must already be part of the activity's
        // layout, which holds once the view from onCreateView is attached.
        mAgreementListView = (ListView) mActivity.findViewById(R.id.lv_agreements);
        boolean networkAvailable = CommonHelper.isNetworkAvailable(this
                .getActivity());
        // An empty list with a network shows the loading footer and starts a refresh, whose
        // broadcast later replaces the footer. With no network, or with data already present, any
        // loading footer is removed.
        if (mAgreementListAdapter.getCount() == 0 && networkAvailable) {
            mAgreementListView.addFooterView(mLoadingFooterView);
            RefreshAgreements.refreshAgreements(mActivity);
        } else {
            mAgreementListView.removeFooterView(mLoadingFooterView);
        }
        mAgreementListView.setAdapter(mAgreementListAdapter);
        mAgreementListView.setTextFilterEnabled(true);
        // Row taps open the agreement; overflow taps go through overFlowListener, which was handed
        // to the adapter.
        mAgreementListView.setOnItemClickListener(listener);
        
        mAgreementListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only at the very top of the list: first visible item
                // 0 and the first child's top edge not above the list. Example: with the first row
                // scrolled 10 pixels up, its top is -10 and refresh stays off, so the gesture
                // scrolls the list instead.
                int topRowVerticalPosition = (mAgreementListView != null
                        && mAgreementListView.getChildCount() != 0) ? mAgreementListView.getChildAt(0).getTop()
                        : 0;

                mSwipeLayout.setEnabled((firstVisibleItem == 0)
                        && (topRowVerticalPosition >= 0));
            }
        });
        enableDisableBatchButton();



        // The tooltip is placed on a later layout pass, when row views exist; attachToolTip
        // removes this listener once it has shown the tooltip.
        mLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                attachToolTip();
            }
        };
        showToolTip();

        // If the "Syncing" category is selected, observe changes of the Syncing Agreements.
        if ("SYNCING".equals(mCategories.get(0))) {
            // Only the syncing category tracks live changes; observeSyncingAgreementsChanges
            // starts that in the view model.
            listViewModel.observeSyncingAgreementsChanges();
        }
    }

    /**
     * check to show tooltip only if agreement list is not empty
     * and tooltip flag is enabled
     */
    private boolean shouldShowToolTip() {
        // The tooltip is due while the "fte_tooltip" flag in the "UsageSetting" preferences is
        // still true, which is its default, and at least one category has agreements.
        SharedPreferences usageSettings = MellaRiaApplication.getAppContext()
                .getSharedPreferences("UsageSetting",
                        Context.MODE_PRIVATE);
        return usageSettings.getBoolean("fte_tooltip", true)
                && isAgreementListNotEmpty();
    }

    private void showToolTip() {
        if (shouldShowToolTip()) {
            // The flag is cleared as soon as the listener is registered, before the tooltip
            // actually appears, so it is scheduled at most once while that preference stays false.
            mAgreementListView.addOnLayoutChangeListener(mLayoutChangeListener);
            SharedPreferences usageSettings = MellaRiaApplication
                    .getAppContext().getSharedPreferences(
                            "UsageSetting",
                            Context.MODE_PRIVATE);
            usageSettings.edit()
                    .putBoolean("fte_tooltip", false).apply();
        }
    }

    private void attachToolTip() {
        // Null when the target row is off screen or no rows exist; the layout listener then stays
        // registered and the next layout pass tries again.
        View listItem = getViewByPosition(mAgreementListView);
        if (listItem != null) {
            final View view = listItem.findViewById(R.id.iv_overflow);
            final int[] location = new int[2];
            BubbleLayout toolTipView = (BubbleLayout)
                    ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.coach_mark, null);
            // The bubble popup is focusable while shown, and the fade-out animation dismisses it
            // when the animation ends.
            mFTEPopupWindow = BubblePopupHelper.create(getActivity(), toolTipView);
            mFTEPopupWindow.setFocusable(true);
            final Animation alphaAnimation = AnimationUtils.loadAnimation(
                    mActivity.getApplicationContext(), R.anim.fade_out);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mFTEPopupWindow.dismiss();
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            // Posted so the icon has been laid out and measured before its window position and
            // size are read.
            view.post(new Runnable() {
                @Override
                public void run() {
                    float margin = toolTipView.getArrowPosition();
                    view.getLocationInWindow(location);
                    // Centres the bubble's arrow under the overflow icon: icon left, minus the
                    // arrow offset, plus half the icon width, minus half the arrow width. Example:
                    // icon at x 300, width 48, arrow offset 20, arrow width 16 gives 300 - 20 + 24
                    // - 8 = 296. y is the icon's bottom edge.
                    int x = (int) (location[0]
                            - margin + view.getWidth() / 2.0 - toolTipView
                            .getArrowWidth() / 2.0);
                    int y = view.getHeight() + location[1];
                    mFTEPopupWindow.showAtLocation(view,
                            Gravity.NO_GRAVITY, x, y);
                    // The bubble starts fading out at once and is dismissed when the animation
                    // ends; the layout listener is removed so the tooltip is not attached again.
                    toolTipView.startAnimation(alphaAnimation);
                    mAgreementListView
                            .removeOnLayoutChangeListener(mLayoutChangeListener);
                }
            });
        }
    }

    /**
     * ORs the check over every category, so the result is true if any single list has items.
     */
    private boolean isAgreementListNotEmpty() {
        boolean result = false;
        for (int i = 0; i < mAgreementLists.size(); i++) {
            result |= checkAgreementListSize(mAgreementLists.get(i));
        }
        return result;
    }

    private boolean checkAgreementListSize(
            ArrayList<DocumentListItemInfo> agreementList) {
        // A null list counts as empty.
        return agreementList != null && agreementList.size() > 0;
    }

    /**
     * The overall UI design demands that the tooltip should always
     * show near the top of the agreement list view item
     * if the list type is "Cancelled/Declined" tooltip will be shown near 1st item
     * for all other agreement list type we consider the 2nd item
     */
    public View getViewByPosition(ListView listView) {

        // No child views means nothing has been laid out yet.
        if (listView.getChildCount() == 0)
            return null;

        // Converts an adapter position to a child index by subtracting the first visible position.
        // Example: target 1 with first visible 0 and five children gives child 1; with first
        // visible 3 the target is off screen and null is returned.
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        final int currentItemPosition = mCategories.get(0).equals("CANCELLED / DECLINED") ? 0 : 1;

        if (currentItemPosition < firstListItemPosition || currentItemPosition > lastListItemPosition) {
            return null;
        } else {
            final int childIndex = currentItemPosition - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement IAgreementClickListener; otherwise attaching fails
            // with a message naming the activity.
            mCallback = (IAgreementClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IAgreementClickListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Footers are inflated once here and added or removed later in onActivityCreated and
        // updateListOnRefreshCall. The activity's inflater can be used because mActivity is
        // already set in onCreate.
        mLoadingFooterView = mActivity.getLayoutInflater().inflate(R.layout.list_agreement_footer, null);
        mLoadingFooterView.setClickable(false);
        mLoadingFooterView.setEnabled(false);
        mNoDocumentFooterView = mActivity.getLayoutInflater().inflate(R.layout.list_agreement_no_document_footer, null);
        mNoDocumentFooterView.setClickable(false);
        mNoDocumentFooterView.setEnabled(false);
        LinearLayout mainView = (LinearLayout) inflater.inflate(R.layout.list_agreement_container, container, false);
        // Created here, before onActivityCreated registers the refresh receiver that calls into
        // it; its popup views are built lazily on first use.
        mAgreementOptionsViewManager = new AgreementOptionsViewManager(mActivity);
        //Swipe to refresh layout
        mSwipeLayout = (SwipeRefreshLayout) mainView.findViewById(R.id.swipe_agreements_container);
        mSwipeLayout.setOnRefreshListener(AgreementListFragment.this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_blue_light,
                android.R.color.holo_blue_dark, android.R.color.holo_blue_bright);
        mBtnSignDocList = (TextView) mainView.findViewById(R.id.btn_sign_agreement);
        mBtnSignDocList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the activity is finishing.
                if (!mActivity.isFinishing()) {
                    onBatchSignButtonClicked();
                }
            }
        });
        mBtnApproveDocList = (TextView) mainView.findViewById(R.id.btn_approve_agreement);
        mBtnApproveDocList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mActivity.isFinishing()) {
                    onBatchApproveButtonClicked();
                }
            }
        });
        // Spacer views around the batch buttons, shown and hidden together with the buttons by
        // enableDisableBatchButton.
        mBatchSignButtonLeftSpace = mainView
                .findViewById(R.id.batch_sign_button_left_space);
        mBatchButtonCenterSpace = mainView
                .findViewById(R.id.batch_button_center_space);
        mBatchApproveButtonRightSpace = mainView
                .findViewById(R.id.batch_approve_button_right_space);
        return mainView;
    }

    /**
     * Enable / disable on batch sign button.
     */
    private void enableDisableBatchButton() {
        //hide both batch button when new agreement list is fetch
        mBtnSignDocList.setVisibility(View.GONE);
        mBtnApproveDocList.setVisibility(View.GONE);
        //hide both white spaces also
        mBatchSignButtonLeftSpace.setVisibility(View.GONE);
        mBatchButtonCenterSpace.setVisibility(View.GONE);
        mBatchApproveButtonRightSpace.setVisibility(View.GONE);
        // A batch button appears only when its category is among this fragment's categories with
        // at least one agreement, and only when the per-user "vpSignEnabled" preference, keyed
        // with the current email, is true. The spacers follow the buttons: sign shows the left and
        // centre spacers, approve the centre and right ones, so with both buttons all five views
        // are visible.
        boolean signCategoryExists = isCategoryExists("WAITING FOR ME TO SIGN");
        boolean approveCategoryExists = isCategoryExists("WAITING FOR ME TO APPROVE");

        if (!mActivity.isFinishing() && mActivity.getSharedPreferences(
                "UsageSetting", Context.MODE_PRIVATE).getBoolean(
                "vpSignEnabled" + UserData.getInstance().getCurrentUserEmail(), false)) {
            if (signCategoryExists) {
                mBatchSignButtonLeftSpace.setVisibility(View.VISIBLE);
                mBtnSignDocList.setVisibility(View.VISIBLE);
                mBatchButtonCenterSpace.setVisibility(View.VISIBLE);
            }
            if (approveCategoryExists) {
                mBatchButtonCenterSpace.setVisibility(View.VISIBLE);
                mBtnApproveDocList.setVisibility(View.VISIBLE);
                mBatchApproveButtonRightSpace.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The item is null until onCreateOptionsMenu has run.
        if (mSearchMenuItem != null) {
            mSearchMenuItem.setVisible(true);
        }
    }

    @Override
    public void onStop() {
        if (mSearchMenuItem != null) {
            // The expand listener is detached before collapsing, so collapsing here does not run
            // the back-behaviour override; the item stays hidden until onResume.
            mSearchMenuItem.setOnActionExpandListener(null);
            if (mSearchMenuItem.isActionViewExpanded()) {
                mSearchMenuItem.collapseActionView();
            }
            mSearchMenuItem.setVisible(false);
        }
        super.onStop();
    }

	/**
	 * Callback method from SwipeRefreshLayout.OnRefreshListener
	 */
    @Override
    public void onRefresh() {
        // With a network, the spinner keeps running until the refresh broadcast reaches
        // updateListOnRefreshCall. Without one it stops at once and the failure message is shown.
        if (CommonHelper.isNetworkAvailable(mActivity)) {
            RefreshAgreements.refreshAgreements(mActivity);
        } else {
            mSwipeLayout.setRefreshing(false);
            CommonHelper.showInfo(mActivity, R.string.refresh_failed, false, null);
        }
    }

    /**
     * Handler for on batch sign button click.
     */
    private void onBatchSignButtonClicked() {
        // Runs only when the sign category is present and not empty; the whole list is handed
        // over, starting at position 0.
        if (isCategoryExists("WAITING FOR ME TO SIGN")) {

            ESDCMAnalytics.getInstance().trackAction("Batch Signing Started", "Signing", "Batch", null);
            // Notify the activity
            int i = mCategories.indexOf("WAITING FOR ME TO SIGN");
            mCallback.onBatchSignDocClicked("WAITING FOR ME TO SIGN",
                    mAgreementLists.get(i), 0, false);
        }
    }

    /**
     * Handler for on batch approve button click.
     */
    private void onBatchApproveButtonClicked() {
        // Same as batch signing, for the approve category and with its own analytics event.
        if (isCategoryExists("WAITING FOR ME TO APPROVE")) {
            ESDCMAnalytics.getInstance().trackAction("Batch Approval Started", "Signing", "Batch", null);
            // Notify the activity
            int i = mCategories.indexOf("WAITING FOR ME TO APPROVE");
            mCallback.onBatchSignDocClicked("WAITING FOR ME TO APPROVE",
                    mAgreementLists.get(i), 0, false);
        }
    }

    /**
     * Filters the agreement list with the query.
     *
     * @param newText
     *            userQuery for Search
     * @return Boolean
     */
    @Override
    public boolean onSearchQueryTextChange(String newText) {
        // The adapter's Filter runs asynchronously, so the list updates after this method returns.
        mAgreementListAdapter.getFilter().filter(newText);
        return false;
    }

    @Override
    public boolean onSearchQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. Batch and delegation results reinitialise the
        // list and fetch from the server, a finished single signing only reinitialises it,
        // delegation back to home closes the activity, and a list-view refresh just redraws the
        // rows.
        switch (resultCode) {
            case Constants.RC_FROM_BATCHSIGN_TO_REFRESH_LIST:
            case Constants.RC_FROM_DELEGATING_TO_REFRESH_LIST:
                updateAgreementList(false);
                break;
            case Constants.RC_FROM_DOCUMENT_SIGN_TO_REFRESH_LIST:
                updateAgreementList(true);
                break;
            case Constants.RC_FROM_DELEGATING_TO_HOME:
                mActivity.finish();
                break;
            case Constants.RC_REFRESH_AGREEMENTS_LISTVIEW:
                invalidateListView();
                break;
            case Constants.RESULT_FROM_BATCH_SIGN_TO_REFRESH_LIST:
                updateAgreementList(false);
                ESDCMAnalytics.getInstance().trackAction("Agreement Signed with Batch", "Signing", "Batch", null);
                break;
            case Constants.RESULT_FROM_BATCH_APPROVAL_TO_REFRESH_LIST:
                updateAgreementList(false);
                ESDCMAnalytics.getInstance().trackAction("Agreement Approved with Batch", "Signing", "Batch", null);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both popups were placed from window coordinates taken before the change, so they are
        // closed.
        if (mFTEPopupWindow != null) {
            mFTEPopupWindow.dismiss();
        }
        if (mAgreementOptionsViewManager != null) {
            mAgreementOptionsViewManager.dismissAgreementOptionsMenu();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        if (mRefreshAgreementsReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity.getApplicationContext())
                    .unregisterReceiver(mRefreshAgreementsReceiver);
        }
        // Stops the detail, signing URL and reminder tasks and hides any progress dialog before
        // the popups are closed.
        stopAllBackgroundTasks();
        showProgressDialog(false);
        //dismiss fte tooltip if any
        if (mFTEPopupWindow != null) {
            mFTEPopupWindow.dismiss();
        }
        if (mAgreementOptionsViewManager != null) {
            mAgreementOptionsViewManager.dismissAgreementOptionsMenu();
        }
    }

    /**
     * cancel(true) also interrupts a task that is already running; tasks that were never started
     * are null and skipped.
     */
    private void stopAllBackgroundTasks() {
        if (mAgreementDetailTask != null) {
            mAgreementDetailTask.cancel(true);
        }
        if (mSigningUrlsTask != null) {
            mSigningUrlsTask.cancel(true);
        }
        if (mSendReminderTask != null) {
            mSendReminderTask.cancel(true);
        }
    }

    private void reloadAgreementList() {
        mAgreementListAdapter.reinitializeAgreementList();
        mAgreementListAdapter.notifyDataSetChanged();
    }

    /**
     * Reinitialises and redraws the adapter and shows the spinner. With freshDownload false it
     * also starts a server refresh, whose broadcast later replaces the lists and stops the
     * spinner.
     */
    private void updateAgreementList(Boolean freshDownload) {
        mAgreementListAdapter.reinitializeAgreementList();
        mAgreementListAdapter.notifyDataSetChanged();
        mSwipeLayout.setRefreshing(true);
        if (!freshDownload) {
            RefreshAgreements.refreshAgreements(mActivity);
        }
        enableDisableBatchButton();
    }
    
    /**
     * on click of the overflow icon of a row, show the agreement options
     */
    View.OnClickListener overFlowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DocumentListItemInfo documentListItem;
            // The clicked view's tag must hold the row's adapter position as an Integer.
            int agreementIndex, position = (Integer) v.getTag();
            String fragmentID = null;
            // Only item rows open options. The item is searched for in each category list in
            // order, and the first list containing it, by equals, gives both the category and the
            // index inside that category; if no list holds it, nothing happens.
            if (mAgreementListAdapter.getItemViewType(position) == AgreementListAdapter.TYPE_ITEM) {
                documentListItem = (DocumentListItemInfo) mAgreementListAdapter.getItem(position);
                agreementIndex = -1;
                for (int i = 0; i < mCategories.size(); i++) {
                    if (mAgreementLists.get(i) != null) {
                        agreementIndex = mAgreementLists.get(i).indexOf(
                                documentListItem);
                        if (agreementIndex != -1) {
                            fragmentID = mCategories.get(i);
                            break;
                        }
                    }
                }
                if (agreementIndex != -1) {
                    // The search analytics event is sent only when a filter is active.
                    if (!mAgreementListAdapter.getFilterText().isEmpty()) {
                        ESDCMAnalytics.getInstance().trackAction("Search Used", "Document List",
                                ESDCMAnalytics.getAgreementCategoryForAnalytics(fragmentID), null
                        );
                    }
                    ESDCMAnalytics.getInstance().trackAction(
                            "More Icon Used", "Document List",
                            ESDCMAnalytics.getAgreementCategoryForAnalytics(fragmentID), null
                    );
                    // to open options menu as drop down
                    resetAgreementOptions(documentListItem, fragmentID,
                            agreementIndex);
                    // The icon's window coordinates position the popup.
                    int[] location = new int[2];
                    v.getLocationInWindow(location);
                    mAgreementOptionsViewManager.showOptions(v, location[0],
                            location[1]);
                }
            }
        }
    };
    
	/**
	 * on click of agreement , to open an agreement details.
	 */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            DocumentListItemInfo documentListItem;
            // Positions outside the adapter's range are logged and ignored.
            if (mAgreementListAdapter != null && position >= 0 && position < mAgreementListAdapter.getCount()) {
                int agreementIndex = -1;
                String fragmentID = null;
                if (mAgreementListAdapter.getItemViewType(position) == AgreementListAdapter.TYPE_ITEM) {
                    documentListItem = (DocumentListItemInfo) mAgreementListAdapter.getItem(position);
                    // Same lookup as in the overflow listener: the first category list holding the
                    // item gives fragmentID and agreementIndex.
                    for (int i = 0; i < mCategories.size(); i++) {
                        if (mAgreementLists.get(i) != null) {
                            agreementIndex = mAgreementLists.get(i).indexOf(
                                    documentListItem);
                            if (agreementIndex != -1) {
                                fragmentID = mCategories.get(i);
                                break;
                            }
                        }
                    }
                    // An agreement whose download failed cannot be opened here; the user is told
                    // to use a browser instead.
                    if (documentListItem.getDownloadState() == DownloadState.Error) {
                        CommonHelper.showInfo(mActivity, "This agreement cannot be completed in the mobile app. Please sign it using a browser.", false, null);
                    } else {
                        /**
                         * If category "Syncing" is selected, no action will be taken
                         */
                        if (fragmentID.equals("SYNCING")) {
                            return;
                        }
                        // Offline, only agreements whose download state is Done can be opened.
                        if (!CommonHelper.isNetworkAvailable(mActivity) && documentListItem.getDownloadState() != DownloadState.Done) {
                            CommonHelper.showInfo(mActivity, mActivity.getResources().getString(
                                            R.string.IDS_FEATURE_REQUIRES_INTERNET_CONNECTION), false,
                                    null);
                            return;
                        }
                        if (agreementIndex != -1) {
                            if (!mAgreementListAdapter.getFilterText()
                                    .isEmpty()) {
                                ESDCMAnalytics.getInstance()
                                        .trackAction(
                                                "Search Used",
                                                "Document List",
                                                ESDCMAnalytics
                                                        .getAgreementCategoryForAnalytics(fragmentID),
                                                null);
                            }
                            String documentDate = documentListItem
                                    .getDocumentDate();
                            // Falls back to the display date when the document date is missing.
                            if (documentDate == null) {
                                documentDate = documentListItem
                                        .getDisplayDate();
                            }
                            // Queues the agreement for download unless its id is already a key of
                            // the download queue, so a repeated tap does not queue it twice.
                            if (!ApplicationData.getInstance().getDownloadQueue().keySet().contains(documentListItem.getAgreementId())) {
                                ApplicationData.getInstance().addToDownloadQueue(documentListItem);
                            }
                            mCallback.onAgreementSelected(fragmentID,
                                    documentListItem.getAgreementId(),
                                    documentDate,
                                    documentListItem.getAgreementName(),
                                    agreementIndex,
                                    documentListItem.getMegaSign());
                        }
                    }
                }
            } else {
                MellariaLog
                        .log("AgreementListFragment AgreementListAdapter is null , Position of OutBound");
                return;
            }

        }
    };

    
    /**
     * process the agreement details retrieved from server
     * and participants information
     *
     * @param mAgreementInfo agreementInfo
     */
    private void processAgreementDetails(AgreementInfo mAgreementInfo) {
        // Stored even when null, so the attributes reflect the last details received.
        mAgreementAttributes.setAgreementInfo(mAgreementInfo);
        // A null info or a null participant list is treated as a general error: the popup closes
        // and a message is shown.
        if (mAgreementInfo != null && mAgreementInfo.getParticipantSetInfos() != null) {
            MellariaLog.log("Archived message is " + mAgreementInfo.getMessage());
            List<ParticipantSetInfo> participantSetInfos = mAgreementInfo.getParticipantSetInfos();
            mAgreementAttributes.setParticipants(participantSetInfos);
            List<NextParticipantInfo> nextParticipantsList = mAgreementInfo.getNextParticipantInfo();
            List<ParticipantInfo> signingAgents = new ArrayList<ParticipantInfo>();
            List<ParticipantInfo> cc = new ArrayList<ParticipantInfo>();
            String senderCompanyName = Helper.getSenderCompanyName(participantSetInfos);
            // With next participants present, each participant set is summarised from its first
            // member and first role, cached as a CachedParticipant, and sorted into signers, CC
            // and sender for the summary strings built below.
            if (nextParticipantsList.size() > 0) {
                String from = "";
                String to = "";
                for (ParticipantSetInfo participantSetInfo : participantSetInfos) {
                    String name = null;
                    String mail = null;
                    String participantRole = "";
                    ParticipantInfo participantInfo = null;
                    // A set with no members yields a null name and email, yet a CachedParticipant
                    // is still cached for it with its set id but no participant id.
                    if (participantSetInfo.getParticipantSetMemberInfos().size() > 0) {
                        participantInfo = participantSetInfo.getParticipantSetMemberInfos().get(0);
                    }
                    name = participantInfo != null ? participantInfo.getName() : null;
                    mail = participantInfo != null ? participantInfo.getEmail() : null;
                    if (participantSetInfo.getParticipantRoles().size() > 0) {
                        participantRole = participantSetInfo.getParticipantRoles().get(0).toString();
                    }
                    MellariaLog.log("AgreementOptionsFragment participant name :"
                            + (mail != null ? mail : "") + " role : "
                            + participantRole);
                    // Any next-group participant who is not waiting for delegation makes the
                    // delegate flag false, which setAgreementOptions reads to offer the host
                    // option; the flag is never set back to true within this call.
                    if (ASOptionsUtil.participantIsInNextGroup(
                            participantSetInfo, nextParticipantsList)) {
                        if (!ASOptionsUtil.participantStatusIsWaitingForMyDelegation(participantSetInfo)) {
                            mAgreementAttributes.setHideDelegateButton(false);
                        }
                    }
                    // Only the first member of a signer or CC set is used for the To and CC
                    // summaries.
                    if (ASOptionsUtil.isSignerRole(participantSetInfo) && participantSetInfo.getParticipantSetMemberInfos().size() > 0) {
                        signingAgents.add(participantSetInfo
                                .getParticipantSetMemberInfos().get(0));
                    }
                    if (participantSetInfo.getParticipantRoles().contains(ParticipantRole.CC) && participantSetInfo.getParticipantSetMemberInfos().size() > 0) {
                        cc.add(participantSetInfo.getParticipantSetMemberInfos()
                                .get(0));
                    }
                    // The sender is shown by name, else by email, else as an empty string; a later
                    // sender set overwrites an earlier one.
                    if (participantSetInfo.getParticipantRoles().contains(ParticipantRole.SENDER)) {
                        if (!TextUtils.isEmpty(name)) {
                            from = name;
                        } else if (mail != null) {
                            from = mail;
                        } else {
                            from = "";
                        }
                    }
                    CachedParticipant cachedParticipant = new CachedParticipant();
                    cachedParticipant.setDocumentKey(mAgreementAttributes.getDocumentKey());
                    cachedParticipant.setEmail(mail);
                    cachedParticipant.setName(name);
                    cachedParticipant.setParticipantSetId(participantSetInfo.getParticipantSetID());
                    cachedParticipant.setStatus(ASOptionsUtil.getAgreementStatusFromCategory(
                            mActivity,
                            mAgreementAttributes.getAgreementCategory()));
                    if (participantInfo != null) {
                        cachedParticipant.setParticipantId(participantInfo.getParticipantID());
                    }
                    cachedParticipant.setSender(ASOptionsUtil.currentUserIsSender(mAgreementInfo.getEvents()));
                    cachedParticipant.setAgreementCategory(mAgreementAttributes.getAgreementCategory());
                    // The role comes from the set's first role, so every participant set is
                    // expected to have at least one role.
                    cachedParticipant.setSigningParticipantRole(ASSignUtils.Companion.getRoleFromParticipantRole(participantSetInfo
                            .getParticipantRoles().get(0)));
                    cachedParticipant.setSenderCompanyName(senderCompanyName);
                    listViewModel.insertParticipant(cachedParticipant);
                    // Add details about alternate participants to local cache
                    if (participantInfo != null && participantInfo.getAlternateParticipants().size() > 0) {
                        // Alternate participants exist
                        for (ParticipantSetInfo alternateParticipantInfo :
                                participantInfo.getAlternateParticipants()) {
                            // Their participant set role will match the existing participant so
                            // we use that value.
                            ParticipantInfo alternateInfo = null;
                            // Alternate participants are cached with the main participant's role;
                            // an alternate set with no member is skipped.
                            if (alternateParticipantInfo.getParticipantSetMemberInfos().size() > 0) {
                                alternateInfo = alternateParticipantInfo.getParticipantSetMemberInfos().get(0);
                            }
                            if (alternateInfo == null) {
                                continue;
                            }
                            CachedParticipant alternateCachedParticipant = new CachedParticipant();
                            alternateCachedParticipant.setDocumentKey(mAgreementAttributes.getDocumentKey());
                            alternateCachedParticipant.setEmail(alternateInfo.getEmail());
                            alternateCachedParticipant.setName(alternateInfo.getName());
                            alternateCachedParticipant.setParticipantSetId(alternateParticipantInfo.getParticipantSetID());
                            alternateCachedParticipant.setStatus(ASOptionsUtil.getAgreementStatusFromCategory(
                                    mActivity,
                                    mAgreementAttributes.getAgreementCategory()));
                            alternateCachedParticipant.setParticipantId(alternateInfo.getParticipantID());
                            alternateCachedParticipant.setSender(ASOptionsUtil.currentUserIsSender(mAgreementInfo.getEvents()));
                            alternateCachedParticipant.setAgreementCategory(mAgreementAttributes.getAgreementCategory());
                            alternateCachedParticipant.setSigningParticipantRole(ASSignUtils.Companion.getRoleFromParticipantRole(participantSetInfo
                                    .getParticipantRoles().get(0)));
                            alternateCachedParticipant.setSenderCompanyName(senderCompanyName);
                            listViewModel.insertParticipant(alternateCachedParticipant);
                        }
                    }
                }
                // Summarises the CC list by its first entry: the name, or the email when the name
                // is empty, plus "(+n)" for the rest. Example: three CC entries whose first has
                // name N give "N (+2)"; a single entry without a name gives its email. The loop
                // only reads the first element.
                int count = 0;
                String ccNames = "";
                for (ParticipantInfo cc_recipient : cc) {
                    String name = cc_recipient.getName();
                    String mail = cc_recipient.getEmail();
                    count = cc.size();
                    if (count > 1) {
                        ccNames = (!TextUtils.isEmpty(name) ? name : mail)
                                + " (+" + (count - 1) + ")";
                    } else if (!TextUtils.isEmpty(name)) {
                        ccNames = name;
                    } else {
                        ccNames = mail;
                    }
                    break;
                }
                // Same summary for signers, starting from the email and replacing it with the name
                // when there is one. Example: two signers, the first named N, give "N (+1)"; with
                // no signers, to stays empty.
                for (ParticipantInfo signing_agent : signingAgents) {
                    String name = signing_agent.getName();
                    to = signing_agent.getEmail();
                    count = signingAgents.size();

                    if (count > 1) {
                        to = (!TextUtils.isEmpty(name) ? name : to)
                                + " (+" + (count - 1) + ")";
                    } else if (!TextUtils.isEmpty(name)) {
                        to = name;
                    }
                    break;
                }
                // Concatenates the message, To, sender and CC into one string stored with the
                // details for searching.
                String searchableValues = mAgreementInfo.getMessage() + to + from + ccNames;
                // The signer emails become the participant list of the cached details and, for
                // waiting-for-others agreements, drive one metadata request each.
                mAgreementAttributes.mRecipients = ASOptionsUtil.extractSignerEmails(mAgreementInfo);
                mAgreementAttributes.mCachedDocumentDetails = new CachedDocumentDetails();
                mAgreementAttributes.mCachedDocumentDetails.setDocumentKey(mAgreementAttributes.getDocumentKey());
                mAgreementAttributes.mCachedDocumentDetails.setParticipants(new ArrayList<>(mAgreementAttributes.mRecipients));
                mAgreementAttributes.mCachedDocumentDetails.setAgreementLocale(mAgreementInfo.getLocale());
                mAgreementAttributes.mCachedDocumentDetails.setMessage(mAgreementInfo.getMessage());
                mAgreementAttributes.mCachedDocumentDetails.setCc(ccNames);
                mAgreementAttributes.mCachedDocumentDetails.setSender(from);
                mAgreementAttributes.mCachedDocumentDetails.setTo(to);
                mAgreementAttributes.mCachedDocumentDetails.setSearchableValues(searchableValues);
                // Records when these details were downloaded.
                mAgreementAttributes.mCachedDocumentDetails.setManualDownloadDate(new Date());
                List<DocumentHistoryEvent> historyEvents = mAgreementInfo.getEvents();
                // History dates and descriptions are appended to two parallel lists, one entry per
                // event, in event order.
                for (DocumentHistoryEvent event : historyEvents) {
                  mAgreementAttributes.mCachedDocumentDetails.getHistoryDates().add(event.getDate());
                  mAgreementAttributes.mCachedDocumentDetails.getHistoryText().add(event.getDescription());
                }
                listViewModel.insertDocumentDetails(mAgreementAttributes.mCachedDocumentDetails);
                // Host signing is offered only to the sender, as judged from the history events.
                if (ASOptionsUtil.currentUserIsSender(mAgreementInfo
                        .getEvents())) {
                    mAgreementAttributes.setShowHostSigning(true);
                }
                // The spinners stay up here because the metadata requests below may still be
                // running; the final else branch stops them when no request is made.
                mAgreementOptionsViewManager.onDetailTaskFinished(false);
                // Signable waiting-for-me agreements load metadata for the current user,
                // waiting-for-others agreements load it for every signer email, and everything
                // else, including delegation, just stops the spinners.
                if (isCategoryWaitingForYou() && !"WAITING FOR ME TO DELEGATE".equals(mAgreementAttributes.getAgreementCategory().toUpperCase())) {
                    // get agreement metadata for the current user
                    listViewModel.getAgreementMetadata(mAgreementAttributes.mCachedDocumentDetails,
                            mAgreementAttributes.getDocumentKey(), mCurrentUser,
                            mAgreementInfo.getLatestVersionId());
                } else if (isCategoryWaitingForOthers()) {
                    // get agreement metadata for all participants in the category waiting for others
                    for (int i = 0; i < mAgreementAttributes.mRecipients.size(); i++) {
                        listViewModel.getAgreementMetadata(
                                mAgreementAttributes.mCachedDocumentDetails,
                                mAgreementAttributes.getDocumentKey(),
                                mAgreementAttributes.mRecipients.get(i),
                                mAgreementInfo.getLatestVersionId());
                    }
                } else {
                    mAgreementOptionsViewManager.stopAllProgressBar();
                }
            } else {
              // In some cases we will still have a helpful history that can be
              // shown on the overflow menu
              // the following categories contain history
              if (isCategoryCompletedOrCancelled()) {
                // Without next participants, completed or cancelled agreements still have a
                // history, so the popup finishes loading with History usable and the spinners
                // stopped.
                mAgreementOptionsViewManager.onDetailTaskFinished(true);
              } else {
                // A waiting category with no next participants is reported as a version conflict:
                // the popup closes, the message is shown and a server refresh starts.
                mAgreementOptionsViewManager.dismissAgreementOptionsMenu();
                CommonHelper.showInfo(mActivity,
                        mActivity.getResources().getString(R.string.IDS_ESIGN_VERSION_CONFLICT),
                        false,
                        null);
                updateAgreementList(false);
              }
            }
        } else {
            mAgreementOptionsViewManager.dismissAgreementOptionsMenu();
            CommonHelper.showInfo(mActivity, getString(R.string.get_document_general_error), false, null);
        }
    }

    /**
     * init handler to do the process task from asynctask
     */
    private void initHandlers() {
        // All handlers are created once in onCreate and passed to each new task; they read
        // mAgreementAttributes when they run, not when they are built.
        mGetAgreementDetailsHandler = new ASOptionsUtil.AsyncTaskHandler() {

            @Override
            public void onStart() {

            }

            @Override
            public void onCompletion(Object data) {
                // Keeps the result for the AgreementCache observer, then asks the view model
                // whether this agreement version needs downloading; its answer arrives as a
                // network state in initObservers.
                agreementInfo = (AgreementInfo) data;
                listViewModel.updateNetworkState(mActivity, agreementInfo.getAgreementId(),
                  agreementInfo.getLatestVersionId(),
                  ASOptionsUtil.isWaitingForOthersCategory(mAgreementAttributes.mAgreementCategory));
            }

            @Override
            public void onCancel() {
            }
        };

        mSendReminderHandler = new ASOptionsUtil.AsyncTaskHandler() {

            @Override
            public void onStart() {

                showProgressDialog(true);
            }

            @Override
            public void onCancel() {

                showProgressDialog(false);
            }

            @Override
            public void onCompletion(Object data) {
                showProgressDialog(false);
                ASRESTResponse response = (ASRESTResponse) data;
                if (response == null) {
                    CommonHelper.showInfo(mActivity,
                            getResources()
                                    .getString(R.string.get_agreements_general_error),
                            false, null);
                    return;
                }
                // The server reports a sent reminder through an error code containing
                // "REMINDER_SENT"; any other code is shown as the general error.
                if (response.getErrorCode().contains("REMINDER_SENT")) {
                    CommonHelper.showInfo(
                            mActivity,
                            getResources().getString(R.string.reminder_sent),
                            false,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialogInterface,
                                        int i) {
                                    dialogInterface.dismiss();
                                }
                            }, false);

                } else {
                    CommonHelper.showInfo(mActivity,
                            getResources()
                                    .getString(R.string.get_agreements_general_error),
                            false, null);
                }

            }

        };
        mGetSigningUrlHandler = new ASOptionsUtil.AsyncTaskHandler() {

            @Override
            public void onStart() {

                showProgressDialog(true);
            }

            @Override
            public void onCancel() {

               showProgressDialog(false);            }

            @Override
            public void onCompletion(Object data) {

                SigningUrlResult result = (SigningUrlResult) data;
                showProgressDialog(false);
                if (result == null) {
                    CommonHelper.showInfo(mActivity, getString(R.string.get_document_general_error), false, null);
                } else if (result.success) {
                    ASOptionsUtil.GetSigningUrlsAndRecipients getSigningUrlsAndRecipients = ASOptionsUtil.
                            processHostSignApprove(result, mAgreementAttributes.getParticipants());
                    mAgreementAttributes.setSigningUrls(getSigningUrlsAndRecipients.getSigningUrls());
                    mAgreementAttributes.setRecipients(getSigningUrlsAndRecipients.getRecipients());
                    processHostAction();
                } else {
                    CommonHelper.showInfo(
                            mActivity,
                            getResources().getString(
                                    R.string.get_agreements_general_error),
                            false, null);
                }
            }

        };
    }

    /**
     * Set the Visibility of the ProgressDialog from one place
     *
     * @param visible whether the dialog should be shown
     */
    private void showProgressDialog(boolean visible) {
        // One dialog is created lazily and reused. Showing is skipped while the activity is
        // finishing; every other call, including visible true during finishing, hides a dialog
        // that is showing.
        if (!mActivity.isFinishing() && visible) {
            if (mProgressDialog != null) {
                mProgressDialog.show();
            } else {
                // Uses a translucent theme with a custom layout set after show; cancelling the
                // dialog, for example with the back key, stops every background task.
                mProgressDialog = new ProgressDialog(mActivity,
                        android.R.style.Theme_Translucent);
                mProgressDialog.show();
                mProgressDialog.setContentView(mActivity.getLayoutInflater()
                        .inflate(R.layout.progress_layout,
                                new LinearLayout(mActivity.getApplicationContext()), false));
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        stopAllBackgroundTasks();
                    }
                });
            }
        } else {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * get the details of the document like
     * history and document attributes
     * start the work async task
     */
    private void getAgreementDetails() {
        // The same agreement as the last completed load reuses its details: spinners stop and
        // actions unlock at once. Otherwise the details task runs or, offline, the view model is
        // asked with an empty version id, and its answer arrives through the same network-state
        // observer.
        String currentDocumentKey = mAgreementAttributes.getDocumentKey();
        if (currentDocumentKey.equals(mPrevDocumentKey)) {
            mAgreementOptionsViewManager.onDetailTaskFinished(true);
            mAgreementOptionsViewManager.enableSignIcon();
            mAgreementOptionsViewManager.enableTouchesForActionIcons();
        } else {
            if (CommonHelper.isNetworkAvailable(mActivity)) {
                mAgreementDetailTask = new ASGetAgreementDetailsAsyncTask(mGetAgreementDetailsHandler,
                        mAgreementAttributes.getDocumentKey());
                mAgreementDetailTask.execute();
            } else {
                listViewModel.updateNetworkState(mActivity, currentDocumentKey, "",
                  ASOptionsUtil.isWaitingForOthersCategory(mAgreementAttributes.mAgreementCategory));
            }
        }
    }

    /**
     * Both observers use the activity as LifecycleOwner; the host must be an AgreementListActivity
     * or this cast fails.
     */
    private void initAgreementDownloadObserver() {
        AgreementListActivity agreementListActivity = (AgreementListActivity) mActivity;
        listViewModel.getAgreementDownloadingStateRefreshLiveData().observe(agreementListActivity,
                refreshType -> {
                    // Any non-null refresh type redraws the visible rows.
                    if (refreshType != null) {
                        invalidateListView();
                    }
                });
        listViewModel.getAgreementState().observe(agreementListActivity, uiStateAgreementState -> {
            // A finished download stores the data, marks the document as downloaded and unlocks
            // the sign option; an error records the message for that document and shows it.
            if (uiStateAgreementState instanceof AgreementState.AgreementDataDownloaded) {
                mAgreementOptionsViewManager.stopAllProgressBar();
                listViewModel.updateAgreementData(uiStateAgreementState);
                listViewModel.updateAgreementDownloadSuccess(((AgreementState.AgreementDataDownloaded) uiStateAgreementState)
                  .getCachedParticipant().getDocumentKey());
                mAgreementOptionsViewManager.enableSignIcon();
                mAgreementOptionsViewManager.enableTouchesForActionIcons();
            } else if (uiStateAgreementState instanceof AgreementState.ResultError) {
                listViewModel.updateAgreementData(uiStateAgreementState);
                AgreementState.ResultError error = (AgreementState.ResultError) uiStateAgreementState;
                listViewModel.updateAgreementDownloadStateError(error.getCachedParticipant().getDocumentKey(),
                  error.getErrorMessage());
                CommonHelper.showInfo(mActivity, error.getErrorMessage(), true, null);
            }
        });
    }

    private void invalidateListView() {
        // Does nothing before onActivityCreated has looked up the list view.
        if (mAgreementListView != null) {
            mAgreementListView.invalidateViews();
        }
    }

    /**
     * Load current location for location tagging.
     * The acknowledgement is sent once the location is available.
     *
     * @param cachedParticipant
     */
    private void getCurrentLocation(final CachedParticipant cachedParticipant, final CachedDocumentDetails cachedDocumentDetails) {
        // The listener removes itself after the first location, so only the first location after
        // the request is used for the acknowledgement.
        final LocationManager locationManager = LocationManager.Companion.getInstance();
        LocationManager.LocationListener locationListener = new LocationManager.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listViewModel.acknowledgeModification(location, cachedParticipant, cachedDocumentDetails);
                locationManager.removeLocationListener(this);
            }
        };
        locationManager.addLocationListener(locationListener);
        locationManager.getCurrentLocation(mActivity);
    }

    /**
     * Once user has acknowledged modification of agreement, get current location for location tagging.
     *
     * @param cachedParticipant
     */
    private void userDidAcknowledgeModification(
            final CachedParticipant cachedParticipant, final CachedDocumentDetails cachedDocumentDetails) {
        // The in-app flow needs a participation token: with it, the user confirms the modification
        // message and the acknowledgement is sent with the current location; without it the
        // agreement is handed to the web flow.
        if (cachedParticipant.getParticipationAuthToken() != null) {
            CommonHelper.showInfo(mActivity,
                    mActivity.getResources().getString(R.string.AGREEMENT_MODIFIED_MESSAGE),
                    false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            getCurrentLocation(cachedParticipant, cachedDocumentDetails);
                        }
                    });
        } else {
            listViewModel.handleWebFlowForInvalidToken(mActivity, mAgreementAttributes.getAgreementTitle(),
              mAgreementAttributes.getDocumentKey(), mCurrentUser, mAgreementAttributes.getAgreementCategory());
        }
    }

    /**
     * Launch password authentication flow if user tries to view an agreement that was changed and
     * is password protected.
     *
     * @param cachedParticipant
     */
    private void startPasswordAuthenticationFlow(final CachedParticipant cachedParticipant) {
        // With a token, the user is asked for the password and the view model verifies it; without
        // one, the spinners stop and the web flow takes over. The lambda returns Unit because the
        // dialog's callback is a Kotlin function.
        if (cachedParticipant.getParticipationAuthToken() != null) {
            // Pop up a dialog for the user to enter their password
            UserInputDialog.showUserInputDialog(mActivity,
                    "",
                    ContextCompat.getString(mActivity, R.string.PASSWORD_AUTH_ALERT_MESSAGE),
                    ContextCompat.getString(mActivity, R.string.IDS_PASSWORD_CANNOT_BE_EMPTY),
                    password -> {
                        listViewModel.verifyPassword(password, cachedParticipant);
                        return Unit.INSTANCE;
                    }, null);
        } else {
            mAgreementOptionsViewManager.stopAllProgressBar();
            listViewModel.handleWebFlowForInvalidToken(mActivity, mAgreementAttributes.getAgreementTitle(),
              mAgreementAttributes.getDocumentKey(), mCurrentUser, mAgreementAttributes.getAgreementCategory());
        }
    }
    
	/**
	 * reset the agreement options before the next agreement is selected
	 * 
	 * @param documentListItem
	 *            details of the document in the agreement
	 * @param fragmentID
	 *            this is the filter for Agreements(te category)
	 * @param agreementIndex
	 *            index
	 */
    private void resetAgreementOptions(
            DocumentListItemInfo documentListItem, String fragmentID,
            int agreementIndex) {
        // Builds fresh attributes only for an agreement other than the last loaded one; tapping
        // the same agreement again keeps its cached details and flags so getAgreementDetails can
        // skip the request. Clearing mPrevDocumentKey makes the new agreement's details load from
        // scratch.
        String agreementID = documentListItem.getAgreementId();
        if (!agreementID.equals(mPrevDocumentKey)) {
            mAgreementAttributes = null;
            mPrevDocumentKey = null;
            mAgreementAttributes = new AgreementAttributes();
            mAgreementAttributes.setDocumentKey(agreementID);
            mAgreementAttributes.setAgreementCategory(fragmentID);
            mAgreementAttributes.setAgreementTitle(documentListItem
                    .getAgreementName());
            mAgreementAttributes.setSelectedDocPos(agreementIndex);
            mAgreementAttributes.setMegaSign(documentListItem.getMegaSign());
        }
    }

	/**
	 * init the action handlers for the agreement options operations
	 */
    private void initAgreementListeners() {
        // Created once; each reminder starts a new task for the agreement selected at that moment,
        // carrying the message the user entered.
        mSendReminderListener = new ReminderFragment.SendReminderListener() {
            @Override
            public void onSendReminderBtnClick(String reminderMessage) {
                mSendReminderTask = new ASSendReminderAsyncTask(mSendReminderHandler, mAgreementAttributes.getDocumentKey());
                mSendReminderTask.execute(reminderMessage);
            }
        };
        mListeners = new AgreementOptionsListeners();
        mListeners.setHistoryListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ESDCMAnalytics
                        .getInstance()
                        .trackAction(
                                "Document History Button Used",
                                "Document List",
                                ESDCMAnalytics
                                        .getAgreementCategoryForAnalytics(mAgreementAttributes.getAgreementCategory()),
                                null);
                listViewModel.showHistoryDetails(mActivity, mAgreementAttributes.getAgreementTitle(),
                  mAgreementAttributes.getDocumentKey());
            }
        });
        mListeners.setSendReminderListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ESDCMAnalytics
                        .getInstance()
                        .trackAction(
                                "Send Reminder Used",
                                "Document List",
                                ESDCMAnalytics
                                        .getAgreementCategoryForAnalytics(mAgreementAttributes.getAgreementCategory()),
                                null);
                // Opens the reminder input through ASOptionsUtil; the entered message comes back
                // through mSendReminderListener.
                ASOptionsUtil.startSendReminderTask(mActivity, mSendReminderListener);
            }
        });
        mListeners.setSignListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signing goes through the view model, whose network states in initObservers lead
                // to acknowledgement, password entry or signing.
                mAgreementOptionsViewManager.dismissAgreementOptionsMenu();
                listViewModel.handleOpenAndSign(mActivity,
                  mAgreementAttributes.getDocumentKey(), mCurrentUser, mAgreementAttributes.getAgreementTitle(),
                  mAgreementAttributes.getAgreementCategory());
            }
        });
        mListeners.setHostListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Host workflows started here always pass shouldExitScreen false.
                Boolean shouldExitScreen = false;
                mAgreementOptionsViewManager.dismissAgreementOptionsMenu();
                // Needs mCachedDocumentDetails from a details load or the cache; its participant
                // list, the signer emails, is offered to the host workflow as a CharSequence
                // array.
                List<String> participants = mAgreementAttributes.mCachedDocumentDetails.getParticipants();
                final CharSequence[] providedParticipants = participants.toArray(new CharSequence[participants.size()]);
                hostSigningManager.processHostWorkflows(mActivity,
                        mAgreementAttributes.getAgreementInfo(),
                        providedParticipants,
                        mAgreementAttributes.getAgreementCategory(),
                        shouldExitScreen);
            }
        });
        mListeners.setErrorListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Default action for options that do not apply yet, or at all, to the chosen
                // agreement.
                CommonHelper.showInfo(mActivity, getString(R.string.action_not_available), false, null);
            }
        });
    }

    private void processHostAction() {
        switch (mAgreementAttributes.getAgreementCategory().toUpperCase()) {
            case "OUT FOR SIGNATURE":
                break;
        }
    }

    /**
     * Log agreement discoverability event analytics
     * for different category.
     */
    private void logAgreementDiscoverabilityOptionsClickAnalytics(
            String fragID, boolean isRestricted) {
        // Maps the upper-cased category to event names. Denied-event names exist only for the "OUT
        // FOR" host categories, and an unmatched category leaves both names empty.
        String analyticsTrackEvent = "";
        String restrictedEvent = "";
        switch (fragID) {
            case "WAITING FOR ME TO SIGN":
                analyticsTrackEvent = "Sign Button Used";
                break;
            case "WAITING FOR ME TO ACCEPT":
                analyticsTrackEvent = "Accept Button Used";
                break;
            case "WAITING FOR ME TO ACKNOWLEDGE":
                analyticsTrackEvent = "Acknowledge Button Used";
                break;
            case "WAITING FOR ME TO FILL":
                analyticsTrackEvent = "Form Fill Button Used";
                break;
            case "WAITING FOR ME TO APPROVE":
                analyticsTrackEvent = "Approval Button Used";
                break;
            case "OUT FOR SIGNATURE":
                analyticsTrackEvent = "In Person Sign Button Used";
                restrictedEvent = "In Person Sign Button Denied";
                break;
            case "OUT FOR DELIVERY":
                analyticsTrackEvent = "In Person Acknowledge Button Used";
                restrictedEvent = "In Person Acknowledge Button Denied";
                break;
            case "OUT FOR ACCEPTANCE":
                analyticsTrackEvent = "In Person Accept Button Used";
                restrictedEvent = "In Person Accept Button Denied";
                break;
            case "OUT FOR APPROVAL":
                analyticsTrackEvent = "In Person Approval Button Used";
                restrictedEvent = "In Person Approval Button Denied";
                break;
            case "OUT FOR FORM FILLING":
                analyticsTrackEvent = "In Person Form Fill Button Used";
                restrictedEvent = "In Person Form Fill Button Denied";
                break;
        }
        // A denied host action logs the category's denial event plus a general host-signing
        // restriction event; otherwise the normal use event is logged.
        if (isRestricted) {
            ESDCMAnalytics.getInstance().trackAction(restrictedEvent, "Document List",
                    ESDCMAnalytics.getAgreementCategoryForAnalytics(mAgreementAttributes.getAgreementCategory()),
                    null);
            ESDCMAnalytics.getInstance().trackAction("Host Signing", "Restrictions", "Disallowed", null);
        } else {
            ESDCMAnalytics
                    .getInstance()
                    .trackAction(
                            analyticsTrackEvent,
                            "Document List",
                            ESDCMAnalytics
                                    .getAgreementCategoryForAnalytics(mAgreementAttributes.getAgreementCategory()),
                            null);
        }
    }
    
    /** it is just to check of the category currently selected
     * @return
     */
    public boolean isCategoryWaitingForYou() {
        // Matches exact upper-case names, unlike the toUpperCase switches elsewhere.
        String cat = mAgreementAttributes.getAgreementCategory();
        return (cat.equals("WAITING FOR ME TO SIGN") ||
                cat.equals("WAITING FOR ME TO DELEGATE") ||
                cat.equals("WAITING FOR ME TO APPROVE") ||
                cat.equals("WAITING FOR ME TO FILL") ||
                cat.equals("WAITING FOR ME TO ACCEPT") ||
                cat.equals("WAITING FOR ME TO ACKNOWLEDGE"));
    }
    /**
     * check if the category is waiting for others
     * @return
     */
    public boolean isCategoryWaitingForOthers() {
        // The five "OUT FOR" categories; as in isCategoryWaitingForYou, matching is exact.
        String cat = mAgreementAttributes.getAgreementCategory();
        return (cat.equals("OUT FOR SIGNATURE") ||
                cat.equals("OUT FOR APPROVAL") ||
                cat.equals("OUT FOR FORM FILLING") ||
                cat.equals("OUT FOR ACCEPTANCE") ||
                cat.equals("OUT FOR DELIVERY"));
    }

    /**
     * check if the category is completed  or cancelled
     * @return
     */
    public boolean isCategoryCompletedOrCancelled() {
        // Everything else, including syncing, archived and expired, counts as completed or
        // cancelled.
        return !(isCategoryWaitingForYou() || isCategoryWaitingForOthers());
    }

    /**
     * get the Document Signing URL's of recipients and the account owner ,
     * for the uncompleted documents.
     */
    private void getSigningUrls() {
        if (CommonHelper.isNetworkAvailable(mActivity)) {
            mSigningUrlsTask = new ASGetSigningUrlAsyncTask(
                    mGetSigningUrlHandler, mAgreementAttributes.getDocumentKey());
            mSigningUrlsTask.execute();
        } else {
            CommonHelper.showInfo(mActivity, mActivity.getResources().getString(
                            R.string.IDS_FEATURE_REQUIRES_INTERNET_CONNECTION),
                    false, null);        }
    }

    /**
     * check if the category of the agreement exits when there is a batch operation
     * @param categoryToCheck
     * @return
     */
    private boolean isCategoryExists(String categoryToCheck) {
        // True only when the category is one of this fragment's and its list at the same index
        // holds at least one agreement.
        int containerIndex = mCategories.indexOf(categoryToCheck);
        if (containerIndex != -1 && mAgreementLists.get(containerIndex).size() > 0) {
            return true;
        }
        return false;
    }
    
	/**
	 * Function to enable location services
	 * 
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
    public void requestLocationUpdates(int requestCode, String[] permissions, int[] grantResults) {
        // Passes a permission result through to the view model, which handles the location
        // updates.
        listViewModel.requestLocationUpdates(requestCode, permissions, grantResults);
    }
}
