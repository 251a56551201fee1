/*
 * Resolves a badge's look into resolvedState from an optional badge XML resource, the theme and
 * built-in defaults. The constructor parses the resource for an attribute set and style, enforces
 * the theme's text-appearance rule, then resolves each value in order of precedence: a value
 * already on sourceState, then the styled attribute, then the app badge color table (colors only),
 * then a resource default. Both states are kept as fields, and getGravity, getHorizontalOffset and
 * hasNumber read only resolvedState after construction.
 */
package badge;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;

import app.resources.DeviceUtils2;
import app.resources.ResUtils;
import com.torviria.core.utils.CommonAppCompanion;
import com.torviria.widget.vbadgedrawable.R;
import com.torviria.widget.vbadgedrawable.VBadgeState;

import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class BadgeAttributes {

    /**
     * Screen density from DeviceUtils2, passed to the badge color lookup; the -1 set first is
     * overwritten before the constructor ends.
     */
    public float density;
    public final VBadgeState.State resolvedState;
    public final VBadgeState.State sourceState;

    public BadgeAttributes(Context itemView, int appResId) {

        int vbadgeDefStyleAttr = BadgeDrawable.DEFAULT_STYLE_ATTR;
        int vbadgeDefStyleRes = BadgeDrawable.DEFAULT_STYLE_RES;

        this.resolvedState = new VBadgeState.State();
        this.density = -1;

        // 给sourceState设置badge资源。
        VBadgeState.State sourceState = new VBadgeState.State();
        // Only a nonzero id is copied onto the fresh source state; the XML step below runs only
        // when sourceState.a is nonzero.
        if (appResId != 0) {
            sourceState.a = appResId;
        }

        resolvedState.a = appResId;
        this.density = DeviceUtils2.getDensity(itemView);

        // 进行关联资源和属性设置。
        int vbadgeStyleResource = sourceState.a;
        AttributeSet attributeSet = null;
        int vbadgeStyle = 0;

        // 步骤1：获取vbadge属性attributeSet、style。
        if (vbadgeStyleResource != 0) {
            // 步骤1-1：获取vbadge att 属性值。
            int type;
            try {
                XmlResourceParser parser = itemView.getResources().getXml(vbadgeStyleResource);
                // Skips every event before the first start tag or the document end; the root tag
                // must then be <VBadge>, otherwise parsing fails.
                while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                    // Empty loop
                }

                if (type != XmlPullParser.START_TAG) {
                    throw new XmlPullParserException("No start tag found");
                }

                if (!TextUtils.equals(parser.getName(), "VBadge")) {
                    throw new XmlPullParserException("Must have a <" + "VBadge" + "> start tag");
                }

                attributeSet = Xml.asAttributeSet(parser);
            } catch (XmlPullParserException | IOException e) {
                // Any parse or read failure surfaces as Resources.NotFoundException naming the id
                // in hex, with the original exception kept as its cause.
                Resources.NotFoundException notFoundException = new Resources.NotFoundException("Can't load badge resource ID #0x" + Integer.toHexString(vbadgeStyleResource));
                notFoundException.initCause(e);
                throw notFoundException;
            }

            // 步骤1-2：获取vbadge style属性值。
            vbadgeStyle = attributeSet.getStyleAttribute();
        }

        // 当xml文件中style是空情况下，使用默认的vbadgeStyleRes。
        if (vbadgeStyle != 0) {
            // A style attribute on the <VBadge> tag replaces the default style resource for both
            // obtainStyledAttributes calls below.
            vbadgeDefStyleRes = vbadgeStyle;
        }

        int[] attrs = R.styleable.VBadge;
        // This first pass reads only the theme-enforcement attributes: when venforceTextAppearance
        // is true and android:textAppearance resolves to no resource, construction fails with
        // IllegalArgumentException. The array is recycled on every path before the second pass
        // reuses the variable.
        TypedArray a = itemView.obtainStyledAttributes(attributeSet, R.styleable.VThemeEnforcement, vbadgeDefStyleAttr, vbadgeDefStyleRes);
        boolean enforcementHasTextAppearance = a.getBoolean(R.styleable.VThemeEnforcement_venforceTextAppearance, false);
        if (!enforcementHasTextAppearance) {
            a.recycle();
        } else {
            boolean hasTextAppearance = a.getResourceId(R.styleable.VThemeEnforcement_android_textAppearance, -1) != -1;
            a.recycle();
            if (!hasTextAppearance) {
                throw new IllegalArgumentException("This component requires that you specify a valid VTextAppearance attribute. Update your app theme to " + "inherit from " + "Theme.MaterialComponents" + " (or a descendant).");
            }
        }

        // Second pass over the VBadge styleable; each dimension below falls back to its resource
        // default when the attribute is absent.
        a = itemView.obtainStyledAttributes(attributeSet, attrs, vbadgeDefStyleAttr, vbadgeDefStyleRes);

        Resources res = itemView.getResources();
        resolvedState.f = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeRadius, res.getDimensionPixelSize(R.dimen.torviria_vbadge_radius_default_rom13_5));
        resolvedState.h = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeWidePadding, res.getDimensionPixelSize(R.dimen.torviria_vbadge_long_text_horizontal_padding_default_rom13_5));
        resolvedState.g = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeWithTextRadius, res.getDimensionPixelSize(R.dimen.torviria_vbadge_with_text_radius_default_rom13_5));
        resolvedState.i = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeInset, res.getDimensionPixelSize(R.dimen.torviria_vbadge_edge_horizontal_offset_default_rom13_5));
        resolvedState.j = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeTextInset, res.getDimensionPixelSize(R.dimen.torviria_vbadge_edge_horizontal_offset_default_text_rom13_5));
        // Only the value 1 of vbadgeOuterAnchorView gives true; 0 or any other value gives false.
        resolvedState.k = a.getInt(R.styleable.VBadge_vbadgeOuterAnchorView, 0) == 1;
        // The source value -2 counts as unset: e then becomes 255, m takes vbadgeMaxCharacterCount
        // or 4, and the string "-2" in l is replaced by vbadgeNumber when that attribute exists.
        resolvedState.e = sourceState.e == -2 ? 255 : sourceState.e;
        // A null q resolves to true, while a set Boolean is kept as is, including false.
        resolvedState.q = (sourceState.q == null) || sourceState.q;
        resolvedState.m = sourceState.m == -2 ? a.getInt(R.styleable.VBadge_vbadgeMaxCharacterCount, 4) : sourceState.m;
        if (!CommonAppCompanion.isEqual(sourceState.l, String.valueOf(-2))) {
            resolvedState.l = sourceState.l;
        } else if (a.hasValue(R.styleable.VBadge_vbadgeNumber)) {
            // The number attribute is read as an int and stored as text, so 5 becomes "5"; without
            // it l stays "-2", which hasNumber treats as no number.
            resolvedState.l = String.valueOf(a.getInt(R.styleable.VBadge_vbadgeNumber, 0));
        } else {
            resolvedState.l = "-2";
        }

        // May be null, in which case both colors below fall back to resource defaults; index 0
        // feeds the background and index 1 the text.
        int[] style = CommonAppCompanion.getBadgeColors(appResId, itemView, density);

        // 背景颜色。
        if (sourceState.b != null) {
            resolvedState.b = sourceState.b;
        } else if (a.hasValue(R.styleable.VBadge_vbadgeBackgroundColor)) {
            resolvedState.b = a.getColor(R.styleable.VBadge_vbadgeBackgroundColor, ResUtils.getColor2(itemView, R.color.torviria_badgedrawable_colortype_red_rom13_5));
        } else if (style != null) {
            resolvedState.b = style[0];
        } else {
            resolvedState.b = ResUtils.getColor2(itemView, R.color.torviria_badgedrawable_colortype_red_rom13_5);
        }

        // 文字颜色。
        if (sourceState.c != null) {
            resolvedState.c = sourceState.c;
        } else if (a.hasValue(R.styleable.VBadge_vbadgeTextColor)) {
            resolvedState.c = a.getColor(R.styleable.VBadge_vbadgeTextColor, ResUtils.getColor2(itemView, R.color.torviria_badgedrawable_textcolor_rom13_5));
        } else if (style != null) {
            resolvedState.c = style[1];
        } else {
            resolvedState.c = ResUtils.getColor2(itemView, R.color.torviria_badgedrawable_textcolor_rom13_5);
        }

        // vbadge Gravity位置相关。
        resolvedState.p = sourceState.p == null ? a.getInt(R.styleable.VBadge_vbadgeGravity, 8388661) : sourceState.p;

        {
            resolvedState.r = (sourceState.r == null) ? a.getDimensionPixelOffset(R.styleable.VBadge_vbadgeHorizontalOffset, 0) : sourceState.r;
            resolvedState.s = (sourceState.s == null) ? a.getDimensionPixelOffset(R.styleable.VBadge_vbadgeVerticalOffset, 0) : sourceState.s;
            // The with-text offsets default to the plain offsets just resolved, so r and s must be
            // set first; a horizontal offset of 6px with no with-text attribute gives t = 6.
            resolvedState.t = sourceState.t == null ? a.getDimensionPixelOffset(R.styleable.VBadge_vbadgeHorizontalOffsetWithText, resolvedState.r) : sourceState.t;
            resolvedState.u = sourceState.u == null ? a.getDimensionPixelOffset(R.styleable.VBadge_vbadgeVerticalOffsetWithText, resolvedState.s) : sourceState.u;
        }

        // v and w have no attribute; an unset source gives 0.
        resolvedState.v = sourceState.v == null ? 0 : sourceState.v;
        resolvedState.w = sourceState.w == null ? 0 : sourceState.w;


        // Recycled only after the last attribute read; the locale step below needs no TypedArray.
        a.recycle();
        if (sourceState.n == null) {
            // Takes the FORMAT locale category, the one used for number formatting.
            resolvedState.n = Locale.getDefault(Locale.Category.FORMAT);
        } else {
            resolvedState.n = sourceState.n;
        }

        this.sourceState = sourceState;

    }

    /**
     * BadgeUtils keys the anchor tag and the toolbar offsets on this value, with the same TOP |
     * END value passed as the default.
     */
    public final int getGravity() {
        return CommonAppCompanion.getIntOrDefault(8388661, resolvedState.p);
    }

    public final int getHorizontalOffset() {
        // When a number is set the text inset j is used, otherwise the plain inset i.
        return (int) (hasNumber() ? resolvedState.j : resolvedState.i);
    }

    /**
     * True for any l other than the "-2" sentinel.
     */
    public final boolean hasNumber() {
        return !CommonAppCompanion.isEqual(resolvedState.l, "-2");
    }

}
