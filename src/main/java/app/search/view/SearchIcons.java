/*
 * Builds theme-following symbol-font icons for the search view and judges whether the screen
 * counts as large. Both apply methods fill in an ImageRequest at the shared size level, ask
 * FontSymbolHelper for a Drawable, set it on the ImageView when one comes back, and return it,
 * possibly null. They differ in the symbol code requested, and the second one also hides the view
 * on large screens when the symbol engine is enabled. The singleton instance is created lazily,
 * but every other member is static.
 */
package app.search.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.compat2.AgentUtils;
import app.resources.DeviceUtils2;
import app.evmevik.EvmeVikHelper;
import font.FontSymbolHelper;
import font.ImageRequest;
import ui.token.IconStyle;
import ui.token.IconType;
import skill.client.ReflectionUtils;

public final class SearchIcons
{
    //小图标Size值
    public static final int iconSizeLevel = ReflectionUtils.isSpecialRom() ? 4 : 5;
    /**
     * volatile together with the second null check inside the lock makes concurrent first calls
     * share one instance.
     */
    public static volatile SearchIcons instance;

    public static SearchIcons getInstance()
    {
        if (instance == null)
        {
            synchronized (SearchIcons.class)
            {
                if (instance == null)
                {
                    instance = new SearchIcons();
                }
            }
        }
        return instance;
    }

    public static boolean isLargeScreen(Context context)
    {
        if (context == null || !DeviceUtils2.isLargeDisplayDevice(context))
        {
            return false;
        }
        int mScreenSizeLevel = AgentUtils.getScreenSizeLevel(context);
        // Current density over the density read from EvmeVikHelper scaled to a 160 dpi baseline;
        // for example 3.3 / (480 / 160) = 1.1.
        float mScreenDpByUpdate = context.getResources().getDisplayMetrics().density / (EvmeVikHelper.readDisplayDensity() / 160F);
        // With iconSizeLevel 5, a screen size level of 5 or more is large; level 4 counts only
        // when the density ratio is at least 1.1, and level 3 never does.
        if (mScreenSizeLevel >= iconSizeLevel || (mScreenSizeLevel >= iconSizeLevel - 1 && mScreenDpByUpdate >= 1.1F))
        {
            return true;
        }
        return false;
    }

    public static Drawable applyIcon(Context context, ImageView imageView, int icon_id, boolean setColor, int baseColor)
    {
        ImageRequest request = new ImageRequest();
        request.iconType = IconType.VSEARCHVIEW_ICON;
        request.symbolCode = 1061022;
        request.iconStyle = IconStyle.ICON_G5;
        request.iconId = icon_id;
        request.followTheme = true;
        request.sizeLevel = iconSizeLevel;
        // Without setColor, no base colour is given and the icon takes only the theme colour.
        if (setColor)
        {
            request.setBaseColor(baseColor);
        }
        Drawable iconDrawable = (Drawable) FontSymbolHelper.getInstance().createDrawable(context, request);
        // A null drawable leaves the image view's current picture in place, and the null is
        // returned to the caller.
        if (iconDrawable != null)
        {
            imageView.setImageDrawable(iconDrawable);
        }
        return iconDrawable;
    }

    public static Drawable applyIconWithVisibility(Context context, ImageView imageView, int icon_id, boolean setColor, int baseColor)
    {
        ImageRequest request = new ImageRequest();
        request.iconType = IconType.VSEARCHVIEW_ICON;
        request.symbolCode = 1060873;
        request.iconStyle = IconStyle.ICON_G5;
        request.iconId = icon_id;
        request.followTheme = true;
        request.sizeLevel = iconSizeLevel;
        if (setColor)
        {
            request.setBaseColor(baseColor);
        }
        Drawable iconDrawable = (Drawable) FontSymbolHelper.getInstance().createDrawable(context, request);
        if (iconDrawable != null)
        {
            imageView.setImageDrawable(iconDrawable);
        }
        // Visibility is changed only when the symbol engine is enabled; otherwise the view keeps
        // whatever visibility it had.
        boolean isSymbolEngineEnabled = FontSymbolHelper.checkSymbolEngineEnabled();
        if (isSymbolEngineEnabled)
        {
            boolean isLargeScreen = isLargeScreen(context);
            imageView.setVisibility(isLargeScreen ? View.GONE : View.VISIBLE);
        }
        return iconDrawable;
    }
}
