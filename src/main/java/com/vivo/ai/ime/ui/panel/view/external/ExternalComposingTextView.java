/*
 * An edit field for composing text that lets the user move the cursor by touch while keeping it on
 * editable positions. Text arrives through setComposingContent, with error markers, or through
 * setTextWithSelectionMode, which picks a cursor policy by mode number. Every cursor move goes
 * through the overridden setSelection, which clamps the index into the text and records it in
 * selectionIndex. Touch-up events place the cursor at the touched offset but never before the
 * engine's edit start, and onSelectionChanged steps past positions the engine's status array marks
 * as not editable. onDraw overlays error icons from the stored errors and string copy, using a
 * fixed 2 dp vertical offset.
 */
package com.vivo.ai.ime.ui.panel.view.external;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewDebug;

import app.lazy.ErrorInfo;
import com.vivo.ai.ime.engine.bean.StatusInfo;
import com.vivo.ai.ime.ui.R;
import com.vivo.ai.ime.ui.skin.view.SkinEditText;

import lib.ime.base.core.input.engine.status.ImeStatusProvider;
import lib.ime.base.core.input.engine.holder.AnalyticsHolder;
import lib.ime.base.core.util.DensityUtils;
import lib.ime.base.core.util.TraceHelper;
import lib.ime.base.core.util.Logger;
import lib.ime.base.core.keyboard.state.manager.KeyboardManager;

import java.util.ArrayList;

public class ExternalComposingTextView extends SkinEditText {
    public Drawable replaceIcon;
    public Drawable leakIcon, moreIcon, exchangerIcon;
    public Paint.FontMetrics fontMetrics;
    public int replaceIconWidth, leakIconWidth, moreIconWidth, exchangerIconWidth;
    /**
     * The last index passed through setSelection after clamping. getSelection and the relative
     * mode of setTextWithSelectionMode both read it.
     */
    public int selectionIndex = 0;
    public ArrayList<ErrorInfo> errors = new ArrayList<ErrorInfo>();
    public String composingText;

    /**
     * 2 dp converted to pixels, which onDraw uses as the vertical offset in place of the view's
     * top padding.
     */
    private int getpaddingexternal() {
        return DensityUtils.dpToPx(getContext(), 2.0F);
    }

    public ExternalComposingTextView( Context c, AttributeSet attrs) {
        super(c, attrs);
        replaceIcon = c.getResources().getDrawable(R.drawable.ic_error_replace, null);
        leakIcon = c.getResources().getDrawable(R.drawable.ic_error_leak, null);
        moreIcon = c.getResources().getDrawable(R.drawable.ic_error_more, null);
        exchangerIcon = c.getResources().getDrawable(R.drawable.ic_error_exchanger, null);

        replaceIconWidth = replaceIcon.getIntrinsicWidth();
        leakIconWidth = leakIcon.getIntrinsicWidth();
        moreIconWidth = moreIcon.getIntrinsicWidth();
        exchangerIconWidth = exchangerIcon.getIntrinsicWidth();

        c.getResources().getDimension(R.dimen.composing_bar_padding);
        fontMetrics = getPaint().getFontMetrics();
        // Turns off text selection and long-press, leaving touch-driven cursor placement to
        // onTouchEvent.
        setTextIsSelectable(false);
        setLongClickable(false);
    }

    /**
     * Copies the errors and a string form of the text for onDraw, then puts the cursor at 0 for
     * LTR and at the end otherwise.
     */
    public void setComposingContent(SpannableStringBuilder composingText, ArrayList<ErrorInfo> errors, boolean isLTR){
        this.errors.clear();
        if(errors != null) {
            this.errors.addAll(errors);
        }
        this.composingText = composingText.toString();
        super.setText(composingText);
        if(isLTR) {
            setSelection(0);
        }else {
            setSelection(composingText.length());
        }
    }

