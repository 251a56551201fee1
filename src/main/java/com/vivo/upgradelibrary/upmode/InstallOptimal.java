/*
 * Host callbacks: one receives the InstallTools, the other learns that the install ended.
 */
package com.vivo.upgradelibrary.upmode;

/** The host's own install prompt: told when a package is ready and when its install ended. */
public interface InstallOptimal {
    void onApkDownloadEnd(InstallTools installTools);

    void onInstallEnd();
}
