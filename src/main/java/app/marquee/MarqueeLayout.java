/*
 * Draws a TextView's text through an existing Layout so it can be scaled, clipped, shifted and
 * cross-faded by a CollapsingItem's fraction while marquee scrolling keeps working. Line metrics
 * are forwarded to baseLayout, except getLineWidth, which subtracts a width read through
 * reflection. The six-argument draw is the entry point: it checks params, resets the canvas save
 * level and clip, applies translations, scales around the pivot, and then calls drawOriginal one
 * or more times. Marquee state comes from getMarqueeObject, and the Method fields keep each
 * reflected lookup across frames.
 */
package app.marquee;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.MathUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.compat2.DensityUtils;
import com.torviria.core.utils.MiscUtils;
import skill.client.ReflectionUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 基于 [Layout] 的拦截类，用于实现 TextView 跑马灯 Marquee 效果下的折叠
 */
public final class MarqueeLayout extends Layout {
    /**
     * The superclass gets baseLayout's text, paint, width and alignment plus the view's line
     * spacing; the metric overrides below read from baseLayout instead.
     */
    public MarqueeLayout(@NonNull Layout baseLayout, TextView tv, CollapsingItem item) {
        super(baseLayout.getText(), baseLayout.getPaint(), baseLayout.getWidth(), baseLayout.getAlignment(), tv.getLineSpacingMultiplier(), tv.getLineSpacingExtra());
        this.baseLayout = baseLayout;
        params = item;
        textView = tv;
    }

    public final @NonNull Layout baseLayout;

    @Override
    public final int getBottomPadding() {
        return baseLayout.getBottomPadding();
    }

    @Override
    public final int getEllipsisCount(int line) {
        return baseLayout.getEllipsisCount(line);
    }

    @Override
    public final int getEllipsisStart(int line) {
        return baseLayout.getEllipsisStart(line);
    }

    @Override
    public final int getEllipsizedWidth() {
        return baseLayout.getEllipsizedWidth();
    }

    @Override
    public final int getLineBounds(int line, Rect bounds) {
        return baseLayout.getLineBounds(line, bounds);
    }

    @Override
    public final boolean getLineContainsTab(int line) {
        return baseLayout.getLineContainsTab(line);
    }

    @Override
    public final int getLineCount() {
        return baseLayout.getLineCount();
    }

    @Override
    public final int getLineDescent(int line) {
        return baseLayout.getLineDescent(line);
    }

    @Override
    public final Directions getLineDirections(int line) {
        return baseLayout.getLineDirections(line);
    }

    @Override
    public final float getLineLeft(int line) {
        return baseLayout.getLineLeft(line);
    }

    @Override
    public final float getLineRight(int line) {
        return baseLayout.getLineRight(line);
    }

    @Override
    public final int getLineStart(int line) {
        return baseLayout.getLineStart(line);
    }

    @Override
    public final int getLineTop(int line) {
        return baseLayout.getLineTop(line);
    }

    @Override
    public final int getLineVisibleEnd(int line) {
        return baseLayout.getLineVisibleEnd(line);
    }

    @Override
    public final float getLineWidth(int line) {
        // The span runs from the line start to its visible end. The helper's getRunAdvanceAddWidth
        // result for that span is subtracted from baseLayout's width, so a width of 120 and a
        // result of 8 gives 112; if the call yields no float, the 0f default leaves the width
        // unchanged.
        final int start = baseLayout.getLineStart(line);
        final int end = baseLayout.getLineVisibleEnd(line);
        // The helper is read from baseLayout once and reused; a null result is fetched again on
        // the next call.
        if (textLayoutHelper == null) textLayoutHelper = ReflectionUtils.getFieldValue(baseLayout, "mTextLayoutHelper");
        final Object mTextLayoutHelper = textLayoutHelper;
        float whitespace = MiscUtils.toFloat(ReflectionUtils.invokeMethod(mTextLayoutHelper, "getRunAdvanceAddWidth", new Class[]{int.class, int.class}, new Object[]{start, end - start}, null), 0f);
        return baseLayout.getLineWidth(line) - whitespace;
    }

    @Override
    public final int getParagraphDirection(int line) {
        return baseLayout.getParagraphDirection(line);
    }

    @Override
    public final int getTopPadding() {
        return baseLayout.getTopPadding();
    }

    public final @NonNull TextView textView;
    public final @NonNull CollapsingItem params;
    public @Nullable Object textLayoutHelper;
    /**
     * Reassigned at the start of every draw, and the alpha changes below are made on this paint,
     * which is baseLayout's own.
     */
    public TextPaint textPaint;

