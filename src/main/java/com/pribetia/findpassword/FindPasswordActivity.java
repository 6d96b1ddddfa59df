/*
 * First password-recovery screen: it takes a phone number, checks it locally and asks the server
 * to send a verification code to it. A progress dialog covers the request. When the parsed boolean
 * result is true, it opens FindPasswordCaptchaActivity with the number. Otherwise it shows the
 * server's own text, and a network failure shows a fixed error toast.
 */
package com.pribetia.findpassword;

import com.pribetia.network.RequestMapDev;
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
import com.pribetia.network.response.model.StringResultModel;
import com.pribetia.utils.ToastUtil;
import com.pribetia.utils.ValidatorUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FindPasswordActivity extends BaseActivity {

    @InjectView(R.id.findPasswordActivity_titleView)
    TitleView mTitleView;
    @InjectView(R.id.edit_findPasswordActivity_phone)
    EditText mEditPhone;
    @InjectView(R.id.btn_findPasswordActivity_next)
    Button mBtnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        ((YisuoApplication) getApplication()).addActivity(this);
        // Must follow setContentView, because the lookup needs the inflated layout; until it runs,
        // the injected fields are null.
        ButterKnife.inject(this);
        mTitleView.setTitle("找回密码");
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty field first, then the ValidatorUtil format check.
                // Only a number that passes both is trimmed and sent.
                if (TextUtils.isEmpty(mEditPhone.getText())) {
                    ToastUtil.show(FindPasswordActivity.this, "请输入手机号");
                } else if (!ValidatorUtil.phoneValidate(mEditPhone.getText().toString())) {
                    ToastUtil.show(FindPasswordActivity.this, "请输入正确的手机号");
                } else {
                    getValidateCode(mEditPhone.getText().toString().trim());
                }
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param phoneNum 手机号码
     */
    private void getValidateCode(final String phoneNum) {
        CustomProgressDialog.showDialog(getSupportFragmentManager(), "验证码获取中");
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("t", phoneNum);
        // The number goes to the first recovery endpoint as form parameter t.
        FinalHttpUtil.post(RequestMapDev.SERVER + "yisuo/client/user/fp/1.mapi", ajaxParams,
                new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Dismissed first in both callbacks, so the dialog goes away however the request
                // ends.
                CustomProgressDialog.dismissDialog();
                GetPhoneValidateCodeModel getPhoneValidateCodeModel = GsonParser.get(s, GetPhoneValidateCodeModel.class);
                // True means the code was sent. On false, the same body is parsed again as
                // StringResultModel so that its result text can be shown as the toast.
                if (getPhoneValidateCodeModel.result) {
                    Intent intent = new Intent(FindPasswordActivity.this, FindPasswordCaptchaActivity.class);
                    // The extra is read from the field again here, untrimmed, under the key the
                    // next screen reads in onCreate.
                    intent.putExtra(FindPasswordCaptchaActivity.PHONE, mEditPhone.getText().toString());
                    startActivity(intent);
                } else {
                    StringResultModel stringResultModel = GsonParser.get(s, StringResultModel.class);
                    ToastUtil.show(FindPasswordActivity.this, stringResultModel.result);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                CustomProgressDialog.dismissDialog();
                // A network or HTTP failure gets this fixed message instead of any server text.
                ToastUtil.show(FindPasswordActivity.this, "获取验证码失败");
            }
        });
    }
}
