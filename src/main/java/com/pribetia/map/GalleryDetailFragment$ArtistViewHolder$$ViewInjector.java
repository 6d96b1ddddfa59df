/*
 * Binds the photo and name views of one artist grid cell into its holder by looking each one up by
 * id in the cell source and casting it. reset sets both fields back to null.
 */
package com.pribetia.map;

import android.view.View;

import butterknife.ButterKnife;

import com.pribetia.R;

public class GalleryDetailFragment$ArtistViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.pribetia.map.GalleryDetailFragment.ArtistViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_artistPhoto, "field 'artistPhoto'");
    target.artistPhoto = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.txt_artistName, "field 'artistName'");
    target.artistName = (android.widget.TextView) view;
  }

  public static void reset(com.pribetia.map.GalleryDetailFragment.ArtistViewHolder target) {
    target.artistPhoto = null;
    target.artistName = null;
  }
}
