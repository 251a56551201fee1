/*
 * Decides whether to offer a guide dialog that sends the user to the app store's update flow, and
 * asks the app store to open that flow. Both steps use the same content provider URI:
 * checkAndShowGuide runs isNeedShowDialog through ContentProviderAppStoreCommand's doInBackground
 * and onPostExecute hooks, and openAppStoreUpdate runs launchAppStoreGuide the same way. Each
 * provider reply carries a "resultJson" string whose "code" and "message" are parsed and reported
 * through ExtendUtils.reportDialogParamEvent. The constructor sets context, upgradeModel and
 * guideListener once, and both static methods refresh appStoreVersion before reporting so each
 * report carries the installed app store version.
 */
package com.vivo.upgradelibrary.appstore;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.upgradelibrary.MessageBuilder;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.sharedpreference.SharedPreferenceManager;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeDialogHelper;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeOperations;
import com.vivo.upgradelibrary.common.upgrademode.install.utils.PackageUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.JsonUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ContentProviderAppStoreCommand;

import org.json.JSONException;
import org.json.JSONObject;

public final class NormalAppStoreGuide {
	private static final Uri APP_STATUS_URI = Uri
			.parse("content://com.evmerel.appstore.provider.appstatus");
	/**
	 * Stays -1 until one of the static methods reads the installed version through PackageUtils.
	 */
	private int appStoreVersion = -1;
	private Context context;
	private UpgradeOperations upgradeModel;
	private UpgradeDialogHelper guideListener;

	public NormalAppStoreGuide(Context context, UpgradeOperations upgradeModel,
			UpgradeDialogHelper guideListener) {
		this.context = context;
		this.upgradeModel = upgradeModel;
		this.guideListener = guideListener;
	}

	/**
	 * The boolean from isNeedShowDialog reaches onPostExecute, and the dialog opens only when it
	 * is true and a listener was supplied.
	 */
	public final void checkAndShowGuide() {
		new ContentProviderAppStoreCommand() {
			@Override
			public final Boolean doInBackground() {
				return isNeedShowDialog(NormalAppStoreGuide.this);
			}

			@Override
			public final void onPostExecute(Object obj) {
				boolean needShow = (Boolean) obj;
				if (needShow && guideListener != null) {
					guideListener.showAppStoreDialog();
				}
			}
		}.execute();
	}

	/**
	 * The returned false is never read, because no onPostExecute is overridden here; the launch
	 * result is only logged and reported.
	 */
	public final void openAppStoreUpdate() {
		new ContentProviderAppStoreCommand<Boolean>() {
			@Override
			public final Boolean doInBackground() {
				launchAppStoreGuide(NormalAppStoreGuide.this);
				return false;

			}
		}.execute();
	}

