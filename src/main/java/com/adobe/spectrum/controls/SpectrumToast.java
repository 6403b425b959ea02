/*
 * Shows a styled toast by hosting a custom layout inside a Material Snackbar. The constructor
 * builds the Snackbar, hides its built-in text and background, inflates the standard layout and
 * calls init. init binds the child views, replays the stored type, position, text and action
 * settings, and puts the layout into the Snackbar. show measures the rendered text after a post
 * and swaps in a wrapped layout when the text spans more than one line. Setters keep their value
 * in a field as well as updating the current views, so init can restore them after a layout swap.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.snackbar.Snackbar;

public class SpectrumToast {

    /**
     * Created once in the constructor; layout swaps replace only the view inside it.
     */
    private final Snackbar mSnackbar;
    private SpectrumToastType mSpectrumToastType = SpectrumToastType.NEUTRAL;
    private SpectrumToastPosition mSpectrumToastPosition;
    /**
     * Theme attributes that resolve to toast styles; setBackground reads the background and font
     * from each one.
     */
    private final int DEFAULT_RES = R.attr.spectrum_toast_default;
    private final int POSITIVE_RES = R.attr.spectrum_toast_success;
    private final int NEGATIVE_RES = R.attr.spectrum_toast_negative;
    private final int INFO_RES = R.attr.spectrum_toast_info;

    private LayoutInflater mInflater;
    private View mSnackView;
    private Context mContext;
    private LinearLayout mOuterLayout;
    private ImageView mToastIcon;
    private SpectrumClearButton mClearButton;
    private TextView mToastText;
    private SpectrumButton mToastAction;
    private String mToastActionText;

    private ToastListener mListener;
    /**
     * Kept so init can restore the action button's visibility after re-inflation; true hides the
     * button.
     */
    private boolean mDismissActionButton = true;

    private String toastText;
    private Snackbar.SnackbarLayout mLayout;

    public SpectrumToast(View view, Context context, String message) {
        this.mContext = context;
        this.toastText = message;

        mSnackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        mSnackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mLayout = (Snackbar.SnackbarLayout) mSnackbar.getView();
        // Runs once at the first layout, when the Snackbar has a parent. If that parent is a
        // CoordinatorLayout, it replaces the swipe-dismiss behavior with one that refuses every
        // swipe. The listener then removes itself.
        mLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams params = mLayout.getLayoutParams();
                if (params instanceof CoordinatorLayout.LayoutParams) {
                    ((CoordinatorLayout.LayoutParams) params)
                            .setBehavior(
                                    new SwipeDismissBehavior<Snackbar.SnackbarLayout>() {
                                        @Override
                                        public boolean canSwipeDismissView(View v) {
                                            return false;
                                        }
                                    });
                    mLayout.setLayoutParams(params);
                }

                mLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        TextView tv = mLayout.findViewById(com.google.android.material.R.id.snackbar_text);
        // Hides the Snackbar's built-in message view; the inflated layout shows the text instead.
        tv.setVisibility(View.INVISIBLE);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mSnackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        // Inflated without a parent; init attaches it to the Snackbar layout.
        mSnackView = mInflater.inflate(R.layout.adobe_spectrum_toast, null);

        init();
    }

    /**
     * Rebinds every child after each inflation and reapplies the stored type, text, action text
     * and action visibility. Position is reapplied, defaulting to CENTER. setToastListener must be called
     * before either button can be tapped, because the click handlers use mListener directly.
     */
    private void init() {
        mOuterLayout = mSnackView.findViewById(R.id.layout);
        mToastIcon = mSnackView.findViewById(R.id.toastIcon);
        mClearButton = mSnackView.findViewById(R.id.closeButton);
        mToastText = mSnackView.findViewById(R.id.toastText);
        mToastAction = mSnackView.findViewById(R.id.toastAction);

        mToastAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onActionButtonClicked();
            }
        });

        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClose();
            }
        });


        dismissActionButton(mDismissActionButton);
        mToastText.setText(toastText);
        setType(mSpectrumToastType);
        setPosition(mSpectrumToastPosition == null ? SpectrumToastPosition.CENTER : mSpectrumToastPosition);
        setActionButtonText(mToastActionText);

        // Clears the Snackbar's own children and any earlier inflated layout before adding the
        // current one, so only one toast layout is present.
        mLayout.removeAllViews();
        mLayout.addView(mSnackView, 0);

    }

    /**
     * Resolves the attribute to a style and reads background and fontFamily, at indexes 0 and 1 in
     * the array's order. The background is set from index 0 whenever the style defines at least
     * one of the two attributes. The font is applied only when fontFamily names a resource.
     * Nothing changes if the attribute does not resolve.
     */
    private void setBackground(int attrs) {
        Resources.Theme theme = mContext.getTheme();
        TypedValue typedValue = new TypedValue();

        if (theme.resolveAttribute(attrs, typedValue, true)) {
            int attributes[] = {android.R.attr.background, android.R.attr.fontFamily};
            TypedArray array =
                    mContext.obtainStyledAttributes(typedValue.resourceId, attributes);
            if (array.getIndexCount() > 0) {
                Drawable background = array.getDrawable(0);
                mOuterLayout.setBackground(background);
                int fontId = array.getResourceId(1, -1);
                if (fontId != -1) {
                    Typeface typeface = ResourcesCompat.getFont(mContext, fontId);
                    mToastText.setTypeface(typeface);
                }
            }
            array.recycle();
        }
    }

    /**
     * lineCount holds the result of the last measurement; flag records that a wrapped layout has
     * been used, which switches show to its re-inflating branch.
     */
    int lineCount;
    private boolean flag = false;

    private void invokeToastWrappedLayout() {
        mSnackView = mInflater.inflate(R.layout.adobe_spectrum_toast_wrapped, null);
        init();
    }

    private void invokeToastLayout() {
        mSnackView = mInflater.inflate(R.layout.adobe_spectrum_toast, null);
        init();
    }

    public View getToastView() {
        return mSnackbar.getView();
    }


    /**
     * Shows the Snackbar, then posts a check that runs after the text is laid out; more than one
     * line swaps in the wrapped layout, and show is called again to display it. Once a wrapped
     * layout has been used, flag stays true, so each later call first restores the standard layout
     * and measures again. For example, a one-line text shown after a three-line one goes back to
     * the standard layout.
     */
    public void show(int duration) {
        mSnackbar.setDuration(duration);
        mSnackbar.show();
        if (!flag) {
            mToastText.post(new Runnable() {
                @Override
                public void run() {
                    lineCount = mToastText.getLineCount();
                    if (lineCount > 1) {
                        invokeToastWrappedLayout();
                        flag = true;
                    }
                    mSnackbar.show();
                }
            });
        } else {
            invokeToastLayout();
            mToastText.post(new Runnable() {
                @Override
                public void run() {
                    lineCount = mToastText.getLineCount();
                    if (lineCount > 1) {
                        invokeToastWrappedLayout();
                        flag = true;
                    }
                    mSnackbar.show();
                }
            });
        }

    }

    public void dismiss() {
        mSnackbar.dismiss();
    }

    public SpectrumToastType getType() {
        return mSpectrumToastType;
    }

    /**
     * Sets the icon, close button and style for the type. NEUTRAL, and NOTICE through the default
     * branch, hide the icon and use the default style without changing the close button's
     * visibility. The other types show both the icon and the close button.
     */
    public void setType(SpectrumToastType type) {
        mSpectrumToastType = type;
        switch (mSpectrumToastType) {
            default:
            case NEUTRAL:
                mToastIcon.setVisibility(View.GONE);
                setBackground(DEFAULT_RES);
                break;
            case POSITIVE:
                mToastIcon.setImageResource(R.drawable.ic_successmedium);
                mToastIcon.setVisibility(View.VISIBLE);
                mClearButton.setVisibility(View.VISIBLE);
                setBackground(POSITIVE_RES);
                break;
            case INFO:
                mToastIcon.setImageResource(R.drawable.ic_infomedium);
                mToastIcon.setVisibility(View.VISIBLE);
                mClearButton.setVisibility(View.VISIBLE);
                setBackground(INFO_RES);
                break;
            case NEGATIVE:
                mToastIcon.setImageResource(R.drawable.ic_alertmedium);
                mToastIcon.setVisibility(View.VISIBLE);
                mClearButton.setVisibility(View.VISIBLE);
                setBackground(NEGATIVE_RES);
                break;

        }
    }

    public SpectrumToastPosition getPosition() {
        return mSpectrumToastPosition;
    }

    /**
     * Sets the content gravity; BANNER reaches the default branch and is centered like CENTER.
     */
    public void setPosition(SpectrumToastPosition position) {
        mSpectrumToastPosition = position;
        switch (mSpectrumToastPosition) {
            default:
            case CENTER:
                mOuterLayout.setGravity(Gravity.CENTER);
                break;
            case LEFT:
                mOuterLayout.setGravity(Gravity.START);
                break;
            case RIGHT:
                mOuterLayout.setGravity(Gravity.END);
                break;
        }
    }

    public void setText(String text) {
        toastText = text;
        mToastText.setText(text);
    }

    public void dismissActionButton(boolean dismiss) {
        mDismissActionButton = dismiss;
        if (mDismissActionButton) {
            mToastAction.setVisibility(View.GONE);
        } else {
            mToastAction.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The icon is not stored, so a re-inflation in show loses it, and setType with a non-neutral
     * type overwrites it.
     */
    public void setIcon(int drawableId) {
        mToastIcon.setImageResource(drawableId);
    }

    public void setActionButtonText(String actionButtonText) {
        mToastActionText = actionButtonText;
        mToastAction.setText(mToastActionText);
    }

    public void setToastListener(ToastListener listener) {
        mListener = listener;
    }

}
