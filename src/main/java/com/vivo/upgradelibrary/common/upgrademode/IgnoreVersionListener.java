/*
 * Saves the state of an ignore checkbox to shared preferences. Checking it stores the configured
 * ignore-day count and the current time as the ignore start. Clearing it stores -1 days and the
 * current time under a separate last-used key.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.widget.CompoundButton;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.sharedpreference.SharedPreferenceManager;

final class IgnoreVersionListener implements CompoundButton.OnCheckedChangeListener {
	public IgnoreVersionListener() {
		super();
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			SharedPreferenceManager.getPreferences().putIgnoreDays(UpgradeModleBuilder.getsIgnoreDays());
			SharedPreferenceManager.getPreferences().putLong("vivo_upgrade_pref_normal_mode_ignore_start_time",
					System.currentTimeMillis());
			UpgradeLog.debug("UpgradeDialogHelper", "onCheckedChanged ignore days:" +
					UpgradeModleBuilder.getsIgnoreDays());
		} else {
			// The cleared branch does not touch the ignore start time, so the earlier start stays
			// stored, with -1 days written over the ignore period.
			SharedPreferenceManager.getPreferences().putIgnoreDays(-1);
			SharedPreferenceManager.getPreferences().putLong("vivo_upgrade_pref_normal_mode_lastest_used_time",
					System.currentTimeMillis());
		}
	}
}
