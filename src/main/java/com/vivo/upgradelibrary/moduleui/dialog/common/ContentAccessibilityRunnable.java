/*
 * Runnable that asks the owning BaseUpgradeDialog's downloadProgressLayout to send a hover-enter
 * accessibility event. The field is read at run time, so it must be non-null by then.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

/**
 * <p>Description: 向 downloadProgressLayout 发送无障碍事件.</p>
 */
final class ContentAccessibilityRunnable implements Runnable {
    final BaseUpgradeDialog owner;

    public ContentAccessibilityRunnable(BaseUpgradeDialog owner) {
        this.owner = owner;
    }

    /**
     * <p>发送事件类型 128（TYPE_VIEW_HOVER_ENTER）.</p>
     */
    @Override
    public void run() {
        owner.downloadProgressLayout.sendAccessibilityEvent(128);
    }
}
