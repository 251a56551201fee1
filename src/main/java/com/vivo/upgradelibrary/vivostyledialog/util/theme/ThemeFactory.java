/*
 * Picks one ThemeProvider per process from the ROM version and the available system styles, then
 * caches it in a static field. A lock guards the lazy creation, so the first caller's context and
 * version decide the theme for all later callers.
 */
package com.vivo.upgradelibrary.vivostyledialog.util.theme;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.moduleui.dialog.AbstractUpgradeDialog;
import com.vivo.upgradelibrary.vivostyledialog.util.VersionUtil;

/**
 * ROM主题工厂类
 *
 */
public final class ThemeFactory {

	/** 系统主题 */
	private static ThemeProvider sTheme = null;
	/**
	 * The empty array serves only as a monitor for the lazy initialisation.
	 */
	private static byte[] sLock = new byte[0];

	/**
	 * 获取主题
	 * @param context 上下文
	 * @return 对应系统的主题
	 */
	public static ThemeProvider getTheme(final Context context) {
		synchronized (sLock) {
			if (sTheme == null) {
				// The first call triggers VersionUtil's property read, and the later checks reuse
				// that cached value.
				float systemVersion = VersionUtil.getRomVersion();
				Logger.info("VivoThemeUtil", "system version = " + systemVersion);
			    // A non-empty logTagValue takes precedence over any version and selects the custom
			    // style.
			    if (!TextUtils.isEmpty(AbstractUpgradeDialog.logTagValue)) {
			        Logger.warn("VivoThemeUtil", "use FreeStyleDialog!!!!!");
			        sTheme = new FreeStyleTheme(context);
			    } else if (systemVersion < 0) {
			    	Logger.warn("VivoThemeUtil", "no vivo phone!!!!!");
			    	sTheme = new FreeStyleTheme(context);
			    } else if (VersionUtil.isRom30Above()) {
			    	Logger.info("VivoThemeUtil", "new ThemeUtilForRom30Above()");
		    		sTheme = new Rom30Theme(context);
			    } else if (VersionUtil.isRom251()) {
			    	Logger.info("VivoThemeUtil", "ROM2.5.1, new ThemeUtilForRom251()");
			    	sTheme = new Rom251Theme(context);
			    } else {
			    	// Both styles are probed: for example, version 2.5 with no Theme.bbk style but
			    	// a Theme.Vigour style present falls into the 2.5.1 branch.
			    	int defaultId = context.getResources().getIdentifier("vivo:style/Theme.bbk.AlertDialog", null, null);
			    	int testDefaultId = context.getResources().getIdentifier("vivo:style/Theme.Vigour.Light.Dialog.Alert", null, null);
			    	if (defaultId <= 0 && testDefaultId > 0) {
			    		// Pinning the cached version to 2.51 keeps VersionUtil.isRom251 consistent
			    		// with the chosen theme afterwards.
			    		VersionUtil.forceRom251();
			    		sTheme = new Rom251Theme(context);
			    		Logger.info("VivoThemeUtil", "2.5 resource not found, new ThemeUtilForRom251()");
			    	} else {
			    	    sTheme = new Rom25Theme(context);
			    	    Logger.info("VivoThemeUtil", "new ThemeUtilForRom25()");
			    	}
			    }
			}
		}
		return sTheme;
	}
}
