/*
 * Binds the title bar view with id titleView into InfoCommentActivity.mTitleView, failing if the
 * layout lacks it; reset sets the field back to null.
 */
package com.pribetia.information;

import android.view.View;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.TitleView;

public class InfoCommentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, InfoCommentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'mTitleView'");
    target.mTitleView = (TitleView) view;
  }
  public static void reset(InfoCommentActivity target) {
    target.mTitleView = null;
  }
}
