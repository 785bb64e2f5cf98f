/*
 * Sets up process-wide state when the app starts. It stores itself for getInstance and creates the
 * Weixin API client, exposed as a public static field. It registers the app id with that client
 * and then asks FileUtil to create the caches, cards and font-cache folders.
 */
package com.bralerix.qianming;

import android.app.Application;

import com.bralerix.qianming.util.FileUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class QianmingApplication extends Application {
	public static IWXAPI iwxapi;
	public static boolean weixinType;
	private static QianmingApplication instance;

	public static QianmingApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		/**
		 * 注册微信APP_KEY
		 */
		iwxapi = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APPID);
		iwxapi.registerApp(Constants.WEIXIN_APPID);

		initData();
	}

	private void initData() {
		FileUtil.creatFilefolder(Constants.FORWARDIMAGE);
		FileUtil.creatFilefolder(Constants.LOCALIMAGE);
		FileUtil.creatFilefolder(Constants.FONTCACHEPATH);
	}
}
