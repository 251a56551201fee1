/*
 * A TextView that reports each setText to one listener after the text is set, passing itself and
 * the new text, which may be null.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A VDialog's message text; tells its listener when its text changes. */
public class VCustomTextView extends TextView {
    /** Told when the text of a dialog text view changes. */
    public interface OnTextViewChangeListener {
        void onTextChanged(TextView view, CharSequence text);
    }

    private OnTextViewChangeListener textViewChangeListener;

    public VCustomTextView(Context context) {
        this(context, null);
    }

    public VCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextViewChangeListener(OnTextViewChangeListener listener) {
        textViewChangeListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The common setText overloads end here, including the call TextView's constructor makes
        // for XML text. At that point the listener is still null, so nothing is reported.
        super.setText(text, type);
        if (textViewChangeListener != null) {
            textViewChangeListener.onTextChanged(this, text);
        }
    }
}
