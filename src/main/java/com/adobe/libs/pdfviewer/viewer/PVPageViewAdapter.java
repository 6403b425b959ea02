package com.adobe.libs.pdfviewer.viewer;

import android.content.Context;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.adobe.libs.pdfviewer.R;
import com.adobe.libs.pdfviewer.config.PVConstants;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVDocViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

/**
 * Pager adapter over the PVDocViewManager document that also listens to its own pager. Fragments
 * are cached by pager position in mPageReferenceMap. getItem fills the map, and destroyItem and
 * getItemPosition remove entries. In the spread modes one position holds two pages.
 */
public class PVPageViewAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener
{
    private static final int kInitialCapacity = 10;
    private static final float kLoadFactor = 0.75F;

    private Context mContext;
    private PVDocViewManager mDocViewManager;
    private HashMap<Integer, Fragment> mPageReferenceMap = new HashMap<Integer, Fragment>(kInitialCapacity, kLoadFactor);

    private boolean mViewPagerIsDragging;

    public PVPageViewAdapter(Context context, FragmentManager fm, PVDocViewManager docViewManager)
    {
        super(fm);
        mContext = context;
        mDocViewManager = docViewManager;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Reuses the cached fragment so that getPageView and the pager see the same object for a
        // position.
        Fragment fg = mPageReferenceMap.get(position);
        if(fg == null)
        {
            fg = PVPageViewFragment.newInstance(mContext, position);
            mPageReferenceMap.put(position, fg);
        }

        return fg;
    }

    @Override
    public int getItemPosition(Object object)
    {
        Fragment fragment = (Fragment) object;
        Iterator<Map.Entry<Integer, Fragment>> iter = mPageReferenceMap.entrySet().iterator();

        while(iter.hasNext())
        {
            Map.Entry<Integer, Fragment> entry = iter.next();
            Fragment value = entry.getValue();
            if(value != null && value.equals(fragment))
            {
                int position = entry.getKey();
                // A cached position can fall out of range when the view mode changes and getCount
                // shrinks, for example from continuous to spread mode.
                if(position < getCount())
                {
                    return position;
                }

                // the position no longer exists, so the fragment is dropped
                iter.remove();
                return POSITION_NONE;
            }
        }

        // Fragments that are not in the map keep their place.
        return POSITION_UNCHANGED;
    }

    @Override
    public int getCount()
    {
        int numPages = 0;
        int viewMode = mDocViewManager.getViewMode();

        // Pager positions per mode with 5 pages: mode 2 gives 5, mode 5 gives ceil(5/2) = 3, and
        // mode 6 gives floor(5/2) + 1 = 3 (cover, 1-2, 3-4). With 4 pages, mode 6 gives 3 (cover,
        // 1-2, 3). An unknown mode gives 0, which leaves the pager empty.
        switch(viewMode)
        {
            case PVConstants.SINGLE_PAGE:
                numPages = mDocViewManager.getNumPages();
                break;

            case PVConstants.TWO_PAGES:
                numPages = (int) Math.ceil(mDocViewManager.getNumPages() / 2.0);
                break;

            case PVConstants.TWO_PAGES_WITH_COVER:
                numPages = (int) Math.floor(mDocViewManager.getNumPages() / 2.0) + 1;
                break;

            case PVConstants.CONTINUOUS:
                numPages = 1;
                break;

            //error cases, we should never get here unless there is some issue
            default:
                break;
        }

        return numPages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        super.destroyItem(container, position, object);
        // Removed after the fragment is destroyed, so lookups by position never return a fragment
        // that is gone.
        mPageReferenceMap.remove(position);
    }

    public ARPageView getPageView(int position)
    {
        ARPageView view = null;
        // Null when no fragment is cached for the position or its view is not created yet. The
        // layout's R.id.pageView must be an ARPageView.
        Fragment frag = mPageReferenceMap.get(position);

        if(frag != null && (frag.getView() != null))
        {
            view = (ARPageView) frag.getView().findViewById(R.id.pageView);
        }

        return view;
    }

    /**
     * Get the view given a valid PageID.
     * Uses PageID to compute the position and returns the pageview for the position
     *
     * @param pageID PageID for the page for which we need to fetch the page view
     * @return view object for the position that we calculate
     */
    public ARPageView getPageView(PageID pageID)
    {
        int position = getPositionForPage(pageID);
        return getPageView(position);
    }

    public int getPositionForPage(PageID pageID)
    {
        int position = 0;
        int viewMode = mDocViewManager.getViewMode();

        int pageIndex = pageID.getPageIndex();

        // Maps a zero-based page index to the pager position holding it. In mode 6, 0 maps to 0
        // (cover), 1 and 2 to 1, and 3 and 4 to 2. In mode 5, 0 and 1 map to 0, and 2 and 3 to 1.
        switch(viewMode)
        {
            case PVConstants.CONTINUOUS:
                position = 0;
                break;

            case PVConstants.SINGLE_PAGE:
                position = pageIndex;
                break;

            case PVConstants.TWO_PAGES_WITH_COVER:
                position = (int) Math.ceil(pageIndex / 2.0);
                break;

            case PVConstants.TWO_PAGES:
                position = pageIndex / 2;
                break;

            //error cases, we should never get here unless there is some issue
            default:
                position = 0;
                break;
        }

        return position;
    }

