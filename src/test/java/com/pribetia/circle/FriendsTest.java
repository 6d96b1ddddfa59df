/*
 * Robolectric tests that drive the friend search, friend request and contact list screens against
 * a stub server. The row helper types a query into the add-friend screen, polls the adapter until
 * a row with the wanted name appears, and returns that row's add button. The ask helper builds on
 * row: it goes from the search to the request screen, sends the request, and waits for the
 * server's outcome toast. Each test logs in through TestSupport first, and some wait until the
 * login has stored the user id and filled the shared contact map, because the screens read those
 * when they are created.
 */
package com.pribetia.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pribetia.R;
import com.pribetia.TestSupport;
import com.pribetia.YisuoApplication;
import com.pribetia.customview.TitleView;
import com.pribetia.im.utils.UserUtils;
import com.pribetia.im.widget.Sidebar;
import com.pribetia.me.MyHomePageActivity;
import com.pribetia.model.User;
import com.pribetia.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Issue 9: finding people, asking to be friends, the contact list. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    /**
     * Taken before each test; tests read users' friend lists from it to see what a request changed
     * on the server.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** Types into the search box and waits for a row named name; returns its button. */
    private static Button row(AddFriendActivity add, String typed, String name) {
        ((TextView) add.findViewById(R.id.query)).setText(typed);
        ListView list = add.findViewById(R.id.lv_addFriendActivity_friends);
        // A one-element array, because the lambda may only capture effectively final locals; the
        // polling condition stores the match here.
        View[] found = new View[1];
        // Search results arrive asynchronously, so the adapter is re-read on every pass until a
        // matching row exists.
        TestSupport.waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // A null convertView makes the adapter inflate a fresh row each pass, detached
                // from the list on screen.
                View v = list.getAdapter().getView(i, null, list);
                // If several rows carry the name, the last one scanned wins.
                if (name.equals(((TextView) v.findViewById(R.id.txt_userName)).getText().toString())) found[0] = v;
            }
            return found[0] != null;
        });
        return found[0].findViewById(R.id.btn_userAdd);
    }

    /** Types a user id, asks that user to be friends and waits for the outcome toast. */
    private static void ask(String id, String nick, String outcome) {
        // Built without an intent, unlike the screen opened from the contacts title bar.
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        // A typed id yields a row whose name is that id, so the same string serves as both query
        // and name.
        row(add, id, id).performClick();
        // The click starts the request screen; its intent carries the target id and is reused to
        // build that screen.
        Intent request = shadowOf(add).getNextStartedActivity();
        assertEquals(id, request.getStringExtra("friendId"));
        FriendRequestActivity ask = Robolectric.buildActivity(FriendRequestActivity.class, request).setup().get();
        // The greeting is built from the logged-in user's nickname, so nick must match whoever is
        // logged in.
        assertEquals("我是" + nick + ",很高兴认识你!",
                ((TextView) ask.findViewById(R.id.txt_friendRequestActivity_myName)).getText().toString());
        ask.findViewById(R.id.btn_friendRequestActivity_sendMessage).performClick();
        // The sent toast and finishing happen at once, before the server answers; the outcome
        // toast arrives later, so it is awaited.
        assertEquals("已发送请求!", ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isFinishing());
        TestSupport.waitForToast(outcome);
    }

    @Test
    public void findPeople() {
        TestSupport.login("13800000001", "password1");
        // The add screen needs the logged-in user's id to mark the own row, so wait until login
        // has stored it.
        TestSupport.waitFor(() -> !UserInfoUtil.getInfo(RuntimeEnvironment.getApplication()).id.isEmpty());
        // The groups entry in the contact map signals that the contact list has loaded.
        TestSupport.waitFor(() -> YisuoApplication.userMap.containsKey("item_groups"));
        MyFriendActivity contacts = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
        ((TitleView) contacts.findViewById(R.id.titleView_contactList)).right.performClick();
        Intent open = shadowOf(contacts).getNextStartedActivity();
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, open).setup().get();

        Button alice = row(add, "al", "Alice");
        // An existing friend's button is labelled as already added, and clicking it only shows a
        // toast.
        assertEquals("已添加", alice.getText().toString());
        alice.performClick();
        assertEquals("该好友已添加!", ShadowToast.getTextOfLatestToast());
        Button me = row(add, "李", "李明");
        // The logged-in user's own row is labelled as self and refuses the request.
        assertEquals("自己", me.getText().toString());
        me.performClick();
        assertEquals("不能添加自己为好友!", ShadowToast.getTextOfLatestToast());
        row(add, "Bo", "Bob");
        ListView list = add.findViewById(R.id.lv_addFriendActivity_friends);
        // Passing the first row's root as convertView makes the adapter rebind it, which checks
        // that the name and the button label are reset rather than carried over.
        View reused = list.getAdapter().getView(0, alice.getRootView(), list); // Alice's row drawn again for Bob
        assertEquals("Bob", ((TextView) reused.findViewById(R.id.txt_userName)).getText().toString());
        assertEquals("添加", ((Button) reused.findViewById(R.id.btn_userAdd)).getText().toString());

        // digits are a user id: the row asks that user
        row(add, "5", "5").performClick();
        Intent request = shadowOf(add).getNextStartedActivity();
        // The request screen is started directly from the search result row.
        assertEquals(FriendRequestActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("5", request.getStringExtra("friendId"));
    }

    @Test
    public void askToBeFriendsAndBeAskedBack() {
        TestSupport.login("13800000001", "password1");
        // User 1 asks user 5; a one-sided request leaves them not yet friends.
        ask("5", "李明", "发送请求成功!");
        assertFalse(server.user(1).friends.contains(5));
        // User 5 now asks back, which the server turns into a friendship on both sides.
        TestSupport.login("13800000005", "password5");
        ask("1", "Bob", "互相成为好友!");
        assertTrue(server.user(1).friends.contains(5));
        assertTrue(server.user(5).friends.contains(1));
        // until the next login the contacts do not know it yet: the server says so
        ask("1", "Bob", "已经互为好友!");
    }

    @Test
    public void aContactLookedUpKeepsItsNickname() {
        // Seeds the shared map directly, without any login, so the lookup sees only this entry for
        // that key.
        User groups = new User("item_groups");
        groups.setNick("群聊");
        YisuoApplication.userMap.put("item_groups", groups);
        assertEquals("群聊", UserUtils.getUserInfo("item_groups").getNick());
        assertEquals("9", UserUtils.getUserInfo("9").getNick()); // no contact: its id
    }

    @Test
    public void contactsAreListedUnderTheirLetters() {
        TestSupport.login("13800000001", "password1");
        TestSupport.waitFor(() -> YisuoApplication.userMap.containsKey("item_groups"));
        // The contact list is reached from the home page, checking that navigation path as well.
        MyHomePageActivity me = Robolectric.buildActivity(MyHomePageActivity.class).setup().get();
        me.findViewById(R.id.myFriends).performClick();
        Intent open = shadowOf(me).getNextStartedActivity();
        assertEquals(MyFriendActivity.class.getName(), open.getComponent().getClassName());
        MyFriendActivity contacts = Robolectric.buildActivity(MyFriendActivity.class, open).setup().get();

        ListView list = contacts.findViewById(R.id.list);
        // headers records "" for rows whose letter header is hidden, so the list lines up with
        // names by position.
        List<String> names = new ArrayList<>(), headers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            names.add(((TextView) v.findViewById(R.id.name)).getText().toString());
            TextView header = v.findViewById(R.id.header);
            // Only the first row of each letter group shows its header.
            headers.add(header.getVisibility() == View.VISIBLE ? header.getText().toString() : "");
        }
        // the chat service's contacts are the friends' ids: digits go under "#"
        assertEquals("[申请与通知, 群聊, 2, 3]", names.toString());
        assertEquals("[, , #, ]", headers.toString());

        Sidebar sidebar = contacts.findViewById(R.id.sidebar);
        // One pixel above the bottom edge keeps the touch inside the sidebar while landing on its
        // last entry.
        float y = sidebar.getHeight() - 1; // "#", the last letter
        // The arguments are down time, event time, action, x, y and meta state.
        sidebar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, y, 0));
        // Runs the main-looper work posted by the touch before the selection is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 2 is the first row under "#", the first contact id.
        assertEquals(2, list.getSelectedItemPosition());
    }
}
