/*
 * Lazily created singleton that scans the Linux thermal sysfs zones and records each zone's temp
 * file path. It picks as sensorIndex a zone whose type matches a fixed list of names and whose
 * temperature parses as a non-negative integer. It also keeps a synchronized set of
 * ThermalListener objects. Until obtainType runs, sensorPaths is null, sensorIndex is -1 and
 * accessDenied is true.
 */
package thermal;

import android.text.TextUtils;

import app.actionbar.ActionBarStrings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashSet;

import util.Logger;
import files.FileUtils;

public final class TemperatureManager {
    public boolean accessDenied;
    public static volatile TemperatureManager instance;
    public int sensorIndex;
    public String[] sensorPaths = null;

    public final HashSet<ThermalListener> listeners;

    public TemperatureManager() {
        super();
        sensorIndex = -1;
        accessDenied = true;
        listeners = new HashSet<>();
        sensing = false;
        refreshRate = 1;
    }

    /**
     * Double-checked locking: instance is volatile, so a thread outside the lock never sees a
     * partly built object, and only one instance is created.
     */
    public static TemperatureManager getInstance() {
        if (instance == null) {

            synchronized (TemperatureManager.class) {
                if (instance == null) {
                    instance = new TemperatureManager();
                }
            }
        }

        return instance;
    }

    public boolean sensing;
    public int refreshRate;

    public void obtainType() {
        // Cleared first and set back only when the zone listing is null or empty; a missing
        // directory leaves it false.
        accessDenied = false;
        final File dir = new File("/sys/class/thermal/");

        if (dir.exists() && dir.isDirectory()) {
            final File[] dirs = dir.listFiles();

            // listFiles returns null on an I/O error or when the directory cannot be read.
            if (dirs == null || dirs.length == 0) {
                accessDenied = true;
                Logger.error("TemperatureManager","directory access permission err");
                return;
            }

            // Directories are counted first so sensorPaths has exactly one slot per zone
            // directory, with plain files skipped.
            int len = 0;
            for (final File entry : dirs) {
                if (entry.isDirectory()) {
                    len = len + 1;
                }
            }
            sensorPaths = new String[len];
            Logger.info("TemperatureManager", "obtainType, len= " + len + ", dirs.length= " + dirs.length);
            int k = 0;
            for (int i = 0; i < dirs.length; i = i + 1) {
                if (dirs[i].isDirectory()) {
                    String path = dirs[i].getAbsolutePath();
                    // Each sensor's value is read from the "temp" file inside its zone directory,
                    // at the next free position.
                    int j = k++;
                    sensorPaths[j] = ActionBarStrings.concatStrings(path, "/temp");
                    String type = readSysFile(path + "/type");

                    // With several matching zones, sensorIndex ends at the last valid one in
                    // listFiles order, which the platform does not sort.
                    if (type != null && type.matches("quiet-therm-step|quiet-therm-adc|case_therm|board_therm|quiet_therm|mtktsAP|skin-therm|bq_bms|ap_ntc")) {
                        type = readSysFile(sensorPaths[j]);
                        int temperature = -1;
                        if (!TextUtils.isEmpty(type)) {
                            if (type != null) {
                                try {
                                    // For example "45000" gives 45000, while non-numeric text
                                    // falls back to -1 and leaves sensorIndex unchanged.
                                    temperature = Integer.parseInt(type);
                                } catch (final Exception e) {
                                    temperature = -1;
                                }
                            }
                            // A reading of 0 is accepted, since only negative values are rejected.
                            if (temperature > -1) {
                                sensorIndex = j;
                            }
                        }
                        Logger.debug("TemperatureManager", "obtainType num_ntc: " + sensorIndex + "  path:  " + sensorPaths[j]);
                    }
                }
            }
        } else {
            Logger.info("TemperatureManager", "obtainType, dir= " + dir);
        }
    }

    /**
     * Reads the first line of the given file, or returns null if it cannot be read.
     */
    public String readSysFile(final String param) {
        // Returns only the first line. It returns null for an empty file, since readLine returns
        // null at end of file, and for any exception such as a missing or unreadable file.
        File file = null;
        BufferedReader bf = null;
        FileReader fr = null;
        String line = null;

        try {

            file = new File(param);
            fr = new FileReader(file);
            bf = new BufferedReader(fr);
            line = bf.readLine();

        } catch (final Exception e) {
            Logger.debug("TemperatureManager", "readLine " + param + " error:" + e);
            line = null;
        } finally {
            FileUtils.closeQuietly(fr);
            FileUtils.closeQuietly(bf);
        }
        return line;
    }

    /**
     * The set ignores duplicates, and locking on it keeps register and unregister from different
     * threads from corrupting it.
     */
    public void registerListener(final ThermalListener listener) {
        Logger.debug("TemperatureManager", "registerTemperature: ");
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(final ThermalListener listener) {
        Logger.debug("TemperatureManager", "unregisterTemperature: ");
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
