/*
 * Builds one card page: a card image loaded from the app's assets and scaled to the screen width,
 * with the user name drawn over it. The CardModel gives the text position and width as fractions
 * of the card size. The model, name and typeface are set by newInstance, and the model and name
 * are also saved to and restored from the instance state bundle.
 */
package com.bralerix.qianming.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.qianming.R;
import com.bralerix.qianming.model.CardModel;
import com.bralerix.qianming.util.PixelUtil;

import java.io.IOException;
import java.io.InputStream;

public final class CardFragment extends Fragment {
	private Activity instance;
	private CardModel cardModel;
	private String userName;
	private Typeface typeface;
	private int screenWidth;

	public static CardFragment newInstance(CardModel cardModel,
			String userName, Typeface typeface) {
		CardFragment fragment = new CardFragment();
		fragment.cardModel = cardModel;
		fragment.userName = userName;
		fragment.typeface = typeface;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = getActivity();
		screenWidth = PixelUtil.getScreenWidth(instance);
		if (savedInstanceState != null) {
			cardModel = (CardModel) savedInstanceState.getSerializable("cardModel");
			userName = savedInstanceState.getString("userName");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.card_item_layout, null);
		ImageView card_imageview = (ImageView) view
				.findViewById(R.id.card_imageview);
		TextView textView = (TextView) view.findViewById(R.id.card_textview);
		String gravity = cardModel.getGravity();
		RelativeLayout.LayoutParams textlayoutParams = null;
		// The card is the screen width less 40 dp, in an 18:11 ratio; for example, a 960 px wide
		// card is 960*11/18 = 586 px high after integer division.
		int cardWidth = screenWidth - PixelUtil.dip2px(instance,40);
		int cardHeight = cardWidth*11/18;
		if ("center".equals(gravity)) {
			// The text box width is the model's fraction of the card width; for example, 0.5 of
			// 960 px gives 480 px.
			int imageWidth =(int) (cardWidth * cardModel
					.getTextMaxWidth());
			textlayoutParams = new RelativeLayout.LayoutParams(
					imageWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
			textView.setGravity(Gravity.CENTER);
		} else if ("left".equals(gravity)) {
			textlayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		} 
		// Each margin is the model's fraction of the card height or width plus a fixed offset of
		// 12 dp or 20 dp.
		textlayoutParams.topMargin =(int) (cardHeight *cardModel.getMargin_y())+ PixelUtil.dip2px(instance,12);
		textlayoutParams.leftMargin = (int) (cardWidth*cardModel.getMargin_x())+ PixelUtil.dip2px(instance,20);
		// 30 sp, the default unit of this setter.
		textView.setTextSize(30);
		textView.setTextColor(Color.parseColor(cardModel.getTextColor()));
		textView.setText(userName);
		textView.setTypeface(typeface);
		textView.setLayoutParams(textlayoutParams);
		try {
			// If the asset can't be opened, the error is printed and the image view keeps what the
			// layout gives it.
			InputStream in = instance.getAssets().open(cardModel.getCardPath());
			Drawable d = Drawable.createFromStream(in, null);
			in.close();
			card_imageview.setImageDrawable(d);
		} catch (IOException e) {

			e.printStackTrace();
		}
		RelativeLayout.LayoutParams imageviewParams = new RelativeLayout.LayoutParams(
				cardWidth,
				cardHeight);
		imageviewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		card_imageview.setLayoutParams(imageviewParams);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("cardModel", cardModel);
		outState.putString("userName", userName);
	}

}
