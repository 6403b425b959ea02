/*
 * Binds a list of document history items to rows of list_document_history_layout. Each row shows
 * the description passed through Helper.getDisplayString and the history date string. Rows are
 * recycled through a ViewHolder stored as the view's tag.
 */
package com.adobe.mellaria.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.adobe.mellaria.R;
import com.adobe.mellaria.model.DocumentHistoryListItem;
import com.adobe.mellaria.util.Helper;

import java.util.ArrayList;

public class DocumentHistoryListAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so getCount reflects later changes to the list once the adapter is
	 * notified.
	 */
	private ArrayList<DocumentHistoryListItem> documentHistoryList;
	private Context context;

	public DocumentHistoryListAdapter(Context context,
			ArrayList<DocumentHistoryListItem> list) {
		super();
		this.context = context;
		this.documentHistoryList = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so the layout's root layout parameters are not applied.
			convertView = vi.inflate(R.layout.list_document_history_layout,
					null);
			holder = new ViewHolder();
			holder.tvDocumentHistoryDescription = (TextView) convertView
					.findViewById(R.id.tvDocumentHistoryDescription);
			holder.tvDocumentHistoryTime = (TextView) convertView
					.findViewById(R.id.tvDocumentHistoryTime);
			convertView.setTag(holder);
		}

		DocumentHistoryListItem listItem = documentHistoryList.get(position);
		// Read from the tag for new and recycled rows alike, which works because every inflated
		// row gets a holder.
		holder = (ViewHolder) convertView.getTag();
		holder.tvDocumentHistoryDescription.setText(Helper
				.getDisplayString(listItem.getHistoryDescription()));
		holder.tvDocumentHistoryTime.setText(listItem.getHistoryDate());

		return convertView;
	}

	@Override
	public int getCount() {
		return documentHistoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return documentHistoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the two TextViews so rebinding a recycled row skips findViewById.
	 */
	static class ViewHolder {
		public TextView tvDocumentHistoryDescription;
		public TextView tvDocumentHistoryTime;
	}
}
