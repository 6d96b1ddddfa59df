/*
 * Binds the photo and name views of one artwork row into its holder by looking each one up by id
 * in the row source and casting it to the field's type. reset sets both fields back to null.
 */
package com.pribetia.map;

import android.view.View;

import butterknife.ButterKnife;

import com.pribetia.R;

public class GalleryDetailActivity$ArtworkViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.pribetia.map.GalleryDetailActivity.ArtworkViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_artworkPhoto, "field 'artworkPhoto'");
    target.artworkPhoto = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.txt_artworkName, "field 'artworkName'");
    target.artworkName = (android.widget.TextView) view;
  }

  public static void reset(com.pribetia.map.GalleryDetailActivity.ArtworkViewHolder target) {
    target.artworkPhoto = null;
    target.artworkName = null;
  }
}
