/*
 * One callback for the moment before the app ends its own process.
 */
package com.vivo.vcode.interf;

/** Told when the app is about to kill its own process, so pending state can be saved. */
public interface IKillProcess {
    void onKillProcess();
}
