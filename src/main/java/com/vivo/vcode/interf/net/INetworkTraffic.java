/*
 * A single callback that the reporting code calls with the bytes it sent.
 */
package com.vivo.vcode.interf.net;

/** Counts the bytes that reporting sends; type is the network type, isTraffic true on mobile data. */
public interface INetworkTraffic {
    void onTrafficUsed(long bytes, int type, boolean isTraffic);
}
