/*
 * Binds each of the fragment's six view fields to the view with the matching id inside the given
 * source, and clears those fields again in reset. inject must run before any of these fields are
 * read, and each id must exist in the inflated layout.
 */
package com.pribetia.information;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.PullToRefreshView;

public class InfoCommentFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pribetia.information.InfoCommentFragment target, Object source) {
    View view;
    // findRequiredView fails with an error naming this field when the id is missing, so a layout
    // without it stops binding at this point.
    view = finder.findRequiredView(source, R.id.commentList, "field 'mCommentList'");
    target.mCommentList = (ListView) view;
    view = finder.findRequiredView(source, R.id.comment, "field 'mComment'");
    target.mComment = (EditText) view;
    view = finder.findRequiredView(source, R.id.send, "field 'send'");
    target.send = (Button) view;
    view = finder.findRequiredView(source, R.id.pullToRefreshView, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = (PullToRefreshView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = (TextView) view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) view;
  }

  public static void reset(com.pribetia.information.InfoCommentFragment target) {
    target.mCommentList = null;
    target.mComment = null;
    target.send = null;
    target.mPullToRefreshView = null;
    target.empty = null;
    target.scrollView = null;
  }
}
