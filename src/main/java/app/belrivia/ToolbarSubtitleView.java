/*
 * Subtitle text view that follows toolbar collapsing. Its text layout is wrapped in a
 * MarqueeLayout that shares collapsingItem, and updateCollapseOffset shifts or fades the view as
 * the collapse percentage changes. With followMainTitle false it only moves vertically, reading
 * the title view's progress. Otherwise it switches visibility and alpha, and land style keeps it
 * visible. collapsingItem must be assigned before any collapse callback, and toolbar as well when
 * followMainTitle is false.
 */
package app.belrivia;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.view.View;

import app.marquee.CollapseStateListener;
import app.marquee.CollapsingItem;
import app.marquee.MarqueeLayout;
import app.marquee.MarqueeUtils;
import com.torviria.widget.toolbar.VToolbar;

public final class ToolbarSubtitleView extends FontLimitedTextView implements CollapseStateListener {
    /**
     * One shared object is given to the MarqueeLayout and returned from prepareCollapsing.
     */
    public CollapsingItem collapsingItem;
    /**
     * Land style keeps the subtitle visible and skips the alpha fade in updateCollapseOffset.
     */
    public boolean useLandStyle;
    public VToolbar toolbar;

    public ToolbarSubtitleView(Context context) {
        super(context);
    }

    @Override
    public final MarqueeLayout createWrapperLayout(Layout layout) {
        return new MarqueeLayout(layout, this, collapsingItem);
    }

    @Override
    public final CollapsingItem prepareCollapsing(int offset) {
        // The offset is written onto the shared item itself, so the caller and this view work on
        // the same object.
        CollapsingItem item = collapsingItem;
        item.collapseOffset = offset;
        return item;
    }

    @Override
    public final void updateCollapseOffset(float percentF, int offset) {
        // When item.followMainTitle is false, only vertical position is driven, by the title's state: it moves
        // only for negative percentF while the title's progress is below 1. For example, r = 40
        // and percentF = -0.5 give translationY = -20.
        CollapsingItem item = collapsingItem;
        if (!item.followMainTitle) {
            // The cast requires the toolbar's title view to be a ToolbarTitleView. A missing title
            // just resets the translation.
            ToolbarTitleView titleTextView = (ToolbarTitleView) toolbar.getTitleTextView();
            if (titleTextView == null) {
                setTranslationY(0.0f);
                return;
            }
            CollapsingItem collapsingItem2 = titleTextView.getCollapsingItem();
            // The values -1 and 0, a title progress of 1 or more, and positive values all reset
            // the translation.
            if (percentF == -1.0f) {
                setTranslationY(0.0f);
            } else if (percentF == 0.0f) {
                setTranslationY(0.0f);
            } else if (collapsingItem2.getProgressValue() >= 1.0f) {
                setTranslationY(0.0f);
            } else if (percentF > 0.0f) {
                setTranslationY(0.0f);
            } else if (percentF < 0.0f) {
                float translationY = item.verticalOffset * percentF;
                setTranslationY(translationY);
                // Debug-only trace of the inputs and the resulting shift.
                if (MarqueeUtils.debugCollapse) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("percentF  = " + percentF + ";");
                    sb.append("getSubTitleTextOffsetY  = " + item.verticalOffset + ";");
                    sb.append("translationY  = " + translationY + ";");
                    sb.append("getTranslationY  = " + getTranslationY() + ";");
                    com.torviria.core.utils.TorviRiaLog.e("VToolbarSubTitleView", "collapsingOthers: sb = " + sb);
                }
            }
            return;
        }
        // In the normal style the view is hidden once percentF reaches -1, so -1 gives GONE and
        // -0.99 gives VISIBLE at full alpha.
        if (percentF > -1 || useLandStyle) {
            setVisibility(View.VISIBLE);
            setAlpha(1.0f);
        } else {
            setVisibility(View.GONE);
        }
        if (!useLandStyle) {
            // percentF runs from -1 to 0, so alpha goes from 0 to 1; for example -0.25 gives 0.75
            // on the view held in item.view.
            float alpha = percentF + 1.0f;
            // The visibility of item.view follows the item's collapsed state rather than percentF,
            // while its alpha follows percentF.
            if (item.followMainTitle) {
                if (item.isCollapsedState()) {
                    item.view.setVisibility(View.GONE);
                } else {
                    item.view.setVisibility(View.VISIBLE);
                }
                item.view.setAlpha(alpha);
            }
        }
    }

    public void setUseLandStyle(boolean enable) {
        useLandStyle = enable;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height follows the font metrics plus the vertical padding.
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        int innerLayoutHeight = Math.round(fontMetrics.bottom - fontMetrics.top);
        int height = innerLayoutHeight + getPaddingTop() + getPaddingBottom();
        // Only the height is replaced and the measured width is kept. For example, top -30.2 and
        // bottom 7.9 round to 38, and paddings of 4 and 4 give 46.
        if (getMeasuredHeight() != height) {
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    public CollapsingItem getCollapsingItem() {
        return collapsingItem;
    }

    @Override
    public final void setTextAppearance(Context context, int resid) {
        // A zero resource id is ignored instead of being passed to TextView.
        if (resid == 0) return;
        super.setTextAppearance(context, resid);
    }
}
