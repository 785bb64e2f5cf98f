/*
 * Exercises older app pieces under Robolectric: the font download task against a local FontServer,
 * the card pager adapter and its fragments, the folders and API object the application makes at
 * start, and the FileUtil zip, suffix and copy helpers. Each test builds its own objects. Only the
 * first test starts a server, and it stops it in finally so port 80 is free again.
 */
package com.bralerix.qianming;

import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.TextView;

import com.bralerix.qianming.adapter.CardFragmentAdapter;
import com.bralerix.qianming.fragment.CardFragment;
import com.bralerix.qianming.https.MyAsyncTask;
import com.bralerix.qianming.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.FontServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OlderPartsTest {

    @Test
    public void myAsyncTaskDownloadsAndUnzipsAFontIntoTheFontCache() throws Exception {
        // Serves files from the app's own assets, so the downloaded font can be compared by byte
        // count with src/main/assets/two.ttf.
        FontServer server = new FontServer(80, new File("src/main/assets")).start();
        try {
            // A one-slot array lets the callback lambda, which may only capture effectively final
            // locals, hand the received path back to the test.
            String[] got = new String[1];
            // The parameter is JSON naming the font tag and the text, URL-encoded so the quotes
            // and Chinese characters survive in the query string.
            String param = URLEncoder.encode("{\"fTag\":\"two\",\"content\":\"王菲\"}", "UTF-8");
            // get() blocks until the background work ends. The task is given a .tmp target, but
            // the test expects the callback path to end in .ttf and the intermediate .zip to be
            // gone.
            new MyAsyncTask(path -> got[0] = path).execute(
                    "http://fonts.example/ttfapi/getsubfont?param=" + param,
                    Constants.FONTCACHEPATH + "two.tmp").get();
            assertEquals(Constants.FONTCACHEPATH + "two.ttf", got[0]);
            assertEquals(new File("src/main/assets/two.ttf").length(), new File(got[0]).length());
            assertFalse(new File(Constants.FONTCACHEPATH + "two.zip").exists());
        } finally {
            server.stop();
        }
    }

    @Test
    public void cardFragmentsShowTheNameInTheTypefaceAndFollowIt() {
        // setup() takes the activity through create, start and resume, so its support
        // FragmentManager can take the adapter's pages.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(R.id.card_viewpager);
        activity.setContentView(pager);
        CardFragmentAdapter adapter = new CardFragmentAdapter(activity.getSupportFragmentManager(),
                FileUtil.getCardConfigData(activity));
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "two.ttf");
        // Text and typeface are set before setAdapter, so the pages created on first layout
        // already carry them.
        adapter.setText("张三");
        adapter.setFontType(typeface);
        pager.setAdapter(adapter);
        // Idling the main looper runs the pending layout and fragment transactions that create the
        // first pages.
        shadowOf(getMainLooper()).idle();
        TextView left = pager.getChildAt(0).findViewById(R.id.card_textview);
        TextView center = pager.getChildAt(1).findViewById(R.id.card_textview);
        assertEquals("张三", left.getText().toString());
        assertSame(typeface, left.getTypeface());
        // Only the gravity of the second card is checked, and it is expected to be centred.
        assertEquals(Gravity.CENTER, center.getGravity());

        // Changing the text after the pages exist must reach the fragment already shown once the
        // looper has run again.
        adapter.setText("李四");
        shadowOf(getMainLooper()).idle();
        assertEquals("李四", ((TextView) pager.getChildAt(0).findViewById(R.id.card_textview)).getText().toString());

        // recreated from its saved state (rotation), a card keeps the name
        FragmentManager fm = activity.getSupportFragmentManager();
        CardFragment again = new CardFragment();
        // Saving the first fragment's state and giving it to a fresh instance mimics recreation.
        // Added without a container and committed at once, the new fragment must still show the
        // later name.
        again.setInitialSavedState(fm.saveFragmentInstanceState(fm.getFragments().get(0)));
        fm.beginTransaction().add(again, null).commitNow();
        assertEquals("李四", ((TextView) again.getView().findViewById(R.id.card_textview)).getText().toString());
    }

    @Test
    public void applicationMakesItsFoldersAndWeChatApiAtStartUp() {
        // Robolectric creates the application before each test, so these folders must exist
        // without any call from the test.
        for (String folder : new String[] { Constants.FORWARDIMAGE, Constants.LOCALIMAGE, Constants.FONTCACHEPATH }) {
            assertTrue(folder, new File(folder).isDirectory());
        }
        assertNotNull(QianmingApplication.iwxapi);
    }

    @Test
    public void unzipKeepsFoldersAndCopyReportsFailure() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // The suffix is swapped when present and appended when absent, so both a.tmp and a become
        // a.zip.
        assertEquals(new File(dir, "a.zip"), FileUtil.replaceFileSuffix(new File(dir, "a.tmp"), "zip"));
        assertEquals(new File(dir, "a.zip"), FileUtil.replaceFileSuffix(new File(dir, "a"), "zip"));
        File zip = new File(dir, "f.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A directory entry comes before the file entry, so extraction must keep the d/
            // folder, and the returned path is that of the extracted file.
            out.putNextEntry(new ZipEntry("d/"));
            out.putNextEntry(new ZipEntry("d/f.ttf"));
            out.write(new byte[] { 1, 2, 3 });
        }
        String path = FileUtil.upZipFile(zip, dir + "/out/");
        assertEquals(new File(dir, "out/d/f.ttf").getPath(), path);
        File copy = new File(dir, "new/copy.ttf");
        // The parent folder new does not exist yet, so copyFileTo is expected to create it and
        // return true. A missing source gives false.
        assertTrue(FileUtil.copyFileTo(new File(path), copy));
        assertEquals(3, copy.length());
        assertFalse(FileUtil.copyFileTo(new File(dir, "missing"), new File(dir, "x")));
    }
}
