/*
 * Runs the two download services and their pending services under Robolectric.
 * ServiceController.startCommand drives them with action intents, and the outcome is read from the
 * shadow NotificationManager and application. setUp re-initialises ARouter on each test's new
 * application and sets the static FaceRecognitionCallback.updateInfo that the services read.
 * tearDown clears it, together with ModelDownloadManager's static listeners, so that neither leaks
 * into the next test. The cancel and tap flows are followed end to end: a PendingIntent's saved
 * intent is replayed into the pending service, and the intent that service starts is fed back
 * through the same controller, so state from the first start survives.
 */
package com.vivo.evmevik.processcore.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.main.MainActivity;
import com.vivo.evmevik.processcore.download.inscreen.InScreenModelDownloadService;
import com.vivo.evmevik.processcore.download.inscreen.InScreenModelPendingService;
import com.vivo.evmevik.settings.ui.InScreenDescriptionActivity;
import com.vivo.modelsdk.common.upgrademode.BaseUpgrade;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.face.recognition.FaceRecognitionCallback;
import modeldownload.ModelDownloadManager;

/**
 * The model download services put their progress in a foreground notification
 * (1007 / 10007) whose cancel button goes through the pending service back to the download
 * service, which replaces the progress with a message (1008 / 10008); a tap on the notification
 * itself opens the home screen or the in-screen description page.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelDownloadServiceTest {
    private Application app;
    private NotificationManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = app.getSystemService(NotificationManager.class);
        // ARouter keeps the first application of this test process; each test has a new one.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(app);
        // needUpdate is set, so the start and resume paths see a pending update;
        // resumeWithoutAnUpdate... removes it to check the other branch.
        ModelUpdateInfo update = new ModelUpdateInfo();
        update.functionKey = "evmevik_env";
        update.filename = "evmevik_env.zip";
        update.version = 7;
        update.needUpdate = true;
        // No upgrade level: the model SDK, which the start sets up, takes no download of it, so the
        // services are watched alone (ModelDownloadTest downloads from the model server).
        update.level = BaseUpgrade.LEVEL_NONE;
        FaceRecognitionCallback.updateInfo = update;
    }

    @After
    public void tearDown() {
        FaceRecognitionCallback.updateInfo = null;
        // The listener list is static, so listeners added during one test would otherwise still be
        // called in the next.
        ModelDownloadManager.listeners.clear();
    }

    private static String text(Notification notification) {
        // A notification without EXTRA_TEXT makes getCharSequence return null, so the test fails
        // with a NullPointerException here.
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** The notification is shown only on a channel the app created (Android drops it otherwise). */
    private void assertShownOnAChannel(Notification notification) {
        // getNotificationChannel returns null for a channel that was never created; the channel id
        // is put in the message so a failure names it.
        assertNotNull("channel " + notification.getChannelId(), manager.getNotificationChannel(notification.getChannelId()));
    }

    @Test
    public void cancelButtonOfTheProgressNotificationStopsTheDownload() {
        ServiceController<ModelDownloadService> controller = Robolectric.buildService(ModelDownloadService.class,
                new Intent(app, ModelDownloadService.class).setAction("start_download")).create().startCommand(0, 1);
        ModelDownloadService service = controller.get();
        assertEquals(1007, shadowOf(service).getLastForegroundNotificationId());
        Notification progress = shadowOf(manager).getNotification(1007);
        assertEquals("0%", text(progress));
        assertShownOnAChannel(progress);

        // actions[0] is the cancel button; getSavedIntent gives the intent its PendingIntent
        // wraps, which is aimed at ModelPendingService.
        Intent tap = shadowOf(progress.actions[0].actionIntent).getSavedIntent();
        // Empties the started-service queue so the next read returns the pending service's
        // forward, not the original start.
        shadowOf(app).clearStartedServices();
        Robolectric.buildService(ModelPendingService.class, tap).create().startCommand(0, 1);
        Intent forwarded = shadowOf(app).getNextStartedService();
        assertEquals(ModelDownloadService.class.getName(), forwarded.getComponent().getClassName());

        // The forwarded intent goes to the same controller, so the service that owns the
        // foreground notification handles the cancel; a new buildService would start without that
        // state.
        controller.withIntent(forwarded).startCommand(0, 2);
        assertNull(shadowOf(manager).getNotification(1007));
        Notification message = shadowOf(manager).getNotification(1008);
        assertEquals(app.getString(R.string.cm_notify_download_cancel), text(message));
        assertShownOnAChannel(message);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // isPaused is static on ModelDownloadManager, so the cancel is seen there as well as in
        // the notifications.
        assertTrue(ModelDownloadManager.isPaused);
    }

    @Test
    public void tapOnTheNotificationOpensTheHomeScreen() throws Exception {
        ModelDownloadService service = Robolectric.buildService(ModelDownloadService.class,
                new Intent(app, ModelDownloadService.class).setAction("start_download")).create().startCommand(0, 1).get();
        PendingIntent content = shadowOf(manager).getNotification(1007).contentIntent;
        Robolectric.buildService(ModelPendingService.class, shadowOf(content).getSavedIntent()).create().startCommand(0, 1);
        // Runs the tasks queued on the main looper, so an activity start posted there is recorded
        // before getNextStartedActivity reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void pauseShowsItsMessageOnlyWhenAskedAndResumeKeepsTheProgress() {
        ServiceController<ModelDownloadService> controller = Robolectric.buildService(ModelDownloadService.class,
                new Intent(app, ModelDownloadService.class).setAction("start_download")).create().startCommand(0, 1);
        ModelDownloadService service = controller.get();
        // Setting the field directly lets the resume step show that the progress notification is
        // rebuilt from it: 42 becomes "42%".
        service.progress = 42;

        // A pause without should_notify only sets the flag; the 1008 message appears only after
        // the second pause, which carries the extra set to true.
        controller.withIntent(new Intent("pause_download")).startCommand(0, 2);
        assertTrue(ModelDownloadManager.isPaused);
        assertNull(shadowOf(manager).getNotification(1008));
        controller.withIntent(new Intent("pause_download").putExtra("should_notify", true)).startCommand(0, 3);
        assertEquals(app.getString(R.string.cm_download_pause), text(shadowOf(manager).getNotification(1008)));

        controller.withIntent(new Intent("resume_download")).startCommand(0, 4);
        assertFalse(ModelDownloadManager.isPaused);
        assertEquals("42%", text(shadowOf(service).getLastForegroundNotification()));
    }

    @Test
    public void resumeWithoutAnUpdateLeavesTheServiceInTheBackground() {
        // Overrides setUp: with no update, resume must neither go foreground nor post any
        // notification, so the manager stays empty.
        FaceRecognitionCallback.updateInfo = null;
        ModelDownloadService service = Robolectric.buildService(ModelDownloadService.class,
                new Intent("resume_download")).create().startCommand(0, 1).get();
        assertNull(shadowOf(service).getLastForegroundNotification());
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void inScreenCancelButtonStopsTheDownloadAndItsTapOpensTheDescriptionPage() {
        ServiceController<InScreenModelDownloadService> controller = Robolectric.buildService(InScreenModelDownloadService.class,
                new Intent(app, InScreenModelDownloadService.class).setAction("start_download")).create().startCommand(0, 1);
        InScreenModelDownloadService service = controller.get();
        // The in-screen service uses 10007 and 10008 and its own title, so it can run beside the
        // other download without replacing that download's notifications.
        assertEquals(10007, shadowOf(service).getLastForegroundNotificationId());
        Notification progress = shadowOf(manager).getNotification(10007);
        assertEquals("0%", text(progress));
        assertEquals(app.getString(R.string.cm_setting_img_des),
                progress.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertShownOnAChannel(progress);

        // Takes the cancel action from the service's own foreground notification rather than from
        // the manager's copy.
        Intent cancel = shadowOf(shadowOf(service).getLastForegroundNotification().actions[0].actionIntent).getSavedIntent();
        shadowOf(app).clearStartedServices();
        Robolectric.buildService(InScreenModelPendingService.class, cancel).create().startCommand(0, 1);
        Intent forwarded = shadowOf(app).getNextStartedService();
        assertEquals(InScreenModelDownloadService.class.getName(), forwarded.getComponent().getClassName());
        controller.withIntent(forwarded).startCommand(0, 2);
        assertNull(shadowOf(manager).getNotification(10007));
        Notification message = shadowOf(manager).getNotification(10008);
        assertEquals(app.getString(R.string.cm_notify_download_cancel), text(message));
        assertShownOnAChannel(message);
        assertFalse(service.downloading);

        // Replays the cancel message's content intent: a tap on that message, and not only on the
        // progress notification, opens InScreenDescriptionActivity.
        Robolectric.buildService(InScreenModelPendingService.class, shadowOf(message.contentIntent).getSavedIntent())
                .create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(InScreenDescriptionActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void inScreenStopServicesClearsBothNotifications() {
        ServiceController<InScreenModelDownloadService> controller = Robolectric.buildService(InScreenModelDownloadService.class,
                new Intent(app, InScreenModelDownloadService.class).setAction("start_download")).create().startCommand(0, 1);
        // stop_services removes both the progress notification and the message, and ends the
        // service through stopSelf.
        controller.withIntent(new Intent("stop_services")).startCommand(0, 2);
        assertNull(shadowOf(manager).getNotification(10007));
        assertNull(shadowOf(manager).getNotification(10008));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
