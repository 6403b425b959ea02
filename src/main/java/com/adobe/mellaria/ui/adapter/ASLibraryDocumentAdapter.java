/*
 * Lists library documents in a RecyclerView, each row showing the name and a dd/MM/yy
 * last-modified date, and filters that list by search text. The Filter's performFiltering rebuilds
 * the list from ApplicationData's library documents, keeping those whose name or formatted date
 * contains the text regardless of case. It also stores the text in mFilterText, and publishResults
 * swaps in the new list and redraws. onBindViewHolder then uses that same stored text to wrap the
 * first match in each row in red HTML font tags. Tapping a row passes the document's name and key
 * to the selection handler.
 */
package com.adobe.mellaria.ui.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.adobe.mellaria.R;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.model.ApplicationData;
import com.adobe.mellaria.model.LibraryDocument;
import com.adobe.mellaria.util.Helper;

import java.text.Normalizer;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class ASLibraryDocumentAdapter extends RecyclerView.Adapter<ASLibraryDocumentAdapter.DocumentViewHolder> implements Filterable {

    /**
     * Used for both display and matching, so a search such as "03/" is compared against the shown
     * date text, not the raw stored value.
     */
    private final String DATE_FORMAT = "dd/MM/yy";
    public interface LibraryItemSelectionHandler {
        void onLibraryDocumentSelected(String libraryName, String libraryKey);
    }
    private ArrayList<LibraryDocument> mLibraryDocList;
    private LibraryItemSelectionHandler mListener;
    private CharSequence mFilterText;
    private DocumentLibraryFilter mDocumentListFilter;

    /**
     * The list given here is shown until the first filter run replaces it; a null list shows zero
     * rows.
     */
    public ASLibraryDocumentAdapter (ArrayList<LibraryDocument> libraryDocs, LibraryItemSelectionHandler listener)
    {
        mLibraryDocList = libraryDocs;
        mListener = listener;
    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent leaves the view with no layout params, so they are set just
        // below to make each row full width and as tall as its content.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.library_document_item, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new DocumentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DocumentViewHolder holder, final int position) {
        LibraryDocument docData = mLibraryDocList.get(position);
        String documentName = docData.getDocumentName();
        // With no active search, the name is only HTML-escaped so that Html.fromHtml shows it
        // literally.
        String displayName = TextUtils.htmlEncode(documentName);
        String lastModifiedDate = getDate(docData.getLastModifiedDate());

        // mFilterText is only set by the filter, so highlighting starts once a search has run.
        if (mFilterText != null) {
            String searchQueryString = Normalizer.normalize(mFilterText,
                    Normalizer.Form.NFC);
            String normalizedDocumentName = Normalizer.normalize(documentName, Normalizer.Form.NFC);
            String normalizedLastModifiedDate = Normalizer.normalize(lastModifiedDate, Normalizer.Form.NFC);
            // The text returned here is located in the name with a case-sensitive indexOf; a null
            // or empty result leaves start at -1 and the plain escaped name.
            String temp = Helper.getSubstringCaseInsensitive(normalizedDocumentName, searchQueryString);
            // The name is escaped around the matched text, so characters such as '<', '&' or '$'
            // in a name show as written.
            int start = (temp != null && temp.length() > 0) ? normalizedDocumentName.indexOf(temp) : -1;
            // Example: name "a<b>c" with search "b" becomes "a&lt;" + red "b" + "&gt;c", so only
            // the match is coloured and the rest still shows as written.
            if (start >= 0)
                displayName = TextUtils.htmlEncode(normalizedDocumentName.substring(0, start))
                        + "<font color='red'>" + TextUtils.htmlEncode(temp) + "</font>"
                        + TextUtils.htmlEncode(normalizedDocumentName.substring(start + temp.length()));
            String temp2 = Helper.getSubstringCaseInsensitive(normalizedLastModifiedDate, searchQueryString);
            // Pattern.quote makes characters such as '/' or '.' in the match literal for
            // replaceFirst, and only the first occurrence in the date is coloured.
            if (temp2 != null && temp2.length() > 0)
                lastModifiedDate = normalizedLastModifiedDate
                        .replaceFirst(Pattern.quote(temp2), "<font color='red'>"
                                + temp2 + "</font>");

        }
        // SPANNABLE keeps the colour spans that Html.fromHtml produced.
        holder.mDocName.setText(Html.fromHtml(displayName), TextView.BufferType.SPANNABLE);
        holder.mLastModifiedDate.setText(Html.fromHtml(lastModifiedDate), TextView.BufferType.SPANNABLE);

        // The listener is replaced on every bind, so a recycled row reports the document it was
        // most recently bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onLibraryDocumentSelected(mLibraryDocList.get(position).getDocumentName(), mLibraryDocList.get(position).getDocumentKey());
            }
        });
    }

    @Override
    public int getItemCount() {
        if(mLibraryDocList != null)
            return mLibraryDocList.size();
        return 0;
    }

    @Override
    public Filter getFilter() {
        // One filter instance is created lazily and then reused on every call.
        if (mDocumentListFilter == null)
            mDocumentListFilter = new DocumentLibraryFilter();
        return mDocumentListFilter;
    }

    public static class DocumentViewHolder extends RecyclerView.ViewHolder
    {
        public TextView mDocName, mLastModifiedDate;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            mDocName = (TextView)itemView.findViewById(R.id.document_library_item_name);
            mLastModifiedDate = (TextView)itemView.findViewById(R.id.document_library_item_date);
        }
    }

    /**
     * A date that fails to parse becomes an empty string, so it shows blank and never matches a
     * non-empty search.
     */
    private String getDate(String dateStr) {
        String tempDateStr;
        try {
            tempDateStr = Helper.convertDateToFormat(dateStr, DATE_FORMAT);
        } catch (ParseException e) {
            tempDateStr = "";
            MellariaLog.printStackTrace(e);
        }
        return tempDateStr;
    }

    private class DocumentLibraryFilter extends android.widget.Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Trimming means "  report " searches for "report", and a blank query keeps every
            // document, because every string contains the empty string.
            mFilterText = constraint.toString().trim();
            FilterResults filterResults = new FilterResults();
            if (mFilterText != null) {
                // Get the filtered values and create the new list
                ArrayList<LibraryDocument> libraryDocList = new ArrayList<LibraryDocument>();
                // The list is rebuilt from the full ApplicationData set rather than from the rows
                // currently shown, so both narrowing and widening a query work.
                ArrayList<LibraryDocument> documentList = ApplicationData
                        .getInstance().getLibraryDocuments();

                // Normalize the search text string
                String searchQueryString = Normalizer.normalize(mFilterText,
                        Normalizer.Form.NFC);

                for (LibraryDocument doc : documentList) {
                    // Extract the last modified date and document name from the library document
                    String lastModifedDate = getDate(doc.getLastModifiedDate());
                    String documentName = doc.getDocumentName();

                    // Normalize the extracted document name and date strings.
                    String normalizedDocumentName = Normalizer.normalize(documentName, Normalizer.Form.NFC);
                    String normalizedLastModifiedDate = Normalizer.normalize(lastModifedDate, Normalizer.Form.NFC);

                    // Match the search string against the document name or the date.
                    if (normalizedDocumentName.toLowerCase().contains(searchQueryString.toLowerCase()) || normalizedLastModifiedDate.toLowerCase().contains(searchQueryString.toLowerCase())) {
                        libraryDocList.add(doc);
                    }
                }
                filterResults.count = libraryDocList.size();
                filterResults.values = libraryDocList;

            } else if (mFilterText != null && mFilterText.length() == 0) {
                // if search text string is empty, then show the original list of
                // library documents
                filterResults.count = ApplicationData.getInstance().getLibraryDocuments().size();
                filterResults.values = ApplicationData.getInstance().getLibraryDocuments();
            }
            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(
                CharSequence contraint,
                FilterResults results) {
            // The filtered list replaces the adapter's list, and notifyDataSetChanged rebinds
            // every row with the new highlighting.
            mLibraryDocList = (ArrayList<LibraryDocument>) results.values;
            notifyDataSetChanged();
        }

    }
}
