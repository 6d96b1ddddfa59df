/*
 * Covers the nearby tab and the gallery and artwork screens it leads to, using fragment, pull and
 * text from RecommendTest and the StubServer kept by setUp. galleryScreen and artwork build an
 * activity from an id extra. shown waits for a list in a fragment to reach a row count.
 * leaveThenReply and rebuild drive the activity and fragment lifecycle. Several tests hold a reply
 * with server.hold and release it only after the screen is gone, stopped or recreated, checking
 * that late, failed or restored loads still reach the right state.
 */
package com.pribetia.map;

import static com.pribetia.recommend.RecommendTest.fragment;
import static com.pribetia.recommend.RecommendTest.pull;
import static com.pribetia.recommend.RecommendTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pribetia.R;
import com.pribetia.TestSupport;
import com.pribetia.YisuoApplication;
import com.pribetia.YisuoHomeActivity;
import com.pribetia.customview.PullToRefreshView;
import com.pribetia.network.response.model.ArtGalleryModel;
import com.pribetia.network.response.model.ArtworkCommentModel;
import com.pribetia.recommend.ArtistHomepage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NearbyGalleryTest {
    /**
     * Kept so leaveThenReply can release replies held earlier in a test.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private static GalleryDetailActivity gallery(String id) {
        return galleryScreen(id).get();
    }

    private static ActivityController<GalleryDetailActivity> galleryScreen(String id) {
        return Robolectric.buildActivity(GalleryDetailActivity.class, new Intent().putExtra(GalleryDetailActivity.ID, id)).setup();
    }

    private static ActivityController<ArtworkDetailActivity> artwork(String id) {
        return Robolectric.buildActivity(ArtworkDetailActivity.class, new Intent().putExtra(ArtworkDetailActivity.ID, id)).setup();
    }

    /**
     * The fragment's root view is read once, so it must exist already. The list inside it is
     * looked up again on each check, because it may be added or replaced after the first load. The
     * list is returned once its count equals count.
     */
    private static AdapterView<?> shown(FragmentActivity activity, Class<? extends Fragment> type, int list, int count) {
        View view = fragment(activity, type).getView();
        TestSupport.waitFor(() -> view.findViewById(list) != null && ((AdapterView<?>) view.findViewById(list)).getCount() == count);
        return (AdapterView<?>) view.findViewById(list);
    }

    /** Presses the title's back button, then the reply that was held comes. */
    private void leaveThenReply(ActivityController<?> screen) {
        // The back click comes before the controller's destroy, so the activity's own leave path
        // also runs.
        screen.get().findViewById(R.id.back).performClick();
        screen.pause().stop().destroy();
        // Releasing after destroy makes the held reply arrive at a gone screen. The 300 ms
        // wall-clock sleep lets it come back, and idle runs what it posts on the main looper.
        // Nothing is asserted here, so the caller passes as long as that late reply throws
        // nothing.
        server.release();
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Detaches and attaches the screen's fragment, so that its view is built again. */
    private static void rebuild(FragmentActivity activity) {
        // Detaching and attaching with executePendingTransactions after each step destroys the
        // fragment's view and builds it again. The fragment instance itself stays the same.
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment f = fm.findFragmentById(R.id.fragmentContainer);
        fm.beginTransaction().detach(f).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(f).commit();
        fm.executePendingTransactions();
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void nearbyTabListsGalleriesNearestFirst() {
        // A simulated GPS fix at longitude 113.92 and latitude 22.49. The wait ends when the
        // application's stored longitude takes the new value, before the home screen is built.
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(113.92);
        here.setLatitude(22.49);
        shadowOf(locationManager).simulateLocation(here);
        TestSupport.waitFor(() -> YisuoApplication.lon == 113.92);

        YisuoHomeActivity home = Robolectric.buildActivity(YisuoHomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_nearby).performClick();
        AdapterView<?> list = (AdapterView<?>) home.findViewById(R.id.lv_nearbyGallery);
        // Four galleries, nearest first. The texts show a distance under a kilometre in whole
        // metres ("757m") and a longer one in kilometres with one decimal ("8.8km").
        TestSupport.waitFor(() -> list.getCount() == 4);
        String[] names = {"蛇口艺术空间", "华侨城当代艺术中心", "深圳美术馆", "关山月美术馆"};
        String[] distances = {"757m", "8.8km", "15.3km", "18.6km"};
        for (int i = 0; i < 4; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], text(row, R.id.txt_galleryName));
            assertEquals(distances[i], text(row, R.id.txt_galleryDistance));
        }
        assertEquals("深圳市南山区望海路", text(list.getAdapter().getView(0, null, list), R.id.txt_galleryAddress));
        // Clicking position 0 opens the nearest gallery, whose id is "4".
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra(GalleryDetailActivity.ID));
    }

    @Test
    public void aGalleryShowsItsInfoArtistsAndPagedWorks() {
        GalleryDetailActivity gallery = gallery("1");
        View view = fragment(gallery, GalleryDetailFragment.class).getView();
        assertEquals("深圳美术馆", text(view, R.id.txt_galleryDetailActivity_galleryName));
        assertEquals("深圳市福田区红荔路6号", text(view, R.id.txt_galleryDetailActivity_galleryAddress));
        assertEquals("0755-82100001", text(view, R.id.txt_galleryDetailActivity_galleryPhone));
        AdapterView<?> artists = (AdapterView<?>) view.findViewById(R.id.gv_galleryDetailActivity_artist);
        // Only 8 artists show at first. The more button shows all 10 and then hides itself.
        assertEquals(8, artists.getCount());
        view.findViewById(R.id.layout_galleryActivity_more).performClick();
        assertEquals(10, artists.getCount());
        assertEquals(View.GONE, view.findViewById(R.id.layout_galleryActivity_more).getVisibility());
        // Position 9 is the last artist, and its id and name are passed on to the artist page.
        artists.performItemClick(null, 9, 0);
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ArtistHomepage.class.getName(), next.getComponent().getClassName());
        assertEquals("15", next.getStringExtra(ArtistHomepage.ID));
        assertEquals("韩雪", next.getStringExtra(ArtistHomepage.NAME));

        TestSupport.waitFor(() -> view.findViewById(R.id.gv_galleryDetailActivity_artwork) != null);
        AdapterView<?> works = (AdapterView<?>) view.findViewById(R.id.gv_galleryDetailActivity_artwork);
        assertEquals(10, works.getCount());
        // A -400 drag is an upward pull that loads the next page of works, going from 10 to 11. A
        // second pull finds no more and shows the end toast.
        pull((PullToRefreshView) view.findViewById(R.id.pullToRefreshView), -400);
        TestSupport.waitFor(() -> works.getCount() == 11);
        pull((PullToRefreshView) view.findViewById(R.id.pullToRefreshView), -400);
        TestSupport.waitForToast("艺术品列表加载完毕");
    }

    @Test
    public void aGalleryWithoutWorksSaysSo() {
        // Gallery "3" has no works, so the info view shows the no-artworks text in place of a
        // grid.
        View view = fragment(gallery("3"), GalleryDetailFragment.class).getView();
        TestSupport.waitFor(() -> view.findViewById(R.id.info) != null
                && "该艺术馆暂时还没有艺术品".equals(text(view, R.id.info)));
    }

    @Test
    public void aGalleryWorkShowsCommentsTakesOneAndOpensItsArtist() {
        // Logs in first, because sending a comment needs an account.
        TestSupport.login("13800000001", "password1");
        GalleryDetailActivity gallery = gallery("1");
        View view = fragment(gallery, GalleryDetailFragment.class).getView();
        TestSupport.waitFor(() -> view.findViewById(R.id.gv_galleryDetailActivity_artwork) != null);
        ((AdapterView<?>) view.findViewById(R.id.gv_galleryDetailActivity_artwork)).performItemClick(null, 0, 0);
        Intent next = shadowOf(gallery).getNextStartedActivity();
        ArtworkDetailActivity detail = Robolectric.buildActivity(ArtworkDetailActivity.class, next).setup().get();
        View work = fragment(detail, ArtworkDetailFragment.class).getView();
        assertEquals("潮汐", text(detail.findViewById(R.id.titleView), R.id.title));
        assertEquals("陈墨", text(work, R.id.artistName));
        assertEquals("潮汐：馆藏作品介绍", text(work, R.id.description));
        TestSupport.waitFor(() -> work.findViewById(R.id.commentList) != null);
        AdapterView<?> comments = (AdapterView<?>) work.findViewById(R.id.commentList);
        assertEquals(2, comments.getCount());
        assertEquals("想去现场看", ((ArtworkCommentModel) comments.getItemAtPosition(0)).content);
        pull((PullToRefreshView) work.findViewById(R.id.pullToRefreshView), -400);
        TestSupport.waitForToast("评论已全部加载");

        // An empty comment is rejected before any request, so the toast is checked at once.
        work.findViewById(R.id.send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) work.findViewById(R.id.comment)).setText("很喜欢");
        work.findViewById(R.id.send).performClick();
        TestSupport.waitForToast("评论成功");
        // The new comment goes to the top of the list, under the logged-in account's name,
        // bringing the count from 2 to 3.
        assertEquals(3, comments.getCount());
        assertEquals("李明", text(comments.getAdapter().getView(0, null, comments), R.id.name));

        // The avatar opens the artwork's artist, id "6".
        work.findViewById(R.id.artistAvatar).performClick();
        next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ArtistHomepage.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra(ArtistHomepage.ID));
    }

    @Test
    public void repliesThatComeAfterTheUserLeftAreDropped() {
        // Each block holds a different reply, for the gallery's works, the artwork's view and the
        // artwork's comments. Each screen is then left before its reply comes.
        server.hold("s/\\d+/artWorks\\.mapi");
        ActivityController<GalleryDetailActivity> gallery = galleryScreen("1");
        fragment(gallery.get(), GalleryDetailFragment.class);
        leaveThenReply(gallery);

        server.hold("a/\\d+/view\\.mapi");
        leaveThenReply(artwork("11"));

        server.hold("a/\\d+/comments\\.mapi");
        ActivityController<ArtworkDetailActivity> work = artwork("11");
        fragment(work.get(), ArtworkDetailFragment.class);
        leaveThenReply(work);
    }

    @Test
    public void aGalleryComesBackAfterHomeAndRecreation() {
        // The view reply is held while the activity is paused, saves its state and stops, so the
        // reply arrives while it is stopped. The wait checks that the detail fragment still gets
        // placed before the screen starts again.
        server.hold("s/\\d+/view\\.mapi");
        ActivityController<GalleryDetailActivity> screen = galleryScreen("1");
        screen.pause().saveInstanceState(new Bundle()).stop();
        server.release();
        TestSupport.waitFor(() -> screen.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof GalleryDetailFragment);
        screen.start().resume();
        shown(screen.get(), GalleryDetailFragment.class, R.id.gv_galleryDetailActivity_artwork, 10);

        // After recreate the new activity shows the same 10 works and the gallery name again.
        screen.recreate();
        shown(screen.get(), GalleryDetailFragment.class, R.id.gv_galleryDetailActivity_artwork, 10);
        assertEquals("深圳美术馆", text(screen.get().findViewById(R.id.fragmentContainer), R.id.txt_galleryDetailActivity_galleryName));
    }

    @Test
    public void aGalleryWhoseWorksFailSaysSo() {
        // When the works request fails, the info view shows the failure text and the progress bar
        // is hidden.
        server.fail("s/\\d+/artWorks\\.mapi");
        View view = fragment(gallery("1"), GalleryDetailFragment.class).getView();
        TestSupport.waitFor(() -> view.findViewById(R.id.info) != null && "网络请求失败".equals(text(view, R.id.info)));
        assertEquals(View.GONE, view.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void rebuiltScreensKeepTheirLists() {
        GalleryDetailActivity gallery = gallery("1");
        AdapterView<?> works = shown(gallery, GalleryDetailFragment.class, R.id.gv_galleryDetailActivity_artwork, 10);
        // Loading page 2 first means the rebuilt view must show all 11 works, not only the first
        // page.
        pull((PullToRefreshView) gallery.findViewById(R.id.pullToRefreshView), -400);
        TestSupport.waitFor(() -> works.getCount() == 11);
        rebuild(gallery);
        shown(gallery, GalleryDetailFragment.class, R.id.gv_galleryDetailActivity_artwork, 11);

        ArtworkDetailActivity work = artwork("11").get();
        shown(work, ArtworkDetailFragment.class, R.id.commentList, 2);
        rebuild(work);
        shown(work, ArtworkDetailFragment.class, R.id.commentList, 2);
    }

    @Test
    public void anArtworkEndsItsRefreshAndKeepsItsCommentsWhenRecreated() {
        // Artwork "1" has no comments. Its comment list lives in a child fragment of
        // ArtworkDetailFragment, held in that fragment's own fragmentContainer.
        ArtworkDetailActivity empty = artwork("1").get();
        shown(empty, ArtworkDetailFragment.class, R.id.commentList, 0);
        FragmentManager comments = fragment(empty, ArtworkDetailFragment.class).getChildFragmentManager();
        Fragment before = comments.findFragmentById(R.id.fragmentContainer);
        PullToRefreshView pull = (PullToRefreshView) empty.findViewById(R.id.pullToRefreshView);
        // A +400 drag is a downward pull. The reload replaces the child comment fragment, and the
        // header returns to its idle label once it ends.
        pull(pull, 400);
        TestSupport.waitFor(() -> comments.findFragmentById(R.id.fragmentContainer) != before);
        assertEquals("下拉刷新", ((TextView) pull.getChildAt(0)).getText().toString());

        ActivityController<ArtworkDetailActivity> screen = artwork("11");
        shown(screen.get(), ArtworkDetailFragment.class, R.id.commentList, 2);
        screen.recreate();
        shown(screen.get(), ArtworkDetailFragment.class, R.id.commentList, 2);
    }

    @Test
    public void aCommentAfterTheCommentsFailedToLoadIsTaken() {
        TestSupport.login("13800000001", "password1");
        // With the comment list failing, posting a comment must still succeed.
        server.fail("a/\\d+/comments\\.mapi");
        View work = fragment(artwork("1").get(), ArtworkDetailFragment.class).getView();
        TestSupport.waitForToast("网络请求失败");
        ((TextView) work.findViewById(R.id.comment)).setText("很喜欢");
        work.findViewById(R.id.send).performClick();
        TestSupport.waitForToast("评论成功");
    }
}
