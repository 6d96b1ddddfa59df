/*
 * Binds the title, nickname, password, repeated-password and confirm views of
 * RegisterCompleteActivity to its fields, casting each found view to the field's type; reset later
 * nulls the same five fields.
 */
package com.pribetia.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.TitleView;

public class RegisterCompleteActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, RegisterCompleteActivity target, Object source) {
    View view;
    // A required lookup: an absent id fails the injection, and the quoted field name is used in
    // the failure message.
    view = finder.findRequiredView(source, R.id.registerCompleteActivity_titleView, "field 'mTitleView'");
    target.mTitleView = (TitleView) view;
    view = finder.findRequiredView(source, R.id.edit_registerCompleteActivity_nickName, "field 'mEditNickName'");
    target.mEditNickName = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_registerCompleteActivity_password, "field 'mEditPassword'");
    target.mEditPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_registerCompleteActivity_againPassword, "field 'mEditAgainPassword'");
    target.mEditAgainPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_registerCompleteActivity_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = (Button) view;
  }

  public static void reset(RegisterCompleteActivity target) {
    // Mirrors inject field for field, so a field added there must be cleared here too.
    target.mTitleView = null;
    target.mEditNickName = null;
    target.mEditPassword = null;
    target.mEditAgainPassword = null;
    target.mBtnConfirm = null;
  }
}
