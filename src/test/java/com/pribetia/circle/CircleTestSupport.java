package com.pribetia.circle;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inspector.WindowInspector;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pribetia.R;
import com.pribetia.TestSupport;
import com.pribetia.YisuoHomeActivity;
import com.pribetia.utils.UserInfoUtil;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;

/** What the circle tests share: opening the circle from the home, finding rows, pulling, asking the server. */
final class CircleTestSupport {

    /** Logs in as 李明 (id 1, friends 2 and 3) and opens the circle from the home's 朋友圈 entry. */
    static FriendCircleActivity openCircle() {
        YisuoHomeActivity home = Robolectric.buildActivity(YisuoHomeActivity.class,
                TestSupport.login("13800000001", "password1")).setup().get();
        home.findViewById(R.id.home_tab_circle).performClick();
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = circle.findViewById(R.id.lv_friendCircleActivity_content);
        TestSupport.waitFor(() -> list.getCount() > 1);
        return circle;
    }

    /** The laid-out row of the post at this adapter position (after any header). */
    static View row(View screen, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ListView list = screen.findViewById(R.id.lv_friendCircleActivity_content);
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens a post's menu and returns the popup's content. */
    static View menu(View screen, int position) {
        row(screen, position).findViewById(R.id.iv_friendCircle_menu).performClick();
        List<View> windows = WindowInspector.getGlobalWindowViews();
        return windows.get(windows.size() - 1);
    }

    /** A finger pulling the list down (dy > 0) or up (dy < 0). */
    static void pull(View screen, int dy) {
        View refresh = screen.findViewById(R.id.friendCircleActivity_refresh);
        long t = SystemClock.uptimeMillis();
        int y = 300;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    /** The post with this id as the server now sends it to the logged-in user, or null. */
    static JsonObject serverPost(Context context, int id) {
        JsonObject reply = post("api/post/list.mapi", "from=" + (id + 1)
                + "&access_token=" + UserInfoUtil.getInfo(context).value);
        for (com.google.gson.JsonElement p : reply.getAsJsonArray("result")) {
            if (p.getAsJsonObject().get("id").getAsInt() == id) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject post(String tail, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(
                    System.getProperty("yisuo.server") + "app/" + tail).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
            return new JsonParser().parse(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    private CircleTestSupport() {
    }
}
