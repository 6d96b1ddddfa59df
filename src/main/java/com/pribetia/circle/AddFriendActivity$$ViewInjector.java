/*
 * Looks up the five views of AddFriendActivity by resource id, casts each one and stores it in the
 * matching field. reset nulls the same five fields. inject has to run after the layout is set,
 * because findRequiredView searches source for each id and fails if one is absent.
 */
package com.pribetia.circle;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.TitleView;

public class AddFriendActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddFriendActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addFriendActivity_titleView, "field 'mTitleView'");
    target.mTitleView = (TitleView) view;
    view = finder.findRequiredView(source, R.id.layout_search, "field 'mLayoutSearch'");
    target.mLayoutSearch = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.query, "field 'mEditQuery'");
    target.mEditQuery = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_clear, "field 'mBtnSearchClear'");
    target.mBtnSearchClear = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.lv_addFriendActivity_friends, "field 'mLvFriends'");
    target.mLvFriends = (ListView) view;
  }

  /**
   * Clears every field that inject set, so the activity no longer holds references to the views
   * once it lets go of its layout.
   */
  public static void reset(AddFriendActivity target) {
    target.mTitleView = null;
    target.mLayoutSearch = null;
    target.mEditQuery = null;
    target.mBtnSearchClear = null;
    target.mLvFriends = null;
  }
}
