/*
 * Starts the application: on creation it sets theme defaults, configures the upgrade SDK, and then
 * runs a fixed list of startup tasks through a dispatcher. afterAuth fills a WaitRegistry with
 * those tasks and orders them with a class-keyed topological sort. It then splits them into
 * main-thread and executor-run groups, runs them, and waits on a latch with a timeout, logging the
 * order and the elapsed time. Which tasks run depends on the device brand. The constructor stores
 * the instance in sInstance, which initUpgradeSDK reads, and the static accessors return the
 * application through the companion.
 */
package com.vivo.evmevik.common;

import app.util.VisionLog;

import kotlin.collections.ArraysKt;

import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.os.StrictMode;

import androidx.appcompat.widget.PostedJob;

import app.concurrent.Gate;
import appstart.StartTaskExecutor;
import app.concurrent.TaskDependencyCounter;
import app.concurrent.WaitRegistry;
import core.CommonAppCompanion;
import app.ui.VaidIdentifier;
import kotlin.jvm.internal.Intrinsics;

import com.torviria.core.utils.SystemTheme;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.NightMode;
import com.vivo.vivostitcher.lifecycle.ComponentApplication;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import startup.ConfigEngineStartupTask;
import startup.ImageModuleStartupTask;
import startup.ReportStartupTask;

public final class CommonApplication extends ComponentApplication {
    private static final String TAG = "CommonApplication";
    /**
     * Set in the constructor, so it is already filled when onCreate runs; initUpgradeSDK reads it
     * to get the Application it hands to the upgrade SDK.
     */
    public static ComponentApplication sInstance;
    public static final CommonAppCompanion Companion = new CommonAppCompanion();

    public CommonApplication() {
        sInstance = this;
    }

    @Override // com.vivo.vivostitcher.lifecycle.ComponentApplication
    public int level() {
        return 1001;
    }

