/*
 * Shows a popup card next to an anchor view and, while the card is up, draws pulsing rings into
 * the anchor's own background. The constructor resolves theme attributes for the popup background,
 * the two layouts (plain and step) and three ring colors, then inflates both layouts and builds
 * the inner popup held in mCoachMark, which is what gets shown, rather than this object itself.
 * Callers set texts, width, quiet mode and a position, then call showCoachMark, which installs the
 * ring overlay, sizes the card once and places it from the anchor's window coordinates.
 * dismissCoachMark puts back the anchor's saved background and layout size, cancels the ring
 * animation and closes the popup.
 */
package com.adobe.spectrum.spectrumcoachmark;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adobe.spectrum.R;
import com.adobe.spectrum.spectrumbutton.SpectrumButton;

/**
 * Spectrum coach-mark is a popover that points out a feature or workflow step next to an anchor view.
 */
public class SpectrumCoachMark extends PopupWindow {

    /**
     * Stroke colors for the rings, read from the theme in setCoachMarkTheme; only each list's
     * default color is ever used, by setStrokeColor.
     */
    private ColorStateList mDefaultRingColor;
    private ColorStateList mHighContrastRingColor;
    private ColorStateList mLowContrastRingColor;
    /**
     * Popup background resolved from android:popupBackground; init applies it only when it
     * resolved to a drawable.
     */
    private Drawable mBackgroundCoachmark;
    /**
     * Direction codes produced by setPosition and switched on in getPopUpLocation; the two methods
     * must keep these values in step.
     */
    private static final int sCoachMarkDirectionUpLeft = 0;
    private static final int sCoachMarkDirectionDownLeft = 1;
    private static final int sCoachMarkDirectionUpRight = 2;
    private static final int sCoachMarkDirectionDownRight = 3;
    private static final int sCoachMarkDirectionLeft = 4;
    private static final int sCoachMarkDirectionRight = 5;
    private final View mAnchorView;

    /**
     * Set by the first setCoachMarkDimens so texts, width and height are applied only on the first
     * showCoachMark; setters called later are not measured again.
     */
    private boolean mIsSet = false;
    /**
     * Anchor's original background, saved at construction so dismissCoachMark can restore it after
     * the ring overlay replaced it.
     */
    private Drawable mAnchorViewDrawable;
    /**
     * Anchor layout-param width and height from before pinning, restored on dismiss.
     */
    private int mAnchorLayoutWidth;
    private int mAnchorLayoutHeight;
    /**
     * True from the first pinning in setViewOverlay until dismissCoachMark restores the size; it
     * keeps a second overlay from saving the pinned size over the real one.
     */
    private boolean mIsAnchorSizePinned = false;
    private boolean mIsQuiet = false;
    private int mPrimaryButtonWidth;
    private int mSecondaryButtonWidth;
    private int mMaximumWidth;
    private int mMinimumWidth;
    /**
     * Popup that is actually shown and dismissed; created in init with the Spectrum_Coachmark
     * style.
     */
    private PopupWindow mCoachMark;
    private View mLayoutToShow;
    /**
     * Requested card width; calculateWidth clamps it, so the default 0 yields the minimum width.
     */
    private int mCustomWidth;
    /**
     * Running estimate of the card height, summed from measured children and margins;
     * getPopUpLocation subtracts it to place the card above the anchor.
     */
    private int mCoachMarkHeight;
    /**
     * Plain layout and step layout, both inflated up front; setCoachMarkDimens picks one as the
     * popup content.
     */
    private View mRootLayout;
    private View mRootLayoutStep;
    private TextView mTitleView;
    private TextView mStepView;
    private TextView mContentView;
    private SpectrumButton mPrimaryButton;
    private SpectrumButton mSecondaryButton;
    /**
     * Texts default to empty; an empty value leaves the inflated layout's own text unchanged.
     */
    private String mPrimaryText = "";
    private String mSecondaryText = "";
    private boolean mIsPrimaryWidthSet = false;
    private boolean mIsSecondaryWidthSet = false;
    /**
     * Chosen placement; it stays null until selectPosition is called, and setPosition switches on
     * it, so a position must be selected before showCoachMark.
     */
    private SpectrumCoachMarkPosition mSelected;
    private String mTitle = "";
    private String mContent = "";
    private String mStep = "";
    private TextView mContentViewStep;
    private TextView mTitleViewStep;
    private SpectrumButton mPrimaryButtonStep;
    private final Context mContext;
    /**
     * Direction code derived from mSelected; keeps its previous value if no switch case matches.
     */
    private int mPosition;
    /**
     * When true, the caller's context is used as-is instead of the theme wrapper.
     */
    private boolean mPickApplicationTheme = false;
    /**
     * Running ring animation, kept so dismissCoachMark can cancel it.
     */
    private AnimatorSet mRingAnimatorSet;

