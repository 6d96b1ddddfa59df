/*
 * Robolectric tests for publishing a post from the friend circle with album pictures, a camera
 * photo, a recorded video or mentioned friends. choose opens the title button's bottom dialog and
 * picks one choice, returning the intent the circle started for a result. compose hands a result
 * back to the circle so it starts the compose screen, remembering that intent in composeIntent.
 * send then submits, polls the server's own-post list over HTTP, returns the compose result to the
 * circle and waits for the reloaded feed to show the post. The Media provider serves ten files
 * written to the cache directory as the image library the album screen queries; setUp fills it
 * before the circle opens.
 */
package com.pribetia.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pribetia.R;
import com.pribetia.TestSupport;
import com.pribetia.customview.TitleView;
import com.pribetia.me.MediaRecord.FFmpegRecorderActivity;
import com.pribetia.model.FriendCircle;
import com.pribetia.model.User;
import com.pribetia.network.RequestMapDev;
import com.pribetia.utils.UserInfoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: publishing a post from the friend circle (album, camera, video, @friends). */
@RunWith(RobolectricTestRunner.class)
public class PublishPostTest {
    /** The device's image library, as LocalImageActivity queries it. */
    public static class Media extends ContentProvider {
        /**
         * Static, so setUp can fill it before the provider is created; it is cleared each time
         * because static state outlives a single test.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Projection, selection and sort are ignored: every query returns all paths in order,
            // with ids counting from 1.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
            for (int i = 0; i < paths.size(); i++) c.addRow(new Object[]{paths.get(i), i + 1});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every operation other than query answers null or zero without storing anything.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private FriendCircleActivity circle;
    /**
     * Set by compose and read by send, so compose must run before send.
     */
    private Intent composeIntent;

    @Before
    public void setUp() throws IOException {
        // Only the side effect is needed; the server handle is not kept.
        TestSupport.server();
        TestSupport.login("13800000001", "password1");
        Media.paths.clear();
        for (int i = 0; i < 10; i++) Media.paths.add(file("album/p" + i + ".jpg").getPath());
        // Registers the provider under the "media" authority before any screen queries it.
        Robolectric.buildContentProvider(Media.class).create("media");
        circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        // the feed's arrival closes the "加载中" dialog that covers the screen till then
        TestSupport.waitFor(() -> ((ListView) circle.findViewById(R.id.lv_friendCircleActivity_content)).getCount() > 1);
    }

    private static File file(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Creates the album subdirectory on first use.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A few bytes, so each file exists and is non-empty.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        return f;
    }

    /** Title button, then one of the bottom dialog's choices: the activity asked for a result. */
    private ShadowActivity.IntentForResult choose(int choice) {
        ((TitleView) circle.findViewById(R.id.friendCirceActivity_titleView)).right.performClick();
        // Lets the bottom dialog show before its choice is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The choice starts its target for a result; the shadow hands back that intent and its
        // request code.
        return shadowOf(circle).getNextStartedActivityForResult();
    }

    /** Hands a result to the circle; it opens the compose screen. */
    private SendContentActivity compose(ShadowActivity.IntentForResult asked, Intent data) {
        // Fires the circle's result handling, which starts the compose screen.
        shadowOf(circle).receiveResult(asked.intent, Activity.RESULT_OK, data);
        composeIntent = shadowOf(circle).getNextStartedActivity();
        assertEquals(SendContentActivity.class.getName(), composeIntent.getComponent().getClassName());
        return Robolectric.buildActivity(SendContentActivity.class, composeIntent).setup().get();
    }

    /** Sends the post, waits until the server has it, returns it from the reloaded feed. */
    private FriendCircle send(SendContentActivity compose, String text) {
        ((TextView) compose.findViewById(R.id.et_sendContent_text)).setText(text);
        compose.findViewById(R.id.btn_sendContent_send).performClick();
        // The compose screen finishes once sending is done, and sets an OK result.
        TestSupport.waitFor(compose::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(compose).getResultCode());
        // Polls the server directly with the stored access token until the text appears in the
        // user's own posts.
        TestSupport.waitFor(() -> get("app/api/post/myList.mapi?access_token="
                + UserInfoUtil.getInfo(compose).value).contains(text));
        // Returns the compose result to the circle, which reloads the feed.
        shadowOf(circle).receiveResult(composeIntent, Activity.RESULT_OK, null);
        FriendCircle[] found = new FriendCircle[1];
        // The assignment inside the lambda keeps the match found on the pass that succeeded.
        TestSupport.waitFor(() -> (found[0] = inFeed(text)) != null);
        return found[0];
    }

