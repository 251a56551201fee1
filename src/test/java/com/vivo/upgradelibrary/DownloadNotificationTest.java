/*
 * Starts DownloadService through UpgradeDispatcher, checks its foreground progress notification,
 * then ends it with the dispatcher's stop request. The dispatcher only issues start-service
 * intents, which Robolectric records without running; each one is handed to the service by hand
 * through a ServiceController, start first and stop second.
 */
package com.vivo.upgradelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.vivo.upgradelibrary.common.upgrademode.UpgradeDispatcher;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * Download notification: while the package downloads, DownloadService keeps the progress
 * notification in the foreground, and the stop request ends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadNotificationTest extends UpgradeHarness {

    @Test
    public void progressNotificationThenStop() {
        // The 42 comes out as EXTRA_PROGRESS against a maximum of 100, so the first argument is a
        // percentage.
        UpgradeDispatcher.startDownloadService(42, 4L * 1024 * 1024);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        ServiceController<DownloadService> controller = Robolectric.buildService(DownloadService.class, start).create();
        // Start ids 1 and then 2 follow the order in which the two requests would reach a running
        // service.
        controller.startCommand(0, 1);
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(42, notification.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals("vivo_upgrade_channel_id", notification.getChannelId());

        // The stop is another start-service intent, delivered to the same running instance, which
        // answers it by stopping itself.
        UpgradeDispatcher.stopDownloadService();
        Intent stop = shadowOf(app).getNextStartedService();
        controller.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
