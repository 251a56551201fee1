/*
 * End-to-end Robolectric tests of fetching, unpacking and installing the model. setUp fakes Wi-Fi,
 * a signed package and platform properties, and points the model server URL property at a loopback
 * TLS server. publish builds a nested zip package together with its ModelUpdateInfo. Each test
 * drives Settings or a download service and polls with waitFor until a notification, log line or
 * state appears. tearDown restores the property and clears static fields, so tests don't leak into
 * one another.
 */
package modeldownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.processcore.download.ModelDownloadService;
import com.vivo.evmevik.processcore.download.inscreen.InScreenModelDownloadService;
import com.vivo.evmevik.settings.ui.SettingsActivity;
import com.vivo.modelsdk.common.upgrademode.DownloadPauseReason;
import com.vivo.modelsdk.common.upgrademode.download.BaseDownloadTask;
import com.vivo.modelsdk.common.upgrademode.download.DownloadListener;
import com.vivo.modelsdk.common.upgrademode.download.DownloadState;
import com.vivo.modelsdk.common.upgrademode.download.DownloadStateController;
import com.vivo.modelsdk.common.upgrademode.download.DownloadSupportWaitTask;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;
import com.vivo.upgradelibrary.UpgradeHarness;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.http.ShadowSSLCertificateSocketFactory;
import app.http.ShadowTlsSniSocketFactory;
import app.face.recognition.FaceRecognitionCallback;
import app.model.ModelUtils;
import proxy.CoroutineHelper;
import standin.ModelServer;