    /**
     * Coach-mark constructor with the anchor view & context
     * @param context context
     * @param anchorView view to be anchored
     */
    public SpectrumCoachMark(Context context, View anchorView) {
        // Passes false, so the card is styled through the Theme_Spectrum_Lightest wrapper.
        this(context, anchorView, false);
    }

    /**
     * Reads three attribute groups from the styling context, saves the anchor background, then
     * inflates both layouts with that theme before init looks up their child views.
     */
    private void setCoachMarkTheme(Context context, View anchorView, int accessibilityDisabledThemeId) {
        // The wrapper applies the given theme; with mPickApplicationTheme the raw context is used
        // so the application's theme attributes resolve instead.
        Context coachMarkContext = new ContextThemeWrapper(context, accessibilityDisabledThemeId);
        if (mPickApplicationTheme) {
            coachMarkContext = context;
        }
        int[] themeAttributes = {
                android.R.attr.popupBackground
        };
        // getIndexCount counts only attributes that resolved, so the background is taken only when
        // the single requested attribute has a value.
        TypedArray typedArray = coachMarkContext.obtainStyledAttributes(R.style.Spectrum_Coachmark, themeAttributes);
        if (typedArray.getIndexCount() == 1) {
            mBackgroundCoachmark = typedArray.getDrawable(0);
        }
        typedArray.recycle();
        themeAttributes = new int[]{R.attr.adobe_spectrum_coachmark_layout,
                R.attr.adobe_spectrum_coachmark_layout_step,
                R.attr.adobe_spectrum_coachmark_indicator_color};
        typedArray = coachMarkContext.obtainStyledAttributes(R.style.Spectrum_Coackmark_Default, themeAttributes);
        // Layout ids default to 0 and are read only when at least one attribute in the group
        // resolved.
        int inflatelayoutID = 0;
        int inflateStepLayoutID = 0;
        if (typedArray.getIndexCount() > 0) {
            inflatelayoutID = typedArray.getResourceId(0, 0);
            inflateStepLayoutID = typedArray.getResourceId(1, 0);
        }
        typedArray.recycle();

        themeAttributes = new int[]{R.attr.adobe_spectrum_coachmark_indicator_color,
                R.attr.adobe_spectrum_coachmark_indicator_ring_high_contrast_color,
                R.attr.adobe_spectrum_coachmark_indicator_ring_low_contrast_color};
        typedArray = coachMarkContext.obtainStyledAttributes(R.style.Spectrum_Coackmark_Default, themeAttributes);

        // Colors are read only when more than one of the three attributes resolved.
        if (typedArray.getIndexCount() > 1) {
            mDefaultRingColor = typedArray.getColorStateList(0);
            mDefaultRingColor = typedArray.getColorStateList(0);
            mHighContrastRingColor = typedArray.getColorStateList(1);
            mHighContrastRingColor = typedArray.getColorStateList(1);
            mLowContrastRingColor = typedArray.getColorStateList(2);
            mLowContrastRingColor = typedArray.getColorStateList(2);
        }
        typedArray.recycle();
        // The original background is saved before setViewOverlay replaces it; with a null anchor
        // this is only logged.
        if (anchorView != null) {
            setAnchorBackground(anchorView.getBackground());
        } else {
            Log.d("anchor view", "Please pass the anchor view");
        }

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // cloneInContext makes the inflated views use the styling context's theme rather than the
        // caller's.
        LayoutInflater inflateWithTheme = mInflater.cloneInContext(coachMarkContext);
        // Inflated with no parent; the popup becomes the parent once setContentView runs in
        // setCoachMarkDimens.
        mRootLayout = inflateWithTheme.inflate(inflatelayoutID, null);
        mRootLayoutStep = inflateWithTheme.inflate(inflateStepLayoutID, null);
        // init must follow inflation because it looks up child views in both roots.
        init();
    }

