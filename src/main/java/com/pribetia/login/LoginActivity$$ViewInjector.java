/*
 * Binds the login screen's views into a LoginActivity and later releases them. inject looks up
 * nine layout ids through the Butter Knife finder on the given source and casts each view to its
 * field's type. A missing id fails at the lookup, and a view of another class fails at the cast.
 * reset nulls the same nine fields so the activity stops holding the views.
 */
package com.pribetia.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.TitleView;

public class LoginActivity$$ViewInjector {
  /**
   * The description passed with each lookup names the field being filled, so an error for an
   * absent view points at that field. Each assignment is independent, so the order of lookups has
   * no effect.
   */
  public static void inject(ButterKnife.Finder finder, final com.pribetia.login.LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loginActivity_titleView, "field 'mTitleView'");
    target.mTitleView = (TitleView) view;
    view = finder.findRequiredView(source, R.id.edit_loginActivity_userName, "field 'mEditUserName'");
    target.mEditUserName = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_loginActivity_password, "field 'mEditPassword'");
    target.mEditPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_loginActivity_forgetPassword, "field 'mBtnForgetPassword'");
    target.mBtnForgetPassword = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_loginActivity_login, "field 'mBtnLogin'");
    target.mBtnLogin = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_loginActivity_register, "field 'mBtnRegister'");
    target.mBtnRegister = (Button) view;
    view = finder.findRequiredView(source, R.id.layout_loginActivity_qq, "field 'mLayoutQQ'");
    target.mLayoutQQ = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layout_loginActivity_wechat, "field 'mLayoutWechat'");
    target.mLayoutWechat = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layout_loginActivity_weibo, "field 'mLayoutWeibo'");
    target.mLayoutWeibo = (LinearLayout) view;
  }

  /**
   * Must clear exactly the fields that inject sets. A view added to inject without a matching null
   * here stays referenced after reset.
   */
  public static void reset(com.pribetia.login.LoginActivity target) {
    target.mTitleView = null;
    target.mEditUserName = null;
    target.mEditPassword = null;
    target.mBtnForgetPassword = null;
    target.mBtnLogin = null;
    target.mBtnRegister = null;
    target.mLayoutQQ = null;
    target.mLayoutWechat = null;
    target.mLayoutWeibo = null;
  }
}
