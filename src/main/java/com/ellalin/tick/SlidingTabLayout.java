/*
 * setViewPager builds one tab per adapter page and registers an internal page listener. From then
 * on, that listener decides which tab is marked selected and where the indicator line is drawn. It
 * also passes every page event on to the optional outside listener. Tab layout, title id and even
 * distribution must be set before setViewPager, because populateTabStrip, which builds the tabs,
 * is called only from there. The colorizer must be set before tabs are drawn, since the strip asks
 * it for a colour on each draw.
 */
package com.ellalin.tick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable strip of tabs for a ViewPager. Each tab is inflated from the custom tab layout and
 * shows the adapter's page title; a line in the colorizer's colour runs under the selected tab and
 * follows the pager while it scrolls. Tapping a tab selects its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Asked again on every redraw, so each tab can have its own indicator colour.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * The scroll view's only child. It holds one tab per page in page order, so a tab's child
     * index is its page index.
     */
    private final TabStrip mTabStrip;
    private boolean mDistributeEvenly;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to at least this view's width, so evenly weighted tabs
        // spread across the whole view when they fit.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.mColorizer = tabColorizer;
        mTabStrip.invalidate();
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /**
     * textViewId 0 means the layout's root view is the title TextView.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /**
     * The listener gets the pager's page events; it may be set before or after setViewPager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Removes the tabs of an earlier pager, so a second call does not add a second set of
        // tabs.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new InternalViewPagerListener());
        populateTabStrip();
    }

    private void populateTabStrip() {
        OnClickListener tabClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // indexOfChild gives the page number because tabs were added in page order.
                mViewPager.setCurrentItem(mTabStrip.indexOfChild(v));
            }
        };
        // Tabs are built once from the adapter's count; later changes to the adapter show only
        // after setViewPager runs again.
        int count = mViewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Inflating with the strip as parent but not attaching gives the tab LinearLayout
            // params, which the weight code below can cast and change.
            View tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
            TextView title = (TextView) (mTabViewTextViewId == 0 ? tabView : tabView.findViewById(mTabViewTextViewId));
            title.setText(mViewPager.getAdapter().getPageTitle(i));
            if (mDistributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Width 0 with weight 1 gives each tab an equal share; for example, three tabs on
                // a 900 px strip get 300 px each.
                lp.width = 0;
                lp.weight = 1;
            }
            tabView.setOnClickListener(tabClickListener);
            mTabStrip.addView(tabView);
        }
        setSelectedTab(mViewPager.getCurrentItem());
        onScrolled(mViewPager.getCurrentItem(), 0f);
    }

    private void setSelectedTab(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    private void onScrolled(int position, float offset) {
        // The strip draws the indicator from these two values; invalidate makes it redraw.
        mTabStrip.mSelectedPosition = position;
        mTabStrip.mSelectionOffset = offset;
        mTabStrip.invalidate();
        View tab = mTabStrip.getChildAt(position);
        if (tab != null) {
            // Keeps the selected tab in the middle of the strip when the tabs do not all fit.
            int x = tab.getLeft() + (int) (offset * tab.getWidth()) + tab.getWidth() / 2;
            // Example: a tab at left 400 and width 200, with offset 0.5, in a 600 px wide view
            // gives x = 400 + 100 + 100 = 600, so it scrolls to 300. HorizontalScrollView clamps
            // scrollTo to its range, so the first tabs stay at scroll 0.
            scrollTo(x - getWidth() / 2, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Last state passed to onPageScrollStateChanged; it starts at 0, which is
         * SCROLL_STATE_IDLE.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            onScrolled(position, positionOffset);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            setSelectedTab(position);
            // While the pager is dragged or settling, onPageScrolled moves the indicator.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                onScrolled(position, 0f);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * The row of tabs; draws the indicator line over the bottom of the selected tab.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint mPaint = new Paint();
        private final int mThickness;
        TabColorizer mColorizer;
        int mSelectedPosition;
        float mSelectionOffset;

        TabStrip(Context context) {
            super(context);
            // 3 dp in pixels; for example, a density of 2.0 gives 6 px.
            mThickness = (int) (3 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Children are drawn first so that the indicator is painted on top of them.
            super.dispatchDraw(canvas);
            View tab = getChildAt(mSelectedPosition);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(mSelectedPosition + 1);
            // Between pages the line is interpolated toward the next tab. Example: the selected
            // tab spans 0 to 200, the next spans 200 to 350, and the offset is 0.5. Left becomes
            // 100 and right becomes 200 + 0.5 * 150 = 275.
            if (mSelectionOffset > 0f && next != null) {
                left += mSelectionOffset * (next.getLeft() - left);
                right += mSelectionOffset * (next.getRight() - right);
            }
            mPaint.setColor(mColorizer.getIndicatorColor(mSelectedPosition));
            // The band is mThickness pixels tall, flush with the strip's bottom edge.
            canvas.drawRect(left, getHeight() - mThickness, right, getHeight(), mPaint);
        }
    }
}
