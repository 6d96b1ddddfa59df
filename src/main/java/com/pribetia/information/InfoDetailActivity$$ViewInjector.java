/*
 * Binds the activity's title bar and comment-count text to the views with these ids in the source,
 * and nulls both fields in reset. Binding fails if either id is absent.
 */
package com.pribetia.information;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.TitleView;

public class InfoDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pribetia.information.InfoDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'mTitleView'");
    target.mTitleView = (TitleView) view;
    view = finder.findRequiredView(source, R.id.comment, "field 'mComment'");
    target.mComment = (TextView) view;
  }

  public static void reset(com.pribetia.information.InfoDetailActivity target) {
    target.mTitleView = null;
    target.mComment = null;
  }
}
