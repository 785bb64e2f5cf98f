/*
 * Checks the launch flow: the splash screen's two layouts, when it hands over to MainActivity, and
 * the main screen's first state. Time moves forward only through idleFor, which advances the main
 * looper's clock, so each delay the splash schedules fires at a known point. waitForFonts mixes
 * short real sleeps with looper idling, so work from other threads can post back to the main
 * thread. The other UI tests reuse both helpers through static imports.
 */
package com.bralerix.qianming.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralerix.qianming.R;
import com.bralerix.qianming.utils.SharedPreferHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchShowsSplashImageThenMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a first launch, one second in, only the splash ad image is showing and the background
        // layout is hidden.
        idleFor(1000);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_splash_ad).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.splash_bg_layout).getVisibility());
        assertTrue(SharedPreferHelper.isFirstInstall());
        // After 3900 ms in total no activity has started yet, and after 4000 ms MainActivity has
        // started, so the hand-over happens in the last 100 ms.
        idleFor(2900);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        idleFor(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is built from the intent the splash sent, not from a fresh one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitForFonts();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        assertEquals(main.getString(R.string.app_name), toolbar.getTitle().toString());
        assertNotNull(toolbar.getMenu().findItem(R.id.action_send));
        assertNotNull(toolbar.getMenu().findItem(R.id.action_font));
        assertEquals("1/10", ((TextView) main.findViewById(R.id.tv_card_index)).getText().toString());
        assertNotNull(main.findViewById(R.id.et_username));
        assertEquals(100, ((SeekBar) main.findViewById(R.id.out_seek)).getProgress());
        RecyclerView fonts = (RecyclerView) main.findViewById(R.id.recyclerView);
        // The RecyclerView creates no item views until it is measured and laid out, so without
        // this getChildAt returns null.
        fonts.measure(0, 0);
        fonts.layout(0, 0, 1000, 100);
        // The two built-in fonts are listed first, in this order.
        assertEquals("艺术明", ((TextView) fonts.getChildAt(0)).getText().toString());
        assertEquals("钢笔体", ((TextView) fonts.getChildAt(1)).getText().toString());
        // the first card is drawn with the default name as bitmap glyphs
        View card = ((android.view.ViewGroup) main.findViewById(R.id.card_viewpager)).getChildAt(0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.username_imageview).getVisibility());
    }

    @Test
    public void laterLaunchGoesThroughTheAdSplashToMainScreen() {
        // With the saved flag set, the splash shows its background layout instead, and by one
        // second it has already started MainActivity.
        SharedPreferHelper.saveFirstInstall(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(1000);
        View splashBg = splash.findViewById(R.id.splash_bg_layout);
        assertEquals(View.VISIBLE, splashBg.getVisibility());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Advances the main looper's clock by the given amount and runs every task that falls due,
     * without waiting in real time.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void waitForFonts() {
        // Forty rounds of 25 ms give other threads about a second to post results, and each round
        // runs whatever has reached the main looper so far.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle runs anything posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
