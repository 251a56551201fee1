package app.command;

import android.os.Bundle;

import app.compat2.DensityUtils;

import app.ui2.CallbackAdapter;

public final class LoginStatusCommand extends BaseCommand {
    public CallbackAdapter callback;

    @Override // app.command.BaseCommand
    public final void execute(String str, Bundle bundle) {
        int i = bundle.getInt("stat", 0);
        String str2 = "callBack commandID:" + str + ", stat : " + i;
        String str3 = this.name;
        DensityUtils.info(str3, str2);

        CallbackAdapter callback = this.callback;
        if (i == 200) {
            boolean z = bundle.getBoolean("isLogin");
            if (callback != null) {
                callback.handleResult(z);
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
