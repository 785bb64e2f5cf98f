/*
 * Mutable template bean filled by FileUtil.getCardConfigData from card_config.json. Because it is
 * Serializable, it can travel in an Intent extra or a Bundle. A missing gravity becomes "left" and
 * a missing textMaxWidth becomes 1.
 */
package com.bralerix.qianming.model;

import java.io.Serializable;

/**
 * 签名卡片模板：背景图（assets 中的路径）以及名字的位置、颜色和字号
 */
public class CardModel implements Serializable {
	private String cardPath;
	private float margin_x;
	private float margin_y;
	private String textColor;
	private float textSize;
	/** 名字的对齐："left" 或 "center" */
	private String gravity;
	/** center 时名字最大宽度，占卡片宽度的比例 */
	private float textMaxWidth;

	public String getCardPath() {
		return cardPath;
	}

	public void setCardPath(String cardPath) {
		this.cardPath = cardPath;
	}

	public float getMargin_x() {
		return margin_x;
	}

	public void setMargin_x(float margin_x) {
		this.margin_x = margin_x;
	}

	public float getMargin_y() {
		return margin_y;
	}

	public void setMargin_y(float margin_y) {
		this.margin_y = margin_y;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public String getGravity() {
		return gravity;
	}

	public void setGravity(String gravity) {
		this.gravity = gravity;
	}

	public float getTextMaxWidth() {
		return textMaxWidth;
	}

	/**
	 * With 0.8 and a card 1000 pixels wide, a centred name may span up to 800 pixels; the loader's
	 * default of 1 allows the full width.
	 */
	public void setTextMaxWidth(float textMaxWidth) {
		this.textMaxWidth = textMaxWidth;
	}
}
