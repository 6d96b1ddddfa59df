package com.pribetia.customview.AutoScrollViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that moves on to the next page by itself every few seconds once started; after the
 * last page it goes back to the first.
 */
public class AutoScrollViewPager extends ViewPager {
    public static final int DEFAULT_INTERVAL = 3000;

    private final Runnable mScroller = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int next = getCurrentItem() + 1;
                if (next < getAdapter().getCount()) {
                    setCurrentItem(next, true);
                } else {
                    setCurrentItem(0, false);
                }
            }
            postDelayed(this, DEFAULT_INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        removeCallbacks(mScroller);
        postDelayed(mScroller, DEFAULT_INTERVAL);
    }

    public void stopAutoScroll() {
        removeCallbacks(mScroller);
    }
}
