/*
 * Toolbar title text view that can draw one icon Drawable centred in its bounds and follows
 * collapsing through a shared CollapsingItem. When an icon is set, onMeasure sizes the view to the
 * icon and computes iconBounds. draw then paints the icon under the text, scaled by iconMatrix
 * while collapsing is enabled. Overrides for the drawable callback, state, hotspot and RTL keep
 * the icon in sync. Text changes, and width changes from TitleLayoutListener, recompute
 * collapsedText using measurePaint at the collapsed text size. Max width and height are recorded
 * here and returned by their getters.
 */
package app.belrivia;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;


import app.marquee.CollapseStateListener;
import app.marquee.CollapsingItem;
import app.marquee.MarqueeLayout;
import app.marquee.MarqueeUtils;
import com.torviria.core.utils.ViewHelper;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;
import font.FontSymbolHelper;
import utils.Utils;

public final class ToolbarTitleView extends ToolbarMotionTextView implements CollapseStateListener {
    /**
     * Must be assigned before setupCollapsing, prepareCollapsing, updateEllipsizedTitle or
     * getIsCollapsingEnable run.
     */
    public CollapsingItem collapsingItem;
    /**
     * Values recorded by the setters below and returned by the getters.
     */
    public int maxLines, maxHeight, maxWidth;
    public Drawable icon;

    /**
     * Reused paint for measuring the collapsed title. It must be assigned before
     * updateEllipsizedTitle reaches a multi-line title with collapsing enabled.
     */
    public TextPaint measurePaint;

    /**
     * Target rectangle for the icon, computed in onMeasure; it must be non-null before an icon is
     * measured.
     */
    public Rect iconBounds;
    /**
     * Created lazily by updateCollapseOffset, so it is null until the first collapse update with
     * an icon.
     */
    public Matrix iconMatrix;

    /**
     * Size of the current icon, taken from its bounds in setIcon; draw skips the icon when either
     * value is 0.
     */
    public int iconWidth;
    public int iconHeight;

    public ToolbarTitleView(Context context) {
        super(context);
    }

    @Override
    public final MarqueeLayout createWrapperLayout(Layout layout) {
        return new MarqueeLayout(layout, this, collapsingItem);
    }

    /**
     * True only when the toolbar and its internal toolbar exist and VToolbarUtils allows layout
     * for both the logo view and the subtitle view.
     */
    public static boolean isLayoutAllowed(VToolbar toolbar) {
        if (toolbar == null) return false;
        VToolbar toolbarInternal = toolbar.getVToolbarInternal();
        if (toolbarInternal == null) return false;
        boolean logoLayoutAllowed = VToolbarUtils.shouldLayout(
                toolbarInternal,
                toolbar.getLogoView());
        boolean subTitleLayoutAllowed = VToolbarUtils.shouldLayout(
                toolbarInternal,
                toolbar.getSubtitleTextView());
        return logoLayoutAllowed && subTitleLayoutAllowed;
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable drawable = this.icon;
        // The new view state is pushed into a stateful icon, and a redraw is requested only if the
        // drawable reports a change.
        if (drawable != null && drawable.isStateful()) {
            if (drawable.setState(getDrawableState()))
                invalidateDrawable(drawable);
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Keeps collapsedText in step with the new text.
        updateEllipsizedTitle();
    }

    /**
     * Centres the icon within the measured size. For example, a 200 by 56 view and a 24 by 24 icon
     * give (88, 16, 112, 40). Integer division drops the odd pixel, an icon larger than the view
     * gets negative offsets, and with no icon the bounds are cleared.
     */
    private void getIcon_canvasRect() {
        Drawable drawable = icon;
        Rect bounds = iconBounds;
        if (drawable == null) {
            bounds.set(0, 0, 0, 0);
        } else {
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            int gw = iconWidth;
            int gh = iconHeight;
            int sl = (w - gw) / 2;
            int st = (h - gh) / 2;
            bounds.set(sl, st, sl + gw, st + gh);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MarqueeUtils.debugCollapse) {
            com.torviria.core.utils.TorviRiaLog.d("VToolbarTitleView", "onMeasure: "
                    + " widthMeasureSpec = " + MeasureSpec.getSize(widthMeasureSpec) + " ; "
                    + new Exception().getStackTrace()[1]);
        }
        // With an icon, the text measurement is replaced. The width becomes exactly iconWidth,
        // ignoring the parent's width spec. The height is iconHeight resolved against the parent's
        // spec, so 24 under AT_MOST 56 gives 24 and under EXACTLY 56 gives 56.
        if (icon != null) {
            final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            final int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
            final int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
            final int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
            int width = iconWidth;
            int height = iconHeight;
            width = resolveSizeAndState(width, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0);
            height = resolveSizeAndState(height, heightMeasureSpec, 0);
            setMeasuredDimension(width, height);
            getIcon_canvasRect();
        }
    }

    @Override
    public final void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        // Keeps auto-mirrored icons in step with the view's direction.
        if (this.icon != null) {
            this.icon.setLayoutDirection(layoutDirection);
        }
    }

