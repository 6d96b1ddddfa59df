/*
 * Robolectric tests of the friend circle screen against the stub server, logged in as user 1, with
 * page one showing posts 14 down to 5 under a header row. setUp gives each test a reseeded server
 * and a freshly opened circle. The tests drive the UI through the row, menu, pull and send
 * helpers, then check both the views and the server's copy of a post through serverPost. Row
 * positions count posts without the header, so positions 0, 1, 2 and 3 are posts 14, 13, 12 and
 * 11.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pribetia.R;
import com.pribetia.TestSupport;
import com.pribetia.model.Comments;
import com.pribetia.model.FriendCircle;
import com.pribetia.utils.ImagePagerActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The feed of 李明 (friends Alice and 王芳): page one holds posts 14..5, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class FriendCircleTest {
    private StubServer server;
    private FriendCircleActivity circle;
    private View screen;

    @Before
    public void setUp() {
        // The server is reset before openCircle, so login and the feed read freshly seeded data.
        server = TestSupport.server();
        circle = openCircle();
        screen = circle.getWindow().getDecorView();
    }

    private ListView list() {
        return circle.findViewById(R.id.lv_friendCircleActivity_content);
    }

    private ListView comments(int position) {
        return row(screen, position).findViewById(R.id.lv_friendCircle_comments);
    }

    /**
     * Joins commenter, reply word, reply target and body as they are shown, for example
     * "李明回复Alice:谢谢" for a reply and "李明:好看" for a plain comment.
     */
    private String comment(int position, int index) {
        View c = comments(position).getChildAt(index);
        return text(c, R.id.txt_friendCircle_User) + text(c, R.id.txt_friendCircle_huifu)
                + text(c, R.id.txt_friendCircle_Replyuser) + text(c, R.id.txt_friendCircle_commentContent);
    }

    /**
     * Types the body into the shared comment box and taps send; the target post or reply is
     * whatever the last menu or comment tap chose.
     */
    private void send(String body) {
        ((EditText) circle.findViewById(R.id.edit_friendCircleActivity_comment)).setText(body);
        circle.findViewById(R.id.btn_friendCircleActivity_send).performClick();
    }

    @Test
    public void feedShowsHeaderAndPostsNewestFirstAndPages() {
        assertEquals("李明", text(screen, R.id.name));
        View first = row(screen, 0);
        assertEquals("今天去了深圳美术馆", text(first, R.id.txt_friendCircle_desc));
        assertEquals("2016年06月14日", text(first, R.id.txt_friendCircle_date));
        // Post 14 has three pictures in its grid.
        assertEquals(3, ((GridView) first.findViewById(R.id.gv_friendCircle_images)).getChildCount());
        assertEquals("Alice,王芳", text(first, R.id.txt_friendCircle_praiseName));
        assertEquals("李明回复Alice:谢谢", comment(0, 1));
        // Row 1 is post 13, which is a video post.
        assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.rly_friendCircle_videoContainer).getVisibility());
        // One header plus ten posts makes 11.
        assertEquals(11, list().getCount());

        pull(screen, -600); // up: the older posts 4 and 3
        // Pulling up appends the next page after the current posts: 11 + 2 = 13.
        TestSupport.waitFor(() -> list().getCount() == 13);
        assertEquals("早安", text(row(screen, 11), R.id.txt_friendCircle_desc));
        pull(screen, -600);
        // With no older posts left, the app only shows a toast.
        TestSupport.waitForToast("没有更多数据了");
        pull(screen, 600); // down: page one again
        // Pulling down replaces the list with page one instead of adding to it, so the count drops
        // back to 11.
        TestSupport.waitFor(() -> list().getCount() == 11);
        assertEquals("今天去了深圳美术馆", text(row(screen, 0), R.id.txt_friendCircle_desc));
    }

    @Test
    public void likeThenUnlikeTogglesMyName() {
        View pop = menu(screen, 3); // Alice's post 11, no likes yet
        // The menu labels the like action 赞 while the user has not liked the post, and 取消 once
        // they have.
        assertEquals("赞", text(pop, R.id.txt_friendCirclePop_praise));
        pop.findViewById(R.id.txt_friendCirclePop_praise).performClick();
        // The row shows the user's name once the like is applied, and the server then counts one
        // like.
        TestSupport.waitFor(() -> "李明".equals(text(row(screen, 3), R.id.txt_friendCircle_praiseName)));
        assertEquals(1, serverPost(circle, 11).get("zanCount").getAsInt());

        pop = menu(screen, 3);
        assertEquals("取消", text(pop, R.id.txt_friendCirclePop_praise));
        pop.findViewById(R.id.txt_friendCirclePop_praise).performClick();
        // With no likes and no comments left, the container under the post is hidden.
        TestSupport.waitFor(() -> row(screen, 3).findViewById(R.id.lly_friendCircle_commentContainer)
                .getVisibility() == View.GONE);
        // The server count is polled, because the unlike request finishes on another thread.
        TestSupport.waitFor(() -> serverPost(circle, 11).get("zanCount").getAsInt() == 0);
    }

    @Test
    public void aSeededLikeOfMineIsUndoneByTheServerToggle() {
        View pop = menu(screen, 2); // 王芳's post 12, liked by 李明 and 王芳
        assertEquals("取消", text(pop, R.id.txt_friendCirclePop_praise));
        // Undoing a like seeded on the server leaves only 王芳 in the names and one like on the
        // server.
        pop.findViewById(R.id.txt_friendCirclePop_praise).performClick();
        TestSupport.waitFor(() -> "王芳".equals(text(row(screen, 2), R.id.txt_friendCircle_praiseName)));
        TestSupport.waitFor(() -> !serverPost(circle, 12).get("isZan").getAsBoolean());
        assertEquals(1, serverPost(circle, 12).get("zanCount").getAsInt());
    }

    @Test
    public void commentAndReplyToAnotherUser() {
        menu(screen, 3).findViewById(R.id.txt_friendCirclePop_comment).performClick();
        // Choosing comment in the menu opens the comment bar.
        assertEquals(View.VISIBLE, circle.findViewById(R.id.layout_friendCircleActivity_comment).getVisibility());
        send("");
        // An empty body is refused with a toast before any request is sent.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        send("好看");
        TestSupport.waitForToast("评论成功");
        // The new comment becomes the first one shown under post 11.
        assertEquals("李明:好看", comment(3, 0));

        ListView lv = comments(0); // Alice's comment on my post 14
        // Tapping someone else's comment makes the next send a reply to that author.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        send("多谢");
        // The reply shows at once as the third comment of post 14; the server copy is waited for
        // separately.
        assertEquals("李明回复Alice:多谢", comment(0, 2));
        TestSupport.waitFor(() -> serverPost(circle, 14).getAsJsonArray("comments").size() == 3);
        JsonArray onServer = serverPost(circle, 14).getAsJsonArray("comments");
        // The server records Alice as the reply target.
        assertEquals("Alice", onServer.get(2).getAsJsonObject().getAsJsonObject("replyUser").get("nickname").getAsString());

        // the next plain comment answers nobody
        menu(screen, 0).findViewById(R.id.txt_friendCirclePop_comment).performClick();
        // Opening the bar from the menu clears the earlier reply target, so the server stores no
        // replyUser.
        send("再看");
        TestSupport.waitFor(() -> serverPost(circle, 14).getAsJsonArray("comments").size() == 4);
        JsonElement replyUser = serverPost(circle, 14).getAsJsonArray("comments").get(3).getAsJsonObject().get("replyUser");
        // A missing field and a JSON null both count as no reply target.
        assertTrue(replyUser == null || replyUser.isJsonNull());
    }

    @Test
    public void deleteMyCommentAndMyPost() {
        ListView lv = comments(1); // my comment 3 on Alice's video post 13
        // Tapping one's own comment offers deletion instead of a reply.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delect_tv).performClick();
        TestSupport.waitForToast("删除成功");
        // Post 13 has no comments left on the server.
        assertEquals(0, serverPost(circle, 13).getAsJsonArray("comments").size());

        // a comment just made is deleted by its own id, which comes back with its post
        menu(screen, 3).findViewById(R.id.txt_friendCirclePop_comment).performClick();
        send("好看");
        // Deleting needs the server's id for the new comment, so the test waits until that id has
        // come back with its post.
        TestSupport.waitFor(() -> !((Comments) comments(3).getItemAtPosition(0)).id.isEmpty());
        // Clears the earlier 删除成功 toast, so the next wait sees only the new one.
        ShadowToast.reset();
        comments(3).performItemClick(comments(3).getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delect_tv).performClick();
        TestSupport.waitForToast("删除成功");
        assertEquals(0, serverPost(circle, 11).getAsJsonArray("comments").size());

        // Deleting a post asks for confirmation first.
        row(screen, 0).findViewById(R.id.btn_deletemessage).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除吗？", shadowOf(confirm).getMessage().toString());
        ShadowToast.reset();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitForToast("删除成功");
        // Post 13 moves up into row 0; it is Alice's, so its delete button is hidden.
        assertEquals("新作品视频", text(row(screen, 0), R.id.txt_friendCircle_desc));
        assertNull(serverPost(circle, 14));
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.btn_deletemessage).getVisibility());

        server.fail("api/post/remove\\.mapi"); // my post 10 stays when its deletion fails
        row(screen, 3).findViewById(R.id.btn_deletemessage).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitForToast("删除失败");
        // After post 14 is gone, rows 0 to 3 hold posts 13, 12, 11 and 10, and post 10 stays after
        // the failed request.
        assertEquals("周末写生", text(row(screen, 3), R.id.txt_friendCircle_desc));
    }

    @Test
    public void anAuthorWithoutAPictureDrawnInAnotherAuthorsRowShowsNoAvatarOfTheirs() {
        server.user(2).picture = ""; // Alice, as an account made in the app, has no picture
        // Pulling down fetches page one again with the changed author.
        pull(screen, 600);
        // The empty picture reaches the model as null; position 2 counts the header, so this item
        // is post 13.
        TestSupport.waitFor(() -> ((FriendCircle) list().getItemAtPosition(2)).author.picture == null);
        // Deleting post 14 makes row 0 redraw with post 13, so a view last used for 李明's avatar
        // must now show that Alice has none.
        row(screen, 0).findViewById(R.id.btn_deletemessage).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitForToast("删除成功");
        View alice = row(screen, 0); // post 13, drawn in the row that held my post 14
        assertEquals("Alice", text(alice, R.id.txt_friendCircle_userName));
        ImageView avatar = alice.findViewById(R.id.iv_friendCircle_userPhoto);
        // The placeholder image is shown, and tapping it starts no activity.
        assertEquals(R.mipmap.empty_photo, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        avatar.performClick();
        assertNull(shadowOf(circle).getNextStartedActivity());
    }

    @Test
    public void headerShowsMyEditedNameOnReturn() {
        // The edit screen takes the field type and the current value as extras.
        Intent edit = new Intent().putExtra("type", "nikename").putExtra("value", "李明");
        AlterPersonalMessageActivity alter = Robolectric.buildActivity(AlterPersonalMessageActivity.class, edit).setup().get();
        ((EditText) alter.findViewById(R.id.messagealter)).setText("李明明");
        alter.findViewById(R.id.right).performClick();
        // The pause and resume come after the save, and on resume the header reads the name again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(circle);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(circle);
        assertEquals("李明明", text(screen, R.id.name));
    }

    @Test
    public void tappingAPictureOpensThePagerAtIt() {
        GridView images = row(screen, 0).findViewById(R.id.gv_friendCircle_images);
        // Taps the second of the three pictures.
        images.getChildAt(1).performClick();
        Intent intent = shadowOf(circle).getNextStartedActivity();
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        ViewPager vp = pager.findViewById(R.id.pager_imagePager);
        // The pager opens at the tapped index with all three pictures.
        assertEquals(1, vp.getCurrentItem());
        assertEquals(3, vp.getAdapter().getCount());
    }

    @Test
    public void tappingAVideoThumbnailPlaysItsAddress() {
        // Opening the preview shows a dialog whose VideoView is given the server base, then app/,
        // then the post's video path.
        row(screen, 1).findViewById(R.id.txv_friendCircle_preview_video).performClick();
        VideoView video = ShadowDialog.getLatestDialog().findViewById(R.id.videotextureView);
        assertEquals(System.getProperty("yisuo.server") + "app/seed/pv1.mp4",
                shadowOf(video).getVideoURIString());

        // a video that never starts is given up after 15 s, and the next one has its own 15 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        // After 17 s without playback, the timeout toast has been shown.
        assertEquals("加载失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        ShadowToast.reset();
        // Opening again after dismissal starts a new timer; 5 s later there is no toast, so the
        // earlier timer does not fire.
        row(screen, 1).findViewById(R.id.txv_friendCircle_preview_video).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Hands back the picked picture as the media store would. */
    private static class PickedImage extends BaseCursor {
        private final String path;

        PickedImage(String path) {
            this.path = path;
        }

        @Override
        public boolean moveToFirst() {
            // Reports a row at once, so a single-row query reads the path.
            return true;
        }

        @Override
        public int getColumnIndexOrThrow(String column) {
            // Every column name maps to index 0, and getString returns the path for any index.
            return 0;
        }

        @Override
        public String getString(int column) {
            return path;
        }

        @Override
        public void close() {
        }
    }

    /** Taps the cover, picks a choice of its dialog and returns the intent that this starts. */
    private Intent coverChoice(int choice) {
        // Storage is reported as mounted before the cover dialog is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((View) circle.findViewById(R.id.bg).getParent()).performClick();
        // Taps the chosen entry of the dialog that opened, then returns the intent that entry
        // started.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return shadowOf(circle).getNextStartedActivity();
    }

    @Test
    public void coverFromTheAlbumIsUploadedAndSaved() throws Exception {
        Intent pick = coverChoice(R.id.tv_sendContentDialogFragment_picture);
        // The album choice starts a pick intent.
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The seed picture is copied to a temp file whose path the cursor below reports as the
        // picked image.
        File photo = File.createTempFile("cover", ".jpg");
        Files.copy(Paths.get("stubs/server/files/seed/post1.jpg"), photo.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Queries on this content URI receive the PickedImage cursor.
        shadowOf(circle.getContentResolver()).setCursor(uri, new PickedImage(photo.getPath()));
        // Delivers the pick result as the album would, with the URI as the data.
        shadowOf(circle).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        // The upload runs off the main thread, so the test waits until the server stores an upload
        // path for user 1.
        TestSupport.waitFor(() -> server.user(1).quanBgImg.startsWith("upload/image/"));
        // The activity's static backgroundImage holds the same stored path.
        assertEquals(server.user(1).quanBgImg, FriendCircleActivity.backgroundImage);
    }

    @Test
    public void coverFromTheCameraUploadsThePhotoTaken() throws Exception {
        Intent camera = coverChoice(R.id.tv_sendContentDialogFragment_photo);
        // The camera intent names its output file through EXTRA_OUTPUT, and the test writes the
        // photo there itself.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(Paths.get("stubs/server/files/seed/post1.jpg"), Paths.get(output.getPath()),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The result carries no data, because the photo is already in the output file.
        shadowOf(circle).receiveResult(camera, Activity.RESULT_OK, null);

        TestSupport.waitFor(() -> server.user(1).quanBgImg.startsWith("upload/image/"));
        // The stored upload decodes as an image, and its width is checked.
        Bitmap stored = BitmapFactory.decodeFile(server.file(server.user(1).quanBgImg).toString());
        assertEquals(64, stored.getWidth());
    }
}
