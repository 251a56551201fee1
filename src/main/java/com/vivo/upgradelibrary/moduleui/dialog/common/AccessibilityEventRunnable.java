/*
 * Runnable that has the owning BaseUpgradeDialog's errorMessageView send a hover-enter
 * accessibility event. The field is read when run, so it must be set by then.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

/**
 * 向 errorMessageView 发送无障碍事件.
 */
final class AccessibilityEventRunnable implements Runnable {
    final BaseUpgradeDialog owner;

    public AccessibilityEventRunnable(BaseUpgradeDialog owner) {
        this.owner = owner;
    }

    /**
     * 发送事件类型 128（TYPE_VIEW_HOVER_ENTER）.
     */
    @Override
    public void run() {
        owner.errorMessageView.sendAccessibilityEvent(128);
    }
}
