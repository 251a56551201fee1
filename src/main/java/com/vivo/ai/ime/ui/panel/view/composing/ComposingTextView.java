/*
 * Shows the text being composed in an edit field and draws error-marker icons over it. Callers
 * push new text plus a list of ErrorInfo through setComposingTextScrolled or
 * setComposingTextWithCursor. Both copy the errors and a plain-string copy of the text into
 * fields, then place the cursor. onDraw reads those two fields after the normal text draw,
 * measures character positions with the view's paint and draws one icon per known error type. The
 * cached font metrics used for vertical placement are refreshed whenever the text size changes, so
 * the icons follow the current size.
 */
package com.vivo.ai.ime.ui.panel.view.composing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import app.lazy.ErrorInfo;
import com.vivo.ai.ime.ui.R;
import com.vivo.ai.ime.ui.skin.view.SkinEditText;

import lib.ime.base.core.util.TraceHelper;

import java.util.ArrayList;

public class ComposingTextView extends SkinEditText {

    /**
     * Holds a copy of the caller's error list that is replaced on each text update, and onDraw
     * draws one icon per entry. The list object itself is never swapped, only its contents.
     */
    public ArrayList<ErrorInfo> errors = new ArrayList<ErrorInfo>();
    /**
     * Plain-string copy of the displayed text that onDraw measures against; it is null until one
     * of the setters runs.
     */
    public String composingText;
    /**
     * Cursor index from the previous scrolled update, used to tell whether the cursor moved
     * backward. It is only updated on the overflowing, non-LTR path.
     */
    public int lastSelection = 0;
    /**
     * Horizontal inset subtracted from each side when working out how much text fits.
     */
    public float padding = 0;
    public Drawable replaceIcon, leakIcon, moreIcon, exchangerIcon;
    public int replaceIconWidth, leakIconWidth, moreIconWidth, exchangerIconWidth;
    /**
     * Cached from the paint, so it must be re-read after any text size change, which the
     * setTextSize overrides do.
     */
    public Paint.FontMetrics fontMetrics;

    public ComposingTextView(Context c, AttributeSet attrs) {
        super(c, attrs);

        // The four icons are loaded once and their intrinsic widths cached; a width of zero or
        // less later makes onDraw stop drawing.
        replaceIcon = c.getResources().getDrawable(R.drawable.ic_error_replace, null);
        leakIcon = c.getResources().getDrawable(R.drawable.ic_error_leak, null);
        moreIcon = c.getResources().getDrawable(R.drawable.ic_error_more, null);
        exchangerIcon = c.getResources().getDrawable(R.drawable.ic_error_exchanger, null);

        replaceIconWidth = replaceIcon.getIntrinsicWidth();
        leakIconWidth = leakIcon.getIntrinsicWidth();
        moreIconWidth = moreIcon.getIntrinsicWidth();
        exchangerIconWidth = exchangerIcon.getIntrinsicWidth();

        padding = c.getResources().getDimension(R.dimen.composing_bar_padding);

        fontMetrics = getPaint().getFontMetrics();
    }

