/*
 * Routes a command answer to the pending command with the same id. The first match executes with
 * the package name and bundle, then is removed from the list. An answer with no id or no match is
 * only logged.
 */
package app.command;

import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

import app.compat2.DensityUtils;

/**
 * Posted to the main thread when the account app answers a command (CommandCallbackImpl): the
 * pending command whose id the answer carries ("commandID") handles it and leaves the list of
 * active commands.
 */
public final class CommandResultTask implements Runnable {
    public final String packageName;
    public final Bundle bundle;

    public CommandResultTask(String packageName, Bundle bundle) {
        this.packageName = packageName;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // A null bundle gives a null id, which matches no command.
        String commandId = bundle != null ? bundle.getString("commandID") : null;
        ActionCallback manager = ActionCallback.getInstance();
        // CopyOnWriteArrayList iterates a snapshot, so removing the matched command inside the
        // loop doesn't disturb the iteration.
        for (Object item : (CopyOnWriteArrayList) manager.target) {
            BaseCommand command = (BaseCommand) item;
            if (commandId != null && commandId.equals(command.commandId)) {
                DensityUtils.debug("CommandManager", "onResult commandID : " + commandId);
                command.execute(packageName, bundle);
                // Removed only after it executes, so the command is still listed while it handles
                // the answer.
                manager.removeCommand(command);
                return;
            }
        }
        DensityUtils.debug("CommandManager", "no command for commandID : " + commandId);
    }
}
