/*
 * Binds the fragment's title bar, page indicator, pager and four tab labels to the views with
 * matching ids inside the source, and reset nulls all seven fields. Each lookup is required, so
 * binding stops with an error at the first id the layout lacks. Each cast must match the view's
 * real type.
 */
package com.pribetia.information;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.TitleView;
import com.pribetia.customview.toolbar.UnderlinePageIndicator;

public class InformationFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pribetia.information.InformationFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleView) view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = (UnderlinePageIndicator) view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.headline, "field 'mHeadline'");
    target.mHeadline = (TextView) view;
    view = finder.findRequiredView(source, R.id.artist, "field 'mArtist'");
    target.mArtist = (TextView) view;
    view = finder.findRequiredView(source, R.id.artwork, "field 'mArtwork'");
    target.mArtwork = (TextView) view;
    view = finder.findRequiredView(source, R.id.auction, "field 'mAuction'");
    target.mAuction = (TextView) view;
  }

  /**
   * Nulling the fields drops the fragment's references to a discarded view tree; any field read
   * after reset is null.
   */
  public static void reset(com.pribetia.information.InformationFragment target) {
    target.titleView = null;
    target.mIndicator = null;
    target.mPager = null;
    target.mHeadline = null;
    target.mArtist = null;
    target.mArtwork = null;
    target.mAuction = null;
  }
}
