/*
 * Collects per-view callbacks and values keyed by integer ids, plus one boolean flag. Click
 * listeners live in a map created by the constructor, while int values and checked-change
 * listeners get their maps on first insertion. Their getters therefore return null until something
 * has been put.
 */
package com.vivo.upgradelibrary.common.bean;

import android.widget.CompoundButton;

import com.vivo.upgradelibrary.common.upgrademode.UpgradeClickListener;

import java.util.HashMap;
import java.util.Map;

public final class ViewStateHolder {
	private HashMap<Integer, UpgradeClickListener> holders;
	private HashMap<Integer, Integer> intValues;
	private HashMap<Integer, CompoundButton.OnCheckedChangeListener> checkedListeners;
	private boolean flag;

	public ViewStateHolder() {
		this.intValues = null;
		this.holders = new HashMap<Integer, UpgradeClickListener>();
		this.checkedListeners = null;
		this.flag = false;
	}

	public final void putItemHolder(final int flag,
			final UpgradeClickListener upgradeClickListener) {
		// A repeated key replaces the earlier listener.
		this.holders.put(flag, upgradeClickListener);
	}

	public final void setFlag(final boolean flag) {
		this.flag = flag;
	}

	public final boolean isFlag() {
		return this.flag;
	}

	public final void putIntValue(final int key, final int value) {
		if (this.intValues == null) {
			this.intValues = new HashMap<Integer, Integer>();
		}
		this.intValues.put(key, value);
	}

	public final void setCheckedListener(
			final CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		if (this.checkedListeners == null) {
			this.checkedListeners = new HashMap<Integer, CompoundButton.OnCheckedChangeListener>();
		}
		// Always stored under key 7, so each call replaces the previous checked-change listener.
		this.checkedListeners.put(7, onCheckedChangeListener);
	}

	public final Map<Integer, CompoundButton.OnCheckedChangeListener> getCheckedListeners() {
		return this.checkedListeners;
	}

	public final Map<Integer, Integer> getIntValues() {
		return this.intValues;
	}

	/**
	 * Returns the held map itself, so changes made by callers also change this holder.
	 */
	public final HashMap<Integer, UpgradeClickListener> getItemHolders() {
		return this.holders;
	}
}
