/*
 * Binds ArtistHomepage's title view by resource id on inject and sets it back to null on reset. A
 * missing id or a different view type makes inject fail.
 */
package com.pribetia.recommend;

import android.view.View;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.TitleView;

/**
 * Field binding for {@link ArtistHomepage}.
 */
public class ArtistHomepage$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArtistHomepage target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'mTitleView'");
    target.mTitleView = (TitleView) view;
  }

  public static void reset(ArtistHomepage target) {
    target.mTitleView = null;
  }
}
