package app.command;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import account2.AvatarCallback;
import color.AccountResponse;

import java.lang.ref.WeakReference;

public final class NickNameCommand extends BaseCommand {
    public WeakReference contextRef;
    public AvatarCallback callback;

    @Override // app.command.BaseCommand
    public final void prepareBundle(Bundle bundle) {
        WeakReference weakReference = this.contextRef;
        if (weakReference != null && weakReference.get() != null) {
            bundle.putString("cpPkgName", ((Context) weakReference.get()).getPackageName());
        }
    }

    @Override // app.command.BaseCommand
    public final void execute(String str, Bundle bundle) {
        // A missing stat reads as -1. Profile fields are copied only for stats -3, 20002, -1 and
        // 0; other stats give the callback an empty bundle. An empty nickName with a non-empty tip
        // sends the tip as nickName. Exceptions are only printed.
        try {
            int i = bundle.getInt("stat", -1);
            String string = bundle.getString("msg");
            Bundle bundle2 = new Bundle();
            if (i == -3 || i == 20002 || i == -1 || i == 0) {
                String string2 = bundle.getString("nickName");
                String string3 = bundle.getString("tip");
                if (TextUtils.isEmpty(string2) && !TextUtils.isEmpty(string3)) {
                    bundle2.putString("nickName", string3);
                } else {
                    bundle2.putString("nickName", string2);
                }
                bundle2.putString("smallAvatar", bundle.getString("smallAvatar"));
                bundle2.putString("biggerAvatar", bundle.getString("biggerAvatar"));
            }
            AvatarCallback callback = this.callback;
            if (callback != null) {
                callback.onAvatarResponse(new AccountResponse(i, string), bundle2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // app.command.BaseCommand
    public final String getCommandType() {
        return "getNickNameRealName";
    }
}
