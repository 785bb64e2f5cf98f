/*
 * Tests the more-apps screen. A local ApplyServer on port 80 serves the app list from
 * stubs/server. The test waits for both rows and the second icon, then checks names, descriptions
 * and formatted sizes. It also checks that row taps and download icons open market pages, or show
 * a toast when no store can handle them. A second test runs with no server and expects the failure
 * toast, an empty list and a hidden progress bar.
 */
package com.bralerix.qianming.activity;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralerix.qianming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.ApplyServer;

import static com.bralerix.qianming.activity.MainActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreApplyActivityTest {

    @Test
    public void listsTheAppsOfTheServerAndOpensTheirMarketPages() throws Exception {
        ApplyServer server = new ApplyServer(80, new File("stubs/server")).start();
        try {
            MoreApplyActivity apply = Robolectric.buildActivity(MoreApplyActivity.class).setup().get();
            ListView list = apply.findViewById(R.id.apply_listview);
            // Rows and icons fill in asynchronously, so the test polls until two rows exist and
            // the second row's icon has a drawable.
            waitUntil(() -> list.getChildCount() == 2
                    && ((ImageView) list.getChildAt(1).findViewById(R.id.apply_icon)).getDrawable() != null);
            assertEquals(View.GONE, apply.findViewById(R.id.apply_progressbar).getVisibility());
            View first = list.getChildAt(0);
            View second = list.getChildAt(1);
            assertEquals("字体管家", text(first, R.id.apply_name));
            assertEquals("海量字体，一键更换", text(first, R.id.apply_desc));
            // Sizes show two decimals and a unit: 512.00KB for the first app and 3.00MB for the
            // second.
            assertEquals("512.00KB", text(first, R.id.apply_size));
            assertEquals("3.00MB", text(second, R.id.apply_size));

            // Tapping a row and tapping its download icon each open the market page for that row's
            // package.
            list.performItemClick(first, 0, 0);
            assertEquals(Uri.parse("market://details?id=com.xinmei365.font"),
                    shadowOf(apply).getNextStartedActivity().getData());
            second.findViewById(R.id.apply_down_imageview).performClick();
            assertEquals(Uri.parse("market://details?id=com.example.qianmingcamera"),
                    shadowOf(apply).getNextStartedActivity().getData());
            // no app store: each tap says so instead of crashing
            shadowOf(apply.getApplication()).checkActivities(true);
            list.performItemClick(first, 0, 0);
            second.findViewById(R.id.apply_down_imageview).performClick();
            assertEquals(2, ShadowToast.shownToastCount());
            assertEquals(apply.getString(R.string.no_market), ShadowToast.getTextOfLatestToast());
            apply.findViewById(R.id.title_left_button).performClick();
            assertTrue(apply.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedRequestShowsItsToast() {
        MoreApplyActivity apply = Robolectric.buildActivity(MoreApplyActivity.class).setup().get();
        // No server is started, so the request fails, and the test waits for the failure message
        // text.
        waitUntil(() -> "网络请求失败，请稍后重试".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ((ListView) apply.findViewById(R.id.apply_listview)).getChildCount());
        assertEquals(View.GONE, apply.findViewById(R.id.apply_progressbar).getVisibility());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
