/*
 * Second registration screen: it takes the phone number passed in by the caller, lets the user
 * request an SMS captcha for it and submits the typed captcha to the server. Opening the screen
 * starts a 60-second countdown that keeps the send button disabled, and a successful resend
 * restarts it. When the server accepts the captcha, the returned identifier and the phone number
 * are both handed to RegisterCompleteActivity. The countdown object is shared by onCreate, the
 * resend callback and onDestroy.
 */
package com.pribetia.register;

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
import com.pribetia.network.response.model.ValidateCodeModel;
import com.pribetia.utils.ToastUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class RegisterCaptchaActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Intent extra key for the phone number, read here and also forwarded to the next screen.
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_captcha);
		((YisuoApplication) getApplication()).addActivity(this);
		ButterKnife.inject(this);

		// 获取放置在Intent的Extras里的输入的手机号
		mPhone = getIntent().getStringExtra(PHONE);
		// Shows only the first three digits and masks the rest, e.g. 12345678901 gives
		// 123********; the extra must hold at least three characters or substring fails.
		mTxtPhoneHint.setText("请输入手机"+ TextUtils.substring(mPhone, 0,3) +"********收到的验证码");
		mTitleView.setTitle("请填写验证码");

		mTitleView.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mBtnSendCaptcha.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		
		// Locks the send button as soon as the screen opens: 60000 ms in total with a tick every
		// 1000 ms.
		timeCount = new TimeCount(60000, 1000);
		timeCount.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its callbacks stop updating the button once the screen is
		// destroyed.
		timeCount.cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_captchaActivity_sendCaptcha:
			getPhoneValidateCode(mPhone);
			break;
		case R.id.btn_captchaActivity_next:
			// An empty field only shows a toast, and no request is made.
			if (!TextUtils.isEmpty(mEditCaptcha.getText().toString())) {
				validateCode(mPhone, mEditCaptcha.getText().toString().trim());
			} else {
				ToastUtil.show(this, "请输入验证码");
			}

			break;
		}
	}

	/**
	 * 验证验证码是否正确
	 * 
	 * @param phoneNum
	 *            手机号
	 * @param code
	 *            验证码
	 */
	private void validateCode(String phoneNum, String code) {
		// The dialog is dismissed at the start of both callbacks below, on success and on failure.
		CustomProgressDialog.showDialog(getSupportFragmentManager(), "验证码验证中");

		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("t", phoneNum);
		ajaxParams.put("code", code);

		FinalHttpUtil.post(RequestMapDev.SERVER + "service/client/user/add/2.mapi", ajaxParams,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						CustomProgressDialog.dismissDialog();
						ValidateCodeModel validateCodeModel = GsonParser.get(
								response, ValidateCodeModel.class);
						// 获取验证码验证成功后得到的唯一标识符
						if ("-1".equals(validateCodeModel.result)) {
							ToastUtil.show(RegisterCaptchaActivity.this, "验证码错误");
						} else {
							Intent next = new Intent(RegisterCaptchaActivity.this, RegisterCompleteActivity.class);
							// The identifier and the phone number travel together, and
							// RegisterCompleteActivity sends both with the registration request.
							next.putExtra(RegisterCompleteActivity.ID, validateCodeModel.result);
							next.putExtra(PHONE, mPhone);
							startActivity(next);
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						CustomProgressDialog.dismissDialog();
						ToastUtil.show(RegisterCaptchaActivity.this,
								getString(R.string.request_net_failure));
					}

				});
	}

	/**
	 * 根据手机号获取验证码
	 * 
	 * @param phone
	 *            手机号
	 */
	private void getPhoneValidateCode(String phone) {
		CustomProgressDialog.showDialog(getSupportFragmentManager(), "验证码发送中");

		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("t", phone);

		FinalHttpUtil.post(RequestMapDev.SERVER + "service/client/user/add/1.mapi", ajaxParams,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object response) {
						super.onSuccess(response);
						CustomProgressDialog.dismissDialog();
						// The callback is typed Object, so the body is cast to String before it is
						// parsed.
						GetPhoneValidateCodeModel getPhoneValidateCodeModel = GsonParser
								.get((String) response,
										GetPhoneValidateCodeModel.class);
						if (getPhoneValidateCodeModel.result) {
							ToastUtil.show(RegisterCaptchaActivity.this, "获取验证码成功");
							// Restarting the timer locks the button for another 60 seconds; a
							// failed request leaves the button as it was.
							timeCount.start();
						} else {
							ToastUtil.show(RegisterCaptchaActivity.this, "获取验证码失败");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						CustomProgressDialog.dismissDialog();
						ToastUtil.show(RegisterCaptchaActivity.this, "获取验证码失败");
					}

				});
	}
	
	/**
	 * Drives the send button: disabled and showing the remaining seconds while it runs, re-enabled
	 * with a resend label when it finishes. It is an inner class because it updates the activity's
	 * button.
	 */
	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mBtnSendCaptcha.setEnabled(true);
			mBtnSendCaptcha.setText("重新发送验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mBtnSendCaptcha.setEnabled(false);
			// Integer division drops the fraction, e.g. 42500 ms left shows 42(s).
			mBtnSendCaptcha.setText((millisUntilFinished / 1000) + "(s)");
		}
	}
	private TimeCount timeCount;
}
