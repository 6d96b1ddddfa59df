/*
 * Robolectric tests for the per-user post pages, reached from the friend circle feed or opened
 * directly with an intent carrying a user id. Helpers imported from CircleTestSupport open the
 * feed, find rows, open a row's action menu and read a post back from the server. The local
 * helpers wrap multi-step gestures: confirming a deletion in its alert dialog, and deleting a
 * comment through the dialog its list item opens. The stub server can be told to fail or hold a
 * request path, so the tests check what the screens do on a failed reply and on a late one.
 */
package com.pribetia.circle;

import static com.pribetia.circle.CircleTestSupport.menu;
import static com.pribetia.circle.CircleTestSupport.openCircle;
import static com.pribetia.circle.CircleTestSupport.pull;
import static com.pribetia.circle.CircleTestSupport.row;
import static com.pribetia.circle.CircleTestSupport.serverPost;
import static com.pribetia.circle.CircleTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.pribetia.R;
import com.pribetia.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * A very tall window, so a whole page of posts can be laid out as rows together.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class PersonalPostsTest {
    /**
     * Kept so tests can make server paths fail or hold their replies.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private static void confirmDeletion(View row) {
        // Nothing is sent until the confirm dialog's positive button is pressed.
        row.findViewById(R.id.btn_deletemessage).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static ListView comments(View screen, int position) {
        // Each post row holds its own nested list of comments.
        return row(screen, position).findViewById(R.id.lv_friendCircle_comments);
    }

    private static void deleteComment(View screen, int position) {
        // Clicking the first comment opens a dialog; only its delete item sends the removal.
        comments(screen, position).performItemClick(comments(screen, position).getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delect_tv).performClick();
    }

    @Test
    public void tappingAnAuthorShowsOnlyTheirPostsWhereLikesAndCommentsWork() {
        FriendCircleActivity circle = openCircle();
        // Tapping the author name of row 1 starts that author's page, with the author id "2" as
        // the extra.
        row(circle.getWindow().getDecorView(), 1).findViewById(R.id.txt_friendCircle_userName).performClick();
        Intent intent = shadowOf(circle).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("id"));
        PersonalFriendActivity alice = Robolectric.buildActivity(PersonalFriendActivity.class, intent).setup().get();
        View screen = alice.getWindow().getDecorView();
        ListView list = alice.findViewById(R.id.lv_friendCircleActivity_content);
        // The author page fills from the network, so wait until page one has arrived.
        TestSupport.waitFor(() -> list.getCount() == 4); // posts 13, 11, 8 and 5 of page one
        for (int i = 0; i < 4; i++) {
            assertEquals("Alice", text(row(screen, i), R.id.txt_friendCircle_userName));
        }

        // Praise toggles: the first tap adds the logged-in user's name to the row.
        menu(screen, 1).findViewById(R.id.txt_friendCirclePop_praise).performClick();
        TestSupport.waitFor(() -> "李明".equals(text(row(screen, 1), R.id.txt_friendCircle_praiseName)));
        // The second tap undoes it, bringing the server's count back to 0.
        menu(screen, 1).findViewById(R.id.txt_friendCirclePop_praise).performClick();
        TestSupport.waitFor(() -> serverPost(alice, 11).get("zanCount").getAsInt() == 0);
        // With no likes and no comments left, the whole like and comment container is hidden.
        assertEquals(View.GONE, row(screen, 1).findViewById(R.id.lly_friendCircle_commentContainer).getVisibility());

        menu(screen, 1).findViewById(R.id.txt_friendCirclePop_comment).performClick();
        ((EditText) alice.findViewById(R.id.edit_friendCircleActivity_comment)).setText("赞");
        // The reply is checked on the server, not just shown locally.
        alice.findViewById(R.id.btn_friendCircleActivity_send).performClick();
        TestSupport.waitForToast("评论成功");
        assertEquals("赞", serverPost(alice, 11).getAsJsonArray("comments").get(0).getAsJsonObject()
                .get("comment").getAsString());
    }

    @Test
    public void myPostGoesOnlyWhenTheServerDeletesItAndTheRowsBelowShowTheirOwnMedia() {
        FriendCircleActivity circle = openCircle();
        circle.findViewById(R.id.photo).performClick(); // my photo in the header opens my page
        PersonalFriendActivity mine = Robolectric.buildActivity(PersonalFriendActivity.class,
                shadowOf(circle).getNextStartedActivity()).setup().get();
        View screen = mine.getWindow().getDecorView();
        ListView list = mine.findViewById(R.id.lv_friendCircleActivity_content);
        TestSupport.waitFor(() -> list.getCount() == 3); // posts 14 and 10 with pictures, 7 with text only
        // Row 0 holds post 14; the list shrinks only after the server confirms.
        confirmDeletion(row(screen, 0));
        TestSupport.waitForToast("删除成功");
        assertEquals(2, list.getCount());
        // A null from serverPost means the post no longer exists on the server.
        assertNull(serverPost(mine, 14));
        View seven = row(screen, 1); // post 7, drawn in the row that held post 10's picture
        assertEquals("今天天气不错", text(seven, R.id.txt_friendCircle_desc));
        // The recycled row must hide the grid that showed the previous post's pictures.
        assertEquals(View.GONE, seven.findViewById(R.id.gv_friendCircle_images).getVisibility());

        // The pattern is a regular expression, so the dot is escaped; later remove calls get an
        // error reply.
        server.fail("api/post/remove\\.mapi");
        confirmDeletion(row(screen, 0));
        TestSupport.waitForToast("删除失败");
        // After the failed deletion the post stays in the list.
        assertEquals(2, list.getCount());
    }

    @Test
    public void aCommentJustMadeIsDeletedByItsOwnIdOnly() {
        TestSupport.login("13800000002", "password2"); // Alice, who wrote comment 1 on post 14
        Intent intent = new Intent().putExtra("id", "2").putExtra("nikename", "Alice");
        PersonalFriendActivity alice = Robolectric.buildActivity(PersonalFriendActivity.class, intent).setup().get();
        View screen = alice.getWindow().getDecorView();
        ListView list = alice.findViewById(R.id.lv_friendCircleActivity_content);
        TestSupport.waitFor(() -> list.getCount() == 4);
        // Holding the list reload delays the refreshed post that would carry the new comment's
        // server id.
        server.hold("api/post/list\\.mapi"); // the post with the comment's id comes back late
        menu(screen, 1).findViewById(R.id.txt_friendCirclePop_comment).performClick();
        ((EditText) alice.findViewById(R.id.edit_friendCircleActivity_comment)).setText("谢谢");
        alice.findViewById(R.id.btn_friendCircleActivity_send).performClick();
        TestSupport.waitForToast("评论成功");
        // The comment exists only locally and has no server id yet, so the deletion fails.
        deleteComment(screen, 1); // before its id is known
        TestSupport.waitForToast("删除失败");
        // Released, the held reload arrives and gives the comment its id.
        server.release();
        TestSupport.waitFor(() -> comments(screen, 1).getCount() == 1);
        // Post 14 is not on this page and still has both its comments, so the early attempt
        // removed nothing else.
        assertEquals(2, serverPost(alice, 14).getAsJsonArray("comments").size());
        deleteComment(screen, 1);
        TestSupport.waitForToast("删除成功");
        // Deleted by its own id, the comment is gone from post 11 on the server.
        assertEquals(0, serverPost(alice, 11).getAsJsonArray("comments").size());
    }

    @Test
    public void myPostsListTimePicturesAndTextAndReload() {
        TestSupport.login("13800000001", "password1");
        Intent intent = new Intent().putExtra("type", "personal").putExtra("id", "1");
        // The "personal" type opens the own-posts layout, with time, text and pictures per row.
        PersonalMessageActivity mine = Robolectric.buildActivity(PersonalMessageActivity.class, intent).setup().get();
        View screen = mine.getWindow().getDecorView();
        ListView list = mine.findViewById(R.id.lv_friendCircleActivity_content);
        TestSupport.waitFor(() -> list.getCount() == 4); // posts 14, 10, 7 and 4
        View first = row(screen, 0);
        assertEquals("2016-06-14 10:00:00", text(first, R.id.time_personal));
        assertEquals("今天去了深圳美术馆", text(first, R.id.message_personal));
        // Counts the picture cells laid out in the first row's grid.
        assertEquals(3, ((GridView) first.findViewById(R.id.personal_images)).getChildCount());
        // Row 2 is the text-only post, so its grid is hidden.
        assertEquals(View.GONE, row(screen, 2).findViewById(R.id.personal_images).getVisibility());

        // Removes post 4 on the server directly, bypassing the screen, so only a reload can reveal
        // it.
        CircleTestSupport.post("api/post/remove.mapi", "pid=4");
        // Pulling the list down by 600 pixels triggers a reload from the server.
        pull(screen, 600);
        TestSupport.waitFor(() -> list.getCount() == 3);
        assertEquals("今天去了深圳美术馆", text(row(screen, 0), R.id.message_personal));
    }
}
