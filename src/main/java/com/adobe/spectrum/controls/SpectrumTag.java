/*
 * Renders a tag chip on a button, with an optional circular avatar on the left, an optional close
 * icon on the right, and a background and text color chosen from the error and deletable flags.
 * The constructor reads those flags and the icon from XML attributes, sets the font and size, then
 * calls setTagLayout. setTagLayout rebuilds the drawables, padding, colors and listeners from the
 * current fields. Each public setter except setEnable stores its flag and calls setTagLayout
 * again, so the look follows the latest combination of flags.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

public class SpectrumTag extends AppCompatButton {

    /**
     * When true, adds the trailing close icon, switches the right padding to the icon padding, and
     * lets a touch on that area hide the view.
     */
    private boolean mDeletable = false;
    /**
     * Set from the icon attribute or setWithIcon; when it is false, setTagLayout discards
     * mIconDrawable.
     */
    private boolean withIcon = false;
    private boolean isQuiet = false;
    /**
     * Selects the error background and close icon tint; setError keeps it true only on a deletable
     * tag.
     */
    private boolean isError = false;
    private boolean isEnable = true;
    private Drawable mBackground;
    private int mAvatarIconDimen;
    /**
     * Read as a raw integer from XML, defaulting to 0; the touch listener subtracts it when
     * finding where the close icon starts.
     */
    private int mDeletableIconDimen;
    /**
     * Circular avatar drawn left of the text; setEnabled fades it, and it is null whenever the tag
     * has no icon.
     */
    private Drawable mIconDrawable;
    private Drawable mAvatarIcon;

    private ColorStateList mFieldClearTint;

    private ColorStateList mTextColorState;
    private Context mContext;

    public SpectrumTag(Context context) {
        this(context, null);
    }

    public SpectrumTag(Context context, AttributeSet attrs) {
        this(
                context,
                attrs,
                R.attr.adobe_spectrum_secondaryButtonStyle);
    }

    public SpectrumTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        // The default style attribute lets a theme supply tag attributes; each value is read only
        // when present, so the other fields keep their initial values.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpectrumTag, defStyleAttr, 0);
        // Calls the superclass version directly, bypassing the override that adjusts the avatar
        // alpha.
        super.setEnabled(true);
        try {
            if (a.hasValue(R.styleable.SpectrumTag_adobe_spectrum_tag_error)) {
                isError = a.getBoolean(R.styleable.SpectrumTag_adobe_spectrum_tag_error, false);
            }
            if (a.hasValue(R.styleable.SpectrumTag_adobe_spectrum_tag_icon_drawable)) {
                // withIcon must be true before setIcon runs, because setIcon calls setTagLayout,
                // which drops the icon when withIcon is false.
                withIcon = true;
                setIcon(context, a.getResourceId(R.styleable.SpectrumTag_adobe_spectrum_tag_icon_drawable, 0));
            }

            if (a.hasValue(R.styleable.SpectrumTag_tag_avatar_dimen)) {
                mAvatarIconDimen = a.getInteger(R.styleable.SpectrumTag_tag_avatar_dimen, 0);
            }

            if (a.hasValue(R.styleable.SpectrumTag_tag_deletable_icon_dimen)) {
                mDeletableIconDimen = a.getInteger(R.styleable.SpectrumTag_tag_deletable_icon_dimen, 0);
            }

            if (a.hasValue(R.styleable.SpectrumTag_adobe_spectrum_tag_deletable)) {
                mDeletable = a.getBoolean(R.styleable.SpectrumTag_adobe_spectrum_tag_deletable, false);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            a.recycle();
        }
        Typeface typeface = ResourcesCompat.getFont(context, R.font.adobe_clean_regular);
        setTypeface(typeface);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.adobe_spectrum_tag_font_size));
        setTagLayout();
        // Removes the state-list animator supplied by the button style, so state changes such as a
        // press do not run that animation.
        setStateListAnimator(null);
    }

    /**
     * Decodes the resource as a bitmap from this app's resources and wraps it in a circular
     * drawable. Any failure in that block is swallowed, and mIconDrawable then keeps its previous
     * value. The new icon is kept only while withIcon is true, because the closing setTagLayout
     * clears it otherwise.
     */
    public void setIcon(Context context, int drawableId) throws PackageManager.NameNotFoundException {
        PackageManager m = context.getPackageManager();
        try {
            Resources resources = m.getResourcesForApplication(context.getPackageName());
            Bitmap bitmap = BitmapFactory.decodeResource(resources, drawableId);
            RoundedBitmapDrawable roundedBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            roundedBitmapDrawable.setCircular(true);
            mIconDrawable = roundedBitmapDrawable;
        } catch (Exception e) {

        }
        setTagLayout();
    }

    private void setTagLayout() {
        Drawable rightIcon = null;

        getResources().getDimension(R.dimen.spectrum_tag_avatar_padding);
        getResources().getDimension(R.dimen.spectrum_tag_deletable_icon_padding);
        getResources().getDimension(R.dimen.spectrum_tag_padding_x);
        getResources().getDimension(R.dimen.adobe_spectrum_tag_dimension);
        int deletePaddingLeft;
        int deletePaddingRight;

        // A new close drawable is built on every layout pass and sized square to the deletable
        // icon dimension, before the deletable check decides whether it is used.
        Drawable closeIcon =
                AppCompatResources.getDrawable(
                        mContext,
                        R.drawable.ic_dialog_close);
        closeIcon.setBounds(
                0,
                0,
                (int) getResources().getDimension(R.dimen.adobe_spectrum_tag_deletable_icon_dimen),
                (int) getResources().getDimension(R.dimen.adobe_spectrum_tag_deletable_icon_dimen));

        // Right padding is the deletable icon padding next to the close icon, or the regular
        // horizontal padding when the text ends the tag.
        if (mDeletable) {
            deletePaddingRight = (int) getResources().getDimension(R.dimen.adobe_spectrum_tag_deletable_icon_padding);
            rightIcon = closeIcon;
        } else {
            deletePaddingRight = (int) getResources().getDimension(R.dimen.adobe_spectrum_tag_padding_x);
            rightIcon = null;

        }

        // Left padding mirrors the right side: avatar padding with an icon, regular horizontal
        // padding without one.
        if (withIcon) {
            deletePaddingLeft =
                    (int) getResources()
                            .getDimension(R.dimen.adobe_spectrum_tag_avatar_padding);
        } else {
            deletePaddingLeft =
                    (int) getResources()
                            .getDimension(R.dimen.adobe_spectrum_tag_padding_x);
        }

        if (rightIcon != null) {
            // The tint depends on isError, so each layout pass recolors the close icon after an
            // error change.
            setRightIconTint(rightIcon);
        }

        getResources().getDimension(R.dimen.adobe_spectrum_tag_avatar_padding);
        setCompoundDrawablePadding(
                (int) getResources().getDimension(R.dimen.adobe_spectrum_tag_avatar_padding));

        // With withIcon true, mIconDrawable must already hold a drawable from the attribute or
        // setIcon; it is sized square to the avatar dimension.
        if (withIcon) {
            mIconDrawable.setBounds(
                    0,
                    0,
                    (int) getResources().getDimension(R.dimen.adobe_spectrum_tag_avatar_dimen),
                    (int) getResources().getDimension(R.dimen.adobe_spectrum_tag_avatar_dimen));
        } else {
            mIconDrawable = null;
        }

        setCompoundDrawables(mIconDrawable, null, rightIcon, null);
        setPadding(deletePaddingLeft, 0, deletePaddingRight, 0);

        Drawable background;
        // Without an error, the standard background is used with deletable or standard text
        // colors. An error on a deletable tag uses the error background. An error without
        // deletable keeps the standard background; this case is reachable only through the XML
        // attribute, because setError forces the flag false. Both error cases use the deletable
        // text color.
        if (!isError) {
            background =
                    AppCompatResources.getDrawable(mContext, R.drawable.adobe_spectrum_tag);

            if (mDeletable) {
                setTextColor(
                        ContextCompat.getColorStateList(
                                mContext,
                                R.color.adobe_spectrum_tag_standard_text_deletable));
            } else {
                setTextColor(
                        ContextCompat.getColorStateList(mContext, R.color.adobe_spectrum_tag_standard_text));
            }
        } else {
            if (mDeletable) {
                background =
                        AppCompatResources.getDrawable(mContext, R.drawable.adobe_spectrum_tag_standard_error);
            } else {
                background =
                        AppCompatResources.getDrawable(mContext, R.drawable.adobe_spectrum_tag);
            }
            setTextColor(
                    ContextCompat.getColorStateList(mContext, R.color.adobe_spectrum_tag_standard_text_deletable));
        }
        setBackgroundDrawable(background);
        // The minimum height is in raw pixels, not a dimension resource.
        setMinimumHeight(70);

        // A touch on the trailing close icon hides a deletable tag
        this.setOnTouchListener(
                new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int margin = (int) getResources().getDimension(R.dimen.spectrum_tag_deletable_icon_padding);
                        // Start of the close icon hit area, measured from the right edge. For
                        // example, a 300 px wide tag with right padding 12, mDeletableIconDimen 20
                        // and margin 8 gives 260, so touches at x 260 or more fall in the area.
                        int drawablePosition = v.getWidth() - getPaddingRight() - mDeletableIconDimen - margin;
                        // Both down and up inside the area return true whether or not the tag is
                        // deletable, so the button sees no press or click there; only a deletable
                        // tag is hidden.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (event.getX() >= drawablePosition) {
                                if (mDeletable) v.setVisibility(View.GONE);
                                return true;
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (event.getX() >= drawablePosition) {
                                if (mDeletable) v.setVisibility(View.GONE);
                                return true;
                            }
                        }

                        // Touches left of the area, and other actions such as moves, fall through
                        // to normal button handling.
                        return false;
                    }
                });
        // Setting a listener marks the view clickable, even though the handler does nothing.
        setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    /**
     * Resolves the error or normal theme attribute to a style resource, reads android:tint from
     * that style and applies it as the close icon's tint list. If the attribute does not resolve
     * or the style has no tint, the icon keeps its own colors.
     */
    private void setRightIconTint(Drawable rightIcon) {
        Resources.Theme theme = getContext().getTheme();
        TypedValue typedValue = new TypedValue();
        int resourceId;
        if (isError) {
            resourceId = R.attr.adobe_spectrum_tag_fieldclear_tint_error;
        } else {
            resourceId = R.attr.adobe_spectrum_tag_fieldclear_tint;
        }
        if (theme.resolveAttribute(resourceId, typedValue, true)) {
            int attrs[] = { android.R.attr.tint };
            TypedArray array =
                    getContext().obtainStyledAttributes(typedValue.resourceId, attrs);
            if (array.getIndexCount() > 0) {
                DrawableCompat.setTintList(rightIcon, array.getColorStateList(0));
            }
            array.recycle();
        }
    }

    public void setWithIcon(boolean withIcon) {
        this.withIcon = withIcon;
        setTagLayout();
    }

    boolean getWithIcon() {
        return withIcon;
    }

    public void setDeletable(boolean mDeletable) {
        this.mDeletable = mDeletable;
        setTagLayout();
    }

    public void setQuiet(boolean isQuiet) {
        this.isQuiet = isQuiet;
        setTagLayout();
    }

    boolean isQuietSet() {
        return this.isQuiet;
    }

    /**
     * On a non-deletable tag the error flag is always forced to false.
     */
    public void setError(boolean isError) {
        if (!mDeletable) {
            this.isError = false;
        } else {
            this.isError = isError;
        }
        setTagLayout();
    }

    boolean isErrorSet() {
        return this.isError;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            if (mIconDrawable != null) {
                mIconDrawable.setAlpha(255);
            }
        } else {
            if (mIconDrawable != null) {
                mIconDrawable.setAlpha(30 * 255 / 100); // set transparency 30 percent
            }
        }
    }

    /**
     * Stores the flag and defers to setEnabled, which does the visual work.
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
        setEnabled(isEnable);
    }
}
