/*
 * Main-thread task posted after connecting that pushes the manager's stored intent to the service
 * and then registers the remote callback.
 */
package account.client;

import android.content.Intent;

public final class UpdateIntentTask implements Runnable {
    public final AccountAidlManager manager;

    public UpdateIntentTask(final AccountAidlManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        final AccountAidlManager manager = this.manager;
        AccountAidlManager.updateIntent2(manager, (Intent) manager.intent);
        AccountAidlManager.registerCallback(manager);
    }
}
