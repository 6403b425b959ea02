package com.adobe.spectrum.controls;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.adobe.spectrum.controls.internal.SpectrumSelectListAdapter;
import com.adobe.spectrum.controls.listeners.SpectrumSelectListItemListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>SpectrumSelectList is custom view group which provides the view from grid view,
 * this allows to pass the view as string or Icon view or custom view group to be added.</p>
 *
 */

public class SpectrumSelectList extends android.widget.GridView implements AdapterView.OnItemClickListener {
    /**
     * This is static, so the selected position is shared by every SpectrumSelectList instance. A
     * value of -1 means nothing is selected.
     */
    private static int sIndex = -1;                                                   //Index which will help to get the position of clicked item.
    /**
     * This is static as well, so setVariant changes the variant for all instances. setListItems
     * reads it when it builds its adapter.
     */
    private static SpectrumSelectListVariant mSpectrumSelectListVariant = SpectrumSelectListVariant.SELECTLIST;        //Variants of SpectrumSelectList
    /**
     * This is static and never cleared here. disableItem only adds or overwrites entries.
     */
    private static final HashMap<Integer, Boolean> sHashMap = new HashMap<>();                    //HashMap which holds the disabled status keyed by position.
    private Drawable mSelector;                                                               //Selector drawable
    private SpectrumSelectListListener mSpectrumSelectListListener;                             //Click listener
    private GridView mSpectrumSelectList;                                                    //Holds the grid adapter for the deprecated item lists
    private List<String> mList = new ArrayList<>();                                    //List of string for the items
    private List<SpectrumSelectListItem> mSpectrumSelectListItem;
    private boolean mIsNew = false;
    private boolean mIsDisabled = false;                                                            //Checks whether to disable the item
    private final List<SpectrumTrayItem> mItemList = new ArrayList<>();                             //List of the item layout which will be set to the adapter
    private int[] mDisablePosition = new int[]{};                                                //holds the disable position for the item
    private Context mContext;
    private SpectrumSelectListItemListener mSpectrumSelectListItemListener;
    private SpectrumSelectListAdapter spectrumSelectListAdapter;
    private boolean mHidePreviousSelection = false;

    /**
     * Only this constructor stores the context. The XML constructors leave mContext null until
     * setListItems runs.
     */
    public SpectrumSelectList(Context context) {
        super(context);
        this.mContext = context;
    }

    public SpectrumSelectList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpectrumSelectList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Here we pass the variant to select layout for SelectList.
     *
     * @param mSpectrumSelectListVariant - the style variant
     **/

    @Deprecated
    public static void setVariant(SpectrumSelectListVariant mSpectrumSelectListVariant) {
        SpectrumSelectList.mSpectrumSelectListVariant = mSpectrumSelectListVariant;
    }

    /**
     * @return exposes which variant is selected.
     **/
    @Deprecated
    public SpectrumSelectListVariant getVariant() {
        return mSpectrumSelectListVariant;
    }


    public void setListener(SpectrumSelectListItemListener listener) {
        this.mSpectrumSelectListItemListener = listener;
    }

    public SpectrumSelectListItemListener getListener() {
        return mSpectrumSelectListItemListener;
    }

    /**
     * Sets the selected position of the select list component.
     *
     * @param position index of the item to select.
     **/
    public void setSelectedPosition(int position) {
        // The index is recorded even before any adapter exists, so setListItems or setItems can
        // apply it later. A negative position is stored but not pushed to the adapter.
        if (mSpectrumSelectList != null && position >= 0) {
            mSpectrumSelectList.setSelectedPos(position);
        }
        if (spectrumSelectListAdapter != null && position >= 0) {
            spectrumSelectListAdapter.setSelectedPos(position);
            spectrumSelectListAdapter.notifyDataSetChanged();
        }
        sIndex = position;
    }

    /**
     * This method returns the selected position of clicked item of select list component.
     *
     * @return index for the selected select list item.
     **/
    public int getSelectedPosition() {
        return sIndex;
    }

    /**
     * @return the list of all the disablePosition status in form of key and value pair. Key specifies the position and value specifies the status of the particular item(enable/disable)
     */
    @Deprecated
    public HashMap<Integer, Boolean> getDisablePosition() {
        return sHashMap;
    }

    /**
     * <p> This method when called, sets the current Listener to given Listener.
     * The listener is called whenever an item in the list is selected.</p>
     *
     * @param listener (SpectrumSelectListListener)
     **/

    @Deprecated
    public void setListener(SpectrumSelectListListener listener) {
        this.mSpectrumSelectListListener = listener;
    }

    /**
     * <p> This method is Called when user wants to add a Item to the list
     *
     * @param item (SpectrumSelectListItem)
     *             </p>
     **/

    public void addItem(SpectrumSelectListItem item) {
        // setItems must have run with a non-null list first, because both the adapter and the item
        // list are null before that.
        spectrumSelectListAdapter.addItem(item);
    }