    /**
     * Coach-mark constructor with the anchor view, context & theme Id
     * @param context              context
     * @param anchorView           view to be anchored
     * @param accessibilityDisabledThemeId the theme Id used to style the coach-mark
     */
    public SpectrumCoachMark(Context context, View anchorView, int accessibilityDisabledThemeId) {
        // mPickApplicationTheme stays false here, so the given theme id is always applied.
        this.mAnchorView = anchorView;
        this.mContext = context;
        setCoachMarkTheme(context, anchorView, accessibilityDisabledThemeId);
    }

    /**
     * Coach-mark constructor with the anchor view, context & api to override the current theme.
     * @param context     context
     * @param anchorView  view to be anchored
     * @param pickApplicationTheme override current theme and take the application theme.
     */
    public SpectrumCoachMark(Context context, View anchorView, boolean pickApplicationTheme) {
        this.mAnchorView = anchorView;
        this.mContext = context;
        // The flag is set before setCoachMarkTheme, which reads it to choose the styling context.
        this.mPickApplicationTheme = pickApplicationTheme;
        setCoachMarkTheme(context, anchorView, R.style.Theme_Spectrum_Lightest);
    }

    /**
     * Click listener for primary button of coach-mark
     * @param listener OnClickListener
     */
    public void setPrimaryButtonClickListener(View.OnClickListener listener) {
        // The listener goes on the primary button of both layouts, so it works whichever layout
        // setCoachMarkDimens picks.
        if ((listener != null && mPrimaryButton != null) || (listener != null && mPrimaryButtonStep != null)) {
            mPrimaryButtonStep.setOnClickListener(listener);
            mPrimaryButton.setOnClickListener(listener);
        }
    }

    /**
     * Click listener for secondary button of coach-mark
     * @param listener OnClickListener
     */
    public void setSecondaryButtonClickListener(View.OnClickListener listener) {
        // Only the step layout has a secondary button.
        if (listener != null && mSecondaryButton != null) {
            mSecondaryButton.setOnClickListener(listener);
        }
    }

    /**
     * Reads the width limits in pixels (truncated to int) and finds child views by ids shared
     * between the two layouts, looking each up in its own root.
     */
    private void init() {
        mMinimumWidth = (int) mContext.getResources().getDimension(R.dimen.spectrum_coachmark_dimensions_min_width);
        mMaximumWidth = (int) mContext.getResources().getDimension(R.dimen.spectrum_coachmark_dimensions_max_width);
        mTitleView = mRootLayout.findViewById(R.id.titleText);
        mContentView = mRootLayout.findViewById(R.id.contentText);
        mPrimaryButton = mRootLayout.findViewById(R.id.primaryButton);
        mTitleViewStep = mRootLayoutStep.findViewById(R.id.titleText);
        mStepView = mRootLayoutStep.findViewById(R.id.stepText);
        mContentViewStep = mRootLayoutStep.findViewById(R.id.contentText);
        mPrimaryButtonStep = mRootLayoutStep.findViewById(R.id.primaryButton);
        mSecondaryButton = mRootLayoutStep.findViewById(R.id.secondaryButton);

        // This separate popup, not this object, is what showCoachMark and dismissCoachMark act on.
        mCoachMark = new PopupWindow(mContext, null, 0, R.style.Spectrum_Coachmark);

        if (mBackgroundCoachmark != null) {
            mCoachMark.setBackgroundDrawable(mBackgroundCoachmark);
        }
    }

