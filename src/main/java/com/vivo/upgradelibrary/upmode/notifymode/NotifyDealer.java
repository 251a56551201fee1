/*
 * Defines what a notification dealer supplies: the NotificationManager, and the start, update and
 * failure notifications built from progress, package size or error code.
 */
package com.vivo.upgradelibrary.upmode.notifymode;

import android.app.Notification;
import android.app.NotificationManager;

/** Builds the download notifications; the host may hand in its own. */
public abstract class NotifyDealer {

    public abstract NotificationManager getNotificationManager();

    /** The first progress notification. */
    public abstract Notification createNotification(int progress, long size);

    /** A progress update. */
    public abstract Notification createUpdateNotification(int progress, long size);

    /** The download failed with the given code. */
    public abstract Notification createFailedNotification(int errorCode);

    /** Progress steps (in percent) smaller than this are not posted. */
    public int getNotifyProgressGap() {
        // A gap of 1 posts every whole-percent change; a subclass returning 5 posts at most about
        // twenty updates.
        return 1;
    }
}
