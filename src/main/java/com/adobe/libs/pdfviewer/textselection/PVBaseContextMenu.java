/*
 * Builds a popup context menu whose content is a vertical ScrollView holding one LinearLayout
 * container; that container starts with a hidden horizontal top bar and then receives separators,
 * padding views, text items and custom rows in the order they are added. Each item or row add
 * re-measures the whole content view and resets the popup's width and height, so the popup size
 * follows the last such addition. Item clicks dismiss the popup, and on dismiss text items are
 * recoloured from the disabled flag kept in each item's tag. Margin offsets are read during each
 * resize, so they must be set before the additions they should affect.
 */
package com.adobe.libs.pdfviewer.textselection;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.adobe.libs.buildingblocks.utils.BBUtils;
import com.adobe.libs.pdfviewer.PVApp;
import com.adobe.libs.pdfviewer.R;
import com.adobe.libs.pdfviewer.core.PVDocViewHandlerImpl;
import com.adobe.libs.pdfviewer.misc.PVColorUtils;

public class PVBaseContextMenu extends PVPopupWindow implements View.OnClickListener{

    private static final int MIN_STROKE_CONTROL_WIDTH = 1;
    private DisplayMetrics mDisplayMetrics;
    private Context mContext;
    /**
     * True only when the constructor's orientation equals LinearLayout.VERTICAL; it chooses the
     * separator and padding geometry and whether item rows are stretched to full width.
     */
    private boolean mIsMenuVertical;
    private LinearLayout mMenuContainer;
    private ScrollView mScrollView;
    /**
     * Counts rows added by addItem, addListItemRow and addTopItemsRow; separators and padding
     * views are not counted.
     */
    private int mMenuSize = 0;
    /**
     * Extra pixels added to the popup width after padding and the minimum width are applied in
     * setLayoutWidth.
     */
    private int mPopupHorizontalMarginOffset = 0;
    /**
     * Extra pixels added to the measured content height before setLayoutHeight caps it.
     */
    private int mPopupVerticalMarginOffset = 0;
    private HorizontalScrollView mTopBarScrollView;
    protected LinearLayout mTopMenuContainer;
    private MenuType mMenuType;
    private int mCommentColor;
    private boolean mShouldDisableItem;

    public enum MenuType {
        TEXT_MENU,
        STROKE_WIDTH_PICKER,
        FONT_SIZE_PICKER,
    }

    /**
     * Picks the dark or light background drawable from the night-mode check, then builds the view
     * hierarchy.
     */
    public PVBaseContextMenu(Context context, PVDocViewHandlerImpl docViewHandlerImpl, int orientation, MenuType menuType) {
        super(context, docViewHandlerImpl);
        this.mContext = context;
        Resources resources = context.getResources();
        this.mDisplayMetrics = resources.getDisplayMetrics();
        this.mIsMenuVertical = orientation == LinearLayout.VERTICAL;
        mMenuType = menuType;
        setBackgroundDrawable(
                shouldUseNightModeColors() ? resources.getDrawable(R.drawable.context_dark) : resources.getDrawable(R.drawable.context));
        // initViews reads mContext and mIsMenuVertical, so it has to run after they are assigned.
        initViews();
    }

    /**
     * Unlike the other constructor, this one forwards the flag to the superclass and sets no
     * background drawable here.
     */
    public PVBaseContextMenu(Context context, PVDocViewHandlerImpl docViewHandlerImpl, int orientation, MenuType menuType, int ignoredFlag) {
        super(context, docViewHandlerImpl, ignoredFlag);
        this.mContext = context;
        this.mDisplayMetrics = context.getResources().getDisplayMetrics();
        this.mIsMenuVertical = orientation == LinearLayout.VERTICAL;
        mMenuType = menuType;
        initViews();
    }

