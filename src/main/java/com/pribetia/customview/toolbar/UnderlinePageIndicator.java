/*
 * Draws a filled bar whose width is one page's share of the indicator, and the bar slides with the
 * attached ViewPager's scroll offset. setViewPager registers this view as the pager's page-change
 * listener. onPageScrolled and onPageSelected then update the shared current page and offset and
 * redraw. Each event is then passed on to the optional listener set through
 * setOnPageChangeListener. setViewPager must run before setCurrentItem, because setCurrentItem
 * calls into the pager.
 */
package com.pribetia.customview.toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws an underline under the current page of a ViewPager and forwards its page changes.
 */
public class UnderlinePageIndicator extends View implements PageIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    /**
     * Fraction of the way from mCurrentPage toward the next page; it is 0 when the pager is
     * settled.
     */
    private float mPositionOffset;

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar is drawn in a fixed colour set here.
        mPaint.setColor(0xFFFF6A00);
    }

    /** The underline does not fade: its one caller turns fading off. */
    public void setFades(boolean fades) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with at least one page is attached, which also keeps the
        // next line from dividing by zero.
        if (mViewPager == null || mViewPager.getAdapter() == null || mViewPager.getAdapter().getCount() == 0) {
            return;
        }
        // Each page gets an equal slice of the padded width; for example, 300 px of content and 3
        // pages gives 100 px slices.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) mViewPager.getAdapter().getCount();
        // With mCurrentPage 1 and offset 0.5 the bar starts at paddingLeft + 150, halfway between
        // slices 1 and 2.
        float left = getPaddingLeft() + pageWidth * (mCurrentPage + mPositionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
    }

    @Override
    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // This replaces any listener already on the pager, so outside code that wants page events
        // must register through setOnPageChangeListener.
        mViewPager.setOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        // Selection resets the offset so the bar snaps exactly onto the selected slice.
        mPositionOffset = 0;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
