/*
 * Binds the six views of the headline layout to HeadLineFragment's public fields, and later clears
 * them. inject looks each view up by id in source, which must be the inflated layout, and casts it
 * to the field's type. findRequiredView fails when an id is missing, and the quoted field name
 * goes into that error.
 */
package com.pribetia.information;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.AutoScrollViewPager.AutoScrollViewPager;
import com.pribetia.customview.PullToRefreshView;

public class HeadLineFragment$$ViewInjector {
  /**
   * A view of another class than the field's makes its cast throw, so the layout and the field
   * types must agree.
   */
  public static void inject(ButterKnife.Finder finder, HeadLineFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bannerViewPager, "field 'mBannerViewPager'");
    target.mBannerViewPager = (AutoScrollViewPager) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.circleGroup, "field 'mCircleGroup'");
    target.mCircleGroup = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.infoList, "field 'mInfoList'");
    target.mInfoList = (ListView) view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.pullToRefreshView, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = (PullToRefreshView) view;
  }
  /**
   * Nulls every bound field so the fragment stops holding the views; the fields are unusable until
   * inject runs again.
   */
  public static void reset(HeadLineFragment target) {
    target.mBannerViewPager = null;
    target.mTitle = null;
    target.mCircleGroup = null;
    target.mInfoList = null;
    target.mScrollView = null;
    target.mPullToRefreshView = null;
  }
}
