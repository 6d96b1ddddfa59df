/*
 * Connects RegisterActivity's title bar, phone input and Next button fields to views found under a
 * source object. inject casts each found view to its field's type, passing a field description for
 * the finder's error report. reset clears the same three fields.
 */
package com.pribetia.register;

import android.view.View;

import butterknife.ButterKnife;

import com.pribetia.R;

public class RegisterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pribetia.register.RegisterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.registerActivity_titleView, "field 'mTitleView'");
    target.mTitleView = (com.pribetia.customview.TitleView) view;
    view = finder.findRequiredView(source, R.id.edit_registerActivity_phone, "field 'mEditPhone'");
    target.mEditPhone = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.btn_registerActivity_next, "field 'mBtnNext'");
    target.mBtnNext = (android.widget.Button) view;
  }

  public static void reset(com.pribetia.register.RegisterActivity target) {
    target.mTitleView = null;
    target.mEditPhone = null;
    target.mBtnNext = null;
  }
}
