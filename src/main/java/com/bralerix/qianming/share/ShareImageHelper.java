/*
 * Captures a view as a bitmap and writes it as a PNG file, returning the file's absolute path or
 * null. getViewShotPath hands off to save2SDCard, which picks a directory, names the file from the
 * current time, calls takeViewShot and writes the compressed bytes. When insertIntoDB is true, the
 * file goes to public picture storage and is also added to the media store and announced to the
 * media scanner.
 */
package com.bralerix.qianming.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import com.bralerix.qianming.QianmingApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareImageHelper {

    /**
     * A WebView is drawn from its captured picture at the picture's full width and height, while
     * any other view is copied from its drawing cache at its laid-out width and height.
     */
    private static Bitmap takeViewShot(View v) {
        Bitmap bitmap;
        if (v instanceof WebView) {
            WebView webView = (WebView) v;
            Picture picture = webView.capturePicture();
            bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            picture.draw(canvas);
        } else {
            v.setDrawingCacheEnabled(true);
            v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
            v.buildDrawingCache();
            // The copy is made before the cache is disabled, because disabling it discards the
            // cached bitmap.
            bitmap = Bitmap.createBitmap(v.getDrawingCache(), 0, 0, v.getWidth(),v.getHeight());
            v.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    public static String getViewShotPath(View v, boolean insertIntoDB) {
        return save2SDCard(v, insertIntoDB);
    }

    private static String save2SDCard(View v, boolean insertIntoDB) {
        String path = null;
        File saveDir = null;
        if (insertIntoDB) {
            saveDir = StorageUtil.getPublicPictureStorage();
        } else {
            saveDir = StorageUtil.getShareDirectory(QianmingApplication.getInstance());
            // Only the share directory is created here; the public picture directory is used as
            // returned.
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
        }

        // The name comes from the current millisecond count, so a count of 12345 gives
        // font-12345.png.
        File savefile = new File(saveDir, String.format("font-%s.png", System.currentTimeMillis()));
        if (!savefile.exists()) {
            try {
                // A failure here is only logged, and the length check further down decides whether
                // a path is returned.
                savefile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Bitmap bitmap = takeViewShot(v);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] bitmapdata = bos.toByteArray();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(savefile);
            fos.write(bitmapdata);
            fos.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A missing or empty file leaves path null, so callers must handle a null result.
        if (savefile.exists() && savefile.length() > 0) {
            path = savefile.getAbsolutePath();
            if (insertIntoDB) {
                try {
                    MediaStore.Images.Media.insertImage(v.getContext().getContentResolver(), path, savefile.getName(), null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                v.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + path)));

            }
        }

        return path;
    }
}
