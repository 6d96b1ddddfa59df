/*
 * Robolectric tests of password recovery against the StubServer that TestSupport provides before
 * each test. The first test walks from the login screen through the phone, SMS-code and
 * new-password screens, using next to await and build each screen and reading back the code the
 * server recorded. It then checks that the login screen comes back filled in and that a different
 * password is refused. The second test opens the phone and code screens directly and checks the
 * toasts for an unregistered phone and a wrong code.
 */
package com.pribetia.register;

import static com.pribetia.register.RegisterTest.next;
import static com.pribetia.register.RegisterTest.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.pribetia.R;
import com.pribetia.TestSupport;
import com.pribetia.findpassword.FindPasswordActivity;
import com.pribetia.findpassword.FindPasswordCaptchaActivity;
import com.pribetia.findpassword.FindPasswordCompleteActivity;
import com.pribetia.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {
    /**
     * Taken fresh from TestSupport before each test; here it is only used to look up the code sent
     * to a phone.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @Test
    public void recoverPasswordFromLoginThenLogInWithTheNewOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_loginActivity_forgetPassword).performClick();
        FindPasswordActivity phoneStep = next(login, FindPasswordActivity.class);
        type(phoneStep, R.id.edit_findPasswordActivity_phone, "13800000002");
        phoneStep.findViewById(R.id.btn_findPasswordActivity_next).performClick();

        FindPasswordCaptchaActivity codeStep = next(phoneStep, FindPasswordCaptchaActivity.class);
        // The code is read back from the server rather than hard-coded, so this step matches
        // whatever code the phone step caused it to send.
        type(codeStep, R.id.edit_captchaActivity_captcha, server.lastSmsCode("13800000002"));
        codeStep.findViewById(R.id.btn_captchaActivity_next).performClick();

        FindPasswordCompleteActivity last = next(codeStep, FindPasswordCompleteActivity.class);
        type(last, R.id.edit_findPasswordCompleteActivity_newPassword, "newpass22");
        type(last, R.id.edit_findPasswordCompleteActivity_confirmPassword, "newpass22");
        last.findViewById(R.id.btn_findPasswordCompleteActivity_commit).performClick();

        LoginActivity back = next(last, LoginActivity.class);
        // Recovery returns to the login screen with the phone and the new password already in its
        // fields.
        assertEquals("13800000002", ((TextView) back.findViewById(R.id.edit_loginActivity_userName)).getText().toString());
        assertEquals("newpass22", ((TextView) back.findViewById(R.id.edit_loginActivity_password)).getText().toString());
        TestSupport.login("13800000002", "newpass22");
        // Replaces the filled-in new password with a different one, which must bring the login
        // failure toast.
        type(back, R.id.edit_loginActivity_password, "password2");
        back.findViewById(R.id.btn_loginActivity_login).performClick();
        TestSupport.waitForToast("登录失败，请检查用户名和密码是否正确");
    }

    @Test
    public void recoveryRefusesUnknownPhonesAndWrongCodes() {
        FindPasswordActivity phoneStep = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(phoneStep, R.id.edit_findPasswordActivity_phone, "13900000009");
        phoneStep.findViewById(R.id.btn_findPasswordActivity_next).performClick();
        TestSupport.waitForToast("该手机号未注册");

        // Built straight from an intent that carries only the phone under PHONE, skipping the
        // phone step; 000000 is expected to fail verification.
        FindPasswordCaptchaActivity codeStep = Robolectric.buildActivity(FindPasswordCaptchaActivity.class,
                new Intent().putExtra(FindPasswordCaptchaActivity.PHONE, "13800000002")).setup().get();
        type(codeStep, R.id.edit_captchaActivity_captcha, "000000");
        codeStep.findViewById(R.id.btn_captchaActivity_next).performClick();
        TestSupport.waitForToast("验证失败，请核对验证码是否正确");
    }
}
