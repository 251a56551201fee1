package app.command;

import android.os.Bundle;

import app.compat2.DensityUtils;

import app.ui2.CallbackAdapter;

/**
 * Asks the account service whether a user is logged in and reduces the reply to one boolean for
 * callback.
 */
public final class LoginStatusCommand extends BaseCommand {
    public CallbackAdapter callback;

    @Override // app.command.BaseCommand
    public final void execute(String str, Bundle bundle) {
        // A missing stat reads as 0 and goes to the false branch, as does the disconnect bundle
        // with stat -2.
        int stat = bundle.getInt("stat", 0);
        DensityUtils.info(this.name, "callBack commandID:" + str + ", stat : " + stat);

        CallbackAdapter callback = this.callback;
        if (stat == 200) {
            boolean isLogin = bundle.getBoolean("isLogin");
            if (callback != null) {
                callback.handleResult(isLogin);
            }
        } else {
            bundle.getString("msg");
            if (callback != null) {
                callback.handleResult(false);
            }
        }
    }

    @Override // app.command.BaseCommand
    public final String getCommandType() {
        return "isAccountLogin";
    }
}
