/*
 * Looks up the running Application by calling ActivityThread's hidden methods through reflection,
 * and from it derives the app's package name and version name. Each result is cached in a static
 * field, so later calls skip the lookup. Both name getters go through getApplication. A failed
 * lookup is not cached, so the next call tries again. The name getters return an empty string
 * rather than null when nothing can be found.
 */
package com.vivo.security.vkeybox;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

import vivo.util.VLog;

public class APPVersionInfoUtils {
	private static final String TAG = APPVersionInfoUtils.class.getName();

	private static String packageName = null;
	private static String versionName = null;
	/**
	 * Set only by the reflective lookup and left null after a failure, so getApplication retries
	 * on its next call.
	 */
	private static Application application = null;

	public static Application getApplication(){
		if (null != application) {
			return application;
		}
		try {
			// Calls the static currentActivityThread() and then getApplication() on its result;
			// any reflection failure is logged and gives null.
			Class<?> clz = Class.forName("android.app.ActivityThread");
			Method currentActivityThread = clz.getMethod("currentActivityThread");
			Object activityThread = currentActivityThread.invoke(null);
			Method getApplication = clz.getMethod("getApplication");
			application = (Application) getApplication.invoke(activityThread);
			return application;
		} catch (Exception e) {
			VLog.w(TAG, "getApplication Exception:"+e.getMessage(),e);
		}
		return null;
	}


	public static String getPackageName() {
		if (null != packageName) {
			return packageName;
		}

		Application app = getApplication();
		if (null != app) {
			packageName = app.getPackageName();
			return packageName;
		}
		return "";
	}

	public static String getVersionName() {
		if (null != versionName) {
			return versionName;
		}

		Application app = getApplication();
		if (null != app) {
			try {
				PackageManager packageManager = app.getPackageManager();
				// Flag 0 asks for the basic package info, which is all that versionName needs.
				PackageInfo packageInfo = packageManager.getPackageInfo(app.getPackageName(), 0);
				versionName = packageInfo.versionName;
				return versionName;
			} catch (PackageManager.NameNotFoundException e) {
				VLog.w(TAG, "getVersionName Exception:"+e.getMessage(),e);
			}
		}
		return "";
	}
}
