/*
 * Resolves a toolbar's ordinary drawable resource ids to font-symbol drawables and falls back to
 * the plain resource when no symbol is available. A subclass fills defaultIconMaps through
 * putSymbolIconInfos. Every lookup by drawable id goes through the VToolbarSymbolIconUtils
 * singleton. getSymbolDrawable builds an ImageRequest from the matching entry and hands it to
 * FontSymbolHelper. getDrawableForId adds the resource fallback, and getSymbolDrawableSize
 * measures the glyph through a reflectively found method.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SizeF;

import androidx.annotation.DrawableRes;
import androidx.annotation.Size;

import font.FontSymbolHelper;
import font.ImageRequest;
import skill.client.ReflectionUtils;
import ui.token.IconStyle;
import ui.token.IconType;
import app.resources.DeviceUtils2;
import app.resources.ResUtils;

import java.util.HashMap;
import java.util.Map;

public class VToolbarSymbolBaseUtils {

	/**
	 * Package-private instance fields rather than constants, so a subclass constructor can pass
	 * them to putSymbolIconInfos; each value becomes the unicode of one registered entry.
	 */
	int ICON_CODE_SAVE = 1060957;// 保存
	int ICON_CODE_EDIT = 1060928;// 编辑
	int ICON_CODE_MENU = 1060954;// 菜单
	int ICON_CODE_BACK = 1073247;// 返回
	int ICON_CODE_SHARE = 1060934;// 分享
	int ICON_CODE_MORE = 1060881;// 更多
	int ICON_CODE_TIMER = 1060941;// 计时器
	int ICON_CODE_UNLOCK = 1060948;// 锁定
	int ICON_CODE_CONTACT = 1061430;// 联系人
	int ICON_CODE_LIST = 1060952;// 列表
	int ICON_CODE_SORT = 1060953;// 排序
	int ICON_CODE_SCAN = 1060939;// 扫一扫
	int ICON_CODE_DELETE = 1060956;// 删除
	int ICON_CODE_PREVIOUS = 1060931;// 左箭头
	int ICON_CODE_NEXT = 1060932;// 右箭头
	int ICON_CODE_SETTINGS = 1060927;// 系统设置
	int ICON_CODE_VIDEO = 1060951;// 视频播放
	int ICON_CODE_SEARCH = 1060873;// 搜索
	int ICON_CODE_ADD = 1060930;// 新增
	int ICON_CODE_COMPLETE = 1060960;// 完成
	int ICON_CODE_MESSAGE = 1060946;// 消息
	int ICON_CODE_OPTION = 1060935;// 选项
	int ICON_CODE_CHOOSE = 1060929;// 选择
	int ICON_CODE_EMAIL = 1060949;// 邮件
	int ICON_CODE_VOICE = 1060942;// 语音
	int ICON_CODE_ADJUST_FONT = 1060961;// 调整字体
	int ICON_CODE_CAMERA = 1061117;// 相机
	int ICON_CODE_CONVERT_DOC = 1060958;// 文档经纬
	int ICON_CODE_DELIVERY = 1060969;// 配送
	int ICON_CODE_DETAILS = 1060968;// 明细
	int ICON_CODE_EXPORT = 1060974;// 导出
	int ICON_CODE_FILTER = 1060964;// 筛选
	int ICON_CODE_FUN_DESC = 1060933;// 功能描述
	int ICON_CODE_GAME_DATA = 1060955;// 游戏数据
	int ICON_CODE_HELP = 1060972;// 帮助
	int ICON_CODE_HISTORY = 1060973;// 历史记录
	int ICON_CODE_HOME = 1060970;// 主页
	int ICON_CODE_LABEL = 1060962;// 非凡标签
	int ICON_CODE_LIKE = 1060967;// 点赞
	int ICON_CODE_LISTEN_OFF = 1060944;// 听筒
	int ICON_CODE_LISTEN_ON = 1060943;// 扬声器
	int ICON_CODE_MUSIC_RECOGNIZER = 1060963;// 音乐识别
	int ICON_CODE_PALACE_GRID = 1061236;// 九宫格
	int ICON_CODE_PICTURE = 1060950;// 图片
	int ICON_CODE_PROJECTION_SCREEN = 1061510;// 投屏
	int ICON_CODE_SCAN_CARD = 1060940;// 名片扫描
	int ICON_CODE_SCHEDULE = 1060965;// 日程
	int ICON_CODE_SHOP_CART = 1060947;// 购物车
	int ICON_CODE_TRAFFIC_SWITCH = 1060945;// 流量开关开启
	/**
	 * Holds the same value as ICON_CODE_EDIT, as ICON_CODE_ADD_MERG_OS does for ICON_CODE_ADD.
	 */
	int ICON_CODE_EDIT_MERG_OS = 1060928;// 编辑(用于MergOS)

	int ICON_CODE_ADD_MERG_OS = 1060930;// 添加（用于MergOS）
	int ICON_CODE_RING_BELL = 1060975;// 响铃

	int ICON_CODE_CLOSE_X = 1060978;// 关闭

	/**
	 * Each key maps to itself, so the map acts as a set that hands back the entry it displaced;
	 * lookups scan values(), not keys.
	 */
	protected final Map<VToolbarSymbolIconInfo, VToolbarSymbolIconInfo> defaultIconMaps = new HashMap<>();

	/**
	 * 添加符号图标信息
	 */
	public synchronized VToolbarSymbolIconInfo putSymbolIconInfos(int unicode, IconStyle color, IconType type,
																  int iconResId) {
		// HashMap.put keeps the old key object but stores the new value, so a later registration
		// equal to an earlier one wins on lookup. Equality ignores the mirror flag, so
		// re-registering with only a different flag replaces the entry and does not add one.
		VToolbarSymbolIconInfo key = new VToolbarSymbolIconInfo(unicode, color, type, iconResId);
		return defaultIconMaps.put(key, key);
	}

	public synchronized VToolbarSymbolIconInfo putSymbolIconInfos(int unicode, IconStyle color, IconType type,
																  int iconResId, boolean isAutoMirror) {
		VToolbarSymbolIconInfo key = new VToolbarSymbolIconInfo(unicode, color, type, iconResId, isAutoMirror);
		return defaultIconMaps.put(key, key);
	}

	/**
	 * 获取图标样式信息
	 */
	private VToolbarSymbolIconInfo getSymbolInfo(int iconId) {
		// Always consults the singleton's map, even when called on another instance.
		return VToolbarSymbolIconUtils.get().getSymbolIconInfo(iconId);
	}

	/**
	 * 获取正确的Drawable（符号版或普通版）
	 *
	 * @param context
	 * @param iconResId 正常模式下的图标资源ID
	 * @param enable    未使用
	 * @return 符号版图标有效时返回符号版图标，否则返回普通资源图标
	 */
	public Drawable getDrawableForId(Context context, @DrawableRes int iconResId, boolean enable) {
		// If the helper does not accept the result as a valid symbol, the ordinary resource is
		// loaded instead.
		Drawable drawable = VToolbarSymbolIconUtils.get().getSymbolDrawable(context, iconResId);
		if (FontSymbolHelper.getInstance().isValidSymbol(drawable)) {
			return drawable;
		}
		// 以下是旧版图标加载逻辑
		return ResUtils.loadDrawable(context, iconResId);
	}

	/**
	 * 获取字体符号图片的实际展示大小
	 * @param context
	 * @param iconResId 普通图标资源ID
	 * @return 字体显示实际占用的尺寸
	 */
	public @Size(2) int[] getSymbolDrawableSize(Context context, @DrawableRes int iconResId) {
		int[] defaultSize = {0, 0};
		// Negative ids and every failure path below return {0, 0}, a fresh array per call.
		if (iconResId < 0) { return defaultSize; }
		// Unlike getSymbolDrawable, this check does not require fetchFontVersion() > 1.
		if (!DeviceUtils2.supportsSymbolFont(context) || com.torviria.core.utils.GlobalThemeRes.isThemePresent(context)) { return defaultSize; }

		VToolbarSymbolIconInfo iconInfo = getSymbolInfo(iconResId);
		if (iconInfo == null) { return defaultSize; }

		FontSymbolHelper mSymbol = FontSymbolHelper.getInstance();
		int s = iconInfo.getUnicode();

		SizeF ret = null;
		try {
			// 反射查找并缓存 measureSymbolSize(int, int, int)
			if (FontSymbolHelper.drawableSetAnimReplaceWithMethod == null) {
				FontSymbolHelper.drawableSetAnimReplaceWithMethod = mSymbol.getSpanClass().getDeclaredMethod("measureSymbolSize", int.class, int.class, int.class);
			}
			// Passes the entry's unicode with two zero arguments.
			ret = (SizeF) FontSymbolHelper.drawableSetAnimReplaceWithMethod.invoke(null, s, 0, 0);
		} catch (Exception ignored) {
		}
		if (ret != null) {
			// The casts truncate: a width of 23.7f becomes 23.
			defaultSize[0] = (int) ret.getWidth();
			defaultSize[1] = (int) ret.getHeight();
		}
		return defaultSize;
	}
	
	/**
	 * 获取字体符号图片
	 * @param context
	 * @param iconResId 普通图标资源ID
	 * @return 获取字体符号Drawable
	 */
	public Drawable getSymbolDrawable(Context context, @DrawableRes int iconResId) {
		// A null context or negative id yields null, as does any later failed condition, so
		// callers need their own fallback.
		if (context == null || iconResId < 0) {
			return null;
		}

		// Symbols are built only when the device supports the symbol font, no global theme is
		// present and the font version is above 1.
		if (DeviceUtils2.supportsSymbolFont(context)
				&& !com.torviria.core.utils.GlobalThemeRes.isThemePresent(context)
				&& FontSymbolHelper.fetchFontVersion() > 1) {
			VToolbarSymbolIconInfo iconInfo = getSymbolInfo(iconResId);
			if (iconInfo == null) { return null; }
			FontSymbolHelper mSymbol = FontSymbolHelper.getInstance();
			ImageRequest request = new ImageRequest();
			request.autoMirror = iconInfo.isAutoMirror();
			request.unicode = iconInfo.getUnicode();
			request.type = iconInfo.getType();
			request.iconStyle = iconInfo.getColorRes();  //字体颜色色板
			request.dynamicColor = true;
			// Weight level is 3 when ReflectionUtils.isNewRomVersion() is true, otherwise 4.
			request.weightLevel = (ReflectionUtils.isNewRomVersion()) ? 3 : 4;
			request.iconResId = iconResId;
			// createDrawable returns Object; a null or non-Drawable result falls through to null.
			Object result = mSymbol.createDrawable(context, request);
			if (result instanceof Drawable) {
				return (Drawable) result;
			}
		}
		return null;
	}
	
}
