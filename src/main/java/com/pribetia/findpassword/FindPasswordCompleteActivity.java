/*
 * Final recovery screen: the user enters a new password twice. Once both pass the local checks and
 * match, the phone number, the new password and the token from FindPasswordCaptchaActivity are
 * posted to the third recovery endpoint. On a true result the number and password are saved
 * through UserInfoUtil, LoginActivity is started, and each activity from the application's list is
 * finished. Any other outcome shows a failure toast.
 */
package com.pribetia.findpassword;

import com.pribetia.network.RequestMapDev;
import android.app.Activity;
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
import com.pribetia.login.LoginActivity;
import com.pribetia.network.FinalHttpUtil;
import com.pribetia.network.response.GsonParser;
import com.pribetia.network.response.model.BooleanResultModel;
import com.pribetia.utils.ToastUtil;
import com.pribetia.utils.UserInfoUtil;
import com.pribetia.utils.ValidatorUtil;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FindPasswordCompleteActivity extends BaseActivity {

    @InjectView(R.id.findPasswordCompleteActivity_titleView)
    TitleView mTitleView;

    @InjectView(R.id.edit_findPasswordCompleteActivity_newPassword)
    EditText mEditNewPassword;
    @InjectView(R.id.edit_findPasswordCompleteActivity_confirmPassword)
    EditText mEditConfirmPassword;

    @InjectView(R.id.btn_findPasswordCompleteActivity_commit)
    Button mBtnCommit;
    /**
     * Intent extra key for the token produced by the code check; FindPasswordCaptchaActivity
     * writes it and onCreate here reads it.
     */
    public static String UUID = "uuid";
    private String mUUID;
    private String mPhone;
    private String mNewPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password_complete);
        ((YisuoApplication) getApplication()).addActivity(this);
        ButterKnife.inject(this);
        // Both extras are read once here and used unchanged when the reset request is built.
        mUUID = getIntent().getStringExtra(UUID);
        mPhone = getIntent().getStringExtra(FindPasswordCaptchaActivity.PHONE);
        mTitleView.setTitle("密码修改");
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPassword = mEditNewPassword.getText().toString();
                String confirmPassword = mEditConfirmPassword.getText().toString();
                // The && short-circuits, so the confirm field is only checked, and its toast only
                // shown, when the new password passes. The equality test runs last.
                if (validatePassword(newPassword, 0) && validatePassword(confirmPassword, 1)) {
                    if (!TextUtils.equals(newPassword, confirmPassword)) {
                        ToastUtil.show(FindPasswordCompleteActivity.this, "两次输入的密码不一致");
                    } else {
                        // Kept in a field as well, but the request itself uses the argument passed
                        // below.
                        mNewPwd = newPassword;
                        resetPassWord(mPhone, mNewPwd, mUUID);
                    }
                }
            }
        });
    }

    /**
     * 重置密码
     *
     * @param mPhone
     * @param mNewPwd
     * @param mUUID
     */
    private void resetPassWord(final String mPhone, final String mNewPwd, String mUUID) {
        // The parameters share the fields' names and hide them, so both the request and the
        // success callback use the values passed in.
        CustomProgressDialog.showDialog(getSupportFragmentManager(), "密码重置中");
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("t", mPhone);
        ajaxParams.put("password", mNewPwd);
        ajaxParams.put("uuid", mUUID);
        FinalHttpUtil.post(RequestMapDev.SERVER + "yisuo/client/user/fp/3.mapi", ajaxParams,
                new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                CustomProgressDialog.dismissDialog();
                BooleanResultModel booleanResultModel = GsonParser.get(s, BooleanResultModel.class);
                if (booleanResultModel.result) {
                    UserInfoUtil.UserInfo userInfo = new UserInfoUtil.UserInfo();
                    // The phone number is saved as the user name, together with the new password.
                    userInfo.userName = mPhone;
                    userInfo.passWord = mNewPwd;
                    UserInfoUtil.saveInfo(FindPasswordCompleteActivity.this, userInfo, true);
                    // LoginActivity is started before the loop finishes each activity listed by
                    // getAllActivity.
                    Intent intent = new Intent(FindPasswordCompleteActivity.this, LoginActivity.class);
                    startActivity(intent);
                    List<Activity> activityList = ((YisuoApplication) getApplication()).getAllActivity();
                    for (Activity activity : activityList) {
                        activity.finish();
                    }
                } else {
                    // A false result and a network failure both show the same reset-failed toast.
                    ToastUtil.show(FindPasswordCompleteActivity.this, "密码重置失败");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                CustomProgressDialog.dismissDialog();
                ToastUtil.show(FindPasswordCompleteActivity.this, "密码重置失败");
            }
        });
    }

    /**
     * 密码验证。
     *
     * @param password 输入的密码。
     * @param index    0 为新密码，其他为确认密码
     * @return 是否通过验证
     */
    private boolean validatePassword(String password, int index) {
        // Emptiness is checked before format, so an empty field gets an input prompt instead of
        // the format message. Each call shows at most one toast.
        if (TextUtils.isEmpty(password)) {
            if (index == 0) {
                ToastUtil.show(this, "请输入密码");
            } else {
                ToastUtil.show(this, "请再次输入密码");
            }
            return false;
        } else if (!ValidatorUtil.passwordValidate(password)) {
            ToastUtil.show(this, "密码格式不正确,请输入8-20位的密码");
            return false;
        }
        return true;
    }
}
