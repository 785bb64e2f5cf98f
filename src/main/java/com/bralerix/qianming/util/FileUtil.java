/*
 * File and asset helpers for unzipping, copying, renaming suffixes and parsing bundled
 * configuration into model lists. Every stream copy goes through copy, and write adds
 * parent-directory creation and closing of the output. The three config loaders read the whole
 * asset as UTF-8 through readAsset, then parse it. They catch their own errors and return whatever
 * entries were built before the failure.
 */
package com.bralerix.qianming.util;

import android.content.Context;
import android.os.Environment;

import com.bralerix.qianming.model.CardModel;
import com.bralerix.qianming.model.FontModel;
import com.bralerix.qianming.model.PhraseModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {

	/** 卡片模板配置（assets） */
	public static final String CARD_CONFIG = "card_config.json";
	/** 字体配置（assets）：第一项为内置字体，其余为服务器字体（fontLiteration 为字体标签） */
	public static final String FONT_CONFIG = "font_config.json";
	/** 语录（assets）：每行一条 "内容——作者" */
	public static final String PHRASE_CONFIG = "phrase.txt";

	public static boolean isExistSDCard() {
		// Only a read-write mount counts; a read-only card reports MEDIA_MOUNTED_READ_ONLY and
		// yields false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 解压 zipFile 到 folderPath，返回解出的（最后一个）文件的路径 */
	public static String upZipFile(File zipFile, String folderPath) throws IOException {
		// Stays null when the archive holds only directories or nothing at all.
		String path = null;
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
		try {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File file = new File(folderPath, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					// write reads until -1, which ZipInputStream returns at the end of the current
					// entry, and leaves the stream open for the next entry. Parent folders are
					// created even when no directory entry comes before a file.
					write(in, file);
					path = file.getAbsolutePath();
				}
			}
		} finally {
			in.close();
		}
		return path;
	}

	/** 同目录同名、换成新后缀的文件，如 a.tmp -> a.zip */
	public static File replaceFileSuffix(File file, String suffix) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// A name without a dot is kept whole, so readme becomes readme.zip, while a.b.c becomes
		// a.b.zip. The suffix is passed without its dot.
		return new File(file.getParentFile(), (dot < 0 ? name : name.substring(0, dot)) + "." + suffix);
	}

	public static boolean copyFileTo(File srcFile, File destFile) {
		try {
			InputStream in = new FileInputStream(srcFile);
			try {
				write(in, destFile);
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// Any IOException, including a missing source file, yields false.
			return false;
		}
	}

	/** 写入 in 的其余内容（不关闭 in），需要时建上级目录 */
	private static void write(InputStream in, File file) throws IOException {
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// An existing file is truncated and overwritten.
		OutputStream out = new FileOutputStream(file);
		try {
			copy(in, out);
		} finally {
			out.close();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
	}

	/** 字体列表，可修改 */
	public static List<FontModel> getConfigData(Context context) {
		List<FontModel> fontModels = new ArrayList<FontModel>();
		try {
			JSONArray array = new JSONArray(readAsset(context, FONT_CONFIG));
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				FontModel fontModel = new FontModel();
				fontModel.setShowName(object.getString("showName"));
				fontModel.setFontName(object.getString("fontName"));
				// optString gives an empty string when fontLiteration is absent, while a missing
				// showName or fontName throws and ends parsing.
				fontModel.setFontLiteration(object.optString("fontLiteration"));
				fontModels.add(fontModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fontModels;
	}

	public static List<PhraseModel> getPhraseData(Context context) {
		List<PhraseModel> phraseModels = new ArrayList<PhraseModel>();
		try {
			for (String line : readAsset(context, PHRASE_CONFIG).split("\n")) {
				// Trimming drops a trailing \r, so CRLF files also work, and blank lines are
				// skipped.
				if (line.trim().length() > 0) {
					phraseModels.add(new PhraseModel(line.trim()));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return phraseModels;
	}

	public static void creatFilefolder(String path) {
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	public static List<CardModel> getCardConfigData(Context context) {
		List<CardModel> cardModels = new ArrayList<CardModel>();
		try {
			JSONArray array = new JSONArray(readAsset(context, CARD_CONFIG));
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				CardModel cardModel = new CardModel();
				cardModel.setCardPath(object.getString("cardPath"));
				cardModel.setMargin_x((float) object.getDouble("margin_x"));
				cardModel.setMargin_y((float) object.getDouble("margin_y"));
				cardModel.setTextColor(object.getString("textColor"));
				cardModel.setTextSize((float) object.getDouble("textSize"));
				// Only cardPath, the margins, textColor and textSize are required; a missing one
				// throws and keeps only the cards parsed so far.
				cardModel.setGravity(object.optString("gravity", "left"));
				cardModel.setTextMaxWidth((float) object.optDouble("textMaxWidth", 1));
				cardModels.add(cardModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cardModels;
	}

	private static String readAsset(Context context, String name) throws IOException {
		InputStream in = context.getAssets().open(name);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			// The whole asset is held in memory before it is decoded.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
