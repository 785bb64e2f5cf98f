// Replacement for the xinmei font SDK's FontCenter: hands out the .ttf/.otf files of FONT_FOLDER as Font objects.
package com.xinmei365.fontsdk;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.xinmei365.fontsdk.bean.Font;
import com.xinmei365.fontsdk.callback.IHttpCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FontCenter {

    /** Folder read by getAllFontListByLanguage, relative to Environment.getExternalStorageDirectory(). */
    public static final String FONT_FOLDER = "fontsdk/fonts";

    private static final FontCenter INSTANCE = new FontCenter();

    private FontCenter() {
    }

    public static FontCenter getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up: the folder is read on each list request. */
    public void init() {
    }

    /** Setting of the original SDK's text cache; this replacement caches nothing. */
    public void SetMaximumNumberOfCacheFile(int count) {
    }

    /** Setting of the original SDK's text cache; this replacement caches nothing. */
    public void SetMinCacheTextLength(int length) {
    }

    /** The folder the fonts are listed from: external storage + FONT_FOLDER. */
    public static File getFontDir() {
        return new File(Environment.getExternalStorageDirectory(), FONT_FOLDER);
    }

    /**
     * Lists the folder's .ttf/.otf files (sorted by name; fontId 1, 2, ...; the name is the file
     * name without suffix) on a background thread and passes the List of Font to onSuccess on the
     * main thread, or a message to onErr when the folder is missing or unreadable. Every font is
     * returned whatever the language.
     */
    public void getAllFontListByLanguage(final IHttpCallBack callBack,
            String language) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = getFontDir();
                File[] files = dir.listFiles();
                if (files == null) {
                    final String msg = "font folder missing or unreadable: " + dir.getAbsolutePath();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onErr(msg);
                        }
                    });
                    return;
                }
                Arrays.sort(files);
                final List<Font> fonts = new ArrayList<Font>();
                for (File file : files) {
                    String name = file.getName();
                    String lower = name.toLowerCase(Locale.ROOT);
                    if (file.isFile() && (lower.endsWith(".ttf") || lower.endsWith(".otf"))) {
                        Font font = new Font();
                        font.setFontId(fonts.size() + 1);
                        font.setFontName(name.substring(0, name.length() - 4));
                        font.setFontLocalPath(file.getAbsolutePath());
                        fonts.add(font);
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(fonts);
                    }
                });
            }
        }).start();
    }
}