    /**
     * <p> This method is Called when user wants to delete a Item from a particular list. The item must already be in the list
     *
     * @param item (SpectrumSelectListItem)
     *             </p>
     **/

    public void removeItem(SpectrumSelectListItem item) {
        spectrumSelectListAdapter.removeItem(item);
    }

    /**
     * With given context and string list, we save the context to local object and build the grid adapter for the items.
     *
     * @param context : Context of the activity.
     * @param list    : string list which will add default text to the item.
     */

    @Deprecated
    public void setListItems(Context context, List<String> list) {
        try {
            // This overload rejects THUMBNAIL_SMALL. The context and list are still stored first,
            // so the catch block has a context for the toast.
            if (mSpectrumSelectListVariant == SpectrumSelectListVariant.THUMBNAIL_SMALL) {
                this.mContext = context;
                this.mList = list;
                throw new UnsupportedOperationException("Variant not supported");
            }

            this.mContext = context;
            this.mList = list;
            int attrResId = R.attr.adobe_spectrum_selectlist_selector;
            Resources.Theme theme = context.getTheme();
            TypedValue typedValue = new TypedValue();
            if (theme.resolveAttribute(attrResId, typedValue, true)) {
                int[] attrsId = {android.R.attr.drawable};
                TypedArray a = context.obtainStyledAttributes(typedValue.resourceId, attrsId);
                mSelector = a.getDrawable(0);
                a.recycle();
            }
            //Add item to the list which will be sent to the component.
            mItemList.clear();
            for (int i = 0; i < list.size(); i++) {
                String s = list.get(i);
                mItemList.add(new SpectrumTrayItem(s));
            }

            mSpectrumSelectList = new GridView(context, 0, mItemList);
            GridView.setVariant(mSpectrumSelectListVariant);

            // This reapplies a selection made before the adapter existed.
            if (sIndex != -1) {
                mSpectrumSelectList.setSelectedPos(sIndex);
            }

            // Disabled states come from the shared static map that disableItem fills.
            if (mDisablePosition.length > 0) {
                mSpectrumSelectList.setDisabledPosition(getDisablePosition());
            }

            this.setSelector(mSelector);
            this.setAdapter(mSpectrumSelectList);
            this.setOnItemClickListener(this);
            mSpectrumSelectList.notifyDataSetChanged();
        } catch (UnsupportedOperationException unsupportedExceptionC) {
            // mContext must be an Activity. The activity is recreated after the message is shown.
            Toast.makeText(mContext, "Please pass the drawable or select the other variant", Toast.LENGTH_LONG).show();
            ((Activity) mContext).recreate();
        }
    }


    /**
     * With given context and string list, and imageView, we save the context to local object and build the grid adapter for the items.
     *
     * @param context    : Context of the activity.
     * @param list       : string list which will add default text to the item.
     * @param imgDrawIds : Icon Views list for this select list.
     */

    @Deprecated
    public void setListItems(Context context, List<String> list, List<Integer> imgDrawIds) {
        this.mContext = context;
        this.mList = list;
        try {
            // A null id list leads to the toast-and-recreate path below. imgDrawIds must hold at
            // least as many entries as list, or get(i) throws.
            if (imgDrawIds == null) {
                throw new NullPointerException("Drawable is null");
            }
            int attrResId = R.attr.adobe_spectrum_selectlist_selector;
            Resources.Theme theme = context.getTheme();
            TypedValue typedValue = new TypedValue();
            if (theme.resolveAttribute(attrResId, typedValue, true)) {
                int[] attrsId = {android.R.attr.drawable};
                TypedArray a = context.obtainStyledAttributes(typedValue.resourceId, attrsId);
                mSelector = a.getDrawable(0);
                a.recycle();
            }

            mItemList.clear();
            for (int i = 0; i < list.size(); i++) {
                String s = list.get(i);
                Integer imgDrawId = imgDrawIds.get(i);
                //Add the SpectrumTrayItem to the SpectrumTrayItemList.
                mItemList.add(new SpectrumTrayItem(s, imgDrawId));
            }

            mSpectrumSelectList = new GridView(context, 0, mItemList);

            //Set the variant.
            GridView.setVariant(mSpectrumSelectListVariant);

            if (mDisablePosition.length > 0) {
                mSpectrumSelectList.setDisabledPosition(getDisablePosition());
            }

            if (sIndex != -1) {
                mSpectrumSelectList.setSelectedPos(sIndex);
            }

            this.setSelector(mSelector);
            this.setAdapter(mSpectrumSelectList);
            this.setOnItemClickListener(this);
            mSpectrumSelectList.notifyDataSetChanged();

        } catch (NullPointerException nullPointerException) {
            Toast.makeText(mContext, "Please pass the drawable", Toast.LENGTH_LONG).show();
            ((Activity) mContext).recreate();
        }
    }

