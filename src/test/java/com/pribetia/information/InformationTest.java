/*
 * Drives the information tab of the app in Robolectric, against the server that setUp starts. Each
 * test opens the home screen, switches to the tab, waits for a sub-tab's news list, and may follow
 * a news item into its detail screen and then its comment screen. The helpers build on each other.
 * openTab returns the InformationFragment, loaded waits for a HeadLineFragment's first page,
 * openDetail clicks a row and builds the detail activity, and openComments clicks the detail's
 * comment count and builds the comment activity. pull sends a fake finger drag to a
 * PullToRefreshView to reload or fetch the next page. detailController, commentController and
 * commentIntent are kept on the instance so later steps of a test can recreate those screens or
 * hand a result back to the detail.
 */
package com.pribetia.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.pribetia.FragmentAdapter;
import com.pribetia.R;
import com.pribetia.TestSupport;
import com.pribetia.YisuoHomeActivity;
import com.pribetia.baseui.DefaultLoadingFragment;
import com.pribetia.customview.PullToRefreshView;
import com.pribetia.network.response.model.InfoCommentModel;
import com.pribetia.network.response.model.InfoModel;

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

/** The information tab: news by type, the banner, paging, a news item's detail and its comments. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {
    @Before
    public void setUp() {
        TestSupport.server();
        // Robolectric keeps the last animation time of an earlier test, which would hold the
        // scroll views' first smooth scroll unfinished and so keep them from being pulled
        AnimationUtils.currentAnimationTimeMillis();
    }

    /**
     * Builds and sets up the home activity from the given intent, which carries a login when the
     * caller passes the result of TestSupport.login. It clicks the information tab and returns the
     * adapter's item at position 1, the same index the pager is asserted to show.
     */
    private static InformationFragment openTab(Intent homeIntent) {
        YisuoHomeActivity home = Robolectric.buildActivity(YisuoHomeActivity.class, homeIntent).setup().get();
        home.findViewById(R.id.home_tab_information).performClick();
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_pager);
        assertEquals(1, pager.getCurrentItem());
        return (InformationFragment) ((FragmentAdapter) pager.getAdapter()).getItem(1);
    }

    /** Sub-tab i of the information tab, once its first page is listed. */
    private static HeadLineFragment loaded(InformationFragment info, int i) {
        // The adapter's item i is sub-tab i. The wait ends only once mInfoList exists and has
        // rows, because the list fills in after its request is answered rather than during setup.
        HeadLineFragment f = (HeadLineFragment) ((FragmentAdapter) info.mPager.getAdapter()).getItem(i);
        TestSupport.waitFor(() -> f.mInfoList != null && f.mInfoList.getCount() > 0);
        return f;
    }

    private static InfoModel item(ListView list, int i) {
        return (InfoModel) list.getAdapter().getItem(i);
    }

    /** Drags a finger dy pixels over the view: down pulls to reload, up loads more. */
    private static void pull(PullToRefreshView view, int dy) {
        // All four events share the one timestamp t and x stays at 50. For dy = -600 the y values
        // are 100, -200, -500, -500. The finger moves up 600 pixels in two equal moves and lifts
        // where the last move ended. A positive dy drags downward in the same way.
        long t = SystemClock.uptimeMillis();
        int[] ys = {100, 100 + dy / 2, 100 + dy, 100 + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 50, ys[i], 0));
        }
    }

    private static void pullUp(HeadLineFragment f) {
        // Scrolling far past the end puts the scroll view at its bottom, so the upward drag that
        // follows is taken as load-more.
        f.mScrollView.scrollTo(0, 100000);
        pull(f.mPullToRefreshView, -600);
    }

    @Test
    public void browseNewsByTypeWithABannerThatMovesOnByItself() {
        InformationFragment info = openTab(new Intent());
        assertEquals("艺索资讯", info.titleView.title.getText().toString());
        TextView[] tabs = {info.mHeadline, info.mArtist, info.mArtwork, info.mAuction};
        String[] names = {"头条", "艺术家", "艺术品", "拍卖"};
        // Visiting 1, 2 and 3 before 0 means each click moves the pager off the previous sub-tab,
        // and the loop ends on tab 0 for the banner checks. The (i + 1) % 4 neighbour wraps, so
        // for i = 3 it checks that tab 0 is not selected.
        for (int i : new int[] {1, 2, 3, 0}) {
            tabs[i].performClick();
            assertEquals(i, info.mPager.getCurrentItem());
            assertTrue(tabs[i].isSelected());
            assertFalse(tabs[(i + 1) % 4].isSelected());
            assertEquals(names[i], tabs[i].getText().toString());
            HeadLineFragment f = loaded(info, i);
            for (int k = 0; k < f.mInfoList.getCount(); k++) {
                // Every row's type must equal the sub-tab index as a string, so sub-tab i lists
                // only news of type "i".
                assertEquals("" + i, item(f.mInfoList, k).type);
            }
        }

        // the banner: the first three headlines with three dots; it moves on after a few seconds
        HeadLineFragment head = loaded(info, 0);
        // One dot per banner page: the circle group holds three children for the three headlines.
        assertEquals(3, head.mCircleGroup.getChildCount());
        int start = head.mBannerViewPager.getCurrentItem();
        // idleFor advances the main looper's clock by 3 seconds, which should run the banner's
        // timed switch exactly once. The position then goes up by one, and next % 3 maps it onto
        // the three headlines. For example, start 0 gives next 1, so the title is row 1's title,
        // dot 1 is selected and dot 0 is not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int next = head.mBannerViewPager.getCurrentItem();
        assertEquals(start + 1, next);
        assertEquals(item(head.mInfoList, next % 3).title, head.mTitle.getText().toString());
        assertTrue(head.mCircleGroup.getChildAt(next % 3).isSelected());
        assertFalse(head.mCircleGroup.getChildAt(start % 3).isSelected());
        // A second 3 seconds moves the banner once more, so the switch keeps repeating instead of
        // firing only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(start + 2, head.mBannerViewPager.getCurrentItem());
    }

    @Test
    public void pullUpLoadsTheNextPageUntilTheEndAndPullDownReloads() {
        // 12 headlines: 10 on page 1, 2 on page 2, none on page 3
        HeadLineFragment f = loaded(openTab(new Intent()), 0);
        // There are 12 headlines, newest first: page 1 holds ids "12" down to "3", and page 2 adds
        // two more ending with "1".
        assertEquals(10, f.mInfoList.getCount());
        assertEquals("12", item(f.mInfoList, 0).id);
        pullUp(f);
        TestSupport.waitFor(() -> f.mInfoList.getCount() == 12);
        assertEquals("1", item(f.mInfoList, 11).id);

        // A third page is asked for but comes back empty, so the toast appears and the row count
        // stays at 12.
        pullUp(f);
        TestSupport.waitForToast("数据加载完毕！");
        assertEquals(12, f.mInfoList.getCount());

        // Going back to the top makes the downward drag a reload. The reload replaces the list
        // with page 1 again instead of appending, so the count drops from 12 to 10.
        f.mScrollView.scrollTo(0, 0);
        pull(f.mPullToRefreshView, 600);
        TestSupport.waitFor(() -> f.mInfoList.getCount() == 10);
        assertEquals("12", item(f.mInfoList, 0).id);
    }

    /**
     * Kept so a test can recreate the detail screen after openDetail has returned.
     */
    private ActivityController<InfoDetailActivity> detailController;

    /** From the headline list to the detail of its row-th item. */
    private InfoDetailActivity openDetail(Intent homeIntent, int row) {
        HeadLineFragment head = loaded(openTab(homeIntent), 0);
        InfoModel first = item(head.mInfoList, row);
        // getChildAt(row) needs the row to be laid out as a child of the list. Position and id are
        // both passed as row.
        head.mInfoList.performItemClick(head.mInfoList.getChildAt(row), row, row);
        Intent intent = shadowOf(head.getActivity()).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(first.id, intent.getStringExtra(InfoDetailActivity.ID));
        InfoDetailActivity detail = (detailController = Robolectric.buildActivity(InfoDetailActivity.class, intent).setup()).get();
        TestSupport.waitFor(() -> detail.mComment.getText().toString().endsWith("跟帖")
                && text(detail, R.id.infoTitle).length() > 0);
        assertEquals(first.title, text(detail, R.id.infoTitle));
        assertEquals(first.content, text(detail, R.id.infoContent));
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void readANewsItem() {
        InfoDetailActivity detail = openDetail(new Intent(), 0);
        assertEquals("资讯详情", detail.mTitleView.title.getText().toString());
        // The time is printed as year-month-day hour:minute:second with zero-padded fields.
        assertTrue(text(detail, R.id.infoTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("3跟帖", detail.mComment.getText().toString());
    }

    /**
     * The intent that started the comment screen. It is passed back to receiveResult, so the
     * detail treats the result as the answer to that launch.
     */
    private Intent commentIntent;
    private ActivityController<InfoCommentActivity> commentController;

    private InfoCommentFragment openComments(InfoDetailActivity detail) {
        detail.mComment.performClick();
        // The chained assignment stores the intent on the instance for the later receiveResult
        // calls and also keeps it locally.
        Intent intent = commentIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(InfoCommentActivity.class.getName(), intent.getComponent().getClassName());
        commentController = Robolectric.buildActivity(InfoCommentActivity.class, intent).setup();
        // The comment activity first puts another fragment in fragmentContainer, a
        // DefaultLoadingFragment as the last test shows, and swaps in InfoCommentFragment only
        // after the comments load.
        TestSupport.waitFor(() -> shown() instanceof InfoCommentFragment);
        return (InfoCommentFragment) shown();
    }

    /**
     * Reads commentController's current activity on each call, so after recreate it returns the
     * fragment held by the new activity.
     */
    private Fragment shown() {
        return commentController.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * A negative i counts from the end: -1 is the last child, the footer label, and 0 is the
     * header label.
     */
    private static String label(PullToRefreshView view, int i) {
        return ((TextView) view.getChildAt(i < 0 ? view.getChildCount() + i : i)).getText().toString();
    }

    /** Pulls down to reload and waits until the reply ends the header's spinner. */
    private static void pullDown(PullToRefreshView view) {
        // The header shows its refreshing text as soon as the drag ends. It goes back to its idle
        // text only when the reply, success or not, ends the refresh.
        pull(view, 600);
        assertEquals("正在刷新...", label(view, 0));
        TestSupport.waitFor(() -> "下拉刷新".equals(label(view, 0)));
    }

    @Test
    public void commentOnANewsItemAndTheCountGrows() {
        // Logs in as 13800000002, because posting a comment needs an account. Its nickname is the
        // one expected on the new comment.
        InfoDetailActivity detail = openDetail(TestSupport.login("13800000002", "password2"), 0);
        InfoCommentFragment fragment = openComments(detail);
        assertEquals(3, fragment.mCommentList.getCount());
        assertEquals("跟帖", ((InfoCommentActivity) fragment.getActivity()).mTitleView.title.getText().toString());

        // A text of only spaces counts as empty, so no request is sent and the toast shows at
        // once.
        fragment.mComment.setText("  ");
        fragment.send.performClick();
        assertEquals("发帖内容不可以为空~", ShadowToast.getTextOfLatestToast());
        // new char[201] holds 201 NUL characters, and each is replaced with '字'. That is one
        // character over the 200 limit.
        fragment.mComment.setText(new String(new char[201]).replace('\0', '字'));
        fragment.send.performClick();
        assertEquals("评论内容不能超过200字哦", ShadowToast.getTextOfLatestToast());

        fragment.mComment.setText("好文章");
        fragment.send.performClick();
        TestSupport.waitForToast("评论成功");
        // A successful send clears the input and puts the new comment at the top of the list.
        assertEquals("", fragment.mComment.getText().toString());
        InfoCommentModel mine = (InfoCommentModel) fragment.mCommentList.getAdapter().getItem(0);
        assertEquals("好文章", mine.content);
        assertEquals("Alice", mine.author.nickname);
        Activity comments = fragment.getActivity();
        // The comment screen sets RESULT_OK. Handing that result to the detail raises its count
        // from 3 to 4 without reloading the detail.
        assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());
        shadowOf(detail).receiveResult(commentIntent, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        assertEquals("4跟帖", detail.mComment.getText().toString());

        // the server kept it: the comments opened again list it first; there is no second page
        InfoCommentFragment again = openComments(detail);
        assertEquals(4, again.mCommentList.getCount());
        assertEquals("好文章", ((InfoCommentModel) again.mCommentList.getAdapter().getItem(0)).content);
        // After scrolling to the bottom, a pull-up asks for page 2. There is none, so the toast
        // shows and the count stays at 4.
        again.scrollView.scrollTo(0, 100000);
        pull(again.mPullToRefreshView, -600);
        TestSupport.waitForToast("评论已全部加载完毕");
        assertEquals(4, again.mCommentList.getCount());
    }

    @Test
    public void aNewsItemWithoutCommentsShowsTheEmptyText() {
        // Row 1 is a news item with no comments.
        InfoDetailActivity detail = openDetail(new Intent(), 1);
        assertEquals("0跟帖", detail.mComment.getText().toString());
        InfoCommentFragment fragment = openComments(detail);
        assertEquals(0, fragment.mCommentList.getCount());
        assertEquals(View.VISIBLE, fragment.empty.getVisibility());
        assertEquals(View.GONE, fragment.mCommentList.getVisibility());
        // The list is empty, so no scroll is needed before pulling up.
        pull(fragment.mPullToRefreshView, -600);
        TestSupport.waitForToast("评论已全部加载完毕");
        // pulled down, the empty reply ends the header's spinner too
        pullDown(fragment.mPullToRefreshView);
    }

    @Test
    public void failedOrEmptyNewsPagesEndTheirSpinner() {
        // The server handle lets this test make requests whose path matches a pattern fail, and
        // reset undoes that.
        StubServer server = TestSupport.server();
        HeadLineFragment f = loaded(openTab(new Intent()), 0);
        server.fail("n\\.mapi");
        pullUp(f);
        TestSupport.waitForToast("网络请求失败");
        // After the failure the footer is back to its idle pull-up label, so it can be pulled
        // again.
        assertEquals("上拉加载更多", label(f.mPullToRefreshView, -1));
        server.reset();
        // The failed request must not have advanced the page counter, so the retry fetches page 2
        // and the count reaches 12.
        pullUp(f); // page 2 again, not page 3
        TestSupport.waitFor(() -> f.mInfoList.getCount() == 12);

        server.fail("n\\.mapi");
        f.mScrollView.scrollTo(0, 0);
        // A failed reload keeps the 12 rows already shown and still ends the header's spinner.
        pullDown(f.mPullToRefreshView);
        assertEquals(12, f.mInfoList.getCount());
        server.reset();
        // Because the failed reload did not reset the counter, the next pull-up asks for page 3.
        // Page 3 is empty and brings the end-of-data toast.
        pullUp(f); // page 3, not page 2 again
        TestSupport.waitForToast("数据加载完毕！");
        assertEquals(12, f.mInfoList.getCount());
        // a type without news stands for a server whose first page is now empty
        f.type = "9";
        f.mScrollView.scrollTo(0, 0);
        pullDown(f.mPullToRefreshView);
        assertEquals("数据加载完毕！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, f.mInfoList.getCount());
    }

    @Test
    public void rotatedCommentAndDetailScreensKeepTheirComments() {
        StubServer server = TestSupport.server();
        InfoDetailActivity detail = openDetail(TestSupport.login("13800000002", "password2"), 0);
        openComments(detail);
        // the comments turn: the restored list shows until their reload replaces it
        server.hold("n/\\d+/comments\\.mapi");
        commentController.recreate();
        InfoCommentFragment restored = (InfoCommentFragment) shown();
        assertEquals(3, restored.mCommentList.getCount());
        // Once released, the reload's fragment replaces the restored one. The shown() != restored
        // check waits for that swap.
        server.release();
        TestSupport.waitFor(() -> shown() != restored && shown() instanceof InfoCommentFragment);
        InfoCommentFragment fragment = (InfoCommentFragment) shown();
        fragment.mComment.setText("好文章");
        fragment.send.performClick();
        TestSupport.waitForToast("评论成功");

        // the detail comes back rotated: the result arrives before its reload
        server.hold("n/\\d+/view\\.mapi");
        InfoDetailActivity turned = detailController.recreate().get();
        Activity comments = commentController.get();
        shadowOf(turned).receiveResult(commentIntent, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        server.release();
        TestSupport.waitFor(() -> "4跟帖".equals(turned.mComment.getText().toString()));
    }

    @Test
    public void commentRepliesAfterLeavingAndAFailedFirstPage() throws InterruptedException {
        StubServer server = TestSupport.server();
        InfoDetailActivity detail = openDetail(TestSupport.login("13800000002", "password2"), 0);
        InfoCommentFragment fragment = openComments(detail);
        // a reload (that fails) and a post are on their way when the user leaves
        server.hold("(api/sec/)?n/\\d+/comment(s|/add)\\.mapi");
        server.fail("n/\\d+/comments\\.mapi");
        pull(fragment.mPullToRefreshView, 600);
        assertEquals("正在刷新...", label(fragment.mPullToRefreshView, 0));
        fragment.mComment.setText("好文章");
        fragment.send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the sending dialog and idling lets the activity finish before the controller
        // destroys it.
        ShadowDialog.getLatestDialog().cancel(); // back closes the "sending" dialog, back again leaves
        shadowOf(Looper.getMainLooper()).idle();
        commentController.pause().stop().destroy();
        // Releasing only after destroy makes both replies arrive late. The 300 ms wall-clock sleep
        // gives them time to come back, and idle runs whatever they post on the main looper.
        // Nothing is asserted here, so this part passes as long as those late replies throw
        // nothing.
        server.release();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        // the first page fails: the loading screen stops and says so
        detail.mComment.performClick();
        commentController = Robolectric.buildActivity(InfoCommentActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        DefaultLoadingFragment loading = (DefaultLoadingFragment) shown();
        TestSupport.waitFor(() -> loading.progressBar.getVisibility() == View.GONE);
        assertEquals("网络请求失败", loading.info.getText().toString());
    }
}