    /**
     * Builds ScrollView, then mMenuContainer, then a HorizontalScrollView wrapping
     * mTopMenuContainer; because the top bar is added first, every later item is placed after it.
     * Calling this again replaces the content view and the containers, so items added earlier are
     * dropped.
     */
    public void initViews() {
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.setFocusable(false);
        setContentView(scrollView);
        this.mScrollView = scrollView;

        LinearLayout mainMenuLayout = new LinearLayout(mContext);
        scrollView.addView(mainMenuLayout);
        this.mMenuContainer = mainMenuLayout;

        HorizontalScrollView scrollView1 = new HorizontalScrollView(mContext);
        scrollView1.setFocusable(false);
        LinearLayout topMenuLayout = new LinearLayout(mContext);
        mMenuContainer.addView(scrollView1);
        scrollView1.addView(topMenuLayout);
        mTopMenuContainer = topMenuLayout;
        mTopBarScrollView = scrollView1;
        // The next view that is going to be added to mTopMenuContainer will invoke the scroll view to visible if necessary
        mTopBarScrollView.setVisibility(View.GONE);

        // Without this the container keeps LinearLayout's default horizontal orientation.
        if (mIsMenuVertical) {
            mMenuContainer.setOrientation(LinearLayout.VERTICAL);
        }

        // A focusable, outside-touchable PopupWindow is dismissed by touches outside it; the
        // interceptor returns false so no touch is consumed before normal handling.
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchInterceptor((view, motionEvent) -> false);
        // Every LinearLayout child is recoloured with the enabled or disabled state stored on its
        // own text view when it was added.
        setOnDismissListener(() -> {
            // Only LinearLayout children are recoloured, so the HorizontalScrollView top bar and
            // the plain View separators and padding items are skipped.
            for (int i = 0; i < mMenuContainer.getChildCount(); i++) {
                if (mMenuContainer.getChildAt(i) != null && mMenuContainer.getChildAt(i) instanceof LinearLayout) {
                    TextView contextMenuItem = ((LinearLayout) mMenuContainer.getChildAt(i))
                            .findViewById(R.id.context_menu_item_text);
                    // A missing tag is not Boolean.TRUE, so such an item is recoloured as enabled.
                    boolean isItemDisabled = Boolean.TRUE.equals(contextMenuItem.getTag(R.id.context_menu_item_text));
                    contextMenuItem.setTextColor(mContext.getResources()
                            .getColor(shouldUseNightModeColors() ? isItemDisabled ? R.color.context_menu_text_dark_disabled
                                    : R.color.context_menu_text_dark : isItemDisabled ? R.color.context_menu_text_disabled
                                    : R.color.context_menu_text));
                }
            }
        });
    }

