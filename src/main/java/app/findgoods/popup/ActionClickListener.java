/*
 * Handles two kinds of click for FindGoodListPopupFragment, picked by the action code given at
 * construction. Code 0 opens a confirmation dialog naming the currently matched goods, guarded by
 * a debounce timestamp shared through CommonUtils and by the fragment's search state. Every other
 * code asks the host activity to go back and then reports the event. The owner fragment's fields
 * are read on each click, so they reflect its state at tap time.
 */
package app.findgoods.popup;

import app.chat.presenter.DialogClickHandler;
import app.compat.StringLogHelper;
import app.dialog.DialogFactory;
import app.dialog.SettingsDialogClickListener;
import app.event.IdGenerator;
import app.util.CommonUtils;
import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.l1_2;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.findgoods.popuplist.ui.PopupFragmentActivity;

import java.util.Arrays;

public final class ActionClickListener implements View.OnClickListener {

    public final int action;
    public final FindGoodListPopupFragment owner;

    public ActionClickListener(FindGoodListPopupFragment fragment, int action) {
        this.action = action;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        FindGoodListPopupFragment fragment = this.owner;
        switch (i) {
            case 0: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The dialog path needs the match layout to exist and be visible (0 is
                // View.VISIBLE) before the debounce is even checked.
                View matchContentLayout = fragment.matchContentLayout;
                // Ignores repeated taps within 800 ms.
                if (matchContentLayout == null || matchContentLayout.getVisibility() != 0 || Math.abs(System.currentTimeMillis() - CommonUtils.lastActionTime) < 800L) {
                    return;
                }
                // The shared timestamp moves only once a tap passes these checks: with taps at
                // 1000, 1500 and 1900 ms, the second is dropped (500 < 800) and the third goes
                // through (900 after the last accepted one).
                CommonUtils.lastActionTime = System.currentTimeMillis();
                // A tap that gets this far has already used up the debounce window, even if no
                // search is active and nothing else happens.
                if (!fragment.isSearching) {
                    VisionLog.debug("FindGoodsListPopupFragment", "no find goods, return.");
                    return;
                }
                Activity activity = fragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
                String sb2 = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_find_goods_dialog_content, "getString(...)");
                Object[] objArr = new Object[1];
                TextView matchContent = fragment.matchContent;
                // Fills the single format argument with the matched text, or null when the text
                // view is absent.
                objArr[0] = matchContent != null ? matchContent.getText() : null;
                Dialog dialog = DialogFactory.createTextDialog(activity, String.format(sb2, Arrays.copyOf(objArr, 1)), "", l1_2.l(R.string.cm_find_goods_dialog_confirm, "getString(...)"), l1_2.l(R.string.cm_cancel, "getString(...)"), new DialogClickHandler(2, fragment), new SettingsDialogClickListener(2), null, true, true);
                // No dialog is shown on a finishing activity, and an exception from show() is
                // logged rather than thrown.
                if (!activity.isFinishing()) {
                    try {
                        dialog.show();
                        return;
                    } catch (Exception e) {
                        VisionLog.errorWithThrowable("DialogUtil", "showDialog: ", e);
                        return;
                    }
                } else {
                    return;
                }
            }
            default: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PopupFragmentActivity activity2 = fragment.activity;
                // Going back needs the fragment's host activity, but the report below is sent even
                // when it is null.
                if (activity2 != null) {
                    activity2.onBackPressed();
                }
                IdGenerator.reportSubDefault(5, "default");
                return;
            }
        }
    }
}
