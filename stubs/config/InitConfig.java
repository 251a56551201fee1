package config;

import collector.EventCollector;

/** Stand-in for the tracking SDK's module configuration (see tracker.Tracker). */
public final class InitConfig {
    public int category;
    public String appId;
    public EventCollector eventCollector;
}
