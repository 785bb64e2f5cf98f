/*
 * Tests the share image code with native graphics. ShareImageUriCreator renders a laid-out
 * TextView card to PNG in every header style, with and without edge, and can also save into the
 * public Pictures folder with a media-scan broadcast. ShareImageHelper does the same for a view
 * shot. StorageUtil picks folders in the app cache or on mounted external storage, cleans some of
 * them and reports free space. Helpers mount storage, build the card and check the scan broadcast.
 */
package com.bralerix.qianming.share;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.bralerix.qianming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static com.bralerix.qianming.share.ShareWindowTest.decode;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Write permission is granted together with mounting, because the files are expected on
        // external storage.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private TextView card() {
        TextView view = new TextView(app);
        view.setText("签名");
        // Laying the view out by hand gives it a 200 by 100 size without a window, and the PNG
        // sizes below follow from that.
        view.layout(0, 0, 200, 100);
        return view;
    }

    private static File pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /** The first broadcast asks the media scanner to add the file. */
    private boolean scanned(String path) {
        // Only index 0 is read, so the gallery save must be the first broadcast of the test.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        return Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(scan.getAction()) && scan.getData().getPath().equals(path);
    }

    @Test
    public void everyStyleWritesTheCardAsPng() {
        mountStorage();
        File share = new File(Environment.getExternalStorageDirectory(), "zitiguanjia/share");
        for (ShareImageUriCreator.HeaderStyle style : ShareImageUriCreator.HeaderStyle.values()) {
            for (boolean edge : new boolean[]{false, true}) {
                // Each style and edge pair gets its own file name, so no pass overwrites another
                // pass's file.
                Uri uri = new ShareImageUriCreator.Builder().setContentView(card()).setStyle(style).setEdge(edge)
                        .setFileName(style + "-" + edge).create();
                assertEquals(new File(share, style + "-" + edge + ".png").getPath(), uri.getPath());
                Bitmap png = decode(uri.getPath());
                assertEquals(200, png.getWidth());
                // NONE is the bare card; every other style adds the strip below it
                assertEquals(style == ShareImageUriCreator.HeaderStyle.NONE, png.getHeight() == 100);
                // the card is drawn on the icons colour (white; RGB_565 dithers the low bits)
                assertEquals(app.getColor(R.color.icons), png.getPixel(10, 10) | 0xff0f0f0f);
            }
        }
        // Without setFileName, the gallery copy goes straight into the public Pictures folder and
        // a scan broadcast is sent.
        Uri gallery = new ShareImageUriCreator.Builder().setContentView(card()).setSaveGallery(true).create();
        assertEquals(pictures(), new File(gallery.getPath()).getParentFile());
        assertNotNull(decode(gallery.getPath()));
        assertTrue(scanned(gallery.getPath()));
    }

    @Test
    public void viewShotPathWithAndWithoutGallery() {
        // Storage is not mounted in this test, so the shot goes to the cache share folder that
        // StorageUtil picks.
        String shot = ShareImageHelper.getViewShotPath(card(), false);
        assertEquals(StorageUtil.getShareDirectory(app), new File(shot).getParentFile());
        assertEquals(100, decode(shot).getHeight());
        String gallery = ShareImageHelper.getViewShotPath(card(), true);
        assertEquals(pictures(), new File(gallery).getParentFile());
        // The gallery copy keeps the card's full 200-pixel width.
        assertEquals(200, decode(gallery).getWidth());
        assertTrue(scanned(gallery));
    }

    @Test
    public void fileNameAndSaveBitmap() {
        // Web URLs map to a fixed name under /mnt/sdcard that differs between http and https. A
        // local path comes back unchanged, and null gives an empty string.
        assertEquals("/mnt/sdcard/51eba349c81f41cd99e1cee0076bd83a", ShareImageUriCreator.getFileName("http://a.example/x.png"));
        assertEquals("/mnt/sdcard/77122632fe0fa51a81f1424ddefa15c6", ShareImageUriCreator.getFileName("https://a.example/x.png"));
        String local = new File(app.getCacheDir(), "x.png").getPath();
        assertEquals(local, ShareImageUriCreator.getFileName(local));
        assertEquals("", ShareImageUriCreator.getFileName(null));
        // saveBitmap writes to the given path, which is checked by decoding a width of 30.
        ShareImageUriCreator.saveBitmap(local, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        assertEquals(30, decode(local).getWidth());
    }

    @Test
    public void storageFoldersCleanCacheAndFreeSpace() throws Exception {
        // unmounted: each folder is its own subfolder of the app cache, and cleaning keeps the rest
        assertEquals(new File(app.getCacheDir(), "share"), StorageUtil.getShareDirectory(app));
        assertEquals(new File(app.getCacheDir(), "lottery"), StorageUtil.getLotteryDirectory(app));
        File cached = new File(app.getCacheDir(), "font.ttf");
        cached.createNewFile();
        // With storage unmounted, cleanCache leaves other files in the cache alone.
        StorageUtil.cleanCache(app);
        assertTrue(cached.exists());
        mountStorage();
        File root = new File(Environment.getExternalStorageDirectory(), "zitiguanjia");
        File share = StorageUtil.getShareDirectory(app);
        File lottery = StorageUtil.getLotteryDirectory(app);
        File fonts = StorageUtil.getCacheDirectory(app);
        assertEquals(new File(root, "share"), share);
        assertEquals(new File(root, "lottery"), lottery);
        assertEquals(new File(root, "font-resources"), fonts);
        assertEquals(new File(root, "font-resources/font-images"), StorageUtil.getImageCacheDirectory(app));
        assertEquals(new File(root, "font-api-resources"), StorageUtil.getAPICacheDirectory(app));
        // The share folder is expected to hold a .nomedia file once it has been fetched.
        assertTrue(new File(share, ".nomedia").isFile());
        new File(share, "a/b").mkdirs();
        new File(lottery, "c.png").createNewFile();
        new File(fonts, "d.ttf").createNewFile();
        // Once storage is mounted, cleaning removes share, nested folders included, and lottery,
        // but keeps font-resources.
        StorageUtil.cleanCache(app);
        assertFalse(share.exists());
        assertFalse(lottery.exists());
        assertTrue(new File(fonts, "d.ttf").exists());
        // analyse is expected to return free space in megabytes: bytes divided by 1048576 (1024
        // times 1024), within one either way.
        assertEquals(root.getFreeSpace() / 1048576, StorageUtil.analyse(root), 1);
    }
}
