/*
 * Shows a dialog with a description and up to two buttons whose label, text color and click
 * listener come from OptionsMenuItem values set before the view is created. Each configured button
 * also gets a border stroke in its item's color, drawn on the button's existing GradientDrawable
 * background. A button whose item is unset keeps the look defined in the layout.
 */
package com.adobe.mellaria.nativesigning.signformfields.ui;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.adobe.mellaria.nativesigning.R;
import com.adobe.mellaria.nativesigning.signformfields.utils.ESUtils;

public class ESDialogFragment extends DialogFragment {
    private String mDescription;
    private ESUtils.OptionsMenuItem mPosItem, mNegItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.es_dialog_layout, container, false);

        TextView description = (TextView) contentView.findViewById(R.id.es_dialog_desc);
        description.setText(mDescription);

        Button button = (Button) contentView.findViewById(R.id.es_dialog_pos_btn);
        // Dimension read in pixels and truncated to int, used for the stroke of both buttons.
        int strokeWidth = (int) getResources().getDimension(R.dimen.es_dialog_btn_bg_stroke_width);
        // Unlike the negative button, the positive button is looked up without a null check, so
        // the layout must contain it.
        if(mPosItem != null) {
            button.setText(mPosItem.itemText);
            button.setTextColor(mPosItem.itemColor);
            button.setOnClickListener(mPosItem.itemListener);

            // The cast requires the layout to give the button a GradientDrawable background;
            // setStroke changes that drawable so the border matches the text color.
            GradientDrawable buttonBackground = (GradientDrawable) button.getBackground();
            if (buttonBackground != null) {
                buttonBackground.setStroke(strokeWidth, mPosItem.itemColor);
            }
        }
        button = (Button) contentView.findViewById(R.id.es_dialog_neg_btn);
        if(button != null && mNegItem != null) {
            button.setText(mNegItem.itemText);
            button.setTextColor(mNegItem.itemColor);
            button.setOnClickListener(mNegItem.itemListener);

            GradientDrawable buttonBackground = (GradientDrawable) button.getBackground();
            if (buttonBackground != null) {
                buttonBackground.setStroke(strokeWidth, mNegItem.itemColor);
            }
        }
        return contentView;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setNegativeItem(ESUtils.OptionsMenuItem negItem) {
        mNegItem = negItem;
    }

    public void setPositiveItem(ESUtils.OptionsMenuItem posItem) {
        mPosItem = posItem;
    }
}
