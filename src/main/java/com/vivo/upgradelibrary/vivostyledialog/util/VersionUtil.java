/*
 * Reads the ROM version from system properties through reflection, parses it into a float and
 * caches it in a static field. The theme checks share that one value, and -1 marks it as not yet
 * known or unreadable.
 */
package com.vivo.upgradelibrary.vivostyledialog.util;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.errorlog.ExceptionHandlers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 系统版本相关工具类
 */
public final class VersionUtil {
	/**
	 * Only a value above zero short-circuits getRomVersion, so a missing or failed parse is
	 * retried on every call.
	 */
	private static float cachedVersion = -1.0f;
	
	/**
	 * 获取相应的系统属性参数
	 * @param key 系统属性名
	 * @return 相应的系统属性值
	 */
	private static String getSystemProperty(final String key) {
		Class spClass;
		try {
			// The class is reached by reflection; if it cannot be loaded, an empty string is
			// returned and callers treat the property as absent.
			spClass = Class.forName("android.os.SystemProperties");
		} catch (Exception e) {
			ExceptionHandlers.logException(e, "Exception:", "VersionUtil", e);
			spClass = null;
		}
		String value = "";
		if (spClass == null) {
			return "";
		}
		try {
			Method getMethod = spClass.getDeclaredMethod("get",
					new Class[] { String.class, String.class });
			// The get method is static, so it is invoked with a null receiver.
			value = (String) getMethod.invoke(null, new Object[] { key, null });
		} catch (NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
			ExceptionHandlers.logException(e, "Exception:", "VersionUtil", e);
		}
		return value;
	}
	
	/**
	 * 是否是ROM3.0之上系统
	 * @return true-是，false-否
	 */
	public static boolean isRom30Above() {
	    return getRomVersion() >= 3.0f;
	}
	
	/**
	 * 是否是ROM2.5.1版本
	 * @return true-是，false-否
	 */
	public static boolean isRom251() {
		return getRomVersion() == 2.51f;
	}
	
	/**
	 * 获取ROM版本号
	 * @return rom版本号
	 */
	public static float getRomVersion() {
		if (cachedVersion > 0.0f) {
			return cachedVersion;
		}
		String romVersion = getSystemProperty("ro.vivo.os.version");
		String romVersionId = getSystemProperty("ro.vivo.os.build.display.id");
		if (!TextUtils.isEmpty(romVersion)) {
			if ("2.5".equals(romVersion)) {
				if (!TextUtils.isEmpty(romVersionId) &&
						romVersionId.endsWith("2.5.1")) {
					// 2.5.1 不写入缓存
					return 2.51f;
				}
			}
			try {
				// For example, "3.0" caches 3.0f, while unparseable text leaves the cache at -1
				// and callers see a negative version.
				cachedVersion = Float.parseFloat(romVersion);
			} catch (Exception e) {
				Logger.error("VersionUtil", "parseFloat error :romVersion is " + romVersion);
				Logger.warn("VersionUtil", "Exception:" + e, e);
			}
		}
		return cachedVersion;
	}
	
	/**
	 * 强制将系统版本设置为ROM2.5.1
	 */
	public static void forceRom251() {
		// Lets ThemeFactory pin the version, so later isRom251 checks agree with the theme it
		// picked.
		cachedVersion = 2.51f;
	}
}
