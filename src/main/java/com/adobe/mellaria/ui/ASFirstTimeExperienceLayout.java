/*
 * A frame layout that hosts a view pager of onboarding pages and, when there is more than one
 * page, a row of indicator dots. init reads the install state and sign-in state once and decides
 * whether the loading spinner starts visible. Each attach, and each split-view change, builds a
 * new FTEPagerAdapter whose pages depend on that state, re-adds the indicator and logs the current
 * card. FTEPageChangeListener then moves the indicator, logs pages the pager settles on, reveals
 * the sign button once the last page is reached, and reapplies the spinner state. Per-page
 * resource ids and the button and spinner inflated for each page live in FTEPageData.
 */
package com.adobe.mellaria.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.R;
import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.services.ASServicesAccount;
import com.adobe.mellaria.util.ASScanUtils;

import java.util.ArrayList;
import java.util.Locale;

public class ASFirstTimeExperienceLayout extends FrameLayout {

    private FTEPageIndicator mFTEPageIndicator;
    private ViewPager mFTEViewPager;
    private FTEPagerAdapter mFTEPagerAdapter;
    private final FTEPageChangeListener mFTEPageChangeListener = new FTEPageChangeListener();
    private MellaRiaApplication.AppInstallState mCurrentAppInstallState;
    private boolean mIsSignedIn;
    /**
     * Kept across re-initialisation, so a rebuilt pager returns to the page the user was on.
     */
    private int mCurrentPosition;
    /**
     * Reapplied to the current page on every scroll by the page change listener.
     */
    private boolean mIsLoadingSpinnerShown;
    /**
     * Once set to true by the listener it stays true for the life of this layout, and newly
     * instantiated pages also show the button.
     */
    private boolean mShowSignButton;
    private DisplayMetrics mMetrics;
    private Context mContext;

