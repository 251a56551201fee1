/*
 * Builds a labelled icon button as a RelativeLayout that inflates its own item layout into itself
 * and keeps references to the icon and label views. Subclasses supply the text and icon resource
 * ids plus onActivate and setContent. They must call applyStyle once those ids are set, because
 * the base constructor does not call it. applyStyle picks a font symbol from the type, sets the
 * label and then calls updateColors. setEnable also calls updateColors, so the colours and the
 * icon follow the enabled state.
 */
package app.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.compat2.DensityUtils
import app.util.ResourceUtils
import app.util.UiUtils
import app.evmevik.EvmeVikHelper
import com.vivo.evmevik.common.R
import font.FontSymbolHelper
import font.ImageRequest

abstract class BombFunctionItem(
    cont: Context,
    type: Int
) : RelativeLayout(cont, null) {
    private val type: Int

    private val root: View?
    private val cont: Context
    private val icon: ImageView?
    private val label: TextView?
    private val iconPadding: Int
    private val clickIntervalMilliseconds: Int

    init {
        this.cont = cont
        this.type = type
        // 16 dp converted to pixels for the current display density, used as the icon padding in
        // every ImageRequest.
        iconPadding = DensityUtils.dp2px(16)
        clickIntervalMilliseconds = 500

        root = View.inflate(cont, R.layout.cm_bomb_function_item, this)
        icon = root?.findViewById(R.id.rp_function_icon)
        label = root?.findViewById(R.id.rp_function_label)
    }

    fun getType(): Int {
        return type
    }

    fun getCont(): Context {
        return cont
    }

    open fun applyStyle() {
        // Font symbol of the icon depends on the item type
        var symbolId: Int? = null
        // Only types 0 to 3 get a symbol, and for any other type this step leaves the icon
        // untouched. updateColors still sets an icon through loadIcon.
        when (type) {
            0 -> symbolId = 1073304
            1 -> symbolId = 1073217
            2 -> symbolId = 1073222
            3 -> symbolId = 1073161
        }
        if (symbolId != null) {
            val request = ImageRequest()
            request.symbolId = symbolId
            request.padding = iconPadding
            request.interval = clickIntervalMilliseconds
            // mIconId is the drawable shown where the system has no symbol font, as in loadIcon().
            request.drawableRes = mIconId
            FontSymbolHelper.getInstance().applyToView(icon, request)
        }

        if (label != null) {
            label.setText(mTextStrId)
            UiUtils.setFontWeight(label, "FZS")
        }

        // Runs after the label text is set, so the first colours match the current night mode and
        // enabled state.
        updateColors(EvmeVikHelper.isNightMode())
        UiUtils.resetFontSizeIfNeeded(context, label, 5)
    }

    abstract val mTextStrId: Int
    abstract val mIconId: Int
    abstract val mDisableIconId: Int

    /**
     * The view's own state is set first because updateColors reads isEnabled to choose the colours
     * and the icon drawable.
     */
    fun setEnable(enable: Boolean) {
        setEnabled(enable)
        icon?.setEnabled(enable)
        label?.setEnabled(enable)
        root?.setEnabled(enable)
        updateColors(EvmeVikHelper.isNightMode())
    }

    fun loadIcon(
        colorId: Int,
        enable: Boolean
    ): Drawable {
        // Defaults to type 0's symbol, so any type outside 1 to 3 shares it. applyStyle instead
        // skips unknown types.
        var symbolId = 1073304
        when (type) {
            1 -> symbolId = 1073217
            2 -> symbolId = 1073222
            3 -> symbolId = 1073161
        }
        val fontSymbolHelper = FontSymbolHelper.getInstance()
        val request = ImageRequest()
        request.symbolId = symbolId
        request.padding = iconPadding
        request.interval = clickIntervalMilliseconds
        request.setColor(colorId)
        // The fallback drawable follows the enabled flag: mIconId when enabled, mDisableIconId
        // when disabled.
        request.drawableRes = if (enable) mIconId else mDisableIconId

        val drawable = fontSymbolHelper.createDrawable(getContext(), request) as Drawable
        // A new drawable starts with empty bounds; setting them to its intrinsic size gives it an
        // area to draw into.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())

        return drawable
    }

    abstract fun onActivate()

    /**
     * Chooses one of four colour pairs: night mode picks the night set, then isEnabled picks
     * enabled or disabled. The same pair drives both the label colour and the reloaded icon.
     */
    fun updateColors(isNightMode: Boolean) {
        if (isNightMode) {
            if (isEnabled) {
                label?.setTextColor(Companion.enabledNightTextColor)
                val drawable = loadIcon(enabledNightIconColor, true)
                icon?.setImageDrawable(drawable)
            } else {
                label?.setTextColor(Companion.disabledNightTextColor)
                val drawable = loadIcon(disabledNightIconColor, false)
                icon?.setImageDrawable(drawable)
            }
        } else {
            if (isEnabled) {
                label?.setTextColor(Companion.enabledTextColor)
                val drawable = loadIcon(enabledIconColor, true)
                icon?.setImageDrawable(drawable)
            } else {
                label?.setTextColor(Companion.disabledTextColor)
                val drawable = loadIcon(disabledIconColor, false)
                icon?.setImageDrawable(drawable)
            }
        }
    }

    abstract fun setContent(content: String?)

    /**
     * Colours are resolved once, when the companion is initialised; the icon colours use the same
     * resources as the text colours.
     */
    companion object {
        val enabledTextColor = ResourceUtils.getThemeColor(R.color.cm_rp_function_text_color_enabled)
        val disabledTextColor = ResourceUtils.getThemeColor(R.color.cm_rp_function_text_color_disabled)

        val enabledNightTextColor =
            ResourceUtils.getThemeColor(R.color.cm_rp_function_text_color_enabled_night)
        val disabledNightTextColor =
            ResourceUtils.getThemeColor(R.color.cm_rp_function_text_color_disabled_night)

        val enabledIconColor = ResourceUtils.getThemeColor(R.color.cm_rp_function_text_color_enabled)
        val disabledIconColor = ResourceUtils.getThemeColor(R.color.cm_rp_function_text_color_disabled)

        val enabledNightIconColor =
            ResourceUtils.getThemeColor(R.color.cm_rp_function_text_color_enabled_night)
        val disabledNightIconColor =
            ResourceUtils.getThemeColor(R.color.cm_rp_function_text_color_disabled_night)
    }
}
