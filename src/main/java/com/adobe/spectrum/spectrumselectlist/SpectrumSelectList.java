package com.adobe.spectrum.spectrumselectlist;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.adobe.spectrum.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Main class which implements the SelectList functionality inherited from GridView class
 */

public class SpectrumSelectList extends android.widget.GridView implements AdapterView.OnItemClickListener {

    private GridView mSpectrumSelectList;
    private List<String> mList = new ArrayList<String>();
    /**
     * Static, so the selection is shared by every SpectrumSelectList and outlives any one view. -1
     * means nothing is selected.
     */
    private static int sIndex = -1;
    /**
     * Static and shared by all instances. setListItems copies it into GridView's own static
     * variant.
     */
    private static SpectrumSelectListVariant mSpectrumSelectListVariant = SpectrumSelectListVariant.SELECTLIST;
    private SpectrumSelectListListener mSpectrumSelectListListener;
    private Context mContext;
    private final List<SpectrumTrayItem> mItemList = new ArrayList<SpectrumTrayItem>();
    private int[] mDisablePosition = {};
    /**
     * Static map shared by all instances. disableItem fills keys 0 to itemCount-1 and never clears
     * old keys.
     */
    private final static HashMap<Integer,Boolean> sHashMap = new HashMap<Integer,Boolean>();
    private Drawable mSelector;
    private SpectrumSelectListAdapter spectrumSelectListAdapter;
    private List<SpectrumSelectListItem> mSpectrumSelectListItem;
    private SpectrumSelectListItemListener mSpectrumSelectListItemListener;
    private boolean mIsNew = false;
    private boolean mIsDisabled = false;
    private boolean mHidePreviousSelection = false;

    /**
     * Only this constructor keeps the context. The setListItems methods assign it again before
     * they use it.
     */
    public SpectrumSelectList(Context context) {
        super(context);
        mContext = context;
    }

    public SpectrumSelectList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpectrumSelectList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Sets the selected position
     * @param selectedPos the selected position which is required to be highlighted
     */
    public void setSelectedPosition(int selectedPos) {
        // The adapter is updated only if it exists and the position is non-negative. sIndex is
        // stored anyway, so a later setListItems or setItems applies it.
        if (mSpectrumSelectList != null) {
            if(selectedPos>=0)
                mSpectrumSelectList.setSelectedPos(selectedPos);
        }
        if (spectrumSelectListAdapter != null && selectedPos >= 0) {
            spectrumSelectListAdapter.setSelectedPos(selectedPos);
            spectrumSelectListAdapter.notifyDataSetChanged();
        }
        sIndex = selectedPos;
    }

    /**
     * Disable the item(s) in the entire list
     * @param itemCount The total number of items in the list
     * @param disabledPosition The set of position(s) from total item list in the select list
     */
    @Deprecated
    public void disableItem(int itemCount, int[] disabledPosition) {

        // A call with more disabled positions than items is ignored. For example, itemCount 4 with
        // {1,3} gives {0:false, 1:true, 2:false, 3:true}. Positions at or beyond itemCount are
        // never stored.
        if(disabledPosition.length <= itemCount) {
            mIsDisabled = true;
            mDisablePosition = disabledPosition;
            for (int i = 0; i < itemCount; i++) {
                boolean flag = false;
                for (int selectPos : mDisablePosition) {
                    if (i == selectPos) {
                        sHashMap.put(i, true);
                        flag = true;
                    }
                }
                if (!flag)
                    sHashMap.put(i, false);
            }
        }
    }

    /**
     * Needs setItems to have run first, because that is what creates the adapter.
     */
    public void addItem(SpectrumSelectListItem item) {
        spectrumSelectListAdapter.addItem(item);
    }

    public void removeItem(SpectrumSelectListItem item) {
        spectrumSelectListAdapter.removeItem(item);
    }

    /**
     * Sets a list of strings to the select list
     * @param context The Application's environment.
     * @param treeList The list of strings to be displayed in the select list
     */

