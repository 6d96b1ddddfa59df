/*
 * Binds six views of a PersonalFriendActivity to its fields by resource id and later clears them.
 * inject looks each id up in source through the finder as a required view, casts it to the field's
 * declared type and assigns it to target. reset sets the same six fields back to null, so it
 * belongs after the views are no longer used.
 */
package com.pribetia.circle;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.PullToRefreshView;
import com.pribetia.customview.TitleView;

public class PersonalFriendActivity$$ViewInjector {
  /**
   * Each lookup passes a description naming the target field, which the finder puts into its error
   * when the id is absent from source. A view of the wrong class surfaces as a ClassCastException
   * at the cast that follows.
   */
  public static void inject(ButterKnife.Finder finder, final com.pribetia.circle.PersonalFriendActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.friendCirceActivity_titleView, "field 'mTitleView'");
    target.mTitleView = (TitleView) view;
    view = finder.findRequiredView(source, R.id.lv_friendCircleActivity_content, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.edit_friendCircleActivity_comment, "field 'mEditComment'");
    target.mEditComment = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_friendCircleActivity_send, "field 'mBtnSend'");
    target.mBtnSend = (Button) view;
    view = finder.findRequiredView(source, R.id.layout_friendCircleActivity_comment, "field 'mLayoutComment'");
    target.mLayoutComment = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.friendCircleActivity_refresh, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = (PullToRefreshView) view;
  }
  /**
   * Nulls exactly the fields that inject filled, dropping the target's references to the views.
   */
  public static void reset(com.pribetia.circle.PersonalFriendActivity target) {
    target.mTitleView = null;
    target.mListView = null;
    target.mEditComment = null;
    target.mBtnSend = null;
    target.mLayoutComment = null;
    target.mPullToRefreshView = null;
  }
}
