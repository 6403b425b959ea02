/*
 * Shows a list of collapsible sections: each SpectrumAccordionItem becomes a ListView row with a
 * header text and a chevron, and tapping a row expands or collapses that item's own view inside
 * the row. Items and their headers are kept in two parallel lists indexed by row position. The
 * adapter reads the header list directly, so every change to these lists must be followed by
 * notifyDataSetChanged. In SINGLE mode the adapter's selected position tracks the one expanded
 * item so it can be collapsed when another opens; in MULTIPLE mode items expand independently.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class SpectrumAccordion extends LinearLayout {

    ListView listView;
    SpectrumAccordionSelectionMode selectionMode = SpectrumAccordionSelectionMode.SINGLE;
    final AccordionAdapter accordionAdapter;
    List<SpectrumAccordionItem> accordionItemList;
    List<String> headerList;

    public SpectrumAccordion(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray styled_attrs =
                context.obtainStyledAttributes(attrs, R.styleable.SpectrumAccordion, 0, 0);

        // Attribute value 1 chooses MULTIPLE; any other value, including an absent attribute,
        // keeps SINGLE.
        int selectionModeNumber = styled_attrs.getInt(R.styleable.SpectrumAccordion_selectionMode, 0);
        if (selectionModeNumber == 1) {
            setSelectionMode(SpectrumAccordionSelectionMode.MULTIPLE);
        }
        styled_attrs.recycle();


        accordionItemList = new ArrayList<>();
        headerList = new ArrayList<>();


        accordionAdapter = new AccordionAdapter(context, R.layout.adobe_spectrum_accordion_layout, headerList);
        // The list is inflated without a parent and is only attached to this layout in
        // onFinishInflate.
        View accordionView = inflate(context, R.layout.adobe_spectrum_accordion_listview, null);
        listView = accordionView.findViewById(R.id.accordion);
        listView.setAdapter(accordionAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Example in SINGLE mode with three items: tapping row 0 expands it and records 0;
                // tapping row 2 expands 2, collapses 0 and records 2; tapping row 2 again
                // collapses it and records -1.
                if (accordionItemList.get(position).isSelected()) {
                    accordionItemList.get(position).setSelected(false);
                    accordionAdapter.setSelectedPosition(-1);
                } else {
                    accordionItemList.get(position).setSelected(true);

                    if (selectionMode == SpectrumAccordionSelectionMode.SINGLE) {
                        int selectedPosition = accordionAdapter.getSelectedPosition();
                        if (selectedPosition >= 0) {
                            accordionItemList.get(selectedPosition).setSelected(false);
                        }
                    }

                    accordionAdapter.setSelectedPosition(position);
                }

                accordionAdapter.notifyDataSetChanged();
            }
        });

    }

    public SpectrumAccordion(Context context) {
        this(context, null);
    }

    public SpectrumAccordion(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public void setSelectionMode(SpectrumAccordionSelectionMode newMode) {
        selectionMode = newMode;
    }

    public SpectrumAccordionSelectionMode getSelectionMode() {
        return selectionMode;
    }


    public void addItem(SpectrumAccordionItem item) {

        accordionItemList.add(item);
        headerList.add(item.getHeader());
        accordionAdapter.notifyDataSetChanged();
    }

    public int size() {
        if (accordionItemList  != null) {
            return accordionItemList.size();
        } else
            return 0;
    }

    /**
     * Removes only the last item, does nothing on an empty accordion, and clears the recorded
     * selection if it pointed at the removed row.
     */
    public void removeItem() {
        int lastPosition = accordionItemList.size()-1;

        if (lastPosition >= 0)
        {
            accordionItemList.remove(lastPosition);
            headerList.remove(lastPosition);
            if (accordionAdapter.getSelectedPosition() == lastPosition) {
                accordionAdapter.setSelectedPosition(-1);
            }
            accordionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFinishInflate() {
        int numOfChild = getChildCount();

        // Every inflated child must be a SpectrumAccordionItem, otherwise the cast throws;
        // children keep their XML order as row order.
        for (int i = 0; i < numOfChild; i++) {
            accordionItemList.add( (SpectrumAccordionItem) getChildAt(i));
            headerList.add(accordionItemList.get(i).getHeader());
        }

        // The items are detached here so that getView can later add each one to a row's container,
        // since a view can have only one parent.
        removeAllViews();

        addView(listView, new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        super.onFinishInflate();
    }

    class AccordionAdapter extends ArrayAdapter {
        /**
         * -1 means no item is recorded as expanded.
         */
        int selectedPosition = -1;

        public AccordionAdapter(@NonNull Context context, int resource, @NonNull List objects) {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused, so a row's look
            // comes entirely from the item's selected flag.
            View accordionHeader = LayoutInflater.from(getContext()).inflate(
                    R.layout.adobe_spectrum_accordion_layout, null);

            TextView text = accordionHeader.findViewById(R.id.text);
            text.setText(headerList.get(position));

            LinearLayout child = accordionHeader.findViewById(R.id.view);
            ImageView chevron = accordionHeader.findViewById(R.id.chevron);
            if (accordionItemList.get(position).isSelected()) {
                chevron.setImageResource(R.drawable.s_accordionchevron_down);
                child.setVisibility(VISIBLE);

                SpectrumAccordionItem accordionItem = accordionItemList.get(position);
                // An expanded item may still sit in a row built earlier; it is removed from there
                // first, since addView fails on a view that already has a parent.
                ViewGroup parentView = (ViewGroup) accordionItem.getParent();
                if (parentView != null) {
                    parentView.removeView(accordionItem);
                }
                child.addView(accordionItem);


            } else {
                child.setVisibility(GONE);
            }

            // Only the last row shows the closing line.
            if (position == listView.getCount()-1) {
                View endLine = accordionHeader.findViewById(R.id.endLine);
                endLine.setVisibility(VISIBLE);
            }
            return accordionHeader;
        }

        void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        int getSelectedPosition() {
            return selectedPosition;
        }
    }
}
