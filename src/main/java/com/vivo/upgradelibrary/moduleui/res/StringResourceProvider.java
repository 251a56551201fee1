/*
 * Maps the library's numeric string keys to Android string resource ids, so shared code can ask
 * for text by number. ToastManager in this document casts the bridge's resource handle to this
 * class and passes the returned id to Context.getString. The keys are fixed integers in a switch,
 * so a key means the same text wherever it is used, and any key without a case yields 0.
 */
package com.vivo.upgradelibrary.moduleui.res;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ResourceHandle;

/**
 * Holds no state, so one instance can serve every caller and thread.
 */
public final class StringResourceProvider implements ResourceHandle {
    /**
     * Works as a plain switch lookup. The keys are not contiguous: 7, 10, 12, 30, 33, 38, 39, 43,
     * 44 and 49 have no case, so they fall to the default, as does anything below 1 or above 90.
     * For example, getStringResId(31) returns the R.string entry ending in _ok, while
     * getStringResId(30) returns 0.
     */
    public final int getStringResId(int id) {
        switch (id) {
            // The text behind each key lives only in the resource files, so changing a string
            // there changes it for every caller that uses the same key.
            case 1:
                return R.string.vivo_upgrade_network_error;
            case 2:
                return R.string.vivo_upgrade_upgrade_info;
            case 3:
                return R.string.vivo_upgrade_app_new_version;
            case 4:
                return R.string.vivo_upgrade_app_local_new_version;
            case 5:
                return R.string.vivo_upgrade_subtitle_version_colon;
            case 6:
                return R.string.vivo_upgrade_subtitle_size_colon;
            case 8:
                return R.string.vivo_upgrade_apk_deleted_before_install_os11;
            case 9:
                return R.string.vivo_upgrade_no_notice_in_seven;
            case 11:
                return R.string.vivo_upgrade_redownload;
            case 13:
                return R.string.vivo_upgrade_install_app;
            case 14:
                return R.string.vivo_upgrade_install_now;
            case 15:
                return R.string.vivo_upgrade_next_time;
            case 16:
                return R.string.vivo_upgrade_update_now;
            case 17:
                return R.string.vivo_upgrade_update_ignore;
            case 18:
                return R.string.vivo_upgrade_download_background;
            case 19:
                return R.string.vivo_upgrade_cancel_download;
            case 20:
                return R.string.vivo_upgrade_install_later;
            case 21:
                return R.string.vivo_upgrade_package_update;
            case 22:
                return R.string.vivo_upgrade_package_force_update;
            case 23:
                return R.string.vivo_upgrade_exit_app;
            case 24:
                return R.string.vivo_upgrade_download_notification_download_failed_text;
            case 25:
                return R.string.vivo_upgrade_download_notification_sdcard_failed_text;
            case 26:
                return R.string.vivo_upgrade_download_notification_check_failed_text;
            case 27:
                return R.string.vivo_upgrade_download_file_error_impossible;
            case 28:
                return R.string.vivo_upgrade_download_file_error_disk_not_enough;
            case 29:
                return R.string.vivo_upgrade_download_file_check_error;
            case 31:
                return R.string.vivo_upgrade_ok;
            // Keys 64 through 81 return the entries named with accessibility or ac_ after the
            // common prefix, and key 90 returns one more ac_ entry.
            case 32:
                return R.string.vivo_upgrade_msg_latest_version;
            case 34:
                return R.string.vivo_upgrade_query_failed;
            case 35:
                return R.string.vivo_upgrade_query_protected;
            case 36:
                return R.string.vivo_upgrade_is_updating;
            case 37:
                return R.string.vivo_upgrade_click_install;
            case 40:
                return R.string.vivo_upgrade_system_cancel;
            case 41:
                return R.string.vivo_upgrade_notification_channel_category;
            case 42:
                return R.string.vivo_upgrade_notification_channel_name;
            case 45:
                return R.string.vivo_upgrade_new_features;
            // Keys 82 to 85 and 86 to 89 return two sets of unit strings in the same order: b, kb,
            // mb, gb. The second set is the space_ variants. Each set is consecutive, so adding a
            // unit's index to the set's first key selects that unit; for example, 84 and 88 both
            // resolve to an mb form.
            case 46:
                return R.string.vivo_upgrade_agree;
            case 47:
                return R.string.vivo_upgrade_not_agree;
            case 48:
                return R.string.vivo_upgrade_download_file_check_error_message;
            case 50:
                return R.string.vivo_upgrade_doenloadcomplate_exitandinstall;
            case 51:
                return R.string.vivo_upgrade_installcomplate_exitapp;
            case 52:
                return R.string.vivo_upgrade_wlanguide_desc;
            case 53:
                return R.string.vivo_upgrade_wlanguide_no_notice;
            case 54:
                return R.string.vivo_upgrade_wlanguide_open;
            case 55:
                return R.string.vivo_upgrade_cancel;
            case 56:
                return R.string.vivo_upgrade_patch_failed;
            case 57:
                return R.string.vivo_upgrade_download_install;
            case 58:
                return R.string.vivo_upgrade_ignore_version;
            case 59:
                return R.string.vivo_upgrade_server_exception;
            case 60:
                return R.string.vivo_upgrade_download__disk_not_enough;
            case 61:
                return R.string.vivo_upgrade_download_file_exception_text;
            case 62:
                return R.string.vivo_upgrade_app_down_lastest_package;
            case 63:
                return R.string.vivo_upgrade_network_error_no_period;
            case 64:
                return R.string.vivo_upgrade_accessibility_btn;
            case 65:
                return R.string.vivo_upgrade_accessibility_dialog;
            case 66:
                return R.string.vivo_upgrade_ac_ignore_this;
            case 67:
                return R.string.vivo_upgrade_ac_appstore_wlan;
            case 68:
                return R.string.vivo_upgrade_ac_selected;
            case 69:
                return R.string.vivo_upgrade_ac_canceled;
            case 70:
                return R.string.vivo_upgrade_ac_canceled_selected;
            case 71:
                return R.string.vivo_upgrade_ac_exit_dialog;
            case 72:
                return R.string.vivo_upgrade_ac_exit_app;
            case 73:
                return R.string.vivo_upgrade_ac_wait_download;
            case 74:
                return R.string.vivo_upgrade_ac_downloading;
            case 75:
                return R.string.vivo_upgrade_ac_download;
            case 76:
                return R.string.vivo_upgrade_ac_background_download;
            case 77:
                return R.string.vivo_upgrade_ac_cancel_download;
            case 78:
                return R.string.vivo_upgrade_ac_download_error;
            case 79:
                return R.string.vivo_upgrade_ac_unselected;
            case 80:
                return R.string.vivo_upgrade_ac_label_selected;
            case 81:
                return R.string.vivo_upgrade_ac_label_cancel_selected;
            case 82:
                return R.string.vivo_upgrade_b;
            case 83:
                return R.string.vivo_upgrade_kb;
            case 84:
                return R.string.vivo_upgrade_mb;
            case 85:
                return R.string.vivo_upgrade_gb;
            case 86:
                return R.string.vivo_upgrade_space_b;
            case 87:
                return R.string.vivo_upgrade_space_kb;
            case 88:
                return R.string.vivo_upgrade_space_mb;
            case 89:
                return R.string.vivo_upgrade_space_gb;
            case 90:
                return R.string.vivo_upgrade_ac_alert_dialog;
            // 0 is never a valid Android resource id, so Context.getString(0) throws
            // Resources.NotFoundException. ToastManager.showToastByResId catches that and shows
            // nothing for an unmapped key.
            default:
                return 0;
        }
    }
}
