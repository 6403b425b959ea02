/*
 * Wraps one SpectrumSlider, built in the constructor from this view's own attributes and default
 * style, together with a label and a progress-value text. It shows them in one of two layouts, and
 * whichever is current is this view's only child: a vertical column with the texts above the
 * track, or a table row with label, track and value side by side. setLabelPosition and setLabel
 * choose the layout through initialise, and the slider is moved from one layout to the other. The
 * column is built once and reused, while the row is rebuilt each time it must take the slider back
 * from the column. Each layout installs a progress listener that writes the value into its own
 * text, but only after setLabel has received a non-null label.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.adobe.spectrum.controls.enums.SpectrumLabelPosition;

import java.util.ArrayList;

/**
 * The SpectrumSliderView is a compound view. The SpectrumSlider with the Progress and Labels, are wrapped in this view
 */
public class SpectrumSliderView extends LinearLayout {

    /**
     * Regular font loaded once in the constructor and applied to the label and value texts of both
     * layouts.
     */
    private final Typeface mFont;
    private final Context mContext;
    /**
     * The one slider shared by both layouts; assigned in the constructor and not reassigned in
     * this class.
     */
    private SpectrumSlider spectrumSlider;
    /**
     * Label cell of the row, kept so a reused row can refresh its text without being rebuilt.
     */
    private TextView mLabelViewHorizontal;
    /**
     * Column holding the inflated text layout above the slider; it stays non-null once built, even
     * while the row is showing.
     */
    private LinearLayout mVerticalLayout;
    private RelativeLayout mTextLayoutVertical;
    // Keeps the top-label value text following progress; set again when the column takes the slider back.
    private SpectrumSlider.OnSeekBarUpdateListener mVerticalProgressListener;
    /**
     * Table holding the single row; it keeps that row after the slider leaves, which is why the
     * horizontal builder checks the slider's parent and not only this field.
     */
    private TableLayout mTableLayout;
    private String mLabel = "";
    /**
     * Requested width for the row's value cell; it is read only when the row is built, and the
     * cell is never narrower than the label minimum-width dimension.
     */
    private int mLabelWidth;
    /**
     * Text colour from the label default style, applied only to the row's texts; it stays null if
     * the theme lacks that style, and it is resolved after the constructor has already built the
     * column.
     */
    private ColorStateList mTextColor;
    /**
     * Mark whether each layout has been built; together with the null checks on the layouts they
     * decide between building and reusing.
     */
    private boolean isVerticalSet = false, isHorizontalSet = false;
    /**
     * Gates both progress listeners: it starts false, becomes true on the first setLabel with a
     * non-null label (an empty string counts) and is never set back, so without such a call the
     * value texts stay unchanged.
     */
    private boolean mIsProgressSet = false;

    public SpectrumSliderView(Context context) {
        this(context, null);
    }

