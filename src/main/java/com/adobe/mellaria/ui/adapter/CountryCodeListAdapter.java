/*
 * Lists the strings of the CountryCodes array resource as plain TextViews and maps between entries
 * and positions. getIndex needs an exact match with the upper-cased code, while getIndexByLocale
 * needs a comma-prefixed substring. Both return -1 on null, empty or unmatched input.
 */
package com.adobe.mellaria.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.adobe.mellaria.R;

import java.util.Locale;

/**
 * Adapter to show the list of country codes for the user to select
 */
public class CountryCodeListAdapter extends BaseAdapter
{
    private String[] mCountryCodes;
    private Activity mActivity;

    public CountryCodeListAdapter(Activity context)
    {
        mActivity = context;
        mCountryCodes = mActivity.getResources().getStringArray(R.array.CountryCodes);
    }

    @Override
    public int getCount()
    {
        return mCountryCodes.length;
    }

    @Override
    public Object getItem(int position)
    {
        return mCountryCodes[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TextView view = null;

        if(convertView == null) {
            view = new TextView(mActivity);
        } else {
            // The cast holds because this adapter only ever creates TextViews.
            view = (TextView) convertView;
        }

        view.setText(mCountryCodes[position]);

        return view;
    }

    public int getIndex(String cCode)
    {
        if((cCode == null) || (cCode.isEmpty())) {
            return -1;
        }

        // Upper-cased with the default locale, so entries must already be upper-case to match.
        String upperCaseCC = cCode.toUpperCase(Locale.getDefault());

        for(int i=0; i < mCountryCodes.length; i++) {
            if(mCountryCodes[i].equals(upperCaseCC)) {
                return i;
            }
        }

        return -1;
    }
    
    public int getIndexByLocale(String locale)
    {
        if((locale == null) || (locale.isEmpty())) {
            return -1;
        }

        // For example "us" becomes ",US", which may appear anywhere in an entry; the first
        // matching entry wins.
        String cLC = "," + locale.toUpperCase(Locale.getDefault());

        for(int i=0; i < mCountryCodes.length; i++) {
            if(mCountryCodes[i].contains(cLC)) {
                return i;
            }
        }

        return -1;
    }

    public String getCountryCode(int position)
    {
        // Out-of-range positions, including -1 from the lookups, yield an empty string.
        String country = new String();

        if((position >= 0) && (mCountryCodes.length > position)) {
            country = mCountryCodes[position];
        }

        return country;
    }
}