	/**
	 * Guards run in order (model, update info, overseas, server flag, the user's no-remind
	 * preference, context, app store version), and the first one that fails returns false without
	 * calling the provider. True comes back only when the provider answers code 0 with a readable
	 * needShow of true.
	 */
	public static boolean isNeedShowDialog(
			NormalAppStoreGuide mChangeInstallGuide) {
		boolean isNeedShow = false;
		if (mChangeInstallGuide.upgradeModel == null) {
			return false;
		}
		AppUpdateInfo mAppUpdateInfo = mChangeInstallGuide.upgradeModel
				.getAppupdateInfo();
		if (mAppUpdateInfo == null) {
			UpgradeLog.debug("NormalAppStoreGuideImpl",
					"appStore appUpdateInfo null");
			return false;
		}
		if (ExtendUtils.isOverseas()) {
			return false;
		}
		if (mAppUpdateInfo.showAppstoreGuide == 0) {
			UpgradeLog.debug("NormalAppStoreGuideImpl",
					"appStore server no dialog");
			return false;
		}
		if (SharedPreferenceManager.getPreferences().getBoolean(
				"vivo_upgrade_pref_normal_mode_no_remind",
				false)) {
			UpgradeLog.debug("NormalAppStoreGuideImpl",
					"appStore no select noRemind dialog ");
			return false;
		}
		boolean isDisableLaunch = UpgradeModleBuilder
				.getIsDisableLaunchAppStore();
		if (mChangeInstallGuide.context == null) {
			UpgradeLog.debug("NormalAppStoreGuideImpl",
					"appStore isNeedShowNormalAppStoreDialog mContext: null");
		} else {
			// Stored on the instance so that the report below carries the same version that gated
			// the query.
			mChangeInstallGuide.appStoreVersion = PackageUtils
					.getAppStoreVersionCode(mChangeInstallGuide.context);
			// For example, version 13420 skips the provider call, logs the low version and falls
			// through to the final return with false.
			if (mChangeInstallGuide.appStoreVersion <= 13420) {
				UpgradeLog.debug("NormalAppStoreGuideImpl", MessageBuilder
						.newStringBuilder("appStore appStoreVersion low:")
						.append(mChangeInstallGuide.appStoreVersion).toString());
			} else {
				String mMessage;
				int mCode = -1;
				try {
					Bundle inputBundle = new Bundle();
					// Passes the builder-level launch restriction so the provider can take it into
					// account when answering.
					inputBundle.putBoolean("disableLaunch", isDisableLaunch);
					Bundle outputBundle = mChangeInstallGuide.context
							.getContentResolver().call(APP_STATUS_URI, "queryWlanTip",
									null, inputBundle);
					if (outputBundle == null) {
						mMessage = "Null outputBundle";
					} else {
						String resultJson = outputBundle.getString("resultJson");
						UpgradeLog.debug("NormalAppStoreGuideImpl", new StringBuilder(
								"appStore ").append("resultJson:").append(resultJson)
								.toString());
						if (TextUtils.isEmpty(resultJson)) {
							mMessage = "Empty Result";
						} else {
							final JSONObject jsonObject = new JSONObject(resultJson);
							mCode = JsonUtils.getInt("code", jsonObject);
							mMessage = JsonUtils.getString("message", jsonObject);
							// Code 0 is reported as a successful query whether or not the dialog
							// is then wanted.
							if (mCode == 0) {
								ExtendUtils.reportDialogParamEvent("00025|165",
										mChangeInstallGuide.upgradeModel, true,
										mMessage,
										mChangeInstallGuide.appStoreVersion);
								isNeedShow = false;
								try {
									// A missing or null needShow key yields false rather than an
									// exception.
									isNeedShow = jsonObject.isNull("needShow") ? false
											: jsonObject.getBoolean("needShow");
								} catch (Exception e) {
									// an unreadable flag counts as false
								}
								if (isNeedShow) {
									return true;
								}
								// a successful query that declines the dialog is not reported as a failure
								UpgradeLog.debug("NormalAppStoreGuideImpl",
										"appStore no agree dialog");
								return false;
							}
						}
					}
				} catch (JSONException e2) {
					mMessage = "json Exception";
				} catch (Exception e3) {
					mMessage = "call Exception";
				}
				// Reached on a null bundle, an empty result, a non-zero code (with the provider's
				// own message) or any thrown exception, and each of these paths has set mMessage
				// by now.
				ExtendUtils.reportDialogParamEvent("00025|165",
						mChangeInstallGuide.upgradeModel, false, mMessage,
						mChangeInstallGuide.appStoreVersion);
				UpgradeLog.debug("NormalAppStoreGuideImpl", new StringBuilder(
						"appStore ").append("message=").append(mMessage)
						.append(",code=").append(mCode).toString());
			}
		}
		// isNeedShow is never true here, because the only path that sets it returns directly, so
		// this line always returns false.
		UpgradeLog.debug("NormalAppStoreGuideImpl", "appStore no agree dialog");
		return isNeedShow;
	}

	/**
	 * Calls "openWlanUpdate" with no extras and treats only code 0 as success; every other
	 * outcome, including a null context, stays unreported as success.
	 */
	public static void launchAppStoreGuide(
			NormalAppStoreGuide mChangeInstallGuide) {
		if (mChangeInstallGuide.context == null) {
			UpgradeLog.debug("NormalAppStoreGuideImpl",
					"appStore doAppStoreGuide mContext: null");
			return;
		}
		String message;
		// Remains -1 when the bundle is null, the result is empty or the call throws, so those
		// cases are reported as failures.
		int code = -1;
		try {
			Bundle outputBundle = mChangeInstallGuide.context
					.getContentResolver().call(APP_STATUS_URI, "openWlanUpdate",
							null, null);
			if (outputBundle == null) {
				message = "Null outputBundle";
			} else {
				String resultJson = outputBundle.getString("resultJson");
				UpgradeLog.debug("NormalAppStoreGuideImpl", new StringBuilder(
						"appStore ").append("resultJson:").append(resultJson)
						.toString());
				if (TextUtils.isEmpty(resultJson)) {
					message = "Empty Result";
				} else {
					final JSONObject jsonObject = new JSONObject(resultJson);
					code = JsonUtils.getInt("code", jsonObject);
					message = JsonUtils.getString("message", jsonObject);
				}
			}
		} catch (JSONException e) {
			message = "json Exception";
		} catch (Exception e2) {
			message = "call Exception";
		}
		// Read after the provider call, so the report reflects the version present when the launch
		// was attempted.
		mChangeInstallGuide.appStoreVersion = PackageUtils
				.getAppStoreVersionCode(mChangeInstallGuide.context);
		ExtendUtils.reportDialogParamEvent("00025|165",
				mChangeInstallGuide.upgradeModel, code == 0, message,
				mChangeInstallGuide.appStoreVersion);
		UpgradeLog.debug("NormalAppStoreGuideImpl", new StringBuilder(
				"appStore ").append("message=").append(message).append(",code=")
				.append(code).toString());
	}
}
