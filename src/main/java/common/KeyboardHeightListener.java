/*
 * Global-layout listener that infers the soft keyboard showing or hiding from changes in the
 * window's visible height, and adjusts the chat input screen. The AccountResponse holds the
 * watched view in value, the last height in errorCode and the ChatActivityRef in payload. A drop
 * of more than 200 px counts as showing and a rise of more than 200 px as hiding. Smaller changes
 * leave the stored height as it was.
 */
package common;

import app.chat.presenter.ChatActivityRef;
import color.AccountResponse;
import app.compat.StringLogHelper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.evmevik.chat.input.InputChatActivity;

public final class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AccountResponse layoutHelper;

    public KeyboardHeightListener(AccountResponse accountResponse) {
        this.layoutHelper = accountResponse;
    }

    @Override
    public final void onGlobalLayout() {
        AccountResponse accountResponse = this.layoutHelper;
        accountResponse.getClass();
        Rect rect = new Rect();
        ((View) accountResponse.value).getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.height();
        int baselineHeight = accountResponse.errorCode;
        // The first layout only records a baseline, since there is nothing to compare with yet.
        if (baselineHeight == 0) {
            accountResponse.errorCode = visibleHeight;
            return;
        }
        if (baselineHeight != visibleHeight) {
            int heightDrop = baselineHeight - visibleHeight;
            // For example, a baseline of 2000 and a visible height of 1100 give a drop of 900.
            // With the width flag clear, the bottom margin becomes 900 and the baseline moves to
            // 1100. A drop of 150 changes nothing.
            if (heightDrop > 200) {
                ChatActivityRef chatRef = (ChatActivityRef) accountResponse.payload;
                if (chatRef != null) {
                    StringBuilder sb = new StringBuilder("keyBoardShow:");
                    InputChatActivity inputChatActivity = chatRef.activity;
                    StringLogHelper.logBoolMessageVerbose(sb, inputChatActivity.screenWidthChanged, "InputChatActivity");
                    // After a screen width change, the first keyboard show only clears the flag
                    // and resets the margin and touch bounds instead of lifting the input.
                    if (inputChatActivity.screenWidthChanged) {
                        inputChatActivity.screenWidthChanged = false;
                        InputChatActivity.setBottomMargin(inputChatActivity, 0);
                        inputChatActivity.touchBounds = null;
                    } else {
                        inputChatActivity.scrollToTop();
                        InputChatActivity.setBottomMargin(inputChatActivity, heightDrop);
                        View view = inputChatActivity.bottomLayout;
                        if (view != null) {
                            view.post(new androidx.activity.b_2(13, inputChatActivity));
                        }
                    }
                }
                // The baseline moves even when no chat activity is attached.
                accountResponse.errorCode = visibleHeight;
                return;
            }
            // A rise of more than 200 px counts as hiding, so the flag, margin and touch bounds
            // are all reset.
            if (visibleHeight - baselineHeight > 200) {
                ChatActivityRef chatRef2 = (ChatActivityRef) accountResponse.payload;
                if (chatRef2 != null) {
                    StringBuilder sb2 = new StringBuilder("keyBoardHide:");
                    InputChatActivity inputChatActivity2 = chatRef2.activity;
                    StringLogHelper.logBoolMessageVerbose(sb2, inputChatActivity2.screenWidthChanged, "InputChatActivity");
                    inputChatActivity2.screenWidthChanged = false;
                    InputChatActivity.setBottomMargin(inputChatActivity2, 0);
                    inputChatActivity2.touchBounds = null;
                }
                accountResponse.errorCode = visibleHeight;
            }
        }
    }
}
