/*
 * Theme for ROM 3.0 and above; its style lookup is final and is shared by Rom251Theme.
 */
package com.vivo.upgradelibrary.vivostyledialog.util.theme;

import android.content.Context;

/**
 * ROM3.0以上系统的主题
 *
 */
public class Rom30Theme extends BaseTheme {

	public Rom30Theme(final Context context) {
		super(context);
	}
	
	@Override
	public final int getStyleResId() {
		// Returns 0 when the Theme.Vigour style is missing on the device.
		int styleResId = appContext.getResources()
			.getIdentifier("vivo:style/Theme.Vigour.Light.Dialog.Alert", null, null);
		return styleResId;
	};
}
