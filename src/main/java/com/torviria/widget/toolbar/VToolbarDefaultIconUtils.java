/*
 * Singleton table that maps toolbar icon types to default drawable ids per rom version, looked up
 * either by type or by drawable id. The constructor fills the table through putDefaultIconInfos,
 * and some types are registered with id 0, which a lookup returns just as it does for no match.
 * Each lookup first calls ensureMergOs, which works only once per instance. For a level of 13.5 or
 * lower, that call adds theme-provided edit, back and add icons at that exact level, falling back
 * to the bundled drawables. getDefaultIconInfos then prefers an entry whose version equals the
 * requested level and otherwise takes the highest version found.
 */
package com.torviria.widget.toolbar;

import android.content.Context;

import java.util.Iterator;

import app.resources.ResUtils;
import com.torviria.core.utils.ThemeResUtils;

public class VToolbarDefaultIconUtils extends VToolbarDefaultIconBaseUtils implements VToolBarDefaultIcon {
    /**
     * Volatile so the double-checked locking in get() sees a fully built instance.
     */
    private static volatile VToolbarDefaultIconUtils instance = null;

    public VToolbarDefaultIconUtils() {
        // 图标类型 -> 对应rom版本的默认图标
        putDefaultIconInfos(3907, 14.0f, R.drawable.torviria_vtoolbar_icon_edit_rom13_5);
        putDefaultIconInfos(3909, 14.0f, R.drawable.torviria_toolbar_icon_back_rom13_5);
        putDefaultIconInfos(3908, 14.0f, R.drawable.torviria_vtoolbar_icon_add_rom13_5);


        // These types reuse the same drawables as the three above, so a lookup by drawable id can
        // match entries from either group.
        putDefaultIconInfos(3857, 14.0f, R.drawable.torviria_vtoolbar_icon_edit_rom13_5);
        putDefaultIconInfos(3859, 14.0f, R.drawable.torviria_toolbar_icon_back_rom13_5);
        putDefaultIconInfos(3874, 14.0f, R.drawable.torviria_vtoolbar_icon_add_rom13_5);
        // Entries from here on are registered at 13.5 rather than 14.0; the version only decides
        // between entries that match the same query.
        putDefaultIconInfos(3856, 13.5f, R.drawable.torviria_vtoolbar_icon_save_rom13_5);
        putDefaultIconInfos(3858, 13.5f, R.drawable.torviria_vtoolbar_icon_menu_rom13_5);
        putDefaultIconInfos(3860, 13.5f, R.drawable.torviria_vtoolbar_icon_share_rom13_5);
        putDefaultIconInfos(3861, 13.5f, R.drawable.torviria_vtoolbar_icon_more_rom13_5);
        putDefaultIconInfos(3862, 13.5f, R.drawable.torviria_vtoolbar_icon_timer_rom13_5);
        putDefaultIconInfos(3863, 13.5f, R.drawable.torviria_vtoolbar_icon_unlock_rom13_5);
        putDefaultIconInfos(3864, 13.5f, R.drawable.torviria_vtoolbar_icon_contact_rom13_5);
        putDefaultIconInfos(3865, 13.5f, R.drawable.torviria_vtoolbar_icon_list_rom13_5);
        putDefaultIconInfos(3866, 13.5f, R.drawable.torviria_vtoolbar_icon_sort_rom13_5);
        putDefaultIconInfos(3867, 13.5f, R.drawable.torviria_vtoolbar_icon_scan_rom13_5);
        putDefaultIconInfos(3868, 13.5f, R.drawable.torviria_vtoolbar_icon_delete_rom13_5);
        putDefaultIconInfos(3869, 13.5f, R.drawable.torviria_vtoolbar_icon_previous_rom13_5);
        putDefaultIconInfos(3870, 13.5f, R.drawable.torviria_vtoolbar_icon_next_rom13_5);
        putDefaultIconInfos(3871, 13.5f, R.drawable.torviria_vtoolbar_icon_settings_rom13_5);
        putDefaultIconInfos(3872, 13.5f, R.drawable.torviria_vtoolbar_icon_video_rom13_5);
        putDefaultIconInfos(3873, 13.5f, R.drawable.torviria_vtoolbar_icon_search_rom13_5);
        putDefaultIconInfos(3875, 13.5f, R.drawable.torviria_vtoolbar_icon_complete_rom13_5);
        putDefaultIconInfos(3876, 13.5f, R.drawable.torviria_vtoolbar_icon_message_rom13_5);
        putDefaultIconInfos(3877, 13.5f, R.drawable.torviria_vtoolbar_icon_option_rom13_5);
        putDefaultIconInfos(3878, 13.5f, R.drawable.torviria_vtoolbar_icon_choose_rom13_5);
        putDefaultIconInfos(3879, 13.5f, R.drawable.torviria_vtoolbar_icon_email_rom13_5);
        putDefaultIconInfos(3880, 13.5f, R.drawable.torviria_vtoolbar_icon_voice_rom13_5);
        putDefaultIconInfos(3881, 13.5f, R.drawable.torviria_vtoolbar_icon_adjust_font_rom13_5);
        putDefaultIconInfos(3884, 13.5f, R.drawable.torviria_vtoolbar_icon_camera_rom13_5);
        putDefaultIconInfos(3885, 13.5f, R.drawable.torviria_vtoolbar_icon_convert_doc_rom13_5);
        putDefaultIconInfos(3886, 13.5f, R.drawable.torviria_vtoolbar_icon_delivery_rom13_5);
        putDefaultIconInfos(3887, 13.5f, R.drawable.torviria_vtoolbar_icon_details_rom13_5);
        putDefaultIconInfos(3888, 13.5f, R.drawable.torviria_vtoolbar_icon_export_rom13_5);
        putDefaultIconInfos(3889, 13.5f, R.drawable.torviria_vtoolbar_icon_filter_rom13_5);
        putDefaultIconInfos(3890, 13.5f, R.drawable.torviria_vtoolbar_icon_fun_description_rom13_5);
        putDefaultIconInfos(3891, 13.5f, R.drawable.torviria_vtoolbar_icon_game_data_rom13_5);
        putDefaultIconInfos(3892, 13.5f, R.drawable.torviria_vtoolbar_icon_help_rom13_5);
        putDefaultIconInfos(3893, 13.5f, R.drawable.torviria_vtoolbar_icon_history_rom13_5);
        putDefaultIconInfos(3894, 13.5f, R.drawable.torviria_vtoolbar_icon_home_rom13_5);
        putDefaultIconInfos(3895, 13.5f, R.drawable.torviria_vtoolbar_icon_label_rom13_5);
        putDefaultIconInfos(3896, 13.5f, R.drawable.torviria_vtoolbar_icon_like_rom13_5);
        putDefaultIconInfos(3897, 13.5f, R.drawable.torviria_vtoolbar_icon_listen_off_rom13_5);
        putDefaultIconInfos(3898, 13.5f, R.drawable.torviria_vtoolbar_icon_listen_on_rom13_5);
        putDefaultIconInfos(3899, 13.5f, R.drawable.torviria_vtoolbar_icon_music_recognizer_rom13_5);
        putDefaultIconInfos(3900, 13.5f, R.drawable.torviria_vtoolbar_icon_palace_grid_rom13_5);
        putDefaultIconInfos(3901, 13.5f, R.drawable.torviria_vtoolbar_icon_picture_rom13_5);
        putDefaultIconInfos(3902, 13.5f, R.drawable.torviria_vtoolbar_icon_projection_screen_rom13_5);
        putDefaultIconInfos(3903, 13.5f, R.drawable.torviria_vtoolbar_icon_scan_card_rom13_5);
        putDefaultIconInfos(3904, 13.5f, R.drawable.torviria_vtoolbar_icon_schedule_rom13_5);
        putDefaultIconInfos(3905, 13.5f, R.drawable.torviria_vtoolbar_icon_shop_cart_rom13_5);
        putDefaultIconInfos(3906, 13.5f, R.drawable.torviria_vtoolbar_icon_traffic_switch_rom13_5);
        putDefaultIconInfos(3910, 13.5f, R.drawable.torviria_vtoolbar_icon_ring_bell_rom13_5);
        putDefaultIconInfos(3913, 13.5f, R.drawable.torviria_vtoolbar_icon_close_x_rom13_5);


        // Registered with id 0, so a match on these types yields 0 from getDefaultIconInfos, the
        // same as no entry; a query value of 0 also matches them through the drawable-id
        // comparison.
        putDefaultIconInfos(3882, 13.5f, 0);
        putDefaultIconInfos(3883, 13.5f, 0);
        putDefaultIconInfos(3920, 13.5f, 0);
        putDefaultIconInfos(3921, 13.5f, 0);
        putDefaultIconInfos(3922, 13.5f, 0);
        putDefaultIconInfos(3911, 13.5f, 0);
        putDefaultIconInfos(3912, 13.5f, 0);
    }

