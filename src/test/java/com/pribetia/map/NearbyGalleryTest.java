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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NearbyGalleryTest {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    private static GalleryDetailActivity gallery(String id) {
        return Robolectric.buildActivity(GalleryDetailActivity.class, new Intent().putExtra(GalleryDetailActivity.ID, id)).setup().get();
    }

    @Test
    public void nearbyTabListsGalleriesNearestFirst() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(113.92);
        here.setLatitude(22.49);
        shadowOf(locationManager).simulateLocation(here);
        TestSupport.waitFor(() -> YisuoApplication.lon == 113.92);

        YisuoHomeActivity home = Robolectric.buildActivity(YisuoHomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_nearby).performClick();
        AdapterView<?> list = (AdapterView<?>) home.findViewById(R.id.lv_nearbyGallery);
        TestSupport.waitFor(() -> list.getCount() == 4);
        String[] names = {"蛇口艺术空间", "华侨城当代艺术中心", "深圳美术馆", "关山月美术馆"};
        String[] distances = {"757m", "8.8km", "15.3km", "18.6km"};
        for (int i = 0; i < 4; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], text(row, R.id.txt_galleryName));
            assertEquals(distances[i], text(row, R.id.txt_galleryDistance));
        }
        assertEquals("深圳市南山区望海路", text(list.getAdapter().getView(0, null, list), R.id.txt_galleryAddress));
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
        assertEquals(8, artists.getCount());
        view.findViewById(R.id.layout_galleryActivity_more).performClick();
        assertEquals(10, artists.getCount());
        assertEquals(View.GONE, view.findViewById(R.id.layout_galleryActivity_more).getVisibility());
        artists.performItemClick(null, 9, 0);
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ArtistHomepage.class.getName(), next.getComponent().getClassName());
        assertEquals("15", next.getStringExtra(ArtistHomepage.ID));
        assertEquals("韩雪", next.getStringExtra(ArtistHomepage.NAME));

        TestSupport.waitFor(() -> view.findViewById(R.id.gv_galleryDetailActivity_artwork) != null);
        AdapterView<?> works = (AdapterView<?>) view.findViewById(R.id.gv_galleryDetailActivity_artwork);
        assertEquals(10, works.getCount());
        pull((PullToRefreshView) view.findViewById(R.id.pullToRefreshView), -400);
        TestSupport.waitFor(() -> works.getCount() == 11);
        pull((PullToRefreshView) view.findViewById(R.id.pullToRefreshView), -400);
        TestSupport.waitForToast("艺术品列表加载完毕");
    }

    @Test
    public void aGalleryWithoutWorksSaysSo() {
        View view = fragment(gallery("3"), GalleryDetailFragment.class).getView();
        TestSupport.waitFor(() -> view.findViewById(R.id.info) != null
                && "该艺术馆暂时还没有艺术品".equals(text(view, R.id.info)));
    }

    @Test
    public void aGalleryWorkShowsCommentsTakesOneAndOpensItsArtist() {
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

        work.findViewById(R.id.send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) work.findViewById(R.id.comment)).setText("很喜欢");
        work.findViewById(R.id.send).performClick();
        TestSupport.waitForToast("评论成功");
        assertEquals(3, comments.getCount());
        assertEquals("李明", text(comments.getAdapter().getView(0, null, comments), R.id.name));

        work.findViewById(R.id.artistAvatar).performClick();
        next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ArtistHomepage.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra(ArtistHomepage.ID));
    }
}