    public void setItems(final Context context, List<SpectrumSelectListItem> list) {
        // Marks this list as using the new API. onItemClick then reports through
        // SpectrumSelectListItemListener and skips the disabled map.
        mIsNew = true;
        this.mSpectrumSelectListItem = list;
        // A null list is stored as-is and leaves the current adapter untouched.
        if (list == null) {
            return;
        }

        int attrResId = R.attr.adobe_spectrum_selectlist_selector;
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        if (theme.resolveAttribute(attrResId, typedValue, true)) {
            int[] attrsId = {android.R.attr.drawable};
            TypedArray a = context.obtainStyledAttributes(typedValue.resourceId, attrsId);
            mSelector = a.getDrawable(0);
            a.recycle();
        }

        // The adapter is created once and reused, so later calls only replace its items.
        if (spectrumSelectListAdapter == null) {
            spectrumSelectListAdapter = new SpectrumSelectListAdapter(context, 0, list);
        } else {
            spectrumSelectListAdapter.setItems(list);
        }

        // When previous selection is hidden, the stored index is not restored into the adapter.
        if (!getHidePreviousSelection()) {
            if (sIndex != -1) {
                spectrumSelectListAdapter.setSelectedPos(sIndex);
            }
        }

        this.setSelector(mSelector);
        this.setAdapter(spectrumSelectListAdapter);
        this.setOnItemClickListener(this);
        spectrumSelectListAdapter.notifyDataSetChanged();
    }

    public List<SpectrumSelectListItem> getItems() {
        return mSpectrumSelectListItem;
    }

    /**
     * Disablepostion method sets the particular item at the given position disabled.<br>
     * This method requires the total size of and array of the item to be disabled.
     *
     * @param itemListSize:           Size of the item List size, defining the total item available for thesame.
     * @param itemDisableListPostion: Index of the item that should be initially disabled.
     */

    @Deprecated
    public void disableItem(int itemListSize, int[] itemDisableListPostion) {
        // Nothing happens when more positions are given than items. Positions at or beyond
        // itemListSize get no entry. Example: size 3 with {1} stores 0=false, 1=true, 2=false.
        if (itemDisableListPostion.length <= itemListSize) {
            mIsDisabled = true;
            mDisablePosition = itemDisableListPostion;

            for (int i = 0; i < itemListSize; i++) {
                boolean isitemtoBeDisabled = false;
                for (int position_count = 0; position_count < mDisablePosition.length; position_count++) {
                    // A duplicate position just writes true again.
                    if (i == mDisablePosition[position_count]) {
                        sHashMap.put(i, true);
                        isitemtoBeDisabled = true;
                    }
                }
                if (!isitemtoBeDisabled) {
                    sHashMap.put(i, false);
                }
            }
        }
    }

    public void setHidePreviousSelection(boolean value) {
        mHidePreviousSelection = value;
        // Turning this off does not bring back the highlight. sIndex is applied again only by the
        // next setItems.
        if (mHidePreviousSelection) {
            if (spectrumSelectListAdapter != null) {
                spectrumSelectListAdapter.setSelectedPos(-1);
            }
        }
    }

    public boolean getHidePreviousSelection() {
        return mHidePreviousSelection;
    }

    /**
     * Default method called when the item is clicked on.<br>
     *
     * @param parent   Parent adapterView to which the particular item is clicked on.
     * @param view     View over which the item is present.
     * @param position Current index of the selected item.
     * @param id       The return id of the item which is selected.
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mIsNew takes precedence over mIsDisabled. The item listener must be set before any
        // click, because it is called without a null check.
        if (mIsNew) {
            sIndex = position;
            if (spectrumSelectListAdapter != null) {
                spectrumSelectListAdapter.setSelectedPos(position);
                spectrumSelectListAdapter.notifyDataSetChanged();
            }
            mSpectrumSelectListItemListener.onItemSelect(parent, view, position, id);
        } else if (mIsDisabled) {
            // The index is stored even when the clicked item is disabled.
            sIndex = position;
            //Only positions that are not disabled are selected and reported.
            if (!Boolean.TRUE.equals(sHashMap.get(position))) {
                if (mSpectrumSelectList != null) {
                    mSpectrumSelectList.setSelectedPos(position);
                    mSpectrumSelectList.notifyDataSetChanged();
                }
                mSpectrumSelectListListener.onItemSelect(parent, view, position, id);
            }
        } else {
            // Without disabled items, every click is selected and reported.
            sIndex = position;
            if (mSpectrumSelectList != null) {
                mSpectrumSelectList.setSelectedPos(position);
                mSpectrumSelectList.notifyDataSetChanged();
            }
            mSpectrumSelectListListener.onItemSelect(parent, view, position, id);
        }
    }
}