    public ArrayList<ARPageView> getAllPageViews()
    {
        ArrayList<ARPageView> viewList = new ArrayList<ARPageView>();

        // Order follows the HashMap, not pager position. Fragments that are not added or have no
        // view are skipped.
        for(Map.Entry<Integer, Fragment> entry : mPageReferenceMap.entrySet())
        {
            Fragment fragment = entry.getValue();
            ARPageView view = null;
            if((fragment != null) && fragment.isAdded() && (fragment.getView() != null))
            {
                view = (ARPageView) fragment.getView().findViewById(R.id.pageView);
            }

            if(view != null)
            {
                viewList.add(view);
            }
        }

        return viewList;
    }

    public void resetAllPageViews()
    {
        ArrayList<ARPageView> allViews = getAllPageViews();
        ListIterator<ARPageView> iter = allViews.listIterator();

        while(iter.hasNext())
        {
            iter.next().reset();
        }
    }

    /**
     * Checks if PageViewAdapter is empty.
     * @return TRUE if empty, FALSE if not.
     */
    public boolean isEmpty()
    {
        // Reflects cached fragments, not getCount, and stays true until the pager first calls
        // getItem.
        return mPageReferenceMap.isEmpty();
    }

    /**
     * Returns the first page index corresponding to given position
     * @param position position of the page view in the view pager
     * @return the page index of the first page in the given position. Return value will be 0 if we are in an invalid view mode
     */
    private int getPageIndexForPosition(int position)
    {
        int viewMode = mDocViewManager.getViewMode();
        int pageIndex = 0;
        // Inverse of getPositionForPage, giving the left page of a spread. In mode 5, position 2
        // maps to 4. In mode 6, 0 maps to 0 (the cover alone), 1 to 1, and 2 to 3.
        switch(viewMode)
        {
            case PVConstants.CONTINUOUS:
            {
                pageIndex = 0;
                break;
            }
            case PVConstants.SINGLE_PAGE:
            {
                pageIndex = position;
                break;
            }
            case PVConstants.TWO_PAGES:
            case PVConstants.TWO_PAGES_WITH_COVER:
            {
                pageIndex = position * 2;
                if(viewMode == PVConstants.TWO_PAGES_WITH_COVER && position != 0)
                {
                    pageIndex--;
                }
                break;
            }
            default:
                break;
        }

        return pageIndex;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        // Inactive page views are reset only once the ViewPager is IDLE, so that
        // tiles still in use while the pager is moving are kept alive
        mViewPagerIsDragging = true;

        if(state == ViewPager.SCROLL_STATE_IDLE)
        {
            mViewPagerIsDragging = false;

            // The active position comes from the page the document manager displays, not from the
            // pager.
            int position = getPositionForPage(mDocViewManager.getPageIDForDisplay());
            resetInactivePageViews(position);
        }
    }

    /**
     * onPageSelected sends out call to docViewManager  to set the correct position/page
     * update the viewmodel variables to sync to what the ui is showing
     * @param position position of page view selected
     */
    @Override
    public void onPageSelected(int position)
    {
        // Despite the names, oldPosition and newPosition hold page indexes, not pager positions.
        PageID oldPageID = mDocViewManager.getDocViewNavigationState().getCurrentPageID();
        int oldPosition = oldPageID.getPageIndex();
        int newPosition = getPageIndexForPosition(position);

        int viewMode = mDocViewManager.getViewMode();
        //In the spread modes (except the cover page), keep the second page of the spread if the current page is past the first one
        if((viewMode == PVConstants.TWO_PAGES ||
                viewMode == PVConstants.TWO_PAGES_WITH_COVER && position != 0) &&
                oldPosition > newPosition)
        {
            // Example in mode 5: moving back from page 5 to position 1 gives left page 2, and
            // since 5 > 2, page 3 becomes current. Moving forward from page 1 to position 1 keeps
            // page 2. The mode 6 cover at position 0 holds only page 0, so it is excluded.
            newPosition++;
        }

        PVViewPager vp = mDocViewManager.getDocViewHandler().getViewPager();

        // Continuous mode never navigates from here, and an unchanged page index triggers no
        // gotoPage.
        if(mDocViewManager.getViewMode() != PVConstants.CONTINUOUS && oldPosition != newPosition)
        {
            mDocViewManager.gotoPage(mDocViewManager.getPageIDForIndex(newPosition), false);
            ARPageView view = getPageView(mDocViewManager.getPageIDForIndex(newPosition));
            // Null if the fragment's view is not created yet. The zoom controls are then only
            // updated below, not reset.
            if (view != null)
            {
                view.invalidate();
                vp.resetZoomControls(view.getMinZoomLevel(), view.getCurrentZoomLevel(), view.getMaxZoomLevel());
            }
        }

        // Runs on every selection, in every view mode.
        vp.updateZoomControls();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // not used currently
    }

    @Override
    public Parcelable saveState()
    {
        // page state is not saved
        return null;
    }


    // API

    public void resetInactivePageViews(int activePagePosition)
    {
        ArrayList<ARPageView> allViews = getAllPageViews();

        ListIterator<ARPageView> iter = allViews.listIterator();

        while(iter.hasNext())
        {
            ARPageView next = iter.next();
            // Compares against the position each fragment gave its view in onViewCreated, so
            // activePagePosition is a pager position, not a page index.
            if(next.getPosition() != activePagePosition)
            {
                next.reset();
            }
        }
    }

    PVDocViewManager getDocViewManager()
    {
        return mDocViewManager;
    }

    /**
     * True from any non-idle scroll state, settling included, until the next IDLE.
     */
    public boolean isViewPagerDragging()
    {
        return mViewPagerIsDragging;
    }
}