    @Deprecated
    public void setListItems(Context context, List<String> treeList) {
        try {
            // THUMBNAIL_SMALL is rejected by throwing inside the try. The catch shows a toast and
            // recreates the activity, so the context must be an Activity.
            if (getVariant() == SpectrumSelectListVariant.THUMBNAIL_SMALL)
            {
                this.mContext = context;
                this.mList = treeList;
                throw new UnsupportedOperationException("Variant not supported");
            }
            else {
                this.mContext = context;
                this.mList = treeList;
                TypedArray sizeTypeArr = context.obtainStyledAttributes(R.style.Selectlist_Selector, new int[]{android.R.attr.drawable});
                if (sizeTypeArr.getIndexCount() > 0)
                    mSelector = sizeTypeArr.getDrawable(0);
                sizeTypeArr.recycle();

                // A repeated call replaces the earlier items.
                mItemList.clear();
                for (int i = 0; i < treeList.size(); i++) {
                    String item = treeList.get(i);
                    mItemList.add(new SpectrumTrayItem(item));
                }

                mSpectrumSelectList = new GridView(context, 0, mItemList);
                // Copies this class's variant into GridView, whose getView reads its own static
                // copy.
                GridView.setVariant(mSpectrumSelectListVariant);
                if (sIndex != -1)
                    mSpectrumSelectList.setSelectedPos(sIndex);

                // The disabled map is passed on only after disableItem was given a non-empty
                // array.
                if (mDisablePosition.length > 0) {
                    mSpectrumSelectList.setDisabledPosition(getDisablePosition());
                }
                setSelector(mSelector);
                setAdapter(mSpectrumSelectList);
                setOnItemClickListener(this);
                mSpectrumSelectList.notifyDataSetChanged();
            }
        }catch (UnsupportedOperationException e){
            Toast.makeText(mContext, "Please pass the drawable or select the other variant", Toast.LENGTH_LONG).show();
            ((Activity) mContext).recreate();
        }

    }

    /**
     * Sets a list of strings with icons to the select list
     * @param context The Application's environment.
     * @param treeList The list of strings to be displayed in the select list
     * @param treeListIcon The list of icons (Integer) to be displayed in the select list
     */

    @Deprecated
    public void setListItems(Context context, List<String> treeList, List<Integer> treeListIcon) {

        this.mContext = context;
        this.mList = treeList;

        try {
            // A null icon list throws and lands in the catch below, as does any other
            // NullPointerException in this block. treeListIcon must be at least as long as
            // treeList.
            if (treeListIcon != null) {
                TypedArray sizeTypeArr = context.obtainStyledAttributes(R.style.Selectlist_Selector, new int[]{android.R.attr.drawable});
                if (sizeTypeArr.getIndexCount() > 0)
                    mSelector = sizeTypeArr.getDrawable(0);
                sizeTypeArr.recycle();

                mItemList.clear();
                for (int i = 0; i < treeList.size(); i++) {
                    String item = treeList.get(i);
                    Integer iconItemSmall = treeListIcon.get(i);
                    mItemList.add(new SpectrumTrayItem(item, iconItemSmall));
                }

                mSpectrumSelectList = new GridView(context, 0, mItemList);
                GridView.setVariant(mSpectrumSelectListVariant);

                if (mDisablePosition.length > 0) {
                    mSpectrumSelectList.setDisabledPosition(getDisablePosition());
                }

                if (sIndex != -1)
                    mSpectrumSelectList.setSelectedPos(sIndex);

                setSelector(mSelector);
                setAdapter(mSpectrumSelectList);
                setOnItemClickListener(this);
                mSpectrumSelectList.notifyDataSetChanged();
            } else {
                throw new NullPointerException("Drawable is null");
            }
        }catch (NullPointerException e){
            Toast.makeText(mContext, "Please pass the drawable", Toast.LENGTH_LONG).show();
            ((Activity) mContext).recreate();
        }
    }

