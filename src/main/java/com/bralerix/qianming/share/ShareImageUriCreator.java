/*
 * Renders a View into a bitmap, optionally stacks a decorated strip inflated from
 * share_image_edge_layout beneath it, writes the result as a PNG and returns a file Uri. A caller
 * configures a private instance through Builder, and create() then drives createPictureUri, which
 * calls decorateBitmap, then addImageWithHeaderOrFooter or takeViewShot directly, and finally
 * joinBitmap. Bitmaps are recycled after each step, so every intermediate image belongs to the
 * method that consumes it. The static helpers takeViewShot, saveBitmap and getFileName can also be
 * used on their own, with getFileName turning http(s) URLs into hashed paths under PATH.
 */
package com.bralerix.qianming.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.Picture;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.bralerix.qianming.QianmingApplication;
import com.bralerix.qianming.R;
import com.bralerix.qianming.util.MD5Generate;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ShareImageUriCreator {

    /**
     * NONE skips the strip and saves a plain shot of the view. The other four values all append
     * the strip and differ only in which edges are decorated, so NORMAL still adds an undecorated
     * strip.
     */
    public enum HeaderStyle {
        NORMAL,
        HEADER,
        FOOTER,
        ALL,
        NONE
    }

    /**
     * Produces names made of a four-digit year, month and day, then hour, minute and second,
     * separated by hyphens. Because it has one-second resolution, two shares within the same
     * second get the same name and overwrite each other.
     */
    private static final SimpleDateFormat FILENAMEFORMATTER = new SimpleDateFormat("yyyyMMdd-HH-mm-ss");

    private boolean saveGallery = false;

    private String fileName;

    private View shareView;

    private boolean hasEdge = false;

    private HeaderStyle style = HeaderStyle.NORMAL;

    /**
     * Used only by getFileName as the prefix for hashed URL names. Because the field is public and
     * mutable, reassigning it changes where saveBitmap writes images that are addressed by URL.
     */
    public static String PATH = "/mnt/sdcard/";

    private ShareImageUriCreator() {
    }

    /**
     * Every setter writes straight into the single creator made in the constructor, so the
     * settings from earlier calls remain in place for later create() calls on the same Builder.
     */
    public static class Builder {
        private ShareImageUriCreator mCreator;

        public Builder() {
            mCreator = new ShareImageUriCreator();
        }

        public Builder setStyle(HeaderStyle style) {
            mCreator.style = style;
            return this;
        }

        public Builder setContentView(View view) {
            mCreator.shareView = view;
            return this;
        }

        public Builder setSaveGallery(boolean saveGallery) {
            mCreator.saveGallery = saveGallery;
            return this;
        }

        public Builder setEdge(boolean hasEdge) {
            mCreator.hasEdge = hasEdge;
            return this;
        }

        public Builder setFileName(String name) {
            mCreator.fileName = name;
            return this;
        }

        /**
         * The timestamp name is stored on the shared creator, so a second create() on the same
         * Builder reuses it and overwrites the first file.
         */
        public Uri create() {
            if (mCreator.shareView == null) {
                throw new IllegalArgumentException("Can't create ShareImageCreator without setContentView");
            }

            if (mCreator.fileName == null) {
                Calendar calendar = GregorianCalendar.getInstance();
                mCreator.fileName = FILENAMEFORMATTER.format(calendar.getTime());
            }

            return mCreator.createPictureUri();
        }
    }

    /**
     * Returns null when decoration produces no bitmap or the written file ends up empty. Write
     * errors are only printed, so callers have to check the returned Uri for null.
     */
    private Uri createPictureUri() {
        Uri uri = null;
        File fileDirectory;
        // saveGallery chooses the public Pictures directory. Otherwise the application's share
        // directory is used.
        if(saveGallery) {
            fileDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            fileDirectory = StorageUtil.getShareDirectory(QianmingApplication.getInstance());
        }

        if (!fileDirectory.exists()) {
            fileDirectory.mkdirs();
        }

        // An existing file with the same name is not deleted. The FileOutputStream below truncates
        // it and writes over it.
        File savefile = new File(fileDirectory,fileName + ".png");
        if(!savefile.exists()) {
            try {
                savefile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Bitmap bitmap = decorateBitmap(shareView);

        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The PNG is encoded fully in memory before the file is opened. The whole image is
            // therefore held twice, once as pixels and once as bytes.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bitmapData = baos.toByteArray();

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(savefile);
                fos.write(bitmapData);
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The bitmap is recycled here whether or not the write succeeded, since nothing
                // after this point reads it.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            // The length check turns a failed or partial write that left an empty file into a null
            // result.
            if(savefile.exists() && savefile.length() > 0) {
                uri = Uri.fromFile(savefile);
                if(saveGallery) {
                    // The media scanner is notified only for gallery saves, so the image appears
                    // in gallery apps.
                    QianmingApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                }
            }
        }
        return uri;
    }

    private Bitmap decorateBitmap(View shareView) {
        Bitmap resultBitmap;
        switch (style) {
            case HEADER:
                resultBitmap = addImageWithHeaderOrFooter(shareView, true, false);
                break;
            case FOOTER:
                resultBitmap = addImageWithHeaderOrFooter(shareView, false, true);
                break;
            case ALL:
                resultBitmap = addImageWithHeaderOrFooter(shareView, true, true);
                break;
            case NORMAL:
                resultBitmap = addImageWithHeaderOrFooter(shareView, false, false);
                break;
            default:
                resultBitmap = takeViewShot(shareView);
                break;
        }
        return resultBitmap;
    }

    private Bitmap addImageWithHeaderOrFooter(View shareView, boolean hasHeader, boolean hasFooter) {
        // If the view contains android.R.id.content, as a window's decor view does, only that
        // subtree is captured, which leaves out system bars and the action bar.
        View contentView = shareView.findViewById(android.R.id.content);

        Bitmap contentBitmap = takeViewShot(contentView == null ? shareView : contentView);

        Context app = QianmingApplication.getInstance();
        final View view = LayoutInflater.from(app).inflate(R.layout.share_image_edge_layout, null);

        view.findViewById(R.id.footer_container);
        View header = view.findViewById(R.id.header);
        View footer = view.findViewById(R.id.footer);

        final int color = Color.parseColor("#F5F5F5");
        // The edge unit is 8dp converted to pixels. For example, at a density of 2.0 it is 16px,
        // and this value serves as the stroke width, the triangle size and the circle radius.
        final float pathRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, app.getResources().getDisplayMetrics());
        int sumInterval = 0;
        // The header is made visible even when hasEdge is false. The footer only becomes visible
        // when it also gets an edge drawable.
        if (hasHeader) {
            header.setVisibility(View.VISIBLE);
            if (hasEdge) {
                // The header edge stamps a triangle pathRadius wide every pathRadius along the top
                // line, which draws a row of teeth.
                Shape mHeaderShape = new Shape() {
                    @Override
                    public void draw(Canvas canvas, Paint paint) {
                        paint.setColor(color);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(pathRadius);

                        Path mPath = new Path();
                        mPath.moveTo(0, 0);
                        mPath.lineTo(getWidth(), 0);

                        PathDashPathEffect mPathEffect = new PathDashPathEffect(makeHeaderItem(), pathRadius, 0, PathDashPathEffect.Style.TRANSLATE);

                        paint.setPathEffect(mPathEffect);

                        canvas.drawPath(mPath, paint);
                    }

                    private Path makeHeaderItem() {
                        Path p = new Path();

                        p.moveTo(0, pathRadius);
                        p.lineTo(pathRadius / 2, 0);
                        p.lineTo(pathRadius, pathRadius);
                        p.close();

                        return p;
                    }
                };

                ShapeDrawable mHeaderDrawable = new ShapeDrawable(mHeaderShape);
                header.setBackgroundDrawable(mHeaderDrawable);
                // Each decorated edge adds 8dp to the strip height computed below.
                sumInterval += 8;
            }
        }

        if (hasFooter) {
            if (hasEdge) {
                Shape mFooterShape = new Shape() {
                    @Override
                    public void draw(Canvas canvas, Paint paint) {
                        paint.setColor(color);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(pathRadius);

                        Path mPath = new Path();
                        mPath.moveTo(0, 0);
                        mPath.lineTo(getWidth(), 0);

                        // Each stamped circle has a diameter of 2×pathRadius and is spaced
                        // 2×pathRadius apart. The circles are centred on the top line, so only
                        // their lower halves show, giving a scalloped edge.
                        PathDashPathEffect mPathEffect = new PathDashPathEffect(makeSemicircle(), pathRadius * 2, 0, PathDashPathEffect.Style.TRANSLATE);

                        paint.setPathEffect(mPathEffect);

                        canvas.drawPath(mPath, paint);
                    }

                    private Path makeSemicircle() {
                        Path p = new Path();

                        p.moveTo(0, 0);
                        p.addCircle(pathRadius, 0, pathRadius, Path.Direction.CCW);
                        p.close();

                        return p;
                    }
                };

                ShapeDrawable mFooterDrawable = new ShapeDrawable(mFooterShape);
                footer.setVisibility(View.VISIBLE);
                footer.setBackgroundDrawable(mFooterDrawable);
                sumInterval += 8;
            }
        }

        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        final int width = dm.widthPixels;
        // The strip is 77dp plus 8dp per decorated edge. With both edges that makes 93dp, which is
        // 186px at a density of 2.0.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sumInterval + 77,
                dm);

        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);

        // Maps the strip, which is laid out at full screen width, onto the content's width. For
        // example, content 720px wide on a 1080px screen gives a scale of about 0.667.
        float scale = (float) contentBitmap.getWidth() / width;

        Bitmap footerBitmap = takeViewShot(view);

        return joinBitmap(contentBitmap, footerBitmap, scale);
    }

    /**
     * A WebView that has a non-empty picture is drawn from capturePicture(), which can include
     * content beyond the visible area. Every other view, and an empty picture, falls through to
     * the drawing cache.
     */
    public static Bitmap takeViewShot(View view) {
        Bitmap mtempBitmap = null;
        // 如果是WebView那就使用capturePicture来生成bitmap
        if (view instanceof WebView) {
            Picture picture = ((WebView) view).capturePicture();

            if (picture.getWidth() >= 1 && picture.getHeight() >= 1) {
                mtempBitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(),
                        Bitmap.Config.RGB_565);

                Canvas canvas = new Canvas(mtempBitmap);

                picture.draw(canvas);

                return mtempBitmap;
            }
        }
        Drawable d = view.getBackground();
        // The background is temporarily replaced with R.color.icons so that transparent areas get
        // a solid colour, and the original drawable is restored after the copy.
        view.setBackgroundColor(view.getContext().getResources().getColor(R.color.icons));
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.buildDrawingCache();

        // A view that has never been laid out has zero width. It is forced to the full screen size
        // so that createBitmap gets a non-zero area.
        if (view.getWidth() <= 0) {
            DisplayMetrics dm = view.getResources().getDisplayMetrics();

            view.measure(
                    View.MeasureSpec.makeMeasureSpec(dm.widthPixels,
                            View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels,
                            View.MeasureSpec.EXACTLY));
            view.layout(0, 0, dm.widthPixels, dm.heightPixels);
        }

        mtempBitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, view.getWidth(),
                view.getHeight());

        view.setDrawingCacheEnabled(false);
        ViewCompatExt.setBackgroudDrawable(view, d);

        return mtempBitmap;
    }

    /**
     * Both inputs are recycled before returning, so callers must not use content or footer
     * afterwards. The RGB_565 result has no alpha channel.
     */
    private Bitmap joinBitmap(Bitmap content, Bitmap footer, float scale) {
        int height = content.getHeight();

        int footerHeight = footer.getHeight();

        footerHeight = (int) (footerHeight * scale);

        // The strip is scaled to the content's width, so the result is as wide as the content.
        int width = content.getWidth();

        int newHeight = height + footerHeight;

        Bitmap resultBitmap = Bitmap.createBitmap(width, newHeight, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(resultBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        canvas.drawBitmap(content, 0, 0, paint);
        canvas.save();
        canvas.scale(scale, scale);
        // Under the scaled canvas, y = height / scale lands exactly at pixel row height. For
        // example, height 1000 and scale 0.5 draw at 2000 in scaled units, which is 1000 on the
        // bitmap.
        canvas.drawBitmap(footer, 0, (float) height / scale, paint);
        canvas.restore();

        content.recycle();
        footer.recycle();

        return resultBitmap;
    }

    /**
     * 保存图片
     *
     * @param path
     * @param bitmap
     */
    public static void saveBitmap(String path, Bitmap bitmap) {
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(getFileName(path)));
            int mQuality = 100;
            // Lowers the quality hint for bitmaps whose pixel data is larger than 3 MiB. For
            // example, a 1080×1920 ARGB_8888 bitmap uses 4320 bytes per row × 1920 rows, about 8.3
            // MB.
            if (bitmap.getRowBytes() * bitmap.getHeight() > 3072 * 1024) {
                mQuality = 80;
            }
            bitmap.compress(Bitmap.CompressFormat.PNG, mQuality, bos);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Plain paths are returned unchanged, and http(s) URLs become PATH plus the MD5 hash of the
     * URL, with no extension added. A null or empty input returns "", which makes the
     * FileOutputStream in saveBitmap throw, and that exception is caught and printed there.
     */
    public static String getFileName(String imgUrl) {
        String fileName = "";
        if (TextUtils.isEmpty(imgUrl)) {
            return fileName;
        }
        fileName = imgUrl;
        if (imgUrl.startsWith("http://") || imgUrl.startsWith("https://")) {
            fileName = PATH + MD5Generate.getMD5Pass(imgUrl);
        }
        return fileName;
    }

}
