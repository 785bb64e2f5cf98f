/*
 * Sends a generated image file to a share target or copies it to a local folder. The targets are
 * QQ Zone (through the Tencent SDK or a package-bound intent), Sina Weibo (through its share API),
 * WeChat chat or timeline, and a generic ACTION_SEND intent. Every public method first logs the
 * channel with UmengUtil.shareChannel, then builds the request for its target, and most report the
 * outcome with a Toast. The only shared state is QianmingApplication.iwxapi, which shareToWeixin
 * dereferences directly, so it must be set up before that call.
 */
package com.bralerix.qianming.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.bralerix.qianming.Constants;
import com.bralerix.qianming.QianmingApplication;
import com.bralerix.qianming.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

/**
 * 转发，保存等 封装类 Class 
 **/
public class ForwardUtil {

	/**
	 * 转发到QQ空间
	 * @param filename 文件名
	 * @param tencent 
	 * */
	public static void forwardQZone(final Activity actvity,String filename, final Tencent tencent) {
		//分享渠道统计
		UmengUtil.shareChannel(actvity, "Qzone");

		//分享到空间的参数
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "艺术签名大师");
		params.putString("summary", "无个性，不签名");
		params.putString("targetUrl", "http://a.myapp.com/o/simple.jsp?pkgname=com.bralerix.qianming&g_f=991653");
		// The imageUrl key takes a list even for a single picture, so the one local path is
		// wrapped in an ArrayList.
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(filename);
		params.putStringArrayList("imageUrl", imageUrls);

		// shareToQzone is posted to the UI thread because it takes the Activity and its callbacks
		// show Toasts, so this method may be called from any thread.
		actvity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each callback maps one outcome to one Toast: cancel, error or success. The
				// UiError and response contents are not inspected.
				tencent.shareToQzone(actvity, params, new IUiListener() {
					@Override
					public void onCancel() {
						Toast.makeText(actvity, R.string.share_canceled, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(UiError e) {
						Toast.makeText(actvity, R.string.share_failed, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(Object response) {
						Toast.makeText(actvity, R.string.share_success, Toast.LENGTH_SHORT).show();
					}

				});
			}
		});
	}
	/**
	 * 转发到QQ空间(另一种方式)
	 * @param mContext 传入context
	 * @param filename 文件名
	 * */
	public static void forwardQZone(Context mContext, String filename) {
		// startActivity throws when no activity in the bound package handles the intent; the catch
		// turns that into the no_app_installed Toast instead of a crash.
		try {
			//分享渠道统计
			UmengUtil.shareChannel(mContext, "Qzone");
			Intent intent = new Intent(Intent.ACTION_SEND);
			File file = new File(filename);
			// When the file does not exist, uri stays null and the intent is still sent, with a
			// null stream extra.
			Uri uri = null;
			if (file.exists())
				uri = Uri.fromFile(file);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			// Binding the intent to one package skips the system chooser.
			intent.setPackage("com.qzone");
			mContext.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(mContext, R.string.no_app_installed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 分享到新浪
	 * @param context
	 * @param filename 文件名
	 * @param mWeiboShareAPI
	 * */
	public static void forwardSina(Context context,String filename, IWeiboShareAPI mWeiboShareAPI) {
		//分享渠道统计
		UmengUtil.shareChannel(context, "Sina");
		try {
			// When checkEnvironment(true) returns false, nothing is sent and no Toast appears.
			// Only WeiboShareException is caught, and its message is what the user sees.
			if (mWeiboShareAPI.checkEnvironment(true)) {
				mWeiboShareAPI.registerApp();
				WeiboMessage weiboMsg = new WeiboMessage();

				ImageObject imageObject = new ImageObject();
				// decodeFile returns null for a missing or undecodable file, and that null is
				// passed on as the image.
				Bitmap bitmap = BitmapFactory.decodeFile(filename);
				imageObject.setImageObject(bitmap);
				weiboMsg.mediaObject = imageObject;
				SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
				// The transaction id is the current time in milliseconds, so two requests in the
				// same millisecond share an id.
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.message = weiboMsg;
				mWeiboShareAPI.sendRequest(request);
			}
		} catch (WeiboShareException e) {
			e.printStackTrace();
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 分享到微信
	 * @param context
	 * @param weixinType 是否分享到微信圈,true微信圈，false微信
	 * @param imagePath 图片文件路径
	 * */
	public static void shareToWeixin(Context context,boolean weixinType, String imagePath) {
		if(weixinType){
			//分享渠道统计
			UmengUtil.shareChannel(context, "WeixinGroup");
		}else{
			//分享渠道统计
			UmengUtil.shareChannel(context, "Weixin");
		}
		//判断是否安装微信
		if (QianmingApplication.iwxapi.isWXAppInstalled() || QianmingApplication.iwxapi.isWXAppSupportAPI()) {
			// Reached when either the installed check or the API-support check passes. imagePath
			// lets WeChat load the full image itself, while the thumbnail travels as bytes.
			WXImageObject imageObject = new WXImageObject();
			imageObject.imagePath = imagePath;
			WXMediaMessage mediaMessage = new WXMediaMessage();
			mediaMessage.mediaObject = imageObject;
			Bitmap bmp = BitmapFactory.decodeFile(imagePath);
			//压缩图片作为缩略图
			mediaMessage.thumbData = BitmapUtil.compressBitmap(bmp, 32.0F);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = mediaMessage;
			// true selects the timeline scene, false a one-to-one chat.
			req.scene = weixinType?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
			QianmingApplication.iwxapi.sendReq(req);
		} else {
			Toast.makeText(context, R.string.no_app_installed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 转发到其它渠道
	 * @param context
	 * @param filename 文件名
	 * 
	 * */
	public static void forwardOther(Context context, String filename) {
		//打开其它分享面板
		//分享渠道统计
		UmengUtil.shareChannel(context, "Other");
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filename));
		context.startActivity(intent);
	}

	/**
	 * 保存图片到本地SD卡中
	 * @param context
	 * @param filename 文件名
	 * @param userName 签名名字
	 * */
	public static void saveLoacl(Context context, String filename,String userName) {
		//分享渠道统计
		UmengUtil.shareChannel(context, "local");
		File oldFile = new File(filename);
		// For a userName of abc, the name is Constants.LOCALIMAGE followed by abc-, the current
		// time as yyyy-MM-dd-kk-mm-ss (kk is the 1 to 24 hour), and .png. Two saves in the same
		// second get the same name.
		String newFileNmae = new StringBuffer(Constants.LOCALIMAGE).append(userName)
				.append("-").append(DateFormat.format("yyyy-MM-dd-kk-mm-ss", System.currentTimeMillis()).toString())
				.append(".png").toString();
		// Only the boolean from copyFileTo picks the Toast. On success the full destination path
		// is appended to the message so the user can find the file.
		boolean copied = FileUtil.copyFileTo(oldFile,new File(newFileNmae));
		if(copied){
			String message = context.getString(R.string.savefile_success_remind) + newFileNmae;
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(context, R.string.savefile_failed, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A non-null type is used as a prefix to the millisecond time, so "img" gives img followed by
	 * the digits; null gives the digits alone.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

}
