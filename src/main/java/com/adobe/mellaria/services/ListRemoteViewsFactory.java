/*
 * Supplies the rows of a home-screen widget's list, showing one of two agreement lists chosen by
 * the "LIST_TYPE" extra of the intent that created it. onDataSetChanged copies both lists from the
 * shared ApplicationData once they have been fetched and swaps the progress bar for the refresh
 * button. Until then it shows the progress bar, starts a refresh if none is running, and flags
 * RefreshAgreements to notify the widget. getCount and getViewAt read whichever list
 * getCurrentList picks, and each row carries a fill-in intent holding that agreement's details.
 */
package com.adobe.mellaria.services;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.adobe.mellaria.R;
import com.adobe.mellaria.model.ApplicationData;
import com.adobe.mellaria.model.DocumentListItemInfo;
import com.adobe.mellaria.rest.UserDocumentStatus;
import com.adobe.mellaria.ui.fragments.RefreshAgreements;
import com.adobe.mellaria.util.Helper;

import java.util.ArrayList;
import java.util.List;

class ListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

	/**
	 * Local copies of the shared lists, rebuilt on each onDataSetChanged call that finds the data
	 * already fetched.
	 */
	private List<DocumentListItemInfo> mWaitingForYouItemList;
	private List<DocumentListItemInfo> mWaitingForOthersItemList;
	private static final int ITEM_TYPE = 1;
	/**
	 * Matched against the LIST_TYPE extra; any other value, including the default 0, makes
	 * getCurrentList return null and the widget shows no rows.
	 */
	private static final int WAITING_FOR_YOU_LIST = 1;
	private static final int WAITING_FOR_OTHERS_LIST = 2;
	private int mAppWidgetId;
	private int mCurrentListType;
	private Context mContext;

	/*
	 * Initialize the data set.
	 */
	public ListRemoteViewsFactory(Context context, Intent intent) {
		mContext = context;
		mWaitingForYouItemList = new ArrayList<DocumentListItemInfo>();
		mWaitingForOthersItemList = new ArrayList<DocumentListItemInfo>();
		// Falls back to INVALID_APPWIDGET_ID when the extra is missing, and that id is what
		// partiallyUpdateAppWidget later receives.
		mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				AppWidgetManager.INVALID_APPWIDGET_ID);
		mCurrentListType = intent.getIntExtra("LIST_TYPE", 0);
	}

	public void onCreate() {
	}

	/*
	 * Called when applying changes to the data set.
	 */
	public void onDataSetChanged() {

		AppWidgetManager mAppWidgetManager = AppWidgetManager
				.getInstance(mContext);
		RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(),
				R.layout.widget);

		if (ApplicationData.getInstance().ifAgreementListAlreadyFetched()) {
			// Cleared first because addToList only appends, so repeated data-set changes would
			// otherwise duplicate rows.
			mWaitingForYouItemList.clear();
			mWaitingForOthersItemList.clear();
			addToList(ApplicationData.getInstance().getWaitingForYouList(), true);
			addToList(ApplicationData.getInstance()
					.getWaitingForOthersList(), false);
			remoteViews.setViewVisibility(R.id.refresh_progress_bar, View.GONE);
			remoteViews.setViewVisibility(R.id.list_widget_refresh,
					View.VISIBLE);
			// A partial update changes only the two visibilities set here and leaves the rest of
			// the widget layout as it was.
			mAppWidgetManager.partiallyUpdateAppWidget(mAppWidgetId,
					remoteViews);
		}

		else {

			remoteViews.setViewVisibility(R.id.refresh_progress_bar,
					View.VISIBLE);
			remoteViews.setViewVisibility(R.id.list_widget_refresh, View.GONE);
			mAppWidgetManager.partiallyUpdateAppWidget(mAppWidgetId,
					remoteViews);

			if (!RefreshAgreements.areAgreementsBeingRefreshed()) {

				// Blocks this thread until RefreshAgreements.isStillAlive() returns false, so a
				// new refresh does not start while an earlier one is still alive.
				while (RefreshAgreements.isStillAlive()) {

				} // Collision detection to not call overlapping refreshes

				RefreshAgreements.refreshAgreements(mContext);

			}

			// Set whether or not a refresh was started here, so a refresh already in progress also
			// gets the flag.
			RefreshAgreements.setShouldNotifyWidget();
		}

	}

	public void onDestroy() {
		mWaitingForOthersItemList.clear();
		mWaitingForYouItemList.clear();
	}

	public int getCount() {
		// Unknown list types give 0 rows rather than a null dereference.
		return getCurrentList() != null ? getCurrentList().size() : 0;
	}

	public RemoteViews getViewAt(int position) {
		RemoteViews row = new RemoteViews(mContext.getPackageName(),
				R.layout.widget_item);

		List<DocumentListItemInfo> currentList = getCurrentList();

		if (currentList == null || currentList.size() == 0) {
			// Returns no row when the selected list is empty.
			return null;
		}

		row.setTextViewText(R.id.widget_agreement_name, currentList
				.get(position).getAgreementName());
		row.setTextViewText(R.id.widget_agreement_date,
				currentList.get(position).getDisplayDate());
		row.setTextViewText(R.id.widget_agreement_recipient_info, currentList
				.get(position).getDisplayUserInfo());

		Bundle bundle = new Bundle();
		bundle.putString("AgreementId",
				currentList.get(position).getAgreementId());
		// Status codes not listed in getAgreementStatus give an empty category, which is still
		// passed on to Helper.getAgreementStatus.
		String category = getAgreementStatus(currentList.get(position)
				.getAgreementStatus());
		bundle.putString("AgreementsCategory", category);
		bundle.putString("AgreementName",
				currentList.get(position).getAgreementName());
		bundle.putString("DisplayDate",
				currentList.get(position).getDisplayDate());
		bundle.putString("AgreementsStatus",
				Helper.getAgreementStatus(mContext, category));
		bundle.putBoolean("megasign",
				currentList.get(position).getMegaSign());

		// The key holds 1 or 2 rather than a boolean, and it is left out entirely for any other
		// list type.
		if (mCurrentListType == WAITING_FOR_YOU_LIST) {
			bundle.putInt("IS_WAITING_FOR_YOU_LIST", WAITING_FOR_YOU_LIST);
		} else if (mCurrentListType == WAITING_FOR_OTHERS_LIST) {
			bundle.putInt("IS_WAITING_FOR_YOU_LIST", WAITING_FOR_OTHERS_LIST);
		}

		// Fill-in intent carrying the agreement details
		final Intent fillInIntent = new Intent();
		fillInIntent.putExtras(bundle);
		// These extras are merged into the click template intent of the widget's collection view,
		// so tapping a row delivers this agreement's details.
		row.setOnClickFillInIntent(R.id.widget_item, fillInIntent);
		return row;
	}

	public RemoteViews getLoadingView() {
		return null;
	}

	public int getViewTypeCount() {
		// Treat all items in the ListView the same
		return ITEM_TYPE;
	}

	public long getItemId(int position) {
		// Ids are just positions and are reported as unstable, because the lists are rebuilt on
		// each refresh.
		return position;
	}

	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Appends every item of itemList to one of the two local lists without clearing it; the caller
	 * clears both first.
	 */
	private void addToList(List<DocumentListItemInfo> itemList,
			boolean isWaitingForYouList) {
		for (int i = 0; i < itemList.size(); i++) {
			DocumentListItemInfo item = itemList.get(i);
			if (isWaitingForYouList) {
				mWaitingForYouItemList.add(item);
			} else {
				mWaitingForOthersItemList.add(item);
			}
		}
	}

	// Maps the numeric agreement status to its category name
	private String getAgreementStatus(int status) {
		switch (status) {
		case UserDocumentStatus.WAITING_FOR_MY_SIGNATURE:
			return "WAITING FOR ME TO SIGN";
		case UserDocumentStatus.WAITING_FOR_MY_APPROVAL:
			return "WAITING FOR ME TO APPROVE";
		case UserDocumentStatus.WAITING_FOR_MY_DELEGATION:
			return "WAITING FOR ME TO DELEGATE";
		case UserDocumentStatus.OUT_FOR_SIGNATURE:
			return "OUT FOR SIGNATURE";
		case UserDocumentStatus.OUT_FOR_APPROVAL:
			return "OUT FOR APPROVAL";
		default:
			return "";
		}
	}

	/**
	 * Picks the list from the type fixed at construction; returns null for any type other than 1
	 * or 2.
	 */
	private List getCurrentList() {
		if (mCurrentListType == WAITING_FOR_YOU_LIST) {
			return mWaitingForYouItemList;
		} else if (mCurrentListType == WAITING_FOR_OTHERS_LIST) {
			return mWaitingForOthersItemList;
		}
		return null;
	}
}