    /**
     * The separator is thick only along the stacking axis: in a vertical menu it is full width and
     * separator-thickness tall, in a horizontal one it is thickness wide and full height. It is
     * not counted in mMenuSize and does not resize the popup.
     */
    public void addSeparator() {
        View separator = new View(mContext);
        Resources resources = mContext.getResources();
        separator.setBackgroundColor(
                shouldUseNightModeColors() ? resources.getColor(R.color.context_menu_separator_dark) : resources
                        .getColor(R.color.context_menu_separator));

        if (mIsMenuVertical) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelSize(R.dimen.context_menu_separator_thickness));
            separator.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    resources.getDimensionPixelSize(R.dimen.context_menu_separator_thickness),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            separator.setLayoutParams(params);
        }
        mMenuContainer.addView(separator);
    }

    /**
     * Same geometry rule as addSeparator, using the top-padding dimension; it adds no count and no
     * resize either.
     */
    public void addPaddingItem() {
        View paddingItem = new View(mContext);
        Resources resources = mContext.getResources();
        if (mIsMenuVertical) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelSize(R.dimen.context_menu_popup_top_padding));
            paddingItem.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    resources.getDimensionPixelSize(R.dimen.context_menu_popup_top_padding),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            paddingItem.setLayoutParams(params);
        }
        mMenuContainer.addView(paddingItem);
    }

    /**
     * Stores the colour, then adds an enabled item with no icon.
     */
    public void addItem(int id, String title, int color) {
        this.mCommentColor = color;
        addItem(id, title);
    }

    /**
     * Dark colours are used when either the client app's night-mode preference or the system dark
     * mode reports dark.
     */
    protected final boolean shouldUseNightModeColors() {
        final boolean isNightModeEnabled = PVApp.getClientAppHandler().getAppNightModePreference() || BBUtils.isAppRunningInDarkMode(mContext);
        return isNightModeEnabled;
    }

    /**
     * Defaults to an enabled item.
     */
    public void addItem(int id, String title) {
        addItem(id, title, false);
    }

    /**
     * -1 is the "no icon" marker checked in the four-argument overload.
     */
    public void addItem(int id, String title, boolean isDisabled) {
        addItem(id, title, isDisabled, -1);
    }

    public void addItem(int id, String title, boolean isDisabled, int icon) {
        mMenuSize++;

        // inflate with a root attaches the new layout to mMenuContainer, so the new row is then
        // fetched as the container's last child.
        LayoutInflater.from(mMenuContainer.getContext()).inflate(R.layout.context_menu_item, mMenuContainer);
        LinearLayout itemLayout = ((LinearLayout) mMenuContainer.getChildAt(mMenuContainer.getChildCount() - 1));

        if (mIsMenuVertical) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemLayout.setLayoutParams(params);
        }

        // The row gets the caller's id, so a click handler receiving the view can tell items
        // apart.
        itemLayout.setId(id);
        itemLayout.setClickable(true);
        itemLayout.setOnClickListener(this);

        TextView contextMenuItem = itemLayout.findViewById(R.id.context_menu_item_text);

        contextMenuItem.setText(title);
        // Overwritten by each added item. The dismiss listener reads each item's own state from
        // its text view tag.
        mShouldDisableItem = isDisabled;
        // The flag is stored on the text view so the dismiss listener can restore the right colour
        // for each item.
        contextMenuItem.setTag(R.id.context_menu_item_text, isDisabled);
        if (isDisabled) {
            contextMenuItem.setTextColor(PVColorUtils.getContextMenuTextDisabledColor(mContext));
        } else {
            contextMenuItem.setTextColor(PVColorUtils.getContextMenuTextColor(mContext));
        }

        // The icon is shown only when a real resource id is given and the inflated layout actually
        // has an icon view.
        if (icon != -1) {
            ImageView menuItemIcon = itemLayout.findViewById(R.id.context_menu_item_icon);
            if (menuItemIcon != null) {
                menuItemIcon.setVisibility(View.VISIBLE);
                menuItemIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                menuItemIcon.setImageDrawable(ContextCompat.getDrawable(mMenuContainer.getContext(), icon));
            }
        }

        View contentView = getContentView();
        int padding = mMenuContainer.getContext().getResources()
                .getDimensionPixelSize(R.dimen.context_menu_9patch_image_padding);
        // The unconstrained measure reports the full natural size of all content, including the
        // new item, before width and height are derived from it.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // A minimum width of 0 disables the minimum, so the width is the measured width plus
        // padding plus offset.
        setLayoutWidth(contentView, 0, padding);
        setLayoutHeight(mMenuContainer.getContext(), contentView, padding);
    }

    /**
     * The inflated layout's root has to be a LinearLayout for the cast below; width acts as a
     * minimum popup width, not a fixed one.
     */
    public View addListItemRow(int layoutId, int width, int widthPadding, int heightPadding) {
        mMenuSize++;

        LayoutInflater.from(mMenuContainer.getContext()).inflate(layoutId, mMenuContainer);
        LinearLayout itemLayout = ((LinearLayout) mMenuContainer.getChildAt(mMenuContainer.getChildCount() - 1));

        if (mIsMenuVertical) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemLayout.setLayoutParams(params);
        }
        adjustMenuSize(width, widthPadding, heightPadding);
        return itemLayout;
    }

    private void adjustMenuSize(int width, int widthPadding, int heightPadding) {
        View contentView = getContentView();
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setLayoutWidth(contentView, width, widthPadding);
        setLayoutHeight(mMenuContainer.getContext(), contentView, heightPadding);
    }

    /**
     * Example: measured 200 plus padding 16 gives 216; with minWidth 250 it becomes 250; with a
     * horizontal offset of 10 the popup is 260 wide. A minWidth of 0 or less is ignored.
     */
    public void setLayoutWidth(View contentView, int minWidth, int widthPadding) {
        int measuredWidth = contentView.getMeasuredWidth() + widthPadding;
        if (minWidth > 0) {
            measuredWidth = Math.max(measuredWidth, minWidth);
        }
        measuredWidth = measuredWidth + mPopupHorizontalMarginOffset;
        setWidth(measuredWidth);
    }

    /**
     * The height is capped by the smaller screen dimension minus the toolbar height, so the cap is
     * the same in both orientations, and padding is added after the cap. Example: screen
     * 1080x2340, toolbar 168, measured 1000, offset 0, padding 20 gives min(1000, 912) + 20 = 932,
     * and the scroll bar is enabled because 1000 > 932.
     */
    public void setLayoutHeight(Context context, View contentView, int heightPadding) {
        int measuredHeight = contentView.getMeasuredHeight() + mPopupVerticalMarginOffset;
        int popupHeight = Math.min(measuredHeight, Math
                .min(mDisplayMetrics.heightPixels, mDisplayMetrics.widthPixels) - (int) context.getResources()
                .getDimension(R.dimen.toolbar_height)) + heightPadding;
        setHeight(popupHeight);
        mScrollView.setVerticalScrollBarEnabled(measuredHeight > popupHeight);
    }

    /**
     * inflate with a root returns that root, so the returned view is mTopMenuContainer itself
     * rather than the newly inflated row.
     */
    public View addTopItemsRow(int layoutId, int width, int widthPadding, int heightPadding) {
        View topMenuLayout = LayoutInflater.from(mMenuContainer.getContext())
                .inflate(layoutId, mTopMenuContainer);
        // Showing the top bar here is what reverses the GONE set in initViews.
        mTopBarScrollView.setVisibility(View.VISIBLE);
        mTopBarScrollView.setHorizontalScrollBarEnabled(false);
        mMenuSize++;
        adjustMenuSize(width, widthPadding, heightPadding);
        return topMenuLayout;
    }

    public void onTopItemClick(View view) {
        dismiss();
    }

    /**
     * Each item row registered in addItem routes here, so any item click dismisses the popup and
     * fires the recolouring dismiss listener.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Excludes separators and padding views.
     */
    public int getItemCount() {
        return mMenuSize;
    }

    public LinearLayout getMenuContainer() {
        return mMenuContainer;
    }

    public void setPopupHorizontalMarginOffset(int popupHorizontalMarginOffset) {
        this.mPopupHorizontalMarginOffset = popupHorizontalMarginOffset;
    }

    public void setPopupVerticalMarginOffset(int popupVerticalMarginOffset) {
        this.mPopupVerticalMarginOffset = popupVerticalMarginOffset;
    }
}
