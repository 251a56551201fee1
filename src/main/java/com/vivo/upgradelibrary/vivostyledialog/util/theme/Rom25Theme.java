/*
 * ROM 2.5 theme that resolves the Theme.bbk.AlertDialog system style by its fully qualified name.
 */
package com.vivo.upgradelibrary.vivostyledialog.util.theme;

import android.content.Context;

/**
 * ROM2.5系统的主题
 *
 */
public final class Rom25Theme extends BaseTheme {

	public Rom25Theme(final Context context) {
		super(context);
	}

	@Override
	public int getStyleResId() {
		// The name already carries package and type, so both extra arguments are null; the result
		// is 0 if the style is absent.
		return appContext.getResources()
			.getIdentifier("vivo:style/Theme.bbk.AlertDialog", null, null);
	}
}