    /**
     * Sets a list of SpectrumSelectListItem's to the select list
     * @param context The Application's environment.
     * @param content The items to be displayed in the select list
     */
    public void setItems(Context context, List<SpectrumSelectListItem> content) {
        // From here on, onItemClick uses the SpectrumSelectListItemListener path for this
        // instance.
        mIsNew = true;
        mSpectrumSelectListItem = content;
        if (mSpectrumSelectListItem != null) {
            TypedArray sizeTypeArr = context.obtainStyledAttributes(R.style.Selectlist_Selector, new int[]{android.R.attr.drawable});
            if (sizeTypeArr.getIndexCount() > 0)
                mSelector = sizeTypeArr.getDrawable(0);
            sizeTypeArr.recycle();

            // Later calls reuse the adapter and only swap its list.
            if (spectrumSelectListAdapter == null) {
                spectrumSelectListAdapter = new SpectrumSelectListAdapter(context, 0, content);
            } else {
                spectrumSelectListAdapter.setItems(content);
            }
            // The stored selection is restored unless hiding the previous selection was requested.
            if (!getHidePreviousSelection() && sIndex != -1) {
                spectrumSelectListAdapter.setSelectedPos(sIndex);
            }
            setSelector(mSelector);
            setAdapter(spectrumSelectListAdapter);
            setOnItemClickListener(this);
            spectrumSelectListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Hides the tick mark when the selection is changed
     * @param hide whether the tick mark needs to be hidden or not
     */
    public void setHidePreviousSelection(boolean hide) {
        // Hiding resets only the adapter's selection to -1. sIndex keeps the last clicked position
        // for getSelectedPosition.
        mHidePreviousSelection = hide;
            if (mHidePreviousSelection && (spectrumSelectListAdapter != null)) {
                spectrumSelectListAdapter.setSelectedPos(-1);
            }
    }

    public boolean getHidePreviousSelection() {
        return mHidePreviousSelection;
    }

    public List<SpectrumSelectListItem> getItems() {
        return mSpectrumSelectListItem;
    }

    /**
     * Sets the select list listener
     * @param listener the listener notified when an item is selected
     */
    public void setListener(SpectrumSelectListItemListener listener) {
        mSpectrumSelectListItemListener = (SpectrumSelectListItemListener) listener;
    }

    /**
     * Sets the select list listener
     * @param listener the listener notified when an item is selected
     */
    @Deprecated
    public void setListener(SpectrumSelectListListener listener) {
        mSpectrumSelectListListener = (SpectrumSelectListListener) listener;
    }
    public SpectrumSelectListItemListener getListener() {
        return mSpectrumSelectListItemListener;
    }

    /**
     * Retrieves the selected position
     * @return selected position of the item
     */
    public int getSelectedPosition() {
        // Read from the static field, so any instance returns the same value.
        return sIndex;
    }

    /**
     * Sets the variant of the select list
     * @param variant a variant of the select list widget - THUMBNAIL_SMALL or SELECTLIST
     */
    @Deprecated
    public static void setVariant(SpectrumSelectListVariant variant) {
        mSpectrumSelectListVariant = variant;
    }

    /**
     * Retrieves the variant of the select list
     * @return variant of the select list
     */
    @Deprecated
    public SpectrumSelectListVariant getVariant() {
        return mSpectrumSelectListVariant;
    }

    /**
     * Retrieves the disabled position
     * @return disabled position set
     */
    @Deprecated
    public HashMap<Integer,Boolean> getDisablePosition() {
        return sHashMap;
    }

    /**
     * Invoked when any item is clicked
     * @param parent the adapter view
     * @param view the inflated view of the selected item
     * @param position the position of the selected view
     * @param id the row id of the item that was clicked
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // setListener(SpectrumSelectListItemListener) must have been called before the first
        // click.
        if (mIsNew) {
            sIndex = position;
            if (spectrumSelectListAdapter != null) {
                spectrumSelectListAdapter.setSelectedPos(position);
                spectrumSelectListAdapter.notifyDataSetChanged();
            }
            mSpectrumSelectListItemListener.onItemSelect(parent, view, position, id);
        } else {
            // The clicked position is stored in sIndex in every case. The highlight and the
            // listener happen only for positions not mapped to true.
            if(mIsDisabled){
                sIndex = position;
                if(!Boolean.TRUE.equals(sHashMap.get(position))) {
                    if (mSpectrumSelectList != null) {
                        mSpectrumSelectList.setSelectedPos(position);
                        mSpectrumSelectList.notifyDataSetChanged();
                    }
                    mSpectrumSelectListListener.onItemSelect(parent, view, position, id);
                }
            }
            else {
                sIndex = position;
                if (mSpectrumSelectList != null) {
                    mSpectrumSelectList.setSelectedPos(position);
                    mSpectrumSelectList.notifyDataSetChanged();
                }
                mSpectrumSelectListListener.onItemSelect(parent, view, position, id);
            }
        }
    }

}