    @Override
    public final void draw(@NonNull Canvas c, @Nullable List<Path> highlight, @Nullable List<Paint> highlightPaint, @Nullable Path selectionPath, @NonNull Paint selectionPaint, int cursorOffsetVertical) {
        textPaint = baseLayout.getPaint();
        final float fraction = params.getFraction();
        // A NaN or -9999 fraction fails the mask, so drawing falls back to the plain layout, as it
        // does when collapse or scale is disabled.
        final boolean enables = MarqueeUtils.validMask(new float[]{fraction})[0];
        if (!params.isCollapseEnabled() || !enables || !params.isScaleEnabled()) {
            drawOriginal(c, highlight, highlightPaint, selectionPath, selectionPaint, cursorOffsetVertical);
            return;
        }

        final float factor = params.getScale();
        // When the canvas has at least one save level, one level is popped before a fresh save.
        // That drops the state saved at that level, so the clip built below starts from the canvas
        // bounds at that depth.
        final int saveOld = c.getSaveCount();
        if (saveOld > 1) {
            c.restore();
        } else if (saveOld == 1) {
            c.restore();
        }
        final int save = c.save();
        Rect clip = c.getClipBounds();
        final int clipWidth = clip.width();
        final int clipHeight = clip.height();

        // 获取裁剪清除
        int clipWidth1 = Math.round(clipWidth * (factor < 1f ? 1f : factor));
        // The clip grows only when the scale exceeds 1: with factor 1.5 a 200×40 clip becomes
        // 300×60, while any factor below 1 keeps the original size.
        int clipHeight1 = Math.round(clipHeight * (factor < 1f ? 1f : factor));
        boolean clear = true;
        if (factor <= 1f) {
            boolean canMarquee = true;
            // Mode 2 skips the query and keeps canMarquee true; otherwise the view's canMarquee is
            // called through reflection, and a missing method or a non-boolean result counts as
            // false.
            if (params.mode != 2) {
                final Method method;
                if (getMarqueeObject() == null) {
                    method = null;
                } else {
                    if (canMarqueeMethod == null) {
                        canMarqueeMethod = ReflectionUtils.findMethod(textView, "canMarquee", new Class[0]);
                    }
                    method = canMarqueeMethod;
                }
                canMarquee = method != null && MiscUtils.toBoolean(ReflectionUtils.invoke(textView, method, new Object[0], null), false);
            }

            if (canMarquee) {
                // The clip keeps the view's width between its compound paddings. Each vertical
                // side moves out by half of clipHeight1, so a clip 40 high gains 20 above and 20
                // below.
                final int reviseX = Math.max(0, Math.round((clipWidth1 - clipWidth) * 1.05f / 2f));
                clip.left += textView.getCompoundPaddingLeft() - reviseX;
                clip.right -= textView.getCompoundPaddingRight() + reviseX;
                clip.top -= clipHeight1 / 2;
                clip.bottom += clipHeight1 / 2;
                clear = false;
            }
        }
        if (clear) {
            // Because && binds tighter than ||, the height doubles for a moving item near the left
            // edge, or for any multi-line view.
            if (params.moveMode != 0 && textView.getLeft() < DensityUtils.dpToPx(20f) || textView.getLineCount() > 1) {
                clipHeight1 *= 2;
            }
            if (textView.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                clip.right = clip.left + clipWidth1;
            } else {
                clip.left = clip.right - clipWidth1;
            }
            clip.bottom = clip.top + clipHeight1;

            // 偏移 offset 以适配对齐方式
            int[] offsets = new int[]{clipWidth1 - clipWidth, clipHeight1 - clipHeight};
            // With offsets {100, 20} from the 300×60 example, alignment 0 gives {0, 0} for LTR and
            // {-100, 0} for RTL. Alignment 1 gives {-50, -10}, centering the enlarged clip.
            // Alignment 2 gives {-100, 0} for LTR and {0, 0} for RTL, and other values leave the
            // offsets unchanged.
            int maskOffset = params.maskAlignment;
            if (maskOffset == 0) {
                offsets[0] *= (textView.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR ? 0 : -1);
                offsets[1] = 0;
            } else if (maskOffset == 1) {
                offsets[0] = offsets[0] / 2 * -1;
                offsets[1] = offsets[1] / 2 * -1;
            } else if (maskOffset == 2) {
                offsets[0] *= (textView.getLayoutDirection() != View.LAYOUT_DIRECTION_LTR ? 0 : -1);
                offsets[1] = 0;
            }

            clip.offset(offsets[0], offsets[1]);
        }

        c.clipRect(clip);
        int[] locs = new int[2];
        // 绘制文本基础方位
        {
            int left2 = textView.getCompoundPaddingLeft();
            int right2 = textView.getCompoundPaddingRight();
            int top2 = textView.getCompoundPaddingTop();
            int bottom2 = textView.getCompoundPaddingBottom();
            int topOff = 0;
            int bottomOff = 0;

            int padding = textView.getExtendedPaddingTop();
            int measured = textView.getExtendedPaddingBottom();
            int scrollX = textView.getScrollX();
            int scrollY = textView.getScrollY();
            // This reproduces the view's vertical gravity offset. BOTTOM places the layout at the
            // bottom of the height left after the extended paddings; any other non-top gravity
            // centers it; TOP keeps 0.
            if ((textView.getGravity() & Gravity.VERTICAL_GRAVITY_MASK) != Gravity.TOP) {
                switch (textView.getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.TOP -> {
                    }
                    case Gravity.BOTTOM -> {
                        topOff = textView.getExtendedPaddingTop() + textView.getExtendedPaddingBottom();
                        bottomOff = textView.getMeasuredHeight() - topOff;
                        topOff = baseLayout.getHeight() >= bottomOff ? 0 : bottomOff - baseLayout.getHeight();
                    }
                    default -> {
                        topOff = textView.getExtendedPaddingTop() + textView.getExtendedPaddingBottom();
                        bottomOff = textView.getMeasuredHeight() - topOff;
                        // Subtraction binds tighter than >>, so the result is half the gap: 100
                        // pixels available and a layout 60 high give 20.
                        topOff = baseLayout.getHeight() >= bottomOff ? 0 : bottomOff - baseLayout.getHeight() >> 1;
                    }
                }
            }
            locs[0] = left2;
            locs[1] = padding + topOff;
            boolean multi = textView.getLineCount() > 1;

            // Multi-line text ignores the gravity offset. It moves down by the fraction's share of
            // the distance between the first line's center and the view's center.
            if (multi) {
                int top3 = baseLayout.getLineTop(0);
                int bottom3 = getLineBottom(0);
                // Example: first line from 0 to 40 and view height 120 give revise 20 - 60 = -40.
                // A fraction of -0.5 then translates by 20.
                int revise = (bottom3 - top3) / 2 + top3 - textView.getHeight() / 2;
                float abs = Math.abs(MathUtils.constrain(fraction, -1f, 0f));
                float abs1 = abs * Math.abs(revise);
                c.translate(locs[0], abs1);
            } else {
                c.translate(locs[0], locs[1]);
            }
        }
        // Marquee 跑马灯动画中的水平移动
        final Object marquee = getMarqueeObject();
        if (marquee != null) {
            final Object target = getMarqueeObject();
            final Method method;
            if (target == null) {
                method = null;
            } else {
                if (isRunningMethod == null) {
                    isRunningMethod = ReflectionUtils.findMethod(target, "isRunning", new Class[0]);
                }
                method = isRunningMethod;
            }
            // A missing isRunning method, or a non-boolean result, counts as not running, so no
            // scroll offset is applied.
            boolean enableMarqueeMove = method != null && MiscUtils.toBoolean(ReflectionUtils.invoke(marquee, method, new Object[0], null), false);

            if (enableMarqueeMove) {
                // The marquee scroll is negated and multiplied by the paragraph direction (1 or
                // -1), moving LTR text left and RTL text right.
                float scroll = -MiscUtils.toFloat(ReflectionUtils.invokeMethod(getMarqueeObject(), "getScroll", new Class[0], new Object[0], null), 0f);
                c.translate(scroll * baseLayout.getParagraphDirection(0), 0f);
            }
        }
        // 跑马灯效果下的垂直移动
        if (params.moveMode != 0 && textView.getLeft() < DensityUtils.dpToPx(20f)) {
            // The shift is the fraction times the offset range, truncated. A fraction of -0.5 with
            // range 40 gives -20, and translating by 20 moves the text down.
            int tHie = params.isOffsetDisabled() ? 0 : (int) (params.getFraction() * params.getOffsetRange());
            // The second translate undoes the first once the fraction reaches −1 or below, leaving
            // no vertical shift. Neither call shifts horizontally.
            c.translate(0f, -tHie);
            if (params.getFraction() <= -1f) {
                c.translate(0f, tHie);
            }
        }

        // The scale is applied after all translations, so it acts around the pivot in the already
        // translated coordinates.
        final float[] pivot = params.getPivot();
        c.scale(factor, factor, pivot[0], pivot[1]);

        if (textView.getLineCount() > 1) {
            // Multi-line text cross-fades: the full layout is drawn at 255 × (1 − r) alpha and the
            // collapsed text at 255 × r, where r is the fraction clamped to [-1, 0] as a
            // magnitude. A fraction of -0.25 gives alphas 191 and 63.
            float alphaRatio = Math.abs(MathUtils.constrain(fraction, -1f, 0f));
            textPaint.setAlpha((int) (255f - (255f * alphaRatio)));
            drawOriginal(c, highlight, highlightPaint, selectionPath, selectionPaint, cursorOffsetVertical);
            textPaint.setAlpha((int) (255f * alphaRatio));
            // The collapsed text shares the first line's left edge and baseline, so it lands where
            // that line starts.
            CharSequence text = params.getCollapsedText();
            if (!TextUtils.isEmpty(text)) {
                final float l = baseLayout.getLineLeft(0);
                final float b = baseLayout.getLineBaseline(0);
                c.drawText(text, 0, text.length(), l, b, textPaint);
            }
        } else {
            // A single line is drawn once, then drawn again shifted by the ghost offset when the
            // marquee reports a ghost, which gives the wrapped-around copy of scrolling text.
            drawOriginal(c, highlight, highlightPaint, selectionPath, selectionPaint, cursorOffsetVertical);
            final Object ghostMarquee = getMarqueeObject();
            if (ghostMarquee != null) {
                final Object ghostTarget = getMarqueeObject();
                final Method ghostMethod;
                if (ghostTarget == null) {
                    ghostMethod = null;
                } else {
                    if (shouldDrawGhostMethod == null) {
                        shouldDrawGhostMethod = ReflectionUtils.findMethod(ghostTarget, "shouldDrawGhost", new Class[0]);
                    }
                    ghostMethod = shouldDrawGhostMethod;
                }
                boolean enablePreview = ghostMethod != null
                        && MiscUtils.toBoolean(ReflectionUtils.invoke(ghostMarquee, ghostMethod, new Object[0], null), false);
                if (enablePreview) {
                    final Object offsetTarget = getMarqueeObject();
                    final Method offsetMethod;
                    if (offsetTarget == null) {
                        offsetMethod = null;
                    } else {
                        if (getGhostOffsetMethod == null) {
                            getGhostOffsetMethod = ReflectionUtils.findMethod(offsetTarget, "getGhostOffset", new Class[0]);
                        }
                        offsetMethod = getGhostOffsetMethod;
                    }
                    if (offsetMethod != null) {
                        float scroll = MiscUtils.toFloat(ReflectionUtils.invoke(ghostMarquee, offsetMethod, new Object[0], null), 0f);
                        c.translate(scroll * baseLayout.getParagraphDirection(0), 0f);
                        drawOriginal(c, highlight, highlightPaint, selectionPath, selectionPaint, cursorOffsetVertical);
                    }
                }
            }
        }

        // This returns to the depth before the fresh save. Re-saving one level when the canvas
        // started with any levels leaves the caller with the save count it passed in.
        c.restoreToCount(save);
        if (saveOld > 0) c.save();
    }

