/*
 * Interface of search view operations in which every method has a default body: setters do
 * nothing, and getters return false or null. An implementation can therefore override only what it
 * supports, and calls to the rest have no effect. The setSearchContentBackground overloads for a
 * resource id, a Bitmap and a Drawable are separate methods, and overriding one leaves the others
 * empty.
 */
package app.search.view;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

/**
 * 搜索相关自定义函数
 */
public interface SearchViewApi
{
    /**
     * 设置输入框背景
     *
     * @param resourceId 输入框的背景
     */
    default void setSearchContentBackground(int resourceId)
    {
    }

    /**
     * 设置输入框背景
     *
     * @param bitmap 输入框的背景
     */
    default void setSearchContentBackground(Bitmap bitmap)
    {
    }

    /**
     * 设置输入框背景
     *
     * @param drawable 输入框的背景
     */
    default void setSearchContentBackground(Drawable drawable)
    {
    }

    /**
     * 设置输入框背景
     *
     * @param bitmap 禁用状态下输入框的背景
     */
    default void setSearchContentDisableBackground(Bitmap bitmap)
    {
    }

    /**
     * 设置输入框背景
     *
     * @param drawable 禁用状态下输入框的背景
     */
    default void setSearchContentDisableBackground(Drawable drawable)
    {
    }

    /**
     * 设置搜索框按钮文字
     *
     * @param resourceId 搜索框右按钮的文字的资源ID
     */
    default void setSearchButtonText(int resourceId)
    {
    }

    /**
     * 设置搜索框按钮文字(自定义)
     *
     * @param text 搜索框右按钮的文字的内容
     */
    default void setSearchButtonText(CharSequence text)
    {
    }

    /**
     * 设置搜索框按钮文字颜色
     *
     * @param colors 搜索框右按钮的文字的颜色
     */
    default void setSearchButtonTextColor(ColorStateList colors)
    {
    }

    /**
     * 添加搜索结果列表
     *
     * @param view 搜索结果列表的view
     */
    default void setSearchList(View view)
    {
    }

    /**
     * 设置点击查看一级界面的按钮资源
     *
     * @param resourceId 按钮的资源
     */
    default void setSearch2StartFuncIconResId(@DrawableRes int resourceId)
    {
    }

    /**
     * 设置触顶到二级查看的按钮资源
     *
     * @param resourceId 按钮的资源
     */
    default void setSearch2EndFuncIconResId(@DrawableRes int resourceId)
    {
    }

    /**
     * 设置小箭头的样式
     *
     * @param drawable 样式资源Drawable
     */
    default void setSearchIndicatorIcon(Drawable drawable)
    {
    }

    /**
     * 设置可折叠状态下左边Icon的点击监听
     *
     * @param listener 按钮的Listener
     */
    default void setSearchFirstIconOnClickListener(View.OnClickListener listener)
    {
    }

    /**
     * 设置可折叠状态下左侧Icon的资源
     *
     * @param resourceId Icon的资源
     */
    default void setSearchFirstIconResId(@DrawableRes int resourceId)
    {
    }

    /**
     * 设置可折叠状态下左侧Icon的样式
     *
     * @param drawable 样式的资源
     */
    default void setSearchFirstIcon(Drawable drawable)
    {
    }

    /**
     * 设置可折叠状态下左侧Icon的无障碍描述
     *
     * @param description 无障碍描述
     */
    default void setSearchFirstIconContentDescription(String description)
    {
    }

    /**
     * 设置可折叠状态下左侧Icon是否显示
     *
     * @param visible true为显示，false为隐藏
     */
    default void setSearchFirstImageVisible(boolean visible)
    {
    }

    /**
     * 设置卡片样式
     *
     * @param cardStyle 是否使用卡片样式
     */
    default void setCardStyle(boolean cardStyle)
    {
    }

    /**
     * 设置内容缩进
     *
     * @param start 开始大小
     */
    default void setSearchContentMarginStart(int start)
    {
    }

    /**
     * 设置内容缩进
     *
     * @param end 结束大小
     */
    default void setSearchContentMarginEnd(int end)
    {
    }

    /**
     * 设置背景色
     *
     * @param resourceId 颜色资源id
     */
    default void setBackgroundColorResId(int resourceId)
    {
    }

    /**
     * 获取键盘上的键盘事件
     *
     * @param event 键盘事件
     */
    default boolean onSearchKeyEvent(KeyEvent event)
    {
        // By default the key event is reported as not handled.
        return false;
    }

    /**
     * 设置模糊背景是否可用
     */
    default void setBlurEnable(boolean enable)
    {
    }

