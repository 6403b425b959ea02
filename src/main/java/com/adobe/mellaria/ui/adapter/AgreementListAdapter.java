/*
 * Flattens agreements grouped by category into one scrolling list, where each non-empty category
 * shows an optional header row followed by its items. Each category is held twice, as a full list
 * and as a filtered list. The Filter rebuilds only the filtered lists and then calls
 * notifyDataSetChanged. getCount, parseVisibleIndex and getView all read the filtered lists, and
 * they recompute the flat-position mapping on every call. Once a filter has been published, its
 * text also highlights the first match in each row's fields.
 */
package com.adobe.mellaria.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.adobe.mellaria.R;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.model.DocumentListItemInfo;
import com.adobe.mellaria.nativesigning.cache.DownloadState;
import com.adobe.mellaria.ui.fragments.AgreementListFragment;
import com.adobe.mellaria.util.Helper;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AgreementListAdapter extends BaseAdapter implements Filterable  {
    private static final String TAG = AgreementListAdapter.class.getSimpleName();

    /**
     * These are the values returned by getItemViewType, and they must stay below getViewTypeCount
     * so that ListView recycles header and item views separately.
     */
    public final static int TYPE_HEADER = 0;
    public final static int TYPE_ITEM = 1;

    /**
     * The lists are indexed in parallel: category i owns mAgreementListsData.get(i) as its full
     * items and mFilteredListData.get(i) as its visible items. The constructor replaces this
     * initial list with the caller's list.
     */
    ArrayList<String> mCategories = new ArrayList<>();
    ArrayList<ArrayList<DocumentListItemInfo>> mFilteredListData = new ArrayList<>();
    ArrayList<ArrayList<DocumentListItemInfo>> mAgreementListsData = new ArrayList<>();

    private boolean mShowHeaders = true;
    private Context context;
    private View.OnClickListener overflowListener;
    private DocumentFilter documentFilterList;

    /**
     * Holds the last constraint published by the filter. It is null until the first filtering, and
     * getAgreementItemView reads it to decide whether to highlight.
     */
    CharSequence filtertext;

    /**
     * The result of mapping a flat ListView position to a category's filtered list and an index
     * inside it. When headers are shown, a header row gets ListIndex -1.
     */
    private class ParsedIndex {
        public final int ViewHolderType;
        public final ArrayList<DocumentListItemInfo> ViewHolderList;
        public final int ListIndex;

        public ParsedIndex(int viewHolderType, ArrayList<DocumentListItemInfo> viewHolderList, int listIndex) {
            ViewHolderType = viewHolderType;
            ViewHolderList = viewHolderList;
            ListIndex = listIndex;
        }
    }

    /**
     * Each category occupies the half-open range [start, end) of flat positions, and empty
     * categories have zero width. Example with headers and category sizes 2, 0, 3: the ranges are
     * [0,3), [3,3) and [3,7). Position 3 matches a start, so it is a header; the first range it
     * falls below is category 2, giving ListIndex 3-3-1 = -1. Position 4 gives item 0 of category
     * 2. Positions at or past the total return null.
     */
    private ParsedIndex parseVisibleIndex(int index) {
        int[] categorySeparatorStartIndexes = new int[mCategories.size()];
        int[] categorySeparatorEndIndexes = new int[mCategories.size()];
        int viewHolderType = TYPE_ITEM;

        // This write requires at least one category; with none, the array has no slot 0.
        categorySeparatorStartIndexes[0]= 0;

        for(int i =0; i< mCategories.size(); i++){
            if (i == 0 ) {
                categorySeparatorStartIndexes[i] = 0;
            } else {
                categorySeparatorStartIndexes[i] = categorySeparatorEndIndexes[i-1];
            }
            // Each range is chained to the end of the previous one, so the last end equals
            // getCount().
            categorySeparatorEndIndexes[i] = categorySeparatorStartIndexes[i] + getVisibleItemCount(mFilteredListData.get(i));
                                                //1 because of header

            if(mShowHeaders && (index == categorySeparatorStartIndexes[i])){
                viewHolderType = TYPE_HEADER;
            }
        }

        // The offset skips the header row, so a category's first item maps to ListIndex 0 and its
        // header maps to -1.
        int offset = mShowHeaders ? 1 : 0;
        for (int i = 0; i < mCategories.size(); i++) {
            if (index < categorySeparatorEndIndexes[i]) {
                int listIndex = index - categorySeparatorStartIndexes[i] - offset;
                return new ParsedIndex(viewHolderType, mFilteredListData.get(i), listIndex);
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {

        // Positions outside every range are logged, and -1 is returned instead of a view type.
        if (parseVisibleIndex(position) == null) {
            MellariaLog.log(TAG + "parseVisibleIndex returned null for position: " + " " + position);
            return -1;
        }

        return parseVisibleIndex(position).ViewHolderType;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    static class HeaderViewHolder {
        public TextView sectionHeader;
    }

    static class ViewHolder {
        public TextView agreementName;
        public TextView agreementDate;
        public TextView agreementRecipientInfo;
        public View separator;
        public ImageView overflow;
    }

    /**
     * initializeLists copies each category into two separate lists, so filtering can replace the
     * visible lists without touching the full ones. If the categories include "CANCELLED /
     * DECLINED", headers are turned off: every row is then an item and the header offset becomes
     * 0.
     */
    public AgreementListAdapter(Context context, ArrayList<String> categories, ArrayList<ArrayList<DocumentListItemInfo>> data, View.OnClickListener overflowListener) {
        this.mCategories = categories;
        initializeLists(data);
        this.mShowHeaders = !mCategories.contains("CANCELLED / DECLINED");
        this.context = context;
        this.overflowListener = overflowListener;
    }

    @Override
    public int getCount() {
        // This uses the same per-category visible count as parseVisibleIndex, so every position
        // from 0 to getCount()-1 maps to a row.
        int length = 0;
        for(int i = 0; i< mFilteredListData.size(); i++){
            length += getVisibleItemCount(mFilteredListData.get(i));
        }
        return length;
    }

    /**
     * A null or empty list contributes nothing, not even a header, so categories with no matches
     * disappear. With headers shown, a list of 3 items counts as 4 rows.
     */
    private int getVisibleItemCount(ArrayList<DocumentListItemInfo> filteredListData) {
        if (filteredListData == null) {
            return 0;
        } else if (filteredListData.isEmpty()) {
            return 0;
        }

        return filteredListData.size() + (mShowHeaders ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {

        // Header rows carry ListIndex -1, so the bounds check below returns null for them.
        ParsedIndex parsedIndex = parseVisibleIndex(position);

        if (parsedIndex.ViewHolderList == null) {
            return null;
        }

        if (parsedIndex.ListIndex < 0 || parsedIndex.ListIndex >= parsedIndex.ViewHolderList.size()) {
            return null;
        }

        return parsedIndex.ViewHolderList.get(parsedIndex.ListIndex);
    }


    /**
     * Returns an empty string until a filter has been published.
     */
    public String getFilterText(){
        if(filtertext != null) {
            return filtertext.toString();
        } else {
            return new String();
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the flat position, so a row's id changes whenever filtering shifts the rows
        // above it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParsedIndex parsedIndex = parseVisibleIndex(position);

        // After the item view is built, the overflow tag is overwritten with the flat position,
        // replacing the ListIndex set at inflation. The click listener therefore receives a
        // position that getItem can resolve.
        switch (parsedIndex.ViewHolderType) {
            case TYPE_HEADER:
                View headerConvertView = getAgreementHeaderView(parsedIndex.ViewHolderList, convertView, parent);
                return headerConvertView;
            case TYPE_ITEM:
                View agreementList = getAgreementItemView(parsedIndex, convertView, parent);
                ViewHolder viewHolder = (ViewHolder) agreementList.getTag();
                viewHolder.overflow.setTag(position);
                return agreementList;
        }

        return null;
    }

    //Show the agreement list section header (signed, to sign etc.)
    private View getAgreementHeaderView(ArrayList<DocumentListItemInfo> headerList, View convertView, ViewGroup parent) {
        // A convertView can be reused as a header here because getItemViewType routes only
        // header-type recycled views to this path, and their tag is always a HeaderViewHolder.
        View aggrListHeaderView = convertView;

        if(aggrListHeaderView == null){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            aggrListHeaderView = inflater.inflate(R.layout.list_agreement_header, parent, false);
            HeaderViewHolder viewHolder = new HeaderViewHolder();

            viewHolder.sectionHeader = (TextView) aggrListHeaderView.findViewById(R.id.agreement_list_section_header);

            aggrListHeaderView.setTag(viewHolder);
        }

        HeaderViewHolder holder = (HeaderViewHolder) aggrListHeaderView.getTag();
        if (headerList != null) {
            // ArrayList.indexOf compares lists with equals, that is element by element, so the
            // first filtered list with the same contents decides which category name is used.
            int headerIndex = mFilteredListData.indexOf(headerList);
            String category = mCategories.get(headerIndex);
            switch (category) {
                case "SYNCING":
                    holder.sectionHeader.setText(context.getResources().getString(R.string.IDS_SYNCING_HEADER, headerList.size()));
                    break;
                case "OUT FOR SIGNATURE":
                case "WAITING FOR ME TO SIGN":
                    // $COUNT$ is replaced by the filtered item count, formatted with the default
                    // locale's grouping, e.g. 1234 becomes "1,234" in a US locale. SYNCING instead
                    // passes the count as a format argument.
                    holder.sectionHeader.setText(context.getResources().getString(R.string.IDS_TO_SIGN).replace("$COUNT$", String.format("%,d", headerList.size())));
                    break;
                case "SIGNED":
                    // Completed states such as SIGNED show a fixed label with no count.
                    holder.sectionHeader.setText(R.string.IDS_SIGNED);
                    break;
                case "OUT FOR APPROVAL":
                case "WAITING FOR ME TO APPROVE":
                    holder.sectionHeader.setText(context.getResources().getString(R.string.IDS_TO_APPROVE).replace("$COUNT$", String.format("%,d", headerList.size())));
                    break;
                case "OUT FOR DELIVERY":
                case "WAITING FOR ME TO ACKNOWLEDGE":
                    holder.sectionHeader.setText(context.getResources().getString(R.string.IDS_TO_ACKNOWLEDGE).replace("$COUNT$", String.format("%,d", headerList.size())));
                    break;
                case "APPROVED":
                    holder.sectionHeader.setText(R.string.IDS_APPROVED);
                    break;
                case "DELIVERED":
                    holder.sectionHeader.setText(R.string.IDS_ACKNOWLEDGED);
                    break;
                case "OUT FOR ACCEPTANCE":
                case "WAITING FOR ME TO ACCEPT":
                    holder.sectionHeader.setText(context.getResources().getString(R.string.IDS_TO_ACCEPT).replace("$COUNT$", String.format("%,d", headerList.size())));
                    break;
                case "ACCEPTED":
                    holder.sectionHeader.setText(R.string.IDS_ACCEPTED);
                    break;
                case "OUT FOR FORM FILLING":
                case "WAITING FOR ME TO FILL":
                    holder.sectionHeader.setText(context.getResources().getString(R.string.IDS_TO_FILL).replace("$COUNT$", String.format("%,d", headerList.size())));
                    break;
                case "FORM FILLED":
                    holder.sectionHeader.setText(R.string.IDS_FORM_FILLED);
                    break;
                case "WAITING FOR ME TO DELEGATE":
                    holder.sectionHeader.setText(context.getResources().getString(R.string.IDS_TO_DELEGATE).replace("$COUNT$", String.format("%,d", headerList.size())));
                    break;
            }
        }
        return aggrListHeaderView;
    }

    //Show the agreement list items
    private View getAgreementItemView(ParsedIndex parsedIndex, View convertView, ViewGroup parent) {
        View aggrListItemView = convertView;

        if(aggrListItemView == null){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            aggrListItemView = inflater.inflate(R.layout.list_agreement_layout, parent, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.agreementName = (TextView) aggrListItemView.findViewById(R.id.agreementName);
            viewHolder.agreementDate = (TextView) aggrListItemView.findViewById(R.id.agreementDate);
            viewHolder.agreementRecipientInfo = (TextView) aggrListItemView.findViewById(R.id.agreementRecipientInfo);
            viewHolder.separator = aggrListItemView.findViewById(R.id.separator);
            viewHolder.overflow = (ImageView)aggrListItemView.findViewById(R.id.iv_overflow);
            // This tag is only provisional, because getView overwrites it with the flat position
            // after this method returns.
            viewHolder.overflow.setTag(parsedIndex.ListIndex);
            viewHolder.overflow.setOnClickListener(overflowListener);

            aggrListItemView.setTag(viewHolder);
        }

        // ListIndex is a valid item index here because getView sends only item rows to this
        // method.
        DocumentListItemInfo itemInfo = (parsedIndex.ViewHolderList != null) ? parsedIndex.ViewHolderList.get(parsedIndex.ListIndex) : null;

        if (itemInfo != null) {
            String nameText;
            String dateInfo;
            String recipientInfo;

            // After any filtering, filtertext is non-null even for an empty constraint, so this
            // branch also runs once a filter has been cleared.
            if (filtertext != null) {
                String normalizedFilterText = Normalizer.normalize(filtertext, Normalizer.Form.NFC);

                // Both sides are normalized to NFC so that composed and decomposed accents compare
                // equal, and highlightFirst's indexes then refer to the normalized text.
                String normalizedAgrementName = Normalizer.normalize(itemInfo.getAgreementName(), Normalizer.Form.NFC);
                String normalizedDisplayDate = Normalizer.normalize(itemInfo.getDisplayDate(), Normalizer.Form.NFC);
                String normalizedDisplayUserInfo = Normalizer.normalize(itemInfo.getDisplayUserInfo(), Normalizer.Form.NFC);

                // Each returned part is looked up again with indexOf in the same normalized string
                // inside highlightFirst.
                String boldName = Helper.getSubstringCaseInsensitive(normalizedAgrementName, normalizedFilterText);
                String boldDate = Helper.getSubstringCaseInsensitive(normalizedDisplayDate, normalizedFilterText);
                String boldRecipient = Helper.getSubstringCaseInsensitive(normalizedDisplayUserInfo, normalizedFilterText);

                // The agreement text is escaped, so it stays literal. Only the first occurrence is
                // wrapped in red, and Html.fromHtml then renders that markup.
                nameText = highlightFirst(normalizedAgrementName, boldName);
                dateInfo = highlightFirst(normalizedDisplayDate, boldDate);
                recipientInfo = highlightFirst(normalizedDisplayUserInfo, boldRecipient);
            } else {
                nameText = Html.escapeHtml(itemInfo.getAgreementName());
                dateInfo = Html.escapeHtml(itemInfo.getDisplayDate());
                recipientInfo = Html.escapeHtml(itemInfo.getDisplayUserInfo());
            }

            ViewHolder holder = (ViewHolder) aggrListItemView.getTag();
            holder.agreementName.setText(Html.fromHtml(nameText), TextView.BufferType.SPANNABLE);
            holder.agreementDate.setText(Html.fromHtml(dateInfo), TextView.BufferType.SPANNABLE);
            holder.agreementRecipientInfo.setText(Html.fromHtml(recipientInfo), TextView.BufferType.SPANNABLE);
            applyStyleAndFunctionalityByDownloadState(holder, itemInfo.getDownloadState());

            // The last item of each category hides its divider. The else branch is needed because
            // a recycled view may have had its divider hidden.
            if(parsedIndex.ListIndex == (parsedIndex.ViewHolderList.size() - 1)){
                holder.separator.setVisibility(View.GONE);
            } else {
                holder.separator.setVisibility(View.VISIBLE);
            }
        }

        return aggrListItemView;
    }

    /**
     * Escapes each piece separately, so the only markup in the result is the font tag. Example:
     * text "Lease A&B" with part "A" finds start 6 (the lowercase a at 2 does not match, because
     * the search is case-sensitive) and returns "Lease " + <font color='red'>A</font> + "&amp;B".
     * If the part is not found, the whole text is returned escaped.
     */
    private static String highlightFirst(String text, String part) {
        int start = text.indexOf(part);
        if (start < 0) {
            return Html.escapeHtml(text);
        }
        int end = start + part.length();
        return Html.escapeHtml(text.substring(0, start)) + "<font color='red'>" + Html.escapeHtml(part)
                + "</font>" + Html.escapeHtml(text.substring(end));
    }

    // Only fully downloaded agreements get a clickable overflow menu
    private void applyStyleAndFunctionalityByDownloadState(ViewHolder holder, DownloadState downloadState) {
        // Error shows the error icon in normal colour. Unqueued and InfoDone show a faded unqueued
        // icon, and Queued and InProgress show a faded queued icon. Done shows the overflow icon
        // with its listener. Any other state gets a transparent icon, unfaded text and no
        // listener.
        Boolean shouldShowIcon = false;
        Boolean shouldBeFaded = false;
        int resourceId = android.R.color.transparent;
        if (downloadState == DownloadState.Error) {
            resourceId = R.drawable.download_state_error;
        } else if (downloadState == DownloadState.Unqueued || downloadState == DownloadState.InfoDone) {
            shouldBeFaded = true;
            resourceId = R.drawable.download_state_unqueued;
        } else if (downloadState == DownloadState.Queued || downloadState == DownloadState.InProgress) {
            shouldBeFaded = true;
            resourceId = R.drawable.download_state_queued;
        } else if (downloadState == DownloadState.Done) {
            shouldShowIcon = true;
            resourceId = R.drawable.a12_esign_overflow_icon;
        }
        // The listener is cleared for rows that are not Done. This matters because recycled views
        // may already carry the listener attached at inflation.
        holder.overflow.setOnClickListener(shouldShowIcon ? this.overflowListener : null);
        holder.overflow.setImageResource(resourceId);
        styleText(holder, shouldBeFaded);
    }

    private void styleText(ViewHolder holder, Boolean shouldBeFaded) {
        int resourceId = shouldBeFaded ? R.color.download_state_faded : R.color.black;
        int colr = ContextCompat.getColor(this.context, resourceId);
        holder.agreementName.setTextColor(colr);
        holder.agreementDate.setTextColor(colr);
        holder.agreementRecipientInfo.setTextColor(colr);
    }

    @Override
    public Filter getFilter() {
        // The filter is created once and then reused. Its initial per-category count array is
        // sized to the categories present at that moment.
        if (documentFilterList == null) {
            documentFilterList = new DocumentFilter();
        }
        return documentFilterList;
    }

    private class DocumentFilter extends Filter {
        private int[] mListSizebyIndex;

        DocumentFilter(){
            mListSizebyIndex = new int[mCategories.size()];
            Arrays.fill(mListSizebyIndex, 0);
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // performFiltering runs on the Filter's worker thread. The per-category counts are
            // returned with the results, and filtertext and mListSizebyIndex are set on the UI
            // thread in publishResults.

            FilterResults results = new FilterResults();
            int size = 0;

            // An item matches if the lower-cased constraint appears in its lower-cased name, date
            // or recipient text. finalList concatenates the matches in category order, and
            // listSizebyIndex counts them per category so that publishResults can slice finalList
            // back apart.
            if (constraint != null && constraint.length() > 0){
                ArrayList<DocumentListItemInfo> finalList = new ArrayList<DocumentListItemInfo>();
                int[] listSizebyIndex = new int[mCategories.size()];
                String filterTxt = Normalizer.normalize(constraint, Normalizer.Form.NFC);

                for (int index = 0; index < mCategories.size(); index++) {
                    for (DocumentListItemInfo itemInfo : mAgreementListsData.get(index)) {
                        String nameText = Normalizer.normalize(itemInfo.getAgreementName(), Normalizer.Form.NFC);
                        String dateInfo = Normalizer.normalize(itemInfo.getDisplayDate(), Normalizer.Form.NFC);
                        String recipientInfo = Normalizer.normalize(itemInfo.getDisplayUserInfo(), Normalizer.Form.NFC);
                        if (nameText.toLowerCase().contains(filterTxt.toLowerCase()) ||
                                dateInfo.toLowerCase().contains(filterTxt.toLowerCase()) ||
                                recipientInfo.toLowerCase().contains(filterTxt.toLowerCase())) {
                            finalList.add(itemInfo);
                            listSizebyIndex[index]++;
                        }
                    }
                }

                size = finalList.size();
                results.count = size;
                results.values = new Object[]{finalList, listSizebyIndex};
            } else {
                ArrayList<DocumentListItemInfo> finalList = new ArrayList<DocumentListItemInfo>();
                int[] listSizebyIndex = new int[mCategories.size()];
                for (int i=0; i< mAgreementListsData.size();i++) {
                    if(mAgreementListsData.get(i) != null) {
                        finalList.addAll( mAgreementListsData.get(i));
                        listSizebyIndex[i] = mAgreementListsData.get(i).size();
                    } else {
                        listSizebyIndex[i] = 0;
                    }
                }
                size = finalList.size();
                results.count = size;
                results.values = new Object[]{finalList, listSizebyIndex};
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // This runs on the UI thread, so the shared fields are changed only here, just before
            // notifyDataSetChanged.
            Object[] values = (Object[]) results.values;
            ArrayList<DocumentListItemInfo> finalList = (ArrayList<DocumentListItemInfo>) values[0];
            mListSizebyIndex = (int[]) values[1];
            filtertext = constraint;

            // Category start offsets are derived backwards from the total. Example: counts 2, 0, 3
            // give a total of 5 and starts 0, 2, 2, so the slices are [0,2), [2,2) and [2,5).
            int[] startIndexbyCategory = new int[mListSizebyIndex.length];
            int margin = 0;
            for(int i = 0; i < mListSizebyIndex.length; i++){
                margin += mListSizebyIndex[i];
            }
            int size = margin;
            for(int i = (mListSizebyIndex.length-1); i >= 0 ; i--){
                startIndexbyCategory[i] = margin - mListSizebyIndex[i];
                margin -= mListSizebyIndex[i];
            }

            for (int i = 0; i < mFilteredListData.size(); ++i) {
                int startIndex = startIndexbyCategory[i];
                // The last category's slice ends at the total count, and every other slice ends
                // where the next one starts.
                int endIndex = (i==(mFilteredListData.size()-1)) ? size : startIndexbyCategory[i+1];

                if(endIndex > startIndex) {
                    // The subList is copied into a new ArrayList, so the filtered lists do not
                    // remain views onto finalList.
                    ArrayList<DocumentListItemInfo> updatedList = new ArrayList<DocumentListItemInfo>(finalList.subList(startIndex, endIndex));
                    mFilteredListData.set(i, updatedList);
                } else {
                    mFilteredListData.set(i, new ArrayList<DocumentListItemInfo>());
                }
            }

            notifyDataSetChanged();
        }

    }

    /**
     * Appends two new lists per category that share the same item objects. Because it appends
     * rather than replaces, it suits only the constructor, where both lists start empty.
     */
    private void initializeLists(ArrayList<ArrayList<DocumentListItemInfo>> mData) {

        for (int i=0; i< mData.size();i++) {
            ArrayList<DocumentListItemInfo> outList = new ArrayList<DocumentListItemInfo>();
            ArrayList<DocumentListItemInfo> aggrList = new ArrayList<DocumentListItemInfo>();

            for (int j = 0; j < mData.get(i).size(); j++) {
                DocumentListItemInfo item = mData.get(i).get(j);
                outList.add(item);
                aggrList.add(item);
            }
            mFilteredListData.add(outList);
            mAgreementListsData.add(aggrList);
        }
    }

    /**
     * Reloads each category's full list from AgreementListFragment and stores the returned list
     * itself. The filtered list is reset to all items, but filtertext is kept, so highlighting
     * still applies. It does not call notifyDataSetChanged, so the list view is not redrawn until
     * that is called.
     */
    public void reinitializeAgreementList() {
        for(int i=0; i< mCategories.size();i++) {
            mAgreementListsData.set(i, AgreementListFragment.getAgreementsList(mCategories.get(i)));
            ArrayList<DocumentListItemInfo> outList = new ArrayList<>();
            for(int j=0; j< mAgreementListsData.get(i).size(); j++) {
                outList.add(mAgreementListsData.get(i).get(j));
            }
            mFilteredListData.set(i, outList);
        }
    }
}
