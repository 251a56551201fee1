/*
 * Plain mutable holder with public fields and no checks; either field stays null until the host
 * sets it.
 */
package report;

import android.app.Application;

/**
 * What the host gives the scan SDK when it sets it up: its application and the user (product) id
 * that the SDK names itself by towards its servers.
 */
public final class ReportConfig {
    public Application application;
    public String userId;
}