    /**
     * 根据图标类型或图标资源id以及rom版本获取默认图标。
     * 优先返回版本完全一致的图标，否则返回版本最高的图标，都没有则返回0
     */
    public int getDefaultIconInfos(int orignalInfo, Context context, float level) {
        // Runs before the scan so that the theme icons for a low level are already in the table
        // when it is searched.
        ensureMergOs(context, level);
        VToolbarDefaultIconInfo outIconInfo = null;
        VToolbarDefaultIconInfo outTempIconInfo = null;
        // Scan order follows the map's values iterator; among matches with the same non-equal
        // version, the one seen later wins because of the >= below.
        Iterator<VToolbarDefaultIconInfo> it = defaultIconMaps.values().iterator();
        while (it.hasNext()) {
            VToolbarDefaultIconInfo iconInfo = it.next();
            //对比获取的原始数据，符合要求，则返回
            if (orignalInfo == iconInfo.getIconType() || orignalInfo == iconInfo.getIconResId()) {
                // 版本一致则直接使用，否则记录版本最高的
                if (iconInfo.getRomversion() == level) {
                    outIconInfo = iconInfo;
                    // An exact version match ends the scan at once, even if entries with higher
                    // versions remain.
                    break;
                }else if(null==outTempIconInfo || (iconInfo.getRomversion() >= outTempIconInfo.getRomversion())){
                    outTempIconInfo =iconInfo;
                }
            }
        }
        // With no exact match, the highest-version match is used, which is still null if nothing
        // matched.
        if (null == outIconInfo) {
            outIconInfo = outTempIconInfo;
        }
        if (null != outIconInfo) {
            return outIconInfo.getIconResId();
        }
        // 0 means neither the type nor the drawable id matched any entry.
        return 0;
    }

