/*
 * A selectable text view that tints its selection highlight from an OS-following color and reports
 * every selection change to an optional listener. On each change the listener's view gets the
 * selected text, and the same text is offered to a channel, so a collector sees each selection as
 * a string, or an empty one when nothing is selected. onConfigurationChanged recomputes the
 * highlight so it follows the color under the new configuration.
 */
package com.vivo.evmevik.common.widget;

import app.processor.BombViewBinding;

import app.util.VisionLog;
import app.util.ResourceUtils;

import kotlinx.coroutines.channels.SendChannel;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatTextView;

import com.vivo.evmevik.common.R;

public final class SelectTextview extends AppCompatTextView {
    public BombViewBinding selectionListener;

    public SelectTextview(Context context, AttributeSet attributeSet) {
        // Wrapping the context applies the select style before the superclass reads its
        // attributes.
        super(new ContextThemeWrapper(context, R.style.CM_select_textview_style), attributeSet, android.R.attr.textViewStyle);
        int followOSColor = ResourceUtils.getFollowOSColor(R.color.cm_ring_end_color);
        // The highlight keeps the color's RGB at 30% of its alpha; an opaque alpha of 255 gives
        // Math.round(76.5f) = 77.
        setHighlightColor(Color.argb((int) Math.round(((float) Color.alpha(followOSColor)) * 0.3f), Color.red(followOSColor), Color.green(followOSColor), Color.blue(followOSColor)));
        setCursorVisible(true);
        setTextIsSelectable(true);
        setCustomSelectionActionModeCallback(new SelectActionModeCallback());
    }

    public final BombViewBinding getBombViewBinding() {
        return this.selectionListener;
    }

    public final void setBombViewBinding(BombViewBinding listener) {
        this.selectionListener = listener;
    }

    public final String getSelectedText() {
        if (!hasSelection()) {
            return "";
        }
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        CharSequence text = getText();
        // Selecting backwards leaves the start after the end, so the bounds are swapped; a start
        // of 8 and an end of 3 yields characters 3 to 7.
        if (selectionStart > selectionEnd) {
            return text.subSequence(selectionEnd, selectionStart).toString();
        }
        return text.subSequence(selectionStart, selectionEnd).toString();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        VisionLog.d("SelectTextview", "onConfigurationChanged");
        // Repeats the constructor's highlight calculation, so the highlight takes whatever color
        // the resource resolves to under the new configuration.
        int followOSColor = ResourceUtils.getFollowOSColor(R.color.cm_ring_end_color);
        setHighlightColor(Color.argb((int) Math.round(((float) Color.alpha(followOSColor)) * 0.3f), Color.red(followOSColor), Color.green(followOSColor), Color.blue(followOSColor)));
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        BombViewBinding listener = this.selectionListener;
        // With no listener set, selection changes are not reported anywhere.
        if (listener != null) {
            String selectedText = getSelectedText();
            // The listener is the selection flow's BombViewBinding; its callback is the flow's
            // producer scope, which gets the selected text.
            BombViewBinding binding = listener;
            int kind = binding.type;
            Object target = binding.callback;
            BombFunctionView functionView = binding.view;
            // Both branches update the view and then offer the text. offer never suspends, and its
            // result is ignored, so a text the channel cannot take at once is dropped.
            switch (kind) {
                case 0: {
                    functionView.updateContent(selectedText);
                    ((SendChannel) target).offer(selectedText);
                    break;
                }
                default: {
                    functionView.updateContent(selectedText);
                    ((SendChannel) target).offer(selectedText);
                    break;
                }
            }
        }
    }
}
