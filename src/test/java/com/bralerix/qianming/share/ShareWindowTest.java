/*
 * Checks the share dialog that the toolbar's send action opens, using Robolectric's package
 * manager to decide which targets appear. The helpers work in a fixed chain: install registers
 * fake packages, share clicks the menu item and returns the dialog's grid, tap clicks one entry
 * and returns the intent that was started, and image or decode read back the picture sent with it.
 * The tests check that the listed entries follow the installed packages, and that each target gets
 * its own text layout and an image. The chooser entry sends either the visible card or the bundled
 * icon.
 */
package com.bralerix.qianming.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bralerix.qianming.R;
import com.bralerix.qianming.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareWindowTest {
    /**
     * The share text that the tests expect every target to carry, unchanged or wrapped in extra
     * text.
     */
    static final String TEXT = "签出自己的风格，设计艺人的风采";
    static final String PAGE = "http://a.app.qq.com/o/simple.jsp?pkgname=com.bralerix.qianming";

    /** Installs a package whose activity takes SEND intents. */
    static void install(String pkg, int versionCode) {
        // Robolectric's package manager lists this package as installed, and it reports the given
        // versionCode to code that checks the version.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // The package also needs a matching activity for SEND intents with any MIME type; without
        // one, the share window leaves the package out.
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Send";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), ri);
    }

    /**
     * Takes the oldest intent that has not been read yet, so each call consumes one started
     * activity.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static GridView grid() {
        // The dialog's custom frame holds the target grid as its first child, which is why this
        // cast succeeds.
        ViewGroup custom = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.custom);
        return (GridView) custom.getChildAt(0);
    }

    private static GridView share(Activity main) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_send, 0);
        return grid();
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Entries are compared by their type's display name, in adapter order.
            names.add(((ShareWindow.ShareItem) grid.getAdapter().getItem(i)).getType().getName());
        }
        return names;
    }

    /** Taps the named target; the dialog closes and the started intent is returned. */
    private static Intent tap(GridView grid, String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The click position is the entry's index in the name list, so an entry that is missing
        // gives index -1.
        grid.performItemClick(null, names(grid).indexOf(name), 0);
        // Each tap has to close the dialog before the next share() opens another one.
        assertFalse(dialog.isShowing());
        return nextStarted();
    }

    private static Bitmap image(Intent intent) {
        // The EXTRA_STREAM Uri holds a file path that the test reads directly.
        return decode(((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    /** decodeFile needs java.io opened to native graphics; decodeByteArray does not. */
    static Bitmap decode(String path) {
        try {
            // Reading the bytes first and then calling decodeByteArray avoids decodeFile, as the
            // note on this method explains.
            byte[] png = Files.readAllBytes(Paths.get(path));
            return BitmapFactory.decodeByteArray(png, 0, png.length);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void shareItemListsInstalledTargetsAndSendsCardCapture() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no matching packages installed, the grid shows only the "更多" chooser entry.
        assertEquals(Arrays.asList("更多"), names(share(main)));
        install("com.tencent.mobileqq", 1);
        install("com.sina.weibo", 1);
        GridView grid = share(main);
        // Installing two packages gives three named entries, because one package has two of them
        // ("QQ" and "空间"), and "更多" stays last.
        assertEquals(Arrays.asList("QQ", "空间", "新浪", "更多"), names(grid));

        // "更多" starts a system chooser, and the real SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = tap(grid, "更多");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("分享", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(TEXT, send.getStringExtra(Intent.EXTRA_TEXT));
        View card = main.findViewById(R.id.card_viewpager_layout);
        Bitmap shot = image(send);
        // The captured image is the same size as the card's on-screen layout, which shows the card
        // view itself was drawn to a bitmap.
        assertEquals(card.getWidth(), shot.getWidth());
        assertEquals(card.getHeight(), shot.getHeight());

        // without a view to capture, the bundled icon is sent
        ShareWindow window = new ShareWindow(main);
        // A window built by hand, with no card view, still sends an image; the steps below check
        // that it is the icon.
        window.setType(ShareWindow.ContentType.IMAGE);
        window.setMessage("t", TEXT);
        window.show();
        // grid() finds this window's dialog because it is now the latest one shown.
        Uri icon = tap(grid(), "更多").<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // Comparing byte counts shows the sent file is a copy of the assets' icon.png.
        assertEquals(main.getAssets().open("icon.png").available(), new File(icon.getPath()).length());
    }

    @Test
    public void eachTargetGetsTheCardAndItsText() {
        install("com.tencent.mobileqq", 1);
        install("com.tencent.mm", 1);
        install("com.sina.weibo", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent qq = tap(share(main), "QQ");
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        // QQ puts the tagline after the share text in the subject, then adds the app name and page
        // link to the body; a success toast follows right away.
        assertEquals(TEXT + " (分享自 @艺术签名大师)", qq.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(TEXT + " (分享自 @艺术签名大师) 艺术签名大师 " + PAGE, qq.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(image(qq));
        assertEquals("成功分享", ShadowToast.getTextOfLatestToast());

        Intent qzone = tap(share(main), "空间");
        // The "空间" entry orders its text differently, putting the app name first and leaving no
        // space after "分享自".
        assertEquals("艺术签名大师 " + TEXT + " (分享自@艺术签名大师) " + PAGE, qzone.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(image(qzone));

        Intent wechat = tap(share(main), "微信");
        assertEquals("com.tencent.mm", wechat.getPackage());
        // Plain WeChat sharing names only the package and lets the system pick the activity, while
        // "朋友圈" targets one named activity.
        assertNull(wechat.getComponent());
        assertNotNull(image(wechat));
        Intent moments = tap(share(main), "朋友圈");
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
        assertNotNull(image(moments));

        Intent weibo = tap(share(main), "新浪");
        // The "新浪" entry does not send directly; it starts SocialActivity with type, description
        // and imagePath extras, and the description carries a hashtag prefix.
        assertEquals(SocialActivity.class.getName(), weibo.getComponent().getClassName());
        assertEquals(ShareWindow.ContentType.IMAGE, weibo.getSerializableExtra("type"));
        assertEquals("#艺术签名大师#" + TEXT, weibo.getStringExtra("description"));
        assertNotNull(decode(weibo.getStringExtra("imagePath")));
    }
}
