/*
 * Binds the six views the gallery detail fragment uses: the pull-to-refresh container, the name,
 * address and phone texts, the artist grid and the more-artists layout. inject looks each one up
 * by id in the given source and casts it to the field's type. reset sets the same six fields back
 * to null.
 */
package com.pribetia.map;

import android.view.View;

import butterknife.ButterKnife;

import com.pribetia.R;

public class GalleryDetailFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.pribetia.map.GalleryDetailFragment target, Object source) {
    // The one view variable is reused for every lookup. Each result is cast to its field's
    // declared class, so a layout element of another class fails at that cast.
    View view;
    view = finder.findRequiredView(source, R.id.pullToRefreshView, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = (com.pribetia.customview.PullToRefreshView) view;
    view = finder.findRequiredView(source, R.id.txt_galleryDetailActivity_galleryName, "field 'mTxtGalleryName'");
    target.mTxtGalleryName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.txt_galleryDetailActivity_galleryAddress, "field 'mTxtGalleryAddress'");
    target.mTxtGalleryAddress = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.txt_galleryDetailActivity_galleryPhone, "field 'mTxtGalleryPhone'");
    target.mTxtGalleryPhone = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.gv_galleryDetailActivity_artist, "field 'mGvArtist'");
    target.mGvArtist = (com.pribetia.customview.ExpendedGridView) view;
    view = finder.findRequiredView(source, R.id.layout_galleryActivity_more, "field 'mLayoutMore'");
    target.mLayoutMore = (android.widget.LinearLayout) view;
  }

  public static void reset(com.pribetia.map.GalleryDetailFragment target) {
    target.mPullToRefreshView = null;
    target.mTxtGalleryName = null;
    target.mTxtGalleryAddress = null;
    target.mTxtGalleryPhone = null;
    target.mGvArtist = null;
    target.mLayoutMore = null;
  }
}
