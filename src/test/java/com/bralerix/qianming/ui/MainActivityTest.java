/*
 * Exercises MainActivity's card pager, font list, name size bar, menu items and back handling
 * under Robolectric. Each test calls start or builds the controller itself, and the shared fields
 * keep the controller and activity for the helpers. A points counter controls what is locked:
 * moving past a certain card, or tapping a font more than ten times with no points, locks the
 * pager and shows a tips dialog. Giving points with PointsManager.setPointsForTest unlocks it, and
 * the @After method sets points back to zero so later tests start locked. Time-based steps move
 * the looper with idleFor, except for the back-press test, which sleeps in real time.
 */
package com.bralerix.qianming.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralerix.qianming.R;
import com.bralerix.qianming.utils.SharedPreferHelper;
import com.bralerix.qianming.widgets.ScrollViewPager;
import com.calsano.main.InitActivity;
import com.xinmei365.fontsdk.FontCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import fda.jkl.iew.os.OffersWallActivity;
import fda.jkl.iew.os.PointsManager;

import static com.bralerix.qianming.ui.LaunchTest.idleFor;
import static com.bralerix.qianming.ui.LaunchTest.waitForFonts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by start() or by the test itself, and read by every helper, so a helper may only run
     * after the activity is built.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void resetPoints() {
        // Points are set outside the activity, so without this reset a test that gives points
        // would unlock the next one.
        PointsManager.setPointsForTest(0);
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The font list loads in the background, so the tests wait before they touch the
        // RecyclerView or the dialogs.
        waitForFonts();
    }

    private void startWithFontFile() throws Exception {
        // Putting a .ttf file in the font SDK's folder before launch makes the activity list it as
        // a third font.
        File dir = FontCenter.getFontDir();
        dir.mkdirs();
        Files.copy(Paths.get("src/main/assets/one.ttf"), new File(dir, "Found.ttf").toPath());
        start();
    }

    private ScrollViewPager pager() {
        return (ScrollViewPager) activity.findViewById(R.id.card_viewpager);
    }

    private String counter() {
        return ((TextView) activity.findViewById(R.id.tv_card_index)).getText().toString();
    }

    private void tapFont(int position) {
        RecyclerView fonts = (RecyclerView) activity.findViewById(R.id.recyclerView);
        fonts.measure(0, 0);
        // The layout is wide enough for the holder at the tapped position to exist, and
        // findViewHolderForAdapterPosition returns null for a position that was never laid out.
        fonts.layout(0, 0, 2000, 100);
        fonts.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static AlertDialog tipsDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null both when no dialog exists and when the latest one has been dismissed, so a
        // null result means no tips dialog is showing.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private void clickRight(int times) {
        for (int i = 0; i < times; i++) {
            // Each step advances 1000 ms for the smooth scroll, then draws its final frames and
            // idles 100 ms more so the page index and arrows update.
            activity.findViewById(R.id.right_imageview).performClick();
            idleFor(1000);
            // the frames a device draws as the smooth scroll ends
            pager().computeScroll();
            pager().computeScroll();
            idleFor(100);
        }
    }

    @Test
    public void arrowsPageTheCardsAndHideAtTheEnds() {
        start();
        View left = activity.findViewById(R.id.left_imageview);
        View right = activity.findViewById(R.id.right_imageview);
        // The left arrow is hidden on card 1 and the right arrow on card 10, and the counter shows
        // the position as "n/10".
        assertEquals(View.GONE, left.getVisibility());
        clickRight(1);
        assertEquals("2/10", counter());
        assertEquals(View.VISIBLE, left.getVisibility());
        left.performClick();
        idleFor(1000);
        assertEquals("1/10", counter());
        assertEquals(View.GONE, left.getVisibility());
        // Without points the pager would lock partway through the nine moves, so 200 points are
        // given first.
        PointsManager.setPointsForTest(200);
        clickRight(9);
        assertEquals("10/10", counter());
        assertEquals(View.GONE, right.getVisibility());
    }

    @Test
    public void pagingPastTheSeventhCardWithoutPointsLocksAndAsks() {
        start();
        // Seven moves still leave the pager scrollable with no dialog; the eighth locks it and
        // shows the tips dialog.
        clickRight(7);
        assertTrue(pager().isCanScroll());
        assertNull(tipsDialog());
        clickRight(1);
        assertFalse(pager().isCanScroll());
        AlertDialog dialog = tipsDialog();
        // The neutral button only closes the dialog and starts no activity.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idleFor(0);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a swipe while locked asks again, and OK opens the offers wall
        long now = SystemClock.uptimeMillis();
        // A 350 px leftward swipe in 50 ms on the locked pager shows the dialog again instead of
        // changing the page.
        pager().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 100, 0));
        pager().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 100, 0));
        tipsDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals(OffersWallActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // points over 100 unlock the pager
        PointsManager.setPointsForTest(150);
        // Setting 150 points is enough for the pager to report that it can scroll again, with no
        // other action.
        assertTrue(pager().isCanScroll());
    }

    @Test
    public void nameShowsOnEveryCardInTheChosenFont() throws Exception {
        startWithFontFile();
        // Three fonts means the two built-in ones plus the file copied in by startWithFontFile,
        // and position 2 is that file.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        tapFont(2);
        ((TextView) activity.findViewById(R.id.et_username)).setText("李白");
        ViewGroup pager = pager();
        // Every page the pager has created must show the typed name in the chosen typeface, so the
        // check needs at least two pages.
        assertTrue(pager.getChildCount() >= 2);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView name = (TextView) pager.getChildAt(i).findViewById(R.id.username_textview);
            assertEquals(View.VISIBLE, name.getVisibility());
            assertEquals("李白", name.getText().toString());
            assertNotSame(Typeface.DEFAULT, name.getTypeface());
        }
        // the first built-in font draws the name as bitmap glyphs
        tapFont(0);
        ImageView glyphs = (ImageView) pager.getChildAt(0).findViewById(R.id.username_imageview);
        assertEquals(View.VISIBLE, glyphs.getVisibility());
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.username_textview).getVisibility());
    }

    @Test
    public void fontListFailureToastsAndKeepsTheBuiltInFonts() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitForFonts();
        // The loading dialog was the latest one shown, and it is already closed when the failure
        // toast appears.
        assertEquals("正在加载...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        // After the failure the list holds only the two built-in fonts.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void fontTapsWithoutPointsAreCountedUpToTenThenAsk() {
        start();
        // Every tap made without points raises the saved count by one, up to ten.
        for (int i = 1; i <= 10; i++) {
            tapFont(1);
            assertEquals(i, SharedPreferHelper.getAnalytiesTimes());
        }
        assertNull(tipsDialog());
        // The eleventh tap is not counted; instead it locks the pager and shows the tips dialog.
        tapFont(1);
        assertEquals(10, SharedPreferHelper.getAnalytiesTimes());
        assertFalse(pager().isCanScroll());
        assertTrue(tipsDialog() != null);
        // with points the taps are free and not counted
        PointsManager.setPointsForTest(150);
        // With more than 100 points the count stays at 10.
        tapFont(0);
        assertEquals(10, SharedPreferHelper.getAnalytiesTimes());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void sizeBarScalesTheNameOnTheCards() {
        start();
        tapFont(1);
        TextView name = (TextView) pager().getChildAt(0).findViewById(R.id.username_textview);
        float before = name.getTextSize();
        // the first card's 24 sp at density 2, scaled once
        assertEquals(48, before, 1f);
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.out_seek);
        // The bar starts at 100, so setting 200 should double the name size; setProgress does not
        // call onStopTrackingTouch, so the test calls it directly.
        seekBar.setProgress(200);
        activity.onStopTrackingTouch(seekBar);
        // The view is looked up again because the cards may be rebuilt when the size changes.
        name = (TextView) pager().getChildAt(0).findViewById(R.id.username_textview);
        assertEquals(before * 2, name.getTextSize(), 2f);
    }

    @Test
    public void fontManagerItemOpensTheAppElseItsMarketElseToasts() {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_font);
        // With the font app not installed, the menu item opens its market details page.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.xinmei365.font"), market.getData());

        // The app counts as launchable only when a MAIN/LAUNCHER intent limited to its package
        // resolves, so both the package and a matching activity are registered.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.xinmei365.font";
        shadowOf(activity.getPackageManager()).installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.xinmei365.font");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launch, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = "com.xinmei365.font";
            activityInfo.name = "Main";
        }});
        shadowOf(activity).clickMenuItem(R.id.action_font);
        assertEquals("com.xinmei365.font", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        shadowOf(activity.getPackageManager()).deletePackage("com.xinmei365.font");
        // With the package removed and activity checks turned on, starting an intent that nothing
        // resolves throws, and the activity answers with the no_market toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_font);
        assertEquals(activity.getString(R.string.no_market), ShadowToast.getTextOfLatestToast());

        // the home button opens the offers wall
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(OffersWallActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adImageOpensTheGameCentreAndLongPressToastsTheChannel() {
        start();
        activity.findViewById(R.id.iv_ad).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InitActivity.class.getName(), intent.getComponent().getClassName());
        // The ad opens InitActivity with an "mge" scheme Uri, and a long press on the left arrow
        // shows the channel name "official".
        assertEquals("mge", intent.getData().getScheme());
        activity.findViewById(R.id.left_imageview).performLongClick();
        assertEquals("official", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        start();
        activity.onBackPressed();
        assertEquals("再点一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The test sleeps in real time rather than idling the looper; a press more than two
        // seconds after the first only shows the toast again, and a press one second after that
        // exits.
        Thread.sleep(2001);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        Thread.sleep(1000);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
