/*
 * Binds the activity's title view: inject looks it up by id in the given source and casts it into
 * the field, and reset sets that field back to null.
 */
package com.pribetia.map;

import android.view.View;

import butterknife.ButterKnife;

import com.pribetia.R;

public class GalleryDetailActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.pribetia.map.GalleryDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.galleryDetailActivity_titleView, "field 'mTitleView'");
    target.mTitleView = (com.pribetia.customview.TitleView) view;
  }

  public static void reset(com.pribetia.map.GalleryDetailActivity target) {
    target.mTitleView = null;
  }
}
