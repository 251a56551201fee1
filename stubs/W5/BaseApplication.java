/*
 * Builds the component list in attachBaseContext and sorts it before any component gets a call,
 * then hands each component the application, the process name and the base context there, so all
 * are set before their onCreate. Later callbacks reach the components in that same order, each
 * after the superclass call. A failed reflection or package lookup stops start-up with an
 * IllegalStateException.
 */
package W5;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import com.vivo.vivostitcher.lifecycle.ComponentApplication;
import com.vivo.vivostitcher.lifecycle.ComponentLevelComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the component stitcher's base Application (the maker's library, not in the tree).
 * It creates the module applications that the manifest names, each as an application meta-data
 * entry {@code <meta-data android:name="CLASS" android:value="ComponentApplication"/>}, orders
 * them by level() (ComponentLevelComparator) and hands each lifecycle call on to them.
 */
public class BaseApplication extends Application {

    private final List<ComponentApplication> components = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            ApplicationInfo info = base.getPackageManager()
                    .getApplicationInfo(base.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                for (String name : metaData.keySet()) {
                    if ("ComponentApplication".equals(metaData.getString(name))) {
                        components.add((ComponentApplication) Class.forName(name).getDeclaredConstructor().newInstance());
                    }
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("cannot create the component applications", e);
        }
        Collections.sort(components, new ComponentLevelComparator());
        String processName = getCurrentProcessName();
        for (ComponentApplication component : components) {
            component.setApplication(this);
            component.setProcessName(processName);
            component.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        for (ComponentApplication component : components) {
            component.onCreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ComponentApplication component : components) {
            component.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (ComponentApplication component : components) {
            component.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (ComponentApplication component : components) {
            component.onTrimMemory(level);
        }
    }

    public String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == Process.myPid()) {
                return process.processName;
            }
        }
        return null;
    }
}