    /**
     * Sets the text without touching errors or composingText, so icons keep the offsets from the
     * last setComposingContent call. Each mode ends in setSelection, which clamps again and
     * updates selectionIndex.
     */
    public void setTextWithSelectionMode(CharSequence text, int selectionMode, int offset) {
        super.setText(text);
        switch (selectionMode) {
            case 2: // TAIL
                setSelection(text.length());
                Logger.d("ExternalComposingTextView", "TAIL");
                break;
            case 3: // USER_CURRENT
                // Clamps the absolute offset into 0..length; for example, offset 9 on 5 characters
                // gives 5.
                if (offset < 0) {
                    offset = 0;
                }
                if (offset > text.length()) {
                    offset = text.length();
                }
                setSelection(offset);
                Logger.d("ExternalComposingTextView", "USER_CURRENT");
                break;
            case 0: // NO_CHANGE
                // The stored index is clamped here, but the cursor itself goes to the end of the
                // text, and setSelection then overwrites selectionIndex with that length.
                if(selectionIndex > text.length()) {
                    selectionIndex = text.length();
                }
                setSelection(text.length());
                Logger.d("ExternalComposingTextView", "NO_CHANGE");
                break;
            case 1: // offset from the current selection
                // Moves relative to the last recorded index, capped at the text length, and
                // Math.max below keeps the result from going under 0. Example: selectionIndex 3,
                // offset -1 and length 6 give 2, while offset 10 gives 6.
                int min = Math.min(selectionIndex + offset, text.length());
                if (text.length() == 1) {// a single character always puts the cursor after it
                    min = 1;
                }
                Logger.d("ExternalComposingTextView", "min is :" + String.valueOf(min)
                        + "---mSelection :" + String.valueOf(selectionIndex));
                setSelection(Math.max(min, 0));
                break;
        }
    }

    /**
     * Returns the index recorded by the last setSelection(int) call rather than a value read back
     * from the widget.
     */
    public int getSelection() {
        return selectionIndex;

    }

