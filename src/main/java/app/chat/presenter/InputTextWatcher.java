/*
 * Keeps the chat input box in step with its text. afterTextChanged restarts a 100 ms delayed task
 * on the presenter's text-change handler. It then either cuts text past mMaxLength or switches the
 * send and retake buttons and the hint. onTextChanged compares the measured text width with the
 * field's content width to switch between single-line and up to three lines. Both paths call
 * presenter.checkTextLength, and cutting the Editable makes the watcher run again on the shortened
 * text.
 */
package app.chat.presenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.vivo.evmevik.chat.input.InputChatActivity;
import com.vivo.evmevik.chat.input.InputChatPresenter;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.common.widget.ChatInputEditText;

import app.util.FeedbackUtils;

import app.util.VisionLog;
import app.ui.AppContext;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * TextWatcher for the chat input field: cuts the text to the maximum length,
 * toggles the send and retake buttons and adjusts the hint and line mode.
 */
public final class InputTextWatcher implements TextWatcher {
    public final InputChatPresenter presenter;

    public InputTextWatcher(InputChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The length is taken from the trimmed text, so leading and trailing whitespace does not
        // count toward mMaxLength.
        String s = StringsKt.trim(String.valueOf(editable)).toString();
        int length = s.length();
        VisionLog.debug("InputChatPresenter", "afterTextChanged length=" + length + ",text=" + length);
        InputChatPresenter presenter = this.presenter;
        // Clearing pending work before posting debounces edits, so only the task from the last
        // change within 100 ms runs.
        presenter.getMTextChangeHandler().removeCallbacksAndMessages(null);
        presenter.getMTextChangeHandler().postDelayed(new androidx.activity.b_2(14, presenter), 100L);
        // Deletes everything from mMaxLength to the end. With a limit of 200 and a length of 205,
        // delete(200, 205) removes 5 characters. Editing the Editable here fires the watcher
        // again, and that pass takes the else branch.
        if (length > presenter.mMaxLength) {
            if (editable != null) {
                editable.delete(presenter.mMaxLength, length);
            }
            VisionLog.debug("InputChatPresenter", "afterTextChanged delete=" + length + ",text=" + editable);
        } else {
            VisionLog.debug("InputChatPresenter", "afterTextChanged length=" + length + ",text=" + editable);
            presenter.checkTextLength(editable);
            ChatView view = (ChatView) presenter.mView;
            // Button visibility follows the untrimmed text, so whitespace-only input still counts
            // as non-empty here. The hint check below uses the trimmed text.
            boolean show = !TextUtils.isEmpty(editable);
            InputChatActivity activity = (InputChatActivity) view;
            activity.getClass();
            VisionLog.debug("InputChatActivity", "setSendButtonVisible() called with: show = " + show);
            // With text, send is enabled and shown and retake is hidden. Empty text reverses all
            // three. Each button that is null is skipped.
            if (show) {
                VButton sendButton = activity.sendButton;
                if (sendButton != null) {
                    sendButton.setEnabled(true);
                }
                VButton sendButton2 = activity.sendButton;
                if (sendButton2 != null) {
                    FeedbackUtils.setViewVisible(sendButton2, true, false);
                }
                VButton retakeButton = activity.retakeButton;
                if (retakeButton != null) {
                    FeedbackUtils.setViewVisible(retakeButton, false, false);
                }
            } else {
                VButton sendButton3 = activity.sendButton;
                if (sendButton3 != null) {
                    sendButton3.setEnabled(false);
                }
                VButton sendButton4 = activity.sendButton;
                if (sendButton4 != null) {
                    FeedbackUtils.setViewVisible(sendButton4, false, false);
                }
                VButton retakeButton2 = activity.retakeButton;
                if (retakeButton2 != null) {
                    FeedbackUtils.setViewVisible(retakeButton2, true, false);
                }
            }
            TextView editText = ((InputChatActivity) (ChatView) presenter.mView).inputEditText;
            Intrinsics.checkNotNull(editText);
            // When the trimmed text is empty, the hint string is loaded and set, and the early
            // return skips clearing it. Any other text removes the hint.
            if (TextUtils.isEmpty(s)) {
                int hintRes = R.string.cm_chat_image_question_hint;
                CommonApplication.Companion.getClass();
                String hint = AppContext.getApplication2().getResources().getString(hintRes);
                Intrinsics.checkNotNullExpressionValue(hint, "getString(...)");
                editText.setHint(hint);
                return;
            }
            editText.setHint((CharSequence) null);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        InputChatPresenter presenter = this.presenter;
        ChatInputEditText editText = ((InputChatActivity) (ChatView) presenter.mView).inputEditText;
        Intrinsics.checkNotNull(editText);
        // Usable width is the view width minus both paddings. For example, 600 minus 24 and 24
        // gives 552.
        int viewContentWidth = (editText.getWidth() - editText.getPaddingRight()) - editText.getPaddingLeft();
        float textWidth = editText.getPaint().measureText(editText.getText().toString());
        // Wider text switches the field to multi-line, capped at 3 lines, with the cursor at the
        // end. Single-line mode comes back only when the text is empty, so shorter non-empty text
        // stays multi-line.
        boolean exceedLine = textWidth > ((float) viewContentWidth);
        VisionLog.info("InputChatPresenter", "textWidth:" + textWidth + " viewContentWidth:" + viewContentWidth + " exceedLine：" + exceedLine);
        if (exceedLine) {
            TextView editView = ((InputChatActivity) (ChatView) presenter.mView).inputEditText;
            Intrinsics.checkNotNull(editView);
            editView.setSingleLine(false);
            TextView editView2 = ((InputChatActivity) (ChatView) presenter.mView).inputEditText;
            Intrinsics.checkNotNull(editView2);
            editView2.setMaxLines(3);
            editText.setSelection(editText.getText().length());
        } else {
            CharSequence text = editText.getText();
            if (text == null || text.length() == 0) {
                TextView editView3 = ((InputChatActivity) (ChatView) presenter.mView).inputEditText;
                Intrinsics.checkNotNull(editView3);
                editView3.setSingleLine(true);
            }
        }
        // Called with the changed sequence on every change, and again from afterTextChanged when
        // the text is within the limit.
        presenter.checkTextLength(charSequence);
    }
}
