/*
 * Runs the signature-card editor. A ViewPager of templates shows the name typed into an EditText,
 * and a horizontal font list picks the typeface. The share button snapshots the visible card to a
 * PNG, and a dialog hands that path to a share target. For remote fonts, chageFont posts the font
 * tag and text and downloads a zip into the font cache. The main-thread Handler unzips it and
 * pushes the Typeface into TemplateAdapter, and it also re-posts itself to rotate a random phrase
 * on high-density screens.
 */
package com.bralerix.qianming.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bralerix.qianming.Constants;
import com.bralerix.qianming.QianmingApplication;
import com.bralerix.qianming.R;
import com.bralerix.qianming.adapter.list.FontAdapter;
import com.bralerix.qianming.adapter.TemplateAdapter;
import com.bralerix.qianming.https.NetWorkHelper;
import com.bralerix.qianming.model.FontModel;
import com.bralerix.qianming.model.PhraseModel;
import com.bralerix.qianming.model.CardModel;
import com.bralerix.qianming.util.BitmapUtil;
import com.bralerix.qianming.util.DialogUtil;
import com.bralerix.qianming.util.FileUtil;
import com.bralerix.qianming.util.FontsUtil;
import com.bralerix.qianming.util.ForwardUtil;
import com.bralerix.qianming.util.MD5Generate;
import com.bralerix.qianming.util.PixelUtil;
import com.bralerix.qianming.util.UmengUtil;
import com.bralerix.qianming.util.Util;
import com.bralerix.qianming.widget.HorizontalListView;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xinmei.xuanziti.AppConnect;

/**
 * Implements the Weibo response callback, so share results passed back in an Intent end up in
 * onResponse.
 */
