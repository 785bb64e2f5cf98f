/*
 * Drives MainActivity under Robolectric with native graphics. It covers the page arrows, the font
 * strip built from fonts on external storage, server fonts fetched from a local FontServer, the
 * store entry, the share-cancel toast, pressing back twice to exit, density-dependent phrases, and
 * the forward dialog with its share targets. A @Before mounts external storage for every test, and
 * an @After stops any server still held in the server field. Helpers click a dialog target and
 * return the started intent, register installed packages, read the strip's names, and poll the
 * main looper until a condition holds.
 */
package com.bralerix.qianming.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bralerix.qianming.Constants;
import com.bralerix.qianming.QianmingApplication;
import com.bralerix.qianming.R;
import com.bralerix.qianming.model.FontModel;
import com.bralerix.qianming.util.MD5Generate;
import com.bralerix.qianming.widget.HorizontalListView;
import com.sina.weibo.sdk.api.share.BaseResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.FontServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    static final File FONT = new File("src/main/assets/one.ttf");
    /**
     * Set only by the download test, which clears it after stopping the server itself so that
     * stopServer does not stop it twice.
     */
    private FontServer server;

    @Before
    public void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void pagerArrowsNameAndFontList() throws Exception {
        // Fonts are staged on external storage before the activity is built, because the strip is
        // expected to list them right after setup.
        File dir = new File(Environment.getExternalStorageDirectory(), "font");
        dir.mkdirs();
        File b = new File(dir, "b.otf");
        File a = new File(dir, "a.TTF");
        Files.copy(FONT.toPath(), b.toPath());
        Files.copy(FONT.toPath(), a.toPath());
        // b gets the later modification time, so a newest-first order would put it before a. The
        // expected strip still has a ahead of b.
        b.setLastModified(2000000);
        a.setLastModified(1000000);
        // A text file and a directory with a font suffix sit beside the fonts, and neither appears
        // in the expected strip. The upper-case a.TTF shows that the suffix check ignores case.
        new File(dir, "notes.txt").createNewFile();
        new File(dir, "sub.ttf").mkdir();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView current = main.findViewById(R.id.current_page_textview);
        View left = main.findViewById(R.id.left_imageview);
        // The current and total page texts are joined by a slash, and should read as the first
        // page of ten.
        assertEquals("1/10", current.getText() + "/" + text(main, R.id.total_page_textview));
        // One step right shows page 2 and reveals the left arrow, and stepping back to the first
        // page hides the arrow again.
        main.findViewById(R.id.right_imageview).performClick();
        assertEquals("2", current.getText().toString());
        assertEquals(View.VISIBLE, left.getVisibility());
        left.performClick();
        assertEquals(View.GONE, left.getVisibility());

        HorizontalListView list = main.findViewById(R.id.font_horizontallistview);
        // Local font names appear without their extensions, between the two built-in leading
        // entries and the two trailing ones.
        assertEquals(Arrays.asList("更多", "艺术签", "a", "b", "行楷", "连笔"), names(list));
        // Position 2 is the local font a. Typing a name afterwards must put that name, in a
        // non-default typeface, on every card page.
        list.performItemClick(null, 2, 2);
        ((EditText) main.findViewById(R.id.name_edittext)).setText("张三");
        ViewGroup pager = main.findViewById(R.id.card_viewpager);
        assertTrue(pager.getChildCount() >= 2);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView name = pager.getChildAt(i).findViewById(R.id.username_textview);
            assertEquals("张三", name.getText().toString());
            assertNotSame(Typeface.DEFAULT, name.getTypeface());
        }
    }

    @Test
    public void serverFontIsDownloadedUnzippedAndSet() throws Exception {
        // No local fonts are staged here, so position 2 in the strip is expected to be the server
        // font tagged one.
        server = new FontServer(80, FONT.getParentFile()).start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.name_edittext)).setText("李四");
        HorizontalListView list = main.findViewById(R.id.font_horizontallistview);
        list.performItemClick(null, 2, 2);
        // The expected archive name is the tag one, an underscore and the MD5 of the typed name,
        // so each name gets its own file in the cache.
        File zip = new File(Constants.FONTCACHEPATH + "one_" + MD5Generate.getMD5Pass("李四") + ".zip");
        ViewGroup pager = main.findViewById(R.id.card_viewpager);
        // The download and the typeface change finish off the main thread, so the test polls until
        // the zip has bytes and the first card's typeface has changed.
        waitUntil(() -> zip.length() > 0 && ((TextView) pager.getChildAt(0)
                .findViewById(R.id.username_textview)).getTypeface() != Typeface.DEFAULT);
        // The zip stays in the cache, and no plain one.ttf is written there.
        assertFalse(new File(Constants.FONTCACHEPATH, "one.ttf").exists());

        server.stop();
        server = null;
        // With the server stopped but the network still reported up, the request for position 3
        // fails. The no_net toast only comes after that failed attempt, so the test polls for it.
        list.performItemClick(null, 3, 3);
        waitUntil(() -> ShadowToast.showedToast(main.getString(R.string.no_net)));
        ShadowToast.reset();
        // With no active network, the same toast must show straight from the click, before any
        // request, so no wait is used.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        list.performItemClick(null, 2, 2);
        assertEquals(main.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreEntryBackTwiceWeiboResponseAndNoPhrasesBelowXhdpi() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // At the default density the bottom phrase is hidden, while the xhdpi test expects it
        // shown.
        assertEquals(View.GONE, main.findViewById(R.id.bottom_textview1).getVisibility());
        HorizontalListView list = main.findViewById(R.id.font_horizontallistview);
        // Position 0 is the more entry. While that package is absent, the click opens its market
        // page.
        list.performItemClick(null, 0, 0);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.xinmei365.font"), market.getData());
        // The package is installed with two activities, the first not being the launcher. This
        // checks that the click resolves the launcher intent rather than taking activities[0].
        PackageInfo app = install("com.xinmei365.font");
        ActivityInfo first = new ActivityInfo();
        first.packageName = app.packageName;
        first.name = "com.xinmei365.font.ui.PushActivity";
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = app.packageName;
        activity.name = "com.xinmei365.font.ui.HomeActivity";
        app.activities = new ActivityInfo[] { first, activity };
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        // the launcher entry opens, not the first declared activity
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = activity;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(
                Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), launcher);
        list.performItemClick(null, 0, 0);
        assertEquals(activity.name, shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A new intent carrying the share SDK's error code 1 is expected to raise the
        // share_canceled toast.
        controller.newIntent(new Intent().putExtra(BaseResponse.EXTRA_ERR_CODE, 1));
        assertEquals(main.getString(R.string.share_canceled), ShadowToast.getTextOfLatestToast());

        // The first back press only shows the exit reminder, and a second press right after
        // finishes the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.exit_remind_text), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void phrasesRotateAtXhdpi() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // phrase.txt holds one phrase per line, and each pair of shown texts joined by a dash must
        // match one of those lines.
        List<String> phrases = Arrays.asList(new String(Files.readAllBytes(
                new File("src/main/assets/phrase.txt").toPath()), "UTF-8").split("\n"));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_textview1).getVisibility());
            assertTrue(phrases.contains(text(main, R.id.bottom_textview1) + "——" + text(main, R.id.bottom_textview2)));
            // Each round moves looper time by 36 seconds, so the three checks span 72 seconds of
            // rotation.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(36));
        }
    }

    @Test
    public void forwardDialogSendsTheSavedCardToEachTarget() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // These two packages are registered as installed before the dialog opens, and the targets
        // checked below start intents aimed at them.
        install("com.tencent.mm");
        install("com.sina.weibo");
        ((EditText) main.findViewById(R.id.name_edittext)).setText("王五");
        // The title button saves the current card as exactly one image in FORWARDIMAGE and shows
        // the dialog. The saved file must decode to a bitmap with a width.
        main.findViewById(R.id.title_right_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        File[] saved = new File(Constants.FORWARDIMAGE).listFiles();
        assertEquals(1, saved.length);
        assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).getWidth() > 0);
        Uri png = Uri.fromFile(saved[0]);

        // The timeline target names an explicit activity class, attaches the saved PNG as
        // EXTRA_STREAM, and sets QianmingApplication.weixinType.
        Intent timeline = target(main, dialog, R.id.weixin_group_layout);
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", timeline.getComponent().getClassName());
        assertEquals(png, timeline.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(QianmingApplication.weixinType);
        assertEquals("com.tencent.mm", target(main, dialog, R.id.weixin_layout).getPackage());
        assertEquals("com.sina.weibo", target(main, dialog, R.id.sina_layout).getPackage());
        Intent qzone = target(main, dialog, R.id.qzone_layout);
        assertEquals("com.qzone", qzone.getPackage());
        assertEquals(png, qzone.getParcelableExtra(Intent.EXTRA_STREAM));
        // The last target is a plain ACTION_SEND carrying the same file URI as the others.
        Intent other = target(main, dialog, R.id.other_layout);
        assertEquals(Intent.ACTION_SEND, other.getAction());
        assertEquals(png, other.getParcelableExtra(Intent.EXTRA_STREAM));

        dialog.findViewById(R.id.local_image_layout).performClick();
        // The toast is the savefile_success_remind text followed by the path, so cutting off that
        // prefix leaves the saved file's path.
        String path = ShadowToast.getTextOfLatestToast().toString()
                .substring(main.getString(R.string.savefile_success_remind).length());
        // The local copy's name starts with LOCALIMAGE, the typed name and a dash, and it must be
        // a real file.
        assertTrue(path, path.startsWith(Constants.LOCALIMAGE + "王五-") && new File(path).isFile());

        // With storage removed, the same button is expected to give the no_sdcard toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        main.findViewById(R.id.title_right_button).performClick();
        assertEquals(main.getString(R.string.no_sdcard), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks a dialog target, checks that the dialog was dismissed, and returns the intent it
     * started, or null if none was started.
     */
    private static Intent target(MainActivity main, Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Registers a bare PackageInfo with the shadow package manager and returns it, so a caller can
     * add activities and install it again.
     */
    static PackageInfo install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /**
     * Reads each adapter item as a FontModel and collects its show name in adapter order.
     */
    private static List<String> names(HorizontalListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((FontModel) adapter.getItem(i)).getShowName());
        }
        return names;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Each round idles the main looper and then sleeps 20 ms, for up to 250 rounds (about five
     * seconds), stopping early once done holds. The test fails if done still does not hold at the
     * end.
     */
    static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as an unchecked exception, so callers need no throws
                // clause.
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
