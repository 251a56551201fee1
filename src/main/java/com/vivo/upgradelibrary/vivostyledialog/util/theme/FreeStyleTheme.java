/*
 * Theme that looks up a dialog style by the name UpgradeModleBuilder supplies, inside the host
 * app's own package.
 */
package com.vivo.upgradelibrary.vivostyledialog.util.theme;

import android.content.Context;

import com.vivo.upgradelibrary.UpgradeModleBuilder;

/**
 * 用于自定义对话框的主题
 *
 */
public final class FreeStyleTheme extends BaseTheme {

	public FreeStyleTheme(final Context context) {
		super(context);
	}

	@Override
	public int getStyleResId() {
		// getIdentifier yields 0 when no style of that name exists in the app package.
		return appContext.getResources()
		.getIdentifier(UpgradeModleBuilder.getsCustomDialogStyle(), "style", appContext.getPackageName());

	}

}
