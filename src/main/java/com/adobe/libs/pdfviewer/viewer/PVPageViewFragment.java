/*
 * Creates one page fragment per pager position: newInstance puts the position into the argument
 * bundle, onCreateView inflates the page layout, and onViewCreated passes that position to the
 * ARPageView found by id and resets it.
 */
package com.adobe.libs.pdfviewer.viewer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.adobe.libs.pdfviewer.R;

public class PVPageViewFragment extends Fragment
{
    //argument key for the position of the page view
    private final static String kPosition = "Position";

    public final static PVPageViewFragment newInstance(Context context, int position)
    {
        final Bundle args = new Bundle(1);
        args.putInt(kPosition, position);
        // Fragment.instantiate builds the fragment through its no-argument constructor and
        // attaches the arguments, so the position can be read back if the fragment is recreated.
        return (PVPageViewFragment) Fragment.instantiate(context, PVPageViewFragment.class.getName(), args);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        ARPageView activePageView = (ARPageView)view.findViewById(R.id.pageView);

        // Requires creation through newInstance, because only that path sets the arguments this
        // reads.
        activePageView.setPosition(getArguments().getInt(kPosition));
        activePageView.reset();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Passing false keeps the inflater from attaching the view, since the fragment's view is
        // added to the container separately.
        return inflater.inflate(R.layout.pageview_fragment, container, false);
    }
}
