/*
 * Robolectric test of how the app starts. It launches whatever activity the manifest marks as
 * launcher, checks the three-page welcome guide and its dots, and taps the enter button. It then
 * confirms that a second launch forwards straight to login. setUp starts the stub server before
 * any launch, so network calls during start reach it. print only writes the final screen and its
 * visible texts to standard output; nothing asserts on them.
 */
package com.pribetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.pribetia.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the manifest's launcher, first launch and the next one. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Context context;

    @Before
    public void setUp() {
        TestSupport.server();
        context = RuntimeEnvironment.getApplication();
    }

    private Activity launch() throws Exception {
        // Resolving the launcher through the package manager makes the test follow the manifest
        // instead of naming an activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.pribetia");
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start and resume, so the returned activity's views are ready.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Prints the screen the user is left on and its visible texts (a field's hint while it is empty). */
    private static void print(String launch, Activity activity) {
        StringBuilder shown = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), shown);
        System.out.println(launch + " launch, screen: " + activity.getClass().getSimpleName() + shown);
    }

    private static void collectTexts(View view, StringBuilder out) {
        // Views that are GONE or INVISIBLE are skipped together with all of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field reports its hint instead of its text.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append("\n  ").append(shown);
            }
        }
        // The recursion is depth-first in child order, so texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void firstLaunchGuidesThenOpensLoginAndNextLaunchSkipsTheGuide() throws Exception {
        Activity welcome = launch();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_viewpager);
        LinearLayout dots = (LinearLayout) welcome.findViewById(R.id.viewGroup);
        View enter = welcome.findViewById(R.id.loadBtn);
        // Three pages, three dots, and the enter button is hidden on the first page.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(View.GONE, enter.getVisibility());

        pager.setCurrentItem(1);
        // Only the dot of the selected page uses welcome_select.
        assertEquals(shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId(), R.mipmap.welcome_select);
        assertEquals(shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId(), R.mipmap.welcome_noselect);
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(2);
        // The enter button appears only on the last page, index 2.
        assertEquals(View.VISIBLE, enter.getVisibility());
        print("First", welcome);

        enter.performClick();
        // Because the default here is true, this fails unless the click stored silentMode as
        // false.
        assertFalse(context.getSharedPreferences("yisuo.start", 0).getBoolean("silentMode", true));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        // The second launch forwards at once to LoginActivity, and the forwarded intent is then
        // built so that the login screen can be printed.
        Activity next = launch();
        Intent forwarded = shadowOf(next).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), forwarded.getComponent().getClassName());
        print("Next", Robolectric.buildActivity(LoginActivity.class, forwarded).setup().get());
    }
}
