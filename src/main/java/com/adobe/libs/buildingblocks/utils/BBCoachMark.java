package com.adobe.libs.buildingblocks.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adobe.libs.buildingblocks.R;

/**
 * This class implements a generic coachmark. Its position is typically to the top or bottom of
 * the anchor view, based on where the anchor view is on the screen.
 * <p/>
 */
public class BBCoachMark implements View.OnClickListener {
    /**
     * Coachmark theme enums
     */
    public enum CoachMarkTheme {
        DEFAULT_THEME, DARK_THEME;
    }

    /**
     * Coachmark popup window instance
     */
    private PopupWindow mWindow;
    /**
     * Layout for the coachmark view
     */
    private View mCoachmarkLayout;
    /**
     * Text view inside coachmark view
     */
    private TextView mCoachmarkTextView;
    /**
     * View for the coachmark arrow pointing upwards.
     */
    private View mCoachmarkArrow_up;
    /**
     * View for the coachmark arrow pointing downwards.
     */
    private View mCoachmarkArrow_down;

    /**
     * Interface for dismissing the coachmark.
     */
    public interface BBCoachMarkDismissHandler {
        public void dismiss();
    }

    /**
     * If any setup step throws, mWindow becomes null and showCoachmarkForView returns without
     * showing anything.
     */
    public BBCoachMark(Context context) {
        try {
            mWindow = new PopupWindow(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mCoachmarkLayout = inflater.inflate(R.layout.coachmark_layout, null);
            mWindow.setContentView(mCoachmarkLayout);
            // The window gets a non-null background drawable, and outside touches are allowed, so
            // touching outside the popup can dismiss it.
            mWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
            mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mWindow.setTouchable(true);
            mWindow.setFocusable(true);
            mWindow.setOutsideTouchable(true);

            // Tapping the content calls onClick, which runs onCoachmarkClicked and then dismisses
            // the window.
            mCoachmarkLayout.setOnClickListener(this);

            mCoachmarkTextView = (TextView) mCoachmarkLayout.findViewById(R.id.coachmark_text);
            mCoachmarkArrow_up = mCoachmarkLayout.findViewById(R.id.coachmark_arrow_up);
            mCoachmarkArrow_down = mCoachmarkLayout.findViewById(R.id.coachmark_arrow_down);
        } catch (Exception e) {
            // Setup failed, nullifying mWindow so that the coachmark is not shown
            mWindow = null;
        }
    }

    /**
     * Init coachmark specific view data. Init the coachmark tap handler.
     */
    public BBCoachMark(Context context, BBCoachMarkDismissHandler coachmarkDismissHandler) {
        // The handler runs on every dismissal, whether from a tap, an outside touch or
        // dismissCoachmark.
        this(context);
        final BBCoachMarkDismissHandler handler = coachmarkDismissHandler;
        // Listening on dismiss so that we get also informed if user dismiss
        // the coachmark without tapping on it.
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                handler.dismiss();
            }
        });
    }

    /**
     * Shows the coachmark specific for particular target view with text message This method can be called from sub
     * class.
     *
     * @param anchoredView
     * @param text
     */
    public void showCoachmarkForAnchorView(View anchoredView, String text) {
        if (anchoredView == null) {
            return;
        }
        // Set text details
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mCoachmarkTextView.setText(text);
        showCoachmarkForView(anchoredView);
    }

    /**
     * Replaces the coachmark's content with the custom view and prepares to display the coachmark.
     *
     * @param anchoredView The target view that anchors the coachmark.
     * @param customView   The view to be placed into the content of the coach mark.
     */
    public void showCoachmarkForAnchorView(View anchoredView, View customView) {
        if (anchoredView == null || customView == null) {
            return;
        }

        // All existing children of coachmark_view are removed, so customView replaces the content
        // rather than being added to it.
        LinearLayout coachmarkView = (LinearLayout) mCoachmarkLayout.findViewById(R.id.coachmark_view);
        coachmarkView.removeAllViews();
        coachmarkView.addView(customView);
        showCoachmarkForView(anchoredView);
    }

    private void showCoachmarkForView(View anchoredView) {
        // Subclasses can suppress display by overriding shouldShowCoachmark.
        if (mWindow == null || !shouldShowCoachmark()) {
            return;
        }
        // Find coordinates of desired coachmark
        if (anchoredView == null) {
            return;
        }
        int[] anchorViewLocation = new int[2];
        anchoredView.getLocationInWindow(anchorViewLocation);

        // check if view's location is initialized and if not return from here
        if (anchorViewLocation[0] == 0 && anchorViewLocation[1] == 0) {
            return;
        }

        Rect anchorViewRect = new Rect(anchorViewLocation[0], anchorViewLocation[1],
                anchorViewLocation[0] + anchoredView.getWidth(), anchorViewLocation[1] + anchoredView.getHeight());
        if (anchorViewRect.height() == 0 || anchorViewRect.width() == 0) {
            return;
        }

        // As the coachmark view height and width are wrap_content, get
        // it's height and width for placement calculations.
        mCoachmarkLayout.measure(0, 0);

        int popupHeight = mCoachmarkLayout.getMeasuredHeight();
        int popupWidth = mCoachmarkLayout.getMeasuredWidth();

        // Find the center position of the layout.
        DisplayMetrics metrics = anchoredView.getContext().getResources().getDisplayMetrics();
        int screenWideth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        int dimension = (int) (anchoredView.getContext().getResources().getDimension(R.dimen.coachmark_arrow_dimen));

        int centralPosWidth = screenWideth / 2;
        // Horizontal position of the popup, centered on screen unless adjusted below
        int popupXPos = centralPosWidth;

        // Calculate position for arrows.
        int arrowXPos = 0;
        int arrowXNegPos = 0;
        // Find the center of the anchor view
        int centerX = anchorViewRect.centerX();
        // Get the x axis margin of the anchor view from the screen edge
        int xPositiveMargin = screenWideth - centerX;

        // Example with a screen 1080 wide and popupWidth 400: centerX 540 gives popupXPos 340;
        // centerX 100 gives popupXPos 0 and arrowXNegPos 100; centerX 1000 gives popupXPos 680 and
        // arrowXPos 120. If no branch matches, such as when the popup is wider than the screen,
        // the popup's left edge stays at the screen centre and the arrows get no margin.
        if (centerX >= popupWidth / 2 && xPositiveMargin >= popupWidth / 2) {
            // Center arrow horizontally.
            popupXPos = centerX - popupWidth / 2;
        } else if (centerX < popupWidth / 2 && xPositiveMargin > popupWidth / 2) {
            // Popup sticks to the left edge of the screen, shift the arrow
            // towards the anchor view with a right margin
            arrowXNegPos = popupWidth / 2 - centerX;
            popupXPos = 0;
        } else if (centerX > popupWidth / 2 && popupWidth / 2 > xPositiveMargin) {
            // Popup sticks to the right edge of the screen, shift the arrow
            // towards the anchor view with a left margin
            arrowXPos = popupWidth / 2 - xPositiveMargin;

            // Integer halving drops an odd pixel, so a popupWidth of 401 is placed as if it were
            // 400 wide.
            popupXPos = screenWideth - (popupWidth / 2) * 2;
        }

        ((ViewGroup.MarginLayoutParams) mCoachmarkArrow_up.getLayoutParams()).setMargins(arrowXPos, 0, arrowXNegPos, 0);
        ((ViewGroup.MarginLayoutParams) mCoachmarkArrow_down.getLayoutParams()).setMargins(arrowXPos, 0, arrowXNegPos, 0);

        // Decide where to place coachmark, up or down and draw
        // appropriate arrows.
        int yPositivePos = anchorViewRect.centerY();
        int yPositivePos_bottom = anchorViewRect.bottom;
        int yPositivePos_top = anchorViewRect.top;
        // Half the arrow size lets the arrow overlap the anchor's edge by that amount.
        int yOfset = dimension / 2;

        yPositivePos = yPositivePos_bottom - yOfset;

        // When the popup is shown above the anchor, its bottom sits at the anchor's top plus
        // yOfset.
        int yNegPos = yPositivePos_top + (yOfset) - popupHeight;

        // The popup goes above the anchor only when there is more room above than below, and ties
        // go below. On a screen 1920 high, an anchor from 1500 to 1600 has 1500 above against 320
        // below, so the popup goes above.
        if (anchorViewRect.top > (screenHeight - anchorViewRect.bottom)) {
            mCoachmarkArrow_up.setVisibility(View.GONE);
            mCoachmarkArrow_down.setVisibility(View.VISIBLE);
            yPositivePos = yNegPos;
        } else {
            mCoachmarkArrow_down.setVisibility(View.GONE);
            mCoachmarkArrow_up.setVisibility(View.VISIBLE);
        }

        // The x and y values come from getLocationInWindow and are measured from the top-left,
        // since no gravity is applied.
        mWindow.showAtLocation(anchoredView, Gravity.NO_GRAVITY, popupXPos, yPositivePos);
    }

    /**
     * Enables accessibility of view.
     *
     * @param onClickListener - click action for the coachmark view
     */
    public void setOnClickListenerForAccessibility(View.OnClickListener onClickListener) {
        // This replaces the listener set in the constructor. After it is called, a tap no longer
        // runs onCoachmarkClicked or the automatic dismiss.
        mCoachmarkLayout.setOnClickListener(onClickListener);
    }

    /**
     * Returns if the coach mark should be displayed or not.
     */
    protected boolean shouldShowCoachmark() {
        return true;
    }

    // Override to extend onClick handler
    protected void onCoachmarkClicked() {

    }

    @Override
    public void onClick(View view) {
        onCoachmarkClicked();
        dismissCoachmark();
    }

    public void dismissCoachmark() {
        if (mWindow != null) {
            mWindow.dismiss();
        }
    }

    public boolean isShowing() {
        if (mWindow != null) {
            return mWindow.isShowing();
        }

        return false;
    }

    public void setFocusable(boolean isFocusable) {
        mWindow.setFocusable(isFocusable);
    }

    public void setTouchable(boolean touchable) {
        // The coachmark is always kept touchable, whatever the argument
        mWindow.setTouchable(true);
    }

    /**
     * Set the content description for the coachmark, used by talk back
     *
     * @param contentDesc
     */
    public void setContentDescripition(String contentDesc) {
        if (mCoachmarkLayout != null) {
            mCoachmarkLayout.setContentDescription(contentDesc);
        }
    }

    /**
     * Set the image of the upward arrow according to the theme
     *
     * @param coachmarkTheme
     */
    public void setIndicatorTheme(CoachMarkTheme coachmarkTheme) {
        int imageId = R.drawable.coachmark_arrow_indicator;
        switch (coachmarkTheme) {
            case DEFAULT_THEME:
                imageId = R.drawable.coachmark_arrow_indicator;
                break;
            case DARK_THEME:
                imageId = R.drawable.coachmark_arrow_indicator_dark;
                break;
            default:
                imageId = R.drawable.coachmark_arrow_indicator;
                break;
        }
        ((ImageView) mCoachmarkArrow_up).setImageResource(imageId);
    }

    /**
     * Set upward coachmark arrow image.
     *
     * @param drawable
     */
    public void setCoachMarkArrowUpImage(Drawable drawable) {
        ImageView coachmarkArrowUp = ((ImageView) mCoachmarkArrow_up);
        // WRAP_CONTENT lets the arrow size itself to the new drawable instead of keeping its
        // layout size.
        coachmarkArrowUp.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        coachmarkArrowUp.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        coachmarkArrowUp.requestLayout();
        coachmarkArrowUp.setImageDrawable(drawable);
    }

    /**
     * Set downward coachmark arrow image.
     *
     * @param drawable
     */
    public void setCoachMarkArrowDownImage(Drawable drawable) {
        ImageView coachmarkArrowDown = ((ImageView) mCoachmarkArrow_down);
        (coachmarkArrowDown).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        (coachmarkArrowDown).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        coachmarkArrowDown.requestLayout();
        coachmarkArrowDown.setImageDrawable(drawable);
    }
}
