/*
 * Drives the Me screen end to end under Robolectric against a stub server: each test logs in a
 * seeded user, opens Me from the home tab, acts on views, and checks both what the UI shows and
 * what the server ends up holding. Started activities are not run automatically: the tests pop
 * each one from the shadow's queue, check its target class and extras, and build it themselves.
 * Replies arrive asynchronously, so every server-dependent check goes through TestSupport.waitFor.
 * The shared meController lets a test pause, resume or destroy the Me screen it opened.
 */
package com.pribetia.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribetia.R;
import com.pribetia.TestSupport;
import com.pribetia.YisuoApplication;
import com.pribetia.YisuoHomeActivity;
import com.pribetia.circle.AlterPersonalMessageActivity;
import com.pribetia.circle.MyFriendActivity;
import com.pribetia.circle.PersonalMessageActivity;
import com.pribetia.circle.AvatarDialogFragment;
import com.pribetia.login.LoginActivity;
import com.pribetia.me.MediaRecord.FFmpegPreviewActivity;
import com.pribetia.me.MediaRecord.FFmpegRecorderActivity;
import com.pribetia.network.response.model.RecommendResponseModel;
import com.pribetia.recommend.ArtworkDetailActivity;
import com.pribetia.recommend.ArtworkDetailFragment;
import com.pribetia.recommend.RecommendTest;
import com.pribetia.utils.UserInfoUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.UserRec;

