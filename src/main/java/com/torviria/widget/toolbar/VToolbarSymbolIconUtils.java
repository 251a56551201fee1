/*
 * Lazily built singleton registry of toolbar symbol icons. Its constructor registers 51 entries in
 * the inherited map, each pairing an ICON_CODE_* code point with a drawable id. getSymbolIconInfo
 * finds an entry by that drawable id. The base-class methods call get() for every lookup, so this
 * single instance's map decides which drawable ids have symbol versions and how they are styled.
 */
package com.torviria.widget.toolbar;

import ui.token.IconStyle;
import ui.token.IconType;

import java.util.Collection;

/**
 * Inherits the code point fields, the entry map and the drawable-building methods.
 */
public class VToolbarSymbolIconUtils extends VToolbarSymbolBaseUtils {


	/**
	 * volatile is what lets the unlocked first check in get() see a fully constructed instance,
	 * map entries included.
	 */
	private static volatile VToolbarSymbolIconUtils instance;

	/**
	 * The superclass field initialisers run before this body, so the ICON_CODE_* values and
	 * defaultIconMaps already exist here. Every entry uses ICON_G2 and VTOOLBAR_ICON_SLIDE.
	 */
	private VToolbarSymbolIconUtils() {
		putSymbolIconInfos(ICON_CODE_EDIT, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_edit_rom13_5);
		// A trailing true sets the mirror flag, which getSymbolDrawable copies into
		// request.autoMirror. Calls without it leave the flag false.
		putSymbolIconInfos(ICON_CODE_BACK, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_toolbar_icon_back_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_ADD, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_add_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_SAVE, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_save_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_MENU, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_menu_rom13_5);
		putSymbolIconInfos(ICON_CODE_SHARE, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_share_rom13_5);
		putSymbolIconInfos(ICON_CODE_MORE, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_more_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_TIMER, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_timer_rom13_5);
		putSymbolIconInfos(ICON_CODE_UNLOCK, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_unlock_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_CONTACT, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_contact_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_LIST, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_list_rom13_5);
		putSymbolIconInfos(ICON_CODE_SORT, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_sort_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_SCAN, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_scan_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_DELETE, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_delete_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_PREVIOUS, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_previous_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_NEXT, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_next_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_SETTINGS, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_settings_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_VIDEO, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_video_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_SEARCH, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_search_rom13_5);
		putSymbolIconInfos(ICON_CODE_COMPLETE, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_complete_rom13_5);
		putSymbolIconInfos(ICON_CODE_MESSAGE, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_message_rom13_5);
		putSymbolIconInfos(ICON_CODE_OPTION, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_option_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_CHOOSE, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_choose_rom13_5);
		putSymbolIconInfos(ICON_CODE_EMAIL, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_email_rom13_5);
		putSymbolIconInfos(ICON_CODE_VOICE, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_voice_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_ADJUST_FONT, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_adjust_font_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_CAMERA, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_camera_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_CONVERT_DOC, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_convert_doc_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_DELIVERY, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_delivery_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_DETAILS, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_details_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_EXPORT, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_export_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_FILTER, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_filter_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_FUN_DESC, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_fun_description_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_GAME_DATA, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_game_data_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_HELP, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_help_rom13_5);
		putSymbolIconInfos(ICON_CODE_HISTORY, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_history_rom13_5);
		putSymbolIconInfos(ICON_CODE_HOME, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_home_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_LABEL, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_label_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_LIKE, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_like_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_LISTEN_OFF, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_listen_off_rom13_5);
		putSymbolIconInfos(ICON_CODE_LISTEN_ON, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_listen_on_rom13_5);
		putSymbolIconInfos(ICON_CODE_MUSIC_RECOGNIZER, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_music_recognizer_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_PALACE_GRID, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_palace_grid_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_PICTURE, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_picture_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_PROJECTION_SCREEN, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_projection_screen_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_SCAN_CARD, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_scan_card_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_SCHEDULE, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_schedule_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_SHOP_CART, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_shop_cart_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_TRAFFIC_SWITCH, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_traffic_switch_rom13_5, true);
		putSymbolIconInfos(ICON_CODE_RING_BELL, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_ring_bell_rom13_5, true);
		// Each entry here has its own drawable id, so a lookup by id has exactly one match. Two
		// entries sharing an id would make the result depend on HashMap iteration order.
		putSymbolIconInfos(ICON_CODE_CLOSE_X, IconStyle.ICON_G2, IconType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_close_x_rom13_5);
	}


	/**
	 * Double-checked locking: only the first calls take the lock, and only one thread runs the
	 * constructor that fills the map.
	 */
	public static VToolbarSymbolIconUtils get() {
		if (instance == null) {
			synchronized (VToolbarSymbolIconUtils.class) {
				if (instance == null) {
					instance = new VToolbarSymbolIconUtils();
				}
			}
		}
		return instance;
	}



	/**
	 * 获得符号图标信息
	 *
	 * @param iconId 空版图标资源ID
	 */
	public VToolbarSymbolIconInfo getSymbolIconInfo(int iconId) {
		// Reading values() rather than keys returns the most recently registered entry when a put
		// replaced an equal one.
		Collection<VToolbarSymbolIconInfo> values = defaultIconMaps.values();
		for (VToolbarSymbolIconInfo value : values) {
			if(iconId == value.getIconResId()){
				return value;
			}
		}
		return null;
	}
}