    /**
     * update composing text
     * @param composingText composing text
     * @param errors error data for composing text
     * @param currentIndex current composing letter's position
     * @param isLTR when true, the cursor is always placed at the end of the text
     */
    public void setComposingTextScrolled(SpannableStringBuilder composingText,
                                         ArrayList<ErrorInfo> errors, int currentIndex, boolean isLTR) {

        // The caller's list is copied rather than kept, so later changes the caller makes to it do
        // not reach onDraw; a null list leaves no errors.
        this.errors.clear();
        if (errors != null) {
            this.errors.addAll(errors);
        }

        // Kept in step with the displayed text so onDraw measures the same characters it draws
        // over.
        this.composingText = composingText.toString();
        super.setText(composingText);

        String str = composingText.toString();
        float length = getPaint().measureText(str);
        // Before the first layout getWidth() is 0, which makes usableWidth negative, so any
        // non-empty text counts as overflowing. Example: a width of 300 and padding of 12 give 276
        // px.
        float usableWidth = getWidth() - padding * 2;

        if (length > usableWidth && !isLTR) {
            // currentIndex must lie within 0..length here, or substring throws before the later
            // range check runs.
            String s1 = str.substring(0, currentIndex);
            float currentLength = getPaint().measureText(s1);

            if (currentLength > usableWidth) {
                // This is negative when the cursor moved back since the last call; then no
                // selection is set and the current one stays.
                int gapValue = currentIndex - lastSelection;

                if (gapValue >= 0 && currentIndex <= composingText.length()) {

                    // currentIndex - gapValue equals lastSelection. So when the view is scrolled
                    // beyond the cursor's x position, this selects from 0 to the previous cursor
                    // index; otherwise a plain cursor is put at currentIndex.
                    if (getScrollX() > currentLength) {
                        setSelection(0, currentIndex - gapValue);
                    } else {
                        setSelection(currentIndex);
                    }
                }
            } else {
                // Everything up to the cursor fits, so the cursor and view go back to the start.
                setSelection(0);
            }
            lastSelection = currentIndex;
        } else {
            // Text that fits, or LTR text, always gets the cursor at its end.
            setSelection(composingText.length());
        }

    }

    /**
     * Copies the data the same way as the scrolled variant but does no measuring: LTR puts the
     * cursor at 0, otherwise it goes at the end.
     */
    public void setComposingTextWithCursor(SpannableStringBuilder composingText,
                                           ArrayList<ErrorInfo> errors, boolean isLTR) {

        this.errors.clear();
        if (errors != null) {
            this.errors.addAll(errors);
        }
        this.composingText = composingText.toString();
        super.setText(composingText);

        if (isLTR) {
            setSelection(0);
        } else {
            setSelection(composingText.length());
        }
    }

    public String getComposingText() {
        return composingText;
    }


