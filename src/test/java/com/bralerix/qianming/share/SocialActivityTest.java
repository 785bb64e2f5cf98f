/*
 * Drives SocialActivity through the same extras that the "新浪" share entry sets, and checks the
 * intent it sends on to the installed package. The start helper launches the activity with type,
 * description, URL and image path; post then reads the single intent the activity started. The
 * tests cover how the package's versionCode decides whether an image carries its text, how text,
 * app and web content are posted, and how a response code delivered through onNewIntent picks a
 * toast and then finishes the activity.
 */
package com.bralerix.qianming.share;

import android.content.Intent;
import android.net.Uri;

import com.bralerix.qianming.R;
import com.sina.weibo.sdk.api.share.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.bralerix.qianming.share.ShareWindowTest.install;
import static com.bralerix.qianming.share.ShareWindowTest.nextStarted;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SocialActivityTest {

    /** Starts SocialActivity with the extras ShareWindow.share2SINA puts. */
    private static ActivityController<SocialActivity> start(ShareWindow.ContentType type, String url, String image) {
        // Every launch uses the description "d", so the assertions can recognise it in the
        // outgoing text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialActivity.class)
                .putExtra("type", type).putExtra("description", "d").putExtra("targetUrl", url).putExtra("imagePath", image);
        return Robolectric.buildActivity(SocialActivity.class, intent).setup();
    }

    private static Intent post(ShareWindow.ContentType type, String url, String image) {
        // setup() runs the whole lifecycle, so the activity has already sent its post before
        // nextStarted() reads it.
        start(type, url, image);
        Intent post = nextStarted();
        assertEquals("com.sina.weibo", post.getPackage());
        return post;
    }

    @Test
    public void imageGoesWithTextOnlyWhenWeiboSupportsMultiMessages() throws Exception {
        // An empty file is enough here, because only its Uri is compared and the image is never
        // decoded.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        new FileOutputStream(png).close();
        // With versionCode 10351 the image post also carries the text, but with 10350 it carries
        // only the stream, so the cutoff lies between these two values.
        install("com.sina.weibo", 10351);
        Intent post = post(ShareWindow.ContentType.IMAGE, null, png.getPath());
        assertEquals("d", post.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(png), post.getParcelableExtra(Intent.EXTRA_STREAM));

        install("com.sina.weibo", 10350);
        post = post(ShareWindow.ContentType.IMAGE, null, png.getPath());
        assertNull(post.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(png), post.getParcelableExtra(Intent.EXTRA_STREAM));

        // A missing image path produces the failure toast instead of a post.
        start(ShareWindow.ContentType.IMAGE, null, null);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textWebAndAppGoAsText() {
        install("com.sina.weibo", 10351);
        assertEquals("d", post(ShareWindow.ContentType.TEXT, null, null).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("d", post(ShareWindow.ContentType.APP, null, null).getStringExtra(Intent.EXTRA_TEXT));
        Intent web = post(ShareWindow.ContentType.WEB, "http://fonts.example/", null);
        // Web content adds the target URL to the description after one space and uses the app name
        // as the subject.
        assertEquals("d http://fonts.example/", web.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), web.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void responseShowsItsToastAndFinishes() {
        install("com.sina.weibo", 10351);
        String[] toasts = {"成功分享", "取消分享", "分享失败"};
        // The loop index is both the response's error code and the index into toasts, so 0, 1 and
        // 2 map to success, cancel and failure.
        for (int code = 0; code < 3; code++) {
            ActivityController<SocialActivity> controller = start(ShareWindow.ContentType.TEXT, null, null);
            assertFalse(controller.get().isFinishing());
            // The response comes in as a new intent, and handling it shows the toast and finishes
            // the activity.
            controller.newIntent(new Intent().putExtra(BaseResponse.EXTRA_ERR_CODE, code));
            assertEquals(toasts[code], ShadowToast.getTextOfLatestToast());
            assertTrue(controller.get().isFinishing());
        }
    }
}
