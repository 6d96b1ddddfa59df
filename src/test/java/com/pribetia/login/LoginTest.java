/*
 * Checks login in Robolectric against the server that setUp starts. It covers login through
 * TestSupport.login or by typing into the login screen, and what a login leaves behind: the saved
 * token and id, the chat contacts in memory and in the local database, the recorder's video limits
 * and the prefilled fields. It also checks that the saved token fetches a friend's posts, that bad
 * input is rejected, and what the WeChat and QQ buttons do. loginWith types a name and a password
 * and clicks login on a new screen. The other tests start from the home intent that
 * TestSupport.login returns.
 */
package com.pribetia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.TextView;

import com.pribetia.R;
import com.pribetia.TestSupport;
import com.pribetia.YisuoApplication;
import com.pribetia.YisuoHomeActivity;
import com.pribetia.circle.FriendCircleActivity;
import com.pribetia.im.db.DbOpenHelper;
import com.pribetia.im.db.UserDao;
import com.pribetia.me.MediaRecord.FFmpegRecorderActivity;
import com.pribetia.me.MyHomePageActivity;
import com.pribetia.model.CircleMessageList;
import com.pribetia.utils.SendPostMessage;
import com.pribetia.utils.UserInfoUtil;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * Builds a new login screen on each call and types both fields before clicking. It returns the
     * screen so the caller can check whether another activity was started.
     */
    private LoginActivity loginWith(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edit_loginActivity_userName)).setText(name);
        ((TextView) login.findViewById(R.id.edit_loginActivity_password)).setText(password);
        login.findViewById(R.id.btn_loginActivity_login).performClick();
        return login;
    }

    @Test
    public void loginSavesTokenAndContactsAndOpensTheHome() {
        Intent home = TestSupport.login("13800000001", "password1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // getInfo reads the saved login. value holds the token, and id is "1" for account
        // 13800000001.
        UserInfoUtil.UserInfo info = UserInfoUtil.getInfo(login);
        assertNotNull(info.value);
        assertEquals("1", info.id);
        // chat login ran: the friends are the contacts, in memory and in the local DB
        TestSupport.waitFor(() -> YisuoApplication.userMap.keySet().containsAll(
                Arrays.asList("2", "3", "item_new_friends", "item_groups")));
        TestSupport.waitFor(() -> DatabaseUtils.queryNumEntries(
                DbOpenHelper.getInstance(login).getReadableDatabase(), UserDao.TABLE_NAME) == 4);
        // the video limits of systeminfo reached the recorder
        TestSupport.waitFor(() -> FFmpegRecorderActivity.maxStatusVideoSec > 0);
        assertTrue(FFmpegRecorderActivity.maxArtWorkVideoSec > 0);
        // the saved name and password are filled in on the next visit
        assertEquals("13800000001", ((TextView) login.findViewById(R.id.edit_loginActivity_userName)).getText().toString());
        assertEquals("password1", ((TextView) login.findViewById(R.id.edit_loginActivity_password)).getText().toString());

        YisuoHomeActivity homeActivity = Robolectric.buildActivity(YisuoHomeActivity.class, home).setup().get();
        // The circle and me tabs start separate activities instead of switching the home pager.
        homeActivity.findViewById(R.id.home_tab_circle).performClick();
        assertEquals(FriendCircleActivity.class.getName(), shadowOf(homeActivity).getNextStartedActivity().getComponent().getClassName());
        homeActivity.findViewById(R.id.home_tab_me).performClick();
        assertEquals(MyHomePageActivity.class.getName(), shadowOf(homeActivity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Maps a post list to its post ids, in the order the server returned them.
     */
    private static List<Integer> ids(CircleMessageList posts) {
        return posts.result.stream().map(p -> p.id).collect(Collectors.toList());
    }

    @Test
    public void theSavedTokenFetchesEachFriendsOwnPosts() {
        TestSupport.login("13800000001", "password1");
        String token = UserInfoUtil.getInfo(RuntimeEnvironment.getApplication()).value;
        // Each friend's list holds only that friend's posts, newest first: 13, 11, 8, 5 for user
        // "2" and 12, 9, 6, 3 for user "3".
        assertEquals(Arrays.asList(13, 11, 8, 5), ids(SendPostMessage.getFriendMessage(token, "2", "")));
        assertEquals(Arrays.asList(12, 9, 6, 3), ids(SendPostMessage.getFriendMessage(token, "3", "")));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordDoNotLogIn() {
        // An empty name is rejected before the password is looked at. The toast comes at once with
        // no request, so no wait is needed here.
        LoginActivity login = loginWith("", "x");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        login = loginWith("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A wrong password is rejected only by the server's reply, so the toast is waited for and
        // no home screen is started.
        login = loginWith("13800000001", "wrong-password");
        TestSupport.waitForToast("登录失败，请检查用户名和密码是否正确");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void qqSignInCreatesTheAccountAndOpensTheHomeWhileWechatNeedsItsClient() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The WeChat button only shows a toast, with no request and nothing started. The QQ
        // sign-in goes through to the server and starts the home screen.
        login.findViewById(R.id.layout_loginActivity_wechat).performClick();
        assertEquals("请先安装微信客户端!", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.layout_loginActivity_qq).performClick();
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(YisuoHomeActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
