/*
 * Contract for cancelling an install and tracking whether it is running.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

public interface InstallController {
    void cancel();

    boolean isCancelled();

    boolean isRunning();

    void setRunning(boolean running);
}