    /**
     * The first call runs the constructor that fills the table; later calls return the same
     * instance.
     */
    public static VToolbarDefaultIconUtils get() {
        if (instance == null) {
            synchronized (VToolbarDefaultIconUtils.class) {
                if (instance == null) {
                    //核心添加图标信息
                    instance = new VToolbarDefaultIconUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Marks that ensureMergOs has run; it is read and written through get(), so it tracks the
     * singleton.
     */
    private boolean hasAddMergOsIcon = false;
    private synchronized void ensureMergOs(Context context, final float level){
        // Only the first call does any work, and its level decides the outcome: the flag is set
        // before the level check, so if that first level is above 13.5, later calls at 13.5 or
        // lower add nothing.
        if (get().hasAddMergOsIcon) {
            return;
        }
        get().hasAddMergOsIcon = true;
        // For levels above 13.5 the table is left as the constructor built it.
        if (level > 13.5f) {
            return;
        }
        //level小于等于13.5时
        int editIconId = ThemeResUtils.getIdentifier(context, "vigour_btn_title_create_center_internet_light", "drawable", "vivo");
        int backIconId = ThemeResUtils.getIdentifier(context, "vigour_btn_title_back_center_internet_light", "drawable", "vivo");
        int addIconId = ThemeResUtils.getIdentifier(context, "vigour_btn_title_new_center_internet_light", "drawable", "vivo");
        if (!ResUtils.isValidResId(editIconId)) {
            editIconId = R.drawable.torviria_vtoolbar_icon_edit_rom13_5;
        }
        if (!ResUtils.isValidResId(backIconId)) {
            backIconId = R.drawable.torviria_toolbar_icon_back_rom13_5;
        }
        if (!ResUtils.isValidResId(addIconId)) {
            addIconId = R.drawable.torviria_vtoolbar_icon_add_rom13_5;
        }
        get().putDefaultIconInfos(3907, level, editIconId);
        get().putDefaultIconInfos(3909, level, backIconId);
        get().putDefaultIconInfos(3908, level, addIconId);
    }
}
