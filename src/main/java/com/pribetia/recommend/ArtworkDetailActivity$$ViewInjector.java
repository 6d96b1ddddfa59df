/*
 * Binds the title bar of ArtworkDetailActivity: inject looks up the titleView id and assigns it to
 * mTitleView, and reset clears that field.
 */
package com.pribetia.recommend;

import android.view.View;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.TitleView;

public class ArtworkDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArtworkDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'mTitleView'");
    target.mTitleView = (TitleView) view;
  }

  public static void reset(ArtworkDetailActivity target) {
    target.mTitleView = null;
  }
}
