/*
 * Shows a coach-mark popup beside an anchor view and draws pulsing rings over the anchor's
 * background. The popup uses one of two inflated layouts: a plain one, or a step one that adds
 * step text and a secondary button. Callers set the texts, widths, variant and position, then call
 * showCoachMark. On the first call it layers the rings onto the anchor, measures the text views
 * once to size the popup, and places an internal PopupWindow from the anchor's window rectangle.
 * dismissCoachMark puts back the anchor's background and layout size, stops the ring animation and
 * closes the popup.
 */
package com.adobe.spectrum.controls;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The popup actually shown and dismissed is the internal mCoachMark built in init, not this
 * instance's own window.
 */
public class SpectrumCoachMark extends PopupWindow {

    private SpectrumButton mPrimaryButtonStep;
    /**
     * Created in init with the spectrum_coachmark style attribute; setCoachMarkDimens gives it its
     * content view and calculateWidth gives it its width.
     */
    private PopupWindow mCoachMark;
    private final Context mContext;
    private final View mAnchorView;
    /**
     * Inflated with no parent; it holds the title, content and primary button.
     */
    private final View mRootLayout;
    /**
     * Inflated with no parent; besides the same three children it holds the step text and the
     * secondary button.
     */
    private final View mRootLayoutStep;
    private TextView mTitleView;
    private TextView mStepView;
    private TextView mContentView;
    private TextView mTitleViewStep;
    private TextView mContentViewStep;
    private SpectrumButton mPrimaryButton;
    private SpectrumButton mSecondaryButton;
    /**
     * Pixel bounds read from dimension resources in init; calculateWidth clamps the popup width
     * between this and mMaximumWidth.
     */
    private int mMinimumWidth;
    private int mMaximumWidth;
    private boolean mIsQuiet = false;
    /**
     * Set to true by the first setCoachMarkDimens, so measuring runs and adds to mCoachMarkHeight
     * only once; text and width setters called after the first show do not resize the popup.
     */
    private boolean mIsSet = false;
    private String mTitle = "";
    private String mContent = "";
    private String mStep= "";
    private String mPrimaryText = "";
    private String mSecondaryText = "";
    /**
     * Internal direction codes: setPosition maps each enum value to one of these, and
     * getPopUpLocation switches on them.
     */
    private static final int sCoachMarkDirectionUpLeft = 0;
    private static final int sCoachMarkDirectionDownLeft = 1;
    private static final int sCoachMarkDirectionUpRight = 2;
    private static final int sCoachMarkDirectionDownRight = 3;
    private static final int sCoachMarkDirectionLeft = 4;
    private static final int sCoachMarkDirectionRight = 5;
    private int mPosition;
    /**
     * Running total of the measured heights of the primary button, content and title, plus margins
     * and padding on both sides; getPopUpLocation subtracts it to place the popup above the
     * anchor.
     */
    private int mCoachMarkHeight;
    /**
     * Requested popup width, 0 until setCoachMarkWidth is called, in which case calculateWidth
     * falls back to mMinimumWidth.
     */
    private int mCustomWidth;
    private SpectrumCoachMarkPosition mSelected = SpectrumCoachMarkPosition.LEFT;
    private View mLayoutToShow;
    private boolean mIsPrimaryWidthSet = false;
    private boolean mIsSecondaryWidthSet = false;
    private int mPrimaryButtonWidth;
    private int mSecondaryButtonWidth;
    /**
     * The anchor's background as it was in the constructor, before any overlay; dismissCoachMark
     * restores it.
     */
    private Drawable mAnchorViewDrawable;
    /**
     * The ring animation running while the overlay is on the anchor, cancelled by dismissCoachMark.
     */
    private AnimatorSet mOverlayAnimator;
    /**
     * The anchor's layout size before it was pinned, put back by dismissCoachMark.
     */
    private int mAnchorLayoutWidth;
    private int mAnchorLayoutHeight;
    /**
     * Guards the saved size so it is captured only once; otherwise a second overlay would
     * overwrite it with the already pinned measured size.
     */
    private boolean mIsAnchorSizePinned = false;

