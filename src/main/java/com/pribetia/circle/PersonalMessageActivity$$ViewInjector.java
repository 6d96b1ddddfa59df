/*
 * Binds the three views that PersonalMessageActivity marks with InjectView: each id is looked up
 * in the source through the ButterKnife finder and cast to the field's type. findRequiredView
 * fails, naming the field, when an id is absent. reset nulls the same three fields so the activity
 * no longer holds those views.
 */
package com.pribetia.circle;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.PullToRefreshView;
import com.pribetia.customview.TitleView;

public class PersonalMessageActivity$$ViewInjector {
  @SuppressWarnings("unchecked")
  public static void inject(ButterKnife.Finder finder, final com.pribetia.circle.PersonalMessageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.friendCirceActivity_titleView, "field 'mTitleView'");
    target.mTitleView = (TitleView) view;
    view = finder.findRequiredView(source, R.id.lv_friendCircleActivity_content, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.friendCircleActivity_refresh, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = (PullToRefreshView) view;
  }

  @SuppressWarnings("unchecked")
  public static void reset(com.pribetia.circle.PersonalMessageActivity target) {
    target.mTitleView = null;
    target.mListView = null;
    target.mPullToRefreshView = null;
  }
}