/** The Me page: profile, editing it, the avatar, my works, releasing a work, logging out. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * Created afresh by setUp for each test; its user records are the source of truth for every
     * server-side assertion.
     */
    private StubServer server;
    /**
     * Kept so a later test step can build a fresh home screen as the same logged-in user.
     */
    private Intent homeIntent;
    /**
     * Set by openMe; tests use it to drive Me's lifecycle, e.g. pause().resume() to make it
     * re-read edited values.
     */
    private ActivityController<MyHomePageActivity> meController;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** Logs in as seeded user n and opens 我 from the home. */
    private MyHomePageActivity openMe(int n) {
        // Seeded accounts follow a numbered pattern: n = 2 gives phone "13800000002" and password
        // "password2".
        homeIntent = TestSupport.login("1380000000" + n, "password" + n);
        YisuoHomeActivity home = Robolectric.buildActivity(YisuoHomeActivity.class, homeIntent).setup().get();
        home.findViewById(R.id.home_tab_me).performClick();
        // Me is not started by the click itself in the test environment; its intent is taken from
        // the home shadow's queue and the activity is built and set up here.
        meController = Robolectric.buildActivity(MyHomePageActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        return meController.get();
    }

    /**
     * Pops the next activity started from `from`, fails unless it targets `type`, and returns that
     * activity after running it through setup. Each call consumes one queued intent, so calls must
     * match the order of starts.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The image loader has loaded this picture for a view. */
    private static boolean shown(String url) {
        // A picture counts as shown once the memory cache holds a key that is the url followed by
        // an underscore; matching on the prefix accepts any size suffix after it.
        return ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(url + "_"));
    }

    private static RecommendResponseModel firstWork(Activity a, int gridId) {
        GridView grid = (GridView) a.findViewById(gridId);
        // The grid's adapter is filled by a server reply, so this waits until it exists and has at
        // least one item before reading position 0.
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return (RecommendResponseModel) grid.getAdapter().getItem(0);
    }

    @Test
    public void profileShowsWhatTheServerHoldsAndTheEntriesOpenTheirScreens() {
        MyHomePageActivity me = openMe(2);
        UserRec u = server.user(2);
        assertEquals(u.nickname, text(me, R.id.nikenames));
        // The account number shown equals the seeded user's index, here 2.
        assertEquals("2", text(me, R.id.yisuohaos));
        assertEquals(u.profession, text(me, R.id.zhiyes));
        assertEquals(u.companyName, text(me, R.id.gongzuodanweis));
        assertEquals(u.description, text(me, R.id.jianjies));
        // Avatar urls are the server base url plus "app/" plus the picture path stored for the
        // user.
        String avatar = server.baseUrl() + "app/" + u.picture;
        TestSupport.waitFor(() -> shown(avatar));

        me.findViewById(R.id.myPosts).performClick();
        Intent posts = shadowOf(me).getNextStartedActivity();
        assertEquals(PersonalMessageActivity.class.getName(), posts.getComponent().getClassName());
        // The posts screen is told by the "type" extra to show this user's own posts.
        assertEquals("personal", posts.getStringExtra("type"));
        me.findViewById(R.id.myFriends).performClick();
        assertEquals(MyFriendActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editingTheNicknameShowsItAndSavesItOnTheServer() {
        MyHomePageActivity me = openMe(1);
        me.findViewById(R.id.nikename).performClick();
        AlterPersonalMessageActivity edit = next(me, AlterPersonalMessageActivity.class);
        EditText field = (EditText) edit.findViewById(R.id.messagealter);
        assertEquals("李明", field.getText().toString());
        View confirm = edit.findViewById(R.id.right);

        // An empty value must be refused with a toast, before any length check.
        field.setText("");
        confirm.performClick();
        assertEquals("请输入信息", ShadowToast.getTextOfLatestToast());
        // Nineteen characters, one over the nickname limit of 18, so the too-long toast is
        // expected and the editor stays open.
        field.setText("一二三四五六七八九十一二三四五六七八九");
        confirm.performClick();
        assertEquals("输入信息太长，应在18字以内", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        field.setText("李明明");
        confirm.performClick();
        // An accepted value closes the editor; the pause and resume of Me that follows must redraw
        // the nickname from the saved value, and the server copy is updated asynchronously.
        assertTrue(edit.isFinishing());
        meController.pause().resume();
        assertEquals("李明明", text(me, R.id.nikenames));
        TestSupport.waitFor(() -> "李明明".equals(server.user(1).nickname));
    }

    @Test
    public void theOtherRowsHaveTheirOwnLengthLimits() {
        MyHomePageActivity me = openMe(1);
        int[] rows = {R.id.zhiye, R.id.Igongzuodanwei, R.id.jianjie};
        // Limits line up index by index with the rows above: profession 20, company 50,
        // description 200.
        int[] limits = {20, 50, 200};
        for (int i = 0; i < rows.length; i++) {
            me.findViewById(rows[i]).performClick();
            AlterPersonalMessageActivity edit = next(me, AlterPersonalMessageActivity.class);
            EditText field = (EditText) edit.findViewById(R.id.messagealter);
            // Builds limit + 1 copies of one character, e.g. 21 for profession, which must be
            // refused; the next step uses exactly the limit, which must be accepted and close the
            // editor.
            field.setText(new String(new char[limits[i] + 1]).replace('\0', '字'));
            edit.findViewById(R.id.right).performClick();
            assertEquals("输入信息太长，应在" + limits[i] + "字以内", ShadowToast.getTextOfLatestToast());
            field.setText(new String(new char[limits[i]]).replace('\0', '字'));
            edit.findViewById(R.id.right).performClick();
            assertTrue(edit.isFinishing());
        }
        // Description is the last row saved, so its 200-character server value shows that the
        // loop's saves went through.
        TestSupport.waitFor(() -> server.user(1).description.length() == 200);
    }

    @Test
    public void anAvatarFromTheCameraOrTheAlbumIsCroppedUploadedAndShown() throws Exception {
        // The avatar paths build file locations under external storage, so it is marked as mounted
        // first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyHomePageActivity me = openMe(1);
        // a cancelled camera wrote no photo: nothing is cropped
        me.findViewById(R.id.picpersonalphoto).performClick();
        // Waits for the avatar choice dialog fragment to be added before reaching into its dialog
        // for the camera button.
        TestSupport.waitFor(() -> me.getSupportFragmentManager().findFragmentByTag("") != null);
        ((DialogFragment) me.getSupportFragmentManager().findFragmentByTag("")).getDialog()
                .findViewById(R.id.btn_camera).performClick();
        // Discards the camera intent from the plain started-activity queue so the assertNull below
        // can only be tripped by a crop request.
        shadowOf(me).getNextStartedActivity();
        shadowOf(me).receiveResult(shadowOf(me).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(me).getNextStartedActivity());
        int[] buttons = {R.id.btn_camera, R.id.btn_album};
        // Request codes expected for the camera and the album buttons, in the same order as the
        // buttons array.
        int[] codes = {131073, 131074};
        for (int i = 0; i < 2; i++) {
            String before = server.user(1).picture;
            me.findViewById(R.id.picpersonalphoto).performClick();
            TestSupport.waitFor(() -> me.getSupportFragmentManager().findFragmentByTag("") != null);
            ((DialogFragment) me.getSupportFragmentManager().findFragmentByTag("")).getDialog()
                    .findViewById(buttons[i]).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(me).getNextStartedActivityForResult();
            assertEquals(codes[i], pick.requestCode);
            // the camera writes its file itself; the album answers with the picture's uri
            Uri photo = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                    i == 0 ? AvatarDialogFragment.PHOTO_FILE_NAME : "album.jpg"));
            shadowOf(me).receiveResult(pick.intent, Activity.RESULT_OK, i == 0 ? null : new Intent().setData(photo));
            // A successful pick must lead straight to the crop action on the same picture uri.
            Intent crop = shadowOf(me).getNextStartedActivity();
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            assertEquals(photo, crop.getData());
            Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
            // The crop result carries the bitmap in the "data" extra; that bitmap is what gets
            // uploaded.
            shadowOf(me).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

            // Done only when the server picture has changed and the locally stored user info names
            // the same picture, so both sides agree.
            TestSupport.waitFor(() -> !server.user(1).picture.equals(before)
                    && server.user(1).picture.equals(UserInfoUtil.getInfo(me).picture));
            assertTrue(server.user(1).picture.startsWith("upload/image/"));
            assertEquals(server.user(1).picture, MyHomePageActivity.userphoto);
            // The uploaded file on the server must be non-empty, not just recorded.
            assertTrue(Files.size(server.file(server.user(1).picture)) > 0);
            String avatar = server.baseUrl() + "app/" + server.user(1).picture;
            TestSupport.waitFor(() -> shown(avatar));
        }
        // the user leaves before the new avatar is saved: it is still kept
        String before = server.user(1).picture;
        me.findViewById(R.id.picpersonalphoto).performClick();
        TestSupport.waitFor(() -> me.getSupportFragmentManager().findFragmentByTag("") != null);
        ((DialogFragment) me.getSupportFragmentManager().findFragmentByTag("")).getDialog()
                .findViewById(R.id.btn_album).performClick();
        shadowOf(me).receiveResult(shadowOf(me).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "album.jpg"))));
        shadowOf(me).receiveResult(shadowOf(me).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
        // Me is destroyed right after the crop result, before the upload finishes; the wait below
        // requires the new picture to be stored anyway.
        meController.pause().stop().destroy();
        TestSupport.waitFor(() -> !server.user(1).picture.equals(before)
                && server.user(1).picture.equals(UserInfoUtil.getInfo(me).picture));
    }

    @Test
    public void myWorksAreListedNewestFirstAndOneOpensItsDetail() {
        MyHomePageActivity me = openMe(1);
        me.findViewById(R.id.myArtworks).performClick();
        MyArtworkActivity works = next(me, MyArtworkActivity.class);
        // Newest first: the first item is expected to be "海边日落" and the second "城市印象", two works
        // in all.
        assertEquals("海边日落", firstWork(works, R.id.artworkList).name);
        GridView grid = (GridView) works.findViewById(R.id.artworkList);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("城市印象", ((RecommendResponseModel) grid.getAdapter().getItem(1)).name);

        // Clicks position 1, the second work, whose detail intent must carry id "3".
        grid.performItemClick(null, 1, 1);
        Intent detail = shadowOf(works).getNextStartedActivity();
        assertEquals(ArtworkDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("id"));
        // opened from my works, the author's row goes back instead of to my own artist page
        ArtworkDetailActivity detailActivity = Robolectric.buildActivity(ArtworkDetailActivity.class, detail).setup().get();
        RecommendTest.fragment(detailActivity, ArtworkDetailFragment.class).getView().findViewById(R.id.top).performClick();
        assertTrue(detailActivity.isFinishing());
        // No activity was started, i.e. the detail did not open an artist page.
        assertEquals(null, shadowOf(detailActivity).getNextStartedActivity());
    }

    @Test
    public void aRecordedWorkIsNamedPublishedAndListed() throws Exception {
        MyHomePageActivity me = openMe(1);
        me.findViewById(R.id.releaseArtwork).performClick();
        ReleaseArtworkActivity release = next(me, ReleaseArtworkActivity.class);
        release.findViewById(R.id.btn_record).performClick();
        FFmpegRecorderActivity recorder = next(release, FFmpegRecorderActivity.class);
        recorder.findViewById(R.id.btn_recorder_record).performClick();
        recorder.findViewById(R.id.btn_recorder_record).performClick();
        // the recorder opens the preview; the run makes the video file it names
        Intent previewIntent = shadowOf(recorder).getNextStartedActivity();
        assertEquals(FFmpegPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
        // Writes a few bytes to the path named in the preview intent, so the file exists when the
        // preview starts playing it.
        Files.write(new File(previewIntent.getStringExtra("path")).toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        MediaPlayer[] player = new MediaPlayer[1];
        // Captures the player the preview creates so its state can be checked after the preview is
        // destroyed.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        ActivityController<FFmpegPreviewActivity> previewController = Robolectric.buildActivity(FFmpegPreviewActivity.class, previewIntent).setup();
        FFmpegPreviewActivity preview = previewController.get();

        preview.findViewById(R.id.play_next).performClick();
        // Publishing without a name is refused with a toast.
        assertEquals("请输入作品名称！", ShadowToast.getTextOfLatestToast());
        ((EditText) preview.findViewById(R.id.et_workName)).setText("雨后");
        ((EditText) preview.findViewById(R.id.et_add_content)).setText("布面油画");
        preview.findViewById(R.id.play_next).performClick();
        TestSupport.waitForToast("发布成功");
        assertTrue(preview.isFinishing());
        previewController.pause().stop().destroy();
        // Destroying the preview must leave its player in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());

        me.findViewById(R.id.myArtworks).performClick();
        RecommendResponseModel mine = firstWork(next(me, MyArtworkActivity.class), R.id.artworkList);
        assertEquals("雨后", mine.name);
        // The published work's picture must exist as a file on the stub server.
        assertTrue(Files.exists(server.file(mine.picture)));
        YisuoHomeActivity home = Robolectric.buildActivity(YisuoHomeActivity.class, homeIntent).setup().get();
        // A freshly built home screen must list the new work first among the recommendations.
        assertEquals(mine.id, firstWork(home, R.id.recommendGridView).id);
    }

    @Test
    public void loggingOutClosesTheChatSessionAndOpensLogin() {
        MyHomePageActivity me = openMe(1);
        TestSupport.waitFor(() -> YisuoApplication.userMap.containsKey("item_groups")); // the chat login is done
        me.findViewById(R.id.logout).performClick();
        // Logout starts login only after its work completes, so this waits for the start before
        // asserting.
        TestSupport.waitFor(() -> shadowOf(me).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        assertTrue(me.isFinishing());
        try {
            // Reaching the contact manager must throw once the chat session is closed; returning
            // normally fails the test.
            EMContactManager.getInstance().getContactUserNames();
            fail("the chat session is still open");
        } catch (EaseMobException closed) {
            // the app's next contact fetch needs a new chat login
        }
    }
}
