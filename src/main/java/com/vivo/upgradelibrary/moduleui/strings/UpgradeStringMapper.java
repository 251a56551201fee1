/*
 * Translates the library's fixed numeric string ids into Android string resource ids, with one
 * switch case per id. Any id without a case, such as 7, 10, 12, 30, 33, 39, 43, 44, 49, a negative
 * id or anything above 63, maps to 0.
 */
package com.vivo.upgradelibrary.moduleui.strings;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.moduleui.res.StringResourceProvider;

/**
 * The lookup reads no fields and keeps no state, so one instance can serve every lookup and the
 * result depends only on the id passed in.
 */
public final class UpgradeStringMapper implements StringResourceProvider {

    /**
     * 获取String文件中的资源id.
     *
     * @param id 待转换的静态id
     * @return 转换后的id，未知的id返回0
     */
    @Override
    public final int getStringResId(int id) {
        // The numbering has gaps, so ids cannot be assumed contiguous; a new string needs both a
        // new case here and a matching resource, otherwise the lookup falls through to the default
        // and returns 0 without any error.
        switch (id) {
            case 1:
                return R.string.vivo_upgrade_network_error;

            case 2:
                return R.string.vivo_upgrade_upgrade_info;

            case 3:
                return R.string.vivo_upgrade_app_new_version;

            case 4:
                return R.string.vivo_upgrade_app_local_new_version;

            case 5:
                return R.string.vivo_upgrade_update_dialog_version_text;

            case 6:
                return R.string.vivo_upgrade_update_dialog_version_size;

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

            // Ids 24 to 26 give the download, storage and check failure texts used for the
            // notification.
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

            // Ids 30 and 33 have no case and fall to the default.
            case 31:
                return R.string.vivo_upgrade_ok;

            case 32:
                return R.string.vivo_upgrade_msg_latest_version_os11;

            case 34:
                return R.string.vivo_upgrade_query_failed;

            case 35:
                return R.string.vivo_upgrade_query_protected;

            case 36:
                return R.string.vivo_upgrade_is_updating;

            case 37:
                return R.string.vivo_upgrade_click_install;

            case 38:
                return R.string.vivo_upgrade_system_new_version;

            case 40:
                return R.string.vivo_upgrade_system_cancel;

            // Ids 41 and 42 give the notification channel's category and name.
            case 41:
                return R.string.vivo_upgrade_notification_channel_category;

            case 42:
                return R.string.vivo_upgrade_notification_channel_name;

            case 45:
                return R.string.vivo_upgrade_new_features;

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

            default:
                break;
        }
        // 0 is never a valid Android resource id, so callers can test for it to detect an unmapped
        // id.
        return 0;
    }
}