    public ASFirstTimeExperienceLayout(Context context, AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public ASFirstTimeExperienceLayout(Context context) {
        super(context);
        init(context);
    }

    public ASFirstTimeExperienceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ASFirstTimeExperienceLayout(Context context, AttributeSet attrs,
                                       int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach and builds a new adapter each time. The child with id fte_pager
        // must already be inflated.
        initializeView();
    }

    private void init(Context context) {
        mShowSignButton = false;
        mCurrentPosition = 0;
        mContext = context;
        int appStateValue = MellaRiaApplication.getCurrentAppState();
        // getCurrentAppState must return a valid ordinal of AppInstallState, since it is used
        // directly as an index into values().
        mCurrentAppInstallState = MellaRiaApplication.AppInstallState.values()[appStateValue];
        ASServicesAccount account = ASServicesAccount.getInstance();
        mIsSignedIn = account.isSignedIn();
        setLoadingSpinner(context);
    }

    private void setLoadingSpinner(Context context) {

        // Starts from network availability and then depends on install state. FRESH_INSTALL, and
        // UPDATE while either onboarding is still due, turn it off. Otherwise UPDATE and REGULAR
        // keep it only when signed out; for example, REGULAR with a network and no sign-in gives
        // true. Any other state keeps the raw network value.
        mIsLoadingSpinnerShown = CommonHelper.isNetworkAvailable(context);
        switch (mCurrentAppInstallState) {
            case FRESH_INSTALL:
                mIsLoadingSpinnerShown = false;
                return;
            case UPDATE:
                if (!MellaRiaApplication.shouldShowFTE() &&
                        !ASScanUtils.shouldAddScanFTE()) {
                    break;
                }
                mIsLoadingSpinnerShown = false;
                return;
            case REGULAR:
                break;
            default:
                return;
        }

        // this will ensure spinner is shown only when the user has not signed in and
        // there is an active network
        mIsLoadingSpinnerShown = mIsLoadingSpinnerShown && !mIsSignedIn;
    }

    private void initializeView() {

        // The cast requires this layout to have been created with an Activity context.
        mMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(mMetrics);

        mFTEViewPager = (ViewPager) findViewById(R.id.fte_pager);
        mFTEPagerAdapter = new FTEPagerAdapter();
        mFTEViewPager.setAdapter(mFTEPagerAdapter);
        // A limit of count minus 1 keeps every page instantiated, so the button and spinner
        // references in mPageData stay attached. With one page or none the limit is below 1, and
        // ViewPager raises it to its default of 1.
        mFTEViewPager.setOffscreenPageLimit(mFTEPagerAdapter.getCount() - 1);

        // Removed before it may be re-added, so repeated attaches or split-view changes do not
        // stack several indicators.
        removeView(mFTEPageIndicator);
        if (mFTEPagerAdapter.getCount() > 1) {
            addPageIndicator();
        }

        // Removing before adding keeps the listener registered only once across
        // re-initialisations.
        mFTEViewPager.removeOnPageChangeListener(mFTEPageChangeListener);
        mFTEViewPager.addOnPageChangeListener(mFTEPageChangeListener);
        mFTEViewPager.setCurrentItem(mCurrentPosition);
        // An empty adapter, which occurs for a signed-in user on the landing path, has no card to
        // log and getCardId would fail on index 0.
        if (mFTEPagerAdapter.getCount() > 0) {
            logFTEPage(mFTEPagerAdapter.getCardId(mCurrentPosition));
        }
    }

    private void addPageIndicator() {

        // Using the content height as the bottom margin places the dots just above the page's main
        // content area.
        int contentHeight = (int) getResources().getDimension(R.dimen.sign_fte_main_content_height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        layoutParams.bottomMargin = contentHeight;

        mFTEPageIndicator = new FTEPageIndicator(mContext.getApplicationContext());
        mFTEPageIndicator.setNumPages(mFTEPagerAdapter.getCount());
        addView(mFTEPageIndicator, layoutParams);
    }

    public void showLoadingSpinner(boolean isVisible) {

        // Requires at least one page, and that the current page has been instantiated, because the
        // spinner and button references are only filled in by instantiateItem.
        int currentPosition = mFTEViewPager.getCurrentItem();
        FTEPagerAdapter.FTEPageData pageData =
                mFTEPagerAdapter.mPageData.get(currentPosition);
        ProgressBar loadingSpinner = pageData.getLoadingSpinner();
        mIsLoadingSpinnerShown = isVisible;
        loadingSpinner.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        // The sign button is disabled for as long as the spinner is visible.
        pageData.getSignButton().setEnabled(!isVisible);
    }

    private void showSignButtonOnCurrentPage(int currentPosition) {
        mFTEPagerAdapter.mPageData.get(currentPosition).getSignButton().setVisibility(VISIBLE);
    }

    /**
     * Rebuilds the pager and indicator so they pick up fresh display metrics; mCurrentPosition is
     * kept, so the same page stays selected.
     */
    public void onSplitViewModeChanged() {
        removeView(mFTEPageIndicator);
        initializeView();
    }

    /**
     * The class for setting the page indicator
     * This is a customised View
     */

    class FTEPageIndicator extends View {

        private int mNumPages;
        /**
         * Fractional while swiping, e.g. 0.5 halfway between the first and second page, which
         * drives the smooth growth of the dots.
         */
        private float mCurrentPosition;
        private float mSpacing;
        private float mRadius;
        private float mSelectedRadiusIncrease;
        private int mDesiredHeight;
        private int mDesiredWidth;
        private Paint mPaint;

        public FTEPageIndicator(Context context) {
            this(context, null);
        }

        public FTEPageIndicator(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public FTEPageIndicator(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            mNumPages = 0;
            mCurrentPosition = 0;
            mSpacing = 0;
            mRadius = 0;
            mSelectedRadiusIncrease = 0;
            mDesiredHeight = 0;
            mDesiredWidth = 0;
            mPaint = new Paint();

            mSpacing = getResources().getDimension(R.dimen.sign_fte_spacing_between_indicator_circles);
            mRadius = getResources().getDimension(R.dimen.sign_fte_indicator_circle_radius);
            mSelectedRadiusIncrease =
                    getResources().getDimension(R.dimen.sign_fte_indicator_selector_circle_radius_increment);
            // Tall enough for a dot of radius plus the full increase, which covers the largest dot
            // drawn, since a selected dot grows by at most 0.8 of the increase.
            mDesiredHeight = (int) Math.ceil((mRadius + mSelectedRadiusIncrease) * 2);

            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
        }

        public void setNumPages(int numPages) {
            mNumPages = numPages;
            mDesiredWidth = 0;
            if (numPages > 0) {
                // Width is pages times (radius plus increase) plus the gaps; with 3 pages, radius
                // 4, increase 2 and spacing 12 this is 3 × 6 + 2 × 12 = 42.
                mDesiredWidth =
                        (int) Math.ceil(numPages * (mRadius + mSelectedRadiusIncrease) + (numPages - 1) * mSpacing);
            }
            invalidate();
            requestLayout();
        }

        public void setPosition(float position) {
            mCurrentPosition = position;
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the parent's measure specs and always asks for the precomputed size.
            setMeasuredDimension(mDesiredWidth, mDesiredHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {

            if (mNumPages > 0) {
                // Centres the row of dots: with 3 pages, spacing 12 and width 100, startX is 50 −
                // 12 = 38 and the dots sit at 38, 50 and 62.
                float startX = (getWidth() / 2.0f) - (float) (mNumPages - 1) * mSpacing / 2;
                float y = getHeight() / 2.0f;
                float iconRadius;

                int startPosition = 0;
                int endPosition = mNumPages;

                for (int position = startPosition; position < endPosition; position++) {

                    iconRadius = mRadius;
                    // Any dot within 0.8 of the current position grows and takes the selected
                    // colour. At position 1.3, dot 1 (diff 0.3) gets radius plus 0.5 of the
                    // increase, and dot 2 (diff 0.7) gets radius plus 0.1 of the increase and is
                    // also coloured as selected.
                    float diff = Math.abs((float) position - mCurrentPosition);
                    // Increment icon radius if it is selected and set the color
                    if (diff < 0.8f) {
                        iconRadius += mSelectedRadiusIncrease * (0.8f - diff);
                        mPaint.setColor(getResources().getColor(R.color.sign_fte_indicator_selected_color));
                    } else {
                        mPaint.setColor(getResources().getColor(R.color.sign_fte_indicator_general_color));
                    }

                    canvas.drawCircle((startX + (float) position * mSpacing), y, iconRadius, mPaint);
                }

            }
        }
    }

    class FTEPagerAdapter extends PagerAdapter {

        /**
         * Indexed by pager position; besides resource ids, each entry holds the button and spinner
         * inflated for that page.
         */
        protected ArrayList<FTEPageData> mPageData;

        public FTE_CARD_ID getCardId(int position) {
            FTEPageData pageData = mPageData.get(position);
            // A null entry maps to NONE; an index outside the list still throws.
            return pageData != null ? pageData.mCardID : FTE_CARD_ID.NONE;
        }

        public FTEPagerAdapter() {
            mPageData = new ArrayList<>();
            // FRESH_INSTALL, and UPDATE while onboarding is due, add the card from addAllFTECards.
            // Other UPDATE cases and REGULAR use addLandingPage, which adds that same single card
            // only when signed out. Any other state leaves the adapter empty.
            switch (mCurrentAppInstallState) {
                case FRESH_INSTALL:
                    addAllFTECards();
                    break;
                case UPDATE:
                    if (MellaRiaApplication.shouldShowFTE()) {
                        addAllFTECards();
                    } else {
                        addLandingPage();
                    }
                    break;
                case REGULAR:
                    addLandingPage();
                    break;
                default:
                    return;
            }
        }

        private void addAllFTECards() {
            mPageData.add(new FTEPageData(R.drawable.a12_esign_fte_page1_background, R.drawable.a12_esign_fte_main_page1,
                    R.string.fte_title_page1, R.string.fte_text_page1, FTE_CARD_ID.MOBILE_COMPANION));
        }

        private void addLandingPage() {
            if (!mIsSignedIn) {
                mPageData.add(new FTEPageData(R.drawable.a12_esign_fte_page1_background, R.drawable.a12_esign_fte_main_page1,
                    R.string.fte_title_page1, R.string.fte_text_page1, FTE_CARD_ID.MOBILE_COMPANION));
            }
        }

        private void addScanCard() {
            if (ASScanUtils.shouldAddScanFTE()) {
                // English uses its own variant of the page text
                int textId = TextUtils.equals(Locale.getDefault().getLanguage(), "en") ? R.string.fte_text_page3_en : R.string.fte_text_page3;
                mPageData.add(new FTEPageData(R.drawable.a12_esign_fte_page3_background, R.drawable.a12_esign_fte_main_page3,
                        R.string.fte_title_page3, textId, FTE_CARD_ID.SCAN));
            }
        }

        @Override
        public int getCount() {
            return mPageData.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.first_time_experience_page, null);

            ImageView contentImage = (ImageView) view.findViewById(R.id.sign_fte_page_content_image);

            Button button = (Button) view.findViewById(R.id.sign_fte_page_sign_in_button);
            // The button shows on the last page, which with a single page is position 0, or on any
            // page once the user has reached the last page.
            if (mShowSignButton || (position == mPageData.size() - 1)) {
                button.setVisibility(VISIBLE);
            }

            // Signed-in users get the continue label on the same button.
            if (mIsSignedIn) {
                button.setText(getResources()
                    .getString(R.string.continue_button_label));
            }

            ProgressBar loadingSpinner =
                    (ProgressBar) view.findViewById(R.id.sign_fte_loading_spinner);

            TextView pageTitle = (TextView) view.findViewById(R.id.sign_fte_page_title_text);
            TextView pageContent = (TextView) view.findViewById(R.id.sign_fte_page_content_text);

            if (position < mPageData.size()) {
                FTEPageData pageData = mPageData.get(position);
                if (pageData != null) {
                    // Stored so that showLoadingSpinner and showSignButtonOnCurrentPage can reach
                    // this page's views; a later instantiation of the same position overwrites
                    // them.
                    pageData.setSignButton(button);
                    pageData.setLoadingSpinner(loadingSpinner);
                    contentImage.setImageResource(pageData.mMainImageID);
                    contentImage.setBackground(getResources().getDrawable(pageData.mBackgroundImageID));
                    pageTitle.setText(pageData.mTitleID);
                    pageContent.setText(pageData.mStringID);
                }
            }

            // Inserted at index 0 of the container; the pager arranges pages by its own
            // bookkeeping, not by child order.
            container.addView(view, 0);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is used as the key returned from instantiateItem.
            return view == object;
        }

        /**
         * Pairs a page's fixed resource ids and card id with the live views inflated for it, which
         * are null until instantiateItem runs.
         */
        class FTEPageData {

            public int mBackgroundImageID;
            public int mMainImageID;
            public int mTitleID;
            public int mStringID;
            public FTE_CARD_ID mCardID;
            ProgressBar mLoadingSpinner;
            Button mSignButton;

            public FTEPageData(int backgroundImage, int mainImage, int title, int ftePageStringId,
                               FTE_CARD_ID cardID) {
                mBackgroundImageID = backgroundImage;
                mMainImageID = mainImage;
                mTitleID = title;
                mStringID = ftePageStringId;
                mCardID = cardID;
            }

            public ProgressBar getLoadingSpinner() {
                return mLoadingSpinner;
            }

            public Button getSignButton() {
                return mSignButton;
            }

            public void setLoadingSpinner(ProgressBar loader) {
                mLoadingSpinner = loader;
            }

            public void setSignButton(Button button) {
                mSignButton = button;
            }
        }
    }

    /**
     * NONE is what getCardId returns for a null page entry.
     */
    public enum FTE_CARD_ID {
        MOBILE_COMPANION, MANAGE, SCAN, SIGN_ON_GO, NONE
    }

    public static void logFTEPage(FTE_CARD_ID ID) {
        // NONE leaves the card name empty, but the event is still tracked.
        String cardName = "";
        switch (ID) {
            case MOBILE_COMPANION:
                cardName = "Mobile Companion";
                break;
            case MANAGE:
                cardName = "Manage";
                break;
            case SCAN:
                cardName = "Scan";
                break;
            case SIGN_ON_GO:
                cardName = "Sign On Go";
                break;
        }
        ESDCMAnalytics.getInstance().trackActionDeferred(
                "Seen", "First Time Experience", cardName, null);
    }

    class FTEPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Recorded so that a later re-initialisation restores this page.
            mCurrentPosition = position;
            // An offset of 0 means the pager is resting exactly on a page, so only settled pages
            // are logged.
            if (positionOffset == 0) {
                logFTEPage(mFTEPagerAdapter.getCardId(mCurrentPosition));
            }
            if (mFTEPageIndicator != null) {
                // Position plus offset, e.g. 0 + 0.5 halfway through a swipe, lets the dots resize
                // smoothly.
                mFTEPageIndicator.setPosition(position + positionOffset);
            }
            if (!mShowSignButton) {
                // Becomes true the first time the last page is reached and is never reset here, so
                // the button then shows on every page visited.
                mShowSignButton = position == mFTEPagerAdapter.getCount() - 1;
            }
            if (mShowSignButton) {
                showSignButtonOnCurrentPage(position);
            }
            // Reapplies the stored spinner state to the page now current, because each page has
            // its own spinner view.
            showLoadingSpinner(mIsLoadingSpinnerShown);
        }
    }
}