    /**
     * Builds the ring drawables and their pulsing animators and sets them, layered over any
     * existing background, as the anchor's background.
     */
    private void setViewOverlay() {
        Drawable ringDrawable[] = new Drawable[3];
        Drawable anchorRingDrawable[] = new Drawable[3];
        ObjectAnimator ringAnimator[] = new ObjectAnimator[3];
        ObjectAnimator anchorRingAnimator[] = new ObjectAnimator[3];

        // The quiet variant only swaps the drawable resources; layering and animation are the
        // same.
        if (getQuietVariant()) {
            ringDrawable[0] = mContext.getResources().getDrawable(R.drawable.spectrum_coachmark_quiet_circle);
            ringDrawable[1] = mContext.getResources().getDrawable(R.drawable.spectrum_coachmark_quiet_circle_middle);
            ringDrawable[2] = mContext.getResources().getDrawable(R.drawable.spectrum_coachmark_quiet_circle_end);
            // The anchor ring slot holds the same drawable object as ringDrawable[0], so stroke
            // and alpha changes to one appear in both layers.
            anchorRingDrawable[2] = ringDrawable[0];
        } else {
            ringDrawable[0] = mContext.getResources().getDrawable(R.drawable.spectrum_coachmark_circle);
            ringDrawable[1] = mContext.getResources().getDrawable(R.drawable.spectrum_coachmark_circle_middle);
            ringDrawable[2] = mContext.getResources().getDrawable(R.drawable.spectrum_coachmark_circle_end);
            anchorRingDrawable[2] = ringDrawable[0];
        }

        // Colors go low contrast on the first ring, default on the middle ring and high contrast
        // on the end ring; only the stroke is recolored.
        setStrokeColor(ringDrawable[0], mLowContrastRingColor);
        setStrokeColor(ringDrawable[1], mDefaultRingColor);
        setStrokeColor(ringDrawable[2], mHighContrastRingColor);
        setStrokeColor(anchorRingDrawable[2], mLowContrastRingColor);
        // Empty slots stay null, and their animators are built with a null target.
        anchorRingDrawable[0] = null;
        anchorRingDrawable[1] = null;

        //Transparent rectangle, at least as large as the outer ring, placed over the anchor's own background.
        ShapeDrawable anchorBackGroundShape = new ShapeDrawable(new RectShape());
        // Height is the larger of the anchor and the end ring diameter; e.g. an anchor 24 px tall
        // with a 48 px diameter gives 48, so the layer stack is never smaller than the rings.
        anchorBackGroundShape.setIntrinsicHeight(
                Math.max(mAnchorView.getHeight(), (int) (mContext.getResources().getDimension(R.dimen.spectrum_coachmark_dimensions_indicator_ring_diameter_end))));
        anchorBackGroundShape.setIntrinsicWidth(
                Math.max(mAnchorView.getWidth(), (int) (mContext.getResources().getDimension(R.dimen.spectrum_coachmark_dimensions_indicator_ring_diameter_end))));
        anchorBackGroundShape.getPaint().setColor(Color.TRANSPARENT);

        setAnimatorProperties(ringAnimator, ringDrawable);
        setAnimatorProperties(anchorRingAnimator, anchorRingDrawable);

        // The set duration of 500 ms overrides each child's duration, while each child keeps its
        // own start delay.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ringAnimator[0],
                ringAnimator[1],
                ringAnimator[2],
                anchorRingAnimator[0],
                anchorRingAnimator[1],
                anchorRingAnimator[2]
        );
        set.setDuration(500);
        // Every child repeats forever, so the set never ends by itself; dismissCoachMark cancels
        // it.
        set.start();
        mRingAnimatorSet = set;

