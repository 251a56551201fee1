/*
 * A single shared static field, volatile so that a value written on one thread is seen by reads on
 * other threads.
 */
package com.vivo.upgradelibrary.normal.util;

/**
 * HTTP DNS settings: the JSON array of resolver addresses that the upgrade server last handed out
 * (null until it hands out some, and then no HTTP DNS lookup is made).
 */
public final class HostConfig {
    public static volatile String hostList;

    private HostConfig() {
    }
}
