/*
 * Finds a usable temperature sensor under /sys/class/thermal/ through one lazily created instance.
 * detectSensors builds each zone directory's temp path into tempPaths. It records in ntcIndex a
 * zone whose type file names a known sensor and whose temp file reads as a non-negative integer.
 * accessDenied records whether the listing failed. Listeners live in a set guarded by locking on
 * that set.
 */
package app.monitor;

import android.text.TextUtils;

import app.compat.StringLogHelper;
import app.util.VisionLog;

import app.io.FileUtils;

import textutil.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashSet;

import util.FileNameUtil;

public final class TemperatureManager {
    public static volatile TemperatureManager instance;
    public int ntcIndex = -1;
    public String[] tempPaths = null;
    public boolean accessDenied = true;
    public final HashSet listeners = new HashSet();
    public int refreshMode = 1;

    /**
     * Double-checked locking; the volatile field lets other threads see the finished instance.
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

    /**
     * Returns the file's first line, or null if the file is empty or any exception occurs while
     * opening or reading it; both readers are closed either way.
     */
    public static String readFirstLine(String path) {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            File file = new File(path);
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            return bufferedReader.readLine();
        } catch (Exception e) {
            VisionLog.debug("TemperatureManager", "readLine " + path + " error:" + e);
            return null;
        } finally {
            FileUtils.closeQuietly(fileReader);
            FileUtils.closeQuietly(bufferedReader);
        }
    }

    public final void detectSensors() {
        int i = 0;
        this.accessDenied = false;
        File file = new File("/sys/class/thermal/");
        // A missing directory returns early with accessDenied false and tempPaths and ntcIndex
        // left as they were.
        if (!file.exists() || !file.isDirectory()) {
            VisionLog.info("TemperatureManager", "obtainType, dir= " + file);
            return;
        }
        File[] listFiles = file.listFiles();
        // listFiles gives null when the directory cannot be read; an empty listing is treated the
        // same way.
        if (listFiles == null || listFiles.length == 0) {
            this.accessDenied = true;
            VisionLog.error("TemperatureManager", "directory access permission err");
            return;
        }
        int dirCount = 0;
        for (File file2 : listFiles) {
            if (file2.isDirectory()) {
                dirCount++;
            }
        }
        // The array is sized by the number of directories, and each directory takes the next free
        // position.
        this.tempPaths = new String[dirCount];
        int k = 0;
        VisionLog.info("TemperatureManager", StringLogHelper.buildIntMessage("obtainType, len= ", dirCount, ", dirs.length= ").append(listFiles.length).toString());
        for (; i < listFiles.length; i++) {
            if (listFiles[i].isDirectory()) {
                String absolutePath = listFiles[i].getAbsolutePath();
                // j is the entry's slot in tempPaths: with entries A (dir), B (file), C (dir), A
                // takes 0, C takes 1, and B is skipped.
                int j = k++;
                this.tempPaths[j] = FileNameUtil.concat(absolutePath, "/temp");
                String readFirstLine = readFirstLine(absolutePath + "/type");
                // String.matches needs the whole line to equal one of the names, so a line with
                // any extra text fails.
                if (readFirstLine != null && readFirstLine.matches("quiet-therm-step|quiet-therm-adc|case_therm|board_therm|quiet_therm|mtktsAP|skin-therm|bq_bms|ap_ntc")) {
                    String readFirstLine2 = readFirstLine(this.tempPaths[j]);
                    if (!TextUtils.isEmpty(readFirstLine2) && readFirstLine2 != null) {
                        try {
                            // Zero and positive readings qualify. Each later match overwrites
                            // ntcIndex, so the last qualifying zone wins, and ntcIndex is never
                            // reset to -1 here.
                            if (Integer.parseInt(readFirstLine2) > -1) {
                                this.ntcIndex = j;
                            }
                        } catch (Exception unused) {
                            // a value that is not a number keeps the previous index
                        }
                    }
                    StringUtils.logWithTag(new StringBuilder("obtainType num_ntc: ").append(this.ntcIndex).append("  path:  "), this.tempPaths[j], "TemperatureManager");
                }
            }
        }
    }

    public final void registerListener(TemperatureListener temperatureListener) {
        VisionLog.debug("TemperatureManager", "registerTemperature: ");
        // The set ignores a listener added twice, and removing an absent one changes nothing.
        synchronized (this.listeners) {
            this.listeners.add(temperatureListener);
        }
    }

    public final void unregisterListener(TemperatureListener temperatureListener) {
        VisionLog.debug("TemperatureManager", "unregisterTemperature: ");
        synchronized (this.listeners) {
            this.listeners.remove(temperatureListener);
        }
    }
}
