/*
 * Routes a dialog button press to one of four actions picked by kind, with target as the object
 * that action needs. Kind 0 passes the press to the chat presenter's status-dialog handler, and
 * kind 1 opens the system network settings. Kind 2 returns the matched find-goods type as an
 * activity result and closes the screen, and any other kind finishes the main activity. target is
 * cast to the type its kind expects, so a mismatched pair fails with a ClassCastException only
 * when the button is pressed.
 */
package app.chat.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.vivo.evmevik.chat.input.InputChatPresenter;
import com.vivo.evmevik.main.MainActivity;

import app.scan3.ScanLog;
import app.findgoods.popup.FindGoodListPopupFragment;
import app.event.IdGenerator;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                InputChatPresenter.checkStatusDialogClick((InputChatPresenter) this.target, dialogInterface, i);
                return;
            case 1:
                // Kind 1 needs a Context as target; if no settings screen can be started (an
                // ActivityNotFoundException, say), the error is only logged and the press has no
                // other effect.
                Context context = (Context) this.target;
                try {
                    Intent intent = new Intent("android.settings.NETWORK_SETTINGS");
                    // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                } catch (Exception e) {
                    ScanLog.verbose("NetworkUtils", "gotoNetworkSetting ex:" + e.getMessage());
                    return;
                }
            case 2:
                FindGoodListPopupFragment findGoodListPopupFragment = (FindGoodListPopupFragment) this.target;
                Intent intent2 = new Intent();
                TextView textView = findGoodListPopupFragment.matchContent;
                // The matched text, or null when the text view is gone, becomes the result extra
                // under find_goods_type.
                intent2.putExtra("find_goods_type", textView != null ? textView.getText() : null);
                Activity activity = findGoodListPopupFragment.getActivity();
                if (activity != null) {
                    // The result code 200 is set before finish, as Android requires for the caller
                    // to receive it.
                    activity.setResult(200, intent2);
                }
                dialogInterface.dismiss();
                Activity activity2 = findGoodListPopupFragment.getActivity();
                if (activity2 != null) {
                    activity2.finish();
                }
                TextView textView2 = findGoodListPopupFragment.matchContent;
                // String.valueOf turns a missing text view into the text "null", so the report is
                // still sent.
                IdGenerator.reportSearch(1, String.valueOf(textView2 != null ? textView2.getText() : null));
                return;
            default:
                // Every kind other than 0, 1 or 2 treats target as the main activity.
                Activity activity3 = (MainActivity) this.target;
                activity3.finish();
                return;
        }
    }
}
