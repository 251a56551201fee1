/*
 * Runs the config engine's startup task against a provider registered under one of two
 * authorities, then checks that the goods-classes and synonyms singletons hold the published JSON.
 * freshProcess clears the engine singleton, the startup flag, both config singletons and the
 * published rows, so every test starts like a new process. installPowerEngine sets the package
 * version code that decides which authority the engine reads, and publish fills the provider's
 * rows. The update tests then send the broadcast whose extra names the changed identifiers.
 * Loading is asynchronous, so waitFor spins the main looper until the expected versions appear.
 */
package com.vivo.evmevik.common.configs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import startup.ConfigEngineStartupTask;

/** Goods classes and synonyms come from the system's unified config, at start and on its update broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ConfigEngineTest {
    /**
     * The 40700 tests register the provider at the first authority and the 40600 test at the
     * second, so a load only shows up if the engine queried the matching one.
     */
    private static final String ABE_CONFIGS = "com.vivo.abe.unifiedconfig.provider";
    private static final String DAEMON_CONFIGS = "com.vivo.daemonservice.unifiedconfigprovider";
    /**
     * The engine is expected to reload only the identifiers listed in this action's "identifiers"
     * string-array extra.
     */
    private static final String UPDATE_FINISHED = "com.vivo.daemonService.unifiedconfig.update_finish_broadcast_VTouch";

    private Application app;

    @Before
    public void freshProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test is a new process: no engine yet, the configs as the classes create them.
        Field engine = ConfigEngine.class.getDeclaredField("sConfigEngine");
        engine.setAccessible(true);
        engine.set(null, null);
        ConfigEngineStartupTask.initialized = false;
        ClassesConfig.Companion.setInstance(new ClassesConfig());
        SynonymsConfig.Companion.setInstance(new SynonymsConfig());
        // FILES is static, so without this clear the rows published by one test would still be
        // served in the next.
        UnifiedConfigProvider.FILES.clear();
    }

    @Test
    public void startupLoadsGoodsClassesAndSynonymsFromTheUnifiedConfig() {
        installPowerEngine(40700);
        Robolectric.setupContentProvider(UnifiedConfigProvider.class, ABE_CONFIGS);
        UnifiedConfigProvider.publish("ClassesConfig", "{\"version\":2,\"classesList\":[{\"goods\":\"cup\",\"classes\":[\"mug\",\"glass\"]}]}");
        UnifiedConfigProvider.publish("SynonymsConfig", "{\"version\":2,\"synonymList\":[{\"goods\":\"cup\",\"synonyms\":[\"tumbler\"]}]}");

        new ConfigEngineStartupTask().open();

        // Both versions are polled together because the two configs may finish loading in either
        // order; asserting right after open would race the load.
        waitFor(() -> SynonymsConfig.Companion.getInstance().getVersion() == 2 && ClassesConfig.Companion.getInstance().getVersion() == 2);
        assertEquals("[cup: [mug, glass]]", ClassesConfig.Companion.getInstance().getClassesList().toString());
        assertEquals(200, ClassesConfig.Companion.getInstance().getLoadStatus());
        assertEquals("tumbler", SynonymsConfig.Companion.getInstance().getSynonymList().get(0).getSynonyms().get(0));
    }

    @Test
    public void updateBroadcastReloadsTheChangedConfig() {
        installPowerEngine(40700);
        Robolectric.setupContentProvider(UnifiedConfigProvider.class, ABE_CONFIGS);
        startEngineWithClassesVersion2();
        // This is published after startEngineWithClassesVersion2 cleared FILES, so the provider
        // now serves only this version 3 row.
        UnifiedConfigProvider.publish("ClassesConfig", "{\"version\":3,\"classesList\":[{\"goods\":\"key\",\"classes\":[\"keychain\"]}]}");

        app.sendBroadcast(new Intent(UPDATE_FINISHED).putExtra("identifiers", new String[]{"ClassesConfig"}));

        waitFor(() -> ClassesConfig.Companion.getInstance().getVersion() == 3);
        assertEquals("[key: [keychain]]", ClassesConfig.Companion.getInstance().getClassesList().toString());
    }

    @Test
    public void pushedConfigWithoutAHigherVersionIsIgnored() throws Exception {
        installPowerEngine(40700);
        Robolectric.setupContentProvider(UnifiedConfigProvider.class, ABE_CONFIGS);
        startEngineWithClassesVersion2();

        // Same version 2 as the loaded config but with different content, so the only reason to
        // keep the cup list is that the version is not higher.
        UnifiedConfigProvider.publish("ClassesConfig", "{\"version\":2,\"classesList\":[{\"goods\":\"pen\",\"classes\":[\"pencil\"]}]}");
        app.sendBroadcast(new Intent(UPDATE_FINISHED).putExtra("identifiers", new String[]{"ClassesConfig"}));
        // An ignored update changes nothing that can be polled, so the test drains the main looper
        // and waits half a second before checking the old list is still in place.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);

        assertEquals("[cup: [mug]]", ClassesConfig.Companion.getInstance().getClassesList().toString());
    }

    @Test
    public void withAnOlderPowerEngineTheDaemonServiceConfigsAreRead() {
        // 40600 is below the 40700 the other tests install, and here the provider is registered
        // only at the daemon-service authority, so the load succeeds only if the engine switches
        // to it.
        installPowerEngine(40600);
        Robolectric.setupContentProvider(UnifiedConfigProvider.class, DAEMON_CONFIGS);
        UnifiedConfigProvider.publish("ClassesConfig", "{\"version\":2,\"classesList\":[{\"goods\":\"cup\",\"classes\":[\"mug\"]}]}");

        new ConfigEngineStartupTask().open();

        waitFor(() -> ClassesConfig.Companion.getInstance().getVersion() == 2);
        assertEquals("[cup: [mug]]", ClassesConfig.Companion.getInstance().getClassesList().toString());
    }

    /** The app's start on the maker's phone, with version 2 of the goods classes published. */
    private void startEngineWithClassesVersion2() {
        UnifiedConfigProvider.publish("ClassesConfig", "{\"version\":2,\"classesList\":[{\"goods\":\"cup\",\"classes\":[\"mug\"]}]}");
        new ConfigEngineStartupTask().open();
        waitFor(() -> ClassesConfig.Companion.getInstance().getVersion() == 2);
        // Clearing after version 2 is loaded means a later publish leaves exactly one
        // ClassesConfig row for the reload to read.
        UnifiedConfigProvider.FILES.clear();
    }

    /**
     * The package is registered in Robolectric's shadow package manager, where the engine is
     * expected to find its version code; only versionCode differs between tests.
     */
    private void installPowerEngine(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.vivo.abe";
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.vivo.abe";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Polls for up to 5 s of wall time. Between checks it idles the main looper and sleeps 20 ms,
     * so posted callbacks from the background load get delivered. It fails with "timed out" if the
     * condition is still false at the deadline.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
