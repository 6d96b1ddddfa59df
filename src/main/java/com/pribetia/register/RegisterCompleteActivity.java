/*
 * Final registration step: it reads the identifier and phone number passed from the captcha
 * screen, checks the nickname and the two password entries locally, then posts all four values to
 * the server. A successful registration goes straight into the inherited login with the same phone
 * number and password. The loginSuccess override then opens the home screen and finishes each
 * activity the application returns. Validation messages appear one at a time, in the order
 * nickname, first password, second password, match.
 */
package com.pribetia.register;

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
import com.pribetia.YisuoHomeActivity;
import com.pribetia.baseui.BaseActivity;
import com.pribetia.customview.CustomProgressDialog;
import com.pribetia.customview.TitleView;
import com.pribetia.network.FinalHttpUtil;
import com.pribetia.network.response.GsonParser;
import com.pribetia.network.response.model.RegisterModel;
import com.pribetia.utils.ToastUtil;
import com.pribetia.utils.ValidatorUtil;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class RegisterCompleteActivity extends BaseActivity {
	/**
	 * Extra key under which the captcha screen passes the server identifier.
	 */
	public static final String ID = "uuid";

	@InjectView(R.id.registerCompleteActivity_titleView)
	TitleView mTitleView;

	@InjectView(R.id.edit_registerCompleteActivity_nickName)
	EditText mEditNickName;

	@InjectView(R.id.edit_registerCompleteActivity_password)
	EditText mEditPassword;

	@InjectView(R.id.edit_registerCompleteActivity_againPassword)
	EditText mEditAgainPassword;

	@InjectView(R.id.btn_registerCompleteActivity_confirm)
	Button mBtnConfirm;

	private String uuid, mPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register_complete);
		((YisuoApplication) getApplication()).addActivity(this);
		ButterKnife.inject(this);
		
		uuid = getIntent().getStringExtra(ID);
		// The literal matches RegisterCaptchaActivity.PHONE.
		mPhone = getIntent().getStringExtra("phone");

		mTitleView.setTitle("注册");
		mTitleView.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mBtnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String editPassword = mEditPassword.getText().toString()
						.trim();
				String editAgainPassword = mEditAgainPassword.getText()
						.toString().trim();
				String editNickName = mEditNickName.getText().toString()
						.trim();

				// Checks run in order and stop at the first failure; because && short-circuits,
				// the repeated password is validated only once the first passes, so one tap shows
				// at most one toast.
				if (TextUtils.isEmpty(editNickName)) {
					ToastUtil.show(RegisterCompleteActivity.this, "请输入昵称");
				} else if (validatePassword(editPassword, 0)
						&& validatePassword(editAgainPassword, 1)) {
					// Reached only when both entries are non-empty and pass the format check, so a
					// mismatch is reported before any request is sent.
					if (!TextUtils.equals(editPassword, editAgainPassword)) {
						ToastUtil.show(RegisterCompleteActivity.this, "两次输入的密码不一致");
					} else {
						register(editNickName, editPassword, uuid, mPhone);
					}
				}
			}
		});
	}

	/**
	 * 验证密码是否符合规范
	 * 
	 * @param password
	 *            密码
	 * @param hint
	 *            0:第一次输入密码 1:第二次输入密码
	 * @return 密码是否符合规范
	 */
	private boolean validatePassword(String password, int hint) {
		// Returns true only for a non-empty password that ValidatorUtil.passwordValidate accepts;
		// otherwise it shows one toast and returns false. hint only picks which message an empty
		// field gets, e.g. hint 1 asks the user to enter the password again.
		boolean isValidatePassword = false;
		if (TextUtils.isEmpty(password)) {
			if (hint == 0) {
				ToastUtil.show(RegisterCompleteActivity.this, "请输入密码");
			} else {
				ToastUtil.show(RegisterCompleteActivity.this, "请再次输入密码");
			}
		} else if (!ValidatorUtil.passwordValidate(password)) {
			ToastUtil.show(RegisterCompleteActivity.this, "密码格式不正确,请输入8-20位的密码");
		} else {
			isValidatePassword = true;
		}
		return isValidatePassword;
	}

	/**
	 * 注册
	 * 
	 * @param nickName
	 *            用户昵称
	 * @param passWord
	 *            用户密码
	 * @param uuid
	 *            /client/user/add/2.mapi获取的唯一标识符
	 * @param phoneNum
	 *            手机号
	 */
	private void register(String nickName, final String passWord,
			String uuid, final String phoneNum) {
		// passWord and phoneNum are final because the success callback reuses them to log in.
		CustomProgressDialog.showDialog(getSupportFragmentManager(), "注册中");
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("nickname", nickName);
		ajaxParams.put("password", passWord);
		ajaxParams.put("uuid", uuid);
		ajaxParams.put("t", phoneNum);

		FinalHttpUtil.post(RequestMapDev.SERVER + "service/client/user/add/3.mapi", ajaxParams,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						CustomProgressDialog.dismissDialog();
						RegisterModel registerModel = GsonParser.get(response,
								RegisterModel.class);
						// A true result logs in with the phone number and password just
						// registered; otherwise only a failure toast is shown.
						if (registerModel.result) {
							login(phoneNum, passWord, true);
						} else {
							ToastUtil.show(RegisterCompleteActivity.this, "注册失败");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						CustomProgressDialog.dismissDialog();
						ToastUtil.show(RegisterCompleteActivity.this,
								getString(R.string.request_net_failure));
					}
				});
	}
	
	@Override
	protected void loginSuccess() {
		// Runs the base handling first, then starts the home screen before finishing the listed
		// activities.
		super.loginSuccess();
		Intent main = new Intent(RegisterCompleteActivity.this,
				YisuoHomeActivity.class);
		startActivity(main);
		List<Activity> activities = ((YisuoApplication) getApplication())
				.getAllActivity();
		// Finishes each activity in the list returned by getAllActivity, one after another, after
		// the home screen has been started.
		for (Activity activity : activities) {
			activity.finish();
		}
	}
}
