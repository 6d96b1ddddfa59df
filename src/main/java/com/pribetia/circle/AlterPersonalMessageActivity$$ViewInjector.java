/*
 * Finds the edit box and title bar of AlterPersonalMessageActivity by id, failing if either is
 * missing; reset sets both fields back to null.
 */
package com.pribetia.circle;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.TitleView;

public class AlterPersonalMessageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AlterPersonalMessageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.messagealter, "field 'messagealter'");
    target.messagealter = (EditText) view;
    view = finder.findRequiredView(source, R.id.friendCirceActivity_titleView, "field 'mTitleView'");
    target.mTitleView = (TitleView) view;
  }

  public static void reset(AlterPersonalMessageActivity target) {
    target.messagealter = null;
    target.mTitleView = null;
  }
}