    @Override
    public final void draw(@NonNull Canvas canvas, @Nullable Path highlight, @NonNull Paint highlightPaint, int cursorOffsetVertical) {
        // This older overload runs the same collapse path without highlight lists.
        draw(canvas, null, null, highlight, highlightPaint, cursorOffsetVertical);
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        // The canvas-only overload draws baseLayout directly, with no clipping, scaling or fading.
        baseLayout.draw(canvas);
    }

    public final void drawOriginal(@NonNull Canvas c, @Nullable List<Path> path, @Nullable List<Paint> hintPaint, @Nullable Path selectionPath, @NonNull Paint selectionPaint, int cursorOffsetVertical) {
        // Highlight lists are only supported by the API 34 overload; older versions draw with the
        // selection path alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            baseLayout.draw(c, path, hintPaint, selectionPath, selectionPaint, cursorOffsetVertical);
        } else baseLayout.draw(c, selectionPath, selectionPaint, cursorOffsetVertical);
    }

    /**
     * These cache reflected marquee and TextView methods after their first successful lookup, so
     * each frame avoids searching again.
     */
    public Method canMarqueeMethod;
    public Method isRunningMethod;
    public Method shouldDrawGhostMethod;
    public Method getGhostOffsetMethod;
    public Object marqueeCache;

    public final Object getMarqueeObject() {
        // In marquee mode, the view's mMarquee field is read once and cached; a null result is
        // read again on the next call. In any other ellipsize mode, Boolean.TRUE is returned, so
        // callers' null checks pass.
        return textView.getEllipsize() == TextUtils.TruncateAt.MARQUEE ? marqueeCache == null ? marqueeCache = ReflectionUtils.getFieldValue(textView, "mMarquee") : marqueeCache : Boolean.TRUE;
    }
}