    /**
     * Sets the Drawable drawn centered in this view.
     *
     * @param icon someDrawable.
     */
    public void setIcon(Drawable icon) {
        // Both size arrays come from the new icon and are compared with the current icon's size
        // and bounds. Setting the same drawable again does nothing unless its size or bounds have
        // changed.
        int[] platOriginSize = VToolbarUtils.getDrawableWidthHeight(icon);

        int[] platLastSize = VToolbarUtils.getDrawableWidthHeight(icon);
        Rect lastRect = new Rect();
        lastRect.set(0, 0, platLastSize[0], platLastSize[1]);

        int[] lastSize = VToolbarUtils.getDrawableWidthHeight(this.icon);
        Rect rect = VToolbarUtils.getDrawableBounds(this.icon);
        if (icon != this.icon
                || platOriginSize[0] != lastSize[0]
                || platOriginSize[1] != lastSize[1]
                || !lastRect.equals(rect)) {

            if (icon != null) {
                // The bounds stay at origin 0,0 because draw translates the canvas to iconBounds
                // first.
                icon.setBounds(lastRect);

                this.iconWidth = lastRect.width();
                this.iconHeight = lastRect.height();
                // The old icon's callback is cleared so it can no longer invalidate this view.
                if (this.icon != null) {
                    this.icon.setCallback(null);
                    this.icon = null;
                }

                this.icon = icon;
                icon.setCallback(this);
                this.icon.setLayoutDirection(getLayoutDirection());
                // The drawable's visibility matches whether the view is actually shown, and the
                // restart flag lets animated drawables start over.
                boolean shouldVisible = isAttachedToWindow() && getWindowVisibility() == View.VISIBLE
                        && isShown();
                this.icon.setVisible(shouldVisible, true);

                if (this.icon != null) {
                    // Mutated so that state changes made here do not affect other users of the
                    // same drawable's constant state.
                    this.icon = this.icon.mutate();
                    if (this.icon.isStateful()) {
                        this.icon.setState(getDrawableState());
                    }
                }
                // Relayout reruns onMeasure, which resizes the view to the icon and recomputes
                // iconBounds.
                requestLayout();
                invalidate();
                return;
            }
            // A null icon clears the current one and requests a relayout and a redraw.
            if (this.icon != null) {
                this.icon.setCallback(null);
                this.icon = null;
            }
            requestLayout();
            invalidate();
        }
    }

    public Drawable getIcon() {
        return icon;
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Draw the image in the correct location.
        int animationTranslateX = getScrollX();
        Drawable icon = this.icon;
        if (icon != null
                && iconWidth != 0
                && iconHeight != 0
        ) {
            int saveCount = canvas.save();
            Rect rect = iconBounds;
            // Scroll X is added so the icon moves with the content, and the canvas is shifted to
            // the icon's top-left so its 0,0-based bounds land on iconBounds.
            int x = animationTranslateX + rect.left;
            int y = rect.top;
            canvas.translate(x, y);
            Matrix matrix = iconMatrix;
            // The collapse scale is applied only while collapsing is enabled and a matrix exists.
            if (matrix != null && collapsingItem.enabled) {
                canvas.concat(matrix);
            }
            icon.draw(canvas);
            canvas.translate(-x, -y);
            canvas.restoreToCount(saveCount);
        }

        super.draw(canvas);
    }


    @Override
    public final boolean isDefaultFocusHighlightNeeded(
            Drawable background, Drawable foreground) {
        // The default highlight is kept only when super wants it and the icon is stateful, and on
        // Android S and later the icon must also declare a focus state; with no icon it is never
        // needed.
        boolean noDrawable =
                ((icon == null || !icon.isStateful()));
        noDrawable |=
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && ((icon == null || !icon.hasFocusStateSpecified())));

