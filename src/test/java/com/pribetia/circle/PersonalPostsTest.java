package com.pribetia.circle;

import static com.pribetia.circle.CircleTestSupport.menu;
import static com.pribetia.circle.CircleTestSupport.openCircle;
import static com.pribetia.circle.CircleTestSupport.pull;
import static com.pribetia.circle.CircleTestSupport.row;
import static com.pribetia.circle.CircleTestSupport.serverPost;
import static com.pribetia.circle.CircleTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class PersonalPostsTest {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void tappingAnAuthorShowsOnlyTheirPostsWhereLikesAndCommentsWork() {
        FriendCircleActivity circle = openCircle();
        row(circle.getWindow().getDecorView(), 1).findViewById(R.id.txt_friendCircle_userName).performClick();
        Intent intent = shadowOf(circle).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("id"));
        PersonalFriendActivity alice = Robolectric.buildActivity(PersonalFriendActivity.class, intent).setup().get();
        View screen = alice.getWindow().getDecorView();
        ListView list = alice.findViewById(R.id.lv_friendCircleActivity_content);
        TestSupport.waitFor(() -> list.getCount() == 4); // posts 13, 11, 8 and 5 of page one
        for (int i = 0; i < 4; i++) {
            assertEquals("Alice", text(row(screen, i), R.id.txt_friendCircle_userName));
        }

        menu(screen, 1).findViewById(R.id.txt_friendCirclePop_praise).performClick();
        TestSupport.waitFor(() -> "李明".equals(text(row(screen, 1), R.id.txt_friendCircle_praiseName)));
        menu(screen, 1).findViewById(R.id.txt_friendCirclePop_praise).performClick();
        TestSupport.waitFor(() -> serverPost(alice, 11).get("zanCount").getAsInt() == 0);
        assertEquals(View.GONE, row(screen, 1).findViewById(R.id.lly_friendCircle_commentContainer).getVisibility());

        menu(screen, 1).findViewById(R.id.txt_friendCirclePop_comment).performClick();
        ((EditText) alice.findViewById(R.id.edit_friendCircleActivity_comment)).setText("赞");
        alice.findViewById(R.id.btn_friendCircleActivity_send).performClick();
        TestSupport.waitForToast("评论成功");
        assertEquals("赞", serverPost(alice, 11).getAsJsonArray("comments").get(0).getAsJsonObject()
                .get("comment").getAsString());
    }

    @Test
    public void myPostsListTimePicturesAndTextAndReload() {
        TestSupport.login("13800000001", "password1");
        Intent intent = new Intent().putExtra("type", "personal").putExtra("id", "1");
        PersonalMessageActivity mine = Robolectric.buildActivity(PersonalMessageActivity.class, intent).setup().get();
        View screen = mine.getWindow().getDecorView();
        ListView list = mine.findViewById(R.id.lv_friendCircleActivity_content);
        TestSupport.waitFor(() -> list.getCount() == 4); // posts 14, 10, 7 and 4
        View first = row(screen, 0);
        assertEquals("2016-06-14 10:00:00", text(first, R.id.time_personal));
        assertEquals("今天去了深圳美术馆", text(first, R.id.message_personal));
        assertEquals(3, ((GridView) first.findViewById(R.id.personal_images)).getChildCount());
        assertEquals(View.GONE, row(screen, 2).findViewById(R.id.personal_images).getVisibility());

        CircleTestSupport.post("api/post/remove.mapi", "pid=4");
        pull(screen, 600);
        TestSupport.waitFor(() -> list.getCount() == 3);
        assertEquals("今天去了深圳美术馆", text(row(screen, 0), R.id.message_personal));
    }
}
