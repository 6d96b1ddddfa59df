/*
 * Robolectric tests of the three-step sign-up flow against the StubServer from TestSupport, and
 * home of the next and type helpers that the password-recovery tests import. The first test goes
 * from the login screen through the phone, code and completion screens to the home screen,
 * stepping virtual time past the resend countdown, and ends by checking the server's user list.
 * The second checks each refusal: a short phone, a password mismatch and a bad password format are
 * toasted right after the click, while a taken phone and a wrong code are awaited.
 */
package com.pribetia.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.pribetia.R;
import com.pribetia.TestSupport;
import com.pribetia.YisuoHomeActivity;
import com.pribetia.login.LoginActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** Waits for the activity that from starts, checks its class and builds it. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // below takes exactly the start that ended the wait.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the started intent passes its extras, such as the phone, on to the next
        // screen; setup runs that screen up to the resumed state.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Sets the text directly, without key events; the id must name a TextView, or a subclass of
     * it, in that activity, or the cast fails.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Opens a later step directly with phone and uuid extras, skipping the earlier steps; the uuid
     * is a fixed placeholder.
     */
    private static <T extends Activity> T start(Class<T> type, String phone) {
        return Robolectric.buildActivity(type, new Intent().putExtra("phone", phone).putExtra("uuid", "x")).setup().get();
    }

    @Test
    public void signUpFromLoginCreatesTheAccountAndOpensTheHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_loginActivity_register).performClick();
        RegisterActivity phoneStep = next(login, RegisterActivity.class);
        type(phoneStep, R.id.edit_registerActivity_phone, "13900000009");
        phoneStep.findViewById(R.id.btn_registerActivity_next).performClick();

        RegisterCaptchaActivity codeStep = next(phoneStep, RegisterCaptchaActivity.class);
        // The hint keeps the first three digits and masks the other eight, so 13900000009 shows as
        // 139********.
        assertEquals("请输入手机139********收到的验证码",
                ((TextView) codeStep.findViewById(R.id.txt_captchaActivity_phoneHint)).getText().toString());
        Button resend = (Button) codeStep.findViewById(R.id.btn_captchaActivity_sendCaptcha);
        // Either 60 or 59 is accepted, because a second of the countdown may already have passed
        // when this runs.
        assertTrue(resend.getText().toString().matches("(60|59)\\(s\\)"));
        assertFalse(resend.isEnabled());
        // Advances the main looper by 61 seconds of virtual time, one past the 60-second
        // countdown, so the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        resend.performClick();
        TestSupport.waitForToast("获取验证码成功");
        // Read after the resend, so lastSmsCode gives the code from the latest request.
        type(codeStep, R.id.edit_captchaActivity_captcha, server.lastSmsCode("13900000009"));
        codeStep.findViewById(R.id.btn_captchaActivity_next).performClick();

        RegisterCompleteActivity last = next(codeStep, RegisterCompleteActivity.class);
        type(last, R.id.edit_registerCompleteActivity_nickName, "新画家");
        type(last, R.id.edit_registerCompleteActivity_password, "secret123");
        type(last, R.id.edit_registerCompleteActivity_againPassword, "secret123");
        last.findViewById(R.id.btn_registerCompleteActivity_confirm).performClick();
        next(last, YisuoHomeActivity.class);
        assertTrue(server.users().stream().anyMatch(u -> "13900000009".equals(u.login) && "新画家".equals(u.nickname)));
    }

    @Test
    public void signUpRefusesTakenOrMalformedPhonesWrongCodesAndBadPasswords() {
        RegisterActivity phoneStep = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Ten digits: the toast is read without any wait, so the refusal comes on the click
        // itself.
        type(phoneStep, R.id.edit_registerActivity_phone, "1380000001");
        phoneStep.findViewById(R.id.btn_registerActivity_next).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Eleven digits, but this number is expected to be taken already, and that shows up as a
        // dialog that has to be awaited.
        type(phoneStep, R.id.edit_registerActivity_phone, "13800000001");
        phoneStep.findViewById(R.id.btn_registerActivity_next).performClick();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("手机号码已被注册", shadowOf(dialog).getMessage().toString());

        RegisterCaptchaActivity codeStep = start(RegisterCaptchaActivity.class, "13900000009");
        type(codeStep, R.id.edit_captchaActivity_captcha, "000000");
        codeStep.findViewById(R.id.btn_captchaActivity_next).performClick();
        TestSupport.waitForToast("验证码错误");

        RegisterCompleteActivity last = start(RegisterCompleteActivity.class, "13900000009");
        type(last, R.id.edit_registerCompleteActivity_nickName, "新画家");
        type(last, R.id.edit_registerCompleteActivity_password, "secret123");
        type(last, R.id.edit_registerCompleteActivity_againPassword, "secret124");
        last.findViewById(R.id.btn_registerCompleteActivity_confirm).performClick();
        // The mismatch toast is already there right after the click.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Five characters, below the 8-20 range. The confirmation still differs, yet the format
        // message is expected, so the format check must run before the match check.
        type(last, R.id.edit_registerCompleteActivity_password, "short");
        last.findViewById(R.id.btn_registerCompleteActivity_confirm).performClick();
        assertEquals("密码格式不正确,请输入8-20位的密码", ShadowToast.getTextOfLatestToast());
    }
}