    /**
     * Constructor
     *
     * @param context Pass Context
     * @param anchor  pass the view that has to be anchored
     */
    public SpectrumCoachMark(Context context, View anchor) {
        mAnchorView = anchor;
        mContext = context;

        // Both IDs stay 0 if the style defines neither attribute.
        int normalLayoutID = 0, stepLayoutID = 0;
        final int[] sLayout = new int[]{
                R.attr.spectrum_coachmark_layout,
                R.attr.spectrum_coachmark_layout_step};

        // Indices 0 and 1 below follow the order of sLayout: plain layout first, step layout
        // second.
        TypedArray typedArray = context.obtainStyledAttributes(R.style.Spectrum_Coackmark_Default, sLayout);

        if (typedArray.getIndexCount() > 0) {
            normalLayoutID = typedArray.getResourceId(0, 0);
            stepLayoutID = typedArray.getResourceId(1, 0);
        }
        typedArray.recycle();

        // Captured here, before setViewOverlay replaces the background, so dismissCoachMark can
        // put the anchor back; a null anchor is only logged.
        if (mAnchorView != null) {
            setAnchorBackground(mAnchorView.getBackground());
        } else {
            Log.d("anchor view", "Please pass the anchor view");
        }

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        mRootLayout = inflater.inflate(normalLayoutID, null);
        mRootLayoutStep = inflater.inflate(stepLayoutID, null);
        // Must run after both roots are inflated, because it looks up their child views.
        init();
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Get the Title
     *
     * @return title text from the input set
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Set the content from the input
     *
     * @param content content text
     */
    public void setContent(String content) {
        mContent = content;
    }

    /**
     * Return the Content string
     *
     * @return the content text from the input to set.
     */
    public String getContent() {
        return mContent;
    }

    /**
     * Set Step number
     *
     * @param step Step text
     */
    public void setStepText(String step) {
        mStep = step;
    }

    /**
     * Return Step string
     *
     * @return step number
     */
    public String getStepText() {
        return mStep;
    }

    /**
     * Variable to capture the Primary Button text from the input
     *
     * @param text primary button text
     */
    public void setPrimaryButtonText(String text) {
        mPrimaryText = text;
    }

    /**
     * Return Primary button string copy
     *
     * @return primary text
     */
    public String getPrimaryText() {
        return mPrimaryText;
    }

    /**
     * Set the Secondary Button text from the input
     *
     * @param text text to display on the secondary button
     */
    public void setSecondaryButtonText(String text) {
        mSecondaryText = text;
    }

    /**
     * Return the secondary text copy
     *
     * @return secondary text
     */
    public String getSecondaryText() {
        return mSecondaryText;
    }

    /**
     * Add the click listener to the Primary Button
     * @param onClickListener receive the click events from the user
     */
    public void setPrimaryButtonClickListener(View.OnClickListener onClickListener) {
        // The primary button exists in both layouts, so the listener goes on both and works
        // whichever layout ends up shown.
        if ((onClickListener != null && mPrimaryButton != null) || (onClickListener != null && mPrimaryButtonStep != null)) {
            mPrimaryButtonStep.setOnClickListener(onClickListener);
            mPrimaryButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Add the click listener to the secondary Button
     * @param onClickListener receive the click events from the user
     */
    public void setSecondaryButtonClickListener(View.OnClickListener onClickListener) {
        // The secondary button exists only in the step layout.
        if (onClickListener != null && mSecondaryButton != null) {
            mSecondaryButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Caches child views from both layouts; both use the same ids for title, content and primary
     * button, so each lookup goes through its own root.
     */
    private void init() {
        // getDimension returns pixels as a float; the cast truncates it.
        mMinimumWidth = (int) mContext.getResources().getDimension(R.dimen.spectrum_coachmark_dimensions_min_width);
        mMaximumWidth = (int) mContext.getResources().getDimension(R.dimen.spectrum_coachmark_dimensions_max_width);
        mTitleView = mRootLayout.findViewById(R.id.titleText);
        mContentView = (TextView) mRootLayout.findViewById(R.id.contentText);
        mPrimaryButton = mRootLayout.findViewById(R.id.primaryButton);
        mTitleViewStep = mRootLayoutStep.findViewById(R.id.titleText);
        mStepView = (TextView) mRootLayoutStep.findViewById(R.id.stepText);
        mContentViewStep = (TextView) mRootLayoutStep.findViewById(R.id.contentText);
        mPrimaryButtonStep = mRootLayoutStep.findViewById(R.id.primaryButton);
        mSecondaryButton = mRootLayoutStep.findViewById(R.id.secondaryButton);
        mCoachMark = new PopupWindow(mContext, null, R.attr.spectrum_coachmark);
    }

    /**
     * Set the Quiet (Default Filled) variants
     *
     * @param isQuiet variant of type boolean let's know if(true) it is Quiet or (false) Default style
     */
    public void setQuietVariant(boolean isQuiet) {
        mIsQuiet = isQuiet;
    }

    /**
     * Get the Quiet variant
     *
     * @return true for the Quiet variant, false (default) for the Default style
     */
    public boolean getQuietVariant() {
        return mIsQuiet;
    }

    /**
     * Wraps the anchor's background in a LayerDrawable of ring drawables that pulse through
     * staggered alpha animations. The current animation is kept in mOverlayAnimator so it can be
     * cancelled.
     */
    private void setViewOverlay() {
        Resources.Theme theme = mContext.getTheme();
        TypedValue value = new TypedValue();
        int overlayAttr;
        Drawable drawable[] = new Drawable[3];
        Drawable drawable2[] = new Drawable[3];
        // The quiet variant resolves a different overlay style from the theme.
        if (getQuietVariant()) {
            overlayAttr = R.attr.spectrum_coachmark_quiet_anchor_view_overlay;
        } else {
            overlayAttr = R.attr.spectrum_coachmark_anchor_view_overlay;
        }
        // If the theme lacks the overlay attribute, the ring slots stay null.
        if (theme.resolveAttribute(overlayAttr, value, true)) {
            final int[] sOverlays = new int[]{
                    R.attr.spectrum_coachmark_inner_ring,
                    R.attr.spectrum_coachmark_middle_ring,
                    R.attr.spectrum_coachmark_outer_ring,
                    R.attr.spectrum_coachmark_inner_ring2,
                    R.attr.spectrum_coachmark_middle_ring2,
                    R.attr.spectrum_coachmark_outer_ring2
            };
            // Only indices 0, 1 and 2 of this array are read: inner, middle and outer ring.
            TypedArray typedArray = mContext.obtainStyledAttributes(value.resourceId, sOverlays);

            if (typedArray.getIndexCount() > 0) {
                drawable[0] = mContext.getResources().getDrawable(typedArray.getResourceId(0, 0));
                drawable[1] = mContext.getResources().getDrawable(typedArray.getResourceId(1, 0));
                drawable[2] = mContext.getResources().getDrawable(typedArray.getResourceId(2, 0));
                typedArray.recycle();
            }
        }

        // drawable2 carries only the second outer ring, in slot 2; its first two slots stay null.
        drawable2[0] = null;
        drawable2[1] = null;

        if (theme.resolveAttribute(overlayAttr, value, true)) {
            final int[] sOverlaysCopy = new int[]{
                    R.attr.spectrum_coachmark_outer_ring2
            };
            // A one-entry array, so index 0 here is outer_ring2.
            TypedArray typedArray = mContext.obtainStyledAttributes(value.resourceId, sOverlaysCopy);

            if (typedArray.getIndexCount() > 0) {
                drawable2[2] = mContext.getResources().getDrawable(typedArray.getResourceId(0, 0));
                typedArray.recycle();
            }
        }

        //temp drawable to set the background Drawable after the last Ring
        ShapeDrawable temp = new ShapeDrawable(new RectShape());
        // The layer is at least the ring end diameter in each direction, so the LayerDrawable's
        // intrinsic size makes room for the largest ring. For example, a 24 px high anchor with a
        // 40 px diameter gives a height of 40.
        temp.setIntrinsicHeight(Math.max(mAnchorView.getHeight(), (int) mContext.getResources().getDimension(R.dimen.spectrum_coachmark_dimensions_indicator_ring_diameter_end)));
        temp.setIntrinsicWidth(Math.max(mAnchorView.getWidth(), (int) mContext.getResources().getDimension(R.dimen.spectrum_coachmark_dimensions_indicator_ring_diameter_end)));
        // Transparent, so this layer adds size but nothing visible.
        temp.getPaint().setColor(Color.TRANSPARENT);

        ObjectAnimator animators[] = new ObjectAnimator[3];
        ObjectAnimator animators2[] = new ObjectAnimator[3];
        // Both ring sets get the same staggered delays, so each ring in drawable pulses together
        // with its slot in drawable2.
        setAnimatorProperties(animators,
                drawable);


        setAnimatorProperties(animators2,
                drawable2);
        AnimatorSet animSetXY = new AnimatorSet();

        // setDuration on the set applies to every child, so each alpha pass lasts 500 ms after
        // that animator's own start delay.
        animSetXY.playTogether(animators[0], animators[1], animators[2], animators2[0], animators2[1], animators2[2]);
        animSetXY.setDuration(500);
        animSetXY.start();
        // The earlier infinite animation is cancelled, so calling again does not leave rings
        // pulsing in the background.
        if (mOverlayAnimator != null) {
            mOverlayAnimator.cancel();
        }
        mOverlayAnimator = animSetXY;

        LayerDrawable d;

        // Layers are drawn bottom to top: the original background, the sizing layer, outer ring,
        // second outer ring, middle ring, then inner ring on top.
        if (mAnchorView.getBackground() != null) {
            Drawable viewOverlay[] = new Drawable[]{mAnchorView.getBackground(), temp, drawable[2], drawable2[2], drawable[1], drawable[0]};
            d = new LayerDrawable(viewOverlay);
            // Saves the original layout params only the first time, so dismissCoachMark restores
            // the caller's size and not the pinned one.
            if (!mIsAnchorSizePinned) {
                mAnchorLayoutHeight = mAnchorView.getLayoutParams().height;
                mAnchorLayoutWidth = mAnchorView.getLayoutParams().width;
                mIsAnchorSizePinned = true;
            }
            // Pins the layout size to the current measured size; otherwise the larger intrinsic
            // size of the new background could raise the view's suggested minimum size and grow a
            // wrap_content anchor.
            mAnchorView.getLayoutParams().height = mAnchorView.getMeasuredHeight();
            mAnchorView.getLayoutParams().width = mAnchorView.getMeasuredWidth();
        } else {
            // With no background there is no sizing layer and no pinning, so the layer size comes
            // from the rings alone.
            Drawable viewOverlay[] = new Drawable[]{drawable[2], drawable2[2], drawable[1], drawable[0]};
            d = new LayerDrawable(viewOverlay);
        }
        mAnchorView.setBackground(d);
    }

    /**
     * Animators for the overlay of Rings
     * @param aniDrawable receives the animators for the alpha change of each Drawable
     * @param drawable it can be default or step drawable will animate on the same
     */
    private void setAnimatorProperties(ObjectAnimator[] aniDrawable, Drawable[] drawable) {

        if (aniDrawable != null && drawable != null) {
            aniDrawable[0] = ObjectAnimator.ofPropertyValuesHolder(
                    drawable[0],
                    PropertyValuesHolder.ofInt("alpha", 1));
            aniDrawable[1] = ObjectAnimator.ofPropertyValuesHolder(
                    drawable[1],
                    PropertyValuesHolder.ofInt("alpha", 1));
            aniDrawable[2] = ObjectAnimator.ofPropertyValuesHolder(
                    drawable[2],
                    PropertyValuesHolder.ofInt("alpha", 1));

            aniDrawable[0].setTarget(drawable[0]);
            aniDrawable[1].setTarget(drawable[1]);
            aniDrawable[2].setTarget(drawable[2]);

            aniDrawable[0].setStartDelay(330);
            aniDrawable[1].setStartDelay(660);
            aniDrawable[2].setStartDelay(1000);

            aniDrawable[0].setRepeatMode(ObjectAnimator.REVERSE);
            aniDrawable[1].setRepeatMode(ObjectAnimator.REVERSE);
            aniDrawable[2].setRepeatMode(ObjectAnimator.REVERSE);
            aniDrawable[0].setInterpolator(new LinearInterpolator());
            aniDrawable[1].setInterpolator(new LinearInterpolator());
            aniDrawable[2].setInterpolator(new LinearInterpolator());

            aniDrawable[0].setRepeatCount(ObjectAnimator.INFINITE);
            aniDrawable[1].setRepeatCount(ObjectAnimator.INFINITE);
            aniDrawable[2].setRepeatCount(ObjectAnimator.INFINITE);
        }
    }

    private void setAnchorBackground(Drawable anchorViewDrawable) {
        mAnchorViewDrawable = anchorViewDrawable;
    }

    private Drawable getAnchorViewDrawable() {
        return mAnchorViewDrawable;
    }

    /**
     * Dismiss the showCoachMark
     */
    public void dismissCoachMark() {
        // Clears the ring layers first; when the anchor had no background at construction, it is
        // left with none.
        mAnchorView.setBackground(null);
        if(getAnchorViewDrawable() != null) {
            mAnchorView.setBackground(getAnchorViewDrawable());
        }
        // The params were changed in place, so requestLayout is needed for the restored size to
        // take effect.
        if (mIsAnchorSizePinned) {
            mAnchorView.getLayoutParams().height = mAnchorLayoutHeight;
            mAnchorView.getLayoutParams().width = mAnchorLayoutWidth;
            mAnchorView.requestLayout();
            mIsAnchorSizePinned = false;
        }
        // The ring animators repeat forever, so they must be cancelled here.
        if (mOverlayAnimator != null) {
            mOverlayAnimator.cancel();
            mOverlayAnimator = null;
        }
        mCoachMark.dismiss();
    }

    /**
     * Maps the enum to a direction code and stores it; the default branch leaves mPosition as it
     * was.
     */
    private int setPosition(SpectrumCoachMarkPosition selected) {
        mSelected = selected;

        switch (mSelected) {
            case TOPLEFT:
                mPosition = SpectrumCoachMark.sCoachMarkDirectionUpLeft;
                break;
            case BOTTOMLEFT:
                mPosition = SpectrumCoachMark.sCoachMarkDirectionDownLeft;
                break;
            case TOPRIGHT:
                mPosition = SpectrumCoachMark.sCoachMarkDirectionUpRight;
                break;
            case BOTTOMRIGHT:
                mPosition = SpectrumCoachMark.sCoachMarkDirectionDownRight;
                break;
            case LEFT:
                mPosition = SpectrumCoachMark.sCoachMarkDirectionLeft;
                break;
            case RIGHT:
                mPosition = SpectrumCoachMark.sCoachMarkDirectionRight;
                break;
            default:
                break;
        }
        return mPosition;
    }

    /**
     * Update the position of the Coach Mark
     *
     * @param selected SpectrumCoachMarkPosition
     */
    public void selectPosition(SpectrumCoachMarkPosition selected) {
        // Only stores the value; it takes effect at the next showCoachMark.
        mSelected = selected;
    }

    public void showCoachMark() {
        // Pixel distance added between the anchor edge and the popup, on the side where the popup
        // is placed.
        final int gap = (int) mContext.getResources().getDimension(R.dimen.spectrum_coachmark_dimensions_indicator_gap);
        // The overlay is built only while the popup is hidden, so a repeat call on a visible coach
        // mark does not stack ring layers.
        if (!mCoachMark.isShowing()) {
            setViewOverlay();
        }
        // Sizing must come before getPopUpLocation, which reads mCoachMarkHeight and the popup
        // width.
        if (!mIsSet) {
            setCoachMarkDimens();
        }
        int position[] = new int[2];
        View viewToShow = mAnchorView;
        mCoachMark.setClippingEnabled(false);
        mCoachMark.setOutsideTouchable(false);
        mPosition = setPosition(mSelected);

        final int[] location = new int[2];
        // Window coordinates match showAtLocation on the anchor's window. Example: an anchor at
        // (100, 300), 80x40, placed LEFT with a 200 px popup gives x = 100 - 200 = -100, y = 300.
        // With clipping disabled the window may extend past the screen edge.
        mAnchorView.getLocationInWindow(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + mAnchorView.getWidth(), location[1]
                + mAnchorView.getHeight());
        getPopUpLocation(anchorRect, position, mPosition);
        // The gap pushes the popup away from the anchor: left for LEFT, right for RIGHT, up for
        // TOP positions and down for BOTTOM positions.
        if(mSelected == SpectrumCoachMarkPosition.LEFT) {
            mCoachMark.showAtLocation(viewToShow, Gravity.NO_GRAVITY, position[0]-gap, position[1]);
        } else if(mSelected == SpectrumCoachMarkPosition.RIGHT) {
            mCoachMark.showAtLocation(viewToShow, Gravity.NO_GRAVITY, position[0]+gap, position[1]);
        } else if(mSelected == SpectrumCoachMarkPosition.TOPLEFT || mSelected == SpectrumCoachMarkPosition.TOPRIGHT) {
            mCoachMark.showAtLocation(viewToShow, Gravity.NO_GRAVITY, position[0], position[1]-gap);
        } else if(mSelected == SpectrumCoachMarkPosition.BOTTOMLEFT || mSelected == SpectrumCoachMarkPosition.BOTTOMRIGHT){
            mCoachMark.showAtLocation(viewToShow, Gravity.NO_GRAVITY, position[0], position[1]+gap);
        }

    }

    /**
     * Copies each non-empty string into both layouts; an empty string leaves the inflated layout's
     * own text. measure(0, 0) uses UNSPECIFIED specs, so sizes come from the unwrapped content.
     */
    private void setCoachMarkComponentsText() {

        if (!getTitle().isEmpty()) {
            mTitleView.setText(getTitle());
            mTitleViewStep.setText(getTitle());
        }

        if (!getContent().isEmpty()) {
            mContentView.setText(getContent());
            mContentViewStep.setText(getContent());
        }

        if (!getStepText().isEmpty()) {
            mStepView.setText(getStepText());
            // Measured so setCoachMarkDimens can subtract the step view's width from the title
            // width in the step layout.
            mStepView.measure(0, 0);
        }

        if (!getPrimaryText().isEmpty()) {
            mPrimaryButton.setText(getPrimaryText());
            mPrimaryButtonStep.setText(getPrimaryText());
            mPrimaryButton.measure(0, 0);
            // The custom width is applied after measuring, so the height added below comes from
            // the button's natural size.
            if(mIsPrimaryWidthSet) {
                mPrimaryButton.setWidth(getPrimaryButtonWidth());
                mPrimaryButtonStep.setWidth(getPrimaryButtonWidth());
            }
            // Only the primary button's height is added; the secondary button's is not.
            mCoachMarkHeight += mPrimaryButton.getMeasuredHeight();
        }

        if (!getSecondaryText().isEmpty()) {
            mSecondaryButton.setText(getSecondaryText());
            mSecondaryButton.measure(0, 0);
            if(mIsSecondaryWidthSet) {
                mSecondaryButton.setWidth(getSecondaryButtonWidth());
            }
        }
    }

    /**
     * Chooses the layout, sets the popup width, wraps the title and content to fit it and adds up
     * mCoachMarkHeight. It must run before the popup is placed.
     */
    private void setCoachMarkDimens() {
        View setContentView = mRootLayout;
        mIsSet = true;
        int width;
        setCoachMarkComponentsText();

        TextView titleView = mTitleView;
        TextView contentView = mContentView;
        // Any step text or secondary text switches to the step layout, since only that layout has
        // those views.
        if (!getStepText().isEmpty() || !getSecondaryText().isEmpty()) {
            setContentView = mRootLayoutStep;
            titleView = mTitleViewStep;
            contentView = mContentViewStep;
        }
        // Must run before the popup width is read on the next line.
        calculateWidth();

        // Inner text width is the popup width minus horizontal padding on both sides, for example
        // 300 - 2 x 16 = 268.
        width = mCoachMark.getWidth() - (int) mContext.getResources().
                getDimension(R.dimen.spectrum_coachmark_dimensions_padding_x) * 2;

        contentView.setWidth(width);
        // Measured after setWidth, so the height includes the line wrapping at that width.
        contentView.measure(0, 0);
        mCoachMarkHeight += contentView.getMeasuredHeight();
        if (setContentView.equals(mRootLayout)) {
            titleView.setWidth(width);
            titleView.measure(0, 0);
            mCoachMarkHeight += titleView.getMeasuredHeight();

        } else {
            // In the step layout the title shares its row with the step text. For example, a step
            // margin of 8 and a step width of 30 leave 268 - 38 = 230 for the title.
            int widthCopy = (int) mContext.getResources().
                    getDimension(R.dimen.spectrum_coachmark_dimensions_step_margin_left) +
                    mStepView.getMeasuredWidth();
            titleView.setWidth(width - widthCopy);
            titleView.measure(0, 0);
            mCoachMarkHeight += titleView.getMeasuredHeight();
        }
        mCoachMark.setContentView(setContentView);
        mCoachMarkHeight += (int) mContext.getResources().getDimension(R.dimen.spectrum_coachmark_dimensions_title_margin_bottom);
        mCoachMarkHeight += (int) mContext.getResources().getDimension(R.dimen.spectrum_coachmark_dimensions_content_margin_bottom);
        // Padding is counted twice, for the top and the bottom.
        mCoachMarkHeight += (int) mContext.getResources().getDimension(R.dimen.spectrum_coachmark_dimensions_padding_x) * 2;

        setLayoutToShow(setContentView);
    }

    /**
     * Set the width to Primary button
     * @param width custom width
     */
    public void setPrimaryButtonWidth(int width) {
        // Applied in setCoachMarkComponentsText, so it only affects a popup not yet shown.
        mPrimaryButtonWidth = width;
        mIsPrimaryWidthSet = true;
    }

    /**
     * Set the width to secondary button
     * @param width custom width
     */
    public void setSecondaryButtonWidth(int width) {
        mSecondaryButtonWidth = width;
        mIsSecondaryWidthSet = true;
    }

    private int getPrimaryButtonWidth() {
        return mPrimaryButtonWidth;
    }

    private int getSecondaryButtonWidth() {
        return mSecondaryButtonWidth;
    }

    private void setLayoutToShow(View viewToShow) {
        mLayoutToShow = viewToShow;
    }

    private View getLayoutToShow() {
        return mLayoutToShow;
    }

    /**
     * Clamps the requested width into [mMinimumWidth, mMaximumWidth]. With bounds of 200 and 400,
     * a request of 500 gives 400, and the default of 0 gives 200.
     */
    private void calculateWidth() {

        int coachMarkWidth = getCoachMarkWidth();

        if (coachMarkWidth < mMinimumWidth) {
            mCoachMark.setWidth(mMinimumWidth);
        } else {
            mCoachMark.setWidth(Math.min(getCoachMarkWidth(), mMaximumWidth));
        }
    }

    /**
     * Return the Position of the Coach mark selected/default
     * @return SpectrumCoachMarkPosition value for the position selected
     */
    public SpectrumCoachMarkPosition getPosition() {
        return mSelected;
    }

    /**
     * Set the width
     * @param width Coach mark Width
     */
    public void setCoachMarkWidth(int width) {
        mCustomWidth = width;
    }

    /**
     * Get the coach mark width
     * @return Width of the Coach mark
     */
    public int getCoachMarkWidth() {
        return mCustomWidth;
    }

    /**
     * TOP codes set the popup's top to the anchor top minus mCoachMarkHeight, so its bottom meets
     * the anchor. RIGHT-aligned codes line up the popup's right edge with the anchor's. LEFT
     * places the popup wholly left of the anchor, and RIGHT places it just past the anchor's right
     * edge. An unmatched code leaves the array unchanged.
     */
    private void getPopUpLocation(Rect anchorRect, int[] location, Integer position) {
        switch (position) {
            case sCoachMarkDirectionUpLeft:
                location[0] = anchorRect.left;
                location[1] = anchorRect.top - mCoachMarkHeight;
                break;
            case sCoachMarkDirectionDownLeft:
                location[0] = anchorRect.left;
                location[1] = anchorRect.bottom;
                break;
            case sCoachMarkDirectionUpRight:
                location[0] = anchorRect.right - mCoachMark.getWidth();
                location[1] = anchorRect.top - mCoachMarkHeight;
                break;
            case sCoachMarkDirectionDownRight:
                location[0] = anchorRect.right - mCoachMark.getWidth();
                location[1] = anchorRect.bottom;
                break;
            case sCoachMarkDirectionLeft:
                location[0] = anchorRect.left - mCoachMark.getWidth();
                location[1] = anchorRect.top;
                break;
            case sCoachMarkDirectionRight:
                location[0] = anchorRect.right;
                location[1] = anchorRect.top;
                break;
        }
    }


}
