package app.command;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import account2.AvatarCallback;
import color.AccountResponse;

import java.lang.ref.WeakReference;

/**
 * Requests nickname and avatar data for the calling package and hands AvatarCallback the status,
 * the message and a profile bundle built from the reply.
 */
public final class NickNameCommand extends BaseCommand {
    /**
     * Weak, so a pending command does not keep a Context alive; once it is cleared, cpPkgName is
     * left out of the request.
     */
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
        try {
            // Defaults to -1 when missing, which is one of the accepted values below, so a reply
            // without stat still fills the profile.
            int stat = bundle.getInt("stat", -1);
            String msg = bundle.getString("msg");
            Bundle profile = new Bundle();
            // Only stats -3, 20002, -1 and 0 fill the profile. Any other stat, for example -2
            // after a disconnect, still reaches the callback but with an empty profile.
            if (stat == -3 || stat == 20002 || stat == -1 || stat == 0) {
                String nickName = bundle.getString("nickName");
                String tip = bundle.getString("tip");
                // The tip replaces the nickname only when the nickname is empty and the tip is
                // not; when both are empty, the empty nickname is stored.
                if (TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(tip)) {
                    profile.putString("nickName", tip);
                } else {
                    profile.putString("nickName", nickName);
                }
                profile.putString("smallAvatar", bundle.getString("smallAvatar"));
                profile.putString("biggerAvatar", bundle.getString("biggerAvatar"));
            }
            AvatarCallback callback = this.callback;
            if (callback != null) {
                callback.onAvatarResponse(new AccountResponse(stat, msg), profile);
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
