/*
 * Shows a trail of text labels, keeping as many trailing labels as fit the screen width and
 * replacing the earlier ones with a clickable ellipsis. setList sets the list of Item views as a
 * whole, push and pop change it, and each of these calls renderView, which rebuilds the inner row
 * backward from a chosen end position. Clicking a label or the ellipsis re-renders the trail
 * ending at that position, as setSelectIndex does; these clicks change only what is shown, not the
 * list.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Use breadcrumb to display the trail of a user's location in an app.
 * <ul>
 *     <li>Assign string values to set the initial view.</li>
 *     <li>Assign string values to populate the Breadcrumb view in one pass.</li>
 *     <li>Use <code>push</code> to add new string values to the list.</li>
 *     <li>Use <code>pop</code> to remove string values from the list.</li>
 * </ul>
 * */
public class SpectrumBreadcrumb extends LinearLayout {

    /**
     * Inner row that renderView clears and refills with Items, Separators and an Ellipsis.
     */
    LinearLayout linearLayout;
    /**
     * All labels in order; null until setList or push, and getSize and pop treat null as empty.
     */
    List<Item> items;

    /**
     * Next position handed out by push; setList resets it to the list length and pop lowers it.
     */
    int itemCount;
    /**
     * Space one separator takes, its width plus both margins, added to each label's width when
     * fitting.
     */
    int separatorWidth;
    int ellipsisWidth;


    public SpectrumBreadcrumb(Context context) {
        this(context, null);
    }

    public SpectrumBreadcrumb(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpectrumBreadcrumb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches breadcrumb_view to this view so findViewById can reach the inner row.
        LayoutInflater.from(getContext()).inflate(R.layout.breadcrumb_view, this, true);
        linearLayout = findViewById(R.id.layout);
        separatorWidth = (int) (getResources().getDimension(R.dimen.adobe_spectrum_breadcrumb_margin_left) +
                getResources().getDimension(R.dimen.adobe_spectrum_breadcrumb_margin_right) +
        getResources().getDimension(R.dimen.adobe_spectrum_breadcrumb_separator_width));
        ellipsisWidth =  (int) getResources().getDimension(R.dimen.adobe_spectrum_breadcrumb_ellipsis_width);
    }

    public int getSize() {
        if (items == null) return 0;
        return items.size();
    }

    /**
     * Set a list of String values to display.
     * This method is used to initialize and/or completely overwrite the Breadcrumb view.
     * @param list String list of breadcrumb text
     * */
    public void setList(List<String> list) {
        // Replaces the whole list; an empty list shows nothing, since renderView(-1) only clears
        // the row.
        items = new ArrayList<>();

        itemCount = 0;
        int itemPosition = 0;
        for(String s : list) {
            Item item = new Item(getContext());
            item.setText(s);
            item.setPosition(itemPosition);
            items.add(item);
            ++itemCount;
            ++itemPosition;
        }
        renderView(items.size() - 1);
    }

    /**
     * Add a String label to the breadcrumb view.
     * */
    public void push(String s) {
        if(items == null) {
            items = new ArrayList<>();
        }
        Item item = new Item(getContext());
        item.setText(s);
        // Takes the next free position, so clicking the new label renders the trail ending at
        // itself.
        item.setPosition(itemCount++);
        items.add(item);
        renderView(items.size() - 1);
    }

    /**
     * Remove the last label from the breadcrumb view.
     * */
    public void pop() {
        if(items == null || items.isEmpty()) return;
        // Keeps itemCount equal to the list size so the next push reuses the removed position.
        --itemCount;
        items.remove(items.size() - 1);
        renderView(items.size() - 1);
    }

    void renderView(int renderPosition) {
        Item item;
        // Budget is the full display width in pixels, not this view's own width.
        int totalWidth = (getResources().getDisplayMetrics().widthPixels);
        // Cleared first so each Item, which is itself a View, is detached before it is added
        // again.
        linearLayout.removeAllViews();
        Separator separator;
        Ellipsis ellipsis;
        // Walks backward from the end position and inserts each view at index 0, so the row comes
        // out in list order with the end label on the right.
        for(int i = renderPosition; i >= 0; --i) {
            item = items.get(i);
            TextView v = item.findViewById(R.id.text);

            // A zero spec means UNSPECIFIED, so the text reports its natural width.
            v.measure(0, 0);
            int width = v.getMeasuredWidth() + separatorWidth;


            // The label must fit strictly: with 1000 px left and separator width 40, a 300 px
            // label takes 340 and leaves 660.
            if(totalWidth > width) {
                // Only the list's final item gets no trailing separator; inserting the separator
                // first puts it to the right of its label.
                if(i != items.size() - 1) { //don't add separator to last item
                    separator = new Separator(getContext());
                    linearLayout.addView(separator, 0);
                }
                linearLayout.addView(item, 0);
                totalWidth = totalWidth - width;
            } else {
                ellipsis = new Ellipsis(getContext());
                separator = new Separator(getContext());
                // The first label that does not fit ends the walk; if an ellipsis and a separator
                // still fit, they stand in for it and all earlier labels.
                if(totalWidth >= separatorWidth + ellipsisWidth) {
                    linearLayout.addView(separator, 0);
                    linearLayout.addView(ellipsis, 0);
                } else {
                    // Otherwise the last label added and its separator, the first two children,
                    // are dropped to make room, and the ellipsis reopens the trail from that
                    // dropped label.
                    int offset = i + 1; //if item is too big, increase start position.
                    if(linearLayout.getChildCount() >= 2) {
                        linearLayout.removeViewAt(1);
                        linearLayout.removeViewAt(0);
                    }
                    linearLayout.addView(separator, 0);
                    linearLayout.addView(ellipsis, 0);
                    i = offset;
                }
                final int position = i;
                // Clicking the ellipsis re-renders the trail ending at the first hidden label, so
                // earlier labels come into view.
                ellipsis.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        renderView(position);
                    }
                });
                break;
            }
        }
    }

    /**
     * Render the breadcrumb view ending at the label at <code>position</code>.
     *
     * @param position Position in breadcrumb list
     */
    public void setSelectIndex(int position) {
        renderView(position);
    }

    class Item extends LinearLayout {
        TextView textView;
        int position;

        Item(Context context) {
            this(context,null);
        }

        Item(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        Item(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            LayoutInflater.from(getContext()).inflate(R.layout.crumbitem, this, true);
            textView = findViewById(R.id.text);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-renders with this label at the end, hiding later labels from view while
                    // keeping them in the list.
                    renderView(position);
                }
            });
        }

        void setText(String s) {
            textView.setText(s);
        }

        String getText() {
            return (String) textView.getText();
        }

        void setPosition(int position) {
            this.position = position;
        }
    }

    class Separator extends LinearLayout {

        Separator(Context context) {
            this(context, null);
        }

        Separator(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        Separator(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            LayoutInflater.from(getContext()).inflate(R.layout.separatorview, this, true);
        }
    }

    class Ellipsis extends LinearLayout {
        Ellipsis(Context context) {
            this(context, null);
        }

        Ellipsis(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        Ellipsis(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // Made clickable so the listener set in renderView receives taps.
            this.setClickable(true);
            LayoutInflater.from(getContext()).inflate(R.layout.ellipsis, this, true);
        }
    }
}
