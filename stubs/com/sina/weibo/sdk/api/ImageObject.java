// Stand-in for the Weibo SDK's ImageObject: the image of a post, as a file path or as image bytes.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject extends BaseMediaObject {

    public String imagePath;
    public byte[] imageData;

    /** Stores the bitmap as PNG bytes in imageData. */
    public void setImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        imageData = out.toByteArray();
    }
}
