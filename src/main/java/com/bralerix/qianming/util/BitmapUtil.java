/*
 * Turns views into bitmaps and shrinks bitmaps to fit a JPEG byte budget.
 */
package com.bralerix.qianming.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    /** 把 view 当前显示的内容画到一张同样大小的图上 */
    public static Bitmap getDrawingCache(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** JPEG 字节，不超过 kb 千字节时返回，否则把图缩小一半再试 */
    public static byte[] compressBitmap(Bitmap bitmap, float kb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            if (out.size() <= kb * 1024 || bitmap.getWidth() < 2 || bitmap.getHeight() < 2) {
                return out.toByteArray();
            }
            // Example: a 1000x800 bitmap that exceeds 32 KB becomes 500x400 and is compressed
            // again; the size check above stops before any side can reach 0.
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
        }
    }
}
