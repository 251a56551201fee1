/*
 * Runs EmojiCompat over text newly typed into an EditText. onTextChanged skips layout-editor
 * previews, a disabled watcher, unconfigured EmojiCompat, net deletions and non-Spannable text.
 * While EmojiCompat is still loading it registers a WeakEditTextCallback whose onInitialized calls
 * refreshSelection. That reprocesses the whole editable and restores the selection once loading
 * has succeeded. The callback is created at most once per watcher and holds the view only weakly.
 */
package emoji.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

public final class EditTextTextWatcher implements TextWatcher {
    public final EditText editText;
    public final boolean inEditModeAllowed;
    public WeakEditTextCallback callback;
    public boolean enabled;

    public EditTextTextWatcher(EditText editText) {
        super();
        this.editText = editText;
        inEditModeAllowed = false;
        enabled = true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int beforeStart,
                              final int count) {
        if (editText.isInEditMode()) {
            return;
        }

        // Since inEditModeAllowed is always false here, i is 0 only when the watcher is enabled
        // and EmojiCompat is configured.
        final int i = (enabled && (inEditModeAllowed || EmojiCompat.isConfigured())) ? 0 : 1;

        if (i != 0) {
            return;
        }
        // Skips edits that remove more than they insert, e.g. replacing 3 characters with 1.
        if (beforeStart > count) {
            return;
        }
        if (!(charSequence instanceof Spannable)) {
            return;
        }
        int loadState = EmojiCompat.get().getLoadState();

        // In EmojiCompat, 0 is loading and 3 is the default not-yet-started state; the failed
        // state 2 is ignored.
        if (loadState == 0 || loadState == 3) {
            // not loaded yet: refresh the text once initialization finishes
            EmojiCompat emojiCompat = EmojiCompat.get();
            if (callback == null) {
                callback = new WeakEditTextCallback(editText);
            }
            emojiCompat.registerInitCallback(callback);
        } else if (loadState == 1) {
            Spannable spannable = (Spannable) charSequence;
            // Only the inserted range is processed, e.g. 2 characters typed at index 5 cover 5 to
            // 7.
            EmojiCompat.get().process(spannable, start, start + count);
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    public static void refreshSelection(final EditText editText, final int loadState) {
        // Nothing happens unless loading succeeded and the view is attached to a window.
        if (loadState == 1 &&
                editText != null && editText.isAttachedToWindow()) {
            Editable editable = editText.getEditableText();
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);

            // reprocess the text, then restore the previous selection
            EmojiCompat.get().process(editable);

            // Selection offsets are -1 when the text has no selection, so only non-negative ends
            // are restored.
            if (selectionStart >= 0 && selectionEnd >= 0) {
                Selection.setSelection(editable, selectionStart, selectionEnd);
            } else if (selectionStart >= 0) {
                Selection.setSelection(editable, selectionStart);
            } else if (selectionEnd >= 0) {
                Selection.setSelection(editable, selectionEnd);
            }
        }

    }

    public static final class WeakEditTextCallback extends EmojiCompat.InitCallback {
        public final WeakReference<EditText> editTextRef;

        public WeakEditTextCallback(EditText editText) {
            super();
            editTextRef = new WeakReference<>(editText);
        }

        @Override
        public void onInitialized() {
            final EditText editText = editTextRef.get();
            // If the EditText has been garbage-collected, initialization is ignored.
            if (editText == null) {
            } else {
                refreshSelection(editText, 1);
            }
        }
    }
}