/**
 * The model package is fetched from the model server (the loopback stand-in, which the
 * start's model SDK asks through "vivo.model.server.url") through the model SDK, which checks and
 * unpacks it; the app then unpacks the model archive it holds into its model folder. The phone's
 * NPU runs the model. The SDK keeps its state in process-wide singletons and the platform support
 * is read once, so this class runs in a class loader of its own (instrumentedPackages).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.vivo.modelsdk", shadows = {ShadowTlsSniSocketFactory.class, ShadowSSLCertificateSocketFactory.class})
public class ModelDownloadTest {
    // Created fresh in setUp and closed in tearDown; it records the queries and download requests
    // that the tests count.
    private ModelServer server;
    private Application app;
    // The URL property's value before the test, put back in tearDown.
    private String serverUrl;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The phone is on Wi-Fi: a normal model upgrade waits for it.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Gives the active network Wi-Fi transport; the permission grant lets the app read it.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        // The installed app is signed, as on a phone.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.signatures = new Signature[]{new Signature("3082016b")};
        // The platform set here matches the platform_name that publish writes into the model
        // config.
        ShadowSystemProperties.override("ro.vivo.product.platform", "MT6989");
        ShadowSystemProperties.override("ro.vivo.product.solution", "mtk");
        // The server must exist before its URL can replace the saved property value.
        server = new ModelServer(UpgradeHarness.loopbackTls());
        serverUrl = System.getProperty("vivo.model.server.url");
        System.setProperty("vivo.model.server.url", server.queryUrl());
    }

    @After
    public void tearDown() {
        server.close();
        System.setProperty("vivo.model.server.url", serverUrl);
        // The service tests set this static update info, so it is cleared to keep the next test
        // from downloading it.
        FaceRecognitionCallback.updateInfo = null;
        // A service's listener stays registered after the service is gone (see the report), and
        // the settings page's controller with it.
        ModelDownloadManager.listeners.clear();
        // Static download state is cleared so that the next test starts with no controller and no
        // download running.
        CoroutineHelper.modelDownloadController = null;
        CoroutineHelper.downloading = false;
    }

    // Builds an in-memory zip with entry names[i] holding contents[i]; both arrays must have the
    // same length. Closing the stream in try-with-resources writes the zip's end records before
    // toByteArray reads the bytes.
    private static byte[] zip(String[] names, byte[][] contents) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < names.length; i++) {
                zip.putNextEntry(new ZipEntry(names[i]));
                zip.write(contents[i]);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** The package the model server publishes: its description and the model archive. */
    private ModelUpdateInfo publish(long version, String versionName) throws Exception {
        // The inner model archive, whose files the app unpacks into its model folder.
        byte[] models = zip(new String[]{"configmtk.json", "vocab.txt", "wtefp16.vaimlite"},
                new byte[][]{"{\"encoder\":{\"platform_name\":\"MT6989\"},\"decoder\":{},\"embed\":{}}".getBytes(StandardCharsets.UTF_8),
                        "[CLS]\n[SEP]\n".getBytes(StandardCharsets.UTF_8), new byte[]{1, 2, 3}});
        // The package description, carrying the same version and version name at the top level and
        // on its single algorithm package.
        JSONObject config = new JSONObject().put("functionKey", "evmevik_env").put("version", version)
                .put("versionName", versionName).put("algPkgs", new JSONArray().put(new JSONObject()
                        .put("alias", "evmevik_env").put("name", "evmevik_env").put("version", version)
                        .put("versionName", versionName)));
        // The outer package: config.json at the root and the model archive under the function
        // key's folder.
        byte[] pack = zip(new String[]{"config.json", "evmevik_env/vivoModels.zip"},
                new byte[][]{config.toString().getBytes(StandardCharsets.UTF_8), models});
        // For example, version name 3.0 gives evmevik_env_3.0.zip, which the settings test later
        // finds as the request's deployId.
        String name = "evmevik_env_" + versionName + ".zip";
        server.publish(name, pack);
        ModelUpdateInfo update = new ModelUpdateInfo();
        update.functionKey = "evmevik_env";
        update.filename = name;
        update.version = version;
        update.versionName = versionName;
        update.needUpdate = true;
        // The SDK downloads from durl and checks the result against size and md5, both taken from
        // the outer package.
        update.durl = server.downloadUrl(name);
        update.size = pack.length;
        // Lower-case hex MD5 of the package. BigInteger(1, …) reads the digest as a positive
        // number, and %032x restores the leading zeros that the number would drop.
        update.md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(pack)));
        update.deployId = "deploy-1";
        update.hash = "hash-1";
        return update;
    }

    // Polls for up to 20 seconds. Each round checks the condition, fails once the deadline has
    // passed, runs the main looper's pending tasks so posted callbacks happen, then sleeps 20 ms
    // so the download threads can progress.
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private String message(NotificationManager manager) {
        // Reads the download service's notification, id 1008; gives null until that notification
        // is posted.
        Notification notification = shadowOf(manager).getNotification(1008);
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /**
     * Settings open with no model installed; its own check finds nothing newer (the SDK takes one
     * query of a kind at a time: the test waits until it lets this one go), then the model server
     * gets a newer one (the SDK's download folder is the first test's in this class loader: each
     * test publishes its own version).
     */
    private SettingsActivity settingsWhenANewModelComesOut(long version) throws Exception {
        // setup() creates, starts and resumes the page, which begins its own update check.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Waits for the SDK's release log line, so the first query has finished before the server
        // gets a new package.
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("release ,upgradePriorityInfoMap.size=0")));
        // Only the page's own query has reached the server so far.
        assertEquals(1, server.queries.size());
        // For example, version 3 is published as version name 3.0.
        publish(version, version + ".0");
        return settings;
    }

    /** The system starts the download service that the page asked for. */
    private void startAskedService() throws Exception {
        // The page only asks for the service to start; the test takes the recorded intent and
        // starts the service itself.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent asked = shadowOf(app).getNextStartedService();
        assertEquals("start_download", asked.getAction());
        assertEquals(ModelDownloadService.class.getName(), asked.getComponent().getClassName());
        Robolectric.buildService(ModelDownloadService.class, asked).create().startCommand(0, 1);
    }

    /**
     * From Settings: the image description switch (the row's download button) asks
     * the model server, and ModelDownloadService downloads, unpacks and installs the model with its
     * notifications; then the switch is on and the model in use.
     */
    @Test
    public void settingsSwitchDownloadsAndInstallsTheModelThroughTheService() throws Exception {
        // Starts with the switch off, so the later check shows that the flow turned it on.
        MMKV.g().m("image_des_switch", false);
        SettingsActivity settings = settingsWhenANewModelComesOut(3);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        settings.downloadButton.performClick();
        startAskedService();

        String finished = app.getString(R.string.cm_install_finished);
        String failed = app.getString(R.string.cm_install_fail);
        String downloadFailed = app.getString(R.string.cm_dialog_message_download_fail);
        // Waits for any final message, so a failure shows up as a mismatch with the actual text
        // rather than as a timeout.
        waitFor(() -> finished.equals(message(manager)) || failed.equals(message(manager)) || downloadFailed.equals(message(manager)));
        assertEquals(finished, message(manager));
        assertEquals(1, server.requests.size());
        // Exactly one download request, whose deployId is the package file name.
        assertEquals("evmevik_env_3.0.zip", new JSONObject(server.requests.get(0)).getString("deployId"));
        // false reads the regular model's version; the in-screen test reads with true.
        assertEquals(3, ModelUtils.getInstallVersion(false));
        File vocab = new File(ModelUtils.getModelPath("vocab.txt"));
        assertEquals("[CLS]\n[SEP]\n", new String(Files.readAllBytes(vocab.toPath()), StandardCharsets.UTF_8));
        waitFor(() -> settings.downloadButton.status == 2);
        assertTrue(ModelUtils.INSTANCE.isImageDesEnabled());
        // The switch's own check, beside the download's, told the user the model is updating.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.cm_download_updating)));
        // Opened again, the page's row turns the feature off.
        Robolectric.buildActivity(SettingsActivity.class).setup().get().imageDesItem.performClick();
        // The default is true, so false proves that off was written.
        assertFalse(MMKV.g().c("image_des_switch", true));
    }

    /** A tap on the image description row (not its switch) fetches the model the same way, then opens the gallery picker. */
    @Test
    public void settingsRowOpensTheGalleryPickerOnceTheModelIsInstalled() throws Exception {
        SettingsActivity settings = settingsWhenANewModelComesOut(2);
        settings.imageDesItem.performClick();
        startAskedService();
        // The picker is opened only after the install, so its intent marks the end of the flow.
        waitFor(() -> shadowOf(settings).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        assertEquals(2, ModelUtils.getInstallVersion(false));
    }

    @Test
    public void inScreenDescriptionModelIsUnpackedIntoItsOwnFolder() throws Exception {
        // Set directly, so the service gets the update without querying the server.
        FaceRecognitionCallback.updateInfo = publish(5, "5.0");
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Robolectric.buildService(InScreenModelDownloadService.class,
                new Intent(app, InScreenModelDownloadService.class).setAction("start_download")).create().startCommand(0, 1);

        String finished = app.getString(R.string.cm_install_finished);
        String failed = app.getString(R.string.cm_install_fail);
        waitFor(() -> {
            // The in-screen service posts under id 10008, not 1008.
            Notification message = shadowOf(manager).getNotification(10008);
            String text = message == null ? null : message.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            return finished.equals(text) || failed.equals(text);
        });
        assertEquals(finished, shadowOf(manager).getNotification(10008).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The in-screen model lives in its own folder under the files dir.
        assertEquals(new File(app.getFilesDir(), "InScreenEnvModel/vivoModels").getPath(), ModelUtils.getInstallDir());
        assertEquals(5, ModelUtils.getInstallVersion(true));
    }

    @Test
    public void packageTheServerDoesNotHaveEndsInTheDownloadFailedMessage() throws Exception {
        ModelUpdateInfo update = publish(4, "4.0");
        // Same package description, but the URL names a file never published, so the download
        // fails.
        update.durl = server.downloadUrl("evmevik_env_9.9.zip");
        FaceRecognitionCallback.updateInfo = update;
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Robolectric.buildService(ModelDownloadService.class,
                new Intent(app, ModelDownloadService.class).setAction("start_download")).create().startCommand(0, 1);

        String downloadFailed = app.getString(R.string.cm_dialog_message_download_fail);
        waitFor(() -> downloadFailed.equals(message(manager)));
        // A failed download records no version, and getDownloadVersion stays -1.
        assertEquals(-1, ModelUtils.getDownloadVersion());
    }

    /** A download cancelled before the server has answered ends there: only the cancel is reported. */
    @Test
    public void downloadCancelledBeforeTheServerAnswersReportsOnlyTheCancel() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        // A task built directly, outside the services; its controller never reports a pause.
        BaseDownloadTask task = new BaseDownloadTask.TaskBuilder(DownloadSupportWaitTask.class)
                .setUpdateInfo(publish(6, "6.0")).setModelId("cancelled").setCallback(new DownloadStateController() {
                    @Override public void setPaused(boolean paused) { }
                    @Override public int checkResumeState(boolean inPause) { return 0; }
                }).setListener(new DownloadListener() {
                    @Override public void onDownloadSuccess(File file) { heard.add("success"); }
                    @Override public void onDownloadFailed(DownloadState state) { heard.add("failed " + state.getCode()); }
                    @Override public void onDownloadPause(DownloadPauseReason reason) { heard.add("pause"); }
                    @Override public void onDownloadResume() { heard.add("resume"); }
                    @Override public void onDownloadCancel() { heard.add("cancel"); }
                }).build();
        // Cancelled before run: the task must stop at the start, without asking the server or
        // writing the file.
        task.cancel();
        task.run();
        // The cancel is the only callback heard: no failure, success, pause or resume.
        assertEquals(List.of("cancel"), heard);
        assertEquals(0, server.requests.size());
        // Nor is the package on disk (ModelUtils, like the SDK, keeps the first test's folder).
        assertFalse(new File(ModelUtils.modelRootDir + "Download/aimodel_upgrade/evmevik_env_6.0.zip").exists());
    }

    @Test
    public void archiveEntryLeavingTheModelFolderUndoesTheInstall() throws Exception {
        // Resolved against EnvModel/vivoModels, the second entry's ../../../ climbs to the files
        // dir.
        File archive = new File(app.getCacheDir(), "vivoModels.zip");
        Files.write(archive.toPath(), zip(new String[]{"vocab.txt", "inner/../../../escaped.txt"},
                new byte[][]{"[CLS]".getBytes(StandardCharsets.UTF_8), new byte[]{9}}));
        File models = new File(app.getFilesDir(), "EnvModel");
        ModelDownloadManager.unzipModel(archive.getPath(), models.getPath(), null);
        assertTrue(new File(models, "vivoModels").isDirectory());
        // The folder exists but is empty, so the vocab file unpacked before the bad entry was
        // removed as well.
        assertEquals(0, new File(models, "vivoModels").list().length);
        assertFalse(new File(app.getFilesDir(), "escaped.txt").exists());
    }

    @Test
    public void archiveEntryInAFolderWithoutItsOwnEntryIsUnpacked() throws Exception {
        File archive = new File(app.getCacheDir(), "vivoModels.zip");
        // The archive has only a file entry and no vocab/ folder entry, so unpacking must create
        // the parent folder itself.
        Files.write(archive.toPath(), zip(new String[]{"vocab/vocab.txt"}, new byte[][]{"[CLS]".getBytes(StandardCharsets.UTF_8)}));
        File models = new File(app.getFilesDir(), "EnvModel");
        ModelDownloadManager.unzipModel(archive.getPath(), models.getPath(), null);
        assertEquals("[CLS]", new String(Files.readAllBytes(new File(models, "vivoModels/vocab/vocab.txt").toPath()), StandardCharsets.UTF_8));
    }
}