    private FriendCircle inFeed(String text) {
        Adapter adapter = ((ListView) circle.findViewById(R.id.lv_friendCircleActivity_content)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Items that are not posts are skipped.
            if (item instanceof FriendCircle && text.equals(((FriendCircle) item).text)) return (FriendCircle) item;
        }
        return null;
    }

    /** POSTs an API call or GETs a file, as the app does. */
    private static String get(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(RequestMapDev.SERVER + path).openConnection();
            // API calls end in ".mapi" and are POSTed; file paths are fetched with GET.
            c.setRequestMethod(path.contains(".mapi") ? "POST" : "GET");
            // A failure comes back as "HTTP " plus the code instead of throwing, so assertServed
            // can spot it.
            if (c.getResponseCode() != 200) return "HTTP " + c.getResponseCode();
            // The "\\A" delimiter makes the whole body a single token.
            return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void assertServed(String path) {
        // Posts store paths relative to the server's "app/" prefix.
        assertFalse(path, get("app/" + path).startsWith("HTTP "));
    }

    private LocalImageActivity album(Intent intent, int checked) {
        LocalImageActivity local = Robolectric.buildActivity(LocalImageActivity.class, intent).setup().get();
        GridView grid = local.findViewById(R.id.gridViewImageAcitivty);
        // All ten album files from setUp are listed.
        assertEquals(10, grid.getAdapter().getCount());
        // Each thumbnail click checks one more picture; the label counts checks, even beyond the
        // limit.
        for (int i = 0; i < checked; i++) grid.getAdapter().getView(i, null, grid).performClick();
        assertEquals("" + checked, ((TextView) local.findViewById(R.id.txt_imageActivity_imageCount)).getText().toString());
        // The limit is enforced only on send.
        local.findViewById(R.id.btn_imageActivity_send).performClick();
        return local;
    }

    @Test
    public void albumPicturesArePublished() {
        ShadowActivity.IntentForResult asked = choose(R.id.tv_sendContentDialogFragment_picture);
        assertEquals(65538, asked.requestCode);
        assertEquals(LocalImageActivity.class.getName(), asked.intent.getComponent().getClassName());
        LocalImageActivity local = album(asked.intent, 3);
        assertTrue(local.isFinishing());

        SendContentActivity compose = compose(asked, shadowOf(local).getResultIntent());
        // All three picked pictures reach the compose grid.
        assertEquals(3, ((GridView) compose.findViewById(R.id.gv_sendContent_pictures)).getAdapter().getCount());
        FriendCircle post = send(compose, "三张画");
        assertEquals(3, post.images.size());
        // Each image path stored with the post must be fetchable from the server.
        for (String image : post.images) assertServed(image);
    }

    @Test
    public void nineAreTheMostPictures() {
        ShadowActivity.IntentForResult asked = choose(R.id.tv_sendContentDialogFragment_picture);
        LocalImageActivity local = album(asked.intent, 10);
        // Ten checked: send is refused with a toast and the album stays open.
        assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(local.isFinishing());

        // the compose screen holds 3: seven more are too many, six fit
        local = album(asked.intent, 3);
        SendContentActivity compose = compose(asked, shadowOf(local).getResultIntent());
        // The add icon reopens the album from the compose screen for more pictures.
        compose.findViewById(R.id.iv_sendContent_add).performClick();
        Intent more = shadowOf(compose).getNextStartedActivity();
        local = album(more, 7);
        // Three held plus seven is ten, so this send is refused too.
        assertEquals("一次只能上传9张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(local.isFinishing());
        local = album(more, 6);
        shadowOf(compose).receiveResult(more, Activity.RESULT_OK, shadowOf(local).getResultIntent());
        // Three plus six gives the limit of nine.
        assertEquals(9, ((GridView) compose.findViewById(R.id.gv_sendContent_pictures)).getAdapter().getCount());
    }

    @Test
    public void cameraPhotoIsPublished() throws IOException {
        ShadowActivity.IntentForResult asked = choose(R.id.tv_sendContentDialogFragment_photo);
        assertEquals(65537, asked.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera target is the URI kept in the fragment's static field.
        assertEquals(SendContentDialogFragment.sCurrentUri, output);
        // the camera writes the photo where it was asked to, and hands back no data
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // Null data: the compose screen must take the photo from the saved URI.
        FriendCircle post = send(compose(asked, null), "刚拍的");
        assertEquals(1, post.images.size());
        assertServed(post.images.get(0));
    }

    @Test
    public void recordedVideoIsPublished() throws IOException {
        ShadowActivity.IntentForResult asked = choose(R.id.tv_sendContentDialogFragment_video);
        assertEquals(65536, asked.requestCode);
        FFmpegRecorderActivity recorder = Robolectric.buildActivity(FFmpegRecorderActivity.class, asked.intent).setup().get();
        // Gives the recorder a caller, as it would have when started for a result.
        shadowOf(recorder).setCallingActivity(circle.getComponentName());
        recorder.findViewById(R.id.btn_recorder_record).performClick(); // start
        recorder.findViewById(R.id.btn_recorder_record).performClick(); // stop
        assertTrue(recorder.isFinishing());
        Intent recorded = shadowOf(recorder).getResultIntent();
        String path = recorded.getStringExtra("path");
        // Stopping the recording has already written a non-empty thumbnail.
        assertTrue(new File(recorded.getStringExtra("imagePath")).length() > 0);
        try (FileOutputStream out = new FileOutputStream(path)) { // the camera's frames
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }

        SendContentActivity compose = compose(asked, recorded);
        assertEquals(View.VISIBLE, compose.findViewById(R.id.iv_sendContent_video).getVisibility());
        FriendCircle post = send(compose, "一段视频");
        // The message on failure is the stored video path.
        assertTrue(post.video, post.video.endsWith(".mp4"));
        assertServed(post.video);
        // The thumbnail sits beside the video: "x/v.mp4" becomes "x/v.jpg".
        assertServed(post.video.substring(0, post.video.length() - 4) + ".jpg");
    }

    @Test
    public void friendsAreMentioned() throws IOException {
        ShadowActivity.IntentForResult asked = choose(R.id.tv_sendContentDialogFragment_photo);
        // A photo must exist before compose opens the post screen.
        try (FileOutputStream out = new FileOutputStream(SendContentDialogFragment.sCurrentUri.getPath())) {
            out.write(new byte[]{1, 2, 3});
        }
        SendContentActivity compose = compose(asked, null);
        compose.findViewById(R.id.tv_sendContent_at).performClick();
        Intent at = shadowOf(compose).getNextStartedActivity();
        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class, at).setup().get();
        ListView list = friends.findViewById(R.id.listview);
        // Four items: two letter headers, each followed by one friend.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("A", list.getAdapter().getItem(0));
        assertEquals("W", list.getAdapter().getItem(2));

        ((TextView) friends.findViewById(R.id.query)).setText("王");
        // Filtering keeps a matching friend with its header, dropping the other group.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("王芳", list.getAdapter().getItem(1));
        ((TextView) friends.findViewById(R.id.query)).setText("");
        list.getAdapter().getView(1, null, list).performClick();
        list.getAdapter().getView(3, null, list).performClick();
        ((TitleView) friends.findViewById(R.id.titleView_myFriendFragment)).right.performClick();
        assertTrue(friends.isFinishing());
        List<Integer> checked = new ArrayList<>(); // what the post sends as "at"
        // The checked flags live on the static rows, which the post reads for its "at" field.
        for (User user : FriendListActivity.contactRows) if (user.ischecked) checked.add(user.id);
        assertEquals("[2, 3]", checked.toString());

        shadowOf(compose).receiveResult(at, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
        // Each chosen friend appears as "@" plus the name, followed by a space.
        assertEquals("@Alice @王芳 ", ((TextView) compose.findViewById(R.id.tv_sendContent_at)).getText().toString());
        assertNotNull(send(compose, "和朋友们"));
    }
}
