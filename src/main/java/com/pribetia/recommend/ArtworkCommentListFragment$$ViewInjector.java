/*
 * Connects ArtworkCommentListFragment to its layout: inject finds the list view and the
 * empty-state text view by id and assigns them, and reset clears both references so the fragment
 * no longer holds the views.
 */
package com.pribetia.recommend;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pribetia.R;

public class ArtworkCommentListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArtworkCommentListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commentList, "field 'mCommentList'");
    target.mCommentList = (ListView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = (TextView) view;
  }

  public static void reset(ArtworkCommentListFragment target) {
    target.mCommentList = null;
    target.empty = null;
  }
}