    /**
     * Runs the startup tasks synchronously from onCreate. Each failure here (a null task, a
     * repeated task class, a cycle, the wrong thread) is an unchecked RuntimeException that
     * propagates out of onCreate.
     */
    private final void afterAuth() {
        List<Gate> afterAuthAppStartTasks = getAfterAuthAppStartTasks();
        // A fresh registry whose collections and counter are all assigned here, before the sort
        // below reads them.
        WaitRegistry dispatcher = new WaitRegistry();
        dispatcher.gatesByType = new HashMap<>();
        dispatcher.dependenciesByType = new HashMap<>();
        dispatcher.pending = new ArrayList<>();
        dispatcher.counter = new AtomicInteger();
        dispatcher.mainThreadTasks = new ArrayList<>();
        dispatcher.backgroundTasks = new ArrayList<>();
        // With logging on, both the sorted order and the elapsed time are written to the debug
        // log.
        dispatcher.logEnabled = true;
        for (Gate gate : afterAuthAppStartTasks) {
            if (gate != null) {
                dispatcher.pending.add(gate);
            } else {
                throw new RuntimeException("addAppStartTask: appStartTask null");
            }
        }
        // Checked after the tasks are queued but before the clock starts, so calling this from a
        // background thread fails before any task runs.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("start must be main thread");
        }
        dispatcher.startTime = System.currentTimeMillis();
        ArrayList tasks = dispatcher.pending;
        HashMap gatesByType = dispatcher.gatesByType;
        HashMap dependenciesByType = dispatcher.dependenciesByType;
        ArrayList sorted = new ArrayList<>();
        HashMap inDegrees = new HashMap<>();
        ArrayDeque ready = new ArrayDeque<>();
        // Topological sort of the tasks by their class
        for (Gate task : (ArrayList<Gate>) tasks) {
            // Tasks are keyed by their class, so two instances of the same class are rejected as a
            // repeat instead of both being run.
            if (inDegrees.containsKey(task.getClass())) {
                throw new RuntimeException("task repeat: " + String.valueOf(task.getClass()));
            }
            gatesByType.put(task.getClass(), task);
            Class taskClass = task.getClass();
            // Every task starts at in-degree 0 with an empty child list, since nothing here
            // records dependencies, so each task is offered to the ready queue in list order.
            TaskDependencyCounter counter = new TaskDependencyCounter();
            counter.inDegree = 0;
            inDegrees.put(taskClass, counter);
            dependenciesByType.put(task.getClass(), new ArrayList<>());
            if (((TaskDependencyCounter) inDegrees.get(task.getClass())).inDegree == 0) {
                ready.offer(task.getClass());
            }
        }
        // Kahn-style pass: each polled class is appended to the order, and each of its children
        // loses one in-degree and joins the queue at zero. With empty child lists the order equals
        // the input, e.g. ConfigEngineStartupTask, ReportStartupTask, ImageModuleStartupTask for
        // the three-task list.
        while (!ready.isEmpty()) {
            Class taskClass = (Class) ready.poll();
            sorted.add((Gate) gatesByType.get(taskClass));
            for (Class child : (List<Class>) dependenciesByType.get(taskClass)) {
                ((TaskDependencyCounter) inDegrees.get(child)).inDegree = ((TaskDependencyCounter) inDegrees.get(child)).inDegree - 1;
                if (((TaskDependencyCounter) inDegrees.get(child)).inDegree == 0) {
                    ready.offer(child);
                }
            }
        }
        // Tasks left out of the order form a dependency cycle
        if (sorted.size() != tasks.size()) {
            throw new RuntimeException("ring is visible");
        }
        dispatcher.sorted = sorted;
        // The split keeps the sorted order within each group: tasks whose isOpen() is true run
        // inline on this thread, and the rest go to the shared executor.
        for (Gate task : (ArrayList<Gate>) sorted) {
            if (task.isOpen()) {
                dispatcher.mainThreadTasks.add(task);
                continue;
            }
            dispatcher.backgroundTasks.add(task);
        }
        // The separator is placed only between entries, so a list of n tasks produces n - 1
        // separators.
        StringBuilder builder = new StringBuilder("after sort current all task is\uff1a");
        for (int i = 0; i < dispatcher.sorted.size(); i++) {
            String simpleName = ((Gate) dispatcher.sorted.get(i)).getClass().getSimpleName();
            if (i != 0) {
                builder.append("---\uff1e");
            }
            builder.append(simpleName);
        }
        boolean logEnabled = dispatcher.logEnabled;
        String order = builder.toString();
        if (logEnabled) {
            VisionLog.debug("AppStartTask ", order);
        }
        // The latch count comes from counter, which nothing here increments, so with a count of
        // zero the await below returns at once.
        dispatcher.loadLatch = new CountDownLatch(dispatcher.counter.get());
        // Background tasks are submitted before the main-thread ones run, so they can start in
        // parallel while this thread works through its own list.
        for (Gate task : (ArrayList<Gate>) dispatcher.backgroundTasks) {
            // Creates the shared executor lazily under the class lock; the inner check repeats the
            // null test once the lock is held.
            if (StartTaskExecutor.instance == null) {
                synchronized (StartTaskExecutor.class) {
                    if (StartTaskExecutor.instance == null) {
                        StartTaskExecutor.instance = new StartTaskExecutor(0);
                    }
                }
            }
            ((ExecutorService) StartTaskExecutor.instance.executor).execute(new PostedJob(task, dispatcher, 18));
        }
        // Main-thread tasks run one after another here, and onCreate blocks until each one
        // returns.
        for (Gate task : (ArrayList<Gate>) dispatcher.mainThreadTasks) {
            new PostedJob(task, dispatcher, 18).run();
        }
        try {
            CountDownLatch latch = dispatcher.loadLatch;
            // The latch is always set a few lines above, so this guard only matters if the order
            // of these steps changes.
            if (latch == null) {
                throw new RuntimeException("must execute start() before await()");
            }
            // A zero timeout is replaced with 10000 ms, bounding the wait at ten seconds; await
            // returns at once when the latch count is already zero.
            if (dispatcher.timeoutMillis == 0L) {
                dispatcher.timeoutMillis = 10000L;
            }
            latch.await(dispatcher.timeoutMillis, TimeUnit.MILLISECONDS);
            // Measured from startTime, so the figure covers the sort, the inline main-thread tasks
            // and the wait.
            dispatcher.elapsedTime = System.currentTimeMillis() - dispatcher.startTime;
            boolean costLogEnabled = dispatcher.logEnabled;
            String costMessage = "\u542f\u52a8\u8017\u65f6\uff1a" + dispatcher.elapsedTime;
            if (costLogEnabled) {
                VisionLog.debug("AppStartTask ", costMessage);
            }
        } catch (InterruptedException e) {
            VisionLog.error("AppStartTaskDispatcher", e.getMessage());
        }
    }

    /**
     * Chooses the tasks from Build.BRAND. When it equals either of the two brand strings,
     * ConfigEngineStartupTask comes first; otherwise only the report and image tasks are returned.
     * Both lists are fixed-size lists backed by their arrays.
     */
    private final List<Gate> getAfterAuthAppStartTasks() {
        String brand = Build.BRAND;
        boolean isVivoBrand = true;
        if (!Intrinsics.areEqual(brand, "vivo") && !Intrinsics.areEqual(brand, "iQOO")) {
            isVivoBrand = false;
        }
        if (isVivoBrand) {
            return ArraysKt.asList(new Gate[]{new ConfigEngineStartupTask(), new ReportStartupTask(), new ImageModuleStartupTask()});
        }
        return ArraysKt.asList(new Gate[]{new ReportStartupTask(), new ImageModuleStartupTask()});
    }

    @Override // com.vivo.vivostitcher.lifecycle.ComponentApplication
    public void onCreate() {
        // super.onCreate runs first, then the theme defaults, then the upgrade SDK, and the
        // startup tasks last, so the tasks run after the SDK has its application and theme
        // settings.
        super.onCreate();
        SystemTheme.followColorByDefault = true;
        SystemTheme.followFilletByDefault = true;
        initUpgradeSDK();
        afterAuth();
    }

    private final void initUpgradeSDK() {
        // Uses the application held in sInstance; the builder settings that follow all apply to
        // the same singleton helper.
        UpgrageModleHelper.getInstance().initialize(sInstance.getApplication(), new VaidIdentifier());
        UpgrageModleHelper.getInstance().getBuilder().setNightMode(NightMode.SYSTEM_AUTO_REVERSE_NIGHT_MODE);
        UpgrageModleHelper.getInstance().getBuilder().setIsSupportGlobalTheme(true);
        UpgrageModleHelper.getInstance().getBuilder().setIsUseThemeMapping(false);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * Every alias below returns the result of this method, which comes from the companion.
     */
    public static final Application getInstance() {
        return Companion.getApplication2();
    }

    // The same application under the other names its callers use (getApplication() is the
    // component's own accessor, inherited from ComponentApplication).
    public static Application getApplication2() {
        return getInstance();
    }

    public static Application getApp() {
        return getInstance();
    }

    public static Application getContext() {
        return getInstance();
    }

    public static Application getCtx() {
        return getInstance();
    }

    public static Application getAppContext() {
        return getInstance();
    }

    /**
     * Both string lookups resolve the id against the application's resources, so an unknown id
     * raises the platform's not-found exception.
     */
    public static String getString(int resId) {
        return getInstance().getString(resId);
    }

    public static String loadStringResource(int resId) {
        return getInstance().getString(resId);
    }
}
