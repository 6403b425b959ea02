/*
 * Styles an edit text as a text field with a standard or quiet variant. The constructor saves the
 * default style's text and hint colors and the original key listener. It then installs a text
 * watcher that swaps between the hint and text fonts, and a focus listener that makes the field
 * editable, with the keyboard shown, only while it has focus. showAsError restyles the field
 * through setVariantHelper from a theme style chosen by the quiet and error flags. showAsValid
 * adds or removes a right-hand valid icon taken from another theme style. Both adjust the
 * horizontal padding, using mPaddingX for the standard variant.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

public class SpectrumInputText extends AppCompatEditText {

    private Drawable mRightIcon;
    private CharSequence mHint = null;
    private Typeface mHintFont;
    private Typeface mTextFont;
    private boolean mQuiet;
    /**
     * Horizontal padding for the standard variant, taken from the error icon padding dimension in
     * the constructor.
     */
    private int mPaddingX;
    private int mErroriconPadding;
    private int mValidiconPadding;
    private int mPaddingBottom;
    private int mPaddingTop;
    ColorStateList mTextColor;
    ColorStateList mHintTextColor;


    public SpectrumInputText(@NonNull Context context) {
        this(context, null);
    }

    public SpectrumInputText(@NonNull Context context, AttributeSet attrs) {
         this(context, attrs, R.attr.adobe_spectrum_standardSingleLine);
    }

    public SpectrumInputText(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        mPaddingX = (int)getResources().getDimension(R.dimen.spectrum_text_input_error_icon_padding);
        // Saved here so that the focus listener, which clears the key listener on focus loss, can
        // restore editing on focus gain.
        KeyListener kListener = getKeyListener();
        // Keeps the text on one horizontally scrolling line instead of wrapping.
        setHorizontallyScrolling(true);
        //Fetching the textColor & hintTextColor.
        TypedValue typedValue = new TypedValue();
        // Resolves the default style attribute to a style and reads its text and hint colors; on
        // API 22 and below these replace the colors given in XML.
        if (context.getTheme().resolveAttribute(defStyleAttr, typedValue, true)) {
            int[] colorAttrs = {
                    android.R.attr.textColor,
                    android.R.attr.textColorHint,
                    android.R.attr.background
            };
            TypedArray arr = context.obtainStyledAttributes(typedValue.resourceId, colorAttrs);
            // Both color fields stay null when the style attribute does not resolve.
            mTextColor = arr.getColorStateList(0);
            mHintTextColor = arr.getColorStateList(1);
            arr.recycle();
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpectrumInputText, defStyleAttr, 0);

        try {
            if (typedArray.hasValue(R.styleable.SpectrumInputText_hintTextFont)) {
                int id = typedArray.getResourceId(R.styleable.SpectrumInputText_hintTextFont, -1);
                mHintFont = ResourcesCompat.getFont(context, id);
            }
            if (typedArray.hasValue(R.styleable.SpectrumInputText_android_fontFamily)) {
                int id = typedArray.getResourceId(R.styleable.SpectrumInputText_android_fontFamily, -1);
                mTextFont = ResourcesCompat.getFont(context, id);
                // The field starts with the hint font; the watcher switches to mTextFont once text
                // is typed.
                setTypeface(mHintFont);
            }
            if (typedArray.hasValue(R.styleable.SpectrumInputText_quietInput)) {
                mQuiet = typedArray.getBoolean(R.styleable.SpectrumInputText_quietInput, false);
            }
            //On API 22 and below, use the colors resolved from the default style
            if (typedArray.hasValue(R.styleable.SpectrumInputText_hintTextColor)) {
                if (Build.VERSION.SDK_INT <= 22){
                    setHintTextColor(mHintTextColor);}
                  else{
                    ColorStateList hintTextColorList = typedArray.getColorStateList(R.styleable.SpectrumInputText_hintTextColor);
                    setHintTextColor(hintTextColorList);
                    }
            }
            if (typedArray.hasValue(R.styleable.SpectrumInputText_textColor)) {
                if (Build.VERSION.SDK_INT <= 22) {
                    setTextColor(mTextColor);
                }else{
                    ColorStateList textColorList = typedArray.getColorStateList(R.styleable.SpectrumInputText_textColor);
                    setTextColor(textColorList);
                }
            }
            if (typedArray.hasValue(R.styleable.SpectrumInputText_paddingBottom)) {
                // Read as plain integers into fields; these calls do not change the view's
                // padding.
                mPaddingBottom = typedArray.getInteger(R.styleable.SpectrumInputText_paddingBottom,0);
            }
            if (typedArray.hasValue(R.styleable.SpectrumInputText_paddingTop)) {
                mPaddingTop = typedArray.getInteger(R.styleable.SpectrumInputText_paddingTop,0);
            }
        }finally
        {
            typedArray.recycle();
        }

        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //Hint font while empty, text font once there is content
                    if (charSequence.length() == 0){
                        setTypeface(mHintFont);
                    }
                    else{
                         setTypeface(mTextFont);
                    }
                }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) Utils.getActivity(context).getSystemService(Context.INPUT_METHOD_SERVICE);

                if (!hasFocus) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Removing the key listener stops typing while the field is unfocused;
                    // kListener puts it back on focus gain.
                    setKeyListener(null);
                    setEllipsize(TextUtils.TruncateAt.END);
                    // Restores the hint saved on focus gain; mHint starts null, so it only holds a
                    // hint after the field has been focused once.
                    setHint(mHint);
                } else {
                    inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                    setEllipsize(null);
                    setKeyListener(kListener);
                    // Saves the hint before blanking it, so the order of these two calls matters.
                    mHint = getHint();
                    setHint("");
                }
            }
        });
        addTextChangedListener(mTextWatcher);
    }

    public void showAsError(boolean error) {

        // Chooses one of four theme styles, quiet or standard crossed with error or normal; for
        // example, a quiet field with error false uses R.attr.adobe_spectrum_quietSingleLine.
        setVariantHelper( mQuiet ? ( error ? R.attr.adobe_spectrum_textInput_quiet_error : R.attr.adobe_spectrum_quietSingleLine)
                : ( error ? R.attr.adobe_spectrum_textInput_standard_error : R.attr.adobe_spectrum_standardSingleLine), error);
        setCompoundDrawablePadding(((int) getResources().getDimension(R.dimen.spectrum_text_input_error_icon_padding)));

        // Keep the horizontal padding for the standard variant
        if (!mQuiet) {
          // Quiet fields keep whatever horizontal padding their style sets.
          setPadding(mPaddingX, getPaddingTop(), mPaddingX, getPaddingBottom());
        }

    }
    /**
     * Resolves the style attribute, then applies index 0 as the background; when the style has an
     * icon at index 2, it tints it with index 4 and shows it on the right only for errors. Nothing
     * changes if the attribute does not resolve.
     */
    private void setVariantHelper(int theme, boolean error) {
        Resources.Theme contextTheme = getContext().getTheme();
        TypedValue value = new TypedValue();
        boolean resolved = contextTheme.resolveAttribute(theme, value, true);
        if (resolved) {
            final int[] attrs = {
                    android.R.attr.background,
                    android.R.attr.fontFamily,
                    R.attr.icon,
                    R.attr.icon_bound,
                    R.attr.icon_tint,
                    android.R.attr.paddingLeft
            };

            TypedArray appearance = getContext().obtainStyledAttributes(value.resourceId, attrs);

            // Skips the background and icon when none of the requested attributes are present in
            // the style.
            if (appearance.getIndexCount() > 0) {
                setBackground(appearance.getDrawable(0));

                if (appearance.hasValue(2)) {
                    Drawable icon = appearance.getDrawable(2);
                    ColorStateList color = appearance.getColorStateList(4);
                    icon.setBounds(0, 0, 22, 22);
                    icon.setTintList(color);
                    if (error) {
                        setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                    } else {
                        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                }
            }
            appearance.recycle();
            // Clears the compound drawables for the normal state even when the style had no icon.
            if (!error) {
                setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * Reads the icon and its tint from the valid theme style; when valid is true the tinted icon
     * goes on the right with icon padding, otherwise the icon is removed. Horizontal padding is 0
     * for quiet fields and mPaddingX for standard ones in both cases, and nothing changes if the
     * style attribute does not resolve.
     */
    public void showAsValid(boolean valid) {
        Resources.Theme contextTheme = getContext().getTheme();
        TypedValue value = new TypedValue();
        boolean resolved = contextTheme.resolveAttribute(R.attr.adobe_spectrum_textInput_valid, value, true);

        if (resolved) {

            final int[] attrs = {
                    R.attr.icon,
                    R.attr.icon_tint,
                    R.attr.icon_bound,
                    R.attr.validIconTopPadding,
                    R.attr.validIconRightPadding
            };

            TypedArray validTypedArray = getContext().obtainStyledAttributes(value.resourceId, attrs);

            if (validTypedArray.getIndexCount() > 0) {
                Drawable icon = validTypedArray.getDrawable(0);
                ColorStateList colorList = validTypedArray.getColorStateList(1);
                icon.setTintList(colorList);

                if (valid) {
                    if (mQuiet){
                      setCompoundDrawablePadding(((int) getResources().getDimension(R.dimen.spectrum_text_input_error_icon_padding)));
                      setPadding(0, getPaddingTop(), 0, getPaddingBottom());

                    }else{
                       setCompoundDrawablePadding(((int) getResources().getDimension(R.dimen.spectrum_text_input_error_icon_padding)));
                       setPadding(mPaddingX, getPaddingTop(), mPaddingX, getPaddingBottom());

                    }
                    setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                } else {
                    if (mQuiet){
                        setPadding(0, getPaddingTop(), 0, getPaddingBottom());
                    }else {
                        setPadding(mPaddingX, getPaddingTop(), mPaddingX, getPaddingBottom());

                    }
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                }
            }
            validTypedArray.recycle();
        }
    }

}
