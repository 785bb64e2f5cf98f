package com.bralerix.qianming.util;

import android.content.Context;

import com.bralerix.qianming.model.CardModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

	/** 卡片模板配置（assets） */
	public static final String CARD_CONFIG = "card_config.json";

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
				cardModel.setGravity(object.optInt("gravity"));
				cardModel.setTextMaxWidth(object.optInt("textMaxWidth"));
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
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
