/*
 * Vertical layout that adds a header label above and a footer label below one scrollable child,
 * and moves both by changing only the header's top margin. The header starts with a margin of
 * minus its height, which hides it. Pulling down at the content's top raises the margin toward 0,
 * while pulling up at its end lowers it and pushes the footer into view. Releasing past a
 * threshold enters a refreshing state and calls the matching listener. That state lasts until the
 * owner calls the matching complete method.
 */
package com.pribetia.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Wraps one AdapterView or ScrollView. Pulling down at its top shows the header and calls
 * OnHeaderRefreshListener; pulling up at its end shows the footer and calls OnFooterRefreshListener.
 */
public class PullToRefreshView extends LinearLayout {
    /**
     * Direction of the current gesture, chosen once per gesture by startPull.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private TextView mHeaderView;
    private TextView mFooterView;
    private int mHeaderHeight;
    private int mFooterHeight;
    private View mContentView;
    /**
     * Movement under this many pixels is not a pull, so taps and small jitters stay with the
     * child.
     */
    private int mTouchSlop;
    private int mDownY;
    private int mPullState = PULL_NONE;
    /**
     * Set while a refresh or load runs; it blocks new pulls until a complete method clears it.
     */
    private boolean mRefreshing;
    private boolean mHeaderEnabled = true;
    private boolean mFooterEnabled = true;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // 50 dp in pixels, e.g. 150 at density 3; header and footer share this height.
        mHeaderHeight = mFooterHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mHeaderView = newLabel("下拉刷新");
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
        // A negative margin equal to the height hides the header above the layout's top edge.
        params.topMargin = -mHeaderHeight;
        addView(mHeaderView, params);
    }

    private TextView newLabel(String text) {
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setText(text);
        return label;
    }

    /**
     * Inflated children exist only now, so the content view is found here and the footer is added
     * after them, ending up last.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // If several children qualify, the last one wins.
            if (child instanceof AdapterView || child instanceof ScrollView) {
                mContentView = child;
            }
        }
        mFooterView = newLabel("上拉加载更多");
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Down is never intercepted, so the child keeps the gesture; its position and a fresh
        // state are saved for later moves.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = (int) e.getY();
            mPullState = PULL_NONE;
            return false;
        }
        // Takes over a move only once startPull sees a pull that the content is at its edge for.
        return e.getAction() == MotionEvent.ACTION_MOVE && startPull((int) e.getY() - mDownY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int dy = (int) e.getY() - mDownY;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = (int) e.getY();
                mPullState = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Inside the slop or not a valid pull: the move is swallowed without moving
                // anything.
                if (mPullState == PULL_NONE && !startPull(dy)) {
                    return true;
                }
                if (mPullState == PULL_DOWN) {
                    // Half the finger distance moves the header: with a 100 px header, a 200 px
                    // drag gives margin 0, where release will refresh. max stops an upward drag
                    // from hiding it further.
                    setHeaderTopMargin(-mHeaderHeight + Math.max(0, dy / 2));
                    mHeaderView.setText(getHeaderTopMargin() >= 0 ? "松开刷新" : "下拉刷新");
                } else {
                    // Pull-up case: the margin only goes below its resting value, sliding the
                    // content up; with 100 px header and footer, a 200 px upward drag reaches
                    // -200, the load threshold.
                    setHeaderTopMargin(-mHeaderHeight + Math.min(0, dy / 2));
                    mFooterView.setText(-getHeaderTopMargin() >= mHeaderHeight + mFooterHeight ? "松开加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release decides by the margin reached, not by the last finger position.
                if (mPullState == PULL_DOWN && getHeaderTopMargin() >= 0) {
                    headerRefreshing();
                } else if (mPullState == PULL_UP && -getHeaderTopMargin() >= mHeaderHeight + mFooterHeight) {
                    footerRefreshing();
                } else if (!mRefreshing) {
                    setHeaderTopMargin(-mHeaderHeight);
                }
                mPullState = PULL_NONE;
                return true;
        }
        return super.onTouchEvent(e);
    }

    private boolean startPull(int dy) {
        // Refuses any pull while refreshing or while the move is still inside the slop.
        if (mRefreshing || Math.abs(dy) < mTouchSlop) {
            return false;
        }
        // Direction and content edge decide; a direction whose label is disabled leaves the state
        // at NONE.
        if (dy > 0 && mHeaderEnabled && isContentAtTop()) {
            mPullState = PULL_DOWN;
        } else if (dy < 0 && mFooterEnabled && isContentAtBottom()) {
            mPullState = PULL_UP;
        }
        return mPullState != PULL_NONE;
    }

    private boolean isContentAtTop() {
        if (mContentView instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) mContentView;
            // An empty list counts as at the top; otherwise the first item must be visible and not
            // scrolled above the top padding.
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        // A null content view counts as at the top, so the header can still be pulled.
        return mContentView == null || mContentView.getScrollY() == 0;
    }

    private boolean isContentAtBottom() {
        if (mContentView instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) mContentView;
            View last = list.getChildAt(list.getChildCount() - 1);
            // No rows counts as at the end; otherwise the last item must be visible with its
            // bottom inside the bottom padding.
            return last == null || (list.getLastVisiblePosition() == list.getCount() - 1
                    && last.getBottom() <= list.getHeight() - list.getPaddingBottom());
        }
        if (mContentView instanceof ScrollView && ((ScrollView) mContentView).getChildCount() > 0) {
            View child = ((ScrollView) mContentView).getChildAt(0);
            // At the end once the child's height fits within the view height plus the scroll
            // offset.
            return child.getMeasuredHeight() <= mContentView.getHeight() + mContentView.getScrollY();
        }
        // Any other content counts as at the end.
        return true;
    }

    private void headerRefreshing() {
        mRefreshing = true;
        // Margin 0 keeps the header fully shown while refreshing.
        setHeaderTopMargin(0);
        mHeaderView.setText("正在刷新...");
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        mRefreshing = true;
        // Shifts up by the header and footer height, which leaves the footer on screen while
        // loading.
        setHeaderTopMargin(-(mHeaderHeight + mFooterHeight));
        mFooterView.setText("加载中...");
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        params.topMargin = topMargin;
        mHeaderView.setLayoutParams(params);
    }

    /**
     * Must be called after a header refresh, or every later pull is refused; both complete methods
     * restore the same resting margin.
     */
    public void onHeaderRefreshComplete() {
        mRefreshing = false;
        setHeaderTopMargin(-mHeaderHeight);
        mHeaderView.setText("下拉刷新");
    }

    public void onFooterRefreshComplete() {
        mRefreshing = false;
        setHeaderTopMargin(-mHeaderHeight);
        mFooterView.setText("上拉加载更多");
    }

    /**
     * Turns off header pulls; INVISIBLE keeps its layout space, which lies above the top edge
     * anyway.
     */
    public void hideHeaderView() {
        mHeaderEnabled = false;
        mHeaderView.setVisibility(INVISIBLE);
    }

    public void showFooterView() {
        mFooterEnabled = true;
        mFooterView.setVisibility(VISIBLE);
    }

    public void hideFooterView() {
        mFooterEnabled = false;
        mFooterView.setVisibility(INVISIBLE);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
