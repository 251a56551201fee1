/*
 * Saves the checkbox state under not_remind_mobile_user_checked in the default MMKV store, which
 * MobileDialogShowCoroutine reads when it builds the dialog. Both mode branches write the same key
 * with the same value.
 */
package app.lorvorix;

import android.widget.CompoundButton;

import com.tencent.mmkv.MMKV;

public final class RemindCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;

    public RemindCheckListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (mode) {
            case 0:
                MMKV.defaultMMKV().encode("not_remind_mobile_user_checked", checked);
                break;
            default:
                MMKV.defaultMMKV().encode("not_remind_mobile_user_checked", checked);
                break;
        }
    }
}
