/*
 * Presents a location permission dialog with three choices and reports the chosen one through a
 * listener. Each button dismisses the dialog first and then, if a listener was set through
 * setLocationOptionsListener, passes the matching LOCATION_QUERY_OPTIONS value; with no listener,
 * a click only closes the dialog.
 */
package com.adobe.mellaria.nativesigning.signformfields.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;

import com.adobe.mellaria.nativesigning.R;

public class ESLocationQueryFragment extends DialogFragment {

    private ESLocationOptionsListener mListener;

    public interface ESLocationOptionsListener {
        void onOptionSelected(LOCATION_QUERY_OPTIONS option);
    }

    /**
     * Values passed to onOptionSelected, one for each button of the location approval layout.
     */
    public enum LOCATION_QUERY_OPTIONS {
        ALWAYS_ALLOW,
        ALLOW_ONCE,
        DONT_ALLOW
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView contentView = (ScrollView) inflater.inflate(R.layout.location_approval_layout, container, false);
        contentView.findViewById(R.id.es_location_dialog_always_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so the listener runs while the dialog is
                // already closing; all three buttons use this order.
                dismiss();
                if(mListener != null)
                    mListener.onOptionSelected(LOCATION_QUERY_OPTIONS.ALWAYS_ALLOW);
            }
        });
        contentView.findViewById(R.id.es_location_dialog_allow_once).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mListener != null)
                    mListener.onOptionSelected(LOCATION_QUERY_OPTIONS.ALLOW_ONCE);
            }
        });
        contentView.findViewById(R.id.es_location_dialog_dont_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mListener != null)
                    mListener.onOptionSelected(LOCATION_QUERY_OPTIONS.DONT_ALLOW);
            }
        });

        return contentView;
    }

    /**
     * Needs to be set before the user can click; it is held in a plain field and read by the click
     * handlers on the UI thread.
     */
    public void setLocationOptionsListener(ESLocationOptionsListener listener) {
        mListener = listener;
    }

}
