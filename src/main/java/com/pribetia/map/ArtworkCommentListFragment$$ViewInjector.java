/*
 * Binds the comment ListView and its empty-state TextView to an ArtworkCommentListFragment and
 * clears them again; inject needs a source that contains both ids.
 */
package com.pribetia.map;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pribetia.R;

/** A class that injects views for com.pribetia.map.ArtworkCommentListFragment */
public class ArtworkCommentListFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final ArtworkCommentListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commentList, "field 'mCommentList'");
    target.mCommentList = (ListView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = (TextView) view;
  }

  /**
   * After reset the fragment's view fields are null and must not be used until inject runs again.
   */
  public static void reset(ArtworkCommentListFragment target) {
    target.mCommentList = null;
    target.empty = null;
  }
}
