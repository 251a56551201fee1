/*
 * Reads its colours and word once in inflate(). On each draw it fills its bounds with a rounded
 * rectangle in the current state colour and lays the word out again for the actual width.
 * breakLines() rebuilds the shared lines list, which draw() and the intrinsic size methods read
 * right after calling it. A stateful colour list makes onStateChange swap the shape colour and
 * redraw.
 */
package com.vivo.evmevik.common.widget;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Placeholder for an icon whose art is missing: one solid rounded shape with the button's word on
 * it. A drawable resource names it as {@code <drawable class="...WordDrawable">} with
 * android:text (the word), android:color (the shape; a colour state list tells the view's states
 * apart) and android:textColor. The word breaks at its spaces to fit its bounds (its own size
 * breaks lines longer than 64 dp) and shrinks where it still does not fit.
 */
public class WordDrawable extends Drawable {
    private static final int[] ATTRS = {android.R.attr.textColor, android.R.attr.text, android.R.attr.color};

    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final ArrayList<String> lines = new ArrayList<>();
    private String word = "";
    private ColorStateList colors = ColorStateList.valueOf(0xFF2F55D4);
    private float padding;

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) {
        TypedArray a = r.obtainAttributes(attrs, ATTRS);
        textPaint.setColor(a.getColor(0, 0xFFFFFFFF));
        word = String.valueOf(a.getText(1));
        if (a.hasValue(2)) {
            colors = a.getColorStateList(2);
        }
        a.recycle();
        // The text is 12 sp and follows the user's font scale, while the 4 dp padding does not.
        textPaint.setTextSize(12 * r.getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        padding = 4 * r.getDisplayMetrics().density;
        shapePaint.setColor(colors.getColorForState(getState(), colors.getDefaultColor()));
    }

    /** Puts the word's parts on lines no wider than width where they fit; returns the widest. */
    private float breakLines(float width) {
        lines.clear();
        float widest = 0;
        // Greedy: each part joins the last line if the joined text still fits, else it starts a
        // new line, and a part wider than width keeps a line of its own. Example: at width 100 px,
        // "scan the" at 90 px and "scan the code" at 140 px give two lines.
        for (String part : word.split(" ")) {
            int last = lines.size() - 1;
            if (last >= 0 && textPaint.measureText(lines.get(last) + " " + part) <= width) {
                lines.set(last, lines.get(last) + " " + part);
            } else {
                lines.add(part);
            }
        }
        for (String line : lines) {
            widest = Math.max(widest, textPaint.measureText(line));
        }
        return widest;
    }

    @Override
    public int getIntrinsicWidth() {
        // With padding p the text room is 14p: at 4 dp, 64 dp less both 4 dp sides, so 56 dp; the
        // width is the widest line plus both paddings.
        return (int) Math.ceil(breakLines(16 * padding - 2 * padding) + 2 * padding);
    }

    @Override
    public int getIntrinsicHeight() {
        breakLines(16 * padding - 2 * padding);
        // One font spacing per line plus top and bottom padding, using the lines just broken for
        // the intrinsic text width.
        return (int) Math.ceil(textPaint.getFontSpacing() * lines.size() + 2 * padding);
    }

    @Override
    public void draw(Canvas canvas) {
        box.set(getBounds());
        canvas.drawRoundRect(box, 2 * padding, 2 * padding, shapePaint);
        float width = box.width() - 2 * padding;
        float widest = breakLines(width);
        float spacing = textPaint.getFontSpacing();
        // Only ever shrinks: a 120 px line in 100 px of room scales by 0.83, and the height ratio
        // does the same for too many lines; Math.max(1f, widest) avoids dividing by zero.
        float scale = Math.min(1f, Math.min(width / Math.max(1f, widest), (box.height() - 2 * padding) / (spacing * lines.size())));
        canvas.save();
        canvas.scale(scale, scale, box.centerX(), box.centerY());
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Puts the first baseline half the gaps between lines above centre, then shifts by half of
        // ascent plus descent to centre the glyphs; three lines at 20 px spacing start 20 px above
        // centre before that shift.
        float y = box.centerY() - spacing * (lines.size() - 1) / 2 - (metrics.ascent + metrics.descent) / 2;
        for (String line : lines) {
            canvas.drawText(line, box.centerX(), y, textPaint);
            y += spacing;
        }
        canvas.restore();
    }

    @Override
    public boolean isStateful() {
        return colors.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int color = colors.getColorForState(state, colors.getDefaultColor());
        if (color == shapePaint.getColor()) {
            return false;
        }
        shapePaint.setColor(color);
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
