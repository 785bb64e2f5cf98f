/*
 * Lists font files from the font folder at the external storage root as local FontModel entries.
 */
package com.bralerix.qianming.util;

import android.content.Context;
import android.os.Environment;

import com.bralerix.qianming.model.FontModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FontsUtil {

    /** SD 卡 font 目录中的 .ttf/.otf 文件（顺序同 Util.getFiles），作为本地字体 */
    public static List<FontModel> getLocalFont(Context context) {
        List<FontModel> fontModels = new ArrayList<FontModel>();
        File fontDir = new File(Environment.getExternalStorageDirectory(), "font");
        // Names come from Util.getFiles; only those that are regular files in the font folder and
        // end in .ttf or .otf, in any letter case, are kept.
        for (String name : Util.getFiles()) {
            String lower = name.toLowerCase(Locale.US);
            File file = new File(fontDir, name);
            if (file.isFile() && (lower.endsWith(".ttf") || lower.endsWith(".otf"))) {
                FontModel fontModel = new FontModel();
                // Both extensions are four characters long, so Kai.TTF shows as Kai.
                fontModel.setShowName(name.substring(0, name.length() - 4));
                fontModel.setFontName(name);
                fontModel.setSd(true);
                fontModel.setFontPath(file.getAbsolutePath());
                fontModels.add(fontModel);
            }
        }
        return fontModels;
    }
}