    /**
     * 获取搜索框文字
     */
    default String getSearchText()
    {
        // Callers must handle null, which every implementation that does not override this method
        // returns.
        return null;
    }

    /**
     * 设置搜索框内容
     */
    default void setSearchText(CharSequence text)
    {
    }

    /**
     * 设置搜索框提示
     */
    default void setSearchHint(String text)
    {
    }

    /**
     * 设置搜索框字体颜色
     */
    default void setSearchTextColor(int color)
    {
    }

    /**
     * 设置搜索框提示文字颜色
     */
    default void setSearchHintTextColor(int color)
    {
    }

    /**
     * 设置多个提示
     */
    default void setHintList(String[] hintArr)
    {
    }

    /**
     * 设置搜索提示轮询时间
     *
     * @param t 搜索提示轮询时间
     */
    default void setHintSwitchSpace(long t)
    {
    }

    /**
     * 设置字体大小等级
     */
    default void setFontScaleLevel(int level)
    {
    }

    /**
     * 设置跟随系统颜色
     */
    default void setFollowSystemColor(boolean status)
    {
    }

    /**
     * 设置跟随系统圆角
     */
    default void setFollowSystemRadius(boolean status)
    {
        // Forwards to setFollowSystemFillet, so overriding only that method covers both calls; an
        // override here bypasses it.
        setFollowSystemFillet(status);
    }

    /**
     * 设置跟随系统圆角
     */
    default void setFollowSystemFillet(boolean status)
    {
    }

    /**
     * 返回图标回退图标
     */
    default void setSearchBackImageResId(int resourceId)
    {
    }

    /**
     * 获取返回图标
     */
    default ImageView getSearchBackImage()
    {
        // Null unless overridden, so callers need a null check before using the image.
        return null;
    }

    /**
     * 设置搜索框可用性
     */
    default void setEnabledImpl(boolean status)
    {
    }

    /**
     * 设置搜索编辑监听
     */
    default void setSearchListener(SearchListener listener)
    {
    }

    /**
     * 获取搜索框
     */
    default EditText getSearchEditor()
    {
        // Separate from getSearchEdit: overriding one leaves the other returning null.
        return null;
    }

    /**
     * 搜索按钮
     */
    default Button getSearchButton()
    {
        // Null unless overridden.
        return null;
    }

    /**
     * 设置搜索按钮是否可见
     */
    default void setSearchButtonVisibility(boolean status)
    {
    }

    /**
     * Empty by default; callers get no effect unless an implementation overrides it.
     */
    default void setSearchEditingEnabled(boolean status)
    {
    }

    //clear按钮
    default void setClearIcon(Drawable clearIcon)
    {
    }

    //获取搜索框
    default EditText getSearchEdit()
    {
        // Independent of getSearchEditor; each has to be overridden on its own to return the edit
        // text.
        return null;
    }

    /**
     * Empty by default, so an implementation without an override receives no focus notice.
     */
    default void onSearchFocus()
    {
    }

    /**
     * Empty by default, so an implementation without an override receives no start notice.
     */
    default void onSearchStart()
    {
    }

    /**
     * Empty by default, so an implementation without an override receives no end notice.
     */
    default void onSearchEnd()
    {
    }

    /**
     * 设置搜索框和列表之间的分割线透明度
     */
    default void setDividerAlpha(float alpha)
    {
    }

    //设置搜索结果的背景
    default void setSearchResultBackground(Drawable background)
    {
    }

    //配置变化
    default void onConfigurationChanged(Configuration newConfig)
    {
    }

    /**
     * Draws nothing by default, so the canvas is left untouched.
     */
    default void drawSearchOverlay(Canvas canvas)
    {
    }

    /**
     * Empty by default; the width passed in is ignored unless overridden.
     */
    default void setSearchMinimumWidth(final int ssMinimumWidth)
    {
    }

    /**
     * Empty by default, so an implementation without an override receives no dismiss notice.
     */
    default void onSearchDismiss()
    {
    }

    /**
     * Empty by default; the flag is ignored unless overridden.
     */
    default void setSwitchToNormalWithBack(boolean status)
    {
    }

    /**
     * Empty by default; the changed flag is ignored unless overridden.
     */
    default void onLayoutSearch(boolean changed)
    {
    }

    /**
     * Empty by default, so the back button stays as it is unless overridden.
     */
    default void hideBackButton()
    {
    }

    /**
     * Empty by default, so no running animation is affected unless overridden.
     */
    default void animateEnd()
    {
    }
}
