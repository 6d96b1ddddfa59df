/*
 * Second recovery screen, where the user types the SMS code sent to the number passed in from
 * FindPasswordActivity. The send button is driven by a 60-second countdown, which is started at
 * once in onCreate and restarted after each successful resend; while it runs, the button is
 * disabled. Submitting posts the number and the code. Any result other than "-1" is treated as a
 * token and passed on with the number to FindPasswordCompleteActivity.
 */
package com.pribetia.findpassword;

import com.pribetia.network.RequestMapDev;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FindPasswordCaptchaActivity extends BaseActivity {

    /**
     * Intent extra key for the phone number; FindPasswordActivity writes it, and this screen
     * writes it again when opening FindPasswordCompleteActivity.
     */
    public static final String PHONE = "phone";

    @InjectView(R.id.captchaActivity_titleView)
    TitleView mTitleView;
    @InjectView(R.id.txt_captchaActivity_phoneHint)
    TextView mTxtPhoneHint;
    @InjectView(R.id.edit_captchaActivity_captcha)
    EditText mEditCaptcha;
    @InjectView(R.id.btn_captchaActivity_sendCaptcha)
    Button mBtnSendCaptcha;
    @InjectView(R.id.btn_captchaActivity_next)
    Button mBtnNext;

    private String mPhone;
    /**
     * One countdown shared by onCreate, the resend callback and onDestroy; it is created once and
     * restarted in place.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password_captcha);
        ((YisuoApplication) getApplication()).addActivity(this);
        ButterKnife.inject(this);
        mPhone = getIntent().getStringExtra(PHONE);
        mTitleView.setTitle("请填写验证码");
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shows only the first three characters of the number followed by a fixed mask. mPhone
        // must be non-null and at least three characters long, or substring throws. For
        // 12345678901 the hint shows 123 then eight asterisks.
        mTxtPhoneHint.setText("请输入手机" + TextUtils.substring(mPhone, 0, 3) + "********收到的验证码");
        mBtnSendCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getValidateCode(mPhone);
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows a toast; otherwise the trimmed code is sent.
                if (TextUtils.isEmpty(mEditCaptcha.getText())) {
                    ToastUtil.show(FindPasswordCaptchaActivity.this, "请输入验证码");
                } else {
                    validateCode(mPhone, mEditCaptcha.getText().toString().trim());
                }
            }
        });
        // 60 000 ms in total, ticking every 1 000 ms. It is started here because the previous
        // screen has just requested a code, so the send button stays locked for the first minute.
        timeCount = new TimeCount(1000 * 60, 1000);
        timeCount.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls from touching this activity's button
        // after it is destroyed.
        timeCount.cancel();
    }

    /**
     * 验证短信码
     *
     * @param phone
     * @param code
     */
    private void validateCode(final String phone, String code) {
        CustomProgressDialog.showDialog(getSupportFragmentManager(), "验证中");
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("t", phone);
        ajaxParams.put("code", code);
        FinalHttpUtil.post(RequestMapDev.SERVER + "yisuo/client/user/fp/2.mapi", ajaxParams,
                new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                CustomProgressDialog.dismissDialog();
                StringResultModel stringResultModel = GsonParser.get(s, StringResultModel.class);
                // The server reports a wrong code as the string "-1". Any other result is taken as
                // the token the reset step needs and is forwarded under
                // FindPasswordCompleteActivity.UUID.
                if ("-1".equals(stringResultModel.result)) {
                    ToastUtil.show(FindPasswordCaptchaActivity.this, "验证失败，请核对验证码是否正确");
                } else {
                    Intent intent = new Intent(FindPasswordCaptchaActivity.this, FindPasswordCompleteActivity.class);
                    intent.putExtra(FindPasswordCompleteActivity.UUID, stringResultModel.result);
                    intent.putExtra(PHONE, mPhone);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                CustomProgressDialog.dismissDialog();
                // A network failure gets the same message as a wrong code.
                ToastUtil.show(FindPasswordCaptchaActivity.this, "验证失败，请核对验证码是否正确");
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
        FinalHttpUtil.post(RequestMapDev.SERVER + "yisuo/client/user/fp/1.mapi", ajaxParams,
                new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                CustomProgressDialog.dismissDialog();
                GetPhoneValidateCodeModel getPhoneValidateCodeModel = GsonParser.get(s, GetPhoneValidateCodeModel.class);
                if (getPhoneValidateCodeModel.result) {
                    // Restarting runs the full 60 seconds again and disables the button on the
                    // first tick. A false result leaves the button enabled, so the user can retry
                    // at once.
                    timeCount.start();
                } else {
                    ToastUtil.show(FindPasswordCaptchaActivity.this, "获取验证码失败");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                CustomProgressDialog.dismissDialog();
                ToastUtil.show(FindPasswordCaptchaActivity.this, getString(R.string.request_net_failure));
            }
        });
    }

    /**
     * Drives the send button: while counting, the button is disabled and shows whole seconds left;
     * at the end it is re-enabled with resend text. As an inner class, it can reach the activity's
     * button field.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mBtnSendCaptcha.setEnabled(false);
            // Integer division drops the fraction, so 42 500 ms left shows "42(s)".
            mBtnSendCaptcha.setText(millisUntilFinished / 1000 + "(s)");
        }

        @Override
        public void onFinish() {
            mBtnSendCaptcha.setEnabled(true);
            mBtnSendCaptcha.setText("重新发送验证码");
        }
    }
}
