/*
 * Tests the recommendation browsing, search, artwork detail, comments and artist page screens
 * against the stub server, including paging by pull gestures, failed and held server replies, and
 * activity teardown or recreation while replies are pending. The static helpers pull, fragment and
 * text are also used by other test classes. Replies are asynchronous, so checks wait via
 * TestSupport.waitFor or waitForToast, or idle the main looper after a sleep. The server's fail
 * and hold calls take regular expressions over request paths and change how later matching
 * requests are answered until release.
 */
package com.pribetia.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.pribetia.R;
import com.pribetia.TestSupport;
import com.pribetia.YisuoHomeActivity;
import com.pribetia.customview.PullToRefreshView;
import com.pribetia.network.response.model.ArtworkCommentModel;
import com.pribetia.network.response.model.RecommendResponseModel;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    /**
     * Fresh stub server per test; fail and hold settings made on it apply to later requests in
     * that test.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** Scrolls the wrapped list to its top (dy > 0) or end (dy < 0), then drags it by dy pixels. */
    public static void pull(PullToRefreshView view, int dy) {
        // The wrapped list or scroll view is child 1, between the header at child 0 and the footer
        // as the last child.
        View content = view.getChildAt(1);
        if (content instanceof AbsListView) {
            ((AbsListView) content).setSelection(dy > 0 ? 0 : ((AbsListView) content).getCount() - 1);
        } else {
            content.scrollTo(0, dy > 0 ? 0 : ((ScrollView) content).getChildAt(0).getHeight());
        }
        // Lets the selection or scroll settle before the drag begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        long t = SystemClock.uptimeMillis();
        // Starts near the top for a downward pull and lower down for an upward one. For dy = -400:
        // down at 300, move to 260, move to -100, up at -100; for dy = 400: 5, 45, 405, 405.
        int y = dy > 0 ? 5 : 300;
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y + dy / 10},
                {MotionEvent.ACTION_MOVE, y + dy}, {MotionEvent.ACTION_UP, y + dy}}) {
            // All events share one timestamp t; x stays at 10 and only y changes.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
        }
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // The container's fragment is added asynchronously and may first hold another type, so
        // this waits until the fragment there is of the requested type.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) != null
                && type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)));
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static RecommendResponseModel work(AdapterView<?> grid, int position) {
        return (RecommendResponseModel) grid.getAdapter().getItem(position);
    }

    @Test
    public void browseWorksPagesAndSaysNoMore() {
        YisuoHomeActivity home = Robolectric.buildActivity(YisuoHomeActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.recommendGridView);
        PullToRefreshView pull = (PullToRefreshView) home.findViewById(R.id.pullToRefreshView);
        // The first page holds 10 works, the newest, "夜色", first with a view count of "18".
        TestSupport.waitFor(() -> grid.getCount() == 10);
        assertEquals("夜色", work(grid, 0).name);
        assertEquals("18", work(grid, 0).viewCount);
        pull(pull, -400);
        // Pulling up at the end loads the next page: 4 more, for 14 in all.
        TestSupport.waitFor(() -> grid.getCount() == 14);
        assertEquals("山水长卷", work(grid, 13).name);
        pull(pull, -400);
        // A further pull up finds nothing more: a toast says so and the count stays 14.
        TestSupport.waitForToast("没有更多数据");
        assertEquals(14, grid.getCount());
        // Pulling down refreshes from the first page, so the list drops back to 10.
        pull(pull, 400);
        TestSupport.waitFor(() -> grid.getCount() == 10);
        assertEquals("夜色", work(grid, 0).name);
    }

    @Test
    public void searchListsMatchesOnly() {
        YisuoHomeActivity home = Robolectric.buildActivity(YisuoHomeActivity.class).setup().get();
        home.findViewById(R.id.query).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        RecommendSearchActivity search = Robolectric.buildActivity(RecommendSearchActivity.class, next).setup().get();
        AdapterView<?> grid = (AdapterView<?>) search.findViewById(R.id.recommendGridView);
        search.findViewById(R.id.search).performClick();
        // Searching with an empty query is refused with a toast.
        assertEquals("请输入查找的艺术家或关键字~", ShadowToast.getTextOfLatestToast());
        ((TextView) search.findViewById(R.id.query)).setText("陈墨");
        search.findViewById(R.id.search).performClick();
        // Only the two works matching the query are listed, in this order.
        TestSupport.waitFor(() -> grid.getCount() == 2);
        assertEquals("夜色", work(grid, 0).name);
        assertEquals("晨曦", work(grid, 1).name);
        ((TextView) search.findViewById(R.id.query)).setText("没有这个词");
        search.findViewById(R.id.search).performClick();
        TestSupport.waitForToast("没有发现相关推荐哦~");
        // A query with no matches empties the grid and says so in a toast.
        assertEquals(0, grid.getCount());
        search.findViewById(R.id.back).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void pullingUpOnTheSearchScreenPagesOn() {
        // Built without an intent, the search screen starts empty; the first pull up loads 10 and
        // the next brings the total to 14.
        RecommendSearchActivity search = Robolectric.buildActivity(RecommendSearchActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) search.findViewById(R.id.recommendGridView);
        PullToRefreshView pull = (PullToRefreshView) search.findViewById(R.id.pullToRefreshView);
        pull(pull, -400);
        TestSupport.waitFor(() -> grid.getCount() == 10);
        pull(pull, -400);
        TestSupport.waitFor(() -> grid.getCount() == 14);
    }

    @Test
    public void openAWorkShowsItsDetailAndCommentsAndCountsTheView() {
        YisuoHomeActivity home = Robolectric.buildActivity(YisuoHomeActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.recommendGridView);
        TestSupport.waitFor(() -> grid.getCount() == 10);
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        ArtworkDetailActivity detail = Robolectric.buildActivity(ArtworkDetailActivity.class, next).setup().get();
        ArtworkDetailFragment fragment = fragment(detail, ArtworkDetailFragment.class);
        View view = fragment.getView();
        assertEquals("夜色", text(detail.findViewById(R.id.titleView), R.id.title));
        assertEquals("作者：陈墨", text(view, R.id.author));
        assertEquals("尺寸：60x50cm", text(view, R.id.size));
        assertEquals("上架时间：2016-03-14", text(view, R.id.uploadDate));
        assertEquals("油画，城市夜景", text(view, R.id.description));
        // The detail shows every field with its label prefix, and the price with a currency sign.
        assertEquals("¥6000", text(view, R.id.marketQuotation));
        // The control button toggles the cover: the first click hides it, the second shows it
        // again.
        view.findViewById(R.id.controlBtn).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.artworkCover).getVisibility());
        view.findViewById(R.id.controlBtn).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.artworkCover).getVisibility());
        TestSupport.waitFor(() -> view.findViewById(R.id.commentList) != null);
        AdapterView<?> list = (AdapterView<?>) view.findViewById(R.id.commentList);
        assertEquals(2, list.getCount());
        assertEquals("喜欢这幅夜景", ((ArtworkCommentModel) list.getAdapter().getItem(0)).content);
        // Pulling up for more comments once both are loaded brings the all-loaded toast.
        pull((PullToRefreshView) view.findViewById(R.id.pullToRefreshView), -400);
        TestSupport.waitForToast("评论已全部加载");

        detail.finish();
        // Hands the detail's result back to home the way the system would; home must then show the
        // view count raised from "18" to "19".
        shadowOf(home).receiveResult(next, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("19", work(grid, 0).viewCount);
    }

    @Test
    public void commentOnAWork() {
        TestSupport.login("13800000001", "password1");
        // Opens the detail directly: work id "14", with its name as the title.
        Intent intent = new Intent().putExtra(ArtworkDetailActivity.ID, "14").putExtra(ArtworkDetailActivity.NAME, "夜色");
        ArtworkDetailActivity detail = Robolectric.buildActivity(ArtworkDetailActivity.class, intent).setup().get();
        View view = fragment(detail, ArtworkDetailFragment.class).getView();
        TestSupport.waitFor(() -> view.findViewById(R.id.commentList) != null);
        view.findViewById(R.id.send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) view.findViewById(R.id.comment)).setText("真好看");
        view.findViewById(R.id.send).performClick();
        TestSupport.waitForToast("评论成功");
        AdapterView<?> list = (AdapterView<?>) view.findViewById(R.id.commentList);
        // The new comment joins the two loaded ones and is listed first under the logged-in user's
        // nickname.
        assertEquals(3, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李明", text(row, R.id.name));
        assertEquals("真好看", text(row, R.id.commentContent));
    }

    @Test
    public void artistPageShowsTheArtistAndWorks() {
        Intent intent = new Intent().putExtra(ArtworkDetailActivity.ID, "1").putExtra(ArtworkDetailActivity.NAME, "山水长卷");
        ArtworkDetailActivity detail = Robolectric.buildActivity(ArtworkDetailActivity.class, intent).setup().get();
        View view = fragment(detail, ArtworkDetailFragment.class).getView();
        // The top row of the detail opens the author's artist page.
        view.findViewById(R.id.top).performClick();
        ArtistHomepage artist = Robolectric.buildActivity(ArtistHomepage.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        View page = fragment(artist, ArtistHomePageFragment.class).getView();
        // The page title is a fixed prefix followed by the artist's name.
        assertEquals("艺术家8号画家", text(artist.findViewById(R.id.titleView), R.id.title));
        assertEquals("8号画家", text(page, R.id.name));
        assertEquals("职业：画家", text(page, R.id.profession));
        // A missing company shows as "未知" after the label.
        assertEquals("工作单位：未知", text(page, R.id.company));
        TestSupport.waitForToast("个人作品加载完毕！");
        AdapterView<?> works = (AdapterView<?>) page.findViewById(R.id.artworkList);
        assertEquals(3, works.getCount());
        works.performItemClick(null, 0, 0);
        Intent next = shadowOf(artist).getNextStartedActivity();
        assertEquals(ArtworkDetailActivity.class.getName(), next.getComponent().getClassName());
        // Clicking the first listed work opens that work's detail, here id "12".
        assertEquals("12", next.getStringExtra(ArtworkDetailActivity.ID));
    }

    /** The pull's header (down) or footer (up) label: "正在刷新..." / "加载中..." while a pull is pending. */
    private static String label(PullToRefreshView view, boolean header) {
        // Header is the first child and footer the last, matching the layout pull relies on.
        return ((TextView) view.getChildAt(header ? 0 : view.getChildCount() - 1)).getText().toString();
    }

    /**
     * Gives released or late server replies time to arrive, then runs every callback they queued
     * on the main looper; the tests using it pass as long as those callbacks do not throw against
     * activities already destroyed.
     */
    private static void idleLater() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<ArtworkDetailActivity> work(String id) {
        Intent intent = new Intent().putExtra(ArtworkDetailActivity.ID, id).putExtra(ArtworkDetailActivity.NAME, "作品");
        return Robolectric.buildActivity(ArtworkDetailActivity.class, intent).setup();
    }

    private static ActivityController<ArtistHomepage> artist() {
        // Artist id "4" and name "8号画家" are sent as extras.
        Intent intent = new Intent().putExtra(ArtistHomepage.ID, "4").putExtra(ArtistHomepage.NAME, "8号画家");
        return Robolectric.buildActivity(ArtistHomepage.class, intent).setup();
    }

    @Test
    public void failedLoadsEndTheirPulls() {
        YisuoHomeActivity home = Robolectric.buildActivity(YisuoHomeActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.recommendGridView);
        TestSupport.waitFor(() -> grid.getCount() == 10);
        home.findViewById(R.id.query).performClick();
        RecommendSearchActivity search = Robolectric.buildActivity(RecommendSearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AdapterView<?> found = (AdapterView<?>) search.findViewById(R.id.recommendGridView);
        ((TextView) search.findViewById(R.id.query)).setText("陈墨");
        search.findViewById(R.id.search).performClick();
        TestSupport.waitFor(() -> found.getCount() == 2);
        // From here on, requests whose path matches this pattern get failure replies.
        server.fail("personalWork\\.mapi");
        PullToRefreshView homePull = (PullToRefreshView) home.findViewById(R.id.pullToRefreshView);
        pull(homePull, 400);
        // The header shows the refreshing label while the failing request is pending, and must
        // return to its idle label when the failure arrives.
        assertEquals("正在刷新...", label(homePull, true));
        TestSupport.waitFor(() -> label(homePull, true).equals("下拉刷新"));
        PullToRefreshView searchPull = (PullToRefreshView) search.findViewById(R.id.pullToRefreshView);
        pull(searchPull, -400);
        // Same for paging on the search screen; after the failure the error toast shows and the
        // two results already found are kept.
        assertEquals("加载中...", label(searchPull, false));
        TestSupport.waitFor(() -> label(searchPull, false).equals("上拉加载更多"));
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        assertEquals(2, found.getCount());
    }

    @Test
    public void aWorkWithoutCommentsOrVideoEndsItsPullAndDialog() {
        View view = fragment(work("2").get(), ArtworkDetailFragment.class).getView();
        // A loading dialog is showing while the work's content loads.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Simulates the video failing to play; this must dismiss the loading dialog.
        shadowOf((VideoView) view.findViewById(R.id.videoView)).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.waitFor(() -> view.findViewById(R.id.commentList) != null);
        PullToRefreshView pull = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
        // A pull on a work with no comments must still end, with the header back at its idle
        // label.
        pull(pull, 400);
        assertEquals("正在刷新...", label(pull, true));
        TestSupport.waitFor(() -> label(pull, true).equals("下拉刷新"));
    }

    @Test
    public void commentAfterTheCommentsFailedToLoad() {
        TestSupport.login("13800000001", "password1");
        // Only the comment list load fails; posting a comment must still succeed afterwards.
        server.fail("personalWork/\\d+/comments\\.mapi");
        View view = fragment(work("14").get(), ArtworkDetailFragment.class).getView();
        TestSupport.waitForToast("网络请求失败");
        ((TextView) view.findViewById(R.id.comment)).setText("真好看");
        view.findViewById(R.id.send).performClick();
        TestSupport.waitForToast("评论成功");
    }

    @Test
    public void workRepliesAfterLeavingAreDropped() throws Exception {
        TestSupport.login("13800000001", "password1");
        ActivityController<ArtworkDetailActivity> commented = work("14");
        View view = fragment(commented.get(), ArtworkDetailFragment.class).getView();
        TestSupport.waitFor(() -> view.findViewById(R.id.commentList) != null);
        // Holds the add-comment reply so it arrives only after the detail is destroyed.
        server.hold("api/sec/personalWork/\\d+/comment/add\\.mapi");
        ((TextView) view.findViewById(R.id.comment)).setText("真好看");
        view.findViewById(R.id.send).performClick();
        commented.pause().stop().destroy();
        server.release();
        idleLater();
        // Matches both the comment list path and the add path, with or without the "api/sec/"
        // prefix; the second detail's requests are held and then answered with failures after it
        // is gone.
        String comments = "(api/sec/)?personalWork/\\d+/comment(s|/add)\\.mapi";
        server.hold(comments);
        server.fail(comments);
        ActivityController<ArtworkDetailActivity> left = work("14");
        View failing = fragment(left.get(), ArtworkDetailFragment.class).getView();
        ((TextView) failing.findViewById(R.id.comment)).setText("真好看");
        failing.findViewById(R.id.send).performClick();
        left.pause().stop().destroy();
        server.release();
        idleLater();
    }

    @Test
    public void artistPageRepliesAfterLeavingOrBackgrounding() throws Exception {
        String works = "user/\\d+/personalWorks\\.mapi";
        // Holds the artist works reply so both pages are still waiting when one is left and the
        // other is sent to the background.
        server.hold(works);
        ActivityController<ArtistHomepage> left = artist();
        ActivityController<ArtistHomepage> away = artist();
        Thread.sleep(300);
        left.get().findViewById(R.id.titleView).findViewById(R.id.back).performClick();
        left.pause().stop().destroy();
        // Stops the second page and saves its state, as happens when the user switches away; the
        // released reply reaches it while stopped.
        away.pause().stop().saveInstanceState(new Bundle());
        server.release();
        Thread.sleep(300);
        server.hold(works);
        // Later works requests are held and then failed, covering failure replies for a page that
        // is left afterwards.
        server.fail(works);
        shadowOf(Looper.getMainLooper()).idle();
        // Brought back to the foreground, the page must still show the artist's details.
        away.start().resume();
        View page = fragment(away.get(), ArtistHomePageFragment.class).getView();
        assertEquals("职业：画家", text(page, R.id.profession));
        away.get().findViewById(R.id.titleView).findViewById(R.id.back).performClick();
        away.pause().stop().destroy();
        server.release();
        idleLater();
    }

    @Test
    public void artistPageAndCommentsSurviveRecreation() {
        ActivityController<ArtistHomepage> artist = artist();
        fragment(artist.get(), ArtistHomePageFragment.class);
        TestSupport.waitForToast("个人作品加载完毕！");
        // After recreation the artist page must again show the profession and all 3 works.
        artist.recreate();
        View page = fragment(artist.get(), ArtistHomePageFragment.class).getView();
        assertEquals("职业：画家", text(page, R.id.profession));
        assertEquals(3, ((AdapterView<?>) page.findViewById(R.id.artworkList)).getCount());
        ActivityController<ArtworkDetailActivity> work = work("14");
        View view = fragment(work.get(), ArtworkDetailFragment.class).getView();
        TestSupport.waitFor(() -> view.findViewById(R.id.commentList) != null);
        // After recreation the detail must again list the work's 2 comments.
        work.recreate();
        TestSupport.waitFor(() -> work.get().findViewById(R.id.commentList) != null
                && ((AdapterView<?>) work.get().findViewById(R.id.commentList)).getCount() == 2);
    }
}
