/*
 * Binds the titleView id to ReleaseArtworkActivity.mTitleView, throwing if the layout lacks it,
 * and nulls the field again in reset.
 */
package com.pribetia.me;

import android.view.View;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.TitleView;

public class ReleaseArtworkActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pribetia.me.ReleaseArtworkActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'mTitleView'");
    target.mTitleView = (TitleView) view;
  }

  public static void reset(com.pribetia.me.ReleaseArtworkActivity target) {
    target.mTitleView = null;
  }
}
