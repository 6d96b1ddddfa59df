/*
 * Binds the six views of ArtistHomePageFragment to its public fields by resource id. inject fills
 * them from a source view, and reset clears them again so the views are not held after teardown.
 */
package com.pribetia.recommend;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.PullToRefreshView;

/**
 * Field binding for {@link ArtistHomePageFragment}.
 */
public class ArtistHomePageFragment$$ViewInjector {
  /**
   * Each findRequiredView call raises an error naming the field if the id is absent from the
   * source. The cast that follows fails if the layout uses a different view type.
   */
  public static void inject(ButterKnife.Finder finder, final com.pribetia.recommend.ArtistHomePageFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.artworkList, "field 'mArtworkList'");
    target.mArtworkList = (GridView) view;
    view = finder.findRequiredView(source, R.id.pullToRefreshView, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = (PullToRefreshView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.profession, "field 'profession'");
    target.profession = (TextView) view;
    view = finder.findRequiredView(source, R.id.company, "field 'company'");
    target.company = (TextView) view;
  }

  /**
   * Sets every bound field back to null, so the fields must not be used again until the next
   * inject.
   */
  public static void reset(com.pribetia.recommend.ArtistHomePageFragment target) {
    target.mArtworkList = null;
    target.mPullToRefreshView = null;
    target.name = null;
    target.avatar = null;
    target.profession = null;
    target.company = null;
  }
}
