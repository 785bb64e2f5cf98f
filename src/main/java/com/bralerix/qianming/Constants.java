/*
 * Holds app-wide constants: the app keys for the sharing SDKs, the font-download endpoint, and
 * folder paths on external storage. Each folder path is built by appending a subfolder to
 * BASE_FOLDER.
 */
package com.bralerix.qianming;

import android.os.Environment;

public interface Constants {

	public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
	
	public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
	
	public static final String WEIXIN_APPID = "YOUR_WEIXIN_APPID";
	/** 网络字体URL */
	public static final String FONT_URL = "http://fonts.example/ttfapi/getsubfont";

	/**
	 * Read once when the interface is initialized, so a later change of storage location is not
	 * picked up by any path below.
	 */
	public final static String SDCARD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	public final static String BASE_FOLDER = SDCARD_PATH + "/qianmingdashi";

	public final static String LOCALIMAGE = BASE_FOLDER + "/cards/";

	public final static String FORWARDIMAGE = BASE_FOLDER + "/caches/";

	public final static String FONTCACHEPATH = BASE_FOLDER + "/font_cache/";
	/** 默认签名名字 */
	public static final String DEFAULT_NAME = "王菲";

}
