/*
 * Combines a runnable task with navigation bar change notifications.
 */
package com.vivo.evmevik.common.theme;

interface ImmersionCallback extends Runnable, OnNavigationBarListener {
}
