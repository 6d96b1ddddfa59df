/*
 * Binds the recommend screen's views to RecommendFragment: inject looks up the title bar, search
 * field, clear button, grid, pull-to-refresh container and empty-state text by id and stores each
 * in its field, and reset sets all six back to null. Every lookup is required, so the layout must
 * contain each id or injection fails naming the missing field.
 */
package com.pribetia.recommend;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.PullToRefreshView;
import com.pribetia.customview.TitleView;

public class RecommendFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RecommendFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'mTitleView'");
    target.mTitleView = (TitleView) view;
    view = finder.findRequiredView(source, R.id.query, "field 'mQuery'");
    target.mQuery = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_clear, "field 'mSearchClear'");
    target.mSearchClear = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.recommendGridView, "field 'mGridView'");
    target.mGridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.pullToRefreshView, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = (PullToRefreshView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.emptyView = (TextView) view;
  }

  public static void reset(RecommendFragment target) {
    target.mTitleView = null;
    target.mQuery = null;
    target.mSearchClear = null;
    target.mGridView = null;
    target.mPullToRefreshView = null;
    target.emptyView = null;
  }
}
