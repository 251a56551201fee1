/*
 * Base for the dialog themes; it holds the application context used to resolve style resources.
 */
package com.vivo.upgradelibrary.vivostyledialog.util.theme;

import android.content.Context;

/**
 * 对话框主题基类
 *
 */
public abstract class BaseTheme implements ThemeProvider {
	public Context appContext;
	
	public BaseTheme(final Context context) {
		// Keeping the application context means a cached theme never retains the short-lived
		// context it was built from.
		appContext = context.getApplicationContext();
	}
}
