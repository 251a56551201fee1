/*
 * A FrameLayout that inflates a root container holding an icon view and draws a font symbol into
 * that icon. It does this once when built, and again on each setIconStyle call. setIconStyle picks
 * one of four symbol requests and decides whether press feedback comes from a state list animator
 * or from the manual fades in onTouchEvent. It then sizes the root container as a square that
 * grows at large font levels.
 */
package com.vivo.evmevik.common.widget

import android.animation.AnimatorInflater
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import color.ColorHolder
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R
import app.dialog.ProgressConfig
import font.FontSymbolHelper
import font.ImageRequest
import ui.token.IconType
import app.evmevik.EvmeVikHelper.Companion.setNightMode
import app.util.FadeAnimations.fadeIn
import app.util.FadeAnimations.fadeOut
import app.util.UiUtils.getCurFontLevel
import app.util.UiUtils.scaleFontSize as getFontScaleForLevel

/**
 * 常规符号与图标混合展示组件
 */
class NormalSymbolIconView : FrameLayout {
    /**
     * This stays false until setIconStyle is called with visible set to true. After that,
     * onTouchEvent skips its fade-out and fade-in.
     */
    private var stateAnimated = false

    private val iconView: ImageView?
    private val rootView: View?

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        // The layout is inflated into this view first, so the findViewById lookups below can find
        // its children.
        LayoutInflater.from(context).inflate(R.layout.setting_icon_layout, this)
        iconView = findViewById(R.id.setting_icon)
        rootView = findViewById(R.id.root_layout)

        // This default request draws the settings folder drawable in white. Any later setIconStyle
        // call replaces it.
        FontSymbolHelper.getInstance().applyToView(iconView, ImageRequest().apply {
            iconType = IconType.VTOOLBAR_EMPHASIZE_ICON
            maxWidth = 350
            value = 0x10303F
            animationRange = -1
            setColor(ColorHolder.resolve(CommonApplication.getInstance(), R.color.white))
            drawableRes = R.drawable.cm_ic_settings_folder
        })
        setNightMode(0, this)
    }

    /**
     * Loads the pressed-state animator from resources and installs it on this view. It is only
     * called from setIconStyle when visible is true.
     */
    private fun setStateListAnimator(context: Context) {
        val animator = AnimatorInflater.loadStateListAnimator(context, R.animator.camera_function_inside_bg)
        stateListAnimator = animator
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // When the state list animator handles press feedback, the fades are skipped so both
        // effects do not run on the same press.
        if (stateAnimated) {
            return super.onTouchEvent(event)
        }
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                fadeOut(this).start()
            }
            // ACTION_OUTSIDE also restores the view, so a press that ends away from the view does
            // not leave it faded out.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                fadeIn(this).start()
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * 设置图标样式
     *
     * The config's fields carry the icon style: gravity is the font level (-1 none), text the
     * colour token, minHeight the symbol code, paddingTop the fallback drawable, backgroundColor
     * the icon colour, maxWidth the symbol weight, paddingBottom the icon size (iconSize below),
     * cornerRadius the background size (imageHeight, 36 dp unless set), visible the press animator
     * (isClickAnimator) and backgroundRes the background drawable (backgroundInTag).
     */
    fun setIconStyle(param: ProgressConfig): Unit = with(param) {
        // Scales the base size by the factor for the requested font level. For example,
        // paddingBottom 24 with a scale of 1.25 gives 30.
        fun getIconSize() = (param.paddingBottom * getFontScaleForLevel(context, param.gravity)).toInt()

        // With gravity -1, both requests use the emphasize icon type and set no size or maxWidth.
        // A non-empty token supplies the colour; otherwise backgroundColor is set directly.
        if (param.gravity == -1) {
            if (param.text.isNotEmpty()) {
                FontSymbolHelper.getInstance().applyToView(iconView, ImageRequest().apply {
                    iconType = IconType.VTOOLBAR_EMPHASIZE_ICON
                    token = text
                    value = param.minHeight
                    animationRange = -1
                    drawableRes = param.paddingTop
                })
            } else {
                FontSymbolHelper.getInstance().applyToView(iconView, ImageRequest().apply {
                    iconType = IconType.VTOOLBAR_EMPHASIZE_ICON
                    value = param.minHeight
                    animationRange = -1
                    setColor(param.backgroundColor)
                    drawableRes = param.paddingTop
                })
            }
        } else {
            // With a font level set, no icon type is given. The size comes from getIconSize and
            // the weight from maxWidth, with the same choice between token and explicit colour.
            if (param.text.isNotEmpty()) {
                FontSymbolHelper.getInstance().applyToView(iconView, ImageRequest().apply {
                    token = text
                    value = param.minHeight
                    maxWidth = param.maxWidth
                    animationRange = -1
                    size = getIconSize()
                    drawableRes = param.paddingTop
                })
            } else {
                FontSymbolHelper.getInstance().applyToView(iconView, ImageRequest().apply {
                    value = param.minHeight
                    maxWidth = param.maxWidth
                    animationRange = -1
                    size = getIconSize()
                    setColor(param.backgroundColor)
                    drawableRes = param.paddingTop
                })
            }
        }
        // This is reassigned on every call, so visible decides whether the manual fades run on
        // later touches.
        stateAnimated = param.visible
        if (param.visible) {
            setStateListAnimator(context)
        }

        if (rootView != null) {
            // The drawable is loaded with no theme. backgroundRes must be a valid resource id, or
            // the lookup throws a NotFoundException.
            rootView.background = CommonApplication.getInstance().resources.getDrawable(param.backgroundRes, null)
        }
        // 字体档位较大时放大背景尺寸
        if (rootView != null) {
            // The cast assumes the root's layout params are MarginLayoutParams. Height and width
            // are then changed on that same object.
            val layoutParam = rootView.layoutParams as MarginLayoutParams
            rootView.context.apply {
                // This is the smaller of gravity and the current font level, or the current level
                // when gravity is -1. For example, gravity 6 at level 5 gives 5, and gravity 3 at
                // level 5 gives 3.
                val curFontLevel = if (param.gravity != -1) {
                    when (param.gravity > getCurFontLevel(this)) {
                        true -> getCurFontLevel(this)
                        else -> param.gravity
                    }
                } else {
                    getCurFontLevel(this)
                }
                // Above level 4, the square grows by 1.3, so a cornerRadius of 100 gives 130 for
                // both sides. At level 4 or below, it stays at 100.
                if (curFontLevel > 4) {
                    layoutParam.height = (param.cornerRadius * 1.3).toInt()
                    layoutParam.width = layoutParam.height
                } else {
                    layoutParam.height = param.cornerRadius
                    layoutParam.width = layoutParam.height
                }
            }
        }
    }
}
