/*
 * A Paint subclass that keeps alpha within 0–255 and ignores text-locale changes. The PorterDuff
 * constructor also turns on anti-aliasing and installs that blend mode.
 */
package app.graphics2;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

public final class CompatPaint extends Paint
{
    public CompatPaint()
    {
    }

    public CompatPaint(int flags)
    {
        super(flags);
    }

    public CompatPaint(PorterDuff.Mode mode)
    {
        super(ANTI_ALIAS_FLAG);
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public void setAlpha(int alpha)
    {
        // Below API R, alpha is written straight into the colour's top byte and the RGB bits are
        // kept. For example, alpha 300 clamps to 255 and the colour becomes 0xFF000000 | rgb.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
        {
            int alpha0 = Math.max(0, Math.min(255, alpha));
            int color = getColor();
            alpha0 <<= 24;
            int color0 = color & 0xffffff;
            color = alpha0 | color0;
            setColor(color);
        }
        else super.setAlpha(Math.max(0, Math.min(255, alpha)));
    }


    /**
     * The body is empty, so a locale list passed here has no effect on this paint.
     */
    @Override
    public void setTextLocales(LocaleList locales)
    {
    }
}
