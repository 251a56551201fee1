/*
 * Holds one symbol icon entry: code point, colour style, effect type, fallback drawable id and
 * mirror flag. equals and hashCode use only the first four, so the mirror flag never affects map
 * identity.
 */
package com.torviria.widget.toolbar;

import ui.token.IconStyle;
import ui.token.IconType;

import java.util.Objects;

public class VToolbarSymbolIconInfo {
	private int unicode; // unicode码
	private IconStyle colorRes = IconStyle.ICON_G2; // 动态色板资源
	private int iconResId; // 兼容旧版能力imageView对应的drawable ID
	private IconType mType; // 特效类型
	private boolean isAutoMirror = false; //是否开启auto模式

	/**
	 * Leaves isAutoMirror false, and replaces the ICON_G2 default with whatever colorRes is given,
	 * null included.
	 */
	public VToolbarSymbolIconInfo(int unicode, IconStyle colorRes, IconType iconType, int iconResId) {
		this.unicode = unicode;
		this.colorRes = colorRes;
		this.iconResId = iconResId;
		this.mType = iconType;
	}

	public VToolbarSymbolIconInfo(int unicode, IconStyle colorRes, IconType iconType, int iconResId, boolean auto) {
		this.unicode = unicode;
		this.colorRes = colorRes;
		this.iconResId = iconResId;
		this.mType = iconType;
		this.isAutoMirror = auto;//是否开启auto模式
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		VToolbarSymbolIconInfo that = (VToolbarSymbolIconInfo) o;
		// colorRes and mType are compared by reference.
		return unicode == that.unicode &&
				iconResId == that.iconResId &&
				colorRes == that.colorRes &&
				mType == that.mType;
	}

	public IconStyle getColorRes() {
		return colorRes;
	}

	public int getIconResId() {
		return iconResId;
	}

	public IconType getType() {
		return mType;
	}

	public int getUnicode() {
		return unicode;
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields equals compares, keeping the two consistent.
		return Objects.hash(unicode, colorRes, iconResId, mType);
	}

	public boolean isAutoMirror() {
		return isAutoMirror;
	}

	/**
	 * Setters other than this one change the hash; an entry mutated after insertion can only be
	 * found by scanning values(), as getSymbolIconInfo does.
	 */
	public void setAutoMirror(boolean autoMirror) {
		isAutoMirror = autoMirror;
	}

	public void setColorRes(IconStyle colorRes) {
		this.colorRes = colorRes;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	public void setType(IconType type) {
		this.mType = type;
	}

	public void setUnicode(int unicode) {
		this.unicode = unicode;
	}

	@Override
	public String toString() {
		// Includes isAutoMirror, so two equal entries can print differently.
		return "VToolbarSymbolIconInfo{" +
				"unicode=" + unicode +
				", colorRes=" + colorRes +
				", iconResId=" + iconResId +
				", mType=" + mType +
				", isAutoMirror=" + isAutoMirror +
				'}';
	}
}
