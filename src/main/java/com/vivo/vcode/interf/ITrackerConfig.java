/*
 * Lists the tracker core's settings: init with two timing values and a context, and module
 * registration. It also has getters and setters for the enable switch, identifier flags, session
 * timeout, first-launch events, power control and automatic activity-duration stats.
 */
package com.vivo.vcode.interf;

import android.content.Context;

import com.vivo.vcode.bean.ModuleInfo;

import java.util.ArrayList;
import java.util.Map;

/** Settings of the tracker core. */
public interface ITrackerConfig {
    /**
     * TrackerConfig.init passes 0 for both timing values.
     */
    void init(long aieMcs, long uploadMcs, Context context);

    void initByComponent(ModuleInfo moduleInfo);

    ArrayList<String> getFirstLaunchEvent();

    long getSessionTimeoutMillis();

    boolean isActivityDurationAutoStatEnabled();

    boolean isFused();

    boolean isPowerSavingEnabled();

    boolean isScreenEnabled();

    boolean isTrackerEnabled();

    void setActivityDurationAutoStat(boolean enable);

    void setFirstLaunchEvent(ArrayList<String> firstLaunchEvent);

    void setIdentifier(Map<String, Integer> identifier);

    void setPowerModule(int powerControlHex);

    void setSessionTimeoutMillis(long millis);

    void setTrackerEnable(boolean enable);
}
