/*
 * Supplies ViewPager pages, one per CardModel. Each page uses a card image from assets as its
 * background and places the user's name at offsets that are fractions of a template size computed
 * from the screen width. The setters change the state shared by all pages (name, typeface, size
 * factor, render mode) and call notifyDataSetChanged. Because getItemPosition returns
 * POSITION_NONE, every page is rebuilt with the new state. When showType is true the name is drawn
 * into a bitmap with asset fonts, with sizes chosen by screen density; otherwise it goes into a
 * TextView with the chosen typeface.
 */
package com.bralerix.qianming.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.qianming.Constants;
import com.bralerix.qianming.R;
import com.bralerix.qianming.model.CardModel;
import com.bralerix.qianming.util.PixelUtil;
import com.xinmei365.fontsdk.bean.Font;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class TemplateAdapter extends PagerAdapter {
	private List<CardModel> templateModels;
	private Context mContext;
	private String userName = Constants.DEFAULT_NAME;
	private Typeface typeface = Typeface.DEFAULT;
	/**
	 * True renders the name as a drawn bitmap; false uses the styled TextView path.
	 */
	private boolean showType = true;
	/**
	 * Multiplies each card's own text size; used only in the TextView mode.
	 */
	private float textSizeFactor = 1f;
	private int templateWidth;
	private int templateHeight;

	private DisplayMetrics displayMetrics;

	public TemplateAdapter(Activity context,
			List<CardModel> templateModels) {
		super();
		this.mContext = context;
		this.templateModels = templateModels;

		int phoneWidth = PixelUtil.getScreenWidth(context);
		templateWidth = phoneWidth - PixelUtil.dip2px(mContext, 40);
		// Height keeps a 33:20 ratio to width: a 1080px screen at 3x density loses 120px, giving
		// width 960 and height 960*20/33 = 581.
		templateHeight = (templateWidth * 20) / 33;

		displayMetrics = new DisplayMetrics();
		// densityDpi from these metrics picks the bitmap dimensions and the text size adjustments
		// in instantiateItem.
		context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	}

	public void setText(String userName) {
		this.userName = userName;
		notifyDataSetChanged();
	}

	public void setFontType(Typeface typeface) {
		this.typeface = typeface;
		notifyDataSetChanged();
	}

	/** 内置字体（fontId 为 0）在 assets 中，其余为下载到本地的字体文件 */
	public void setFont(Font font) {
		if (font.getFontId() == 0) {
			setFontType(Typeface.createFromAsset(mContext.getAssets(), font.getFontLocalPath()));
		} else {
			setFontType(Typeface.createFromFile(font.getFontLocalPath()));
		}
	}

	/** 按比例缩放模板字号 */
	public void setTextSize(float factor) {
		this.textSizeFactor = factor;
		notifyDataSetChanged();
	}

	public void setShowType(boolean showType) {
		this.showType = showType;
		notifyDataSetChanged();
	}

	// 模板数量
	@Override
	public int getCount() {
		return templateModels.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes ViewPager destroy and re-instantiate all pages after
		// notifyDataSetChanged, which is how setter changes reach pages already on screen.
		return POSITION_NONE;
	}

	// 判断页面视图是否为同一个对象
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity comparison is
		// enough.
		return view == object;
	}

	// 移除不再显示的页面
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final CardModel templateModel = templateModels.get(position);
		View view = View.inflate(mContext, R.layout.template_item_layout, null);
		try {
			// On IOException the error is only logged and the page is still built without a
			// background.
			InputStream in = mContext.getAssets().open(templateModel.getCardPath());
			view.setBackgroundDrawable(Drawable.createFromStream(in, null));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Offsets are fractions of the template size: a margin_x of 0.25 with width 960 places the
		// name 240px from the left.
		layoutParams.leftMargin = (int) (templateWidth * templateModel
				.getMargin_x());
		layoutParams.topMargin = (int) (templateHeight * templateModel
				.getMargin_y());

		TextView username_textview = (TextView) view
				.findViewById(R.id.username_textview);
		ImageView username_imageView = (ImageView) view
				.findViewById(R.id.username_imageview);

		if (showType) {
			// An empty name hides both views and returns the page early, so substring(0, 1) below
			// never runs on an empty string.
			if (TextUtils.isEmpty(userName)) {
				username_imageView.setVisibility(View.GONE);
				username_textview.setVisibility(View.GONE);
				container.addView(view);
				return view;
			}
			
			// These sizes apply at xhigh and at any density other than the two checked below;
			// lower densities get the smaller set, and exactly xxhigh gets the larger set.
			int bitmapWidth = 300;
			int textsize = 100;
			int marginFirst = 90;
			int margin_others = 80;
			int bitmapheight = 100;
			if(displayMetrics.densityDpi < DisplayMetrics.DENSITY_XHIGH){
				bitmapWidth = 200;
				textsize = 50;
				marginFirst = 50;
				margin_others = 45;
				bitmapheight = 50;
			}else if(displayMetrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH){
				bitmapWidth = 400;
				textsize = 120;
				marginFirst = 110;
				margin_others = 100;
				bitmapheight = 140;
			}
			Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapheight,
					Bitmap.Config.ARGB_8888);
			String firstText = userName.substring(0, 1);
			Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setTextSize(textsize);
			textPaint.setColor(Color.parseColor(templateModel.getTextColor()));
			// 首字按姓氏选用字体，其余字统一用 two.ttf 绘制
			if ("张".equals(firstText)) {
				textPaint.setTypeface(Typeface.createFromAsset(
						mContext.getAssets(), "two.ttf"));
				// When the first character matches this literal, the gap after it shrinks to the
				// regular step.
				marginFirst = margin_others;
			} else {
				textPaint.setTypeface(Typeface.createFromAsset(
						mContext.getAssets(), "one.ttf"));
			}
			Canvas canvas = new Canvas(bitmap);
			// The y argument is the text baseline, so glyphs sit on the bitmap's bottom edge.
			canvas.drawText(firstText, 0, bitmapheight,
					textPaint);
			textPaint.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"two.ttf"));
			for (int i = 1; i < userName.length(); i++) {
				String otherWord = userName.substring(i, i + 1);
				int margin;
				// The second character starts at marginFirst and each later one at i times
				// margin_others; with the base values, x positions run 0, 90, 160, 240.
				if(i==1){
					margin = marginFirst;
				}else{
					margin = i * margin_others;
				}
				
				canvas.drawText(otherWord, margin, bitmapheight,
						textPaint);
			}

			username_imageView.setImageBitmap(bitmap);
			username_imageView.setLayoutParams(layoutParams);
			username_imageView.setVisibility(View.VISIBLE);
			username_textview.setVisibility(View.GONE);

		} else {

			username_textview.setLayoutParams(layoutParams);
			float textSize = templateModel.getTextSize() * textSizeFactor;
			if(displayMetrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH){
				// At xxhigh, 10 is subtracted after scaling: size 30 with factor 1.2 gives 36,
				// then 26, before the sp-to-px conversion.
				textSize = templateModel.getTextSize() * textSizeFactor - 10;
			}
			// The size is already in pixels after sp2px, so the unit is set to PX to avoid scaling
			// it a second time.
			username_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, PixelUtil.sp2px(mContext, textSize));
			username_textview.setTextColor(Color.parseColor(templateModel
					.getTextColor()));
			username_textview.setTypeface(typeface);
			username_textview.setText(userName);
			username_imageView.setVisibility(View.GONE);
			username_textview.setVisibility(View.VISIBLE);
		}

		// The inflated view is both added to the pager and returned as its key, which
		// isViewFromObject and destroyItem rely on.
		container.addView(view);
		return view;
	}

}