public class MainActivity extends BaseActivity implements
		IWeiboHandler.Response {

	/**
	 * Filled in onCreate and read by initPhraseData to decide whether the phrase lines are shown.
	 */
	private DisplayMetrics displayMetrics;
	private Activity instance;
	private List<CardModel> templateModels;
	private ViewPager template_ViewPager;
	private ImageButton title_left_button, title_right_button;
	private ImageView left_imageview, right_imageview;
	private RelativeLayout viewpager_layout, forward_layout, content_layout;
	private HorizontalListView font_horizontallistview;
	private TextView current_page_textview, total_page_textview, bottom_textview1,
			bottom_textview2;
	private FontAdapter fontAdapter;
	/**
	 * Rebuilt on every onResume. Index 0 is the "more" entry and index 1 is the first configured
	 * font. Local fonts start at index 2, and the remaining configured fonts follow.
	 */
	private List<FontModel> fontModels;
	/** 当前选中的模板位置 */
	private int currentTemplate;
	private EditText name_edittext;
	private TemplateAdapter templateAdapter;

	/**
	 * Package name of the external app that is opened, or looked up in the market, when the list's
	 * first entry is tapped.
	 */
	private static final String ZTGJ = "com.xinmei365.font";
	/**
	 * Selected font; chageFont reads it to choose between loading a local file and a remote
	 * download.
	 */
	private FontModel fontModel = new FontModel();

	private Dialog forwardDialog;
	/**
	 * Set each time the share button writes a snapshot; every dialog target uses this latest path.
	 */
	private String forwardImagePath;
	/**
	 * Last non-empty name sent to the font service; an empty box leaves it unchanged, so the
	 * request always carries text.
	 */
	private String nameContent = Constants.DEFAULT_NAME;
	/**
	 * Index of the chosen font in fontModels; it is never set to 0, because that entry only opens
	 * the external app.
	 */
	private int curentPosition;
	/** 当前选中字体名称 */
	private String curentFont = "";
	/** 获取字库过程中显示的图片处理的handler id **/
	private final int CHANGE_FONT = 100;
	/** 语录过程中显示的图片处理的handler id **/
	private final int PHRASE_HANDLERID = 101;
	/** 底部语录滚动的时间间隔 **/
	private final int PHRASE_CHANGE_TIME = 36 * 1000;
	/**
	 * Assigned only on high-density screens, the only case in which the phrase loop is started.
	 */
	private List<PhraseModel> phraseModels;
	private int screenWidth;

	/** 第一次点击返回键时间 */
	private long mExittime = 0;
	/** 退出时间间隔(毫秒) */
	private final int EXIT_INTERVAL_TIME = 2 * 1000;

	private Typeface currentFontType = Typeface.DEFAULT;

	/** 定义并实例化QQ对象 */
	private Tencent tencent;
	/** 定义并实例化sina */
	private IWeiboShareAPI mWeiboShareAPI;

	private RequestCallBack<File> requestCallBack;

	/**
	 * Created in onCreate; both the font and phrase messages go through it, and onDestroy empties
	 * its queue.
	 */
	private Handler handler;

	long timeTestStart;
	long timeTestEnd = System.currentTimeMillis();

	/**
	 * Keeps the 1-based page counter, currentTemplate and the arrow visibility in step with the
	 * ViewPager.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			current_page_textview.setText(String.valueOf(position + 1));
			currentTemplate = position;

			if (position == 0) {
				left_imageview.setVisibility(View.GONE);
			} else {
				left_imageview.setVisibility(View.VISIBLE);
			}

			// With a single template, position 0 is also the last, so both arrows are hidden.
			if (position == templateModels.size() - 1) {
				right_imageview.setVisibility(View.GONE);
			} else {
				right_imageview.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (view == title_left_button) {
				Intent intent = new Intent(instance, MoreApplyActivity.class);
				startActivity(intent);
			} else if (view == title_right_button) {
				// currentTemplate changes only in onPageSelected, so before any swipe it is 0,
				// which matches the first page.
				CardModel templateModel = templateModels
						.get(currentTemplate);
				UmengUtil
						.onTemplateCount(instance, templateModel.getCardPath());
				UmengUtil.forwardUserFontCount(instance,
						fontModel.getFontName());
				// The snapshot goes to external storage, so without an SD card nothing is written
				// and the dialog does not open.
				if (!FileUtil.isExistSDCard()) {
					Toast.makeText(instance,
							getResources().getString(R.string.no_sdcard),
							Toast.LENGTH_SHORT).show();
				} else {
					Bitmap bitmap = BitmapUtil.getDrawingCache(forward_layout);

					// A timestamp name gives each share its own file in the caches folder.
					forwardImagePath = Constants.FORWARDIMAGE
							+ System.currentTimeMillis() + ".png";

					try {
						FileOutputStream out = new FileOutputStream(new File(
								forwardImagePath));
						// The quality value 100 has no effect for PNG, which is lossless.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.close();
						// Shown only once the PNG is written.
						forwardDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(instance, R.string.share_failed,
								Toast.LENGTH_SHORT).show();
					}
				}

			} else if (view == left_imageview) {
				// onPageSelected hides the arrows at the ends, so these indexes stay within the
				// template list.
				template_ViewPager.setCurrentItem(currentTemplate - 1);
			} else if (view == right_imageview) {
				template_ViewPager.setCurrentItem(currentTemplate + 1);
			}
		}
	};

	private View.OnClickListener forwardDialogClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			forwardDialog.dismiss();
			// Uses the pager's current item, which follows the same page as currentTemplate.
			UmengUtil.onTemplateCount(instance, templateModels.get(
					template_ViewPager.getCurrentItem()).getCardPath());
			switch (v.getId()) {
			case R.id.weixin_group_layout:
				// Stored on the application class before the share call: true for the group entry,
				// false for weixin_layout below.
				QianmingApplication.weixinType = true;
				ForwardUtil.shareToWeixin(instance, true, forwardImagePath);
				break;
			case R.id.sina_layout:
				ForwardUtil.forwardSina(instance, forwardImagePath,
						mWeiboShareAPI);
				break;
			case R.id.qzone_layout:
				ForwardUtil.forwardQZone(instance, forwardImagePath);
				break;
			case R.id.weixin_layout:
				QianmingApplication.weixinType = false;
				ForwardUtil.shareToWeixin(instance, false, forwardImagePath);
				break;
			case R.id.local_image_layout:
				// Local saving also receives the typed name along with the image path.
				ForwardUtil.saveLoacl(instance, forwardImagePath,
						name_edittext.getText().toString());
				break;
			case R.id.other_layout:
				ForwardUtil.forwardOther(instance, forwardImagePath);
				break;
			default:
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A tap on the entry that equals the current fontModel does nothing.
			if (!fontModels.get(position).equals(fontModel)) {

				// 记录当前的位置
				if (position != 0) {
					curentPosition = position;
					fontAdapter.setCurrentPosition(position);
					// 设置当前字体
					fontModel = fontModels.get(position);
				}

				// The analytics event is logged for each new tap, including the "more" entry.
				UmengUtil.onEventFont(instance, fontModels.get(position).getFontName());
				// Index 0 is the "more" entry added in onResume. It leaves curentPosition, the
				// highlight and fontModel on the previous font.
				if (position == 0) {
					jumpZtgj();
				} else if (position == 1) {
					// Index 1 limits the name to 3 characters. The filter only blocks new input,
					// so longer existing text is cut below; for example, "abcd" becomes "abc".
					name_edittext
							.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									3) });
					String content = name_edittext.getText().toString();
					if (content.length() > 3) {
						// setText fires textWatcher, so the cards receive the shortened text.
						name_edittext.setText(content.subSequence(0, 3));
					}

					templateAdapter.setShowType(true);

					// An empty tag stops textWatcher from requesting remote fonts while this entry
					// is selected.
					curentFont = "";
				} else {
					name_edittext
							.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									4) });

					// chageFont sends this tag as fTag and uses it in the cache file name.
					curentFont = fontModel.getFontLiteration();
					templateAdapter.setShowType(false);
					chageFont();
				}
			}
		}
	};
	/**
	 * Each change pushes the text to the template adapter. When a remote font tag is set, it also
	 * requests a font for the new text, so every keystroke can start a download.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			templateAdapter.setText(s.toString());

			if (!TextUtils.isEmpty(curentFont)) {
				chageFont();
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Order matters here. The Handler must exist before initData's download callback and
	 * initPhraseData's first message use it, and initView must fill the view fields that initData
	 * reads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template);

		this.instance = this;

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case CHANGE_FONT:// 动态实例化字体
					// msg.obj is the file downloaded through requestCallBack.
					File file = (File) msg.obj;
					if (file.exists()) {
						try {
							String path = FileUtil.upZipFile(file,
									Constants.FONTCACHEPATH);

							File fontFile = new File(path);
							
							currentFontType = Typeface
									.createFromFile(fontFile);

							// The extracted font file is removed once the Typeface is created; the
							// downloaded zip stays in the font cache.
							fontFile.delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// When no downloaded file exists, the cards fall back to the default
						// typeface.
						currentFontType = Typeface.DEFAULT;
					}
					// If unzipping threw, currentFontType is unchanged, so the previous typeface
					// is applied again.
					templateAdapter.setFontType(currentFontType);
					break;
				case PHRASE_HANDLERID:// 语录改变
					// Fades both phrase lines in from transparent over 2000 ms.
					AlphaAnimation animation = new AlphaAnimation(0, 1);
					animation.setDuration(2000);
					animation.setRepeatMode(Animation.REVERSE);
					bottom_textview1.setAnimation(animation);
					bottom_textview2.setAnimation(animation);
					animation.start();

					// Math.random() is below 1, so the index falls in 0..size-1; for example, size
					// 10 and 0.57 give index 5.
					int postion = (int) (Math.random() * phraseModels.size());
					String str = phraseModels.get(postion).getContent();
					// The phrase is split at "——"; the part before goes to the first line and the
					// part after to the second.
					String[] texts = str.split("——");
					bottom_textview1.setText(texts[0]);
					bottom_textview2.setText(texts[1]);
					// Re-posts itself, so the phrase changes every 36 000 ms until onDestroy.
					handler.sendEmptyMessageDelayed(PHRASE_HANDLERID, PHRASE_CHANGE_TIME);
					break;
				default:
					break;
				}
			}
		};

		initView();

		initData();

		initPhraseData();

		initSina(savedInstanceState);

		// 实例化
		tencent = Tencent.createInstance(Constants.QQ_APP_KEY, instance);

		// The ad popup is set up and shown on each creation; the same AppConnect instance is
		// closed in onDestroy.
		AppConnect.getInstance(instance).initPopAd(instance);
		AppConnect.getInstance(instance).showPopAd(instance);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending phrase and font messages, so the Handler does not touch views after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		AppConnect.getInstance(instance).close();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Share results arrive as a new Intent to this activity; the SDK passes them to
		// onResponse.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	private void initView() {
		name_edittext = (EditText) findViewById(R.id.name_edittext);
		template_ViewPager = (ViewPager) findViewById(R.id.card_viewpager);
		title_left_button = (ImageButton) findViewById(R.id.title_left_button);
		title_right_button = (ImageButton) findViewById(R.id.title_right_button);
		viewpager_layout = (RelativeLayout) findViewById(R.id.viewpager_layout);
		content_layout = (RelativeLayout) findViewById(R.id.content_layout);
		forward_layout = (RelativeLayout) findViewById(R.id.forward_layout);
		font_horizontallistview = (HorizontalListView) findViewById(R.id.font_horizontallistview);
		current_page_textview = (TextView) findViewById(R.id.current_page_textview);
		total_page_textview = (TextView) findViewById(R.id.total_page_textview);
		left_imageview = (ImageView) findViewById(R.id.left_imageview);
		right_imageview = (ImageView) findViewById(R.id.right_imageview);

		bottom_textview1 = (TextView) findViewById(R.id.bottom_textview1);
		bottom_textview2 = (TextView) findViewById(R.id.bottom_textview2);

		// The right title button starts the share flow, and the left one opens MoreApplyActivity.
		title_right_button.setVisibility(View.VISIBLE);
		title_left_button.setOnClickListener(onClickListener);
		title_right_button.setOnClickListener(onClickListener);
		left_imageview.setOnClickListener(onClickListener);
		right_imageview.setOnClickListener(onClickListener);
	}

	private void initData() {
		name_edittext.addTextChangedListener(textWatcher);

		font_horizontallistview.setOnItemClickListener(onItemClickListener);

		// Templates are read once; the counter starts at "1" out of the list size.
		templateModels = FileUtil.getCardConfigData(instance);
		templateAdapter = new TemplateAdapter(instance, templateModels);
		template_ViewPager.setAdapter(templateAdapter);
		template_ViewPager.setOnPageChangeListener(pageChangeListener);
		total_page_textview.setText(String.valueOf(templateModels.size()));
		current_page_textview.setText(String.valueOf(1));

		screenWidth = PixelUtil.getScreenWidth(instance);

		// The pager is 40 dp narrower than the screen, with a 33:20 width-to-height ratio. For
		// example, 1080 px at density 3 gives 1080 - 120 = 960 px wide and 960 * 20 / 33 = 581 px
		// high after integer division.
		int tempalteWidth = screenWidth - PixelUtil.dip2px(instance, 40);
		int cardHeight = tempalteWidth * 20 / 33;
		RelativeLayout.LayoutParams viewpagerParams = new RelativeLayout.LayoutParams(
				tempalteWidth, cardHeight);
		viewpagerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		template_ViewPager.setLayoutParams(viewpagerParams);

		// Both outer layouts are 30 dp narrower than the screen and 10 dp taller than the card,
		// leaving a border around the pager.
		RelativeLayout.LayoutParams content_layoutParams = new RelativeLayout.LayoutParams(
				screenWidth - PixelUtil.dip2px(instance, 30),
				PixelUtil.dip2px(instance, 10) + cardHeight);
		content_layoutParams.topMargin = PixelUtil.dip2px(instance, 60);
		content_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams viewpager_layoutParams = new RelativeLayout.LayoutParams(
				screenWidth - PixelUtil.dip2px(instance, 30),
				PixelUtil.dip2px(instance, 10) + cardHeight);
		content_layout.setLayoutParams(content_layoutParams);
		viewpager_layout.setLayoutParams(viewpager_layoutParams);

		// The dialog is built once and reused; each of its entries calls
		// forwardDialogClickListener.
		forwardDialog = DialogUtil.initForwardDialog(instance,
				forwardDialogClickListener);

		requestCallBack = new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// The downloaded file is queued on the Handler, which unzips it and applies the
				// typeface.
				Message message = handler.obtainMessage(CHANGE_FONT,
						responseInfo.result);
				handler.sendMessage(message);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed download only shows a toast; the cards keep their current typeface.
				Toast.makeText(instance, instance.getString(R.string.no_net),
						Toast.LENGTH_LONG).show();
			}
		};
	}

	private void initPhraseData() {
		// The phrase lines are shown only at xhdpi (320 dpi) and above; at exactly xxhdpi the text
		// is raised to 18 sp.
		if (displayMetrics.densityDpi >= DisplayMetrics.DENSITY_XHIGH) {
			phraseModels = FileUtil.getPhraseData(instance);
			handler.sendEmptyMessage(PHRASE_HANDLERID);
			if (this.displayMetrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
				bottom_textview1.setTextSize(18);
				bottom_textview2.setTextSize(18);
			}
		} else {
			bottom_textview1.setVisibility(View.GONE);
			bottom_textview2.setVisibility(View.GONE);
		}
	}

	private void initSina(Bundle savedInstanceState) {
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, Constants.SINA_APP_KEY);
		// The download listener is registered only when the Weibo app is missing; cancelling its
		// prompt shows a toast.
		if (!mWeiboShareAPI.isWeiboAppInstalled()) {
			mWeiboShareAPI
					.registerWeiboDownloadListener(new IWeiboDownloadListener() {
						@Override
						public void onCancel() {
							Toast.makeText(
									getApplicationContext(),
									R.string.weibosdk_demo_cancel_download_weibo,
									Toast.LENGTH_SHORT).show();
						}
					});
		}
		// After the activity is recreated, a share result may still be in the launching Intent, so
		// it is processed here as well as in onNewIntent.
		if (savedInstanceState != null) {
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key-down is consumed. The first press shows a reminder and stores the time, and a
		// second press within 2000 ms finishes the activity. For example, presses at t and t+1500
		// ms exit, while a press at t+2500 ms shows the reminder again.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - mExittime > EXIT_INTERVAL_TIME) {
				Toast.makeText(getApplicationContext(),
						R.string.exit_remind_text, Toast.LENGTH_SHORT).show();
				mExittime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// 微博分享结果码: 0 成功, 1 取消, 2 失败
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, R.string.share_success, Toast.LENGTH_LONG)
					.show();
			break;
		case 1:
			Toast.makeText(this, R.string.share_canceled, Toast.LENGTH_LONG)
					.show();
			break;
		case 2:
			Toast.makeText(
					this,
					getString(R.string.share_failed) + "Error Message: "
							+ baseResp.errMsg, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	private void chageFont() {
		// Fonts already on storage load straight from their path, with no network or text needed.
		if (fontModel.isSd()) {
			currentFontType = Typeface.createFromFile(fontModel.getFontPath());
			templateAdapter.setFontType(currentFontType);
		} else if (!NetWorkHelper.isNetworkAvailable(instance)) {
			Toast.makeText(instance, R.string.no_net, Toast.LENGTH_SHORT)
					.show();
		} else {

			String edittextContent = name_edittext.getText().toString();
			if (!TextUtils.isEmpty(edittextContent)) {
				nameContent = edittextContent;
			}

			// The cache name is the tag plus the MD5 of the text, so each tag and text pair maps
			// to one zip; for example, tag "kai" with text "ab" gives font_cache/kai_ followed by
			// the MD5 of "ab" and ".zip".
			String path = Constants.FONTCACHEPATH + curentFont + "_"
					+ MD5Generate.getMD5Pass(nameContent) + ".zip";
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("fTag", curentFont);
				jsonObject.put("packageName", getPackageName());
				jsonObject.put("content", nameContent);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			RequestParams parameters = new RequestParams();
			// The whole JSON is sent as one POST form field named "param".
			parameters.addBodyParameter("param", jsonObject.toString());

			// xUtils writes the response to path and then calls requestCallBack.
			httpUtils.download(HttpRequest.HttpMethod.POST, Constants.FONT_URL, path,
					parameters, requestCallBack);
		}
	}

	private void jumpZtgj() {
		// Opens the external app when it is installed, or else its market page; if no app can
		// handle the market link, the exception is only logged.
		if (Util.isInstall(ZTGJ, instance)) {
			UmengUtil.jumpZTGJ(instance);
			Util.startApplication(ZTGJ, instance);
		} else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + ZTGJ));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				UmengUtil.downloadZTGJ(instance);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloaded on each resume, so the list reflects the font sources each time the screen
		// returns.
		fontModels = FileUtil.getConfigData(instance);
		FontModel moreFont = new FontModel();
		moreFont.setShowName(getString(R.string.more_message));
		// The "more" entry has only a display name and sits at index 0, which onItemClickListener
		// treats as the jump to the external app.
		fontModels.add(0, moreFont);
		// Local fonts are inserted after the first configured font, starting at index 2.
		fontModels.addAll(2, FontsUtil.getLocalFont(instance));
		System.out.println(fontModels.size());
		fontAdapter = new FontAdapter(instance, fontModels);
		font_horizontallistview.setAdapter(fontAdapter);
	}
}