    public SpectrumSliderView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.adobe_spectrum_singleSlider);
    }

    public SpectrumSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mFont = ResourcesCompat.getFont(context, R.font.adobe_clean_regular);
        // The inner slider receives the same attrs and defStyleAttr that this view received.
        spectrumSlider = new SpectrumSlider(context, attrs, defStyleAttr);
        spectrumSlider.setFocusable(true);
        // Builds the column now, so the view has content before any setter runs; at this point
        // mLabel is still empty and mTextColor is unresolved.
        initialise(SpectrumLabelPosition.TOP);

        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        // Only when the theme defines the label default style does that style's android:textColor
        // become mTextColor.
        if (theme.resolveAttribute(R.attr.adobe_spectrum_label_defaultStyle, typedValue, true)) {
            int textColorAttr = android.R.attr.textColor;
            int[] textColorAttributes = new int[]{textColorAttr};
            TypedArray styledAttributes = context.obtainStyledAttributes(typedValue.resourceId, textColorAttributes);
            mTextColor = styledAttributes.getColorStateList(0);
            styledAttributes.recycle();
        }
    }

    private void initialise(SpectrumLabelPosition mLabelPosition) {
        // Any position other than LEFT, including null, selects the top-label column.
        if (mLabelPosition == SpectrumLabelPosition.LEFT) {
            setHorizontalOrientation(spectrumSlider);
        } else {
            setVerticalOrientation(spectrumSlider);
        }
    }

    /**
     * setLabel always returns the slider to the top-label column, so a LEFT position must be set
     * again after any setLabel.
     */
    public void setLabelPosition(SpectrumLabelPosition mLabelPosition) {
        initialise(mLabelPosition);
    }

    /**
     * Set an array of hex colours to be used to render the slider track.
     *
     * @param colors String array of hex colour values.
     */
    public void setColorsArray(String[] colors) {
        if (spectrumSlider != null) {
            spectrumSlider.setColorsArray(colors);
        }
    }

    /**
     * Set an array of hex colours to be used to render the slider track.
     *
     * @param colors ArrayList of hex colour values.
     */
    public void setColorsArray(ArrayList colors) {
        if (spectrumSlider != null) {
            spectrumSlider.setColorsArray(colors);
        }
    }

    /**
     * Set the positions of where to render the corresponding colours provided in the colors array
     *
     * @param colorsPosition Set of positions for rendering the corresponding colours in the colors array.
     */
    public void setColorsPositionArray(float[] colorsPosition) {
        if (spectrumSlider != null) {
            spectrumSlider.setColorsPositionArray(colorsPosition);
        }
    }

    private String getLabel() {
        return mLabel;
    }

    /**
     * Set Label
     *
     * @param label for the Slider
     */
    public void setLabel(String label) {
        this.mLabel = label;
        if (label != null) {
            mIsProgressSet = true;
        }
        // Always rebuilds or reattaches the column, whichever layout was showing before.
        initialise(SpectrumLabelPosition.TOP);
    }

    public void setMinimum(int min) {
        if (spectrumSlider != null) {
            spectrumSlider.setMinimum(min);
        }
    }

    public void setMaximum(final int max) {
        if (spectrumSlider != null) {
            spectrumSlider.setMaximum(max);
        }
    }

    /**
     * Get the minimum progress
     *
     * @return the minimum progress
     */
    public int getMinimum() {
        if (spectrumSlider != null) {
            return spectrumSlider.getMinimum();
        }
        // Returns 0 when there is no slider.
        return 0;
    }

    public void setProgressLabelWidth(int mWidth) {
        // Takes effect only the next time the row is built, because the value cell's width is
        // computed there.
        mLabelWidth = mWidth;
    }

    public int getProgressLabelWidth() {
        return mLabelWidth;
    }

    private void setVerticalOrientation(SpectrumSlider slider) {
        // On first use the column is built; after that it is reused. In both cases the column ends
        // up as this view's only child, with zero padding.
        if (!isVerticalSet || mVerticalLayout == null) {
            isVerticalSet = true;
            mVerticalLayout = new LinearLayout(mContext);
            mVerticalLayout.setOrientation(VERTICAL);
            mVerticalLayout.setPadding(0, 0, 0, 0);
            mVerticalLayout.setGravity(Gravity.START);
            // Full width and a fixed track height taken from the default-height dimension.
            slider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)
                    getContext().getResources().getDimension(R.dimen.adobe_spectrum_slider_default_dimensions_height)));
            mVerticalLayout.measure(0, 0);
            mTextLayoutVertical = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.adobe_spectrum_slider_vertical_text_layout, null);
            // Matches the text row's side padding to the slider's padding so that the label and
            // the value line up with the ends of the track.
            mTextLayoutVertical.setPadding(slider.getPaddingLeft(), 0, slider.getPaddingRight(), 0);
            final TextView label = mTextLayoutVertical.findViewById(R.id.labelText);
            label.setText(getLabel());
            final TextView progressValue = mTextLayoutVertical.findViewById(R.id.progressValue);
            label.setTypeface(mFont);
            progressValue.setTypeface(mFont);
            // Texts are added first and the slider second, so the label sits above the track.
            mVerticalLayout.addView(mTextLayoutVertical);
            mVerticalLayout.addView(slider);
            // Drops whichever layout was shown before.
            removeAllViews();
            setPadding(0, 0, 0, 0);
            addView(mVerticalLayout);

            // Captures this build's value TextView; it is kept in the field so the reuse branch
            // can install it again after the row has set its own listener.
            mVerticalProgressListener = new SpectrumSlider.OnSeekBarUpdateListener() {
                @Override
                public void onUpdateProgress(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mIsProgressSet) {
                        progressValue.setText(String.valueOf(progress));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            };
            slider.setOnSeekbarUpdateListener(mVerticalProgressListener);
        } else {
            ((TextView) mTextLayoutVertical.findViewById(R.id.labelText)).setText(getLabel());
            // The slider is outside the column only after the row took it, and it must be detached
            // from the row first because a view that already has a parent cannot be added
            // elsewhere.
            if (slider.getParent() != mVerticalLayout) {
                if (slider.getParent() != null) {
                    ((ViewGroup) slider.getParent()).removeView(slider);
                }
                // The TableRow params left by the row are replaced with column params, as in the
                // first build.
                slider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)
                        getContext().getResources().getDimension(R.dimen.adobe_spectrum_slider_default_dimensions_height)));
                // Added last, so the slider again sits below the text layout.
                mVerticalLayout.addView(slider);
                slider.setOnSeekbarUpdateListener(mVerticalProgressListener);
            }
            removeAllViews();
            setPadding(0, 0, 0, 0);
            addView(mVerticalLayout);
        }
    }

    public void setCustomProgress(int progress) {
        if (spectrumSlider != null) {
            spectrumSlider.setCustomProgress(progress);
        }
    }

    private void setHorizontalOrientation(SpectrumSlider slider) {
        // The row is built again when the top-label column has taken the slider back.
        if (!isHorizontalSet || mTableLayout == null || slider.getParent() == mVerticalLayout) {
            isHorizontalSet = true;
            mTableLayout = new TableLayout(mContext);
            // Column 1 is the slider cell (label 0, slider 1, value 2), so the track takes any
            // spare width.
            mTableLayout.setColumnStretchable(1, true);
            TableRow tableRow = new TableRow(mContext);
            // The row takes its drawable state from the table.
            tableRow.setDuplicateParentStateEnabled(true);
            TableRow.LayoutParams eTableRowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(eTableRowParams);
            final TextView progressViewHorizontal = new TextView(mContext);
            mLabelViewHorizontal = new TextView(mContext);

            //setLabel
            mLabelViewHorizontal.setText(getLabel());
            mLabelViewHorizontal.setTypeface(mFont);
            mLabelViewHorizontal.setTextColor(mTextColor);
            mLabelViewHorizontal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            //Set layout params for labels
            TableRow.LayoutParams eTabledLabelParams = new TableRow.LayoutParams(Math.max(getProgressLabelWidth(),
                    (int) getContext().getResources().getDimension(R.dimen.adobe_spectrum_slider_default_dimensions_label_min_width)),
                    LayoutParams.WRAP_CONTENT);

            // The label cell only wraps its text.
            TableRow.LayoutParams labelLayoutParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mLabelViewHorizontal.setLayoutParams(labelLayoutParams);
            progressViewHorizontal.setGravity(Gravity.LEFT);
            // The value cell's width is the larger of the requested width and the minimum-width
            // dimension; for example, a request of 40 px against a 60 px minimum gives 60, and a
            // request of 100 gives 100.
            progressViewHorizontal.setLayoutParams(eTabledLabelParams);

            progressViewHorizontal.setTypeface(mFont);
            progressViewHorizontal.setTextColor(mTextColor);
            progressViewHorizontal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            int sliderMinWidth = (int) getContext().getResources().getDimension(R.dimen.adobe_spectrum_slider_default_dimensions_min_width);
            TableRow.LayoutParams eTableTrackParams;
            // MATCH_PARENT is -1, so Math.max on the next line yields the min-width dimension
            // itself for any non-negative value; the stretchable column then widens the track past
            // it, and the height stays WRAP_CONTENT.
            slider.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            eTableTrackParams = new TableRow.LayoutParams(Math.max(slider.getLayoutParams().width, sliderMinWidth), slider.getLayoutParams().height);
            slider.setLayoutParams(eTableTrackParams);
            // The gap dimension on both sides separates the track from the label and value cells.
            slider.setPadding((int) getContext().getResources().getDimension(R.dimen.adobe_spectrum_slider_default_dimensions_label_gap_x), 0,
                    (int) getContext().getResources().getDimension(R.dimen.adobe_spectrum_slider_default_dimensions_label_gap_x), 0);
            // The row's own listener writes progress into this build's value cell; the column's
            // listener is installed again only when the column takes the slider back.
            slider.setOnSeekbarUpdateListener(new SpectrumSlider.OnSeekBarUpdateListener() {
                @Override
                public void onUpdateProgress(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mIsProgressSet) {
                        progressViewHorizontal.setText(String.valueOf(progress));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            if (mLabelViewHorizontal.getParent() != null) {
                ((ViewGroup) mLabelViewHorizontal.getParent()).removeView(mLabelViewHorizontal);
            }
            tableRow.addView(mLabelViewHorizontal);

            // Here the slider is normally still in the column and must leave it before joining the
            // row.
            if (slider.getParent() != null) {
                ((ViewGroup) slider.getParent()).removeView(slider);
            }
            tableRow.addView(slider);

            if (progressViewHorizontal.getParent() != null) {
                ((ViewGroup) progressViewHorizontal.getParent()).removeView(progressViewHorizontal);
            }
            tableRow.addView(progressViewHorizontal);

            mTableLayout.addView(tableRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            // The row replaces the column as the only child; the column keeps its text layout for
            // later reuse.
            removeAllViews();
            setPadding(0, 0, 0, 0);
            addView(mTableLayout);
        } else {
            // Reuse path, reached only while the slider sits in this row; only the label text is
            // refreshed.
            mLabelViewHorizontal.setText(getLabel());
            removeAllViews();
            setPadding(0, 0, 0, 0);
            addView(mTableLayout);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Pushes the state to the direct children of both layouts, whether or not they are shown,
        // so the slider is reached wherever it sits; views nested deeper, such as the texts inside
        // the inflated text layout, are not visited here.
        super.setEnabled(enabled);
        if (mVerticalLayout != null) {
            for (int i = 0; i < mVerticalLayout.getChildCount(); i++) {
                View child = mVerticalLayout.getChildAt(i);
                child.setEnabled(enabled);
            }
        }
        if (mTableLayout != null) {
            for (int i = 0; i < mTableLayout.getChildCount(); i++) {
                View tableChild = mTableLayout.getChildAt(i);
                // Only TableRow children are walked, and each row's cells are label, slider and
                // value.
                if (tableChild instanceof TableRow) {
                    for (int j = 0; j < ((TableRow) tableChild).getChildCount(); j++) {
                        View child = ((TableRow) tableChild).getChildAt(j);
                        child.setEnabled(enabled);
                    }
                }
            }
        }
    }
}
