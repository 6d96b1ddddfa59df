/*
 * Binds the five views of RegisterCaptchaActivity's layout to its fields and clears them again:
 * inject looks each id up in the given source and casts the found view to the field's type, and
 * reset nulls the same fields.
 */
package com.pribetia.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.TitleView;

public class RegisterCaptchaActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, RegisterCaptchaActivity target, Object source) {
    View view;
    // Each lookup is required, so a layout without this id fails here; the quoted field name only
    // serves to describe that failure.
    view = finder.findRequiredView(source, R.id.captchaActivity_titleView, "field 'mTitleView'");
    target.mTitleView = (TitleView) view;
    view = finder.findRequiredView(source, R.id.txt_captchaActivity_phoneHint, "field 'mTxtPhoneHint'");
    target.mTxtPhoneHint = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_captchaActivity_captcha, "field 'mEditCaptcha'");
    target.mEditCaptcha = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_captchaActivity_sendCaptcha, "field 'mBtnSendCaptcha'");
    target.mBtnSendCaptcha = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_captchaActivity_next, "field 'mBtnNext'");
    target.mBtnNext = (Button) view;
  }

  public static void reset(RegisterCaptchaActivity target) {
    // Nulls every field that inject set, so the activity no longer holds its views through them.
    target.mTitleView = null;
    target.mTxtPhoneHint = null;
    target.mEditCaptcha = null;
    target.mBtnSendCaptcha = null;
    target.mBtnNext = null;
  }
}
