/*
 * Binds the TitleView with id titleView to ArtworkDetailActivity.mTitleView, and reset sets it
 * back to null.
 */
package com.pribetia.map;

import android.view.View;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.TitleView;

/** A class that injects views for com.pribetia.map.ArtworkDetailActivity */
public class ArtworkDetailActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final ArtworkDetailActivity target, Object source) {
    View view;
    // The activity calls inject after setContentView, so the id is looked up in the inflated
    // layout.
    view = finder.findRequiredView(source, R.id.titleView, "field 'mTitleView'");
    target.mTitleView = (TitleView) view;
  }

  public static void reset(ArtworkDetailActivity target) {
    target.mTitleView = null;
  }
}
