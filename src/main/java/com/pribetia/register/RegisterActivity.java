/*
 * First registration step: takes a phone number, checks it locally and asks the server to send a
 * verification code. The Next button runs validatePhone, and only when that passes does
 * getPhoneValidateCode post the trimmed number. A true result opens RegisterCaptchaActivity with
 * the number. A false result shows a dialog saying the number is already registered, and its
 * button closes this screen.
 */
package com.pribetia.register;

import com.pribetia.network.RequestMapDev;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pribetia.R;
import com.pribetia.YisuoApplication;
import com.pribetia.baseui.BaseActivity;
import com.pribetia.customview.CustomProgressDialog;
import com.pribetia.customview.TitleView;
import com.pribetia.network.FinalHttpUtil;
import com.pribetia.network.response.GsonParser;
import com.pribetia.network.response.model.GetPhoneValidateCodeModel;
import com.pribetia.utils.ToastUtil;
import com.pribetia.utils.ValidatorUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 注册(第一步)
 */
public class RegisterActivity extends BaseActivity {
    @InjectView(R.id.registerActivity_titleView)
    TitleView mTitleView;
    @InjectView(R.id.edit_registerActivity_phone)
    EditText mEditPhone;
    @InjectView(R.id.btn_registerActivity_next)
    Button mBtnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ((YisuoApplication) getApplication()).addActivity(this);
        // Must follow setContentView so the injected views already exist in the layout.
        ButterKnife.inject(this);
        mTitleView.setTitle("注册");
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  finish();
                                              }
                                          }
        );

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation sees the raw text, while the request sends the trimmed text.
                if (validatePhone(mEditPhone.getText().toString())) {
                    getPhoneValidateCode(mEditPhone.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Returns true only for non-empty text that ValidatorUtil.phoneValidate accepts. Emptiness is
     * checked first, and each rejection shows its own toast.
     */
    private boolean validatePhone(String phone) {
        boolean isValidate = false;
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入手机号");
        } else if (!ValidatorUtil.phoneValidate(phone)) {
            ToastUtil.show(this, "请输入正确的手机号");
        } else {
            isValidate = true;
        }
        return isValidate;
    }

    private void getPhoneValidateCode(String phone) {
        // Shown before the request and dismissed in both callbacks.
        CustomProgressDialog.showDialog(getSupportFragmentManager(), "验证码发送中");
        AjaxParams ajaxParams = new AjaxParams();
        // The phone number is sent in the parameter named "t".
        ajaxParams.put("t", phone);
        FinalHttpUtil.post(RequestMapDev.SERVER + "yisuo/client/user/add/1.mapi", ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                CustomProgressDialog.dismissDialog();
                // The response is cast to String before parsing, since the callback is typed as
                // Object.
                GetPhoneValidateCodeModel getPhoneValidateCodeModel = GsonParser.get((String) o, GetPhoneValidateCodeModel.class);
                if (getPhoneValidateCodeModel.result) {
                    Intent registerCaptcha = new Intent(RegisterActivity.this, RegisterCaptchaActivity.class);
                    // Passes the field's current text, not the trimmed phone argument.
                    registerCaptcha.putExtra("phone", mEditPhone.getText().toString());
                    startActivity(registerCaptcha);
                } else {
                    resDialog();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                CustomProgressDialog.dismissDialog();
                // On network failure the user stays on this screen and can press Next again.
                ToastUtil.show(RegisterActivity.this, getString(R.string.request_net_failure));
            }
        });

    }

    protected void resDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("手机号码已被注册");
        // Confirming both dismisses the dialog and finishes this activity, leaving the
        // registration flow.
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        Dialog dialog = new Dialog(this, R.style.AlertDialog_AppCompat_Light);
        dialog.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

}
