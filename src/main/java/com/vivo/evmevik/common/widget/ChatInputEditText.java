/*
 * Resizes a chat input field as its text wraps, growing with the line count up to the height of
 * three lines. The view listens to its own edits: beforeTextChanged records the line count, and
 * afterTextChanged compares the new count with it. The height is set from the layout's line tops
 * plus the top and bottom compound padding. Input connections from the keyboard are wrapped in
 * ChatInputConnection.
 */
package com.vivo.evmevik.common.widget;

import app.ui.stroke.VEditText;

import app.dialog.ChatInputConnection;
import app.dialog.OnTextCommitCallback;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import app.util.VisionLog;

public class ChatInputEditText extends VEditText implements TextWatcher {

    public OnTextCommitCallback textCommitCallback;
    /**
     * Line count captured just before each edit; starts at 1 so the first edit compares against a
     * single line.
     */
    public int previousLineCount = 1;


    // 常量定义
    /**
     * 输入框在屏幕的最大行数
     */
    private static final int MAX_LINE_COUNT_NORMAL = 3;
    private static final String TAG = "ChatInputEditText";

    public ChatInputEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(this);
        final float textSize = getTextSize();

        final Context wrappedContext = getContext();
        final float density = wrappedContext.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * 获取期望的输入框高度
     */
    private int getDesiredHeight() {
        int desiredH = 0;

        final Layout layout = this.getLayout();

        if (layout != null) {
            final int inputLines = this.getLineCount();
            // getLineTop at the line count is the bottom of the last line, so this is the full
            // text height before padding is added.
            desiredH = layout.getLineTop(inputLines);
            final int paddingTopBottom = this.getCompoundPaddingTop() + this.getCompoundPaddingBottom();
            String s = "desiredH:" + desiredH + " paddingTopBottom:" + paddingTopBottom;
            desiredH += paddingTopBottom;
            VisionLog.debug(TAG, s);
        } else {
            VisionLog.warn(TAG, "desiredH:layout empty-----------");
        }

        return desiredH;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.previousLineCount = this.getLineCount();
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // An empty or not yet laid-out field reports zero lines; counting that as one stops
        // clearing the text from looking like a line change.
        int lines = this.getLineCount();

        // 归一化行数
        if (lines == 0) {
            lines = 1;
        }

        if (this.previousLineCount == 0) {
            this.previousLineCount = 1;
        }

        // 从单行/两行变为多行
        if (lines > MAX_LINE_COUNT_NORMAL && this.previousLineCount < MAX_LINE_COUNT_NORMAL) {
            // Example: pasting turns one line into five, so the height is fixed at three lines
            // rather than five.
            int maxLines = MAX_LINE_COUNT_NORMAL;
            if (maxLines > this.getLineCount()) {
                maxLines = this.getLineCount();
                VisionLog.warn(TAG, "getDesiredHeight exception");
            }

            int desiredH = 0;// 默认高

            final Layout layout = this.getLayout();

            if (layout != null) {
                // Measures only up to the third line, giving the capped height.
                desiredH = layout.getLineTop(maxLines);
                final int paddingTopBottom = this.getCompoundPaddingTop() + this.getCompoundPaddingBottom();
                String s1 = "desiredH:" + desiredH + " paddingTopBottom:" + paddingTopBottom;
                desiredH += paddingTopBottom;
                VisionLog.debug(TAG, s1);
            } else {
                VisionLog.warn(TAG, "desiredHByCount:layout empty-----------");
            }

            this.setHeight(desiredH);
            VisionLog.debug(TAG, "change height-------");
            return;
        }

        // 从多行变为单行/两行
        if (lines < MAX_LINE_COUNT_NORMAL && this.previousLineCount > MAX_LINE_COUNT_NORMAL) {
            // Example: deleting from five lines down to two recomputes the height from the whole
            // layout.
            this.setHeight(this.getDesiredHeight());
            VisionLog.debug(TAG, "change height 1-------");
            return;
        }

        // 超过最大行数，忽略
        if (lines > MAX_LINE_COUNT_NORMAL) {
            // Past the cap the height set earlier is kept; going from exactly three lines to four
            // lands here, so the three-line height stays.
            return;
        }

        // 行数变化时更新高度
        if (lines != this.previousLineCount) {
            // Within the cap the height follows the text, for example one line to two, or four
            // lines back down to three.
            int targetTotalH = 0;

            targetTotalH = this.getDesiredHeight();

            String s1 = "****lineCount:" + lines + " targetTotalH:" + targetTotalH + " getHeight:" + getHeight();
            VisionLog.debug(TAG, s1);
            this.setHeight(targetTotalH);
        }
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void setActivity(final Activity activity) {
    }

    @Override
    public Context getResponsiveContext() {
        return null;
    }

    @Override
    public final InputConnection onCreateInputConnection(final EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        // The keyboard talks to ChatInputConnection, which receives this view and the connection
        // built by the superclass.
        return new ChatInputConnection(this, ic);
    }

    public void setOnTextCommitCallback(OnTextCommitCallback textCommitCallback) {
        this.textCommitCallback = textCommitCallback;
    }


}