        return super.isDefaultFocusHighlightNeeded(background, foreground) && !noDrawable;
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
    }

    @Override
    public void setMaxLines(int maxlines) {
        // Equal values return without reaching TextView. Because the field starts at 0, a first
        // call with 0 is not forwarded.
        if (this.maxLines == maxlines) {
            return;
        }
        this.maxLines = maxlines;
        super.setMaxLines(maxlines);

        if (MarqueeUtils.debugCollapse) {
            com.torviria.core.utils.TorviRiaLog.d("VToolbarTitleView",
                    "setMaxLines:  maxLines = " +
                            maxlines + " , " +
                            new Exception().getStackTrace()[1]);
        }
    }

    @Override
    public void setMaxWidth(int maxpixels) {
        // The value is only recorded and returned by getMaxWidth; it is not passed to TextView
        // here.
        this.maxWidth = maxpixels;

        if (MarqueeUtils.debugCollapse) {
            com.torviria.core.utils.TorviRiaLog.d("VToolbarTitleView",
                    "setMaxWidth:  maxPixels = " +
                            maxpixels + " ; " +
                            new Exception().getStackTrace()[1]);
        }
    }

    @Override
    public void setMaxHeight(int maxpixels) {
        // The value is only recorded and returned by getMaxHeight; it is not passed to TextView
        // here.
        this.maxHeight = maxpixels;

        if (MarqueeUtils.debugCollapse) {
            com.torviria.core.utils.TorviRiaLog.d("VToolbarTitleView",
                    "setMaxHeight:  maxPixels = " +
                            maxpixels + " ; " +
                            new Exception().getStackTrace()[1]);
        }
    }

    @Override
    public int getMaxWidth() {
        return maxWidth;
    }

    @Override
    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    public boolean getIsCollapsingEnable() {
        return collapsingItem.enabled;
    }

    @Override
    public final boolean verifyDrawable(Drawable who) {
        boolean verified = super.verifyDrawable(who);
        // Claims the icon as this view's own, so invalidations arriving through setCallback(this)
        // are accepted.
        if (!verified && icon != null && who == icon) {
            verified = true;
        }
        return verified;
    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (icon != null) {
            icon.jumpToCurrentState();
        }
    }

    @Override
    public final void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        // Forwards the touch hotspot so ripple-type icons follow the finger.
        if (icon != null) {
            icon.setHotspot(x, y);
        }
    }

    @Override
    public final void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);
        // Icon invalidations mutate the icon again and reapply the view's state before redrawing;
        // other drawables are handled by TextView alone.
        if (drawable == icon) {
            if (icon != null) {
                icon = icon.mutate();
                if (icon.isStateful()) {
                    icon.setState(getDrawableState());
                }
            }
            invalidate();
        }
    }

    @Override
    public final void updateCollapseOffset(float percentF, int offset) {
        CollapsingItem item = collapsingItem;
        // Scaling needs both item.view, set by setupCollapsing, and an icon. The pivot is the
        // icon's start edge at half its height, so a 24 by 24 icon scales about (0, 12) in LTR and
        // (24, 12) in RTL.
        if (item != null) {
            if (item.view != null) {
                if (this.icon != null) {
                    if (iconMatrix == null) {
                        iconMatrix = new Matrix();
                    }
                    float scale = item.getScale();
                    float[] scaleValue = new float[]{1F, 1F};
                    scaleValue[0] = scale;
                    scaleValue[1] = scale;

                    float[] pivotPoint = new float[]{0f, 0f};
                    if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                        pivotPoint[0] = iconWidth;
                    } else {
                        pivotPoint[0] = 0;
                    }
                    pivotPoint[1] = iconHeight * 1.0f / 2;
                    iconMatrix.setScale(scaleValue[0], scaleValue[1], pivotPoint[0], pivotPoint[1]);
                    invalidate();
                }

            }
        }
    }

    public final void updateEllipsizedTitle() {
        CollapsingItem item = collapsingItem;
        if (item != null && item.enabled) {
            // Only applies to multi-line titles, where a negative value means no limit. It is
            // skipped when t is 2; measurePaint is only reset when its cached size differs from
            // the target size.
            if ((getMaxLines() >= 2 || getMaxLines() < 0)) {
                if (item.collapseMode == 2) {
                    return;
                }
                // Index 0 of collapsedTextSizes holds the collapsed size, which is 285 right after
                // setupCollapsing.
                int targetTextIndex = 0;
                float targetFontSize = item.collapsedTextSizes[targetTextIndex];
                TextPaint targetTextPaint = measurePaint;
                if (targetTextPaint.getTextSize() != targetFontSize) {
                    targetTextPaint.set(getPaint());
                    targetTextPaint.setTextSize(targetFontSize);
                }
                // The full text is cut with an end ellipsis to fit the current view width at the
                // collapsed size. A later width change reported by TitleLayoutListener computes it
                // again.
                CharSequence fitEllipsizedText = TextUtils.ellipsize(getText(), targetTextPaint, getWidth(), TextUtils.TruncateAt.END);
                int lineCount2 = getLineCount();
                // The comparison uses string content, so a collapsedText that already reads the
                // same is left as it is.
                String str1 = "" + item.collapsedText;
                String str2 = "" + fitEllipsizedText;
                if (str1 != null || str2 != null) {
                    if (str1 == null || !str1.equals(str2)) {
                        item.collapsedText = fitEllipsizedText;
                    }
                }
            }
        }
    }

    public void setOnRightIconClickListener(View.OnClickListener listener) {
    }

    @Override
    public final void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        Drawable icon2 = null;
        // The trailing slot holds the icon: left in RTL and right in LTR. It gets the text icon
        // colour, or the global-theme pick; font symbols are coloured through FontSymbolHelper and
        // other drawables with an SRC_IN tint.
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            icon2 = left;
        } else {
            icon2 = right;
        }
        if (icon2 != null) {
            int origColorId = R.color.torviria_vtoolbar_text_icon_color_vos6_0;
            int colorId = origColorId;
            colorId = com.torviria.core.utils.GlobalThemeRes.pickResId(mContext, origColorId, toolbar.isApplyGlobalTheme(),
                    "window_Title_Color_light", "color", "vivo");
            int iconTintColor = colorId;

            ColorStateList tintStateList = ViewHelper.getColorStateList(mContext, iconTintColor);

            if (FontSymbolHelper.getInstance().isValidSymbol(icon2)) {
                FontSymbolHelper.getInstance().applyColorStateList(icon2, 0, tintStateList);
                icon2.invalidateSelf();
            } else {
                ViewHelper.tint(icon2, tintStateList, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A down press within the right compound drawable's width from the right edge is consumed
        // before TextView sees it. For example, a 24-pixel icon on a 300-pixel view claims x >=
        // 276. Slot 2 is read in RTL as well.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            final Drawable rightIcon = getCompoundDrawables()[2];
            if (rightIcon != null) {
                final int width = rightIcon.getBounds().width();
                final int right = getWidth();
                if (event.getX() >= right - width) {
                    // 右边icon的范围
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }


    public final void setupCollapsing() {
        // This view becomes item.view, which updateCollapseOffset needs before it scales the icon.
        collapsingItem.view = this;

        /* -------------------------- 字号联动 配置 Start -----------------*/
        // 接入字号联动调整字号的目标控件的布局参数调整
        VToolbarUtils.romMergeExpandedCollapsed_TitleView_textSize(toolbar, collapsingItem);
        /* -------------------------- 字号联动 配置 end -----------------*/

        // 折叠/展开 的字号配置
        float[] textSizes = new float[]{300.0F, 285.0F};
        // These assignments replace any sizes the merge call above stored, each as a two-entry
        // array repeating one value, with sizeUnit set to 0.
        float expandedTextSize = textSizes[0];
        collapsingItem.expandedTextSizes = new float[]{expandedTextSize, expandedTextSize};
        float collapsedTextSize = textSizes[1];
        collapsingItem.collapsedTextSizes = new float[]{collapsedTextSize, collapsedTextSize};
        collapsingItem.sizeUnit = 0;
    }

    @Override
    public final CollapsingItem prepareCollapsing(int firstVisibleOffset) {
        // Enabling here is what lets draw apply iconMatrix and lets updateEllipsizedTitle run; the
        // title max lines are set from the ROM value before the item is returned with the offset
        // stored.
        collapsingItem.enabled = true;
        int maxLines = VToolbarUtils.romMergeExpanded_titleview_maxlines(toolbar);
        toolbar.setTitleMaxLines(maxLines);

        CollapsingItem collapsingItem2 = this.collapsingItem;
        collapsingItem2.collapseOffset = firstVisibleOffset;
        return collapsingItem2;
    }

    public float getCollapsedTitleTextSize() {
        CollapsingItem item = collapsingItem;
        // Index 0 of collapsedTextSizes is read through Utils.getFloatAt, with the paint's current
        // size as the fallback argument; without collapsing the view's own text size is returned.
        if (item.enabled && item.hasCollapsedTextSizes()) {
            return Utils.getFloatAt(item.collapsedTextSizes, 0, getPaint().getTextSize());
        }
        return getTextSize();
    }

    @Override
    public final void setTextAppearance(Context context, int resid) {
        // A zero resource id is ignored instead of being passed to TextView.
        if (resid == 0) return;
        super.setTextAppearance(context, resid);
    }

    public CollapsingItem getCollapsingItem() {
        return collapsingItem;
    }

}
