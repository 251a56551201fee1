/*
 * ROM 2.5.1 theme; it inherits the final getStyleResId of Rom30Theme, so it resolves the same
 * style.
 */
package com.vivo.upgradelibrary.vivostyledialog.util.theme;

import android.content.Context;

/**
 * ROM2.5.1系统的主题
 *
 */
public final class Rom251Theme extends Rom30Theme {

	public Rom251Theme(Context context) {
		super(context);
	}
}