        LayerDrawable compositeDrawable;
        //apply background according to the layer.
        if (mAnchorView.getBackground() != null) {
            // The first layer is drawn lowest, so the anchor's own background sits under the
            // transparent rectangle and the rings, with ringDrawable[0] on top.
            Drawable layers[] = {
                    mAnchorView.getBackground(),
                    anchorBackGroundShape,
                    ringDrawable[2],
                    anchorRingDrawable[2],
                    ringDrawable[1],
                    ringDrawable[0]
            };
            compositeDrawable = new LayerDrawable(layers);
            // Pins the anchor to its current measured size so the larger background does not
            // enlarge the view on the next layout. dismissCoachMark puts the old size back.
            if (!mIsAnchorSizePinned) {
                // The current params are saved only the first time, so repeated overlays keep the
                // real original values.
                mAnchorLayoutHeight = mAnchorView.getLayoutParams().height;
                mAnchorLayoutWidth = mAnchorView.getLayoutParams().width;
                mIsAnchorSizePinned = true;
            }
            // Uses the size from the last measure pass; the new params take effect on the next
            // layout.
            mAnchorView.getLayoutParams().height = mAnchorView.getMeasuredHeight();
            mAnchorView.getLayoutParams().width = mAnchorView.getMeasuredWidth();
        } else {
            // Without an own background there is no padding rectangle, and the ring drawables
            // alone set the intrinsic size.
            Drawable layers[] = {
                    ringDrawable[2],
                    anchorRingDrawable[2],
                    ringDrawable[1],
                    ringDrawable[0]
            };
            compositeDrawable = new LayerDrawable(layers);
        }
        mAnchorView.setBackground(compositeDrawable);
    }

    /**
     * Recolors only a LayerDrawable whose first layer is a GradientDrawable, setting its stroke
     * width from the border-size dimension and its color from the list's default color; any other
     * drawable is left unchanged.
     */
    private void setStrokeColor(Drawable drawable, ColorStateList colorStateList) {

        GradientDrawable gradientDrawable;
        if (drawable != null && drawable instanceof LayerDrawable) {
            gradientDrawable = (GradientDrawable) (((LayerDrawable) drawable).getDrawable(0));
            if (gradientDrawable != null) {
                gradientDrawable.setStroke((int) (mContext.getResources().getDimension(R.dimen.spectrum_coachmark_dimensions_indicator_ring_border_size)), colorStateList.getDefaultColor());
            }
        }
    }

    /**
     * Builds one animator for each of the first three drawables, fading alpha from its current
     * value to 1 and back.
     */
    private void setAnimatorProperties(ObjectAnimator animator[], Drawable drawable[]) {

        // Both arrays need at least three slots; nothing is built when either is null.
        if (null != animator && null != drawable) {
            // With one value given, the start value is read from the target's current alpha, so a
            // ring at 255 fades down to 1.
            animator[0] = ObjectAnimator.ofPropertyValuesHolder(drawable[0], PropertyValuesHolder.ofInt("alpha", 1));
            animator[1] = ObjectAnimator.ofPropertyValuesHolder(drawable[1], PropertyValuesHolder.ofInt("alpha", 1));
            animator[2] = ObjectAnimator.ofPropertyValuesHolder(drawable[2], PropertyValuesHolder.ofInt("alpha", 1));

            animator[0].setTarget(drawable[0]);
            animator[1].setTarget(drawable[1]);
            animator[2].setTarget(drawable[2]);

            // Staggered delays of 330, 660 and 1000 ms make the pulse move from the first ring to
            // the end ring; a start delay applies once, before the first run only.
            animator[0].setStartDelay(330);
            animator[1].setStartDelay(660);
            animator[2].setStartDelay(1000);

            // REVERSE with INFINITE repeats makes alpha bounce between its start value and 1 until
            // the set is canceled.
            animator[0].setRepeatMode(ValueAnimator.REVERSE);
            animator[1].setRepeatMode(ValueAnimator.REVERSE);
            animator[2].setRepeatMode(ValueAnimator.REVERSE);

            animator[0].setInterpolator(new LinearInterpolator());
            animator[1].setInterpolator(new LinearInterpolator());
            animator[2].setInterpolator(new LinearInterpolator());

            animator[0].setRepeatCount(ValueAnimator.INFINITE);
            animator[1].setRepeatCount(ValueAnimator.INFINITE);
            animator[2].setRepeatCount(ValueAnimator.INFINITE);

        }
    }

    /**
     * dismiss the coach mark
     */
    public void dismissCoachMark() {
        // requestLayout is needed because setViewOverlay changed the params without one.
        if (mIsAnchorSizePinned) {
            mAnchorView.getLayoutParams().height = mAnchorLayoutHeight;
            mAnchorView.getLayoutParams().width = mAnchorLayoutWidth;
            mAnchorView.requestLayout();
            mIsAnchorSizePinned = false;
        }
        // The composite is cleared first; if the anchor had no background when constructed, it is
        // left with none.
        mAnchorView.setBackground(null);
        if (getAnchorViewDrawable() != null) {
            mAnchorView.setBackground(getAnchorViewDrawable());
        }

        if (mRingAnimatorSet != null) {
            mRingAnimatorSet.cancel();
            mRingAnimatorSet = null;
        }

        // Closes the inner popup; this object's own window is not touched.
        mCoachMark.dismiss();
    }

    /**
     * Stores the selection and maps it to a direction code, e.g. TOPRIGHT to 2 and LEFT to 4,
     * which getPopUpLocation switches on.
     */
    private int setPosition(SpectrumCoachMarkPosition selected) {
        mSelected = selected;
        switch (mSelected) {
            case LEFT:
                mPosition = 4;
                break;
            case RIGHT:
                mPosition = 5;
                break;
            case TOPLEFT:
                mPosition = 0;
                break;
            case BOTTOMLEFT:
                mPosition = 1;
                break;
            case TOPRIGHT:
                mPosition = 2;
                break;
            case BOTTOMRIGHT:
                mPosition = 3;
                break;
        }
        return mPosition;
    }

    /**
     * Adds an overlay to the anchor view and
     * shows the coach mark with respect to the anchor view
     */
    public void showCoachMark() {
        int popUpPosition[] = new int[2];
        // The overlay is installed only while hidden, so calling this again while visible does not
        // wrap the ring layers inside a new composite.
        if (!mCoachMark.isShowing()) {
            setViewOverlay();
        }
        // Texts and size are worked out once; later calls reuse the first estimate.
        if (!mIsSet) {
            setCoachMarkDimens();
        }

        // showAtLocation takes the window token from this view, so it must be attached: the
        // anchor, not the popup's own content.
        View coachMarkRootLayout = mAnchorView;
        int indicatorGap = (int) mContext.getResources().getDimension(R.dimen.spectrum_coachmark_dimensions_indicator_gap);

        // With clipping off the card may sit partly off screen; the popup is not made
        // outside-touchable.
        mCoachMark.setClippingEnabled(false);
        mCoachMark.setOutsideTouchable(false);
        int coachMarkPosition = setPosition(mSelected);
        int location[] = new int[2];
        // The anchor's corners in window coordinates, which showAtLocation with NO_GRAVITY also
        // uses for x and y.
        mAnchorView.getLocationInWindow(location);
        Rect anchorRect =
                new Rect(
                        location[0],
                        location[1],
                        location[0] + mAnchorView.getWidth(),
                        location[1] + mAnchorView.getHeight());

        // E.g. TOPLEFT with the anchor at (100, 400) and a 180 px height estimate gives (100,
        // 220), then the gap is subtracted from y.
        getPopUpLocation(anchorRect, popUpPosition, coachMarkPosition);

        //Place the coach mark depending on the value set.

        if (mSelected == SpectrumCoachMarkPosition.LEFT) {
            mCoachMark.showAtLocation(coachMarkRootLayout, Gravity.NO_GRAVITY, popUpPosition[0] - indicatorGap, popUpPosition[1]);
        } else if (mSelected == SpectrumCoachMarkPosition.RIGHT) {
            mCoachMark.showAtLocation(coachMarkRootLayout, Gravity.NO_GRAVITY, popUpPosition[0] + indicatorGap, popUpPosition[1]);
        } else if (mSelected == SpectrumCoachMarkPosition.TOPLEFT || mSelected == SpectrumCoachMarkPosition.TOPRIGHT) {
            mCoachMark.showAtLocation(coachMarkRootLayout, Gravity.NO_GRAVITY, popUpPosition[0], popUpPosition[1] - indicatorGap);
        } else if (mSelected == SpectrumCoachMarkPosition.BOTTOMLEFT || mSelected == SpectrumCoachMarkPosition.BOTTOMRIGHT) {
            mCoachMark.showAtLocation(coachMarkRootLayout, Gravity.NO_GRAVITY, popUpPosition[0], popUpPosition[1] + indicatorGap);
        }
    }

    /**
     * Writes non-empty texts into both layouts, because which layout is shown is decided
     * afterwards, and measures views with measure(0, 0), meaning unspecified size, so their
     * natural size is known.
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
            mStepView.setTextAppearance(R.style.Spectrum_CoachMark_StepView);
            // Measured so setCoachMarkDimens can narrow the step title by this width.
            mStepView.measure(0, 0);
        }
        if (!getPrimaryText().isEmpty()) {
            mPrimaryButton.setText(getPrimaryText());
            mPrimaryButtonStep.setText(getPrimaryText());
            mPrimaryButton.measure(0, 0);
            // Only the primary button's height joins the estimate; the secondary button is
            // measured but its height is not added.
            mCoachMarkHeight += mPrimaryButton.getMeasuredHeight();
        }
        if (!getSecondaryText().isEmpty()) {
            mSecondaryButton.setText(getSecondaryText());
            mSecondaryButton.measure(0, 0);
        }
    }

    /**
     * Picks the layout, clamps the width, sets text widths and sums the height estimate that
     * getPopUpLocation uses.
     */
    private void setCoachMarkDimens() {
        View levelViewToUse = mRootLayout;
        mIsSet = true;
        setCoachMarkComponentsText();
        // The step layout is used when either the step text or the secondary text is non-empty.
        if (!getStepText().isEmpty() || !getSecondaryText().isEmpty()) {
            levelViewToUse = mRootLayoutStep;
        }
        calculateWidth();
        // Text width is the popup width minus the horizontal padding on both sides; e.g. 300 px
        // with 24 px padding leaves 252 px.
        int occupiedWidth = mCoachMark.getWidth() -
                (int) mContext.getResources().getDimension(R.dimen.spectrum_coachmark_dimensions_padding_x) * 2;

        mContentView.setWidth(occupiedWidth);
        mContentViewStep.setWidth(occupiedWidth);
        // Only the plain layout's content view is measured, and its height stands for either
        // layout.
        mContentView.measure(0, 0);
        mCoachMarkHeight += mContentView.getMeasuredHeight();


        if (!levelViewToUse.equals(mRootLayout)) {
            // In the step layout the title shares its row with the step text, so e.g. a 40 px step
            // plus an 8 px margin leaves 204 of 252 px.
            int stepWidth = mStepView.getMeasuredWidth() + (int) mContext.getResources().getDimension(R.dimen.spectrum_coachmark_dimensions_step_margin_left);
            mTitleViewStep.setWidth(occupiedWidth - stepWidth);
            mTitleViewStep.measure(0, 0);
            mCoachMarkHeight += mTitleViewStep.getMeasuredHeight();
        } else {
            mTitleView.setWidth(occupiedWidth);
            mTitleView.measure(0, 0);
            mCoachMarkHeight += mTitleView.getMeasuredHeight();
        }
        mCoachMark.setContentView(levelViewToUse);
        mCoachMarkHeight += (int) mContext.getResources().getDimension(R.dimen.spectrum_coachmark_dimensions_title_margin_bottom);

        mCoachMarkHeight += (int) mContext.getResources().getDimension(R.dimen.spectrum_coachmark_dimensions_content_margin_bottom);
        // The padding_x dimension is added twice as vertical padding.
        mCoachMarkHeight += (int) mContext.getResources().getDimension(R.dimen.spectrum_coachmark_dimensions_padding_x) * 2;
        setLayoutToShow(levelViewToUse);
    }

    /**
     * Clamps the requested width; e.g. 0 gives the minimum and a width above the maximum gives the
     * maximum, and the minimum check runs first.
     */
    private void calculateWidth() {

        if (getCoachMarkWidth() < mMinimumWidth) {
            mCoachMark.setWidth(mMinimumWidth);
        } else {
            mCoachMark.setWidth(Math.min(getCoachMarkWidth(), mMaximumWidth));
        }
    }

    /**
     * Writes the card's top-left corner into popUpLocation; up placements subtract the height
     * estimate, right-aligned placements subtract the popup width so the right edges line up, and
     * an unmatched code leaves the array untouched.
     */
    private void getPopUpLocation(Rect anchorRect, int popUpLocation[], Integer mPosition) {
        switch (mPosition) {
            case sCoachMarkDirectionUpLeft:
                popUpLocation[0] = anchorRect.left;
                popUpLocation[1] = anchorRect.top - mCoachMarkHeight;
                break;
            case sCoachMarkDirectionDownLeft:
                popUpLocation[0] = anchorRect.left;
                popUpLocation[1] = anchorRect.bottom;
                break;
            case sCoachMarkDirectionUpRight:
                popUpLocation[0] = anchorRect.right - mCoachMark.getWidth();
                popUpLocation[1] = anchorRect.top - mCoachMarkHeight;
                break;
            case sCoachMarkDirectionDownRight:
                popUpLocation[0] = anchorRect.right - mCoachMark.getWidth();
                popUpLocation[1] = anchorRect.bottom;
                break;
            case sCoachMarkDirectionLeft:
                popUpLocation[0] = anchorRect.left - mCoachMark.getWidth();
                popUpLocation[1] = anchorRect.top;
                break;
            case sCoachMarkDirectionRight:
                popUpLocation[0] = anchorRect.right;
                popUpLocation[1] = anchorRect.top;
                break;
        }
    }

    private Drawable getAnchorViewDrawable() {
        return mAnchorViewDrawable;
    }

    /**
     * @return the layout chosen according to the step-text or secondary button text
     */
    private View getLayoutToShow() {
        // Null until the first showCoachMark runs setCoachMarkDimens.
        return mLayoutToShow;
    }

    private int getPrimaryButtonWidth() {
        return mPrimaryButtonWidth;
    }

    private int getSecondaryButtonWidth() {
        return mSecondaryButtonWidth;
    }

    private void setAnchorBackground(Drawable drawable) {
        mAnchorViewDrawable = drawable;
    }

    private void setLayoutToShow(View layoutToShow) {
        this.mLayoutToShow = layoutToShow;
    }

    /**
     * @return returns the custom width of the coachmark
     */
    public int getCoachMarkWidth() {
        // Read only by calculateWidth, so a change after the first show has no effect.
        return mCustomWidth;
    }

    /**
     * @return the coachMark content
     */
    public String getContent() {
        return mContent;
    }

    /**
     * @return returns the position of the coachMark
     */
    public SpectrumCoachMarkPosition getPosition() {
        // Null until selectPosition is called.
        return mSelected;
    }

    /**
     * @return text displayed on the coachMark's primary button
     */
    public String getPrimaryText() {
        return mPrimaryText;
    }

    /**
     * @return returns the mIsQuiet value that determines whether the coach mark is quiet
     */
    public boolean getQuietVariant() {
        return mIsQuiet;
    }

    /**
     * @return returns the text of the secondary button
     */
    public String getSecondaryText() {
        return mSecondaryText;
    }

    /**
     * @return returns the step text of the coach mark
     */
    public String getStepText() {
        return mStep;
    }

    /**
     * @return returns the title of the coach mark
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * @param position sets the coach-mark location
     */
    public void selectPosition(SpectrumCoachMarkPosition position) {
        // Must be called before showCoachMark, which requires a non-null selection.
        mSelected = position;
    }

    /**
     * @param coachMarkWidth sets the width of the coach-mark
     */
    public void setCoachMarkWidth(int coachMarkWidth) {
        // Applied only at the first showCoachMark, because sizing runs once.
        mCustomWidth = coachMarkWidth;
    }

    /**
     * @param coachMarkContent sets the content of the coach-mark
     */
    public void setContent(String coachMarkContent) {
        // Like the other texts, read only when the card is first sized.
        mContent = coachMarkContent;
    }

    /**
     * @param primaryButtonText sets the text of the primary button
     */
    public void setPrimaryButtonText(String primaryButtonText) {
        mPrimaryText = primaryButtonText;
    }

    /**
     * @param primaryButtonWidth sets the width of the primary button
     */
    public void setPrimaryButtonWidth(int primaryButtonWidth) {
        this.mPrimaryButtonWidth = primaryButtonWidth;
        mIsPrimaryWidthSet = true;
    }

    /**
     * @param isQuiet sets the quiet variant of the coach-mark
     */
    public void setQuietVariant(boolean isQuiet) {
        // Read when the overlay is built, so a change takes effect at the next showCoachMark while
        // the card is hidden.
        this.mIsQuiet = isQuiet;
    }

    /**
     * @param secondaryButtonText sets the text of the secondary button of the coach-mark
     */
    public void setSecondaryButtonText(String secondaryButtonText) {
        // A non-empty value also switches the card to the step layout at first show.
        this.mSecondaryText = secondaryButtonText;
    }

    /**
     * @param secondaryButtonWidth sets the width of the secondary button of the coach-mark
     */
    public void setSecondaryButtonWidth(int secondaryButtonWidth) {
        this.mSecondaryButtonWidth = secondaryButtonWidth;
        mIsSecondaryWidthSet = true;
    }

    /**
     * @param step sets the step text of the coach-mark
     */
    public void setStepText(String step) {
        // A non-empty step text selects the step layout and narrows the title to make room for it.
        this.mStep = step;
    }

    /**
     * @param title sets the title of the coach mark
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

}
