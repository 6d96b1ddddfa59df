/*
 * Connects the seven view fields of RecommendSearchFragment to views found under a source object,
 * and clears them again. inject looks up each id through the finder, passing a field description
 * for the finder's error report when a view is missing. It casts each result to the field's
 * declared widget type. reset nulls the same fields.
 */
package com.pribetia.recommend;

import android.view.View;

import butterknife.ButterKnife;

import com.pribetia.R;

public class RecommendSearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pribetia.recommend.RecommendSearchFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.query, "field 'mQuery'");
    target.mQuery = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.search_clear, "field 'mSearchClear'");
    target.mSearchClear = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.recommendGridView, "field 'mGridView'");
    target.mGridView = (android.widget.GridView) view;
    view = finder.findRequiredView(source, R.id.pullToRefreshView, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = (com.pribetia.customview.PullToRefreshView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.emptyView = (android.widget.TextView) view;
  }

  /**
   * Sets every field that inject filled back to null, so the fragment no longer holds references
   * to the views.
   */
  public static void reset(com.pribetia.recommend.RecommendSearchFragment target) {
    target.back = null;
    target.search = null;
    target.mQuery = null;
    target.mSearchClear = null;
    target.mGridView = null;
    target.mPullToRefreshView = null;
    target.emptyView = null;
  }
}
