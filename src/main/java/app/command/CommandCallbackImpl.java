/*
 * Receives command results from the bound service over AIDL, often on a binder thread, and posts a
 * CommandResultTask to the main thread with the package name and bundle unchanged.
 */
package app.command;

import android.os.Bundle;

import app.compat2.AgentUtils;
import app.compat2.DensityUtils;

import com.evmerel.account.aidl.CommandCallBack;

public final class CommandCallbackImpl extends CommandCallBack.Stub {
    @Override // com.evmerel.account.aidl.CommandCallBack
    public final void onResult(String packageName, Bundle bundle) {
        DensityUtils.debug("CommandServiceManager", "CommandCallBackImp onResult packageName : " + packageName);
        AgentUtils.getMainHandler().post(new CommandResultTask(packageName, bundle));
    }
}