    @Override
    public void onDraw(Canvas canvas) {
        // The text is drawn first so the icons land on top of it.
        super.onDraw(canvas);
        // The finally block closes the trace section on every exit, including the early returns
        // inside the loop.
        try {
            TraceHelper.beginSection("composingView.onDraw");
            if (errors == null || errors.isEmpty()) {
                return;
            }

            Rect rect;
            // errorIndex is a character offset into composingText. Types 1, 3 and 4 mark the
            // character just before it, and type 2 marks the gap at it.
            for (ErrorInfo errorInfo : errors) {
                int errorIndex = errorInfo.getErrorIndex();
                int errorType = errorInfo.getErrorType();
                rect = new Rect();
                switch (errorType) {
                    case 1: // replace
                        int start = errorIndex - 1;
                        Rect txtBounds = new Rect();
                        if (replaceIconWidth <= 0) {
                            // Returning here ends onDraw, so no later error in the list is drawn
                            // either.
                            return;
                        }
                        // This requires 1 ≤ errorIndex ≤ text length, since measureText needs 0 ≤
                        // start ≤ end ≤ length.
                        int xFront = (int) getPaint().measureText(composingText, 0, start);
                        int right = (int) getPaint().measureText(composingText, start, errorIndex);
                        getPaint().getTextBounds(composingText, start, errorIndex, txtBounds);
                        if (txtBounds.left < 0) {
                            txtBounds.left = 0;
                        }
                        // Centres the icon over the character. Example: paddingLeft 8, xFront 40,
                        // character width 10 and icon width 20 give left 43 and right 63, an icon
                        // 20 px wide centred at 53.
                        rect.left = getPaddingLeft() + xFront - (replaceIconWidth - right) / 2;
                        rect.right = xFront + getPaddingLeft() + right
                                + (replaceIconWidth - right) / 2;

                        // ascent minus top is the gap between the line top and the ascent line, so
                        // the icon starts that far below the top padding. The bottom adds the
                        // ascent-to-descent text height plus the padding again.
                        rect.top = (int) (getPaddingTop() + fontMetrics.ascent - fontMetrics.top);
                        rect.bottom = (int) (rect.top + fontMetrics.descent + getPaddingTop() - fontMetrics.ascent);

                        replaceIcon.setBounds(rect);
                        replaceIcon.draw(canvas);
                        break;
                    case 2: // leak
                        if (leakIconWidth <= 0) {
                            return;
                        }
                        // Leak marks a position rather than a character, so the icon is centred on
                        // the x offset of errorIndex itself.
                        int xf = (int) getPaint().measureText(composingText, 0, errorIndex);
                        rect.left = getPaddingLeft() + xf - leakIconWidth / 2;
                        rect.right = getPaddingLeft() + xf + leakIconWidth / 2;

                        // Places the icon low on the line by adding the font's bottom to the
                        // offset, and makes it as tall as the descent.
                        rect.top = (int) (getPaddingTop() - fontMetrics.top + fontMetrics.ascent + fontMetrics.bottom);
                        rect.bottom = (int) (rect.top + fontMetrics.descent);

                        leakIcon.setBounds(rect);
                        leakIcon.draw(canvas);
                        break;
                    case 3: // more
                        int begion = errorIndex - 1;
                        // This case also stops on an errorIndex of 0 or less, which would give a
                        // negative start.
                        if (moreIconWidth <= 0 || begion < 0) {
                            return;
                        }
                        Rect ts = new Rect();
                        int x = (int) getPaint().measureText(composingText, 0, begion);
                        int letter = (int) getPaint().measureText(composingText, begion, errorIndex);
                        getPaint().getTextBounds(composingText, begion, errorIndex, ts);
                        if (ts.left < 0) {
                            ts.left = 0;
                        }
                        rect.left = getPaddingLeft() + x - (moreIconWidth - letter) / 2;
                        rect.right = x + getPaddingLeft() + letter + (moreIconWidth - letter) / 2;

                        rect.top = (int) (getPaddingTop() + fontMetrics.ascent - fontMetrics.top);
                        rect.exactCenterX();
                        rect.bottom = (int) (rect.top + fontMetrics.descent + getPaddingTop() - fontMetrics.ascent);

                        moreIcon.setBounds(rect);
                        moreIcon.draw(canvas);
                        break;
                    case 4: // exchanger
                        int s = errorIndex - 1;
                        if (exchangerIconWidth <= 0) {
                            return;
                        }
                        Rect txtBs = new Rect();
                        int xF = (int) getPaint().measureText(composingText, 0, s);
                        int range = (int) getPaint().measureText(composingText, s, errorIndex);
                        getPaint().getTextBounds(composingText, s, errorIndex, txtBs);
                        // The horizontal edges use the glyph ink bounds. The left edge moves back
                        // by the bounds' left and half the icon width, and the right edge extends
                        // past the advance by half of icon width minus the bounds' right.
                        rect.left = getPaddingLeft() + xF - txtBs.left - exchangerIconWidth / 2;
                        rect.right = xF + range + getPaddingLeft()
                                + (exchangerIconWidth - txtBs.right) / 2;

                        rect.top = (int) (getPaddingTop() + fontMetrics.ascent - fontMetrics.top);
                        // Uses the font's bottom instead of descent, so this icon reaches slightly
                        // lower than the replace and more icons.
                        rect.bottom = (int) (rect.top + fontMetrics.bottom + getPaddingTop() - fontMetrics.ascent);

                        exchangerIcon.setBounds(rect);
                        exchangerIcon.draw(canvas);
                        break;
                    default:
                        break;
                }
            }
        } finally {
            TraceHelper.endSection("composingView.onDraw", 10L, null);
        }
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // onDraw places icons vertically from the cached metrics, so they are re-read after the
        // size changes.
        fontMetrics = getPaint().getFontMetrics();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Same refresh for the unit-aware overload.
        fontMetrics = getPaint().getFontMetrics();
    }
}