    @Override
    @ViewDebug.ExportedProperty(category = "focus")
    public boolean isFocused() {
        // Reports focus from whether the cursor is visible, not from real view focus, so anything
        // asking isFocused follows the cursor flag.
        return isCursorVisible();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draws the icons after the text, with the same geometry as ComposingTextView.onDraw
        // except that vertical positions start from the 2 dp offset.
        super.onDraw(canvas);
        try {
            TraceHelper.beginSection("composingView.onDraw");
            if (errors == null || errors.isEmpty()) {
                return;
            }
            Rect rect;
            for (ErrorInfo errorInfo : errors) {
                int errorIndex = errorInfo.getErrorIndex();
                int errorType = errorInfo.getErrorType();
                rect = new Rect();
                switch (errorType) {
                    case 1: // replace
                        int start = errorIndex - 1;
                        Rect txtBounds = new Rect();
                        if (replaceIconWidth <= 0) {
                            // Returning ends onDraw, so later errors are skipped; the finally
                            // block still closes the trace section.
                            return;
                        }
                        int xFront = (int) getPaint().measureText(composingText, 0, start);
                        int right = (int) getPaint().measureText(composingText, start, errorIndex);
                        getPaint().getTextBounds(composingText, start, errorIndex, txtBounds);
                        if (txtBounds.left < 0) {
                            txtBounds.left = 0;
                        }
                        // Centres the icon on the character before errorIndex, extending it by
                        // half the surplus of icon width over character width on each side.
                        rect.left = getPaddingLeft() + xFront - (replaceIconWidth - right) / 2;
                        rect.right = xFront + getPaddingLeft() + right
                                + (replaceIconWidth - right) / 2;

                        rect.top = (int) (getpaddingexternal() + fontMetrics.ascent - fontMetrics.top);
                        rect.bottom = (int) (rect.top + fontMetrics.descent + getpaddingexternal() - fontMetrics.ascent);

                        replaceIcon.setBounds(rect);
                        replaceIcon.draw(canvas);
                        break;
                    case 2: // leak
                        if (leakIconWidth <= 0) {
                            return;
                        }
                        // Centred on the boundary at errorIndex, since leak marks a gap between
                        // characters.
                        int xf = (int) getPaint().measureText(composingText, 0, errorIndex);
                        rect.left = getPaddingLeft() + xf - leakIconWidth / 2;
                        rect.right = getPaddingLeft() + xf + leakIconWidth / 2;

                        rect.top = (int) (getpaddingexternal() - fontMetrics.top + fontMetrics.ascent + fontMetrics.bottom);
                        rect.bottom = (int) (rect.top + fontMetrics.descent);

                        leakIcon.setBounds(rect);
                        leakIcon.draw(canvas);
                        break;
                    case 3: // more
                        int begion = errorIndex - 1;
                        // Also stops on an errorIndex of 0 or less, where the start offset would
                        // be negative.
                        if (moreIconWidth <= 0 || begion < 0) {
                            return;
                        }
                        Rect ts = new Rect();
                        int x = (int) getPaint().measureText(composingText, 0, begion);
                        int letter = (int)getPaint().measureText(composingText, begion, errorIndex);
                        getPaint().getTextBounds(composingText, begion, errorIndex, ts);
                        if(ts.left < 0) {
                            ts.left = 0;
                        }
                        int ccc  = (letter - (ts.right - ts.left))/2;
                        rect.left = getPaddingLeft() + x - (moreIconWidth - letter) / 2;
                        rect.right = x + getPaddingLeft() + letter + (moreIconWidth - letter) / 2;

                        rect.top = (int)(getpaddingexternal() + fontMetrics.ascent - fontMetrics.top);
                        rect.exactCenterX();
                        rect.bottom = (int) (rect.top + fontMetrics.descent + getpaddingexternal() - fontMetrics.ascent);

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
                        // The horizontal edges use the glyph ink bounds as well as the advance
                        // width.
                        rect.left = getPaddingLeft() + xF - txtBs.left - exchangerIconWidth / 2;
                        rect.right = xF + range + getPaddingLeft()
                                + (exchangerIconWidth - txtBs.right) / 2;

                        rect.top = (int) (getpaddingexternal() + fontMetrics.ascent - fontMetrics.top);
                        rect.bottom = (int) (rect.top + fontMetrics.bottom + getpaddingexternal() - fontMetrics.ascent);

                        exchangerIcon.setBounds(rect);
                        exchangerIcon.draw(canvas);
                        break;
                    default:
                        break;
                }
            }
        }finally {
            TraceHelper.endSection("composingView.onDraw", 10L, null);
        }
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        // With null text or the cursor at 0, the superclass handles the change; on the other
        // branch the superclass is not called.
        if(getText() != null && selEnd > 0) {
            String composingContent = getText().toString();
            ImeStatusProvider mCore = AnalyticsHolder.AnalyticsSingleton.getInstance().imeInputStatusProvider;
            // With empty text or no status provider, nothing is adjusted.
            if(TextUtils.isEmpty(composingContent) || mCore ==null) {
                return;
            }
            // The status array is indexed by character, and the entry before the cursor is
            // checked, only for indexes 1 and up. Example: selEnd 3, status[2] not editable and a
            // 5-character text move the cursor to 4. That setSelection fires this method again, so
            // a run of non-editable entries is skipped one step at a time.
            StatusInfo[] status = mCore.getStatusInfos();
            // move the cursor past a position that is not editable
            if (selEnd - 1 > 0 && selEnd - 1 < status.length
                    && !status[selEnd - 1].isEdit) {
                // At the end of the text the step is not taken and the cursor stays where it is.
                if(selEnd + 1 <= getText().length()) {
                    setSelection(selEnd + 1);
                }
            }
        }else {
            super.onSelectionChanged(selStart, selEnd);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout no offset can be computed, so the event is not consumed.
        if (getLayout() == null) {
            return false;
        }
        // Only finger-up moves the cursor. Other actions are consumed without effect, and the
        // superclass touch handling never runs.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            KeyboardManager.instance.getKbConfig().clickTouch = true;
            int offset = getOffsetForPosition(event.getX(), event.getY());
            ImeStatusProvider core = AnalyticsHolder.AnalyticsSingleton.getInstance().imeInputStatusProvider;
            // The cursor never lands before the engine's edit start; for example, a tap at offset
            // 2 with edit start 4 places it at 4.
            setSelection(core == null ? offset : Math.max(core.getEditStartIndex(), offset));
        }
        return true;
    }


    @Override
    public void setSelection(int index) {
        // Clamps the index into 0..text length before recording it: -3 gives 0, and 9 on a
        // 5-character text gives 5. getText() must not be null here.
        int newsel = index;
        if(index < 0) {// fail safe
            newsel = 0;
        }
        if(index > getText().length()) {
            newsel = getText().length();
        }
        // Recorded before the superclass call, so a nested setSelection from onSelectionChanged
        // overwrites it with the later, adjusted index.
        selectionIndex = newsel;
        super.setSelection(newsel);
    }
}
